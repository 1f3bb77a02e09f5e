package app.task.catalog;

import android.text.TextUtils;

import com.tormevel.christian.calendar.model.ObjectJson;
import com.tormevel.christian.calendar.model.Ringtone;
import com.google.gson.Gson;

import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.calendar.config.RequestUrl;
import app.calendar.config.RingtoneConfig;
import app.support.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of a ringtone collection. Arguments are a tag, the category id and the 1-based
 * page; a non-empty tag lists that tag instead of the category.
 */
public class CollectionRingtoneJob extends BaseTask {

    @Override
    public Object doInBackground() {
        // The argument order is fixed: tag, category, page.
        String tag = arguments.argumentList.getString(0);
        String category = arguments.argumentList.getString(1);
        int page = arguments.argumentList.getInt(2);

        List<Ringtone> ringtones = new ArrayList<>();

        RingtoneConfig config = RingtoneConfig.getInstance();
        RequestUrl url;
        if (!TextUtils.isEmpty(tag)) {
            RingtoneConfig.TagUrl tagUrl = config.new TagUrl();
            tagUrl.tag = tag;
            url = tagUrl;
        } else {
            // Reached only with an empty tag. The category must then be a decimal number, or
            // parseInt throws before any request is made.
            RingtoneConfig.PagedUrl pagedUrl = config.new PagedUrl(Integer.parseInt(category));
            // The page is 1-based.
            pagedUrl.page = page;
            url = pagedUrl;
        }

        RequestBuilder builder = new RequestBuilder(RequestType.GET_SERVER);
        builder.params.add(url.build());
        builder.params.add(true);
        builder.params.add(true);
        Object body = builder.build().execute();
        // Only a non-blank string is parsed. A blank result or a parse error gives an empty list.
        if (body instanceof String && !TextUtils.isEmpty(((String) body).trim())) {
            try {
                ObjectJson<Ringtone> ringtonePage = new Gson().fromJson((String) body, ObjectJson.getType(Ringtone.class));
                // Any exception from parsing or adding is caught below, and the list stays empty.
                ringtones.addAll(ringtonePage.getData());
            } catch (Exception e) {
                AppLog.logError(e, "FetchCollectionRingtone Get Json:");
            }
        }

        // Never null: a failed or empty response gives an empty list.
        return ringtones;
    }
}
