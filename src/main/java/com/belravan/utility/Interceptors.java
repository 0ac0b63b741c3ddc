/*
 * Holds OkHttp interceptors. The one nested interceptor writes a debug line before the call goes
 * down the chain and another when the answer returns, with the time taken.
 */
package com.belravan.utility;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Interceptors {

    /** Network interceptor that logs each request and its answer. */
    public static class HTTPInterceptor implements Interceptor {

        private static final String TAG = "HTTPInterceptor";

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // nanoTime is used rather than the wall clock, so a clock change during the call
            // cannot skew the elapsed time.
            long start = System.nanoTime();
            CustomLog.getInstance().d(TAG, "--> " + request.method() + " " + request.url());
            // An IOException from proceed passes straight out, so a failed call logs only its
            // outgoing line.
            Response response = chain.proceed(request);
            CustomLog.getInstance().d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                    + (System.nanoTime() - start) / 1000000 + " ms)");
            return response;
        }
    }
}
