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

/**
 * Process-wide wrapper over the "Calendar2020" shared preferences, with cached country and
 * full-data flags.
 */
public class SettingsManager {
    public static SettingsManager instance;
    public SharedPreferences prefs, preferences;
    /**
     * "OT" marks the country as not yet loaded; getCountry() swaps it for the stored or detected
     * value.
     */
    public String country = "OT";
    public String server = "";

    public int shareDialogCount = 0;
    /**
     * null means not read yet; saveCommonInfo resets it so the next isFullData() reads the flag
     * again.
     */
    public Boolean fullData = null;

    public SettingsManager(Context context, String name) {
        prefs = preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SettingsManager createInstance(Context context) {
        instance = new SettingsManager(context, "Calendar2020");
        return instance;
    }

    public static SettingsManager getInstance() {
        // The null check happens outside the lock and is not repeated inside, so two threads can
        // each create an instance.
        if (instance == null) {
            synchronized (SettingsManager.class) {
                instance = createInstance(TPApplication.instance.getApplicationContext());
            }
        }
        return instance;
    }

    public synchronized String getCountry() {
        if ("OT".equalsIgnoreCase(country)) {

            country = prefs.getString("setting_country", AppUtils.detectLanguage());
        }
        return country;
    }

    /**
     * The user's country code, put in brackets before the subject of a support email.
     */
    public String getPrefix() {
        return getCountry();
    }

    public String getServer() {
        // Without full data the fixed search format is used instead of any stored server.
        if (!isFullData()) {
            return RingtoneConfig.searchFormat;
        }
        // A regional host comes first; the stored server, or the fixed format, is used only when
        // none matches.
        String server = getDomainUrl(true);
        if (TextUtils.isEmpty(server)) {
            server = prefs.getString("setting_server", RingtoneConfig.searchFormat);
        }
        return server;
    }

    // Picks the regional host ("REGION:host;...") that matches the user's country
    public String getDomainUrl(boolean isRing) {
        String key = isRing ? "ha_servers_key" : "wall_ha_servers_key";
        String domainPath = prefs.getString(key, null);
        if (TextUtils.isEmpty(domainPath)) {
            return null;
        }
        String[] servers = domainPath.split(";");
        if (servers.length == 0) {
            return null;
        }
        Map<String, String> serverMap = new HashMap<>();
        for (String serz : servers) {
            String[] mp = serz.split(":");
            // Entries without a colon are skipped, and only the text between the first two colons
            // is kept as the host, so a host with a port loses the port.
            if (mp.length >= 2) {
                serverMap.put(mp[0], mp[1]);
            }
        }
        String country = getInstance().getCountry();
        String serverPath = null;
        // Codes are wrapped in commas in the list, but the country is not, so any substring can
        // match, including an empty country.
        if (",al,ad,at,by,be,ba,bg,hr,cy,cz,dk,ee,fo,fi,fr,de,gi,gr,hu,is,ie,im,it,rs,lv,li,lt,lu,mk,mt,md,mc,me,nl,no,pl,pt,ro,ru,sm,rs,sk,si,es,se,ch,ua,gb,va,rs,ml,so,ng,ci,uz,au,ye,mr,bf,ly,sn,"
                .contains(country.toLowerCase())) {
            serverPath = serverMap.get(Region.EU.name());
        } else if (",af,am,az,bh,bd,bt,bn,kh,cx,cc,io,ge,id,ir,iq,il,jo,kz,kw,kg,la,lb,mo,my,mv,mn,mm,np,kp,om,ps,ph,qa,sa,sg,lk,sy,tj,th,tr,tm,ae,vn,"
                .contains(country.toLowerCase())) {
            serverPath = serverMap.get(Region.AS.name());
        } else if (",tw,jp,kr,hk,cn,".contains(country.toLowerCase())) {
            serverPath = serverMap.get(Region.EA.name());
        }
        if (TextUtils.isEmpty(serverPath)) {
            return null;
        }
        return new StringBuilder().append("https://").append(serverPath)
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
    public String get_user_email_key() {
        return prefs.getString("user_email_key", "");
    }

    public Set<String> getStringSet(String key) {
        Set<String> defList = new HashSet<>();
        // A copy is returned, because changing the set that SharedPreferences returns is not
        // allowed.
        return new HashSet<>(prefs.getStringSet(key, defList));
    }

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
        // A null value removes the key; types not listed here are silently left unwritten.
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
        // commit() writes synchronously, so each putValue blocks on disk I/O.
        editor.commit();
        return this;
    }

    public void saveCommonInfo(CommonInfo info) {
        SettingsManager prefs = SettingsManager.getInstance();
        prefs.putValue("setting_server", info.getServer());
        prefs.putValue("ha_servers_key", info.getHaServers());
        prefs.putValue("wall_ha_servers_key", info.getWallHaServers());

        prefs.putValue("ring_req_server", info.getReqServer());
        prefs.putValue("wall_setting_domain", info.getWallServer());
        prefs.putValue("wall_setting_storage", info.getWallStorage());
        prefs.putValue("setting_domain_clt", info.getServerClt());
        prefs.putValue("setting_domain_share", info.getShareServer());
        prefs.putValue("setting_storage", info.getStorage());
        prefs.putValue("ring_req_storage", info.getReqStorage());
        prefs.putValue("notify_domain", info.getServerNtf());
        prefs.putValue("await_send", info.getAwaitSend());
        prefs.putValue("max_listen", info.getMaxListen());
        prefs.putValue("log_play", info.isLogPlay());
        prefs.putValue("checkServer", info.isCheckServer());
        prefs.putValue("play_handler", info.isPlayHandler());
        prefs.putValue("keep_screen_on", info.isKeepScreenOn());
        prefs.putValue("supportOpenWeb", info.getSupportOpenWeb());
        prefs.putValue("coordinator", info.isCoordinator());
        prefs.putValue("wall_coordinator", info.isWallCoordinator());

        prefs.putValue("inter_unit_id", info.getInterUnitId());
        prefs.putValue("scenario_notify", info.getScenarioNotify());
        prefs.putValue("delay_config_key", info.getDelayConfig());
        prefs.putValue("latest_version_app", info.getLatestVersion());
        prefs.putValue("update_pkg_name_key", info.getPackageName());

        prefs.putValue("calendar_setting_domain", info.getCalendarServer());
        prefs.putValue("calendar_setting_storage", info.getCalendarStorage());
        prefs.putValue("from_date", info.getFromDate());

        prefs.putValue("to_date", info.getToDate());
        prefs.putValue("default_image", info.getDefaultImage());
        prefs.putValue("default_background", info.getDefaultBackground());
        prefs.putValue("check_ring_storage", info.getCheckStorage());
        prefs.putValue("check_wall_storage", info.getCheckWallStorage());
        // The server info may include a new full-data setting, so the cached flag is cleared.
        prefs.fullData = null;
    }

}
