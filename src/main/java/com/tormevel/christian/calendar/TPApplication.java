/*
 * Sets up the process and runs a retry loop for the storage fetch. onCreate publishes the instance
 * and opens one writable database shared by five static DAOs. It also creates the settings
 * singleton, builds the device token and user agent, creates a notification channel on a first run
 * on Android O or later, and starts several background requests. As the download callback,
 * onCompleted reacts only to FETCH_ORIGIN_STORAGE: unless loadState is DONE, it sets FAIL and
 * reposts retryTask after storageInterval seconds. scheduleLoad posts that task at once from START
 * or FAIL, and cancels pending retries once the state is DONE.
 */
package com.tormevel.christian.calendar;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import app.calendar.core.AppConfig;
import app.calendar.core.StorageStartTask;
import app.analytics.AnalyticsStub;
import app.analytics.AppAnalytics;
import app.database.AppDatabase;
import app.database.dao.CollectionDao;
import app.database.dao.CollectionScriptureDao;
import app.database.dao.EventCalendarDao;
import app.database.dao.RingtoneDao;
import app.database.dao.ScriptureDao;
import app.calendar.net.ApiClient;
import app.async.job.DownloadCallback;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.support.util.SettingsManager;

public class TPApplication extends MultiDexApplication implements DownloadCallback {

    /**
     * Set at the start of onCreate and read by MainActivity.onDestroy, so it is null before
     * onCreate runs.
     */
    public static TPApplication instance;
    /**
     * onCreate replaces this with the secure ANDROID_ID followed by "_sdk", the SDK level and a
     * fixed suffix.
     */
    public static String deviceToken = "YOUR_DEVICE_TOKEN";

    /**
     * The code here sets only START and FAIL; scheduleLoad reads the value to choose between
     * posting, waiting and cancelling.
     */
    public LoadState loadState;
    public Handler handler;
    public Runnable retryTask;
    public AppDatabase databaseHolder;

    public boolean isMainProcess = false;
    public boolean ratePromptScheduled = false;
    public boolean shareDialogScheduled = false;
    public boolean shareRequestPending = false;
    public boolean isReady = false;

    public TPApplication() {
        // Created in the constructor, so the handler is bound to the looper of the thread that
        // creates the application.
        handler = new Handler();
        loadState = LoadState.START;
        // A single task instance lets cancelRetry remove every pending post of it with one
        // removeCallbacks call.
        retryTask = new StorageStartTask(this);
    }

    @Override
    public void onCompleted(RequestType type, Object result) {
        if (type != RequestType.FETCH_ORIGIN_STORAGE) {
            return;
        }
        if (loadState != LoadState.DONE) {
            loadState = LoadState.FAIL;
            // storageInterval is in seconds and defaults to 30, giving a 30000 ms delay; the 1000L
            // factor keeps the product a long.
            long interval = SettingsManager.getInstance().getInt("storageInterval", 30) * 1000L;
            handler.postDelayed(retryTask, interval);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        databaseHolder = new AppDatabase(this);
        // open the database and create the DAOs on it
        SQLiteDatabase database = (AppDatabase.openHelper = new AppDatabase.DatabaseOpenHelper(databaseHolder.context)).getWritableDatabase();
        AppDatabase.collectionDao = new CollectionDao(database);
        AppDatabase.calendarDao = new EventCalendarDao(database);
        AppDatabase.collectionScriptureDao = new CollectionScriptureDao(database);
        AppDatabase.ringtoneDao = new RingtoneDao(database);
        AppDatabase.scriptureDao = new ScriptureDao(database);

        // The settings singleton must exist before the getInstance calls below and before
        // MainActivity runs.
        SettingsManager.createInstance(this);
        new AppAnalytics(getApplicationContext());

        try {
            synchronized (AnalyticsStub.class) {
                // A stored non-empty delay_config_key replaces AppConfig.appKey, a missing one
                // leaves it unchanged, and any exception is ignored.
                if (!TextUtils.isEmpty(SettingsManager.getInstance().getString("delay_config_key", ""))) {
                    AppConfig.getInstance().appKey = SettingsManager.getInstance().getString("delay_config_key", "");
                }
            }
        } catch (Exception ignored) {
        }
        String appPackageName = "com.tormevel.christian".concat(".").concat("calendar");
        // The package name is compared, ignoring case, with the name built from its parts.
        isMainProcess = getPackageName().equalsIgnoreCase(appPackageName);
        new RequestBuilder(RequestType.INIT_PRIVATE_KEY).build().execute();
        deviceToken = Settings.Secure.getString(TPApplication.this.getContentResolver(),
                Settings.Secure.ANDROID_ID) + "_sdk" + Build.VERSION.SDK_INT + "_tg28";
        ApiClient.setUserAgent("TPcom/3.0 ".concat(getPackageName().replace(".", "_")));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only while FirstOpenTime is unset; MainActivity sets it on
            // its first setup, so later launches skip this.
            if (SettingsManager.getInstance().getLong("FirstOpenTime", 0L) <= 0) {
                Context context = getApplicationContext();
                String name = context.getString(R.string.app_name);
                String description = context.getString(R.string.app_name);
                NotificationChannel channel = new NotificationChannel("christian_notify_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(description);
                context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            }
        }
        new RequestBuilder(RequestType.INIT_DEFAULT_DATA_RINGTONE).build().execute();
        new RequestBuilder(RequestType.INIT_UNZIP_IMAGE_BG_CALENDAR).build().execute();
        new RequestBuilder(RequestType.LOAD_REMOTE_CONFIG).addParam(true).build().execute();
    }

    @Override
    public void onTerminate() {
        databaseHolder.close();
        cancelRetry();
        super.onTerminate();
    }

    public void scheduleLoad() {
        // RUNNING does nothing, so a load already in progress is not posted again.
        switch (loadState){
            case DONE:
                cancelRetry();
                break;
            case RUNNING:
                break;
            case START:
            case FAIL:
                handler.post(retryTask);
                break;
        }

    }

    public void cancelRetry(){
        handler.removeCallbacks(retryTask);
    }

    public enum LoadState {
        START,
        RUNNING,
        FAIL,
        DONE
    }

}
