package com.tormevel.christian.calendar.notify;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.text.format.DateUtils;

import com.tormevel.christian.calendar.model.Notify;

import app.support.util.AppLog;
import app.support.util.CollectionUtils;
import app.support.util.SettingsManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * The app's notification scheduler from Android M on, where NotificationJobService jobs take the
 * place of NotifyService's alarm.
 */
public class NotificationScheduler {

    /**
     * Schedules a NotificationJobService job for the next coming primary event stored in
     * "storageAllEventPrimary" (id,name,description,start ms,end per event, events split by ';'),
     * skipping the one last notified. The event id is the job id; an id that is not a number
     * (e.g. "offline-10") gets its hash code instead. As on the alarm path, the event is due from
     * 31 hours before its start, and is posted between 16:00 and 20:00 local time. The job carries
     * "ntfJob" and the event as JSON in "ntfJobInfo"; that JSON alone is kept in "storageNotifies",
     * and any other event job still scheduled is cancelled. A refresh job without extras runs this
     * again four hours later.
     */
    public static void scheduleNotify(Context context) {
        try {
            SettingsManager settings = SettingsManager.getInstance();
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName jobService = new ComponentName(context, NotificationJobService.class);
            // One instant is used for every latency below, so the minimum latency and the deadline
            // measure from the same point.
            long now = System.currentTimeMillis();

            String lastIdNotify = settings.preferences.getString("lastIdNotify", "");
            String eventsStr = settings.preferences.getString("storageAllEventPrimary", "");
            Notify next = null;
            if (!CollectionUtils.isEmpty(eventsStr)) {
                // split drops trailing empty pieces, so "a,b,c,1,2;" yields one event.
                for (String event : eventsStr.split(";")) {
                    // Fields are split on commas, so a name or description must contain none.
                    // Fewer than five fields skips the event; fields past the fifth are ignored.
                    String[] eventFields = event.split(",");
                    if (eventFields.length < 5 || eventFields[0].equals(lastIdNotify)) {
                        continue;
                    }
                    try {
                        // A start that is not a number skips only that event.
                        long eventDate = Long.parseLong(eventFields[3]);
                        // The coming event that starts first.
                        if (eventDate > now && (next == null || eventDate < next.getTimeOrigin())) {
                            next = new Notify().setId(eventFields[0])
                                    .setName(eventFields[1])
                                    .setDescription(eventFields[2])
                                    .setStart(eventDate)
                                    .setTimeOrigin(eventDate);
                        }
                    } catch (NumberFormatException e) {
                        AppLog.logInfo("scheduleNotify skips " + event);
                    }
                }
            }

            // With no coming event the id stays 0, and no event job is scheduled.
            int jobId = 0;
            if (next != null) {
                try {
                    // A numeric id is used as is; any other id is hashed, so it may collide with
                    // another id.
                    jobId = Integer.parseInt(next.getId());
                } catch (NumberFormatException e) {
                    jobId = next.getId().hashCode();
                }
            }
            // An event job scheduled before for another event, or one already posted whose id the
            // job service could not cancel, is cancelled; the next event's own job is replaced below.
            for (JobInfo job : jobScheduler.getAllPendingJobs()) {
                // JobInfo.getExtras is never null, and the refresh job lacks "ntfJob", so that job
                // is never cancelled here. With no coming event, every event job is cancelled.
                if (job.getExtras().getBoolean("ntfJob") && (next == null || job.getId() != jobId)) {
                    jobScheduler.cancel(job.getId());
                }
            }

            // Rebuilt on every run, so it holds at most the one scheduled event, and it is empty
            // when none is scheduled.
            Set<String> storageNotifies = new HashSet<>();
            if (next != null) {
                String ntfJobInfo = next.toString();
                Calendar postAt = Calendar.getInstance(TimeZone.getDefault());
                // Due 31 hours before the start, but never before now. Worked: a Monday 03:00
                // start is due Saturday 20:00, which moves to Sunday 16:00; a Sunday 18:00 start
                // is due Saturday 11:00, which moves to Saturday 16:00.
                postAt.setTimeInMillis(Math.max(now, next.getTimeOrigin() - 31 * DateUtils.HOUR_IN_MILLIS));
                int hour = postAt.get(Calendar.HOUR_OF_DAY);
                // A due time within 16:00 to 20:00 keeps its exact minute, for example 17:30.
                if (hour < 16 || hour >= 20) {
                    if (hour >= 20) {
                        // Past 20:00 goes to the next day; before 16:00 stays on the same day.
                        // Either way postAt is never before now.
                        postAt.add(Calendar.DATE, 1);
                    }
                    postAt.set(Calendar.HOUR_OF_DAY, 16);
                    postAt.set(Calendar.MINUTE, 0);
                    postAt.set(Calendar.SECOND, 0);
                    postAt.set(Calendar.MILLISECOND, 0);
                }
                Calendar windowEnd = (Calendar) postAt.clone();
                // The deadline is 20:00 on the day of postAt. postAt is always earlier than 20:00,
                // so the deadline always falls after the minimum latency.
                windowEnd.set(Calendar.HOUR_OF_DAY, 20);
                windowEnd.set(Calendar.MINUTE, 0);
                windowEnd.set(Calendar.SECOND, 0);
                windowEnd.set(Calendar.MILLISECOND, 0);

                PersistableBundle extras = new PersistableBundle();
                extras.putBoolean("ntfJob", true);
                extras.putString("ntfJobInfo", ntfJobInfo);
                // Scheduling an id that is already pending replaces that job, so the next event
                // has only one job.
                jobScheduler.schedule(new JobInfo.Builder(jobId, jobService)
                        .setMinimumLatency(postAt.getTimeInMillis() - now)
                        .setOverrideDeadline(windowEnd.getTimeInMillis() - now)
                        .setExtras(extras)
                        .build());
                storageNotifies.add(ntfJobInfo);
                AppLog.logInfo("scheduleNotify " + next.getId() + " at " + postAt.getTime());
            }

            // commit writes synchronously before the refresh job is scheduled. That job uses
            // Integer.MAX_VALUE as its id, so each run replaces the previous refresh job, leaving
            // one pending.
            settings.preferences.edit().putStringSet("storageNotifies", storageNotifies).commit();

            // The refresh job: no extras, so NotificationJobService only runs this again.
            jobScheduler.schedule(new JobInfo.Builder(Integer.MAX_VALUE, jobService)
                    .setMinimumLatency(4 * DateUtils.HOUR_IN_MILLIS)
                    .build());
        } catch (Exception e) {
            // Any failure is only logged, and the steps after the failure point do not run.
            AppLog.logError(e, "scheduleNotify");
        }
    }
}
