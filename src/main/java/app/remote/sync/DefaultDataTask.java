package app.remote.sync;

import com.google.gson.Gson;
import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.Ringtone;

import app.async.job.BaseTask;
import app.support.util.AppLog;
import app.support.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * LOAD_POPULAR: the popular ringtones bundled in the assets (infodata.json); an empty list when
 * they can't be read.
 */
public class DefaultDataTask extends BaseTask {

    @Override
    public Object doInBackground() {
        try {
            String json = AppUtils.readStream(TPApplication.instance.getAssets().open("infodata.json"));
            List<Ringtone> ringtones = new Gson().fromJson(json, Ringtone.getListType());
            // Gson gives null for empty JSON, which also ends in the empty list, so callers always
            // get a list.
            if (ringtones != null) {
                return ringtones;
            }
        } catch (Exception e) {
            AppLog.logError(e, "DefaultDataTask infodata.json");
        }
        return new ArrayList<Ringtone>();
    }
}
