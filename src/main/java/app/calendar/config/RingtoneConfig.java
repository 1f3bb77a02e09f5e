/*
 * Holds the ringtone service's main, notify and collection servers, a storage path and a
 * language-country tag as a lazily built singleton, plus static templates that the inner URL
 * builders fill with String.format. getInstance builds the instance once under a class lock, from
 * a CommonInfo produced by SettingsManager, the device language and the stored country. PagedUrl,
 * TagUrl and SearchUrl each pick a server and a template and add the device token and auth token.
 * resolveUrl decides which base URL a given key should use.
 */
package app.calendar.config;

import android.text.TextUtils;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.CommonInfo;

import app.support.util.AppUtils;
import app.support.util.SettingsManager;
import app.util.text.StringHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RingtoneConfig implements Serializable {
    public String server;
    public String ntfServer;
    public String cltServer;
    public String storage;
    /**
     * cachedUrl, vnRingtoneUrl and filterTag start empty and are read only by resolveUrl; while
     * they stay empty it returns storage.
     */
    public String cachedUrl = "";
    public String vnRingtoneUrl = "";
    public String filterTag = "";
    public String reqStorage;


    public String langCountry = "en_OT";

    public static volatile RingtoneConfig instance;

    public static String originStorageFormat = "", defaultStorage = "";
    /**
     * The templates start empty, and each builder below passes them to String.format, so they must
     * be assigned before any URL is built, with placeholders in that builder's argument order.
     */
    public static String searchFormat = "", ringtoneFormat = "", detailFormat = "", coverFormat = "";
    public static String trendingFormat = "";
    public static String appListFormat = "";
    public static String feedbackFormat = "";
    public static String defaultLanguage = "", defaultCountry = "", defaultRegion = "";
    public static String storageFormat = "", lookupFormat = "", rateFormat = "", categoryListFormat = "", pagedListFormat = "", tagListFormat = "", defaultListFormat = "",
        notifyListFormat = "";



    public static RingtoneConfig getInstance() {
        if (instance == null) {
            synchronized (RingtoneConfig.class) {
                if (instance == null) {
                    SettingsManager manager = SettingsManager.getInstance();

                    CommonInfo info = CommonInfo.newCommonInfo(manager);

                    String language = Locale.getDefault().getLanguage();

                    String country = manager.getCountry();
                    // Assigned only once construction has finished, so other threads that pass the
                    // volatile null check see a complete object.
                    instance = new RingtoneConfig(info, language, country);
                }
            }
        }

        return instance;
    }

    public RingtoneConfig(CommonInfo commonInfo, String lang, String country) {
        server = commonInfo.getServer();
        ntfServer = commonInfo.getServerNtf();
        cltServer = commonInfo.getServerClt();

        langCountry = StringHelper.concatThreeStringsPlain(lang,"_",country);

        String storage = commonInfo.getStorage();

        // The /ringstorage/ suffix is added only when it is absent, so a stored path that already
        // has it stays unchanged; in coordinator mode the country is also inserted before the
        // suffix.
        if (storage.indexOf("/ringstorage/") < 0) {
            storage = commonInfo.isCoordinator() ? StringHelper.concatThreeStringsPlain(storage,country,"/ringstorage/") : StringHelper.concatStrings(storage,"/ringstorage/");
        }
        this.storage = storage;
        // reqStorage is copied straight from CommonInfo, without the suffix handling.
        reqStorage = commonInfo.getReqStorage();
    }

    @Override
    public String toString() {
        try {
            Gson gson = new Gson();
            return gson.toJson(this, new TypeToken<RingtoneConfig>() {
            }.getType());
        } catch (Exception e) {

        }
        StringBuilder builder = StringHelper.newBuilderWith("{\n domain:").append(server).append(",\n storage: ").append(storage).append(",\n langCountry: ").append(langCountry).append(",\n ANDROID_ID: ");
        return StringHelper.appendTwoStrings(builder, TPApplication.deviceToken, "\n}");

    }

    public class PagedUrl extends RequestUrl {
        public int page = 1;
        public int categoryId = -1;

        public PagedUrl(int catId) {
            this.categoryId = catId;
        }

        @Override
        public String build() {
            // Pages are 1-based with 40 items each: page 3 gives offset 80 and limit 40, and page
            // 0 or below gives a negative offset.
            int offset = (page-1)*40;

            // Positive category ids use this object's server and langCountry; zero or negative ids
            // use the singleton's values and the generic category list for the ringtones section.
            if (categoryId > 0) {
                String catId = String.valueOf(categoryId);
                String start = String.valueOf(offset);
                String limit = String.valueOf(40);

                return server+String.format(pagedListFormat, catId, langCountry, start, limit, TPApplication.deviceToken, AppUtils.getToken());
            }
            else {
                RingtoneConfig config = RingtoneConfig.getInstance();

                return config.server + String.format(categoryListFormat, "ringtones", "", config.langCountry, String.valueOf(offset), String.valueOf(40), TPApplication.deviceToken, AppUtils.getToken());
            }
        }
    }

    public class TagUrl extends RequestUrl {
        public String tag = "";

        @Override
        public String build() {
            if (!TextUtils.isEmpty(tag)) {
                // tagListFormat takes a selector word (tag here), then its value, langCountry and
                // the two tokens.
                return server + String.format(tagListFormat, "tag", tag, langCountry, TPApplication.deviceToken, AppUtils.getToken());
            }
            else if (!TextUtils.isEmpty("")) {
                return server + String.format(tagListFormat, "id", "", langCountry, TPApplication.deviceToken, AppUtils.getToken());
            }
            else {
                // The default list goes to cltServer, not server, with its flag sent as the string
                // false.
                return cltServer + String.format(defaultListFormat, String.valueOf(false), langCountry, TPApplication.deviceToken, AppUtils.getToken());
            }
        }
    }

    public class SearchUrl extends RequestUrl {
        /**
         * category and query have no default; if they are unset, String.format writes the text
         * null into the URL.
         */
        public String category, query;
        public String sort = "0";
        public String filter = "none";

        @Override
        public String build() {
            // Argument order must match notifyListFormat exactly: langCountry, query, category,
            // filter, sort, androidId, token.
            return ntfServer + String.format(notifyListFormat,langCountry, query, category, filter, sort, TPApplication.deviceToken, AppUtils.getToken());
        }
    }

    public String resolveUrl(String key) {
        // Keys that contain the nhacchuongvn marker go to vnRingtoneUrl whenever it is set, ahead
        // of every other rule.
        if (key.contains("nhacchuongvn") && !TextUtils.isEmpty(vnRingtoneUrl)) {
            return vnRingtoneUrl;
        }
        if (!TextUtils.isEmpty(cachedUrl)) {
            // With no filterTag the cached URL applies to every key; with a filterTag only keys
            // containing one of filterKeywords qualify, so keywords [pop] match key top-pop-2 but
            // not key jazz.
            boolean cached = TextUtils.isEmpty(filterTag);
            if (!cached) {
                for(String tag : filterKeywords) {
                    if(key.contains(tag)) {
                        cached = true;
                        break;
                    }
                }
            }
            if (cached) {
                return cachedUrl;
            }
        }

        // An empty storage is filled once from the setting_storage preference, defaulting to
        // storageFormat, and written back to the field so that later calls reuse it.
        if (TextUtils.isEmpty(storage)) {
            storage = SettingsManager.getInstance().prefs.getString("setting_storage", storageFormat);
        }
        return storage;
    }

    /**
     * Filled by callers; while filterTag is set, an empty list means cachedUrl is never chosen.
     */
    public List<String> filterKeywords = new ArrayList<String>();
}
