/*
 * Holds the wallpaper server, storage path and language-country tag as a lazily built singleton.
 * load picks a domain and a storage path from SettingsManager, wraps them in a CommonInfo and
 * passes them, with the device language and the stored country, to the constructor, which appends
 * a wallstorage suffix when it is missing. getWallUrl lets a non-empty wallUrl override storage,
 * and ThumbnailUrl builds image URLs on top of that base.
 */
package app.calendar.config;

import android.text.TextUtils;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.CommonInfo;

import app.support.util.SettingsManager;
import app.util.text.StringHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Locale;

public class WallConfig implements Serializable {
	public String server;
	public String storage;
	public String wallUrl = "";
	public String langCountry = "en_US";
	public static volatile WallConfig instance;
	
	public static String defaultDomain = "", defaultStorage = "";
	public static String wallpaperListFormat = "", fallbackStorage = "";
	
	public static WallConfig getInstance() {
        if (instance == null) {
            synchronized (WallConfig.class) {
                if (instance == null) {
					// load stores the new object in instance itself as its final step.
					load();
                }
            }
        }
		
        return instance;
	}
	
	public WallConfig(CommonInfo commonInfo, String lang, String country) {
        server = commonInfo.getWallServer();

		langCountry = StringHelper.concatThreeStringsPlain(lang,"_",country);

        String storage = commonInfo.getWallStorage();
        // The suffix is added only when it is absent; coordinator mode places the country between
        // the storage path and /wallstorage/.
        if(storage.indexOf("/wallstorage/") < 0) {
            StringBuilder builder;

            if(commonInfo.isWallCoordinator()) {
                builder = StringHelper.newBuilderTwoStrings(storage, country);
            }
            else {
                builder = StringHelper.newBuilderWith(storage);
            }
            
            storage = builder.append("/wallstorage/").toString();
        }
        this.storage = storage;
	}
	
    public static void load() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        
        String domain = "";
        CommonInfo commonInfo = new CommonInfo();

        // Without full data the default domain is used outright; with full data
        // getDomainUrl(false) wins, then the wall_setting_domain preference, then the default.
        if (!settingsManager.isFullData()) {
			domain = defaultDomain;
		} else {
			domain = settingsManager.getDomainUrl(false);
			if (TextUtils.isEmpty(domain)) {
				domain = settingsManager.prefs.getString("wall_setting_domain", defaultDomain);
			}
		}

        commonInfo = commonInfo.setWallServer(domain);

		String storage = settingsManager.prefs.getString("wall_setting_storage", defaultStorage);

        commonInfo = commonInfo.setWallStorage(storage);

        boolean isCoordinator = settingsManager.prefs.getBoolean("wall_coordinator", true);
        commonInfo = commonInfo.setWallCoordinator(isCoordinator);


        String language = Locale.getDefault().getLanguage();
		// Country defaults to OT here, unlike the calendar config.
		String country = settingsManager.prefs.getString("setting_country", "OT");
        
        instance = new WallConfig(commonInfo, language, country);
    }
	
	@Override
	public String toString() {
		try {
            Gson gson = new Gson();
			return gson.toJson(this, new TypeToken<WallConfig>(){}.getType());
		}
		catch(Exception e) {
			
		}
		StringBuilder builder = StringHelper.newBuilderWith("{\n domain:").append(server).append(",\n storage: ").append(storage).append(",\n lang: ").append(langCountry).append(",\n androidId: ");
        return StringHelper.appendTwoStrings(builder, TPApplication.deviceToken,"\n}");
	}
	
	public String getWallUrl() {
		// Image paths are appended to this value directly, so wallUrl and storage both need a
		// trailing slash.
		return TextUtils.isEmpty(wallUrl) ? storage : wallUrl;
	}

    public class ThumbnailUrl extends RequestUrl {
        public String imageName = "";
        public boolean minThumbnail = false, thumbnail = false;

        public ThumbnailUrl(String imageName) {
            this.imageName = imageName;
            this.minThumbnail = false;
            this.thumbnail = false;
        }

        @Override
        public String build() {
            // A null or empty name yields null. minThumbnail takes precedence over thumbnail, so
            // with both true and base B the result is B + minthumbnails/ + name. The base comes
            // from the singleton, not from the enclosing object.
            return imageName == null || imageName.isEmpty() ? null :
            minThumbnail ? WallConfig.getInstance().getWallUrl()+"minthumbnails/"+imageName :
                thumbnail ? WallConfig.getInstance().getWallUrl()+"thumbnails/"+imageName :
                WallConfig.getInstance().getWallUrl()+imageName;
        }
    }
}
