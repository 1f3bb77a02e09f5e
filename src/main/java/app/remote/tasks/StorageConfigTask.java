/*
 * Fetches storage and language settings in ASYNC mode and copies them into the RingtoneConfig
 * singleton. Unlike the other tasks, the URL is the formatted originStorageFormat alone, with no
 * server prefix. Each setting is applied only when non-empty, so missing fields keep their current
 * values. A missing or empty body changes nothing.
 */
package app.remote.tasks;

import android.text.TextUtils;

import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.OriginStorage;

import app.calendar.config.RingtoneConfig;
import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.AppUtils;
import app.support.util.SettingsManager;

import com.google.gson.Gson;

import java.util.Arrays;

/**
 * Loads the storage and language settings from the server.
 */
public class StorageConfigTask extends BaseTask {
    public StorageConfigTask() {
    }

    @Override
    public ExecutionMode getMode() {
        return ExecutionMode.ASYNC;
    }

    @Override
    public Object doInBackground() {
        RequestBuilder requestBuilder = new RequestBuilder(RequestType.GET_SERVER);
        // The format's placeholders are filled with langCountry and then the app token.
        String url = String.format(RingtoneConfig.getInstance().originStorageFormat, RingtoneConfig.getInstance().langCountry,
                AppUtils.getToken());
        requestBuilder.params.add(url);
        requestBuilder.params.add(false);
        requestBuilder.params.add(false);
        Object body = requestBuilder.execute().getResult();
        if (!(body instanceof String && !TextUtils.isEmpty((String) body))) {
            return null;
        }

        OriginStorage originStorage = new Gson().fromJson((String) body, OriginStorage.getType());
        RingtoneConfig rgConfig = RingtoneConfig.getInstance();

        if (!TextUtils.isEmpty(originStorage.getFolderSupport())) {
            rgConfig.filterTag = originStorage.getFolderSupport();
            if (!TextUtils.isEmpty(rgConfig.filterTag))
                rgConfig.filterKeywords = Arrays.asList(rgConfig.filterTag.split(","));
        }

        if (!TextUtils.isEmpty(originStorage.getStorageNCVN()))
            rgConfig.vnRingtoneUrl = originStorage.getStorageNCVN();
        if (!TextUtils.isEmpty(originStorage.getStorageOrigin())) {
            // The application's load state is set to DONE only when an origin storage URL arrives;
            // otherwise it stays as it was.
            TPApplication.instance.loadState = TPApplication.LoadState.DONE;
            rgConfig.cachedUrl = originStorage.getStorageOrigin();
        }

        // The server language replaces the current one only when the current value contains "ot",
        // the server's does not, and it is longer than 3 characters.
        if (rgConfig.langCountry.toLowerCase().contains("ot")
                && !originStorage.getLang().toLowerCase().contains("ot") && originStorage.getLang().length() > 3) {
            rgConfig.langCountry = originStorage.getLang();
            // The stored country is the language text from index 3 onward, so "en-GB" stores "GB".
            SettingsManager.getInstance().putValue("setting_country", originStorage.getLang().substring(3));
        }

        return null;
    }
}
