/*
 * Message type holding a presence int and a nested v2_2; its default instance is created at class
 * load, passed to k5_2.l, and f serves values by integer code.
 */
package com.google.android.gms.internal.consent_sdk;

public final class w2_2 extends k5_2 {
    private static final w2_2 zzb;
    private int zzd;
    private v2_2 zze;

    static {
        w2_2 defaultInstance = new w2_2();
        zzb = defaultInstance;
        k5_2.l(w2_2.class, defaultInstance);
    }

    // Handles the message operation selected by the given code.
    @Override
    public final Object f(int method) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            // Code 3 gives a d6_2 over the default instance with two empty strings as arguments.
            return new d6_2(zzb, "", new Object[]{"", ""});
        } else if (i == 3) {
            return new w2_2();
        } else {
            if (i == 4) {
                return new d2_2(zzb);
            }
            if (i == 5) {
                return zzb;
            }
            throw null;
        }
    }
}
