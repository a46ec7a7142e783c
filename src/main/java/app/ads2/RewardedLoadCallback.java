/*
 * Passes the SDK's rewarded load result to RewardedAdHelper, and both outcomes move to the main
 * thread. A success becomes a DispatchRunnable carrying this callback, the requesting activity and
 * the ad. A failure becomes a call to helper.onShowFailed.
 */
package app.ads2;

import android.app.Activity;
import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import af.DispatchRunnable;

/**
 * Load result of one rewarded ad requested by {@link RewardedAdHelper} for {@code activity}. A
 * loaded ad is handed over on the main thread (kind 27); a failure ends the load and tells a
 * parked request that no ad is available.
 */
public final class RewardedLoadCallback implements AdLoadCallback<RewardedAd> {
    public final RewardedAdHelper helper;
    public final Activity activity;

    public RewardedLoadCallback(RewardedAdHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        AdsInitializer.runOnMainThread(new DispatchRunnable(27, this, activity, ad));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.w("RewardedAdHelper", "Rewarded ad failed to load: " + error);
        // A failed load reuses the helper's show-failure path with the reason "load_failed". The
        // log line is written on the calling thread, before the move to the main thread.
        AdsInitializer.runOnMainThread(() -> helper.onShowFailed("load_failed"));
    }
}
