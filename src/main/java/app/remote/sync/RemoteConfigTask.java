package app.remote.sync;

import com.google.gson.Gson;
import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.CommonInfo;
import com.tormevel.christian.calendar.model.JsonSetting;

import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.calendar.config.CalendarConfig;
import app.calendar.config.RingtoneConfig;
import app.calendar.config.WallConfig;
import app.support.util.AppLog;
import app.support.util.SettingsManager;

/**
 * LOAD_REMOTE_CONFIG: fetches the settings JSON and saves its CommonInfo, so the config singletons
 * are built anew from it, and marks the app ready. Then it starts the data sync
 * (INIT_DEFAULT_DATA_OFFLINE) with that CommonInfo, or with the saved settings when the fetch
 * failed.
 */
public class RemoteConfigTask extends BaseTask {

    @Override
    public Object doInBackground() {
        SettingsManager settings = SettingsManager.getInstance();
        RequestBuilder request = new RequestBuilder(RequestType.GET_SERVER);
        request.params.add(ServerConfigTask.settingsUrl);
        request.params.add(true);
        request.params.add(false);
        Object json = request.execute().getResult();

        CommonInfo info = null;
        try {
            // A result that isn't a String fails the cast and counts as a failed fetch, like bad
            // JSON. Gson returns null for a null string.
            JsonSetting setting = new Gson().fromJson((String) json, JsonSetting.getType());
            info = setting == null ? null : setting.getCommonInfo();
        } catch (Exception e) {
            AppLog.logError(e, "RemoteConfigTask parse");
        }
        // isReady is set only here; a failed fetch leaves it as it was.
        if (info != null) {
            settings.saveCommonInfo(info);
            // The singletons copy the settings when built.
            RingtoneConfig.instance = null;
            WallConfig.instance = null;
            CalendarConfig.instance = null;
            TPApplication.instance.isReady = true;
        } else {
            // Built from the saved settings, so the sync still runs when the fetch failed.
            info = CommonInfo.newCommonInfo(settings);
        }

        // Runs in both cases, after the singletons are reset.
        new RequestBuilder(RequestType.INIT_DEFAULT_DATA_OFFLINE).addParam(info).build().execute();
        return info;
    }
}
