/*
 * Each fetcher wraps one URL, and all fetchers share one OkHttp client built from the app's
 * builder.
 */
package com.norrofen.shufadaquan.common;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import app.network.ServiceLocator;

import okhttp3.OkHttpClient;

/**
 * Fetches the http(s) image URL of GlideImageLoader through the app's HTTP client (with its server
 * redirect), by Glide's own OkHttp fetcher.
 */
public class GlideImageDataFetcher extends OkHttpStreamFetcher {
    /**
     * Static, so the connection pool and dispatcher of this single client are reused across image
     * loads.
     */
    private static final OkHttpClient CLIENT = ServiceLocator.newClientBuilder().build();

    public GlideImageDataFetcher(String url) {
        super(CLIENT, new GlideUrl(url));
    }
}
