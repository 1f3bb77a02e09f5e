/*
 * Runnable that marks the application's load state RUNNING and then starts a FETCH_ORIGIN_STORAGE
 * request. The request's callback is the application itself, so the application receives the
 * result.
 */
package app.calendar.core;

import app.async.job.RequestBuilder;
import app.async.job.RequestType;

import com.tormevel.christian.calendar.TPApplication;

public final class StorageStartTask implements Runnable {
    public final TPApplication app;

    public StorageStartTask(TPApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        app.loadState = TPApplication.LoadState.RUNNING;
        RequestBuilder requestBuilder = new RequestBuilder(RequestType.FETCH_ORIGIN_STORAGE);
        requestBuilder.callback = app;
        requestBuilder.build().execute();
    }
}
