/*
 * Hosts the main screen. On setup it records the first and last open times and the current day in
 * settings, and on a first run it saves the device's default ringtone, notification and alarm
 * sounds. It then shows the home fragment as the base of a back stack, and showFragment pushes
 * further screens onto that stack. Twenty seconds after setup it writes the upcoming primary
 * events into one settings string, then starts NotifyService or schedules notifications, depending
 * on the platform level. Back presses go to the top fragment first, and a CLOSE_WAIT intent sent
 * through sendBroadcast decides whether a rate or exit prompt appears at the last back stack
 * entry.
 */
package com.tormevel.christian.calendar;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.calendar.core.AppConfig;
import app.calendar.core.OpenFromNotifyTask;
import app.database.AppDatabase;
import app.database.dao.EventCalendarDao;
import app.calendar.player.AudioPlayer;
import app.ui.rate.BaseRateActivity;
import app.ui.rate.VersionCheckTimer;
import app.support.util.AppLog;
import app.support.util.CollectionUtils;
import app.support.util.Constants;
import app.support.util.SettingsManager;

import com.tormevel.christian.calendar.dialogs.DialogExitActivity;
import com.tormevel.christian.calendar.model.EventCalendar;
import com.tormevel.christian.calendar.notify.NotificationScheduler;
import com.tormevel.christian.calendar.service.NotifyService;
import com.tormevel.christian.calendar.ui.base.BaseFragment;
import com.tormevel.christian.calendar.ui.fragment.fragmentmonth.MonthCalendarFragment;
import com.tormevel.christian.calendar.ui.fragment.home.HomeFragment;

import rating.store.util.RaterConfig;
import rating.store.util.StoreLauncher;

import java.util.Calendar;
import java.util.List;

