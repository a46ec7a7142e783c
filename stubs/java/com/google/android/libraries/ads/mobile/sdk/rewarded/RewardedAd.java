/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk:
 * ads-mobile-sdk), which no registry here serves: only the members the app calls.
 * A load delivers a placeholder ad on the main thread; showing it reports shown, impression and
 * reward earned, then, on the next main-loop turn, dismissed.
 */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public final class RewardedAd {
    private final AdRequest request;
    private RewardedAdEventCallback adEventCallback;
    private boolean destroyed;

    private RewardedAd(AdRequest request) {
        this.request = request;
    }

    /**
     * Always delivers an ad, never a LoadAdError, unlike the real SDK's network load.
     */
    public static void load(AdRequest request, AdLoadCallback<RewardedAd> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd(request)));
    }

    public String getAdUnitId() {
        return request.getAdUnitId();
    }

    public RewardedAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(RewardedAdEventCallback callback) {
        adEventCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (destroyed) throw new IllegalStateException("The ad has been destroyed");
        Log.i("RewardedAd", "showing placeholder rewarded ad " + request.getAdUnitId());
        RewardedAdEventCallback callback = adEventCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        // The reward is granted at once and is always 1 "reward"; the real SDK grants the
        // configured reward after the user watches.
        if (listener != null) listener.onUserEarnedReward(new RewardItem(1, "reward"));
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedAdEventCallback cb = adEventCallback;
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }

    public void destroy() {
        destroyed = true;
        adEventCallback = null;
    }
}
