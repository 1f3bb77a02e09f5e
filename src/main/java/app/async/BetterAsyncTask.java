package app.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import app.async.job.BaseTask;
import app.async.job.DownloadCallback;
import app.util.text.StringHelper;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>{@link BetterAsyncTask} runs work on a background thread pool and publishes the result on the
 * UI thread without having to manipulate threads and/or handlers.</p>
 * <p/>
 * <p>The work of a {@link JobTask} is its {@link BaseTask}; the result is handed back to that
 * task and its callback through a {@link Handler} on the main looper.</p>
 *
 * @see Handler
 */
@SuppressWarnings("all")
public abstract class BetterAsyncTask<Params, Progress, Result> {

    /**
     * When set, the result is still posted, but onResult and the listener are skipped; status
     * still becomes FINISHED.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * Indicates the current status of the task. Each status will be set only once during the
     * lifetime of a task.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the result has been handled on the UI thread.
         */
        FINISHED,
    }


    private static final String LOG_TAG = "BetterAsyncTask";

    /**
     * Pool sizes follow the core count: with 4 cores, 5 core threads and at most 9 threads.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, StringHelper.newBuilderWith("BetterAsyncTask #").append(threadNumber.getAndIncrement()).toString());
        }
    };

    /**
     * Holds at most 10 waiting jobs; once it is full and all MAXIMUM_POOL_SIZE threads are busy,
     * execute throws RejectedExecutionException.
     */
    public static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(10);

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order.  This serialization is global to a particular process.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    public static class SerialExecutor implements Executor {
        public final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        public Runnable active;

        /**
         * Each command is wrapped so the next one starts only after it ends, even if it throws.
         */
        public synchronized void execute(final Runnable command) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when nothing is active; later commands wait in tasks until
            // scheduleNext polls them.
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * Shares the lock with execute, so active and tasks always change together.
         */
        public synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            POOL_WORK_QUEUE, THREAD_FACTORY);

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * Results are always handled on the main looper, whichever pool thread posts them.
     */
    public static final InternalHandler HANDLER = new InternalHandler(Looper.getMainLooper());

    public volatile Status status = Status.PENDING;

    public static class AsyncTaskResult<Data> {
        public final BetterAsyncTask task;
        public final Data[] data;

        @SuppressWarnings("unchecked")
        public AsyncTaskResult(BetterAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        @Override
        public Result call() {
            // Marks that call() ran, so done() does not post a second result.
            taskInvoked.set(true);

            // Background priority keeps pool work from competing with the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The job to run is the first parameter
            JobTask jobTask = (JobTask) BetterAsyncTask.this;
            // params must be a BaseTask array; an empty array posts a null result and leaves task
            // unset.
            BaseTask[] tasks = (BaseTask[]) params;
            Object result = null;
            if (tasks.length != 0) {
                jobTask.task = tasks[0];
                // Runs on the pool thread; postResult then hands the value to the main looper.
                result = jobTask.task.doInBackground();
            }
            return postResult((Result) result);
        }
    };

    public final AtomicBoolean taskInvoked = new AtomicBoolean();

    public final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        public void done() {
            try {
                Result result = get();
                // done() runs after completion, so get() returns at once; the result is posted
                // here only if call() never ran.
                if (!taskInvoked.get()) {
                    postResult(result);
                }

            } catch (InterruptedException e) {
                Log.w(LOG_TAG, e);

            } catch (ExecutionException e) {
                // Rethrown on the pool thread; no result message is sent for this task.
                throw new RuntimeException("An error occured while executing doInBackground()",
                        e.getCause());

            } catch (CancellationException e) {
                // A cancel before call() started posts null, so the handler still runs once for
                // this task.
                if (!taskInvoked.get()) {
                    postResult(null);
                }
            }
        }
    };


    /**
     * Queues the result for the main looper and returns it unchanged, so call() can also return it
     * as the future's value.
     */
    public final Result postResult(Result result) {
        Message message = HANDLER.obtainMessage(MESSAGE_POST_RESULT,
                new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    public static class InternalHandler extends Handler {
        public InternalHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    BetterAsyncTask task = result.task;
                    // postResult always wraps exactly one value, so data has length 1.
                    Object value = result.data[0];

                    // onResult runs before the listener, both on the main thread.
                    if(!task.cancelled.get()){
                        ((JobTask) task).task.onResult(value);
                        BaseTask baseTask = ((JobTask) task).task;
                        DownloadCallback callback = baseTask.listener;
                        if(callback != null){
                            callback.onCompleted(baseTask.type, value);
                        }

                    }

                    // Set even when cancelled, so every posted result ends the task.
                    task.status = Status.FINISHED;
                    break;

                case MESSAGE_POST_PROGRESS:
                    // Progress updates are not published
                    break;
            }
        }
    }


    /**
     * params is assigned before the future is submitted; the executor handoff makes it visible to
     * call() on the pool thread.
     */
    public static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        public Params[] params;
    }
}
