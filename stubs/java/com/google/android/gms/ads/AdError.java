/*
 * Stand-in for the classic Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which
 * no registry here serves: only the members the app calls (the older SingletonInterstitial path).
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
