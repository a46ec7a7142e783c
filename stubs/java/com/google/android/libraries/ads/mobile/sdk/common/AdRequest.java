/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk:
 * ads-mobile-sdk), which no registry here serves: only the members the app calls.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

public class AdRequest {
    private final String adUnitId;
    private final Bundle googleExtrasBundle;

    protected AdRequest(String adUnitId, Bundle googleExtrasBundle) {
        this.adUnitId = adUnitId;
        this.googleExtrasBundle = googleExtrasBundle;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Bundle getGoogleExtrasBundle() {
        return googleExtrasBundle;
    }

    public static class Builder {
        protected final String adUnitId;
        protected Bundle extras = new Bundle();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setGoogleExtrasBundle(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(adUnitId, extras);
        }
    }
}
