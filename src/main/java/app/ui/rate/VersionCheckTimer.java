package app.ui.rate;

import android.os.CountDownTimer;
import android.text.TextUtils;

import app.support.util.AppLog;
import app.support.util.SettingsManager;

/**
 * Timer that, when finished, reads the stored latest app version
 * ("{@code <versionCode>_<flags>}") and shows the update dialog if needed.
 */
public class VersionCheckTimer extends CountDownTimer {
    public final BaseRateActivity activity;

    /**
     * @param activity The activity to show the update dialog if needed
     * @param millisInFuture The number of milliseconds from start to stop
     * @param countDownInterval The interval along the way to receive onTick callbacks
     */
    public VersionCheckTimer(BaseRateActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Intentionally empty — we only care about onFinish
    }

    @Override
    public void onFinish() {
        // With no stored version, versionCode stays 0, so no dialog is shown.
        int versionCode = 0;
        boolean required = false;
        try {
            // The value is read and written back under the same key, so this step leaves it
            // unchanged.
            String latestVersion = SettingsManager.getInstance().prefs.getString("latest_version_app", "");
            if (!TextUtils.isEmpty(latestVersion)) {
                SettingsManager.getInstance().putValue("latest_version_app", latestVersion);
            } else {
                latestVersion = SettingsManager.getInstance().prefs.getString("latest_version_app", "");
            }

            if (!TextUtils.isEmpty(latestVersion)) {
                try {
                    // Expected "<versionCode>_<flags>", e.g. "9_required" gives code 9 and
                    // required true.
                    String[] appVersionInfo = latestVersion.split("_");

                    if (appVersionInfo.length > 0) {
                        versionCode = Integer.parseInt(appVersionInfo[0]);
                        // A value with no flags part, e.g. "9" or "9_", is not required.
                        required = appVersionInfo.length > 1 && appVersionInfo[1].contains("required");
                    }

                    // Show the update dialog once per activity when the latest version code is above 7
                    if (!activity.updateShown && versionCode > 7) {
                        activity.updateShown = true;
                        activity.showUpdateDialog(required);
                    }
                } catch (Exception ex) {
                    AppLog.logError(ex, "checkLastAppVersion");
                }
            }
        } catch (Exception ex) {
            AppLog.logError(ex, "checkCurrentAppVersion");
        }
    }
}
