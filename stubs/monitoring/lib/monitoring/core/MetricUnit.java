// Stand-in for an outside metrics library's client (lib.monitoring), written from the app's calls in app.monitor.
package lib.monitoring.core;

/**
 * Unit a recorded value is reported in.
 */
public enum MetricUnit {
    NONE
}
