/*
 * Retrofit interface that sends a GET to a full URL given on each call and returns the raw body.
 */
package app.calendar.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RemoteService {

    @GET
    Call<ResponseBody> get(@Url String url);
}
