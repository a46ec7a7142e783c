package com.norrofen.shufadaquan.common;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

import app.network.ServiceLocator;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the http(s) image URL of GlideImageLoader through the app's HTTP client (with its server
 * redirect) and hands Glide the response body.
 */
public class GlideImageDataFetcher implements DataFetcher<InputStream> {
    private static final OkHttpClient CLIENT = ServiceLocator.newClientBuilder().build();

    private final String url;
    private volatile Call call;
    private Response response;

    public GlideImageDataFetcher(String url) {
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        try {
            response = call.execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            callback.onDataReady(response.body().byteStream());
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (response != null) {
            response.close();
        }
    }

    @Override
    public void cancel() {
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
