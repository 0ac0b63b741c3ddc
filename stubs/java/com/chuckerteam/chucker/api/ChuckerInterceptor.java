// Stand-in for com.chuckerteam.chucker.api.ChuckerInterceptor (not served): the debug HTTP
// inspector records nothing here; each request just goes on.
package com.chuckerteam.chucker.api;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ChuckerInterceptor implements Interceptor {

    public ChuckerInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
