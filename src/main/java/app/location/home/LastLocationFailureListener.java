package app.location.home;

import app.support.util.AppLog;

import f.d.b.c.m.e_2;

/**
 * Stateless failure handler for the last-location request, shared through a single instance; it
 * only logs the error.
 */
public final class LastLocationFailureListener implements e_2 {
    public static final LastLocationFailureListener instance = new LastLocationFailureListener();

    @Override
    public final void c(Exception exception) {
        AppLog.logError(exception, "MapDemoActivity", "Error trying to get last GPS location");
        exception.printStackTrace();
    }
}
