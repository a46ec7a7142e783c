package com.norrofen.shared_google.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import download.AdPolicy;

/**
 * Process-wide holder for one interstitial ad. Each public entry point does nothing once ads are
 * removed.
 */
public class SingletonInterstitial {
    private final Activity activity;
    private InterstitialAd interstitialAd = null;
    private final AdRequest adRequest;
    private final String TAG = "AdmobInterstitial";
    private static SingletonInterstitial instance = null;
    private final String interstitialAdsId;

    private SingletonInterstitial(Activity activity, String interstitialAdsId) {
        this.activity = activity;
        this.interstitialAdsId = interstitialAdsId;
        adRequest = new AdRequest.Builder().build();
        init();
    }

    /**
     * Arguments are used only on the first call. Later calls return the first instance, bound to
     * the first activity and ad unit ID.
     */
    public static SingletonInterstitial getInstance(Activity activity, String interstitialAdsId) {
        if (instance == null) {
            instance = new SingletonInterstitial(activity, interstitialAdsId);
        }
        return instance;
    }

    private void init() {
        MobileAds.initialize(activity, initializationStatus -> {
        });
    }

    private void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void loadAd() {
        // If ads are removed, do nothing
        if (AdPolicy.isAdFree(activity)) return;

        // The load is asynchronous. interstitialAd stays null, and showAd() does nothing, until
        // onAdLoaded runs.
        InterstitialAd.load(activity, interstitialAdsId, adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e(TAG, "Load interstitial Ads error: " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        setInterstitialAd(interstitialAd);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Load another ad
                                SingletonInterstitial.this.interstitialAd = null;
                                loadAd();

                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Unlike dismissal, a failed show does not start a new load.
                                SingletonInterstitial.this.interstitialAd = null;
                                Log.e("TAG", "The ad failed to show: " + adError.getMessage());
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    /**
     * Shows an ad on every threshold-th call per key. With threshold 3: calls store 1, 2, then 3
     * shows and resets to 0, so the cycle repeats every third call. The first call ever only
     * stores 1, so it never shows.
     */
    public void displayInterstitialAd(int threshold, String sharedPreferenceKey) {
        // If ads are removed, do nothing
        if (AdPolicy.isAdFree(activity)) return;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(sharedPreferenceKey)) {
            editor.putInt(sharedPreferenceKey, 1);
        } else {
            int page_enter_count = prefs.getInt(sharedPreferenceKey, 0) + 1;
            if (page_enter_count >= threshold) {
                // The counter resets even when no ad is loaded and showAd() shows nothing.
                page_enter_count = 0;
                showAd();
            }
            editor.putInt(sharedPreferenceKey, page_enter_count);
        }
        editor.apply();
    }

    public void showAd() {
        // If ads are removed, do nothing
        if (AdPolicy.isAdFree(activity)) return;

        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
