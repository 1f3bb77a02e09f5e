/*
 * Wraps a monitoring client and sends usage metrics such as ringtone plays, ringtone loading times
 * and wallpaper views. The singleton is built lazily by getInstance. Its constructor sets system
 * properties, configures Monitoring, then creates a client tagged with the app id, the device
 * token and a version string. The supported flag is set from the isSupportMnt property and becomes
 * false if setup throws; recordCount and the playWaiting metric check it before sending. Every
 * metric goes through newEvent, which always adds a country tag and joins any key=value pairs
 * after it with commas.
 */
package app.monitor;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.Ringtone;
import com.tormevel.christian.calendar.model.Wallpaper;

import app.calendar.config.RingtoneConfig;
import app.calendar.core.AppConfig;
import app.support.util.SettingsManager;
import app.util.text.StringHelper;

import lib.monitoring.core.MetricRecorder;
import lib.monitoring.core.MetricUnit;
import lib.monitoring.core.Monitoring;
import lib.monitoring.core.MonitoringClient;

public class MonitoringHelper {

    public static MonitoringHelper instance;
    public MonitoringClient monitor;
    /**
     * False when setup threw or when the isSupportMnt property says so; metrics are then skipped.
     */
    public boolean supported;

    public MonitoringHelper(String appPackageId) {
        // A previous instance is flushed, without shutting it down, on its own thread so this
        // constructor does not wait.
        if (instance != null) {
            new Thread(new FlushTask(instance, false)).start();
        }
        SettingsManager settingsManager = SettingsManager.getInstance();
        String defaultEndpoint = AppConfig.getInstance().userId;
        // The endpoint saved in preferences takes priority; the user id is used only when none is
        // stored.
        System.setProperty("tpmonitoring.endpoint",
                settingsManager.prefs.getString("endpoint_key", defaultEndpoint)
        );
        System.setProperty("tpmonitoring.flush.interval", "30");
        try {
            Monitoring.configure("RingtoneApp", "", "localhost");
            this.monitor = Monitoring.newClient(new StringBuilder()
                    .append("appid=".concat(appPackageId)).append(",mobileid=").append(TPApplication.deviceToken).append(",version=").append("_1.0.0").toString());
            this.supported = Boolean.parseBoolean(System.getProperty("isSupportMnt", "true"));
        } catch (Exception e) {
            this.supported = false;
        }
    }

    /**
     * The null check is repeated inside the lock, so two threads racing here build one instance.
     */
    public static MonitoringHelper getInstance() {
        if (instance == null) {
            synchronized (MonitoringHelper.class) {
                if (instance == null) {
                    instance = new MonitoringHelper(TPApplication.instance.getPackageName());
                }
            }
        }
        return instance;
    }

    /**
     * Arguments without an "=" are dropped. For example, ("ringid=5", "x") gives the tags
     * "country=<country>,ringid=5". Unlike recordCount, this method does not check supported.
     */
    public final MetricRecorder newEvent(String... properties) {
        StringBuilder tags = new StringBuilder().append("country=").append(SettingsManager.getInstance().getCountry());
        StringBuilder props = new StringBuilder();
        if (!(properties == null || properties.length <= 0)) {
            for (String value : properties) {
                if (value.contains("=")) {
                    if (props.length() > 0) {
                        props.append(",");
                    }
                    props.append(value);
                }
            }
        }
        if (props.length() > 0) {
            tags.append(",").append(props);
        }
        return this.monitor.withTags(tags.toString());
    }

    public void recordRingtonePlay(Ringtone ringtone) {
        if (ringtone != null) {
            int position = ringtone.getCurrentPosition();
            int duration = ringtone.getDuration();
            // Plays of 30 or fewer duration units, and plays that never started, are not counted.
            // A position past the end is clamped to the duration.
            if (position > 0 && duration > 30) {
                if (duration < position) {
                    position = duration;
                }
                double percentPlay = position * 100.0d / duration;
                // playPercent is in hundredths of a percent. For example, position 45 of duration
                // 60 gives 75.0, ceil(7500.0) gives "7500", and 98.5 or more is reported as
                // "10000". Only plays of at least 10 percent are counted.
                String playPercent = percentPlay >= 98.5d ? "10000" : String.valueOf(Math.ceil(100.0d * percentPlay)).replace(".0", "");
                if (percentPlay >= 10.0d) {
                    recordCount("playCount", 1, StringHelper.newBuilderWith("ringid=").append(ringtone.getId()).toString(), StringHelper.newBuilderWith("hashcode=").append(ringtone.hashCode()).toString(), StringHelper.concatStrings("playPercent=", playPercent));
                }
            }
            // The position and loading time are reset whether or not anything was recorded, so the
            // same play is never reported twice.
            ringtone.setCurrentPosition(0);
            if (ringtone.isOnline()) {
                long loadingTime = ringtone.getLoadingTime();
                // Only loading times between 0 and 100000 exclusive are reported, tagged with the
                // storage host.
                if (loadingTime > 0 && loadingTime < 100000) {
                    double time = loadingTime;
                    String[] storageTags = new String[1];
                    storageTags[0] = StringHelper.newBuilderWith("storage=").append(getStorageHost(ringtone)).toString();
                    if (this.supported) {
                        newEvent(storageTags).recordValue("playWaiting", time, MetricUnit.NONE);
                    }
                }
                ringtone.setLoadingTime(-1);
            }
        }
    }

    public final String getStorageHost(Ringtone ringtone) {
        String result = RingtoneConfig.getInstance().resolveUrl(ringtone.getUrl())
                .replace("http://", "")
                .replace("https://", "")
                .replace("www.", "");
        int indexOfFirstSlash = result.indexOf("/");
        return indexOfFirstSlash > 0 ? result.substring(0, indexOfFirstSlash) : result;
    }

    /**
     * The key=value arguments are joined into one string, which newEvent accepts as a single
     * property. If none qualify, the empty string is dropped there and only the country tag
     * remains.
     */
    public final void recordCount(String name, int counter, String... properties) {
        if (this.supported) {
            StringBuilder props = new StringBuilder();
            if (properties.length > 0) {
                for (String kv : properties) {
                    if (kv.contains("=")) {
                        if (props.length() > 0) {
                            props.append(",");
                        }
                        props.append(kv);
                    }
                }
            }

            newEvent(props.toString())
                    .count(name, counter);
        }

    }

    /**
     * Counts one wallpaper view, tagged with the wallpaper id, its hash code and the given
     * download type.
     */
    public void recordWallpaperView(Wallpaper wallpaper, String typeDown) {
        recordCount("viewCount", 1, StringHelper.newBuilderWith("wallid=").append(wallpaper.id()).toString(), StringHelper.newBuilderWith("hashcode=").append(wallpaper.hashCode()).toString(), StringHelper.concatStrings("typeDown=", typeDown));
    }
}
