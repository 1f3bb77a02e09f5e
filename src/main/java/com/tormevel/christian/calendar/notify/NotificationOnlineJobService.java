/*
 * Job service with no behaviour of its own: it accepts started jobs and ignores download
 * callbacks.
 */
package com.tormevel.christian.calendar.notify;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.async.job.RequestType;
import app.async.job.DownloadCallback;

public class NotificationOnlineJobService extends JobService implements DownloadCallback {

    @Override
    public void onCompleted(RequestType requestType, Object arg) {
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // True tells the system the job is still running.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to reschedule a stopped job.
        return false;
    }
}
