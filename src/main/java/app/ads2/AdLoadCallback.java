/*
 * Receives the SDK's interstitial load result and forwards it to the main thread through
 * AdsInitializer.runOnMainThread. The result travels as a LoadAction bound to the app's
 * InterstitialAd: kind 2 carries the loaded ad and kind 3 the load error.
 */
package app.ads2;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public final class AdLoadCallback implements com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback<com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd> {
    public final InterstitialAd interstitial;

    public AdLoadCallback(InterstitialAd interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoaded(com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd ad) {
        AdsInitializer.runOnMainThread(new LoadAction(this.interstitial, 2, ad));
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        AdsInitializer.runOnMainThread(new LoadAction(this.interstitial, 3, loadAdError));
    }
}
