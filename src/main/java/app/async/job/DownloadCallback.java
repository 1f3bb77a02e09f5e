/*
 * Receives a finished job's request type and its result, possibly null.
 */
package app.async.job;

public interface DownloadCallback {

    void onCompleted(RequestType type, Object result);
}
