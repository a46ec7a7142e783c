/*
 * Carries everything the show-failure path needs so it can run later on the main thread: the
 * callback whose helper is reset, the failed ad, the caller's callback data, and the activity and
 * placement used for the reload.
 */
package app.ads;

import app.ads2.AdLoadCallback2;
import app.ads2.RewardedAdHelper;

import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.norrofen.shufadaquan.main.MainActivity;

import reward.CallbackData;

/**
 * Main-thread end of a rewarded ad that failed to show (kind 2, posted by
 * {@link AdLoadCallback2#onAdFailedToShowFullScreenContent}): the ad is destroyed, the helper is no
 * longer showing, the caller is told "show_failed", and a new ad is loaded while the activity lives.
 */
public final class LoadAdRunnable implements Runnable {
    public static final int SHOW_FAILED = 2;

    public final AdLoadCallback2 callback;
    public final FullScreenContentError error;
    public final RewardedAd ad;
    public final CallbackData callbackData;
    public final MainActivity activity;
    public final String placement;
    public final int kind;

    public LoadAdRunnable(AdLoadCallback2 callback, FullScreenContentError error, RewardedAd ad,
            CallbackData callbackData, MainActivity activity, String placement, int kind) {
        this.callback = callback;
        this.error = error;
        this.ad = ad;
        this.callbackData = callbackData;
        this.activity = activity;
        this.placement = placement;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 2 is handled; any other value throws IllegalStateException.
        if (kind != SHOW_FAILED) {
            throw new IllegalStateException("Unknown kind " + kind);
        }
        Log.w("RewardedAdHelper", "Rewarded ad failed to show: " + error);
        // The failed ad is destroyed before anything else, so it can never be shown again.
        ad.destroy();
        RewardedAdHelper helper = callback.helper;
        // showing is cleared while holding the helper's monitor, so the write is ordered with
        // other code that synchronises on the helper.
        synchronized (helper) {
            helper.showing = false;
        }
        RewardedAdHelper.notifyUnavailable(callbackData, "show_failed");
        // A new load starts only for a live activity, so a finished screen does not begin loading
        // an ad for itself.
        if (RewardedAdHelper.isAlive(activity)) {
            helper.loadAd(activity, placement);
        }
    }
}
