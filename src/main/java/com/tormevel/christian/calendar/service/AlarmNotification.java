/*
 * Shows a reminder for an upcoming calendar event when a repeating alarm broadcast arrives.
 * onReceive holds a partial wake lock while it reads the event list stored under
 * "storageAllEventPrimary" and keeps the last entry falling within the due window in the static
 * nextNotify. It returns early if nothing qualifies or that id was already shown. For the
 * "notifies" action with a network, CreateNotificationTask calls createNotification on a pool
 * thread. That method posts only in the late afternoon, updates the badge and records the shown
 * id.
 */
package com.tormevel.christian.calendar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.tormevel.christian.calendar.MainActivity;
import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Notify;

import app.calendar.core.AppConfig;
import app.calendar.net.UrlCache;
import app.support.util.AppLog;
import app.support.util.CollectionUtils;
import app.support.util.Constants;
import app.support.util.NetworkState;
import app.support.util.SettingsManager;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

import me.leolin.shortcutbadger.ShortcutBadger;

public class AlarmNotification extends BroadcastReceiver {
    /**
     * Badge count for notifications posted here, separate from NotificationJobService's counter
     * and never reset in this class.
     */
    public static int alarmNotificationCount = 0;
    /**
     * Static and never cleared in this class, so an event chosen by an earlier broadcast stays set
     * when the current list yields no match.
     */
    public static Notify nextNotify;

    public CreateNotificationTask notifyTask;
    /**
     * One hour in milliseconds; NotifyService multiplies it by four for its alarm period.
     */
    public long repeatIntervalMillis = 3_600_000L;

    public static void createNotification(Context context) {
        AppLog.logInfo("createNotification");

        Calendar currentDate = Calendar.getInstance(TimeZone.getDefault());
        int hour = currentDate.get(Calendar.HOUR_OF_DAY);
        // Only local hours 16 to 19 pass, so at 15:59 or 20:00 nothing is shown; nothing is shown
        // either until an event has been picked.
        if (!(hour >= 16 && hour < 20 && nextNotify != null))
            return;

        alarmNotificationCount++;
        ShortcutBadger.applyCount(context.getApplicationContext(), alarmNotificationCount);

        final StringBuilder title = new StringBuilder();
        final StringBuilder content = new StringBuilder();
        title.append(Constants.DATE_FORMAT.format(nextNotify.getTimeOrigin())).append(" - ").append(nextNotify.getDescription());
        content.append(nextNotify.getName());
        AppLog.logInfo("title %s \n sbuider  %s", title, content);

        // MainActivity receives tomorrow's date, not the event's time.
        currentDate.add(Calendar.DATE, 1);
        final Intent intentActivity = new Intent(context, MainActivity.class);
        intentActivity.putExtra("keyDateEvent", currentDate);
        // Time-based request codes usually keep each PendingIntent distinct.
        int notificationRequestCode = (String.valueOf(System.currentTimeMillis())).hashCode();
        final PendingIntent contentIntent = PendingIntent.getActivity(context, notificationRequestCode, intentActivity, 0);
        final Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setStyle(new Notification.BigTextStyle().bigText(content.toString()))
                .setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.message_icon))
                .setSmallIcon(R.drawable.ic_notify);
        final Notification notification = builder.build();

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationRequestCode = (String.valueOf(System.currentTimeMillis())).hashCode();
        // The time-based id lets each notification stand beside earlier ones rather than replace
        // them.
        notificationManager.notify(notificationRequestCode, notification);

        // Recording this id makes onReceive return early for the same event on later alarms.
        SettingsManager.getInstance().putValue("lastIdNotify", nextNotify.getId());
        UrlCache.getInstance().entries.clear();
        Objects.requireNonNull(AppConfig.getInstance());
        System.gc();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //Acquire the lock
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU awake while settings are read; it is released on
        // each return path below.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "app:com.tormevel.christian.calendar");
        wl.acquire();

        String eventsStr = SettingsManager.getInstance().preferences.getString("storageAllEventPrimary", "");
        if (!CollectionUtils.isEmpty(eventsStr)) {
            // Entries are split on ";" and fields on ","; fields 0 to 3 are id, name, description
            // and event time in milliseconds, and entries with fewer than five fields are ignored.
            for (String event : eventsStr.split(";")) {
                String[] eventFields = event.split(",");
                if (eventFields.length >= 5) {
                    // An entry with a non-numeric time is skipped, as the job scheduler does.
                    long eventDate;
                    try {
                        eventDate = Long.parseLong(eventFields[3]);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // one day plus seven hours from now, compared in minutes
                    long dueLimit = System.currentTimeMillis() + 24 * 60 * 60 * 1_000L + 7 * 3_600 * 1_000L;
                    // Minutes by which the event precedes the limit. Example: an event 30 hours
                    // ahead gives 31 h − 30 h = 60 minutes and is kept with start 60. One 32 hours
                    // ahead goes negative, is clamped to 0 and skipped; so is one under a minute
                    // inside the limit, since integer division yields 0.
                    long deltaTime = (dueLimit - eventDate) / 60000;
                    if (deltaTime <= 0) deltaTime = 0;
                    if (deltaTime > 0) {
                        // Each qualifying entry replaces the previous one, so the last one in the
                        // string wins, not the earliest.
                        nextNotify = new Notify();
                        nextNotify.setId(eventFields[0])
                                .setName(eventFields[1])
                                .setDescription(eventFields[2])
                                .setStart(deltaTime)
                                .setTimeOrigin(Long.valueOf(eventFields[3]));
                    }
                }
            }
        }

        if (nextNotify == null) {
            AppLog.logInfo("notify is NULL");
            wl.release();
            return;
        }

        AppLog.logInfo("notify " + nextNotify);
        String lastIdNotify = SettingsManager.getInstance().preferences.getString("lastIdNotify", "");
        if (lastIdNotify.equals(nextNotify.getId())) {
            AppLog.logInfo("notify has been send");
            wl.release();
            return;
        }

        String actionType = intent.getStringExtra("ActionType");
        if ("notifies".equals(actionType)) {
            // Cancels a task still held by this receiver instance before starting another.
            if (notifyTask != null) try {
                notifyTask.cancel(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Without a network nothing is attempted for this alarm.
            if (NetworkState.isNetworkAvailable(context)) {
                notifyTask = new CreateNotificationTask(context);
                notifyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        wl.release();
    }


    public static class CreateNotificationTask extends AsyncTask<String, Void, Boolean> {
        public WeakReference<Context> contextRef;

        public CreateNotificationTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                final Context context = contextRef.get();
                if (context != null) {
                    createNotification(context);
                }
            } catch (Exception e) {
                AppLog.logError(e, "Failed to send notification");
            }
            return Boolean.TRUE;
        }
    }


}
