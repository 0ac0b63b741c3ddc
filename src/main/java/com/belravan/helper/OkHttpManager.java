/*
 * Builds one OkHttpClient lazily on the first getInstance call. Its connect, read and write
 * timeouts, in seconds, come from integer resources, and an HTTPInterceptor is added as a network
 * interceptor. Every caller shares that client through getClient.
 */
package com.belravan.helper;

import android.content.res.Resources;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.utility.Interceptors.HTTPInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** One OkHttpClient for the app's plain HTTP calls. */
public class OkHttpManager {

    private static OkHttpManager instance;
    private final OkHttpClient client;

    private OkHttpManager() {
        Resources res = Belravan.getInstance().getApplicationContext().getResources();
        // The write timeout reuses the read-timeout resource. As a network interceptor,
        // HTTPInterceptor sees each request as it goes on the wire, redirects included.
        client = new OkHttpClient.Builder()
                .connectTimeout(res.getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .readTimeout(res.getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(res.getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .addNetworkInterceptor(new HTTPInterceptor())
                .build();
    }

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
