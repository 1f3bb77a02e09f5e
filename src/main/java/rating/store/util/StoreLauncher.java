package rating.store.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tormevel.christian.calendar.R;

/**
 * The app's store helper: opens a store page, and asks on leaving whether to rate the app.
 */
public class StoreLauncher {
    public final RaterConfig config;

    public StoreLauncher(RaterConfig config) {
        this.config = config;
    }

    /**
     * Opens the store page of the package: in the store app when there is one, otherwise on the
     * web; when nothing can open either, nothing happens.
     */
    public static void openAppPage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a non-activity Context needs a new task, and context may be
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent, with its flag kept, is retried with the web page in place of the
            // store scheme.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                // Failure is swallowed here, so a missing handler never escapes as an exception.
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * Asks on the config's activity to rate the app (its store page opens) or to leave (the
     * activity finishes). However the dialog closes, the activity then gets CLOSE_WAIT with
     * showRater, so the next back press asks again.
     */
    public void show() {
        // Captured final for the listeners. It must be non-null, or building the dialog fails.
        final Activity activity = config.activity;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.rater_message, activity.getString(R.string.app_name)))
                .setPositiveButton(R.string.rater_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        openAppPage(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton(R.string.rater_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        activity.finish();
                    }
                })
                .create();
        // A dialog dismisses after either button's click as well as on cancel, so the broadcast is
        // sent in every case, even after finish.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The broadcast carries only an action and one extra, so only a receiver
                // registered for CLOSE_WAIT gets it.
                activity.sendBroadcast(new Intent("CLOSE_WAIT").putExtra("showRater", true));
            }
        });
        dialog.show();
    }
}
