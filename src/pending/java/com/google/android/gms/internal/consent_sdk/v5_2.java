/*
 * Exposes constant a as 0; the static block also reads a5_2.a and discards the value.
 */
package com.google.android.gms.internal.consent_sdk;

public abstract class v5_2 {
    public static final int a;

    static {
        a = 0;
        int unused = a5_2.a;
    }
}
