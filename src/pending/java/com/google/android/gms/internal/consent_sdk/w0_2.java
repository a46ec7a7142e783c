/*
 * Message type with a presence int and two int fields; the default instance is built once, passed
 * to k5_2.l, and f returns values by integer code.
 */
package com.google.android.gms.internal.consent_sdk;

public final class w0_2 extends k5_2 {
    private static final w0_2 zzb;
    private int zzd;
    private int zze;
    private int zzf;

    static {
        w0_2 defaultInstance = new w0_2();
        zzb = defaultInstance;
        k5_2.l(w0_2.class, defaultInstance);
    }

    // Handles the message operation selected by the given code.
    @Override
    public final Object f(int method) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            // A new array is built on each code-3 call, with o0.c at index 2 between empty
            // strings; the result wraps the default instance.
            Object[] objects = {"", "", o0.c, ""};
            return new d6_2(zzb, "", objects);
        } else if (i == 3) {
            return new w0_2();
        } else {
            if (i == 4) {
                return new p0_2(zzb);
            }
            if (i == 5) {
                return zzb;
            }
            throw null;
        }
    }
}
