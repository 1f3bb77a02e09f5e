/*
 * Sends one GET_SERVER request to the URL given as argument 0 in ASYNC mode, ignoring the result
 * and returning null; unlike the other tasks, it adds no flag parameters after the URL.
 */
package app.remote.tasks;

import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;

public class SimpleRequestTask extends BaseTask {

    @Override
    public Object doInBackground() {
        String url = arguments.argumentList.getString(0);
        RequestBuilder requestBuilder = new RequestBuilder(RequestType.GET_SERVER);
        requestBuilder.params.add(url);
        requestBuilder.execute();
        return null;
    }

    @Override
    public ExecutionMode getMode() {
        return ExecutionMode.ASYNC;
    }
}
