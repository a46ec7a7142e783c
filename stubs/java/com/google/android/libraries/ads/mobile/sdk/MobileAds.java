/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk:
 * ads-mobile-sdk), which no registry here serves: only the members the app calls.
 * Initialisation succeeds at once and reports it to the listener.
 */
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;
import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

public final class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationConfig config,
            OnAdapterInitializationCompleteListener listener) {
        initialized = true;
        Log.i("MobileAds", "initialized (stand-in) for " + config.getApplicationId());
        // Ignores the context and starts no adapters, unlike the SDK, which initialises them
        // first.
        if (listener != null) listener.onAdapterInitializationComplete(new InitializationStatus());
    }

    static boolean isInitialized() {
        return initialized;
    }
}
