/*
 * Builds the shared Retrofit instance on an OkHttp client that follows redirects, applies a call
 * timeout and rewrites headers through UserAgentInterceptor. The retrofit field caches the first
 * instance built. The interceptor reads the static userAgentPrefix on every request, so
 * setUserAgent affects later requests without a rebuild.
 */
package app.calendar.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit retrofit = null;
    public static String userAgentPrefix = "TPcom/3.0 ";

    public static void setUserAgent(String prefix) {
        userAgentPrefix = prefix;
    }

    public static final class UserAgentInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = new Request.Builder(originalRequest);

            // header replaces any existing value; the agent string is the prefix plus the
            // platform's http.agent system property.
            requestBuilder.header("User-Agent", userAgentPrefix + System.getProperty("http.agent"));
            requestBuilder.header("Accept-Encoding", "zip, deflate, sdch");

            // Carries the original method and body over to the rebuilt request.
            requestBuilder.method(originalRequest.method(),originalRequest.body());
            Request modifiedRequest = requestBuilder.build();

            return chain.proceed(modifiedRequest);
        }
    }

    public static Retrofit getRetrofit(int timeout) {
        UserAgentInterceptor uaInterceptor = new UserAgentInterceptor();
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.followRedirects(true);
        okHttpClientBuilder.followSslRedirects(true);
        // The timeout is in milliseconds and covers the whole call.
        okHttpClientBuilder.callTimeout(timeout, TimeUnit.MILLISECONDS);

        okHttpClientBuilder.addInterceptor(uaInterceptor);

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        // Only the first call's client is kept: a later call builds a new client with its own
        // timeout, but the cached Retrofit keeps using the old one.
        if (retrofit == null) {
            String url = "https://api.example/";
            HttpUrl baseUrl = HttpUrl.parse(url);
            if (baseUrl == null) {
                throw new IllegalArgumentException("Illegal URL: " + url);
            } else {
                List<String> pathSegments = baseUrl.pathSegments();
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
                } else {
                    Gson gson = new Gson();
                    // The Gson converter comes after the built-in converters, so those are
                    // consulted first for each type.
                    boolean validateEagerly = false;
                    retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create(gson)).validateEagerly(validateEagerly).build();
                }
            }
        }

        return retrofit;
    }
}
