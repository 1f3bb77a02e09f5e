/*
 * Arms a repeating wake-up alarm that broadcasts the "notifies" action to AlarmNotification, first
 * two minutes after start and then every four hours.
 */
package com.tormevel.christian.calendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.support.util.AppLog;

import java.util.Objects;

public class NotifyService extends Service {
    public AlarmNotification alarmNotification;

    public NotifyService() {
        this.alarmNotification = new AlarmNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Objects.requireNonNull(alarmNotification);
            Intent alarmIntent = new Intent(this, AlarmNotification.class);
            alarmIntent.putExtra("ActionType", "notifies");

            // Request code 0 with the same intent yields the same PendingIntent each time, so a
            // later start replaces the alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            // Period is 3,600,000 ms × 4 = 14,400,000 ms, four hours.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 120_000L,
                    alarmNotification.repeatIntervalMillis * 4, pendingIntent);
        } catch (Exception ex) {
            AppLog.logError(ex, "Error start NotifyService");
        }
        // From M the system does not recreate the service after killing it; earlier versions ask
        // to be restarted.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? START_NOT_STICKY : START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; the service works only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
