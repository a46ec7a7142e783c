package app.ads2;

import account.PremiumStatus;

import ads_mobile_sdk.by2;
import ads_mobile_sdk.gh1;
import ads_mobile_sdk.ih0;
import ads_mobile_sdk.oo;
import ads_mobile_sdk.yu;

import android.app.Activity;
import android.util.Log;

import callbacks.CallbackData;

import com.norrofen.shufadaquan.main.MainActivity;

import flags.AppFlags;

import jobs.TaggedJob;

import privacy.ConsentHelper;

import rewarded.AdHolder;

import app.main.support.RewardAdRunnable;
import app.main.support.StringPair;

import transport.TaggedHandler;

/**
 * Loads and shows rewarded ads for MainActivity.
 * The instance lock guards only this helper's bookkeeping.
 */
public final class RewardedAdHelper {
    public AdHolder ad;
    public long loadedAtMillis;
    public boolean loading;
    public boolean showing;
    public RewardedAdKey pendingRequest;
    public boolean destroyed;

    /**
     * Premium status is refreshed before it is read, even when ads are disabled. All three
     * conditions must hold.
     */
    public static boolean isEligible(final Activity activity) {
        boolean enabled = AppFlags.adsEnabled;
        PremiumStatus.refresh(activity);
        boolean premium = PremiumStatus.isPremium(activity);
        return enabled && !premium && ConsentHelper.of(activity).canRequestAds();
    }

    public static void notifyUnavailable(final CallbackData callbackData, final String s) {
        final MainActivity activity = (MainActivity)callbackData.activity;
        final StringPair stringPair = (StringPair)callbackData.reward;
        activity.logRewardedEvent(stringPair, "rewarded_ad_unavailable", s);
        // The event is logged on the calling thread; the reward runnable (tag 0) runs on the UI
        // thread.
        activity.runOnUiThread(new RewardAdRunnable(callbackData, 0));
    }

    public static boolean isAlive(final Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Does nothing while still eligible; only an ineligible activity drops the loaded ad.
     */
    public final synchronized void clearAd(final Activity activity) {
        if (!isEligible(activity)) {
            final AdHolder ad = this.ad;
            if (ad != null) {
                ((yu)ad).destroy();
            }
            this.ad = null;
            this.loadedAtMillis = 0L;
        }
    }

    // A loaded ad is discarded after 55 minutes.
    public final void expireAdIfStale() {
        final AdHolder ad = this.ad;
        if (ad != null && System.currentTimeMillis() - this.loadedAtMillis >= 3300000L) {
            ((yu)ad).destroy();
            this.ad = null;
            this.loadedAtMillis = 0L;
        }
    }

    public final void onShowFailed(final String s) {
        RewardedAdKey pendingRequest;
        // The pending request is taken and cleared under the lock so it is notified at most once.
        // The notification is made after the lock is released.
        synchronized (this) {
            this.loading = false;
            pendingRequest = this.pendingRequest;
            this.pendingRequest = null;
        }
        if (!this.destroyed && pendingRequest != null) {
            notifyUnavailable(pendingRequest.callbackData, s);
        }
    }

    public final void onEligibilityChanged(final MainActivity mainActivity) {
        RewardedAdKey pendingRequest;
        synchronized (this) {
            // Returns without change while eligible or after destruction. Otherwise the ad and
            // pending request are dropped together.
            if (this.destroyed || isEligible(mainActivity)) {
                return;
            }
            final AdHolder ad = this.ad;
            if (ad != null) {
                ((yu)ad).destroy();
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
        // Eligibility is checked before taking the lock. An ineligible call clears the ad without
        // starting a load.
        if (!isEligible(activity)) {
            this.clearAd(activity);
            return;
        }
        synchronized (this) {
            this.expireAdIfStale();
            // Checking and setting loading in one locked block means only one load starts. An
            // existing ad or a show in progress also blocks a new load.
            if (this.ad != null || this.loading || this.showing) {
                return;
            }
            this.loading = true;
        }
        AdsInitializer.runAsync(new TaggedJob(26, this, activity, placement), new TaggedHandler(this, 21));
    }

    public final void showAd(final MainActivity mainActivity, final String s, final AdHolder adHolder, final CallbackData callbackData) {
        AdLoadCallback2 callback = new AdLoadCallback2(this, adHolder, mainActivity, s, callbackData);
        by2 adDelegate = (by2)adHolder;
        // The show callback is installed before the show starts, so no event comes before it is in
        // place.
        adDelegate.c.setValue(adDelegate, by2.e[0], callback);
        try {
            ((MainActivity)callbackData.activity).logRewardedEvent((StringPair)callbackData.reward, "rewarded_ad_started", null);
            TaggedCallback listener = new TaggedCallback(callbackData, 0);
            gh1 impl = ((oo)adHolder).b_4;
            ih0 state = impl.j();
            synchronized (state) {
                // The listener is set under the state object's own lock.
                state.o = listener;
            }
            impl.a(mainActivity);
        }
        catch (final RuntimeException ex) {
            // Any runtime failure destroys the ad, clears showing and reports show_exception. A
            // new load starts only if the activity is still alive.
            Log.e("RewardedAdHelper", "Rewarded ad failed unexpectedly", ex);
            ((yu)adHolder).destroy();
            synchronized (this) {
                this.showing = false;
            }
            notifyUnavailable(callbackData, "show_exception");
            if (isAlive(mainActivity)) {
                this.loadAd(mainActivity, s);
            }
        }
    }
}
