/*
 * Chooses the fastest wallpaper storage host for the user's upper-cased country and stores it in
 * WallConfig. Candidate hosts come from CommonInfo via AppUtils.parseRegionList. A single
 * candidate is used without probing. With more than one, each is timed by fetching
 * "/wallstorage/check.txt" inline, and the lowest successful time wins. If no host is usable,
 * WallConfig is left unchanged.
 */
package app.remote.tasks;

import android.text.TextUtils;

import com.tormevel.christian.calendar.model.CommonInfo;

import app.calendar.config.WallConfig;
import app.async.job.BaseTask;
import app.support.util.AppLog;
import app.support.util.AppUtils;
import app.support.util.SettingsManager;
import app.util.text.StringHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Picks the fastest wallpaper storage host.
 */
public class WallStorageSelector extends BaseTask {
    @Override
    public Object doInBackground() {
        // A host is chosen only if its time is strictly below the current best, starting from this
        // ceiling.
        final long maxFetchTime = 100_000L;
        CommonInfo commonInfo = CommonInfo.newCommonInfo(SettingsManager.getInstance());
        String country = SettingsManager.getInstance().getCountry().toUpperCase();

        List<String> urls = AppUtils.parseRegionList(country, commonInfo.getCheckWallStorage());
        long start = System.currentTimeMillis();
        String bestUrl = "";
        if (urls.size() == 1) {
            bestUrl = urls.get(0);
        } else if (urls.size() > 1) {
            long time = maxFetchTime;
            String errorUrl = "";
            for (String url : urls) {
                String checkUrl = url.concat("/wallstorage/check.txt");
                long timeToGetFile;
                try {
                    // Timing starts before the URL is built and ends after disconnect, so URL
                    // parsing and connection teardown are included.
                    long startTime = System.currentTimeMillis();
                    URL aURL = new URL(checkUrl);
                    HttpURLConnection connection = (HttpURLConnection) aURL.openConnection();
                    try {
                        // A 2 s connect timeout and a 1 s read timeout bound each probe, keeping
                        // the loop from stalling on an unreachable host.
                        connection.setReadTimeout(1000);
                        connection.setConnectTimeout(2000);
                        connection.connect();

                        // The file is read over the same connection, within its timeouts.
                        InputStream in = connection.getInputStream();
                        in.close();
                    } finally {
                        connection.disconnect();
                    }
                    long endTime = System.currentTimeMillis();
                    timeToGetFile = endTime - startTime;

                } catch (Exception e) {
                    AppLog.logError(e,"timeToGetFile: %s", checkUrl);
                    // -1 marks any failure, such as a malformed URL, a timeout or an error status,
                    // so the host is logged below and never chosen.
                    timeToGetFile = -1;
                }

                // For example, times 410, -1 and 220 choose the third host and add the second to
                // errorUrl.
                if (timeToGetFile == -1)
                    errorUrl = StringHelper.concatThreeStringsPlain(errorUrl, ",", url);
                else if (timeToGetFile < time) {
                    time = timeToGetFile;
                    bestUrl = url;
                }
            }
            AppLog.logInfo("errorUrl: %s", errorUrl);
            AppLog.logInfo("All time: %d %s", System.currentTimeMillis() - start, "ms");
        }

        if (!TextUtils.isEmpty(bestUrl)) {
            WallConfig config = WallConfig.getInstance();
            // Host "h" gives a wallUrl of "h/wallstorage/", which the log line below reads back
            // through getWallUrl.
            config.wallUrl = bestUrl.concat("/wallstorage/");
            AppLog.logInfo(StringHelper.newBuilderWith("Best Url: ").append(WallConfig.getInstance().getWallUrl()).toString());
        }

        return null;
    }
}
