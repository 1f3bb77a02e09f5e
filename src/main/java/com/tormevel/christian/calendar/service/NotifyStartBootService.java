/*
 * Makes sure the settings singleton exists, then starts notification handling by the route the API
 * level selects.
 */
package com.tormevel.christian.calendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tormevel.christian.calendar.notify.NotificationScheduler;

import app.support.util.AppLog;
import app.support.util.SettingsManager;

/**
 * Boot receiver: before M it starts NotifyService; from M it calls NotificationScheduler.scheduleNotify instead.
 */
public class NotifyStartBootService extends BroadcastReceiver {
    /**
     * Both boot action names, lowercased and joined by a space; matching is a substring check
     * against this string.
     */
    public final String bootActions = (Intent.ACTION_BOOT_COMPLETED + " " + "android.intent.action.QUICKBOOT_POWERON").toLowerCase();
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // Creates the settings singleton from the application context when none exists yet.
        if (SettingsManager.getInstance() == null)
            SettingsManager.createInstance(context.getApplicationContext());

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // String.valueOf turns a null action into "null", which matches neither name, so
                // no service is started.
                String action = String.valueOf(intent.getAction()).toLowerCase();
                if (bootActions.contains(action)) {
                    this.context.startService(new Intent(this.context, NotifyService.class));
                }
            } else
                NotificationScheduler.scheduleNotify(context);
        } catch (Exception e) {
            AppLog.logError(e, "NotifyStartBootService.onReceive()");
        }
    }

}
