/*
 * Concrete async task carrying the BaseTask whose result the handler delivers.
 */
package app.async;

import app.async.job.BaseTask;

public class JobTask extends BetterAsyncTask<BaseTask, Object, Object> {
    public BaseTask task;
}
