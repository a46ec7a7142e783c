/*
 * Hands the two full-screen events of a shown rewarded ad to AdsInitializer.runOnMainThread
 * instead of acting on them in the SDK callback. Dismissal posts an AdActionTask and a show
 * failure posts a LoadAdRunnable with the error. Each task receives the ad, activity, placement
 * and callback data fixed at construction.
 */
package app.ads2;

import ads.AdActionTask;

import reward.CallbackData;

import com.norrofen.shufadaquan.main.MainActivity;

import app.ads.LoadAdRunnable;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;

/**
 * Callback for one shown rewarded ad; each event is handled on the main thread.
 */
public final class AdLoadCallback2 implements RewardedAdEventCallback {
    public final RewardedAdHelper helper;
    public final RewardedAd ad;
    public final MainActivity activity;
    public final String placement;
    public final CallbackData callbackData;

    public AdLoadCallback2(RewardedAdHelper helper, RewardedAd ad, MainActivity activity, String placement, CallbackData callbackData) {
        this.helper = helper;
        this.ad = ad;
        this.activity = activity;
        this.placement = placement;
        this.callbackData = callbackData;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // The callback itself is passed in, so the task can reach the helper and the other fields
        // through it.
        AdsInitializer.runOnMainThread(new AdActionTask(this, this.ad, this.activity, this.placement, this.callbackData));
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(final FullScreenContentError error) {
        // The error travels with the same context; the trailing 2 is passed unchanged to
        // LoadAdRunnable.
        AdsInitializer.runOnMainThread(new LoadAdRunnable(this, error, this.ad, this.callbackData, this.activity, this.placement, 2));
    }
}
