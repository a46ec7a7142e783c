package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import download.AdPolicy;

import flags.AppFlags;

import consent.ConsentManager;

/**
 * Kind 0: the app's interstitial, shown after a counted number of visits. (Kinds 1 to 4, image
 * decoding options and RPC method descriptors of merged libraries, were cut.)
 */
public final class InterstitialAd {
    /**
     * Shared instance. getInstance and releaseAd guard it with the class monitor.
     */
    public static InterstitialAd current;
    /** Set by each constructor; selects the behaviour of {@link #toString()}. */
    public final int kind;

    public final Object adUnitId;
    public final Object context;
    public Object activityRef;
    /** The fully-loaded interstitial awaiting presentation; nulled once shown. */
    public Object pendingAd;
    public Object shownAd;
    /** True while a load is in flight; prevents issuing a second concurrent load. */
    public boolean loading;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.kind = 0;
        this.activityRef = new WeakReference<>(null);
        // Only the application context is kept strongly. The activity is held through a weak
        // reference.
        this.context = activity.getApplicationContext();
        this.adUnitId = adUnitId;
        this.activityRef = new WeakReference<>(activity);
    }

    public static synchronized InterstitialAd getInstance(FragmentActivity activity, String adUnitId) {
        InterstitialAd instantiate = InterstitialAd.current;
        // The instance is reused only for the same ad unit, and only its weak activity reference
        // is replaced.
        if (instantiate != null && ((String) instantiate.adUnitId).equals(adUnitId)) {
            instantiate.activityRef = new WeakReference<>(activity);
        } else {
            InterstitialAd.current = new InterstitialAd(activity, adUnitId);
        }
        return InterstitialAd.current;
    }

    public static synchronized void releaseAd() {
        final InterstitialAd i = InterstitialAd.current;
        if (i != null) {
            // Locks are taken class first, then instance, the same order as getInstance followed
            // by instance methods.
            synchronized (i) {
                if (i.shouldSkipAds(false)) {
                    i.destroyPendingAd();
                }
            }
        }
    }

    /**
     * Counts a visit under {@code sharedPreferenceCountVarName}. Once the count reaches
     * {@code showFrequency} it starts over and the loaded interstitial is shown, provided its
     * activity is still alive.
     */
    public void showWhenCountReached(int showFrequency, String sharedPreferenceCountVarName) {
        int storedCount = 0;
        // A skipped visit isn't counted.
        if (shouldSkipAds(false)) return;
        Context context = (Context) this.context;
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // The counter resets to 0 when the threshold is reached, whether or not an ad is shown.
        // With showFrequency 3 the stored values go 1, 2, 0. A value of 1 or less reaches it on
        // every call.
        int count = pref.getInt(sharedPreferenceCountVarName, 0) + 1;
        if (count >= showFrequency) {
            synchronized (this) {
                // Rechecked under the lock, because the state may have changed since the first
                // check.
                if (shouldSkipAds(false)) {
                    destroyPendingAd();
                } else if (this.pendingAd != null) {
                    Activity activity = (Activity) ((WeakReference<?>) this.activityRef).get();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd readyAd = (com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd) this.pendingAd;
                        // Cleared before showing, so a second call cannot show the same ad and
                        // loadAd may start the next one.
                        this.pendingAd = null;
                        this.shownAd = readyAd;
                        try {
                            readyAd.show(activity);
                        } catch (RuntimeException error) {
                            Log.e("ShufazidianInterstitial", "Interstitial failed unexpectedly", error);
                            this.shownAd = null;
                            readyAd.destroy();
                            loadAd();
                        }
                    } else {
                        // The activity is gone, so both ads are destroyed and no new load starts.
                        resetAd(false);
                    }
                }
            }
        } else {
            storedCount = count;
        }
        pref.edit().putInt(sharedPreferenceCountVarName, storedCount).apply();
    }

    /** Destroys the loaded and the shown interstitial, then optionally starts a new load. */
    public synchronized void resetAd(boolean loadNewAd) {
        destroyPendingAd();
        com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd current = (com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd) this.shownAd;
        if (current != null) {
            current.destroy();
            this.shownAd = null;
        }
        if (loadNewAd) loadAd();
    }

    /** Starts loading the next interstitial unless one is loading or loaded, or ads are skipped. */
    public synchronized void loadAd() {
        // loading blocks a second concurrent load. This method never clears it.
        if (!loading && pendingAd == null && !shouldSkipAds(false)) {
            loading = true;
            AdsInitializer.whenInitialized(new LoadAction(this, 0), new LoadAction(this, 1));
        }
    }

    /**
     * Returns {@code true} when no ads should be requested or shown: ads are turned off, the user
     * is ad-free (checked only when {@code ignorePremium} is false), or consent does not allow
     * ad requests.
     */
    public boolean shouldSkipAds(boolean ignorePremium) {
        // When the flag is off, ads are always skipped. Consent is checked last, even when premium
        // checks are bypassed.
        if (AppFlags.adsEnabled) {
            if (!ignorePremium) {
                Context context = (Context) this.context;
                if (AdPolicy.isPremium(context) || AdPolicy.isAdFree(context)) {
                    return true;
                }
            }
            if (ConsentManager.getInstance((Context) this.context).canRequestAds()) {
                return false;
            }
        }
        return true;
    }

    /** Releases any interstitial loaded but not yet shown. */
    public void destroyPendingAd() {
        com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd pending = (com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd) this.pendingAd;
        if (pending != null) {
            pending.destroy();
            this.pendingAd = null;
        }
    }
}
