package app.ads2;

import app.tasks.PendingTask;
import home.LockAction;
import adload.AdLoadFailureListener;
import adload.AdLoadListener;
import adload.AdLoadResult;

public final class AdLoadCallback implements AdLoadListener, AdLoadFailureListener {
    public final InterstitialAd interstitial;

    public AdLoadCallback(InterstitialAd interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoaded() {
        // Both outcomes are handed to the main thread instead of being handled on the calling
        // thread.
        AdsInitializer.runOnMainThread(new PendingTask(this, 20));
    }

    @Override
    public void onAdFailedToLoad(final AdLoadResult loadAdError) {
        AdsInitializer.runOnMainThread(new LockAction(13, this, loadAdError));
    }
}
