/*
 * Subclass of i5 that only forwards the k5_2 message given to its constructor.
 */
package com.google.android.gms.internal.consent_sdk;

public final class w4_2 extends i5 {
    public w4_2(k5_2 consentNameMessage) {
        super(consentNameMessage);
    }
}
