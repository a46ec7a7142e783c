/*
 * Factory Glide calls to obtain the string-to-InputStream loader; each build returns a new
 * GlideImageLoader and ignores the multi-factory, and teardown has nothing to release.
 */
package com.norrofen.shufadaquan.common;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class GlideModelLoaderFactory implements ModelLoaderFactory<String, InputStream> {
    @Override
    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new GlideImageLoader();
    }

    @Override
    public void teardown() {
        return;
    }
}
