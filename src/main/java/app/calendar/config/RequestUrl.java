/*
 * Base for URL builders; toString returns build(), so printing a builder yields its URL.
 */
package app.calendar.config;

public abstract class RequestUrl {

    @Override
    public String toString() {
        return build();
    }

    public abstract String build();
}
