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

/**
 * Loads one page of wallpapers. page is 1-based.
 */
public class WallpaperListTask extends BaseTask {

    @Override
    public Object doInBackground() {

        int page = arguments.argumentList.getInt(0);

        List<Wallpaper> datas = new ArrayList<>();

        // Pages hold 40 wallpapers each
        WallConfig config = WallConfig.getInstance();
        // The offset is (page - 1) * 40, so page 3 requests offset 80 with a limit of 40.
        String url = config.server + String.format(WallConfig.fallbackDomain, "wallpapers", "lichconggiao", config.langCountry,
                String.valueOf((page - 1) * 40), String.valueOf(40), TPApplication.deviceToken, AppUtils.getToken());

        RequestBuilder builder = new RequestBuilder(RequestType.GET_SERVER);
        builder.params.add(url);
        Boolean enabled = Boolean.TRUE;
        builder.params.add(enabled);
        builder.params.add(enabled);
        Object r = builder.build().execute();
        // Only a non-blank string is parsed. A blank result gives an empty list.
        if (r instanceof String && !TextUtils.isEmpty(new String[]{(String) r}[0].trim())) {
            try {
                ObjectJson formatJson = (ObjectJson) new Gson().fromJson((String) r, ObjectJson.getType(Wallpaper.class));
                datas.addAll(formatJson.getData());

            } catch (Exception e) {
                AppLog.logError(e, "FetchWallOfCategory Get Json:");
                // A parse error returns whatever was added before the failure, which is normally
                // an empty list.
                return datas;
            }
        } else if (r instanceof List) {
            // A List result is returned unchecked, as the runner gave it.
            datas = (List<Wallpaper>) r;
        }

        return datas;
    }
}
