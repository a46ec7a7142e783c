/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk:
 * ads-mobile-sdk), which no registry here serves: only the members the app calls.
 */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions;

import java.util.List;

public final class NativeAdRequest extends AdRequest {
    private final List<NativeAd.NativeAdType> nativeAdTypes;
    private final NativeAd.NativeMediaAspectRatio mediaAspectRatio;
    private final AdChoicesPlacement adChoicesPlacement;
    /**
     * Stored but never read, so video options change nothing here; the real SDK applies them to
     * video ads.
     */
    private final VideoOptions videoOptions;

    private NativeAdRequest(String adUnitId, Bundle extras, Builder b) {
        super(adUnitId, extras);
        nativeAdTypes = b.nativeAdTypes;
        mediaAspectRatio = b.mediaAspectRatio;
        adChoicesPlacement = b.adChoicesPlacement;
        videoOptions = b.videoOptions;
    }

    public List<NativeAd.NativeAdType> getNativeAdTypes() {
        return nativeAdTypes;
    }

    public NativeAd.NativeMediaAspectRatio getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public AdChoicesPlacement getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public static final class Builder extends AdRequest.Builder {
        private final List<NativeAd.NativeAdType> nativeAdTypes;
        private NativeAd.NativeMediaAspectRatio mediaAspectRatio = NativeAd.NativeMediaAspectRatio.UNKNOWN;
        private AdChoicesPlacement adChoicesPlacement = AdChoicesPlacement.TOP_RIGHT;
        private VideoOptions videoOptions;

        public Builder(String adUnitId, List<NativeAd.NativeAdType> nativeAdTypes) {
            super(adUnitId);
            this.nativeAdTypes = nativeAdTypes;
        }

        public Builder setMediaAspectRatio(NativeAd.NativeMediaAspectRatio ratio) {
            mediaAspectRatio = ratio;
            return this;
        }

        public Builder setAdChoicesPlacement(AdChoicesPlacement placement) {
            adChoicesPlacement = placement;
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            videoOptions = options;
            return this;
        }

        @Override
        public Builder setGoogleExtrasBundle(Bundle extras) {
            super.setGoogleExtrasBundle(extras);
            return this;
        }

        @Override
        public NativeAdRequest build() {
            return new NativeAdRequest(adUnitId, extras, this);
        }
    }
}
