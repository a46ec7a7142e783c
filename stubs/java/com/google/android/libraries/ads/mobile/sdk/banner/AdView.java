/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk:
 * ads-mobile-sdk), which no registry here serves: only the members the app calls.
 * A load always succeeds on the main thread: the placeholder banner's view is put inside this view
 * and the callback gets the BannerAd.
 */
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

public class AdView extends FrameLayout {
    private BannerAd bannerAd;

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        // No network request is made and failure is never reported, whereas the SDK may call
        // onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerAd ad = new BannerAd(getContext(), request);
            if (bannerAd != null) bannerAd.destroy();
            bannerAd = ad;
            removeAllViews();
            View view = ad.getView(getContext());
            AdSize size = request.getAdSize();
            addView(view, new LayoutParams(size.getWidthInPixels(getContext()),
                    size.getHeightInPixels(getContext()), Gravity.CENTER));
            if (callback != null) callback.onAdLoaded(ad);
        });
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    public void destroy() {
        removeAllViews();
        if (bannerAd != null) bannerAd.destroy();
        bannerAd = null;
    }
}
