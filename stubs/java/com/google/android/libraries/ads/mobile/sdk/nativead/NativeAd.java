/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk:
 * ads-mobile-sdk), which no registry here serves: only the members the app calls.
 * The placeholder native ad has the headline "Ad", a short body, an "Open" call to action, a plain
 * coloured icon and a 16:9 media content.
 */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public final class NativeAd {
    public enum NativeAdType { NATIVE, CUSTOM_NATIVE }

    public enum NativeMediaAspectRatio { UNKNOWN, ANY, LANDSCAPE, PORTRAIT, SQUARE }

    private final NativeAdRequest request;
    private final Image icon = new Image(new ColorDrawable(Color.rgb(0x5C, 0x8A, 0xC6)));
    private final MediaContent mediaContent = new MediaContent(16f / 9f);
    private NativeAdEventCallback adEventCallback;
    private boolean destroyed;

    NativeAd(NativeAdRequest request) {
        this.request = request;
    }

    public String getAdUnitId() {
        return request.getAdUnitId();
    }

    /**
     * Fixed placeholder text and assets, whatever the request, where the real SDK returns the
     * served ad's assets.
     */
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Placeholder advertisement";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return null;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public NativeAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(NativeAdEventCallback callback) {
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
