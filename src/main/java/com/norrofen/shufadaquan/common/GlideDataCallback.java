/*
 * Glide data callback for InputStream loads whose success and failure handlers both ignore what
 * they receive.
 */
package com.norrofen.shufadaquan.common;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.InputStream;

public class GlideDataCallback implements DataFetcher.DataCallback<InputStream> {

    @Override
    public void onDataReady(InputStream data) {

    }

    @Override
    public void onLoadFailed(Exception e) {

    }

}
