/*
 * Callback for a request's outcome: parsed data, a server error code with its body, a thrown
 * failure, or no connection.
 */
package com.tormevel.christian.calendar.model;

public interface ApiResponseCallback<T> {


    void onSuccess(T data);

    void onErrorFromServer(int errorCode, String responseString);
    void onError(Throwable throwable);

    void onNoInternetConnectionError();
}
