/*
 * Sends one feedback request and ignores the reply, returning null. It reads three string
 * arguments, URL-encodes the first two, and fills RingtoneConfig.feedbackFormat with them plus the
 * language, device token and app token. The result is appended to the server base.
 */
package app.remote.tasks;

import com.tormevel.christian.calendar.TPApplication;

import app.calendar.config.RingtoneConfig;
import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.AppUtils;

import java.net.URLEncoder;

/**
 * Sends a request built from the three stored parameters to the server.
 */
public class ReportTask extends BaseTask {
    public ReportTask() {
    }

    @Override
    public Object doInBackground() {
        // Parameters 0, 1 and 2 are content, email and type; only content and email are URL-encoded.
        String content = arguments.argumentList.getString(0);
        String email = arguments.argumentList.getString(1);
        String type = arguments.argumentList.getString(2);

        RequestBuilder requestBuilder = new RequestBuilder(RequestType.GET_SERVER);
        RingtoneConfig config = RingtoneConfig.getInstance();
        try {
            // URLEncoder turns spaces into "+", which is then replaced, so "a b" becomes "a%20b";
            // a literal "+" is already "%2B" and is unchanged. If this throws, for example on a
            // null value, the original value is kept.
            content = URLEncoder.encode(content.trim(), "UTF-8").replace("+", "%20");
        } catch (Exception ignored) {

        }
        try {
            email = URLEncoder.encode(email.trim(), "UTF-8").replace("+", "%20");
        } catch (Exception ignored) {

        }

        // Placeholders are filled in order with content, email, type, langCountry, the device
        // token and the app token; type goes in unencoded.
        String url = config.server + String.format(RingtoneConfig.feedbackFormat, content, email, type, config.langCountry,
                TPApplication.deviceToken, AppUtils.getToken());
        requestBuilder.params.add(url);
        requestBuilder.params.add(false);
        requestBuilder.params.add(false);
        requestBuilder.execute();
        return null;
    }
}
