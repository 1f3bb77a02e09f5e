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
        // Parameters 0, 1 and 2 are op, filter and id; only op and filter are URL-encoded.
        String op = arguments.argumentList.getString(0);
        String filter = arguments.argumentList.getString(1);
        String id = arguments.argumentList.getString(2);

        RequestBuilder requestBuilder = new RequestBuilder(RequestType.GET_SERVER);
        RingtoneConfig rgConfig = RingtoneConfig.getInstance();
        try {
            // The plus signs from form encoding are turned into %20 so spaces reach the path as
            // such; on failure the value is sent unencoded.
            op = URLEncoder.encode(op.trim(), "UTF-8").replace("+", "%20");
        } catch (Exception ignored) {

        }
        try {
            filter = URLEncoder.encode(filter.trim(), "UTF-8").replace("+", "%20");
        } catch (Exception ignored) {

        }

        String url = rgConfig.server + String.format(RingtoneConfig.newestFormat, op, filter, id, rgConfig.langCountry,
                TPApplication.deviceToken, AppUtils.getToken());
        requestBuilder.params.add(url);
        requestBuilder.params.add(false);
        requestBuilder.params.add(false);
        // The response is read but dropped; the task always returns null.
        requestBuilder.execute();
        return null;
    }
}
