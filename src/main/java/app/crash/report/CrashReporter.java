package app.crash.report;

import android.util.Log;

/**
 * Reports errors that are caught but worth knowing about; they are written to the log.
 */
public class CrashReporter {

    public static void report(Throwable error) {
        // String.valueOf turns a null message into "null" for the log.
        Log.e("CrashReporter", String.valueOf(error.getMessage()), error);
    }
}
