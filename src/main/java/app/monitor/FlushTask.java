/*
 * Flushes all pending monitoring data. When hard is set, it also shuts down the shared static
 * scheduler and transport of Monitoring, sets them to null, and clears the session fields.
 * MonitoringHelper runs a non-hard flush on a new thread whenever a helper is built while another
 * instance already exists. Any exception is logged and swallowed, so the thread ends normally.
 */
package app.monitor;

import app.support.util.AppLog;

import lib.monitoring.core.Monitoring;

public class FlushTask implements Runnable {
    public final boolean hard;

    public FlushTask(MonitoringHelper helper, boolean hard) {
        this.hard = hard;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // The flush is stamped with the current time in whole seconds, not milliseconds.
            Monitoring.flushAll(System.currentTimeMillis() / 1000);
            // A hard flush also releases the scheduler, the transport and the session
            if (this.hard) {
                if (Monitoring.scheduler != null) {
                    Monitoring.scheduler.shutdown();
                    Monitoring.scheduler = null;
                }
                if (Monitoring.transport != null) {
                    Monitoring.transport.shutdown();
                    Monitoring.transport = null;
                }
                if (Monitoring.session != null) {
                    Monitoring.session = null;
                    Monitoring.sessionTags = null;
                    Monitoring.sessionEndpoint = null;
                }
            }
        } catch (Exception e) {
            AppLog.logError(e, "Error flushAll");
        }
    }
}
