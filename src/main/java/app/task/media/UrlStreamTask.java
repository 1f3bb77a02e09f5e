/*
 * Opens an HTTP GET through a shared Retrofit service and returns a WInputStream over the body,
 * unzipping gzip responses, or null on failure. The service lives in the static ServiceHolder and
 * is rebuilt only when the requested timeout flag differs from the one it was built with. A
 * successful response for a url that is neither .mp3 nor .jpg also calibrates
 * ServiceHolder.clockOffset from its Date header. A failed status leads to at most one retry with
 * a rewritten url. Because retried is never reset, a second openStream call on the same instance
 * gets no retry.
 */
package app.task.media;

import android.content.Context;
import android.text.TextUtils;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.WInputStream;

import app.calendar.net.ApiClient;
import app.calendar.net.RemoteService;
import app.calendar.net.ServiceHolder;
import app.calendar.config.RingtoneConfig;
import app.async.job.BaseTask;
import app.support.util.AppLog;
import app.util.text.StringHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;
import okhttp3.internal.http.DatesKt;

import retrofit2.Call;
import retrofit2.Response;

public class UrlStreamTask extends BaseTask {

    /**
     * Set just before the single retry, which limits the recursion of openStream to one level per
     * task instance.
     */
    public boolean retried = false;
    /**
     * Read from the second argument. It selects 15000 (true) or 60000 (false) as the value passed
     * to ApiClient.getRetrofit.
     */
    public boolean shortTimeout = false;

    @Override
    public Object doInBackground() {
        String url = arguments.argumentList.getString(0);
        shortTimeout = arguments.argumentList.getBoolean(1);
        return openStream(url);
    }

    public final Object openStream(String url) {
        Response<ResponseBody> response = null;

        AppLog.logInfo("Get input stream url: %s", url);

        if (ServiceHolder.instance == null) {
            // Created on first use and shared by every task afterwards.
            ServiceHolder.instance = new ServiceHolder();
        }

        ServiceHolder holder = ServiceHolder.instance;
        // Rebuild the service when the timeout setting changes
        if(holder.service == null || Boolean.compare(holder.shortTimeout, shortTimeout) != 0) {
            holder.shortTimeout = shortTimeout;
            holder.service = ApiClient.getRetrofit(holder.shortTimeout ? 15000 : 60000).create(RemoteService.class);
        }
        Call<ResponseBody> call = holder.service.get(url);
        try {
            response = call.execute();
        } catch (IOException e) {
            // The IOException is only printed, so response stays null.
            e.printStackTrace();
        }
        // A failed execute leaves response null, and no retry is tried in that case.
        if (response == null) {
            return null;
        }
        okhttp3.Response rawResponse = response.raw();
        int code = rawResponse.code();
        // Codes below 400 other than 203 count as success, for example 200 or 304. A 203 or any
        // 4xx/5xx code goes to the retry path.
        if (code < 400 && code != 203) {
            // Record the offset between the device clock and the server clock once
            if (ServiceHolder.clockOffset == 0 && !url.contains(".mp3") && !url.contains(".jpg")) {
                Calendar calendar = Calendar.getInstance();
                String date = rawResponse.headers().get("Date");
                Date serverDate = date != null ? DatesKt.toHttpDateOrNull(date) : null;
                // A missing or unreadable Date header counts as time 0, below the cutoff.
                calendar.setTime(serverDate != null ? serverDate : new Date(0));
                long serverTime = calendar.getTimeInMillis();
                // A parsed server time at or before this cutoff is ignored, so clockOffset
                // stays 0 and the next request measures again.
                if (serverTime > 1560333889_000L) {
                    long clockOffset = System.currentTimeMillis();
                    // The offset is device time minus server time, in whole seconds, truncated
                    // toward zero.
                    clockOffset = (clockOffset - serverTime) / 1000;
                    // A skew within 150 seconds either way is stored as 1, a non-zero marker that
                    // stops further measuring. For example, a device 200 s ahead stores 200000 ms,
                    // and 150.9 s truncates to 150 and stores the marker.
                    if (clockOffset <= 150 && clockOffset >= -150) {
                        ServiceHolder.clockOffset = 1;
                    } else {
                        ServiceHolder.clockOffset = clockOffset * 1000;
                    }
                }
            }
            ResponseBody body = response.body();
            WInputStream responseStream = null;
            if (body != null) {
                // The body is handed to the WInputStream along with its stream and left open for
                // the caller.
                InputStream stream = body.source().inputStream();
                String encoding = rawResponse.header("Content-Encoding");
                // If the gzip header cannot be read, the error is logged, the body closed and null
                // is returned, without a retry.
                if("gzip".equalsIgnoreCase(encoding)) {
                    try {
                        responseStream = new WInputStream(new GZIPInputStream(stream), body);
                    } catch (IOException e) {
                        AppLog.logError(e, "Error toStream");
                        body.close();
                    }
                } else {
                    responseStream = new WInputStream(stream, body);
                }
            }
            // This is null when the response had no body.
            return responseStream;
        }
        // Retry once with an adjusted url
        if (!retried) {
            AppLog.logInfo("Retry url: %s", url);
            retried = true;
            (response.isSuccessful() ? response.body() : response.errorBody()).close();
            if (code == 203) {
                TPApplication application = TPApplication.instance;
                Context context = application.getApplicationContext();
                String defaultSenderId = context.getString(R.string.gcm_defaultSenderId);
                // A 203 is retried with the default sender id appended only when the gcm_id
                // resource equals it. Otherwise there is no retry and null is returned.
                if (context.getString(R.string.gcm_id).equalsIgnoreCase(defaultSenderId)) {
                    return openStream(StringHelper.newBuilderWith(url)
                            .append("&gcm_id=" + defaultSenderId)
                            .toString());
                }
            } else {
                String replaced = "";
                if (url.contains("mp3")) {
                    if (url.contains(RingtoneConfig.storageFormat)) {
                        // storageFormat becomes rateFormat when it currently equals lookupFormat,
                        // and lookupFormat in every other case. The change is static, so later
                        // downloads use the new base.
                        RingtoneConfig.storageFormat = RingtoneConfig.storageFormat.equalsIgnoreCase(RingtoneConfig.lookupFormat)
                                ? RingtoneConfig.rateFormat : RingtoneConfig.lookupFormat;
                    }
                    // /ringtonestorage/ is first normalised to /ringstorage/ so the regex can
                    // match. The format is then used as a replacement string, so any $ or
                    // backslash in it is treated specially.
                    replaced = url.replace("/ringtonestorage/", "/ringstorage/")
                            .replaceFirst("(http.*)/ringstorage/", RingtoneConfig.storageFormat);
                } else if (url.contains("/rest/")) {
                    // For /rest/ urls, everything up to /rest/ is swapped for coverFormat and
                    // &error=true is added. Any other url leaves replaced empty, so no retry
                    // happens.
                    replaced = url.replaceFirst("(http.*)/rest/", RingtoneConfig.coverFormat) + "&error=true";
                }
                if(!TextUtils.isEmpty(replaced)) {
                    return openStream(replaced);
                }
            }
        }
        // Reached when the retry has already been used or no rewrite applies.
        return null;
    }

    @Override
    public ExecutionMode getMode() {
        return ExecutionMode.SYNC;
    }
}
