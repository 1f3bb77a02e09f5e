/*
 * Holds the calendar service's server endpoint, storage path and language tag as a lazily built,
 * process-wide singleton, with static defaults and a URL template that must be set before use.
 * getInstance runs load once under a class lock. load reads SettingsManager preferences into a
 * CommonInfo and passes it, with the device language and the stored country, to the constructor,
 * which derives the fields. The inner CalendarUrl then builds a query from the singleton's
 * language, the device and auth tokens and its own type and date fields, and appends it to a
 * server base.
 */
package app.calendar.config;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.CommonInfo;

import app.support.util.AppUtils;
import app.support.util.CollectionUtils;
import app.support.util.SettingsManager;
import app.util.text.StringHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Locale;

public class CalendarConfig implements Serializable {
    /**
     * Full events endpoint: the configured server with rest/events appended directly, so the
     * server value needs its trailing slash.
     */
    public String calendarServer;
    public String storage;
    public String language = "vi_vn";
    public static volatile CalendarConfig instance;
    public static String defaultUrl = "";
    public static String defaultServer = "", defaultStorage = "";
    public static String urlFormat = "";

    /**
     * Double-checked lock on a volatile field, so no thread sees a half-built instance.
     */
    public static CalendarConfig getInstance() {
        if (instance == null) {
            synchronized (CalendarConfig.class) {
                if (instance == null) {
                    // load assigns instance itself as its last step, so the inner null check finds
                    // it set and later calls skip the lock.
                    load();
                }
            }
        }

        return instance;
    }

    public CalendarConfig(CommonInfo commonInfo, String lang, String country) {
        calendarServer = commonInfo.getCalendarServer()+"rest/events";
        // Built from lang, an underscore and country; this always replaces the field's vi_vn
        // default.
        language = StringHelper.concatThreeStringsPlain(lang,"_",country);

        String storage = commonInfo.getCalendarStorage();
        if (storage.indexOf("") < 0) {
            StringBuilder builder;

            if (commonInfo.isCalendarCoordinator()) {
                builder = StringHelper.newBuilderTwoStrings(storage, country);
            } else {
                builder = StringHelper.newBuilderWith(storage);
            }



            storage = builder.append("").toString();
        }
        this.storage = storage;
    }

    public static void load() {
        SettingsManager settingsManager = SettingsManager.getInstance();


        CommonInfo commonInfo = new CommonInfo();

        // The stored domain is read only when isFullData is true; otherwise defaultServer is used
        // even if a preference exists.
        String server = settingsManager.isFullData()?settingsManager.prefs.getString("calendar_setting_domain", defaultServer):defaultServer;
        commonInfo = commonInfo.setCalendarServer(server);

        String storage = settingsManager.prefs.getString("calendar_setting_storage", defaultStorage);
        commonInfo = commonInfo.setCalendarStorage(storage);

        String from = settingsManager.prefs.getString("from_date", "");
        commonInfo = commonInfo.setFromDate(from);

        String to = settingsManager.prefs.getString("to_date", "");
        commonInfo = commonInfo.setToDate(to);

        // The coordinator flag defaults to true when it was never stored.
        boolean isCoordinator = settingsManager.prefs.getBoolean("calendar_coordinator", true);
        commonInfo = commonInfo.setCalendarCoordinator(isCoordinator);


        String language = Locale.getDefault().getLanguage();
        // Country falls back to VN, while the language comes from the device locale rather than
        // from preferences.
        String country = settingsManager.prefs.getString("setting_country", "VN");

        // The fully built object is published in one write to the volatile field, which is what
        // the double check in getInstance relies on.
        instance = new CalendarConfig(commonInfo, language, country);
    }

    @Override
    public String toString() {
        // Gson writes only instance fields, because it skips statics by default; any exception
        // falls through to the hand-built text below, which also carries the device token.
        try {
            Gson gson = new Gson();
            return gson.toJson(this, new TypeToken<CalendarConfig>() {
            }.getType());
        } catch (Exception e) {

        }
        StringBuilder builder = StringHelper.newBuilderWith("{\n domain:").append(calendarServer).append(",\n storage: ").append(storage).append(",\n lang: ").append(language).append(",\n androidId: ");
        return StringHelper.appendTwoStrings(builder, TPApplication.deviceToken, "\n}");

    }

    /**
     * Inner class, so each CalendarUrl is tied to the CalendarConfig that created it: the base URL
     * comes from that object's calendarServer, while the language comes from the singleton.
     */
    public class CalendarUrl extends RequestUrl {
        public String fromDate = "";
        public String toDate = "";
        public String type = "";
        public boolean useDefaultServer;

        @Override
        public String build() {
            CalendarConfig config = CalendarConfig.getInstance();


            // urlFormat must hold three %s placeholders in this order: language, device token,
            // auth token.
            StringBuilder builder = new StringBuilder(String.format(urlFormat, config.language, TPApplication.deviceToken, AppUtils.getToken()));

            if (!CollectionUtils.isEmpty("")) {
                builder.append(String.format("&cat=%s", ""));//Category
            }

            // The type parameter is added only when type is non-empty.
            if (!CollectionUtils.isEmpty(type)) {
                builder.append(String.format("&type=%s", type));//Type
            }

            if (!CollectionUtils.isEmpty("")) {
                builder.append(String.format("&date=%s", ""));//Date
            } else {
                builder.append(String.format("&from=%s&to=%s", fromDate, toDate));//From+To
            }

            // useDefaultServer swaps in the static defaultUrl for the outer object's events
            // endpoint; the query built above is appended in either case.
            String base = useDefaultServer ? defaultUrl : calendarServer;
            return base + builder;
        }
    }
}
