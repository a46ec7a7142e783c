/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk:
 * ads-mobile-sdk), which no registry here serves: only the members the app calls.
 */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public final class Image {
    private final Drawable drawable;

    Image(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Always empty here; the real SDK gives the image's URI.
     */
    public Uri getUri() {
        return Uri.EMPTY;
    }

    public double getScale() {
        return 1.0;
    }
}
