/*
 * Reads a cached JSON file of calendar events from the app cache directory, parses it with Gson
 * into an ObjectJson wrapper and returns its events as a new ArrayList. Any exception is logged
 * and an empty list is returned instead, so callers always receive a list.
 */
package app.calendar.sync;

import android.content.Context;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.EventCalendar;
import com.tormevel.christian.calendar.model.ObjectJson;
import com.google.gson.Gson;

import app.async.job.BaseTask;
import app.support.util.AppLog;
import app.support.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class DefaultCalendarLoader extends BaseTask {

    @Override
    public Object doInBackground() {
        ArrayList<EventCalendar> events = new ArrayList<>();
        try {
            Context context = TPApplication.instance;
            File file = AppUtils.ensureDirs(context.getCacheDir(), "files", "calendar", "data.json");
            // If the file is missing, json stays empty, Gson returns null for it, and the getData
            // call below throws into the catch, giving an empty list.
            String json = "";

            if (file.exists()) {
                json = AppUtils.readStream(new FileInputStream(file));
            }

            ObjectJson<EventCalendar> dataResponse = new Gson().fromJson(json, ObjectJson.getType(EventCalendar.class));
            if (!dataResponse.getData().isEmpty()) {
                events.addAll(dataResponse.getData());
            }
            return new ArrayList<>(events);
        } catch (Exception e) {
            AppLog.logError(e, "loadDefaultCalendar");
        }
        return new ArrayList<>();
    }

    @Override
    public ExecutionMode getMode() {
        return ExecutionMode.SYNC;
    }
}
