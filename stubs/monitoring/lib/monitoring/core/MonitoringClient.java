// Stand-in for an outside metrics library's client (lib.monitoring), written from the app's calls in app.monitor.
package lib.monitoring.core;

/**
 * Holds the tags given to Monitoring.newClient; every recorder it hands out reports under them.
 */
public class MonitoringClient {
    public final String tags;

    public MonitoringClient(String tags) {
        this.tags = tags;
    }

    /**
     * The extra tags are appended after the client's own, e.g. "appid=x" with "country=VN" gives
     * "appid=x,country=VN".
     */
    public MetricRecorder withTags(String extraTags) {
        if (extraTags == null || extraTags.isEmpty()) {
            return new MetricRecorder(tags);
        }
        return new MetricRecorder(tags.isEmpty() ? extraTags : tags + "," + extraTags);
    }
}
