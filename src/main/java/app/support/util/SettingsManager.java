/*
 * Wraps the "Calendar2020" SharedPreferences file as a lazily created singleton and caches a few
 * values in fields. getCountry and isFullData read their preference once and then keep it;
 * putValue resets the cached country when "setting_country" is written, and saveCommonInfo resets
 * the cached full-data flag. getServer and getDomainUrl combine the full-data flag, the country
 * and the server lists stored by saveCommonInfo to build a server base address, falling back to
 * RingtoneConfig.searchFormat. Writes through putValue are committed synchronously.
 */
package app.support.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.calendar.config.RingtoneConfig;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.CommonInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SettingsManager {
    public static SettingsManager instance;
    /**
     * Both names refer to the same SharedPreferences instance.
     */
    public SharedPreferences prefs, preferences;
    /**
     * "OT" marks the country as not yet resolved; getCountry replaces it on first call.
     */
    public String country = "OT";
    public String server = "";

    public int shareDialogCount = 0;
    /**
     * Null until isFullData first reads "getfulldata"; saveCommonInfo sets it back to null to
     * force a fresh read.
     */
    public Boolean fullData = null;

    public SettingsManager(Context context, String name) {
        prefs = preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SettingsManager createInstance(Context context) {
        instance = new SettingsManager(context, "Calendar2020");
        return instance;
    }

    /**
     * On first use, when createInstance has not yet been called, the instance is built from the
     * application context.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                instance = createInstance(TPApplication.instance.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * While the cached value is "OT", reads "setting_country" and detects the country only when
     * none is stored; a stored value of "OT" is therefore reread on every call.
     */
    public synchronized String getCountry() {
        if ("OT".equalsIgnoreCase(country)) {

            country = prefs.getString("setting_country", AppUtils.detectCountry());
        }
        return country;
    }

    /**
     * The user's country code, put in brackets before the subject of a support email.
     */
    public String getPrefix() {
        return getCountry();
    }

    /**
     * Sources in order: without full data always searchFormat; otherwise the regional host from
     * getDomainUrl(true), then the stored "setting_server", then searchFormat.
     */
    public String getServer() {
        if (!isFullData()) {
            return RingtoneConfig.searchFormat;
        }
        String server = getDomainUrl(true);
        if (TextUtils.isEmpty(server)) {
            server = prefs.getString("setting_server", RingtoneConfig.searchFormat);
        }
        return server;
    }

    // Picks the regional host ("REGION:host;...") that matches the user's country
    public String getDomainUrl(boolean isRing) {
        // Ringtone and wallpaper server lists are stored under separate keys by saveCommonInfo.
        String key = isRing ? "ha_servers_key" : "wall_ha_servers_key";
        String serversSpec = prefs.getString(key, null);
        if (TextUtils.isEmpty(serversSpec)) {
            return null;
        }
        String[] servers = serversSpec.split(";");
        if (servers.length == 0) {
            return null;
        }
        Map<String, String> serverMap = new HashMap<>();
        for (String entry : servers) {
            // Only the text before the first colon and between the first and second colon is kept,
            // so "EU:h1" maps EU to h1; entries without a colon are dropped and a repeated region
            // keeps its last host.
            String[] parts = entry.split(":");
            if (parts.length >= 2) {
                serverMap.put(parts[0], parts[1]);
            }
        }
        String country = getInstance().getCountry();
        String host = null;
        if (",al,ad,at,by,be,ba,bg,hr,cy,cz,dk,ee,fo,fi,fr,de,gi,gr,hu,is,ie,im,it,rs,lv,li,lt,lu,mk,mt,md,mc,me,nl,no,pl,pt,ro,ru,sm,rs,sk,si,es,se,ch,ua,gb,va,rs,ml,so,ng,ci,uz,au,ye,mr,bf,ly,sn,"
                .contains(country.toLowerCase())) {
            host = serverMap.get(Region.EU.name());
        } else if (",af,am,az,bh,bd,bt,bn,kh,cx,cc,io,ge,id,ir,iq,il,jo,kz,kw,kg,la,lb,mo,my,mv,mn,mm,np,kp,om,ps,ph,qa,sa,sg,lk,sy,tj,th,tr,tm,ae,vn,"
                .contains(country.toLowerCase())) {
            host = serverMap.get(Region.AS.name());
        } else if (",tw,jp,kr,hk,cn,".contains(country.toLowerCase())) {
            host = serverMap.get(Region.EA.name());
        }
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return new StringBuilder().append("https://").append(host)
                .append(isRing ? "/ringtonegz/rest/" : "/wallpapergz/rest/")
                .toString();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * The user's email sent with exit feedback, saved as "user_email_key"; "" when none is saved.
     */
    public String getUserEmail() {
        return prefs.getString("user_email_key", "");
    }

    /**
     * Returns a new HashSet copy so callers can change it without touching the set held by
     * SharedPreferences.
     */
    public Set<String> getStringSet(String key) {
        Set<String> defList = new HashSet<>();
        return new HashSet<>(prefs.getStringSet(key, defList));
    }

    /**
     * Constant names are the region keys looked up in the stored server spec.
     */
    public enum Region {
        EU, AS, EA
    }

    public boolean isFullData() {
        if (fullData == null) {
            fullData = prefs.getBoolean("getfulldata", false);
        }
        return fullData;
    }

    public SettingsManager putValue(String key, Object value) {
        // The cached country is updated along with the stored value, so getCountry() sees the
        // change; a null value resets it to "OT" so the country is read or detected again.
        if ("setting_country".equals(key)) {
            country = value == null ? "OT" : String.valueOf(value);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Null removes the key; only Boolean, String, Float, Integer and Long are stored, and a
        // value of any other type writes nothing although commit still runs.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, String.valueOf(value));
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // commit writes before returning, unlike apply, so each putValue call blocks its caller
        // until the write finishes; returning this allows chained calls.
        editor.commit();
        return this;
    }

    /**
     * Stores every server, storage and feature value of a CommonInfo through the singleton, one
     * commit per key; a null getter result removes that key.
     */
    public void saveCommonInfo(CommonInfo info) {
        SettingsManager settings = SettingsManager.getInstance();
        settings.putValue("setting_server", info.getServer());
        settings.putValue("ha_servers_key", info.getHaServers());
        settings.putValue("wall_ha_servers_key", info.getWallHaServers());

        settings.putValue("ring_req_server", info.getReqServer());
        settings.putValue("wall_setting_domain", info.getWallServer());
        settings.putValue("wall_setting_storage", info.getWallStorage());
        settings.putValue("setting_domain_clt", info.getServerClt());
        settings.putValue("setting_domain_share", info.getShareServer());
        settings.putValue("setting_storage", info.getStorage());
        settings.putValue("ring_req_storage", info.getReqStorage());
        settings.putValue("notify_domain", info.getServerNtf());
        settings.putValue("await_send", info.getAwaitSend());
        settings.putValue("max_listen", info.getMaxListen());
        settings.putValue("log_play", info.isLogPlay());
        settings.putValue("checkServer", info.isCheckServer());
        settings.putValue("play_handler", info.isPlayHandler());
        settings.putValue("keep_screen_on", info.isKeepScreenOn());
        settings.putValue("supportOpenWeb", info.getSupportOpenWeb());
        settings.putValue("coordinator", info.isCoordinator());
        settings.putValue("wall_coordinator", info.isWallCoordinator());

        settings.putValue("inter_unit_id", info.getInterUnitId());
        settings.putValue("scenario_notify", info.getScenarioNotify());
        settings.putValue("delay_config_key", info.getDelayConfig());
        settings.putValue("latest_version_app", info.getLatestVersion());
        settings.putValue("update_pkg_name_key", info.getPackageName());

        settings.putValue("calendar_setting_domain", info.getCalendarServer());
        settings.putValue("calendar_setting_storage", info.getCalendarStorage());
        settings.putValue("from_date", info.getFromDate());

        settings.putValue("to_date", info.getToDate());
        settings.putValue("default_image", info.getDefaultImage());
        settings.putValue("default_background", info.getDefaultBackground());
        settings.putValue("check_ring_storage", info.getCheckStorage());
        settings.putValue("check_wall_storage", info.getCheckWallStorage());
        // Clears the cached flag so the next isFullData call rereads "getfulldata".
        settings.fullData = null;
    }

}
