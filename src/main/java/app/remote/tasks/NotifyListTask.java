package app.remote.tasks;

import android.text.TextUtils;

import com.tormevel.christian.calendar.model.Notify;
import com.tormevel.christian.calendar.model.ObjectJson;

import app.calendar.config.RingtoneConfig;
import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.SettingsManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads notifications from the server, skipping the ids that are already known.
 */
public class NotifyListTask extends BaseTask {
    public NotifyListTask() {
    }

    @Override
    public Object doInBackground() {
        // Parameter 0 is the filter and parameter 1 the set of ids already seen; anything other
        // than a Set is treated as no known ids.
        String filter = arguments.argumentList.getString(0);
        Object param = arguments.argumentList.getArgument(1);
        Set<String> notifyIdSet = new HashSet();

        if (param instanceof Set) {
            notifyIdSet = (Set<String>) param;
        }

        RequestBuilder requestBuilder;
        RingtoneConfig.SearchUrl searchUrl = RingtoneConfig.getInstance().new SearchUrl();
        searchUrl.filter = filter;
        // When no open time has been stored, the current time is sent instead.
        String fi = String.valueOf(SettingsManager.getInstance().prefs.getLong("FirstOpenTime", System.currentTimeMillis()));
        String li = String.valueOf(SettingsManager.getInstance().prefs.getLong("LastOpenTime", System.currentTimeMillis()));
        // The query and category slots carry the first and last open times, and the sort slot
        // carries the known ids.
        searchUrl.query = fi;
        searchUrl.category = li;
        String msIds = TextUtils.join(",", notifyIdSet);
        // An empty set becomes "0" so the id slot in the URL is never blank.
        if (msIds.isEmpty())
            msIds = "0";
        searchUrl.sort = msIds;
        List<Notify> data = new ArrayList();

        if (TextUtils.isEmpty(searchUrl.build())) {
            return data;
        }

        requestBuilder = new RequestBuilder(RequestType.GET_SERVER);
        requestBuilder.params.add(searchUrl.build());
        requestBuilder.params.add(false);
        requestBuilder.params.add(false);
        Object resp = requestBuilder.execute().getResult();

        // A non-string body returns null, while an empty string returns an empty list; callers
        // must handle both.
        if (resp instanceof String) {
            String response = (String) resp;
            if (TextUtils.isEmpty(response)) {
                return data;
            }
            Gson parser = new Gson();
            ObjectJson<Notify> info = (ObjectJson<Notify>) parser.fromJson(response, ObjectJson.getType(Notify.class));
            List<Notify> process = info.getData();

            // Ids are matched by exact string, so a known id only filters a notification whose id
            // is the same text.
            if (notifyIdSet.isEmpty()) {
                data.addAll(process);
            } else {
                for (Notify notify : process) {
                    if (!notifyIdSet.contains(notify.getId())) {
                        data.add(notify);
                    }
                }
            }
            return data;
        }

        return null;
    }
}
