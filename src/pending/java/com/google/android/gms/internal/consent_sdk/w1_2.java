/*
 * Message type with a presence int and a string field; m casts the default instance's g result to
 * u1_2, and n sets the string with presence bit 1.
 */
package com.google.android.gms.internal.consent_sdk;

public final class w1_2 extends k5_2 {
    private static final w1_2 zzb;
    private int zzd;
    private String zze = "";

    static {
        w1_2 defaultInstance = new w1_2();
        zzb = defaultInstance;
        k5_2.l(w1_2.class, defaultInstance);
    }

    public static u1_2 m() {
        return (u1_2) zzb.g();
    }

    public static void n(w1_2 builder) {
        // Bit 1 is set in zzd and zze becomes empty, so presence is recorded even though the value
        // equals the field's initial empty string.
        builder.zzd |= 1;
        builder.zze = "";
    }

    // Handles the message operation selected by the given code.
    @Override
    public final Object f(int method) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            return new d6_2(zzb, "", new Object[]{"", ""});
        } else if (i == 3) {
            return new w1_2();
        } else {
            if (i == 4) {
                return new u1_2(zzb);
            }
            if (i == 5) {
                return zzb;
            }
            throw null;
        }
    }
}
