/*
 * Fetches notifications and returns only those whose ids are not already known. Argument 0 is a
 * filter string and argument 1 an optional set of known ids. RingtoneConfig's SearchUrl is reused
 * to carry the request. Its query and category fields hold the stored first and last open times in
 * milliseconds, and its sort field holds the known ids. An empty URL or empty body gives an empty
 * list, and a non-string result gives null.
 */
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
        String filter = arguments.argumentList.getString(0);
        Object knownIdsArg = arguments.argumentList.getArgument(1);
        Set<String> notifyIdSet = new HashSet();

        // Any argument that is not a Set, including null, leaves the empty set in place; element
        // types are not checked by this cast.
        if (knownIdsArg instanceof Set) {
            notifyIdSet = (Set<String>) knownIdsArg;
        }

        RequestBuilder requestBuilder;
        RingtoneConfig.SearchUrl searchUrl = RingtoneConfig.getInstance().new SearchUrl();
        searchUrl.filter = filter;
        // When either preference is missing, the current time is used, so a first run sends the
        // same value for both.
        String firstOpenTime = String.valueOf(SettingsManager.getInstance().prefs.getLong("FirstOpenTime", System.currentTimeMillis()));
        String lastOpenTime = String.valueOf(SettingsManager.getInstance().prefs.getLong("LastOpenTime", System.currentTimeMillis()));
        searchUrl.query = firstOpenTime;
        searchUrl.category = lastOpenTime;
        // For example, ids {"7","9"} become "7,9" in the set's iteration order, and an empty set
        // sends "0" instead of an empty value.
        String knownIds = TextUtils.join(",", notifyIdSet);
        if (knownIds.isEmpty())
            knownIds = "0";
        searchUrl.sort = knownIds;
        List<Notify> data = new ArrayList();

        // build() is called again below for the request, so it must give the same URL on both
        // calls.
        if (TextUtils.isEmpty(searchUrl.build())) {
            return data;
        }

        requestBuilder = new RequestBuilder(RequestType.GET_SERVER);
        requestBuilder.params.add(searchUrl.build());
        requestBuilder.params.add(false);
        requestBuilder.params.add(false);
        Object body = requestBuilder.execute().getResult();

        if (body instanceof String) {
            String response = (String) body;
            if (TextUtils.isEmpty(response)) {
                return data;
            }
            ObjectJson<Notify> notifyList = new Gson().fromJson(response, ObjectJson.getType(Notify.class));
            List<Notify> received = notifyList.getData();

            // With no known ids every received item is kept, so no per-item lookup is needed.
            if (notifyIdSet.isEmpty()) {
                data.addAll(received);
            } else {
                for (Notify notify : received) {
                    // Matching uses String equality on getId(), so an id that differs only in case
                    // or spacing counts as new.
                    if (!notifyIdSet.contains(notify.getId())) {
                        data.add(notify);
                    }
                }
            }
            return data;
        }

        // Null here means the request produced no string at all, which callers can tell apart from
        // an empty list.
        return null;
    }
}
