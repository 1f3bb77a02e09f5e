package app.remote.sync;

import app.async.job.BaseTask;
import app.support.util.AppUtils;

/**
 * GET_TOKEN: the basic token the requests send.
 */
public class SecurityTokenTask extends BaseTask {

    @Override
    public Object doInBackground() {
        // Read from AppConfig on each run and not kept by the task.
        return AppUtils.getToken();
    }
}
