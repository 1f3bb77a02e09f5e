package lib.monitoring.core;

/**
 * Unit a recorded value is reported in.
 */
public enum MetricUnit {
    NONE
}
