/*
 * Message type with a presence int and six int or boolean fields; its default instance is built
 * once at class load, given to k5_2.l, and served by f.
 */
package com.google.android.gms.internal.consent_sdk;

public final class v2_2 extends k5_2 {
    private static final v2_2 zzb;
    private int zzd;
    private int zze;
    private boolean zzf;
    private boolean zzg;
    private int zzh;
    private int zzi;
    private int zzj;

    static {
        v2_2 defaultInstance = new v2_2();
        zzb = defaultInstance;
        k5_2.l(v2_2.class, defaultInstance);
    }

    // Handles the message operation selected by the given code.
    @Override
    public final Object f(int method) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            // A new array is built on every code-3 call, with o0 entries at indexes 2, 6, 8 and 10
            // among empty strings.
            Object[] argArray = {"", "", o0.v, "", "", "", o0.w, "", o0.u, "", o0.t};
            return new d6_2(zzb, "", argArray);
        } else if (i == 3) {
            return new v2_2();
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
