package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormevel.christian.calendar.TPApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.calendar.core.AppConfig;
import app.support.util.AppLog;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class AppAnalytics {
    public static FirebaseAnalytics firebaseAnalytics;

    public String groupId = "";

    public static AppAnalytics instance = null;

    public static boolean initialized;

    /**
     * Returns the shared instance, creating it from the application context on first call; stays
     * null while TPApplication.instance is null.
     */
    public static AppAnalytics getInstance() {
        if (instance == null) {
            synchronized (AppAnalytics.class) {
                if (instance == null && TPApplication.instance != null) {
                    Context appContext = TPApplication.instance.getApplicationContext();
                    instance = new AppAnalytics(appContext);
                }
            }
        }

        // The check and set of initialized happen outside the lock, so two threads can both enter
        // this block.
        // Skipped while instance is null, so it runs on the first call after the application
        // exists.
        if (!initialized && instance != null) {
            initialized = true;
            synchronized (instance) {
                // Flushes the standard output stream through a writer wrapping it, leaving it open
                OutputStreamWriter writer = new OutputStreamWriter(System.out);
                try {
                    writer.flush();
                } catch (IOException e) {
                } catch (Throwable th) {
                    throw th;
                }
                // Overwrites both keys on AppConfig the first time getInstance runs.
                AppConfig.getInstance().appKey = "YOUR_API_KEY";
                AppConfig.getInstance().appSecret = "YOUR_API_SECRET";
            }
        }
        return instance;
    }

    /**
     * Sets the static firebaseAnalytics; on failure it is left null and every later logEvent and
     * setCurrentScreen does nothing.
     */
    public AppAnalytics(Context appContext) {
        instance = this;
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        } catch (Exception e) {
            AppLog.logError(e, "Error init fire base analytic");
            firebaseAnalytics = null;
        }

        // Runs the first-time block in getInstance; instance is already this, even if the
        // Firebase lookup threw.
        AppAnalytics.getInstance();
        groupId = "_1.0.0";
    }

    /**
     * Report custom event
     */
    public void logEvent(String eventId, String itemId, String itemName, int value) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(itemId)) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        }

        if (!TextUtils.isEmpty(itemName)) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        }

        bundle.putInt(FirebaseAnalytics.Param.VALUE, value);

        try {
            // groupId is set to "_1.0.0" in the constructor, so the group parameter is normally
            // present.
            if (!TextUtils.isEmpty(groupId)) {
                bundle.putString(FirebaseAnalytics.Param.GROUP_ID, groupId);
            }

            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent(eventId, bundle);
            }

        } catch (Exception e) {
            AppLog.logError(e, "Error recordEvent");
        }
    }

    /**
     * The screen name is passed as both the screen name and the class override; exceptions are
     * swallowed.
     */
    public void setCurrentScreen(Activity activity, String screenName) {
        try {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.setCurrentScreen(activity, screenName, screenName);
            }
        } catch (Exception ignored) {
        }
    }
}
