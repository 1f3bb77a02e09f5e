package com.tormevel.christian.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import app.calendar.core.AppConfig;
import stubs.ContentServer;

/**
 * The start (not a test; surefire's patterns don't match the name): starts the stand-in content
 * server, boots TPApplication and MainActivity in Robolectric and plays the host's part, as the
 * system does on a device. It takes user actions from its arguments, separated by ';', and prints
 * the visible texts of the top window after each. Exits non-zero on failure.
 * <ul>
 * <li>{@code tap:ID_NAME_OR_TEXT}, {@code type:ID_NAME=TEXT}, {@code back}, {@code wait:SECONDS}
 * (frames drawn as the screen does: slides, timers and view animations run), {@code screenshot:FILE.png};
 * <li>{@code drag:ID_NAME_OR_TEXT=DX,DY}: a finger down at the view's centre, moved by DX,DY pixels in
 * ten steps over a tenth of a second, lifted (a drag of 0,0 is a touch there);
 * <li>{@code grant}, {@code deny}: answer the app's last runtime permission request;
 * {@code grant:WRITE_SETTINGS}: the user allows it on the system's write-settings screen;
 * <li>{@code pick:URI}: leaves another app's screen with that URI as its result (the contact picker);
 * <li>{@code location:LAT,LNG}: GPS on, the device's last location there;
 * <li>{@code offline}, {@code online}: the device's active network gone, or back;
 * <li>{@code jobs}: runs the pending scheduled jobs; {@code tap:notification}: opens the latest
 * notification; {@code broadcast:ACTION}: sends that broadcast to the app's receivers;
 * <li>{@code launch}: after the app has closed, the launcher starts it again in a new process.
 * </ul>
 * Screens the app starts stack up ({@code == screen: CLASS}); another app's screen is printed as
 * {@code opened: ACTION DATA PACKAGE} and stands on top until {@code back} or {@code pick:}; each
 * finished screen's result waits until the screen that asked is back on top. A shown
 * dialog is the top window. Toasts, permission requests, notifications and the feedback the stand-in
 * server received are printed as they come. The device starts with GPS off and system settings not
 * writable, as a new phone.
 * Run: mvn -q test-compile exec:exec@start -Dstart.actions="tap:icon_menu;wait:1;tap:layout_menu_book;wait:1;screenshot:target/kinh.png"
 * (the actions may also be given as the program's arguments).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Start.PlayServicesLastLocation.class, Start.TaskActivity.class, Start.StarterInstrumentation.class})
public class Start {
    // Captured once at class load, so the report still goes to the process's standard output if
    // System.out is replaced later.
    private static final PrintStream out = System.out;
    private static final String MAPS = "com.google.android.apps.maps";

    /** The device's last location, which Play services hands on; none before {@code location:}. */
    static Location lastLocation;

    /**
     * Stand-in for Play services, a host these machines lack: getLastLocation answers with the
     * device's last location, as the fused provider does.
     */
    @Implements(FusedLocationProviderClient.class)
    public static class PlayServicesLastLocation {
        @Implementation
        protected Task<Location> getLastLocation() {
            // Before location:, this is a successful task with a null location, as the fused
            // provider gives when it knows none.
            return Tasks.forResult(lastLocation);
        }
    }

    /** The system's finishAffinity: the app's activities below in the task finish too (see host()). */
    @Implements(Activity.class)
    public static class TaskActivity extends ShadowActivity {
        static boolean affinityFinished;

        @Implementation
        @Override
        protected void finishAffinity() {
            super.finishAffinity();
            // Only a flag is set here. host() finishes every screen of the app, because
            // Robolectric's finishAffinity does not reach the activities below.
            affinityFinished = true;
        }
    }

    /** The system's record of each start's activity, the one its result goes back to. */
    @Implements(Instrumentation.class)
    public static class StarterInstrumentation extends ShadowInstrumentation {
        /**
         * The map is keyed by identity, so it only matches the very Intent object Robolectric
         * records for the start. Entries are never removed.
         */
        static final Map<Intent, Activity> starters = new IdentityHashMap<>();

        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            // The starter is recorded before the start runs, so it is there by the time host()
            // reads the start back.
            starters.put(intent, target);
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
    }

    /** An activity of this app, or another app's screen (no controller). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity starter;
        final int requestCode;
        /**
         * This tells close() whether pause and stop are still due, and uncover() whether a restart
         * is.
         */
        boolean stopped;
        int resultCode;
        Intent resultData;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity starter, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.starter = starter;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller == null ? null : controller.get();
        }

        String name() {
            return controller == null ? "another app (" + intent.getAction() + ")" : activity().getClass().getName();
        }
    }

    // The top screen is first: push and peek work at the head.
    private final Deque<Screen> screens = new ArrayDeque<>();
    /** Finished screens whose results wait for their starters to be back on top, in the order they finished. */
    private final List<Screen> results = new ArrayList<>();
    // This is an identity set, so each permission request is answered once and each notification
    // object is printed once.
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<StatusBarNotification> notifications = new ArrayList<>();
    private Application app;
    private ContentServer server;
    private int toastsSeen;
    private int feedbackSeen;
    private Object shownWindow;
    private Activity first;
    private NetworkInfo network;

    public static void main(String[] args) {
        if (args.length > 0) {
            // Program arguments are turned into the same property that -Dstart.actions sets, so
            // start() reads both the same way.
            System.setProperty("start.actions", String.join(";", args));
        }
        // as in the media tests: the app targets 28, where MediaStore takes the _data it writes
        System.setProperty("robolectric.installFakeMediaProvider", "false");
        // as the window manager does, a window that wraps its content gets the size it measured
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        // Running through JUnit lets the Robolectric runner set up the Android environment and the
        // shadows listed above.
        Result result = new JUnitCore().run(Start.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        try {
            server = StandIn.start(new File("target/stand-in/start"));
        } catch (RuntimeException alreadyRunning) {
            // If the port is taken, the run goes on with the server already there. server stays
            // null, so it is neither stopped nor read for feedback.
            out.println("content server: " + alreadyRunning.getMessage() + " (one is running already?)");
        }
        try {
            app = RuntimeEnvironment.getApplication();
            // the device has a maps app that shows geo: addresses
            ComponentName maps = new ComponentName(MAPS, MAPS + ".MapsActivity");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
            IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
            geo.addCategory(Intent.CATEGORY_DEFAULT);
            geo.addDataScheme("geo");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, geo);
            // as on a new phone, the app may not write the system settings until the user allows it
            answerPermissions(false, "WRITE_SETTINGS");
            // GPS off until location: turns it on
            shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            // The network is kept so that online can put it back after offline.
            network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            // the system creates the app's content providers
            Robolectric.setupContentProvider(PicassoProvider.class);
            // The first screen has no intent and no starter, and its request code of -1 means no
            // result goes anywhere.
            screens.push(new Screen(Robolectric.buildActivity(MainActivity.class).setup(), null, null, -1));
            // All activity starts are read through this activity's shadow (see nextStarted()).
            first = top();
            host();
            report("start");
            for (String action : System.getProperty("start.actions", "").split(";")) {
                if (!action.trim().isEmpty()) {
                    // After the app has closed, the only action that makes sense is launch.
                    if (screens.isEmpty() && !action.trim().equals("launch")) {
                        throw new AssertionError("the app has closed: no screen for " + action.trim());
                    }
                    act(action.trim());
                    host();
                    report(action.trim());
                }
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private Activity top() {
        Screen top = screens.peek();
        return top == null ? null : top.activity();
    }

    /** The top screen's showing dialog, if any. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The newest dialog is checked first. A dialog that belongs to a screen below the top does
        // not count.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && top() != null && activityOf(dialog.getContext()) == top()) {
                return dialog;
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            // Dialog and theme contexts wrap the activity, so the wrappers are unwrapped until it
            // is reached.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The top window's view: a showing dialog, else the top screen. */
    private View window() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        if (top() == null) {
            throw new AssertionError("another app's screen is on top: only back or pick: leave it");
        }
        return top().getWindow().getDecorView();
    }

    private void act(String action) throws Exception {
        // The action is split at the first ':' only, so an argument such as a content: URI stays
        // whole.
        String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
        String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
        switch (verb) {
            case "tap":
                if (arg.equals("notification")) {
                    openNotification();
                    break;
                }
                View target = find(window(), arg);
                // a text inside a row: the row takes the tap
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                break;
            case "type":
                // The split is at the first '=', so the typed text may itself contain '='.
                View field = find(window(), arg.substring(0, arg.indexOf('=')));
                ((EditText) field).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "drag":
                // The split is at the last '=', so a view's text used as its name may contain '='.
                String[] by = arg.substring(arg.lastIndexOf('=') + 1).split(",");
                drag(find(window(), arg.substring(0, arg.lastIndexOf('='))), Float.parseFloat(by[0]), Float.parseFloat(by[1]));
                break;
            case "back":
                back();
                break;
            case "pick":
                leaveOtherApp(Activity.RESULT_OK, new Intent().setData(Uri.parse(arg)));
                break;
            case "grant":
            case "deny":
                answerPermissions(verb.equals("grant"), arg);
                break;
            case "location":
                String[] at = arg.split(",");
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(Double.parseDouble(at[0]));
                location.setLongitude(Double.parseDouble(at[1]));
                location.setTime(System.currentTimeMillis());
                lastLocation = location;
                LocationManager locationManager = app.getSystemService(LocationManager.class);
                shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
                shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                break;
            case "launch":
                // the launcher's icon after the app closed: a new process (its saved settings kept)
                if (!screens.isEmpty()) {
                    throw new AssertionError("launch: the app is still open");
                }
                // The next start builds AppConfig afresh, as in a new process;
                // ShellTest.newProcess() does the same.
                AppConfig.sharedInstance = null;
                // The request code is -1: the launcher expects no result.
                open(new ShadowActivity.IntentForResult(new Intent(app, MainActivity.class), -1));
                break;
            case "offline":
            case "online":
                // the device's active network gone, or back
                shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(verb.equals("online") ? network : null);
                break;
            case "jobs":
                runJobs();
                break;
            case "broadcast":
                app.sendBroadcast(new Intent(arg));
                break;
            case "wait":
                // frame by frame, drawing each one, as the screen does: drawer and pager slides move on draw
                for (long ms = 0; ms < Double.parseDouble(arg) * 1000; ms += 16) {
                    StandIn.advance(Duration.ofMillis(16));
                    // With another app's screen on top there is nothing to draw, and window()
                    // would throw.
                    if (top() != null) {
                        draw(window());
                    }
                }
                break;
            case "screenshot":
                View root = window();
                try (FileOutputStream png = new FileOutputStream(arg)) {
                    // PNG is lossless, so the quality of 100 is ignored.
                    draw(root).compress(Bitmap.CompressFormat.PNG, 100, png);
                }
                out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + ": " + new File(arg).getAbsolutePath());
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
        // Jobs and AsyncTasks started by the action finish before host() looks at the screens.
        ShellTest.settle();
    }

    /**
     * One frame. The screen stamps each frame with its time before drawing (ViewRootImpl sets the
     * drawing time the view animations read); Robolectric's window has no surface and never does,
     * so the start does.
     */
    private static Bitmap draw(View root) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            // mAttachInfo is null for a view that is not attached; such a view gets no drawing
            // time.
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", AnimationUtils.currentAnimationTimeMillis());
        }
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        return frame;
    }

    private void drag(View view, float dx, float dy) {
        View root = window();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, x, y);
        // A drag of 0,0 sends no moves, only down and up at the same point, which is a touch.
        for (int step = 1; step <= 10 && (dx != 0 || dy != 0); step++) {
            StandIn.advance(Duration.ofMillis(10));
            // The moves are linear. For example, DX 100 moves 10, 20, … 100 pixels from the
            // centre.
            touch(root, down, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10);
        }
        touch(root, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View root, long down, int action, float x, float y) {
        // Every event of a gesture carries the same down time, as a real gesture does.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
        // Handlers the touch posts, such as click or long-press detection, run now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() == null) {
            // Back on another app's screen leaves it as cancelled with no data.
            leaveOtherApp(Activity.RESULT_CANCELED, null);
        } else {
            top().onBackPressed();
        }
    }

    private void leaveOtherApp(int resultCode, Intent data) {
        Screen other = screens.peek();
        if (other.controller != null) {
            throw new AssertionError("no other app's screen is on top");
        }
        screens.pop();
        keepResult(other, resultCode, data);
        uncover();
    }

    /** The system's permission dialog: the same answer for every permission asked. */
    private void answerPermissions(boolean granted, String permission) {
        if (permission.equals("WRITE_SETTINGS")) {
            // Write-settings is an app op set by the user on a system screen. No runtime request
            // is answered, and the op is simply set.
            shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                    Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
            return;
        }
        // The walk starts at the top, and only each activity's last request is looked at.
        for (Screen screen : screens) {
            ShadowActivity.PermissionsRequest asked = screen.activity() == null ? null
                    : shadowOf(screen.activity()).getLastRequestedPermission();
            // seen.add is false for a request already answered, so the same request is never
            // answered twice.
            if (asked != null && seen.add(asked)) {
                String[] permissions = asked.requestedPermissions;
                if (granted) {
                    shadowOf(app).grantPermissions(permissions);
                } else {
                    shadowOf(app).denyPermissions(permissions);
                }
                int[] results = new int[permissions.length];
                Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                out.println((granted ? "granted: " : "denied: ") + String.join(", ", permissions));
                // as the system's dispatch does, the request is over before the activity hears of it
                ReflectionHelpers.setField(screen.activity(), "mHasCurrentPermissionsRequest", false);
                screen.activity().onRequestPermissionsResult(asked.requestCode, permissions, results);
                return;
            }
        }
        throw new AssertionError("no permission request to answer");
    }

    private void runJobs() throws Exception {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // The list is copied because cancelling a job changes the pending list.
        for (JobInfo job : new ArrayList<>(scheduler.getAllPendingJobs())) {
            if (!job.isPeriodic()) {
                // a one-off job leaves the pending list when it runs
                scheduler.cancel(job.getId());
            }
            out.println("job: " + job.getId() + " " + job.getService().getShortClassName());
            JobService service = (JobService) Robolectric.buildService(
                    Class.forName(job.getService().getClassName()).asSubclass(JobService.class)).create().get();
            // This uses JobParameters' hidden constructor, so its arguments must match the Android
            // level Robolectric runs.
            service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                    false, false, false, null, null, null));
        }
    }

    private void openNotification() throws Exception {
        if (notifications.isEmpty()) {
            throw new AssertionError("no notification to tap");
        }
        StatusBarNotification latest = notifications.get(notifications.size() - 1);
        Notification notification = latest.getNotification();
        // This starts whatever the notification points at, and host() then picks the start up.
        notification.contentIntent.send();
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            // The notification is removed on tap when it auto-cancels, as the system does.
            app.getSystemService(NotificationManager.class).cancel(latest.getTag(), latest.getId());
        }
    }

    /**
     * The system's part after an action: the activities the app started come on top, finished ones
     * are destroyed and their results handed back, until nothing changes.
     */
    private void host() throws Exception {
        boolean changed;
        // The loop repeats until nothing changes, since opening one screen may finish another or
        // start yet another.
        do {
            changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = nextStarted()) != null) {
                open(started);
                changed = true;
            }
            if (TaskActivity.affinityFinished) {
                TaskActivity.affinityFinished = false;
                for (Screen screen : screens) {
                    if (screen.activity() != null) {
                        screen.activity().finish();
                    }
                }
            }
            // The list is copied because close() removes from screens.
            for (Screen screen : new ArrayList<>(screens)) {
                if (screen.activity() != null && screen.activity().isFinishing()) {
                    close(screen);
                    changed = true;
                }
            }
            ShellTest.settle();
        } while (changed);
        Screen top = screens.peek();
        Object window = dialog() != null ? dialog() : top;
        // The window line is printed only when the top window changes.
        if (window != shownWindow) {
            shownWindow = window;
            out.println(window instanceof Dialog ? "== dialog: " + window.getClass().getName()
                    : "== screen: " + (top == null ? "none, the app has closed" : top.name()));
        }
    }

    private ShadowActivity.IntentForResult nextStarted() {
        // Robolectric records every activity start, from any context, in one list
        return shadowOf(first).getNextStartedActivityForResult();
    }

    private void open(ShadowActivity.IntentForResult started) throws Exception {
        Intent intent = started.intent;
        // Only a start for a result (code 0 or more) remembers its starter. A plain start has -1
        // and returns nothing.
        Activity starter = started.requestCode >= 0 ? StarterInstrumentation.starters.get(intent) : null;
        String ours = null;
        // An explicit component is ours only if it names this package. An implicit intent is ours
        // only if it resolves here. Anything else counts as another app's screen.
        if (intent.getComponent() != null) {
            ours = intent.getComponent().getPackageName().equals(app.getPackageName()) ? intent.getComponent().getClassName() : null;
        } else {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved != null && resolved.activityInfo.packageName.equals(app.getPackageName())) {
                ours = resolved.activityInfo.name;
            }
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // the system's permission dialog: grant or deny answers it
            out.println("permissions asked: " + String.join(", ", intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            // A permission request is not a screen, so the screen below is not paused.
            return;
        }
        Screen below = screens.peek();
        if (below != null && below.activity() != null) {
            // The screen below is paused before the new one is set up, in the lifecycle's order.
            below.controller.pause();
        }
        Screen screen;
        if (ours == null) {
            out.println("opened: " + describe(intent));
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inner != null) {
                out.println("opened: " + describe(inner) + " (in the chooser)");
            }
            screen = new Screen(null, intent, starter, started.requestCode);
        } else {
            screen = new Screen(Robolectric.buildActivity(Class.forName(ours).asSubclass(Activity.class), intent).setup(),
                    intent, starter, started.requestCode);
        }
        screens.push(screen);
        // a screen that covers the one below stops it; a dialog-like one only pauses it
        if (below != null && below.activity() != null && (screen.activity() == null || !screen.activity().getWindow().isFloating())) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    private static String describe(Intent intent) {
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        return intent.getAction() + " " + intent.getDataString() + " " + intent.getPackage()
                + (text == null ? "" : " text=" + text);
    }

    private void close(Screen screen) {
        // This is read before removal, since the screen may no longer be on top afterwards.
        boolean wasTop = screen == screens.peek();
        screens.remove(screen);
        ShadowActivity shadow = shadowOf(screen.activity());
        // A stopped screen only needs destroying.
        if (!screen.stopped) {
            screen.controller.pause().stop();
        }
        screen.controller.destroy();
        // The shadow still holds the result after destroy.
        keepResult(screen, shadow.getResultCode(), shadow.getResultIntent());
        if (wasTop) {
            uncover();
        }
    }

    private void keepResult(Screen left, int resultCode, Intent data) {
        // Only a start for a result has a starter, so only such a start keeps its result.
        if (left.starter != null) {
            left.resultCode = resultCode;
            left.resultData = data;
            results.add(left);
        }
    }

    /** The screen below comes back on top; the results kept for it go to it first, in order. */
    private void uncover() {
        Screen top = screens.peek();
        // A finishing top will be closed by host(), so it is not resumed.
        if (top == null || top.activity() == null || top.activity().isFinishing()) {
            return;
        }
        if (top.stopped) {
            // restart brings the screen back to started. resume follows after the results, since
            // onActivityResult comes before onResume.
            top.controller.restart();
            top.stopped = false;
        }
        for (Screen left : new ArrayList<>(results)) {
            // A result whose starter has been destroyed has nowhere to go and is dropped.
            if (left.starter.isDestroyed()) {
                results.remove(left);
            } else if (left.starter == top.activity()) {
                results.remove(left);
                shadowOf(left.starter).internalCallDispatchActivityResult(null, left.requestCode, left.resultCode, left.resultData);
            }
        }
        top.controller.resume();
    }

    /** A shown view by id name, else by its text. */
    private View find(View root, String name) {
        // getIdentifier gives 0 for an unknown id name, and then only the text can match.
        View found = find(root, name, app.getResources().getIdentifier(name, "id", app.getPackageName()));
        if (found == null) {
            throw new AssertionError("no visible view " + name);
        }
        return found;
    }

    private static View find(View view, String name, int id) {
        // A hidden view and everything under it are skipped.
        if (!view.isShown()) {
            return null;
        }
        // The search is depth-first in child order, and the first match wins.
        if ((id != 0 && view.getId() == id)
                || (view instanceof TextView && name.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void report(String after) {
        // Toasts and notifications posted by the last action are taken in.
        shadowOf(Looper.getMainLooper()).idle();
        out.println("== after " + after);
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            // A text toast keeps its text in the shadow. A custom-view toast has none, so its
            // view's texts are printed instead.
            Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            out.println("toast: " + (text != null ? text : texts(toast.getView())));
        }
        for (StatusBarNotification posted : shadowOf(app.getSystemService(NotificationManager.class)).getActiveNotifications()) {
            // Notifications are seen by object identity, so a notification posted again as a new
            // object is printed again.
            if (seen.add(posted.getNotification())) {
                notifications.add(posted);
                CharSequence text = posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
                out.println("notification: " + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + (text != null ? text : posted.getNotification().extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
            }
        }
        // Without its own server, the run has no feedback log to print.
        if (server != null) {
            List<String> feedback = server.received("feedback");
            for (; feedbackSeen < feedback.size(); feedbackSeen++) {
                out.println("server: " + feedback.get(feedbackSeen));
            }
        }
        if (top() != null) {
            out.print(texts(window()));
        }
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view == null || !view.isShown()) {
            return texts.toString();
        }
        // Empty texts are left out of the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("text: ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.append(texts(group.getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
