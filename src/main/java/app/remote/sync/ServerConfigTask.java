package app.remote.sync;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;

import app.async.job.BaseTask;
import app.calendar.config.CalendarConfig;
import app.calendar.config.RingtoneConfig;
import app.calendar.config.WallConfig;
import app.support.util.SettingsManager;

/**
 * INIT_PRIVATE_KEY: sets the URL bases and formats that RingtoneConfig, WallConfig and
 * CalendarConfig read, from one setting, the content server's base address ("content_server",
 * by default R.string.content_server). Runs SYNC, before anything reads them.
 */
public class ServerConfigTask extends BaseTask {

    /** The settings JSON that LOAD_REMOTE_CONFIG fetches. */
    public static String settingsUrl = "";

    @Override
    public ExecutionMode getMode() {
        // SYNC so the formats are set before the next task reads them.
        return ExecutionMode.SYNC;
    }

    @Override
    public Object doInBackground() {
        String base = SettingsManager.getInstance().getString("content_server",
                TPApplication.instance.getString(R.string.content_server));
        // One trailing slash is dropped so the paths below don't double it. "host/" and "host"
        // both give "host/info/settings.json".
        String baseUrl = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;

        settingsUrl = baseUrl + "/info/settings.json";
        RingtoneConfig.originStorageFormat = baseUrl + "/storage/origin?lang=%s&token=%s";
        // Chained assignment: search and cover share one base, as ringtone, storage, lookup and
        // rate do below.
        RingtoneConfig.searchFormat = RingtoneConfig.coverFormat = baseUrl + "/ringtonegz/rest/";
        RingtoneConfig.ringtoneFormat = RingtoneConfig.storageFormat = RingtoneConfig.lookupFormat
                = RingtoneConfig.rateFormat = baseUrl + "/ringstorage/";
        RingtoneConfig.detailFormat = baseUrl + "/notification/rest/";
        // These formats are paths relative to a base and hold no host. They take their values in
        // the order of their placeholders.
        RingtoneConfig.appListFormat = "apps?lang=%s&mobileid=%s&token=%s";
        RingtoneConfig.feedbackFormat = "feedback?content=%s&email=%s&type=%s&lang=%s&mobileid=%s&token=%s";
        RingtoneConfig.notifyListFormat = "notifications?lang=%s&first=%s&last=%s&filter=%s&ids=%s&mobileid=%s&token=%s";
        RingtoneConfig.pagedListFormat = "ringtones?cat=%s&lang=%s&offset=%s&limit=%s&mobileid=%s&token=%s";
        RingtoneConfig.categoryListFormat = "%s?cat=%s&lang=%s&offset=%s&limit=%s&mobileid=%s&token=%s";
        RingtoneConfig.tagListFormat = "ringtones?%s=%s&lang=%s&mobileid=%s&token=%s";
        RingtoneConfig.defaultListFormat = "popular?full=%s&lang=%s&mobileid=%s&token=%s";

        WallConfig.defaultDomain = baseUrl + "/wallpaper/rest/";
        WallConfig.wallpaperListFormat = "%s?cat=%s&lang=%s&offset=%s&limit=%s&mobileid=%s&token=%s";
        WallConfig.defaultStorage = baseUrl + "/wallstorage/";

        // Server, url and storage are all one address here.
        CalendarConfig.defaultServer = CalendarConfig.defaultUrl = CalendarConfig.defaultStorage = baseUrl + "/calendar/";
        CalendarConfig.urlFormat = "?lang=%s&mobileid=%s&token=%s";
        return baseUrl;
    }
}
