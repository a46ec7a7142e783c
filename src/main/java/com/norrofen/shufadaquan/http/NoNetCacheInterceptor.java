/*
 * OkHttp interceptor that checks NetworkChecker and, when there is no connection, rewrites each
 * request so that it is answered only from the HTTP cache; otherwise the request passes through
 * unchanged.
 */
package com.norrofen.shufadaquan.http;

import android.content.Context;

import network.NetworkChecker;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description:断网时使用缓存。
 */

public class NoNetCacheInterceptor implements Interceptor {
    private Context applicationContext;

    public NoNetCacheInterceptor(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkChecker.isAvailable()) {
            // A maxStale of 40320 seconds (11.2 hours) lets expired cached responses up to that
            // age still be served; with onlyIfCached, a cache miss gets OkHttp's 504 response
            // rather than a network call.
            CacheControl tempCacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(40320, TimeUnit.SECONDS)
                    .build();
            request = request.newBuilder()
                    .cacheControl(tempCacheControl)
                    .build();
        }

        return chain.proceed(request);
    }
}
