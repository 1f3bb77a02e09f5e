/*
 * Turns scheduled calendar jobs into event notifications. A job flagged "ntfJob" has its event
 * JSON parsed on a thread-pool task. The event is posted as a notification that dismisses itself
 * when tapped. Back on the main thread the task cancels that event's job, removes its entry from
 * the stored "storageNotifies" set and, from M, asks NotificationScheduler for the next one. Any
 * other job only triggers scheduling. The static badge counter and the "lastIdNotify" setting
 * persist from one job to the next.
 */
package com.tormevel.christian.calendar.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.tormevel.christian.calendar.MainActivity;
import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Notify;
import com.google.gson.Gson;

import app.calendar.core.AppConfig;
import app.analytics.AppAnalytics;
import app.calendar.net.UrlCache;
import app.support.util.AppLog;
import app.support.util.Constants;
import app.support.util.SettingsManager;


import me.leolin.shortcutbadger.ShortcutBadger;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

public class NotificationJobService extends JobService {
    /**
     * Counts notifications posted through showNotification since the process started; each call
     * adds one and pushes the total to the launcher badge, and nothing in this class resets it.
     */
    public static int notificationCount = 0;

    /**
     * Runs on the task's pool thread and is synchronized on the class, so concurrent tasks update
     * the counter and post one at a time. The title is the event's origin time formatted by
     * Constants.DATE_FORMAT, then " - " and its description; the expanded body is its name.
     */
    public static synchronized void showNotification(NotificationJobService ntfService, Context context, Notify notify) {
        Objects.requireNonNull(ntfService);
        final Calendar currentDate = Calendar.getInstance(TimeZone.getDefault());

        notificationCount++;
        ShortcutBadger.applyCount(context.getApplicationContext(), notificationCount);

        final StringBuilder title = new StringBuilder();
        final StringBuilder content = new StringBuilder();
        title.append(Constants.DATE_FORMAT.format(notify.getTimeOrigin())).append(" - ").append(notify.getDescription());
        content.append(notify.getName());

        // The date handed to MainActivity is the current moment plus one day, not the event's own
        // time.
        currentDate.add(Calendar.DATE, 1);
        final Intent intentActivity = new Intent(context, MainActivity.class);
        intentActivity.putExtra("keyDateEvent", currentDate);
        // The request code is the hash of the current millisecond count as text, so PendingIntents
        // made at different moments usually differ and do not overwrite each other's extras.
        int notificationRequestCode = (String.valueOf(System.currentTimeMillis())).hashCode();
        final PendingIntent contentIntent = PendingIntent.getActivity(context, notificationRequestCode, intentActivity, 0);
        // From O a channel id is required; older versions use the constructor without one.
        final Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, "christian_notify_channel")
                .setContentTitle(title)
                : new Notification.Builder(context)
                .setContentTitle(title);
        builder.setStyle(new Notification.BigTextStyle().bigText(content.toString()))
                .setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.message_icon))
                .setSmallIcon(R.drawable.ic_notify);
        final Notification notification = builder.build();

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A fresh time-based id is taken, so each notification normally appears beside earlier
        // ones instead of replacing them.
        notificationRequestCode = (String.valueOf(System.currentTimeMillis())).hashCode();
        notificationManager.notify(notificationRequestCode, notification);

        // AlarmNotification.onReceive compares the event it picks against this stored id and stops
        // if they match, so the same event is not announced twice.
        SettingsManager.getInstance().putValue("lastIdNotify", notify.getId());
        UrlCache.getInstance().entries.clear();
        Objects.requireNonNull(AppConfig.getInstance());
        System.gc();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        AppLog.logInfo("onStartJob " + params.getJobId());
        // Jobs flagged "ntfJob" carry the event as JSON in "ntfJobInfo"; any other job goes
        // straight to NotificationScheduler.scheduleNotify.
        if (params.getExtras().getBoolean("ntfJob")) {
            String ntfJsonData = params.getExtras().getString("ntfJobInfo");
            // The task parses the JSON off the main thread and calls jobFinished from
            // onPostExecute.
            new NotificationSendTask(this, getApplicationContext(), params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ntfJsonData);
        } else {
            NotificationScheduler.scheduleNotify(getApplicationContext());
            jobFinished(params, false);
        }

        // Returning true keeps the job open while the task runs; the task calls jobFinished when
        // it is done.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        AppLog.logInfo("onStopJob " + params.getJobId());
        // Returning true asks the system to reschedule a job stopped before it finished.
        return true;
    }


    /**
     * The context is held weakly so a pending task does not keep it alive; the service and
     * parameters are kept because jobFinished needs them at the end.
     */
    public static class NotificationSendTask extends AsyncTask<String, Void, Notify> {
        public WeakReference<Context> contextRef;
        public NotificationJobService service;
        public JobParameters params;

        public NotificationSendTask(NotificationJobService ntfService, Context context, JobParameters params) {
            contextRef = new WeakReference<>(context);
            service = ntfService;
            this.params = params;
        }

        @Override
        public Notify doInBackground(String... eventJsons) {
            try {
                final Context context = contextRef.get();
                if (context != null) {
                    String json = eventJsons[0];
                    final Notify notify = (new Gson()).fromJson(json, Notify.getGsonType());
                    showNotification(service, context, notify);
                    return notify;
                }
            } catch (Exception e) {
                AppLog.logError(e, "Failed to send notification");
            }
            return null;
        }

        @Override
        public void onPostExecute(Notify notify) {
            super.onPostExecute(notify);
            if (notify != null && contextRef.get() != null) {
                final Context context = contextRef.get();
                final String eventId = notify.getId();
                final int currentApiVersion = Build.VERSION.SDK_INT;
                AppLog.logInfo("processAfterSent rm: " + eventId);
                try {
                    AppLog.logInfo("cancelJob jobId: " + eventId);
                    // Job ids equal the event id parsed as an int; a non-numeric id throws here
                    // and is only logged, leaving that job scheduled. Below M no job is cancelled.
                    if (currentApiVersion >= Build.VERSION_CODES.M) {
                        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
                        jobScheduler.cancel(Integer.valueOf(eventId));
                    }
                } catch (Exception ex) {
                    AppLog.logError(ex, "Error cancel Job");
                }

                try {
                    SettingsManager settings = SettingsManager.getInstance();
                    Set<String> storageNotifies = settings.getStringSet("storageNotifies");
                    for (String item : storageNotifies) {
                        // Matches the stored entry's own id; only the first match is removed.
                        if (eventId.equals(new Gson().fromJson(item, Notify.class).getId())) {
                            storageNotifies.remove(item);
                            break;
                        }
                    }
                    // Written back with commit, so the removal is on disk before the next event is
                    // scheduled below.
                    settings.preferences.edit()
                            .putStringSet("storageNotifies", storageNotifies)
                            .commit();
                } catch (Exception ex) {
                    AppLog.logError(ex, "Error processAfterSend");
                }

                if (currentApiVersion >= Build.VERSION_CODES.M)
                    NotificationScheduler.scheduleNotify(context);
                AppAnalytics.getInstance().logEvent("Received", "", "", 1);
            }
            // Reached for null results too, so every completed task closes its job without asking
            // for a reschedule.
            service.jobFinished(params, false);
        }
    }

}
