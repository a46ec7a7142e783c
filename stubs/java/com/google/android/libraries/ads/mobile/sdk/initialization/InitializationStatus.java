/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk:
 * ads-mobile-sdk), which no registry here serves: only the members the app calls.
 * No mediation adapters: the map of adapter states is empty.
 */
package com.google.android.libraries.ads.mobile.sdk.initialization;

import java.util.Collections;
import java.util.Map;

public final class InitializationStatus {
    /**
     * Always empty; the real SDK lists adapter states.
     */
    public Map<String, Object> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
