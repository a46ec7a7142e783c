/*
 * Controls one banner ad inside a FrameLayout through lifecycle callbacks, deciding when the
 * container shows and when a load is requested. onStart and onResume reset the retry count and
 * call refreshVisibility. When the policy forbids ads, refreshVisibility hides the container and
 * pauses the banner. Otherwise it sets visibility from the load state and resumes the banner and
 * calls tryLoadAd. While consent is not ready, tryLoadAd reschedules retryTask on a main-looper
 * handler. onStop and onDestroy cancel that pending retry, and onDestroy also destroys the banner
 * and empties the container.
 */
package com.norrofen.shufadaquan.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.e;
import androidx.lifecycle.r_2;

import adview.AdLoadCallback;
import adview.BannerAd;
import adview.BannerAdBase;

import consent.ConsentManager;

import adsupport.ControllerTask;
import adsupport.AdPolicy;

import adconfig.AdRequestConfig;

public final class AdaptiveBannerAdController implements e {
    public final Context context;
    public final FrameLayout container;
    public final String adUnitId;
    public final AdPolicy adPolicy;
    /**
     * Only tryLoadAd posts retryTask here, and it removes it first, so at most one retry is
     * queued.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ControllerTask retryTask;
    public BannerAd banner;
    public boolean started;
    public boolean adRequested;
    public boolean adLoaded;
    public boolean loadFailed;
    public int retryCount;

    public AdaptiveBannerAdController(FrameLayout container, String adUnitId, AdPolicy adPolicy) {
        this.retryTask = new ControllerTask(this, 1);
        this.context = container.getContext();
        this.container = container;
        this.adUnitId = adUnitId;
        this.adPolicy = adPolicy;
    }

    /**
     * Walks the whole view tree, root included, turning off both scroll bars and setting
     * over-scroll mode 2 (OVER_SCROLL_NEVER) on each view.
     */
    public static void disableScrolling(View view) {
        view.setHorizontalScrollBarEnabled(false);
        view.setVerticalScrollBarEnabled(false);
        view.setOverScrollMode(2);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                disableScrolling(viewGroup.getChildAt(i));
            }
        }
    }

    @Override
    public final void a(r_2 source) {
        this.handler.removeCallbacks(this.retryTask);
        BannerAdBase bannerAdBase = this.banner;
        if (bannerAdBase != null) {
            bannerAdBase.pause();
        }
    }

    public final void tryLoadAd() {
        this.handler.removeCallbacks(this.retryTask);
        // Returns without rescheduling when stopped, when a request was already made, when there
        // is no banner, or when the policy rules out ads.
        if (!this.started || this.adRequested || this.banner == null || !this.adPolicy.shouldShowAds()) {
            return;
        }
        // Consent not ready yet: retry once a second, up to 15 times, then hide the banner.
        if (!ConsentManager.getInstance(this.context).canRequestAds()) {
            // The postfix read gives i = 0 to 14 on the first fifteen failed checks, and each of
            // those reschedules. The sixteenth failed check hides the container as GONE.
            int i = this.retryCount;
            this.retryCount = i + 1;
            if (i < 15) {
                this.handler.postDelayed(this.retryTask, 1000L);
                return;
            } else {
                Log.w("AdaptiveBannerAd", "Banner not requested: consent is not ready");
                this.container.setVisibility(8);
                return;
            }
        }
        // Set before load so later refreshes skip a second request.
        this.adRequested = true;
        BannerAdBase bannerAdBase = this.banner;
        bannerAdBase.load(new AdLoadCallback(new AdRequestConfig(12)));
    }

    public final void refreshVisibility() {
        if (!this.adPolicy.shouldShowAds()) {
            this.container.setVisibility(8);
            BannerAdBase bannerAdBase = this.banner;
            if (bannerAdBase != null) {
                bannerAdBase.pause();
                return;
            }
            return;
        }
        // A loaded ad is shown (0, VISIBLE) and a failed one is collapsed (8, GONE). A pending ad
        // keeps its space while invisible (4).
        this.container.setVisibility(this.adLoaded ? 0 : this.loadFailed ? 8 : 4);
        BannerAdBase bannerAd = this.banner;
        if (bannerAd == null) {
            // With no banner yet, no load is attempted here. A task is posted to the container's
            // queue instead.
            this.container.post(new ControllerTask(this, 0));
        } else {
            bannerAd.resume();
            tryLoadAd();
        }
    }

    @Override
    public final void onDestroy(r_2 lifecycleOwner) {
        this.handler.removeCallbacks(this.retryTask);
        BannerAdBase bannerAd = this.banner;
        if (bannerAd != null) {
            bannerAd.destroy();
            this.banner = null;
        }
        // Runs even when no banner existed, so the container is always emptied.
        this.container.removeAllViews();
    }

    @Override
    public final void onResume() {
        // Each resume restores the full consent retry budget.
        this.retryCount = 0;
        refreshVisibility();
    }

    @Override
    public final void onStart(r_2 lifecycleOwner) {
        this.started = true;
        this.retryCount = 0;
        refreshVisibility();
    }

    @Override
    public final void onStop(r_2 lifecycleOwner) {
        // With started false, tryLoadAd returns early until onStart sets it again.
        this.started = false;
        this.handler.removeCallbacks(this.retryTask);
    }
}
