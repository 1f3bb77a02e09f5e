/*
 * Fetches the body of a url as a string and can keep it in the in-memory UrlCache. The arguments
 * are the url, whether unexpected failures go to CrashReporter, and whether to use the cache.
 * Empty or local urls, and the no-network case, return an empty string; outside the main process
 * the task returns null. Otherwise a cache hit is returned, or a GET_INPUT_STREAM request is made
 * with the short-timeout flag set and its stream is read fully. Connectivity failures are counted
 * in ErrorCounter and return null; other failures and non-stream results return an empty string.
 */
package app.task.media;

import android.content.Context;
import android.text.TextUtils;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.WInputStream;

import app.calendar.net.ErrorCounter;
import app.calendar.net.UrlCache;
import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.AppLog;
import app.support.util.AppUtils;
import app.support.util.CountryException;
import app.support.util.NetworkState;
import app.crash.report.CrashReporter;
import app.util.text.StringHelper;

import java.net.SocketException;

public class ApiDataTask extends BaseTask {

    @Override
    public Object doInBackground() {
        String url = arguments.argumentList.getString(0);
        AppLog.logInfo("Request server url: %s", url);
        boolean report = arguments.argumentList.getBoolean(1);
        boolean cache = arguments.argumentList.getBoolean(2);
        if (!TextUtils.isEmpty(url) && !url.contains("/localhost") && !url.contains("/127.0.0.1")) {
            Context context = TPApplication.instance.getApplicationContext();
            if (NetworkState.isNetworkAvailable(context)) {
                try {
                    // Secondary processes stop here, before any cache lookup or request.
                    if(!TPApplication.instance.isMainProcess) {
                        return null;
                    }
                    if(cache) {
                        UrlCache urlCache = UrlCache.getInstance();
                        int index = urlCache.findCachedKey(url);
                        String response = null;
                        if(index >= 0) {
                            response = urlCache.entries.get(index);
                        }
                        // A cached empty string counts as a miss, so the request goes ahead.
                        if(!TextUtils.isEmpty(response)) {
                            return response;
                        }
                    }
                    RequestBuilder builder = new RequestBuilder(RequestType.GET_INPUT_STREAM);
                    builder.params.add(url);
                    Boolean shortTimeout = Boolean.TRUE;
                    builder.params.add(shortTimeout);
                    Object result = builder.build().execute();
                    // Any other result type falls through to the empty string at the end.
                    if (result instanceof WInputStream) {
                        WInputStream inputStream = (WInputStream) result;
                        try {
                            // The finally below closes the stream even when reading throws, and
                            // the exception then reaches the outer catch.
                            String json = AppUtils.readStream(inputStream.getInputStream());
                            if(cache) {
                                UrlCache urlCache = UrlCache.getInstance();
                                int index = urlCache.findCachedKey(url);
                                if(index < 0) {
                                    // Keep the cache small by dropping the oldest entries
                                    if(urlCache.entries.size() > 20) {
                                        urlCache.entries.removeAtRange(0, 10);
                                    }
                                    urlCache.entries.put(index, "");
                                    if(!TextUtils.isEmpty(json)) {
                                        urlCache.entries.put(index, json);
                                    } else {
                                        urlCache.entries.remove(index);
                                    }
                                }
                            }
                            return json;
                        } finally {
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    AppLog.logError(e, "Load data from API error: %s", url);
                    String message = String.valueOf(e.getMessage());
                    // A SocketException or an "unreachable" message counts as a connectivity
                    // problem: it is counted and null is returned, and it is never reported.
                    // String.valueOf turns a null message into "null", so contains cannot throw.
                    if (e instanceof SocketException || message.contains("Network is unreachable")) {
                        ErrorCounter.getInstance().recordFailure();
                        return null;
                    } else {
                        // Other errors are reported only when the second argument was true. They
                        // then fall through to return an empty string.
                        if(report) {
                            CrashReporter.report(new CountryException(
                                    StringHelper.concatThreeStringsPlain("Load data from API error: ", url, " | \n"),
                                    e));
                        }
                    }
                }
            }
        }
        return "";
    }

    @Override
    public ExecutionMode getMode() {
        return ExecutionMode.SYNC;
    }
}
