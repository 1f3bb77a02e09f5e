/*
 * Holds a RemoteService with flags; loading the class turns on redirect following for all
 * HttpURLConnection instances.
 */
package app.calendar.net;

import java.net.HttpURLConnection;

public class ServiceHolder {

    public RemoteService service;
    public boolean shortTimeout = false;
    public static long clockOffset;

    static {
        HttpURLConnection.setFollowRedirects(true);
    }

    public static ServiceHolder instance;
}
