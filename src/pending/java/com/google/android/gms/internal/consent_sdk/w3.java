/*
 * Message type combining a presence int with nested v3_2 and b2_2 fields; the default instance is
 * made once at load and passed to k5_2.l.
 */
package com.google.android.gms.internal.consent_sdk;

public final class w3 extends k5_2 {
    private static final w3 zzb;
    private int zzd;
    private v3_2 zze;
    private b2_2 zzf;

    static {
        w3 defaultInstance = new w3();
        zzb = defaultInstance;
        k5_2.l(w3.class, defaultInstance);
    }

    // Handles the message operation selected by the given code.
    @Override
    public final Object f(int method) {
        // For example, code 5 gives i equal to 4 and returns a new o3_2 around the default
        // instance; code 7 throws NullPointerException.
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            return new d6_2(zzb, "", new Object[]{"", "", ""});
        } else if (i == 3) {
            return new w3();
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
