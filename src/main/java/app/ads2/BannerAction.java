/*
 * Task posted for an AdaptiveBanner; the kind passed in decides which banner step it runs.
 * Building the view reads the laid-out container width, picks an AdSize from the banner mode,
 * resizes the container and attaches an INVISIBLE AdView before calling requestAd. The failure
 * kind puts the banner into the retry-pending state that refreshVisibility turns into a delayed
 * refreshTask.
 */
package app.ads2;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norrofen.shufadaquan.ads.BannerMode;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

/**
 * Task posted for an {@link AdaptiveBanner}. {@code kind} 0 requests an ad, 1 retries after a
 * pending failure, 2 creates the ad view once the container has been laid out, and any other
 * value handles a failed ads initialization.
 */
public final class BannerAction implements Runnable {
    public final int kind;
    public final AdaptiveBanner banner;

    public BannerAction(AdaptiveBanner banner, int kind) {
        this.kind = kind;
        this.banner = banner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> banner.requestAd();
            case 1 -> {
                // A stopped or disabled banner keeps retryPending. The next onStart then
                // reschedules the retry.
                if (banner.started && banner.config.isEnabled()) {
                    banner.retryPending = false;
                    banner.refreshVisibility();
                } }
            case 2 -> requestWhenLaidOut();
            // Clears the request flags and sets retryPending. The next refreshVisibility then
            // waits 30 s instead of rebuilding the view.
            default -> { Log.w("AdaptiveBannerAd", "Banner load skipped because ads initialization failed");
                banner.requested = false;
                banner.visible = false;
                banner.retryPending = true;
                banner.handler.removeCallbacks(banner.refreshTask);
                banner.removeAdView();
                banner.container.setVisibility(View.GONE); }
        }
    }

    private void requestWhenLaidOut() {
        AdaptiveBanner banner = this.banner;
        BannerMode mode = banner.mode;
        FrameLayout container = banner.container;
        Context context = banner.context;
        // The adView check stops duplicate posts from attaching a second view.
        if (!banner.started || banner.adView != null || banner.retryPending
                || mode == BannerMode.OFF || !banner.config.isEnabled()) {
            return;
        }
        int width = container.getWidth() - container.getPaddingLeft()
                - container.getPaddingRight();
        // Before layout the width is 0, so this returns. A later refreshVisibility posts the task
        // again.
        if (width <= 0) {
            return;
        }
        // Available width in dp.
        int density = Math.round(width / context.getResources().getDisplayMetrics().density);
        // Ad size per banner mode, by the mode's declaration order.
        AdSize adSize = switch (mode.ordinal()) {
            case 0, 4, 5 -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, density);
            case 1 -> AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, density);
            case 2 -> AdSize.BANNER;
            case 3 -> AdSize.getInlineAdaptiveBannerAdSize(density, 50);
            default -> throw new IncompatibleClassChangeError();
        };
        // Reserves the ad's pixel height plus vertical padding before any ad arrives.
        int containerHeight = adSize.getHeightInPixels(context)
                + container.getPaddingTop()
                + container.getPaddingBottom();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = containerHeight;
        container.setLayoutParams(params);

        AdView adView = new AdView(context);
        banner.adView = adView;
        banner.adSize = adSize;
        AdaptiveBanner.disableScrollBars(adView);
        adView.setVisibility(View.INVISIBLE);
        boolean fixedHeight = mode == BannerMode.FIXED_320X50;
        // FIXED_320X50 uses the ad's exact pixel width, centred. Other modes fill the width.
        int adWidth = fixedHeight ? adSize.getWidthInPixels(context) : ViewGroup.LayoutParams.MATCH_PARENT;
        container.addView(adView, new FrameLayout.LayoutParams(
                adWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // adView is set now, so requestAd passes its null check.
        banner.requestAd();
    }
}
