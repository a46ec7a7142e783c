/*
 * Glide model loader that accepts string models starting with "http", which includes "https", and
 * gives each one to a GlideImageDataFetcher. The cache key is the string itself, so identical URLs
 * map to the same cache entry.
 */
package com.norrofen.shufadaquan.common;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class GlideImageLoader implements ModelLoader<String, InputStream> {
    @Override
    public LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
        return new LoadData<InputStream>(new ObjectKey(model), new GlideImageDataFetcher(model));
    }

    @Override
    public boolean handles(String model) {
        return model.startsWith("http");
    }
}
