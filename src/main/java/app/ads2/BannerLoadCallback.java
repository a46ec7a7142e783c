/*
 * Receives the SDK's load result for one banner request and passes it to the main thread as a
 * DispatchRunnable. That runnable carries this callback, the AdView the request was made for, and
 * either the loaded ad or the error.
 */
package app.ads2;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import af.DispatchRunnable;

/**
 * Load result of one {@link AdaptiveBanner} request for {@code adView}. Both outcomes are handled
 * on the main thread: kind 24 attaches a loaded banner, kind 25 handles a failure.
 */
public final class BannerLoadCallback implements AdLoadCallback<BannerAd> {
    public final AdaptiveBanner banner;
    public final AdView adView;

    public BannerLoadCallback(AdaptiveBanner banner, AdView adView) {
        this.banner = banner;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded(BannerAd ad) {
        // No view is touched here; all of the work is queued through
        // AdsInitializer.runOnMainThread.
        AdsInitializer.runOnMainThread(new DispatchRunnable(24, this, adView, ad));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        AdsInitializer.runOnMainThread(new DispatchRunnable(25, this, adView, error));
    }
}
