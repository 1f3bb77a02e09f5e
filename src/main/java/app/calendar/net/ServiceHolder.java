package app.calendar.net;

import java.net.HttpURLConnection;

public class ServiceHolder {

    public RemoteService service;
    public boolean busy = false;
    public static long lastRequestTime;

    static {
        // Static init turns redirect following on process-wide for HttpURLConnection the first
        // time this class loads.
        HttpURLConnection.setFollowRedirects(true);
    }

    public static ServiceHolder instance;
}
