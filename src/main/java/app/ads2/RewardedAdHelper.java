/*
 * Keeps at most one loaded RewardedAd, with the loading and showing flags and one pending request
 * guarded by the instance lock. loadAd checks the destroyed flag and eligibility, drops a stale
 * ad, and claims loading under the lock. It then defers the actual load to
 * AdsInitializer.whenInitialized. showAd attaches an AdLoadCallback2 for events and a kind-0
 * TaggedCallback for the reward. onShowFailed and onEligibilityChanged take the pending request
 * under the lock but report it through notifyUnavailable outside it.
 */
package app.ads2;

import android.app.Activity;
import android.util.Log;

import reward.CallbackData;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.norrofen.shufadaquan.main.MainActivity;

import download.AdPolicy;

import flags.AppFlags;

import af.DispatchRunnable;

import consent.ConsentManager;

import app.main.support.RewardAdRunnable;
import app.main.support.StringPair;

import app.tasks.ExecutorTask;

/**
 * Loads and shows rewarded ads for MainActivity.
 * The instance lock guards only this helper's bookkeeping.
 */
public final class RewardedAdHelper {
    public RewardedAd ad;
    /**
     * Zero whenever no ad is held; expireAdIfStale measures the ad's age from this value.
     */
    public long loadedAtMillis;
    public boolean loading;
    public boolean showing;
    /**
     * Cleared in the same locked step that reads it, so only one caller can report a given
     * request.
     */
    public RewardedAdKey pendingRequest;
    /**
     * Once true, loadAd returns at once and pending requests are not reported.
     */
    public boolean destroyed;

    public static boolean isEligible(final Activity activity) {
        boolean enabled = AppFlags.adsEnabled;
        boolean premium = AdPolicy.isPremium(activity) || AdPolicy.isAdFree(activity);
        // Because && short-circuits, consent is only queried when ads are enabled and the user is
        // neither premium nor ad-free.
        return enabled && !premium && ConsentManager.getInstance(activity).canRequestAds();
    }

    /**
     * The casts require callbackData.activity to be a MainActivity and reward a StringPair. The
     * reason s is logged first, then RewardAdRunnable with 0 runs on the UI thread; a reward
     * instead posts it with 1.
     */
    public static void notifyUnavailable(final CallbackData callbackData, final String s) {
        final MainActivity activity = (MainActivity)callbackData.activity;
        final StringPair stringPair = (StringPair)callbackData.reward;
        activity.logRewardedEvent(stringPair, "rewarded_ad_unavailable", s);
        activity.runOnUiThread(new RewardAdRunnable(callbackData, 0));
    }

    public static boolean isAlive(final Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The ad is dropped only when the activity is no longer eligible; an eligible caller leaves it
     * in place.
     */
    public final synchronized void clearAd(final Activity activity) {
        if (!isEligible(activity)) {
            final RewardedAd ad = this.ad;
            if (ad != null) {
                ad.destroy();
            }
            this.ad = null;
            this.loadedAtMillis = 0L;
        }
    }

    // A loaded ad is discarded after 55 minutes.
    public final void expireAdIfStale() {
        // This method is not synchronized; loadAd calls it while holding this helper's lock.
        final RewardedAd ad = this.ad;
        if (ad != null && System.currentTimeMillis() - this.loadedAtMillis >= 3300000L) {
            ad.destroy();
            this.ad = null;
            this.loadedAtMillis = 0L;
        }
    }

    /**
     * Clears loading as well, so a later loadAd can start again.
     */
    public final void onShowFailed(final String s) {
        RewardedAdKey pendingRequest;
        synchronized (this) {
            this.loading = false;
            pendingRequest = this.pendingRequest;
            this.pendingRequest = null;
        }
        // The destroyed flag is read after the lock is released; a destroyed helper reports
        // nothing.
        if (!this.destroyed && pendingRequest != null) {
            notifyUnavailable(pendingRequest.callbackData, s);
        }
    }

    public final void onEligibilityChanged(final MainActivity mainActivity) {
        RewardedAdKey pendingRequest;
        synchronized (this) {
            // While still eligible, nothing changes and any pending request stays queued.
            if (this.destroyed || isEligible(mainActivity)) {
                return;
            }
            final RewardedAd ad = this.ad;
            if (ad != null) {
                ad.destroy();
            }
            this.ad = null;
            this.loadedAtMillis = 0L;
            pendingRequest = this.pendingRequest;
            this.pendingRequest = null;
        }
        if (pendingRequest != null) {
            notifyUnavailable(pendingRequest.callbackData, "eligibility_changed");
        }
    }

    public final void loadAd(final Activity activity, final String placement) {
        if (this.destroyed) {
            return;
        }
        if (!isEligible(activity)) {
            this.clearAd(activity);
            return;
        }
        synchronized (this) {
            this.expireAdIfStale();
            // A held ad, a load in flight or a show in progress all block a new load. Setting
            // loading before leaving the lock stops a second caller from starting one.
            if (this.ad != null || this.loading || this.showing) {
                return;
            }
            this.loading = true;
        }
        // loading stays true until something clears it, such as onShowFailed.
        AdsInitializer.whenInitialized(new DispatchRunnable(26, this, activity, placement), new ExecutorTask(this, 21));
    }

    public final void showAd(final MainActivity mainActivity, final String s, final RewardedAd adHolder, final CallbackData callbackData) {
        // The event callback is set before show so dismissal and show-failure events reach the
        // helper.
        AdLoadCallback2 callback = new AdLoadCallback2(this, adHolder, mainActivity, s, callbackData);
        adHolder.setAdEventCallback(callback);
        try {
            ((MainActivity)callbackData.activity).logRewardedEvent((StringPair)callbackData.reward, "rewarded_ad_started", null);
            // Kind 0 makes the listener post RewardAdRunnable with 1 when the user earns the
            // reward.
            TaggedCallback listener = new TaggedCallback(callbackData, 0);
            adHolder.show(mainActivity, listener);
        }
        catch (final RuntimeException ex) {
            Log.e("RewardedAdHelper", "Rewarded ad failed unexpectedly", ex);
            adHolder.destroy();
            // Clearing showing is needed for the loadAd below; otherwise it would return early.
            synchronized (this) {
                this.showing = false;
            }
            notifyUnavailable(callbackData, "show_exception");
            // The reload is skipped for a finishing or destroyed activity; loadAd still re-checks
            // eligibility itself.
            if (isAlive(mainActivity)) {
                this.loadAd(mainActivity, s);
            }
        }
    }
}
