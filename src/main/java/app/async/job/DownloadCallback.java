package app.async.job;

public interface DownloadCallback {

    /**
     * Called on the main thread for ASYNC jobs and on the caller's thread for SYNC ones.
     */
    default void onCompleted(RequestType type, Object result) {
        onTaskFinished(type, result);
        onTaskResult(type, result);
        onDownloadResult(type, result);
    }

    // The names the implementers use; each overrides one of them.
    default void onTaskFinished(RequestType type, Object result) {}

    default void onTaskResult(RequestType type, Object result) {}

    default void onDownloadResult(RequestType type, Object result) {}
}
