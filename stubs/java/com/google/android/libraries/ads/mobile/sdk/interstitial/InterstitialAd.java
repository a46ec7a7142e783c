/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk:
 * ads-mobile-sdk), which no registry here serves: only the members the app calls.
 * A load delivers a placeholder ad on the main thread; showing it reports shown, impression and,
 * on the next main-loop turn, dismissed.
 */
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public final class InterstitialAd {
    private final AdRequest request;
    private InterstitialAdEventCallback adEventCallback;
    private boolean destroyed;

    private InterstitialAd(AdRequest request) {
        this.request = request;
    }

    /**
     * Always delivers an ad and never calls onAdFailedToLoad, unlike the real SDK, whose network
     * load can fail.
     */
    public static void load(AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(request)));
    }

    public String getAdUnitId() {
        return request.getAdUnitId();
    }

    public InterstitialAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(InterstitialAdEventCallback callback) {
        adEventCallback = callback;
    }

    public void show(Activity activity) {
        if (destroyed) throw new IllegalStateException("The ad has been destroyed");
        // Only logs and fires callbacks; the real SDK displays the ad full screen.
        Log.i("InterstitialAd", "showing placeholder interstitial " + request.getAdUnitId());
        InterstitialAdEventCallback callback = adEventCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdEventCallback cb = adEventCallback;
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }

    public void destroy() {
        destroyed = true;
        adEventCallback = null;
    }
}
