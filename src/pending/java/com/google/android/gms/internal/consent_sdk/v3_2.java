/*
 * Message type with no fields of its own; the default instance is created at class load, passed to
 * k5_2.l, and returned by f for code 6.
 */
package com.google.android.gms.internal.consent_sdk;

public final class v3_2 extends k5_2 {
    private static final v3_2 zzb;

    static {
        v3_2 defaultInstance = new v3_2();
        zzb = defaultInstance;
        k5_2.l(v3_2.class, defaultInstance);
    }

    // Handles the message operation selected by the given code.
    @Override
    public final Object f(int method) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            // Unlike the sibling types, no argument array is passed here, only null.
            return new d6_2(zzb, "", null);
        }
        if (i == 3) {
            return new v3_2();
        }
        if (i == 4) {
            return new o3_2(zzb);
        }
        if (i == 5) {
            return zzb;
        }
        throw null;
    }
}
