/*
 * Static helpers that send messages to Timber under the "calendar" tag, passing the format string
 * and arguments straight through for Timber to format.
 */
package app.support.util;

import timber.log.Timber;

public class AppLog {

    public static void logInfo(String format, Object... args) {
        Timber.tag("calendar").e(format, args);
    }

    public static void logError(Throwable e, String format, Object... args) {
        Timber.tag("calendar").e(e, format, args);
    }

    public static void logDebug(String format, Object... args) {
        Timber.tag("calendar").d(format, args);
    }
}
