// Stand-in for an outside metrics library's client (lib.monitoring), written from the app's calls in app.monitor.
package lib.monitoring.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Keeps metrics in memory: recorders add to pending totals per name, tags and unit, and flushAll
 * hands them, stamped with the given time, to the in-memory transport. No endpoint is contacted.
 */
public final class Monitoring {

    public static ScheduledExecutorService scheduler;
    public static Transport transport;
    public static String session;
    public static String sessionTags;
    public static String sessionEndpoint;

    static final Map<String, Metric> pending = new LinkedHashMap<>();

    private Monitoring() {
    }

    /**
     * Starts the session; FlushTask flushes it and shuts the scheduler and transport down.
     */
    public static synchronized void configure(String name, String endpoint, String host) {
        session = name;
        sessionEndpoint = endpoint;
        sessionTags = "host=" + host;
        if (transport == null) {
            transport = new Transport();
        }
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
    }

    /**
     * The session tags come first, e.g. "host=localhost,appid=x".
     */
    public static MonitoringClient newClient(String tags) {
        String base = sessionTags == null ? "" : sessionTags;
        return new MonitoringClient(base.isEmpty() ? tags : tags.isEmpty() ? base : base + "," + tags);
    }

    static void record(String name, String tags, double value, MetricUnit unit) {
        String key = name + "|" + tags + "|" + unit;
        synchronized (pending) {
            Metric metric = pending.get(key);
            if (metric == null) {
                metric = new Metric(name, tags, unit);
                pending.put(key, metric);
            }
            metric.samples++;
            metric.sum += value;
        }
    }

    /**
     * Moves every pending metric to the transport as "time name tags sum samples unit" and clears
     * them; with no transport (never configured, or shut down) they are dropped.
     */
    public static void flushAll(long timestamp) {
        List<String> lines = new ArrayList<>();
        synchronized (pending) {
            for (Metric metric : pending.values()) {
                lines.add(timestamp + " " + metric.name + " " + metric.tags + " " + metric.sum + " "
                        + metric.samples + " " + metric.unit);
            }
            pending.clear();
        }
        Transport current = transport;
        if (current != null && !lines.isEmpty()) {
            current.send(lines);
        }
    }

    static final class Metric {
        final String name;
        final String tags;
        final MetricUnit unit;
        long samples;
        double sum;

        Metric(String name, String tags, MetricUnit unit) {
            this.name = name;
            this.tags = tags;
            this.unit = unit;
        }
    }

    /**
     * Keeps the flushed lines in memory; after shutdown further lines are dropped.
     */
    public static final class Transport {
        public final List<String> sent = new ArrayList<>();
        private boolean closed;

        synchronized void send(List<String> lines) {
            if (!closed) {
                sent.addAll(lines);
            }
        }

        public synchronized void shutdown() {
            closed = true;
        }
    }
}
