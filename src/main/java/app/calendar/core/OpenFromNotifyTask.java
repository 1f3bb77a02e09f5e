/*
 * Runnable that, given a notification date, selects that day in the home fragment and logs an
 * OpenFromNotify analytics event. A null date makes run do nothing.
 */
package app.calendar.core;

import app.analytics.AppAnalytics;

import com.tormevel.christian.calendar.ui.fragment.home.HomeFragment;

import java.util.Calendar;

public final class OpenFromNotifyTask implements Runnable {
    public final Calendar notifyDate;

    public OpenFromNotifyTask(Calendar notifyDate) {
        this.notifyDate = notifyDate;
    }

    @Override
    public final void run() {
        if (notifyDate != null) {
            HomeFragment.instance.selectDay(notifyDate);
            AppAnalytics.getInstance().logEvent("OpenFromNotify", "", "", 1);
        }
    }
}
