package com.tormevel.christian.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.async.BetterAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.ContentServer;

/**
 * For tests and the start: the stand-in content server on the app's default address
 * (R.string.content_server), and a wait for the app's background jobs.
 */
public final class StandIn {
    public static final int PORT = 8642;

    public static ContentServer start(File logDir) {
        return ContentServer.start("127.0.0.2", PORT, new File("stubs/data"), logDir);
    }

    /** Runs the main looper until the job pool has nothing left to do and no result is pending. */
    public static void awaitJobs() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BetterAsyncTask.THREAD_POOL_EXECUTOR;
        // There is a 60 s cap so that a job that never ends cannot hang the run. On the cap the
        // method returns without failing.
        long deadline = System.currentTimeMillis() + 60_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives pool threads time to post their results to the main looper before
            // the pool is checked again.
            Thread.sleep(20);
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < deadline);
        // This runs whatever was posted during the last pause.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due, e.g. a retry posted with a delay. */
    public static void advance(Duration time) {
        // idleFor runs every task that falls due within the given time, in the order it falls due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private StandIn() {
    }
}
