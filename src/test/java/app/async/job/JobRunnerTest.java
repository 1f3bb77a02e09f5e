package app.async.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.async.BetterAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tormevel.christian.calendar.StandIn;

/** The job runner: SYNC jobs run and notify on the caller's thread, ASYNC ones on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class JobRunnerTest {

    /**
     * Records the thread doInBackground ran on and echoes the first argument, so tests can check
     * both where it ran and what it returned.
     */
    static class Job extends BaseTask {
        final ExecutionMode jobMode;
        volatile Thread ranOn;

        Job(ExecutionMode jobMode) {
            this.jobMode = jobMode;
        }

        @Override
        public ExecutionMode getMode() {
            return jobMode;
        }

        @Override
        public Object doInBackground() {
            ranOn = Thread.currentThread();
            // With the argument "a" set in job(), this returns "done:a".
            return "done:" + arguments.argumentList.getString(0);
        }
    }

    static class Recorder implements DownloadCallback {
        final List<Object> results = new ArrayList<>();
        Thread calledOn;

        @Override
        public void onCompleted(RequestType type, Object result) {
            calledOn = Thread.currentThread();
            results.add(type + "=" + result);
        }
    }

    private static Job job(BaseTask.ExecutionMode mode, Recorder recorder) {
        Job job = new Job(mode);
        job.type = RequestType.GET_TOKEN;
        job.listener = recorder;
        job.arguments = new ArgumentHolder();
        job.arguments.argumentList.values.add("a");
        return job;
    }

    @After
    public void finishJobs() throws InterruptedException {
        // Waits for background jobs so none of them runs on into the next test.
        StandIn.awaitJobs();
    }

    @Test
    public void syncJobReturnsAndNotifiesOnTheCallersThread() {
        Recorder recorder = new Recorder();
        Job job = job(BaseTask.ExecutionMode.SYNC, recorder);

        assertEquals("done:a", job.execute());
        assertSame(Thread.currentThread(), job.ranOn);
        assertSame(Thread.currentThread(), recorder.calledOn);
        assertEquals(List.of("GET_TOKEN=done:a"), recorder.results);
    }

    @Test
    public void asyncJobDeliversOnTheMainLooper() throws Exception {
        Recorder recorder = new Recorder();
        Job job = job(BaseTask.ExecutionMode.ASYNC, recorder);

        assertNull(job.execute());
        // Waits for the background work itself. The callback is only posted to the main looper and
        // has not run yet.
        job.asyncTask.future.get();
        assertEquals(List.of(), recorder.results);
        // Runs the posted delivery. The main looper holds it until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("GET_TOKEN=done:a"), recorder.results);
        assertSame(Looper.getMainLooper().getThread(), recorder.calledOn);
        assertNotSame(Looper.getMainLooper().getThread(), job.ranOn);
    }

    @Test
    public void jobRefusedByAFullPoolReportsNullAndTheQueuedJobsStillRun() throws Exception {
        // Starts with an idle pool so the capacity count below fills it exactly.
        StandIn.awaitJobs();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BetterAsyncTask.THREAD_POOL_EXECUTOR;
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger ran = new AtomicInteger();
        // Every thread busy plus every queue slot taken, so one more task is refused.
        int capacity = BetterAsyncTask.MAXIMUM_POOL_SIZE + BetterAsyncTask.POOL_WORK_QUEUE.remainingCapacity();
        for (int i = 0; i < capacity; i++) {
            pool.execute(() -> {
                try {
                    // Each filler blocks here until release, keeping the pool full while the job
                    // is submitted.
                    release.await();
                } catch (InterruptedException ignored) {
                }
                ran.incrementAndGet();
            });
        }
        Recorder recorder = new Recorder();
        try {
            // Refused by the full pool, the job still notifies its listener, with a null result.
            job(BaseTask.ExecutionMode.ASYNC, recorder).execute();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Done in finally so the blocked fillers are always freed; otherwise the pool would
            // stay full for later tests.
            release.countDown();
        }
        StandIn.awaitJobs();
        assertEquals(List.of("GET_TOKEN=null"), recorder.results);
        // Every filler ran, so the refusal dropped none of the queued tasks.
        assertEquals(capacity, ran.get());
    }
}
