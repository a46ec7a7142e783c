/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk:
 * ads-mobile-sdk), which no registry here serves: only the members the app calls.
 * The loaded banner is a plain coloured box with the word "Ad", sized to the requested AdSize.
 */
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class BannerAd {
    private final BannerAdRequest request;
    private final TextView view;
    private BannerAdEventCallback adEventCallback;
    private boolean destroyed;

    BannerAd(Context context, BannerAdRequest request) {
        this.request = request;
        view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x5C, 0x8A, 0xC6));
    }

    public View getView(Context context) {
        return view;
    }

    public AdSize getAdSize() {
        return request.getAdSize();
    }

    /** True when the request asked for a collapsible banner through its extras. */
    public boolean isCollapsible() {
        // Reads the request extras; the SDK reports whether the served ad is collapsible, which
        // asking does not guarantee.
        return request.getGoogleExtrasBundle() != null
                && request.getGoogleExtrasBundle().getString("collapsible") != null;
    }

    public BannerAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(BannerAdEventCallback callback) {
        adEventCallback = callback;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        adEventCallback = null;
    }
}
