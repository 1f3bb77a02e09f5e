package com.tormevel.christian.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.ContentServer;

/**
 * The start (not a test; surefire's patterns don't match the name): starts the stand-in content
 * server, boots TPApplication and MainActivity in Robolectric and plays the host's part. It takes
 * user actions from its arguments, separated by ';', and prints the visible texts after each:
 * {@code tap:ID_NAME_OR_TEXT}, {@code type:ID_NAME=TEXT}, {@code back}, {@code wait:SECONDS},
 * {@code screenshot:FILE.png}. Exits non-zero on failure.
 * Run: mvn -q test-compile exec:exec@start -Dstart.actions="tap:icon_menu;wait:1;tap:layout_menu_book;wait:1;screenshot:target/kinh.png"
 * (the actions may also be given as the program's arguments).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final PrintStream out = System.out;

    public static void main(String[] args) {
        // The app closes System.out when its analytics start: the host's output stays open.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true) {
            @Override
            public void close() {
                flush();
            }
        });
        if (args.length > 0) {
            System.setProperty("start.actions", String.join(";", args));
        }
        Result result = new JUnitCore().run(Start.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ContentServer server = null;
        try {
            server = StandIn.start(new File("target/stand-in/start"));
        } catch (RuntimeException alreadyRunning) {
            out.println("content server: " + alreadyRunning.getMessage() + " (one is running already?)");
        }
        try {
            // the system creates the app's content providers
            Robolectric.setupContentProvider(PicassoProvider.class);
            FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            StandIn.awaitJobs();
            report(activity, "start");
            for (String action : System.getProperty("start.actions", "").split(";")) {
                if (!action.trim().isEmpty()) {
                    act(activity, action.trim());
                    report(activity, action.trim());
                }
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void act(Activity activity, String action) throws Exception {
        String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
        String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
        View root = activity.getWindow().getDecorView();
        switch (verb) {
            case "tap":
                View target = find(activity, root, arg);
                if (target == null) {
                    throw new AssertionError("no visible view " + arg);
                }
                // a text inside a row: the row takes the tap
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                break;
            case "type":
                View field = find(activity, root, arg.substring(0, arg.indexOf('=')));
                ((EditText) field).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                // frame by frame, drawing each one, as the screen does: drawer and pager slides move on draw
                Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                for (long ms = 0; ms < Double.parseDouble(arg) * 1000; ms += 16) {
                    StandIn.advance(Duration.ofMillis(16));
                    root.draw(new Canvas(frame));
                }
                break;
            case "screenshot":
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream png = new FileOutputStream(arg)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                }
                out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + ": " + new File(arg).getAbsolutePath());
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
        StandIn.awaitJobs();
    }

    /** A shown view by id name, else by its text. */
    private static View find(Activity activity, View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if ((id != 0 && view.getId() == id)
                || (view instanceof TextView && name.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(activity, group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void report(Activity activity, String after) {
        shadowOf(Looper.getMainLooper()).idle();
        out.println("== after " + after);
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
