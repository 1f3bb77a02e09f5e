/*
 * Chooses the fastest ringtone storage host and then the fastest server host, in two sequential
 * phases on the calling thread. Each phase gets candidate hosts for the user's upper-cased country
 * from CommonInfo via AppUtils.parseRegionList. It then times a fetch of a check file on each
 * candidate with measureFetchTime, keeping the lowest time. The storage winner is written to
 * RingtoneConfig.storageFormat and lookupFormat, and the server winner to coverFormat. A phase
 * with no usable host leaves its fields unchanged.
 */
package app.remote.tasks;

import android.text.TextUtils;

import com.tormevel.christian.calendar.model.CommonInfo;

import app.calendar.config.RingtoneConfig;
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
 * Picks the fastest ringtone storage host and server host.
 */
public class RingStorageSelector extends BaseTask {

    @Override
    public Object doInBackground() {
        // A host wins only if its time is strictly below the current best, so this acts as an
        // upper bound. For example, times 320, -1 and 150 pick the third host and log the second
        // as failed.
        final long maxFetchTime = 100_000L;
        CommonInfo commonInfo = CommonInfo.newCommonInfo(SettingsManager.getInstance());
        String country = SettingsManager.getInstance().getCountry().toUpperCase();

        List<String> urls = AppUtils.parseRegionList(country, commonInfo.getCheckStorage());
        // Check Storage Url
        long start = System.currentTimeMillis();
        String bestUrl = "";
        // A single candidate is taken without probing, even if it cannot be reached.
        if (urls.size() == 1) {
            bestUrl = urls.get(0);
        } else if (urls.size() > 1) {
            long time = maxFetchTime;
            String errorUrl = "";

            for (String url : urls) {
                long timeToGetFile = measureFetchTime(url.concat("/ringstorage/check.txt"));
                if (timeToGetFile == -1) {
                    errorUrl = StringHelper.concatThreeStringsPlain(errorUrl, ",", url);
                } else if (timeToGetFile < time) {
                    time = timeToGetFile;
                    bestUrl = url;
                }
            }

            AppLog.logInfo("errorUrl: %s", errorUrl);
            AppLog.logInfo("All time: %d %s", System.currentTimeMillis() - start, "ms");
        }

        if (!TextUtils.isEmpty(bestUrl)) {
            // Both static fields receive the same base, so host "h" gives "h/ringstorage/".
            RingtoneConfig.storageFormat = RingtoneConfig.lookupFormat = bestUrl.concat("/ringstorage/");
            AppLog.logInfo(StringHelper.newBuilderWith("Best Url: ").append(RingtoneConfig.storageFormat).toString());
        }

        // Check Server Url
        List<String> serverList = AppUtils.parseRegionList(country, commonInfo.getCheckServer());
        // Cleared so that the storage host is not used as the server, when the server list is
        // empty or every server probe fails.
        bestUrl = "";
        if (serverList.size() == 1) {
            bestUrl = serverList.get(0);
        } else if (serverList.size() > 1) {
            String errorServers = "";
            long serverStart = System.currentTimeMillis();
            long time = maxFetchTime;

            for (String url : serverList) {
                String checkSvUrl = url.concat("/ringtonegz/check.txt");
                long timeToGetFile = measureFetchTime(checkSvUrl);
                // A -1 result marks a failed probe and is logged rather than compared, so a
                // failing host can never be chosen.
                if (timeToGetFile == -1L)
                    errorServers = StringHelper.concatThreeStringsPlain(errorServers, ",", url);
                else if (timeToGetFile < time) {
                    time = timeToGetFile;
                    bestUrl = url;
                }
            }

            AppLog.logInfo("errorSV: %s", errorServers);
            AppLog.logInfo("All time SV: %d %s", System.currentTimeMillis() - serverStart, "ms");
        }

        if (!TextUtils.isEmpty(bestUrl)) {
            // The server winner "h" gives a coverFormat of "h/ringtonegz/rest/".
            RingtoneConfig.coverFormat = StringHelper.concatStrings(bestUrl, "/ringtonegz/rest/");
            AppLog.logInfo("Best SV: %s", RingtoneConfig.coverFormat);
        }

        return null;
    }

    /**
     * Returns the wall-clock milliseconds from before the URL is built until after disconnect, or
     * -1 if anything throws, such as a malformed URL, a timeout or an error status raised by
     * getInputStream. A very fast host can return 0, which still counts as a valid time.
     */
    public final long measureFetchTime(final String checkUrl) {
        long time = 0;
        try {
            long startTime = System.currentTimeMillis();
            URL url = new URL(checkUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                // A connect timeout of 2 s and a read timeout of 1 s bound each probe, so a dead
                // host costs seconds rather than blocking the selection loop.
                connection.setReadTimeout(1000);
                connection.setConnectTimeout(2000);
                connection.connect();

                // The file is read over the same connection, within its timeouts.
                InputStream in = connection.getInputStream();
                in.close();
            } finally {
                // Disconnecting in finally releases the connection whether or not opening the
                // stream threw.
                connection.disconnect();
            }
            long endTime = System.currentTimeMillis();
            time = endTime - startTime;

        } catch (Exception e) {
            AppLog.logError(e, "timeToGetFile: %s", checkUrl);
            time = -1;
        }
        return time;
    }
}
