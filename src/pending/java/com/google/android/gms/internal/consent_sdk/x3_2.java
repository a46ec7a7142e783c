/*
 * Message class holding a bit-mask int and two booleans. The shared default instance is registered
 * with k5_2.l at class load, and f returns it, new instances, o3_2 builders, or a d6_2 built over
 * a three-entry array.
 */
package com.google.android.gms.internal.consent_sdk;

public final class x3_2 extends k5_2 {
    private static final x3_2 zzb;
    private int zzd;
    private boolean zze;
    private boolean zzf;

    static {
        x3_2 instance = new x3_2();
        zzb = instance;
        k5_2.l(x3_2.class, instance);
    }

    @Override
    public final Object f(int op) {
        // op - 1: 0 = initialization state, 2 = message info, 3 = new instance, 4 = builder, 5 = default instance
        switch (op - 1) {
            case 0:
                return (byte) 1;

            case 2:
                Object[] objects = new Object[]{"", "", ""};
                return new d6_2(zzb, "", objects);

            case 3:
                return new x3_2();

            case 4:
                return new o3_2(zzb);

            case 5:
                return zzb;
        }

        // Ops not listed above, op 2 among them, end in a NullPointerException.
        throw null;
    }
}
