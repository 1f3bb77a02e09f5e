/*
 * Base for jobs whose work is doInBackground; execute runs it inline and returns its result in
 * SYNC mode, or in ASYNC mode wraps this task in a new JobTask on the shared pool and returns
 * null, with onResult and the listener called later on the main looper.
 */
package app.async.job;

import app.async.BetterAsyncTask;
import app.async.JobTask;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public abstract class BaseTask {

    public enum ExecutionMode {
        SYNC,
        ASYNC;
    }

    public ExecutionMode mode = ExecutionMode.ASYNC;
    public DownloadCallback listener;
    public RequestType type;
    public JobTask asyncTask;
    public ArgumentHolder arguments;

    abstract public Object doInBackground();

    /**
     * Called only in ASYNC mode, and skipped if the JobTask is cancelled.
     */
    public void onResult(Object result) {}

    /**
     * execute switches on this method, so an override decides the mode whatever the field holds.
     */
    public ExecutionMode getMode() {
        return mode;
    }

    public Object execute() {
        Object result = null;

        switch (getMode()) {
            case SYNC: {
                result = doInBackground();
                if(listener!=null){
                    listener.onCompleted(type, result);
                }
            }
            break;

            case ASYNC: {

                asyncTask = new JobTask();
                Executor exec = BetterAsyncTask.THREAD_POOL_EXECUTOR;
                BaseTask[] params = new BaseTask[] { this };

                if (asyncTask.status != BetterAsyncTask.Status.PENDING) {
                    switch (asyncTask.status) {
                        case RUNNING:
                            throw new IllegalStateException("Cannot execute task:"
                                    + " the task is already running.");
                        case FINISHED:
                            throw new IllegalStateException("Cannot execute task:"
                                    + " the task has already been executed "
                                    + "(a task can be executed only once)");
                    }
                }
                asyncTask.status = BetterAsyncTask.Status.RUNNING;
                // Set before submitting: the worker reads params[0] on the pool thread to bind and
                // run this task.
                asyncTask.worker.params = params;

                try {
                    // The pool is bounded; a rejected job gets a null result, so onResult and the
                    // listener still run once on the main looper.
                    exec.execute(asyncTask.future);
                }catch(RejectedExecutionException e){
                    e.printStackTrace();
                    // The worker never ran, so the task is bound here; the main-looper handler
                    // reads it to call onResult.
                    asyncTask.task = this;
                    asyncTask.postResult(null);
                }

            }
            break;
        }
        return result;
    }
}