public class MainActivity extends BaseRateActivity {


    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);

        try {
            SettingsManager settingsManager = SettingsManager.getInstance();
            // The sound capture runs only while FirstOpenTime is unset, so this block must stay
            // before the next one, which sets it; swapping them would skip the capture on the
            // first run.
            if (settingsManager.getLong("FirstOpenTime", 0L) <= 0) {
                Uri defaultUri;
                // Each of the three sound types is stored only when the system returns a URI, so a
                // null leaves that key unwritten.
                defaultUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                        RingtoneManager.TYPE_RINGTONE);
                if (defaultUri != null) {
                    settingsManager.putValue("defaultRingtoneURI", defaultUri.toString());
                }
                defaultUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                        RingtoneManager.TYPE_NOTIFICATION);
                if (defaultUri != null) {
                    settingsManager.putValue("defaultNotificationURI", defaultUri.toString());
                }
                defaultUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                        RingtoneManager.TYPE_ALARM);
                if (defaultUri != null) {
                    settingsManager.putValue("defaultAlarmURI", defaultUri.toString());
                }
            }
        } catch (Exception e) {
            // ignore
        }

        try {
            SettingsManager settingsManager = SettingsManager.getInstance();

            if (settingsManager.getLong("FirstOpenTime", 0L) <= 0) {
               settingsManager.putValue("FirstOpenTime",
                        System.currentTimeMillis());
            }

            // Unlike FirstOpenTime, LastOpenTime is overwritten on every setup.
            settingsManager.putValue("LastOpenTime", System.currentTimeMillis());

            Calendar today = Calendar.getInstance();
            String todayStr = Constants.SHORT_DATE_FORMAT.format(today.getTime());
            // When the stored TODAY string differs from today's short date, including when none is
            // stored yet, the ringtone counter is reset to 1 in memory and in settings, so it
            // restarts once per day.
            if (!todayStr.equals(settingsManager.getString("TODAY", ""))) {
                settingsManager.putValue("TODAY", todayStr);
                CollectionUtils.ringtoneSetCounter = 1;
                SettingsManager.getInstance().putValue("set_ringtone_counter", CollectionUtils.ringtoneSetCounter);
            }

            new VersionCheckTimer(this, 5000, 5000).start();
        } catch (Exception e) {
            // Errors in this block are only logged, so the timer and the home fragment below are
            // still set up.
            AppLog.logError(e, "persistOpenDate error");
        }


        // Duration and interval are both 20000 ms, so onTick does no work and onFinish runs once,
        // about twenty seconds after setup.
        new CountDownTimer(20000, 20000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                SettingsManager settingsManager = SettingsManager.getInstance();
                StringBuilder storedEvents = new StringBuilder();
                EventCalendarDao calendarDao = AppDatabase.calendarDao;
                Calendar today = Calendar.getInstance();

                String fromDate = Constants.COMPACT_DATE_FORMAT.format(today.getTime());
                // The upper bound is the text "0101" followed by next year, so for a year Y it is
                // "0101" plus Y+1, while fromDate comes from COMPACT_DATE_FORMAT.
                String toDate = "0101" + (today.get(Calendar.YEAR) + 1);
                AppLog.logInfo("buildOfflineNotification from %s  --- to %s", fromDate, toDate);
                List<EventCalendar> primaryEvents =
                        calendarDao.getPrimaryEventsBetween(fromDate, toDate);
                // An empty or null result still stores an empty string below, which replaces any
                // earlier list.
                if (!CollectionUtils.isEmpty(primaryEvents)) {
                    for (EventCalendar event : primaryEvents) {
                        // Events are separated by ';' and fields by ','; in a name or description
                        // a ';' (a line break on the day page) becomes one and a ',' a dash.
                        if (storedEvents.length() > 0) {
                            // The separator goes only between events, so the string has no leading
                            // or trailing ';'.
                            storedEvents.append(";");
                        }
                        storedEvents.append(event.getId());
                        storedEvents.append(",");
                        // String.valueOf turns a null name into the text "null" rather than
                        // throwing, and a name "A;B,C" is stored as "A\nB -C".
                        storedEvents.append(String.valueOf(event.getName()).replace(";", "\n").replace(",", " -"));
                        storedEvents.append(",");
                        storedEvents.append(String.valueOf(event.getDescription()).replace(";", "\n").replace(",", " -"));
                        storedEvents.append(",");
                        // Start and end are appended as returned, without the replacements applied
                        // to the text fields.
                        storedEvents.append(event.getStart());
                        storedEvents.append(",");
                        storedEvents.append(event.getEnd());


                    }
                }
                settingsManager.putValue("storageAllEventPrimary", storedEvents.toString());
                // Below Android M the activity starts NotifyService itself unless the
                // running-service list already holds it; from M on, NotificationScheduler is used
                // instead.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    boolean isRunning = false;
                    // Integer.MAX_VALUE asks for as many running services as the system will
                    // report.
                    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                        if (NotifyService.class.getName().equals(service.service.getClassName())) {
                            isRunning = true;
                            break;
                        }
                    }
                    if (!isRunning) {
                        Intent intent = new Intent(MainActivity.this, NotifyService.class);
                        startService(intent);
                    }
                } else
                    NotificationScheduler.scheduleNotify(getApplicationContext());
            }
        }.start();
        HomeFragment fragment = new HomeFragment();
        // replace the content with the home fragment and put it on the back stack
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.container_content, fragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
        // The extra may be absent, in which case null is handed to the task; the 200 ms delay
        // posts the task after the committed transaction, which the main thread runs first.
        Calendar dateEvent = (Calendar)getIntent().getSerializableExtra("keyDateEvent");

        (new Handler()).postDelayed(new OpenFromNotifyTask(dateEvent), 200);
    }


    /**
     * Unlike setupViews, this adds instead of replacing, so earlier screens stay beneath, and the
     * new fragment becomes the last one in getFragments, which onBackPressed treats as current. A
     * null bundle leaves the fragment's arguments as they were.
     */
    public void showFragment(Fragment fragment, Bundle bundle) {
        // add the fragment above the content with slide animations and put it on the back stack
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Only enter and exit animations are set; the pop animations are 0, so going back has no
        // animation.
        transaction.setCustomAnimations(R.anim.anin_show_right_fragment, R.anim.anin_hide_left_fragment, 0, 0);
        transaction.add(R.id.container_content, fragment, null);
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // With no fragments, control goes straight to the back stack check.
        if (fragmentList.size() > 0) {
            Fragment currentFragment = fragmentList.get(fragmentList.size() - 1);
            // Back presses are swallowed when the current fragment, or the home fragment behind
            // the month view, handles them.
            if (currentFragment instanceof MonthCalendarFragment && HomeFragment.instance.handleBackPress()) {
                return;
            }
            if (((BaseFragment) currentFragment).handleBackPress()) {
                return;
            }
        }
        // With only the home entry left, back never pops it: it either shows a prompt or, when
        // exitPromptOnBack is false, does nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (AppConfig.getInstance().exitPromptOnBack) {
                // The flag is cleared before the prompt, so each CLOSE_WAIT that arms it allows at
                // most one prompt.
                AppConfig.getInstance().exitPromptOnBack = false;
                RaterConfig config = new RaterConfig();
                config.activity = this;
                SettingsManager prefs = SettingsManager.getInstance();

                // FirstOpen stays true until the first onDestroy, so the first session shows the
                // store prompt; later sessions show the exit dialog unless dontshowagain is set,
                // in which case the store prompt shows again.
                if (prefs.getBoolean("FirstOpen", true)) {
                    StoreLauncher rater;
                    synchronized (StoreLauncher.class) {
                        rater = new StoreLauncher(config);
                    }
                    rater.show();
                } else {
                    if (!prefs.getBoolean("dontshowagain", false)) {
                        startActivity(new Intent(this, DialogExitActivity.class));
                    } else {
                        StoreLauncher rater;
                        synchronized (StoreLauncher.class) {
                            rater = new StoreLauncher(config);
                        }
                        rater.show();
                    }
                }
            }
        } else super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Ending the session moves later back prompts off the first-session path, and the one-shot
        // prompt flags in AppConfig and the application are reset.
        SettingsManager.getInstance().putValue("FirstOpen", Boolean.FALSE);
        AppConfig.getInstance().exitPromptOnBack = false;
        TPApplication.instance.ratePromptScheduled = false;
        TPApplication.instance.shareDialogScheduled = false;
        AppConfig.getInstance().clear();
        super.onDestroy();

    }

    /**
     * CLOSE_WAIT intents are consumed here and never broadcast; their showRater extra, false when
     * absent, arms or disarms the back prompt.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        if ("CLOSE_WAIT".equals(intent.getAction())) {
            boolean showRate = intent.getBooleanExtra("showRater", false);
            AppConfig.getInstance().exitPromptOnBack = showRate;
        } else {
            super.sendBroadcast(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground.
        if (AudioPlayer.getInstance().isPlaying())
            AudioPlayer.getInstance().stop();
    }
}
