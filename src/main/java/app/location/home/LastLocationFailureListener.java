/*
 * Logs a failed last-location request under a fixed tag and message, then prints the stack trace.
 * The shared instance has no state, so every lookup can reuse it.
 */
package app.location.home;

import app.support.util.AppLog;

import com.google.android.gms.tasks.OnFailureListener;

public final class LastLocationFailureListener implements OnFailureListener {
    public static final LastLocationFailureListener instance = new LastLocationFailureListener();

    @Override
    public final void onFailure(Exception exception) {
        AppLog.logError(exception, "MapDemoActivity", "Error trying to get last GPS location");
        exception.printStackTrace();
    }
}
