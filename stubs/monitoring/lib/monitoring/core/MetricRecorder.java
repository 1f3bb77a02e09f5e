// Stand-in for an outside metrics library's client (lib.monitoring), written from the app's calls in app.monitor.
package lib.monitoring.core;

/**
 * Adds counts and values under one set of tags to the pending metrics of Monitoring.
 */
public class MetricRecorder {
    public final String tags;

    public MetricRecorder(String tags) {
        this.tags = tags;
    }

    public void count(String name, int count) {
        Monitoring.record(name, tags, count, MetricUnit.NONE);
    }

    public void recordValue(String name, double value, MetricUnit unit) {
        Monitoring.record(name, tags, value, unit);
    }
}
