/*
 * Keeps one adaptive banner in a container in step with a lifecycle owner. Each lifecycle callback
 * edits the shared flags and the two reusable tasks on the main-looper handler, then calls
 * refreshVisibility. That method hides the container, waits for a retry, posts a BannerAction of
 * kind 2 to build the AdView after layout, or calls requestAd. requestAd waits for consent, builds
 * the request and gives it to AdsInitializer.whenInitialized. The ready callback is a
 * DispatchRunnable and the failure callback is a BannerAction of kind 3. Stop and pause cancel the
 * queued tasks, and destroy also removes the view.
 */
package app.ads2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.norrofen.shufadaquan.ads.BannerMode;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import consent.ConsentManager;
import af.DispatchRunnable;
import settings.AdConfig;

/**
 * Owns one adaptive AdMob banner inside a container.
 */
public final class AdaptiveBanner implements DefaultLifecycleObserver {
    private static final String TAG = "AdaptiveBannerAd";
    /**
     * Delay before refreshTask runs again while retryPending is set, which follows a failed ads
     * initialization.
     */
    private static final long BANNER_REFRESH_DELAY_MS = 30_000L;

    public final FrameLayout container;
    public final Context context;
    public final String adUnitId;
    public final BannerMode mode;
    public final AdConfig config;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These are single instances, so each removeCallbacks call cancels every queued copy. Kind 0
     * runs requestAd again, and kind 1 clears retryPending and refreshes.
     */
    public final BannerAction requestTask = new BannerAction(this, 0);
    public final BannerAction refreshTask = new BannerAction(this, 1);

    public AdView adView;
    public AdSize adSize;
    /**
     * started gates requests and retries. requested keeps one request per view. visible and
     * retryPending choose the container's visibility.
     */
    public boolean started;
    public int retryCount;
    public boolean requested;
    public boolean visible;
    public boolean retryPending;

    public AdaptiveBanner(FrameLayout container, String adUnitId, BannerMode mode, AdConfig config) {
        this.context = container.getContext();
        this.container = container;
        this.adUnitId = adUnitId;
        this.mode = mode;
        this.config = config;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        started = true;
        retryCount = 0;
        refreshVisibility();
    }

    @Override
    public void onResume(LifecycleOwner owner) { retryCount = 0; refreshVisibility(); }

    @Override
    public void onStop(LifecycleOwner owner) { started = false; handler.removeCallbacks(requestTask);
                                    handler.removeCallbacks(refreshTask); }

    @Override
    public void onPause(LifecycleOwner owner) { handler.removeCallbacks(requestTask); handler.removeCallbacks(refreshTask); }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        handler.removeCallbacks(requestTask); handler.removeCallbacks(refreshTask); removeAdView();
        container.removeAllViews(); }

    /** Clears pending retries and reloads the banner if ads are enabled and consent allows it, else hides it. */
    public void restart() {
        handler.removeCallbacks(requestTask);
        handler.removeCallbacks(refreshTask);
        retryCount = 0;
        // Reloads only when both checks pass. Otherwise the same teardown as a disabled banner
        // runs, and the view is dropped.
        if (config.isEnabled() && ConsentManager.getInstance(context).canRequestAds()) {
            retryPending = false;
            refreshVisibility();
            return;
        }
        requested = false;
        visible = false;
        retryPending = false;
        removeAdView();
        container.setVisibility(View.GONE);
    }

    public void refreshVisibility() {
        if (mode == BannerMode.OFF || !config.isEnabled()) {
            requested = false;
            visible = false;
            removeAdView();
            container.setVisibility(View.GONE);
            return;
        }
        // INVISIBLE keeps the reserved height while an ad loads. GONE collapses the container
        // during a retry wait.
        container.setVisibility(visible ? View.VISIBLE : retryPending ? View.GONE : View.INVISIBLE);
        if (retryPending) {
            handler.removeCallbacks(refreshTask);
            if (started) {
                // The retry is scheduled only when started. onStop removes it.
                handler.postDelayed(refreshTask, BANNER_REFRESH_DELAY_MS);
            }
            return;
        }
        if (adView == null) {
            // The width is unknown until layout, so building the view is deferred with
            // container.post.
            container.post(new BannerAction(this, 2));
            return;
        }
        requestAd();
    }

    public void requestAd() {
        // Drops any queued consent retry, so at most one is pending.
        handler.removeCallbacks(requestTask);
        if (!started || requested || adView == null || !config.isEnabled()) {
            return;
        }
        if (!ConsentManager.getInstance(context).canRequestAds()) {
            // The post-increment retries while the count is 0 to 14. That gives 15 tries one
            // second apart. The sixteenth blocked call gives up and hides the banner.
            if (retryCount++ < 15) {
                handler.postDelayed(requestTask, 1000L);
                return;
            }
            Log.w(TAG, "Consent is not ready; banner request remains blocked");
            requested = false;
            visible = false;
            removeAdView();
            container.setVisibility(View.GONE);
            return;
        }
        // Set before the asynchronous load, so repeated refreshVisibility calls do not send a
        // second request. restart and teardown clear it.
        requested = true;
        AdView adView = this.adView;
        BannerAdRequest.Builder builder = new BannerAdRequest.Builder(adUnitId, adSize);
        if (mode == BannerMode.COLLAPSIBLE) {
            Bundle extras = new Bundle();
            // Extra that asks for a banner that collapses toward the bottom.
            extras.putString("collapsible", "bottom");
            builder.setGoogleExtrasBundle(extras);
            Log.d(TAG, "Requesting bottom collapsible banner");
        }
        BannerAdRequest request = builder.build();
        // If initialization has not finished, the pair is queued. A failed initialization runs
        // kind 3, which schedules a retry.
        AdsInitializer.whenInitialized(new DispatchRunnable(23, this, adView, request),
                new BannerAction(this, 3));
    }

    /** Turns off scroll bars and over-scroll on the view and all of its descendants. */
    public static void disableScrollBars(View view) {
        view.setHorizontalScrollBarEnabled(false);
        view.setVerticalScrollBarEnabled(false);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Recurses so nested views inside the ad view are covered too.
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                disableScrollBars(group.getChildAt(i));
            }
        }
    }

    public void removeAdView() {
        // The BannerAd is read before the view is destroyed, then both are released. adView and
        // adSize are nulled, so the next refresh builds a fresh view.
        AdView current = adView; if (current == null) return;
        container.removeView(current);
        BannerAd previous = current.getBannerAd();
        current.removeAllViews();
        current.destroy();
        if (previous != null) previous.destroy();
        adView = null; adSize = null; }
}
