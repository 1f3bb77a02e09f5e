/*
 * Fetches one page of wallpapers from the configured server. The page number becomes an offset in
 * a GET url built from WallConfig's format string. A GET_SERVER request then returns either a JSON
 * string, which Gson parses into an ObjectJson page, or a list, which is returned as it stands.
 */
package app.task.catalog;

import android.text.TextUtils;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.ObjectJson;
import com.tormevel.christian.calendar.model.Wallpaper;
import com.google.gson.Gson;

import app.calendar.config.WallConfig;
import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.AppLog;
import app.support.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WallpaperListTask extends BaseTask {

    @Override
    public Object doInBackground() {

        int page = arguments.argumentList.getInt(0);

        List<Wallpaper> wallpapers = new ArrayList<>();

        // Pages hold 40 wallpapers each
        WallConfig config = WallConfig.getInstance();
        // Page 1 gives offset 0 and page 3 gives offset 80, each with a limit of 40.
        String url = config.server + String.format(WallConfig.wallpaperListFormat, "wallpapers", "lichconggiao", config.langCountry,
                String.valueOf((page - 1) * 40), String.valueOf(40), TPApplication.deviceToken, AppUtils.getToken());

        RequestBuilder builder = new RequestBuilder(RequestType.GET_SERVER);
        builder.params.add(url);
        builder.params.add(true);
        builder.params.add(true);
        Object result = builder.build().execute();
        // A blank or whitespace-only response, or a result of any other type, leaves the list
        // empty.
        if (result instanceof String && !TextUtils.isEmpty(((String) result).trim())) {
            try {
                ObjectJson wallpaperPage = new Gson().fromJson((String) result, ObjectJson.getType(Wallpaper.class));
                wallpapers.addAll(wallpaperPage.getData());

            } catch (Exception e) {
                // A parse error, or a page whose data is null (addAll then throws), lands here and
                // returns the list still empty.
                AppLog.logError(e, "FetchWallOfCategory Get Json:");
                return wallpapers;
            }
        } else if (result instanceof List) {
            // The list is used without checking the type of its elements.
            wallpapers = (List<Wallpaper>) result;
        }

        return wallpapers;
    }
}
