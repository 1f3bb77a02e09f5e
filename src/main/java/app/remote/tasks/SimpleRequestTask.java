package app.remote.tasks;

import app.calendar.ringtone.core.remote.request.BaseTask;
import app.calendar.ringtone.core.remote.request.RequestBuilder;
import app.calendar.ringtone.core.remote.request.RequestType;

/**
 * Fires a plain request to the URL in parameter 0 and ignores the response.
 */
public class SimpleRequestTask extends BaseTask {

    @Override
    public Object execute() {
        String url = ParamStore.runner.getString(0);
        RequestBuilder requestBuilder = new RequestBuilder(RequestType.GET_SERVER);
        requestBuilder.params.add(url);
        // Only the URL is passed, with none of the two boolean flags the other tasks add.
        requestBuilder.execute().body();
        return null;
    }

    @Override
    public ExecutionMode executionMode() {
        return ExecutionMode.ASYNC;
    }
}
