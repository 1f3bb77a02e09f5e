package app.calendar.net;

import f.d.e.i_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import l.c0;
import l.h0;
import l.m0.e.g_2;
import l.v;
import l.w;
import l.z;

import o.k_2;
import o.n_2;

public class ApiClient {

    public static n_2 retrofit = null;
    public static String userAgentPrefix = "TPcom/3.0 ";

    public static final class UserAgentInterceptor implements w {
        @Override
        public h0 a(w.a chain) {
            c0 originalRequest = ((g_2)chain).f_4;
            c0.a requestBuilder = new c0.a(originalRequest);

            // Appends the platform http.agent to the fixed prefix; if that property is unset the
            // header ends in "null".
            requestBuilder.a("User-Agent", userAgentPrefix + System.getProperty("http.agent"));
            requestBuilder.a("Accept-Encoding", "zip, deflate, sdch");

            // Re-applies the original method and body so the rebuilt request keeps them alongside
            // the added headers.
            requestBuilder.f(originalRequest.c,originalRequest.e);
            c0 modifiedRequest = requestBuilder.b();

            return ((g_2)chain).c(modifiedRequest);
        }
    }

    /**
     * The timeout only affects the first call; later calls build a fresh client but return the
     * cached retrofit, which keeps its first client.
     */
    public static n_2 getRetrofit(int timeout) {
        UserAgentInterceptor uaInterceptor = new UserAgentInterceptor();
        z.a okHttpClientBuilder = new z.a();
        okHttpClientBuilder.h = true;
        okHttpClientBuilder.i = true;
        okHttpClientBuilder.x = l.m0.b.b("timeout", timeout, TimeUnit.MILLISECONDS);

        okHttpClientBuilder.c.add(uaInterceptor);

        z okHttpClient = new z(okHttpClientBuilder);

        // Not synchronized, so two threads arriving together may each build an instance and the
        // last assignment wins.
        if (retrofit == null) {
            k_2 platform = k_2.a;

            List adapterFactories = new ArrayList();
            List converterFactories = new ArrayList();
            converterFactories.add(new o.a());

            String url = "http://api.example/";
            v baseUrl = v.h(url);
            if (baseUrl == null) {
                throw new IllegalArgumentException("Illegal URL: " + url);
            } else {
                List pathSegments = baseUrl.g;
                // A base URL without a trailing slash has a non-empty last path segment and is
                // rejected before any service is built.
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
                } else {
                    i_2 gson = new i_2();
                    // Gson converter is added after o.a, so o.a is consulted first for each type.
                    converterFactories.add(new o.q.a.a(gson) );

                    Executor executor = platform.b();

                    converterFactories = new ArrayList(converterFactories);
                    adapterFactories.add(platform.a(executor));
                    adapterFactories = new ArrayList(adapterFactories);

                    boolean validateEagerly = false;
                    // Copies of both factory lists are passed in, so later edits to the local
                    // lists do not reach the built instance.
                    retrofit = new n_2(okHttpClient, baseUrl, converterFactories, adapterFactories, executor, validateEagerly);
                }
            }
        }

        return retrofit;
    }
}
