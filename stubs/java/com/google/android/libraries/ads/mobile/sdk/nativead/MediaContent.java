/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk:
 * ads-mobile-sdk), which no registry here serves: only the members the app calls.
 */
package com.google.android.libraries.ads.mobile.sdk.nativead;

public final class MediaContent {
    private final float aspectRatio;

    MediaContent(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Always false; the real one reports actual video.
     */
    public boolean getHasVideoContent() {
        return false;
    }
}
