/*
 * Message type with two int fields whose single default instance is built when the class loads,
 * passed to k5_2.l, and served by f.
 */
package com.google.android.gms.internal.consent_sdk;

public final class v4 extends k5_2 {
    private static final v4 zzb;
    private int zzd;
    private int zze;

    static {
        v4 defaultInstance = new v4();
        zzb = defaultInstance;
        k5_2.l(v4.class, defaultInstance);
    }

    // Handles the message operation selected by the given code.
    @Override
    public final Object f(int method) {
        // Subtracting one maps code 1 to byte 1, and codes 3 to 6 to a d6_2, a new instance, an
        // o3_2 wrapper and the default instance.
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            return new d6_2(zzb, "", new Object[]{"", ""});
        } else if (i == 3) {
            return new v4();
        } else {
            if (i == 4) {
                return new o3_2(zzb);
            }
            if (i == 5) {
                return zzb;
            }
            throw null;
        }
    }
}
