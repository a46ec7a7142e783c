/*
 * Stand-in for the classic Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which
 * no registry here serves: only the members the app calls (the older SingletonInterstitial path).
 */
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
