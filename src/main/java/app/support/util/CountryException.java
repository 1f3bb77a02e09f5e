package app.support.util;

/**
 * Wraps a request failure with a message naming the URL, for CrashReporter.
 */
public class CountryException extends Exception {

    /**
     * The cause is kept, so its stack trace is reported together with the URL message.
     */
    public CountryException(String message, Throwable cause) {
        super(message, cause);
    }
}
