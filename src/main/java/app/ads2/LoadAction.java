/*
 * Each step of an interstitial load is posted as a LoadAction with its own kind. Every step shares
 * the InterstitialAd's loading flag and its pendingAd slot. In this class those two are read and
 * written only while holding the InterstitialAd's monitor. Kind 0 builds the request and starts
 * the SDK load with an AdLoadCallback for the owner.
 */
package app.ads2;

import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

/**
 * Main-thread steps of an {@link InterstitialAd} load. Kind 0 starts the load once ads are
 * initialised; 1: initialisation failed; 2: the ad in {@code result} loaded; 3: the load failed
 * with the error in {@code result}. Every outcome clears {@code loading}.
 */
public final class LoadAction implements Runnable {
    public final InterstitialAd interstitial;
    public final int kind;
    public final Object result;

    public LoadAction(InterstitialAd interstitial, int kind) {
        this(interstitial, kind, null);
    }

    public LoadAction(InterstitialAd interstitial, int kind, Object result) {
        this.interstitial = interstitial;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        InterstitialAd owner = interstitial;
        switch (kind) {
            case 0 -> {
                // Ads may have been turned off while the load waited for initialisation.
                synchronized (owner) {
                    // shouldSkipAds is checked again before any request is built. loading is
                    // cleared here because no result will ever arrive to clear it.
                    if (owner.shouldSkipAds(false)) {
                        owner.loading = false;
                        return;
                    }
                }
                AdRequest request = new AdRequest.Builder((String) owner.adUnitId).build();
                // loading stays true after this call; only a result step clears it.
                com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd.load(request, new AdLoadCallback(owner));
            }
            case 1 -> {
                Log.w("ShufazidianInterstitial", "Interstitial load skipped because ads initialization failed");
                synchronized (owner) {
                    owner.loading = false;
                }
            }
            case 2 -> {
                com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd ad =
                        (com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd) result;
                synchronized (owner) {
                    owner.loading = false;
                    // A load that finishes after ads were turned off is dropped.
                    if (owner.shouldSkipAds(false) || owner.pendingAd != null) {
                        ad.destroy();
                    } else {
                        owner.pendingAd = ad;
                    }
                }
            }
            // The default branch covers kind 3 and any other value, and logs result as the error.
            default -> {
                Log.w("ShufazidianInterstitial", "Interstitial failed to load: " + result);
                synchronized (owner) {
                    owner.loading = false;
                }
            }
        }
    }
}
