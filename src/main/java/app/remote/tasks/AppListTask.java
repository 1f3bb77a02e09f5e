/*
 * Fetches the app list for the current language and country and returns it as a list of App
 * objects, running in ASYNC mode. The request URL comes from the shared RingtoneConfig singleton
 * plus the device and app tokens, and goes out as a GET_SERVER request. A non-empty string body is
 * parsed twice: once by Gson into the returned list, and once by org.json, walking each entry of
 * the "data" array. Any other result yields an empty list, never null.
 */
package app.remote.tasks;

import android.text.TextUtils;
import android.util.Log;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.App;
import com.tormevel.christian.calendar.model.ObjectJson;

import app.calendar.config.RingtoneConfig;
import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.AppUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import promo.apps.list.config.ListConstants;
import promo.apps.list.model.ListItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the app list from the server.
 */
public class AppListTask extends BaseTask {
    public AppListTask() {
    }

    @Override
    public ExecutionMode getMode() {
        return ExecutionMode.ASYNC;
    }

    @Override
    public Object doInBackground() {
        List<App> apps = new ArrayList<>();
        RequestBuilder requestBuilder = new RequestBuilder(RequestType.GET_SERVER);
        // The format's placeholders are filled in order with langCountry, the device token and the
        // app token, and the result is appended to the server base.
        String url = RingtoneConfig.getInstance().server + String.format(RingtoneConfig.getInstance().appListFormat, RingtoneConfig.getInstance().langCountry, TPApplication.deviceToken, AppUtils.getToken());
        requestBuilder.params.add(url);
        // This task passes true, false after the URL, where the other tasks pass false, false;
        // RequestBuilder decides what these flags mean.
        requestBuilder.params.add(true);
        requestBuilder.params.add(false);
        Object body = requestBuilder.execute().getResult();

        // A null, non-string or empty body skips all parsing, so the empty list created above is
        // returned.
        if (body instanceof String && !TextUtils.isEmpty((String) body)) {
            String response = (String) body;
            // ObjectJson.getType(App.class) gives Gson the generic type, so the body is built as
            // an ObjectJson<App> whose data holds the items.
            ObjectJson<App> appList = new Gson().fromJson(response, ObjectJson.getType(App.class));
            apps.addAll(appList.getData());
            int camp = ListConstants.campaign;
            // The parsed items are not used further.
            ArrayList<ListItem> listItems = new ArrayList();
            if (response != null) {
                try {
                    // Bodies with no "{" never reach the JSONObject constructor; a missing "data"
                    // array or a missing url, images or id key throws and is caught below, while
                    // the apps list keeps what Gson already added.
                    if (!response.isEmpty() && response.indexOf("{") >= 0) {
                        JSONObject jsonObj = new JSONObject(response);
                        JSONArray jsonArray = jsonObj.getJSONArray("data");

                        for(int i = 0; i < jsonArray.length(); ++i) {
                            ListItem listItem = new ListItem();
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            jsonItem.getString("url");
                            jsonItem.getString("images");
                            // optString falls back to "Test" instead of throwing, so a missing
                            // name never aborts the loop as the getString calls do.
                            jsonItem.optString("name", "Test");
                            jsonItem.getString("id");
                            listItems.add(listItem);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Error: ", "HttpRequestApps", e);
                }
            }
        }

        return apps;
    }
}
