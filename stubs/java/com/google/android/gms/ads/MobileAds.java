/*
 * Stand-in for the classic Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which
 * no registry here serves: only the members the app calls (the older SingletonInterstitial path).
 * Initialisation succeeds at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new InitializationStatus());
    }
}
