package com.tormevel.christian.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Process;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.dialogs.DialogContactPermissionConfirm;
import com.tormevel.christian.calendar.dialogs.DialogExitActivity;
import com.tormevel.christian.calendar.dialogs.DialogPermissionConfirm;
import com.tormevel.christian.calendar.dialogs.DialogRequireInternet;
import com.tormevel.christian.calendar.dialogs.rate.RatingBar;
import com.tormevel.christian.calendar.ui.common.view.shareapp.DialogShareApp;
import com.tormevel.christian.calendar.ui.fragment.home.HomeFragment;

import com.google.android.gms.common.api.ApiException;

import app.calendar.core.AppConfig;
import app.location.home.LastLocationSuccessListener;
import app.location.home.LocationSearchController;
import app.support.util.Constants;
import app.support.util.SettingsManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import stubs.ContentServer;
import timber.log.Timber;

/** The app shell on the stand-in's data: back and exit, rate, update, share, permissions, church, policy. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * One server serves the whole class. Its feedback log keeps growing across tests.
     */
    private static ContentServer server;
    /**
     * This is how much of the server's feedback list has already been handed out by newFeedback.
     */
    private static int feedbackSeen;

    @BeforeClass
    public static void startServer() {
        server = StandIn.start(new File("target/stand-in/shell"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test is a new process: the app's process-wide settings start afresh. */
    @Before
    public void newProcess() {
        // The next boot builds AppConfig afresh, as a new process would.
        AppConfig.sharedInstance = null;
    }

    @After
    public void finishJobs() throws InterruptedException {
        // Settling before taking the feedback keeps what this test's jobs send from showing up in
        // the next test's newFeedback.
        settle();
        newFeedback();
    }

    /** awaitJobs, also until the app's AsyncTasks (feedback, notifications) are done. */
    static void settle() throws InterruptedException {
        // AsyncTask's pool is separate from the job pool that awaitJobs watches. Work in one pool
        // can queue work in the other, so both are drained in turns until neither has anything
        // left.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            StandIn.awaitJobs();
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
        // This runs the main-looper results posted by the last AsyncTask to finish.
        StandIn.awaitJobs();
    }

    static MainActivity boot() throws InterruptedException {
        // setup takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    static void click(Dialog dialog, int id) throws InterruptedException {
        dialog.findViewById(id).performClick();
        settle();
    }

    /** The feedback the server received since the last call. */
    static List<String> newFeedback() {
        List<String> all = server.received("feedback");
        // subList is a view of the server's list. It assumes the list only grows, since a list
        // shorter than feedbackSeen would make subList throw.
        List<String> fresh = all.subList(feedbackSeen, all.size());
        feedbackSeen = all.size();
        return fresh;
    }

    /** The result of the activity the app started last for one, handed back as the system would. */
    static void answer(MainActivity activity, int result) throws InterruptedException {
        ShadowActivity host = shadowOf(activity);
        // peek leaves the start in Robolectric's list. It returns null when nothing was started
        // for a result, and the call then throws.
        host.receiveResult(host.peekNextStartedActivityForResult().intent, result, null);
        settle();
    }

    @Test
    public void backOnHomeAsksToRateInTheFirstSessionThenOpensTheExitDialogWhichSendsFeedback() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        first.get().onBackPressed();
        // In the first session, back on home shows this AlertDialog instead of the exit screen.
        // Its negative button finishes the activity.
        AlertDialog rater = ShadowAlertDialog.getLatestAlertDialog();
        rater.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        // This begins the second session: a new process with a new activity.
        newProcess();

        MainActivity second = boot();
        second.onBackPressed();
        // The exit dialog is an activity the app starts. Robolectric only records the start, so
        // the test builds the activity from that intent.
        Intent exit = shadowOf(second).getNextStartedActivity();
        DialogExitActivity dialog = Robolectric.buildActivity(DialogExitActivity.class, exit).setup().get();
        dialog.findViewById(R.id.btn_rate_no).performClick();
        ((EditText) dialog.findViewById(R.id.feedbackForm)).setText("Xin thêm giờ lễ");
        dialog.findViewById(R.id.btn_rate_send).performClick();
        settle();
        assertTrue(dialog.isFinishing());
        List<String> sent = newFeedback();
        assertEquals(1, sent.size());
        // The message is passed as the assertion text so that a failure shows what was sent.
        assertTrue(sent.get(0), sent.get(0).contains("content=Xin thêm giờ lễ"));
    }

    /** The rate prompt as a screen starts it (setting a wallpaper, declining a ringtone preview). */
    static Dialog stars(MainActivity activity, int stars) throws InterruptedException {
        // The prompt is posted with a delay and shows once the clock moves on by 500 ms. The
        // screen name reaches the feedback as "type=wallpaper_7".
        activity.scheduleRatePrompt("wallpaper_7");
        StandIn.advance(Duration.ofMillis(500));
        // The first dialog of the prompt leads on to the star dialog.
        click(ShadowDialog.getLatestDialog(), R.id.btn_like_invite);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        return dialog;
    }

    @Test
    public void fiveStarsLeadToTheStorePage() throws Exception {
        MainActivity activity = boot();
        click(stars(activity, 5), R.id.btn_rate);
        // After five stars, a second dialog's rate button opens the store.
        click(ShadowDialog.getLatestDialog(), R.id.btn_rate);
        assertEquals("market://details?id=com.tormevel.christian.calendar",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Five stars send no feedback to the server.
        assertTrue(newFeedback().isEmpty());
    }

    @Test
    public void fewerStarsSendTheFeedbackForm() throws Exception {
        MainActivity activity = boot();
        Dialog stars = stars(activity, 3);
        click(stars, R.id.btn_rate);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edt_others_feedback)).setText("Chữ nhỏ quá");
        click(form, R.id.btn_send);
        assertEquals(activity.getString(R.string.msg_feedback_thank_you), ShadowToast.getTextOfLatestToast());
        List<String> sent = newFeedback();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("3 stars - Bình thường") && sent.get(0).contains("Chữ nhỏ quá")
                && sent.get(0).contains("type=wallpaper_7"));
    }

    @Test
    public void eachStarCountShowsItsStatusOnlyFiveGoesToTheStoreAndARatedAppIsNotAskedAgain() throws Exception {
        MainActivity activity = boot();
        // The status array is indexed by the star count, so it needs six entries, and entry 0
        // stands for no stars.
        String[] status = activity.getResources().getStringArray(R.array.rate_status_list);
        for (int stars = 1; stars <= 5; stars++) {
            activity.showRateDialog(2, null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
            assertEquals(status[stars], ((TextView) dialog.findViewById(R.id.txt_rate_status)).getText().toString());
            click(dialog, R.id.btn_rate);
            // Every count but five goes on to the feedback form, which has btn_send. Five goes to
            // the store dialog, which lacks it.
            assertEquals(stars == 5, ShadowDialog.getLatestDialog().findViewById(R.id.btn_send) == null);
        }
        activity.scheduleRatePrompt("wallpaper_7"); // rated: the feedback form counts
        StandIn.advance(Duration.ofMillis(500));
        // After a rating, the prompt's first dialog (the one with btn_like_invite) no longer
        // appears.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_like_invite));
    }

    @Test
    public void updatePromptOpensTheStorePageOfTheAnnouncedPackage() throws Exception {
        // The start's jobs finish before the values are set below, so they do not write over them
        // afterwards.
        settle();
        // as the server's settings announce it (the stand-in announces no update)
        SettingsManager.getInstance().putValue("latest_version_app", "9_required");
        SettingsManager.getInstance().putValue("update_pkg_name_key", "com.tormevel.christian.calendar2");
        MainActivity activity = boot();
        // The update prompt shows after a delay, so the clock moves on 5 s.
        StandIn.advance(Duration.ofSeconds(5));
        Dialog update = ShadowDialog.getLatestDialog();
        // A "_required" version hides the decline button.
        assertFalse(update.findViewById(R.id.btn_no).isShown());
        update.findViewById(R.id.btn_yes).performClick();
        assertEquals("market://details?id=com.tormevel.christian.calendar2",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void updatePromptOnlyForANewerVersionAndAnOptionalOneCanBeDeclined() throws Exception {
        settle();
        // Only two of the three values get a prompt: 7 is not newer than the installed version,
        // while 8 and 9 are. The last dialog comes from "9", which has no "_required" and so can
        // be declined.
        for (String latest : new String[]{"7_required", "8_optional", "9"}) {
            SettingsManager.getInstance().putValue("latest_version_app", latest);
            boot();
            StandIn.advance(Duration.ofSeconds(5));
        }
        // Shown dialogs pile up across the three boots in ShadowDialog's list.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        Dialog update = ShadowDialog.getLatestDialog();
        click(update, R.id.btn_no);
        assertFalse(update.isShowing());
    }

    @Test
    public void shareDialogOpensOnLeavingAScreenAfterTheFirstSessionAndSharesTheStoreLink() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The first session ends here; the share dialog is only offered in a later one.
        first.pause().stop().destroy();
        newProcess();
        MainActivity activity = boot();
        activity.findViewById(R.id.layout_menu_mass).performClick();
        settle();
        activity.onBackPressed();
        // The share dialog is started after a delay once the screen is left.
        StandIn.advance(Duration.ofMillis(500));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        DialogShareApp dialog = Robolectric.buildActivity(DialogShareApp.class, shown).setup().get();
        dialog.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(dialog).getNextStartedActivity();
        // The share is wrapped in a chooser, and the actual send intent travels in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.tormevel.christian.calendar"));
        assertTrue(SettingsManager.getInstance().prefs.getBoolean("key_dialog_share", false));
    }

    @Test
    public void policyShowsTheBundledPageAndBackReturnsHome() throws Exception {
        MainActivity activity = boot();
        activity.findViewById(R.id.layout_menu_policy).performClick();
        settle();
        // More than 100 characters means the bundled page was loaded, not left empty.
        assertTrue(((TextView) activity.findViewById(R.id.text_info_policy)).getText().length() > 100);
        activity.findViewById(R.id.btn_back).performClick();
        settle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void offlineTheRingtonesAskToTurnOnTheInternet() throws Exception {
        MainActivity activity = boot();
        // With no active network, the device counts as offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.layout_menu_ringtone).performClick();
        // The dialog is started from the application context.
        Intent ask = shadowOf(activity.getApplication()).getNextStartedActivity();
        DialogRequireInternet dialog = Robolectric.buildActivity(DialogRequireInternet.class, ask).setup().get();
        assertEquals(activity.getString(R.string.internet_disconnected),
                ((TextView) dialog.findViewById(R.id.second_message)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(dialog).getNextStartedActivity().getAction());
        // The ringtone screen was not added to the back stack.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void settingARingtoneAsksForThePermissionsFirst() throws Exception {
        MainActivity activity = boot();
        // Write-settings is an app op, not a runtime permission. MODE_ERRORED means the app may
        // not write yet.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED); // as on a new phone
        activity.findViewById(R.id.layout_menu_ringtone).performClick();
        settle();
        ((RecyclerView) activity.findViewById(R.id.recycle_data)).getChildAt(0).findViewById(R.id.ringtone_name).performClick();
        // The click's delayed work runs once the clock moves on 200 ms.
        StandIn.advance(Duration.ofMillis(200));
        settle();
        ShadowActivity host = shadowOf(activity);
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED: the first round denies storage and
        // the second grants it.
        for (int grant : new int[]{-1, 0}) {
            activity.findViewById(R.id.txt_set_call).performClick();
            // This answers the dialog the tap started for a result.
            answer(activity, Activity.RESULT_OK); // "set it?" (DialogConfirmSetting)
            Intent storage = host.peekNextStartedActivityForResult().intent;
            DialogPermissionConfirm confirm = Robolectric.buildActivity(DialogPermissionConfirm.class, storage).setup().get();
            confirm.findViewById(R.id.btn_yes).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
            answer(activity, Activity.RESULT_OK);
            ShadowActivity.PermissionsRequest asked = host.getLastRequestedPermission();
            assertEquals(Arrays.asList(Constants.STORAGE_PERMISSIONS), Arrays.asList(asked.requestedPermissions));
            if (grant == 0) {
                // The package manager grants the permission too, for app code that checks the
                // permission itself rather than the result array.
                shadowOf(activity.getApplication()).grantPermissions(Constants.STORAGE_PERMISSIONS);
            }
            // The first two results follow the round's answer, and the rest are granted.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{grant, grant, 0, 0});
            settle();
        }
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.permission_denied)));
        // Once storage is granted, write-settings is still errored, so the app sends the user to
        // the system's write-settings screen.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, host.peekNextStartedActivityForResult().intent.getAction());

        activity.findViewById(R.id.txt_set_contact).performClick();
        answer(activity, Activity.RESULT_OK);
        assertEquals(DialogContactPermissionConfirm.class.getName(),
                host.peekNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void findChurchFromTheMenuAsksLocationAndGpsThenPlayServicesFailureIsLoggedAndALocationOpensMaps() throws Exception {
        MainActivity activity = boot();
        // A maps app with a geo: filter is registered, so the map intent resolves to it.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, geo);
        ShadowLocationManager gps = shadowOf(activity.getSystemService(LocationManager.class));
        // With GPS off, the first tap ends at the "turn on GPS" toast after permission.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.layout_menu_church).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Constants.LOCATION_PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(Constants.LOCATION_PERMISSIONS);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        settle();
        assertEquals(activity.getString(R.string.turn_on_gps), ShadowToast.getTextOfLatestToast());

        // GPS on: the last location is asked of Play services, which answer "not available" here
        List<Throwable> failures = new ArrayList<>();
        // This tree collects every logged throwable. The Play services failure is reported only
        // through Timber.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (t != null) failures.add(t);
            }
        });
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Earlier starts are cleared so that the null check below sees only what this tap started.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.layout_menu_church).performClick();
        // The wait is at most 100 × 50 ms = 5 s. The failure comes from another thread, so it is
        // polled for.
        for (int wait = 0; wait < 100 && failures.isEmpty(); wait++) {
            Thread.sleep(50);
            settle();
        }
        // The tree is removed so that it does not catch logs from later tests.
        Timber.uprootAll();
        assertEquals(ApiException.class, failures.get(0).getClass());
        assertNull(shadowOf(activity).getNextStartedActivity());
        LocationSearchController<?> search = HomeFragment.instance.presenter;
        // After the failure the search is still pending, so a location handed in later completes
        // it.
        assertTrue(search.searchPending);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.78);
        here.setLongitude(106.7);
        // The success listener is called directly, as Play services would call it with a location.
        new LastLocationSuccessListener(search).onSuccess(here);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("geo:10.78,106.7?z=12&q=church", map.getDataString());
        assertEquals(maps.getPackageName(), map.getPackage());
        // A null location from Play services ends in the "location failed" toast.
        new LastLocationSuccessListener(search).onSuccess(null);
        assertEquals(activity.getString(R.string.find_location_failed), ShadowToast.getTextOfLatestToast());
    }
}
