/*
 * Message class with a bit-mask int, two more ints and an m5_2 list that starts as the shared
 * l5.e. Its default instance is registered with k5_2.l at load. f builds a d6_2 from six entries,
 * two of which are the same f4_2.p object, or returns new instances, w4_2 builders or the default
 * instance.
 */
package com.google.android.gms.internal.consent_sdk;

public final class x4_2 extends k5_2 {
    private static final x4_2 zzb;
    private int zzd;
    private int zze;
    private m5_2 zzg = l5.e;
    private int zzf;

    static {
        x4_2 instance = new x4_2();
        zzb = instance;
        k5_2.l(x4_2.class, instance);
    }

    @Override
    public final Object f(int op) {
        // op - 1: 0 = initialization state, 2 = message info, 3 = new instance, 4 = builder, 5 = default instance
        switch (op - 1) {
            case 0:
                return (byte) 1;

            case 2:
                f4_2 verifier = f4_2.p;
                Object[] objects = new Object[]{"", "", "", verifier, "", verifier};
                return new d6_2(zzb, "", objects);

            case 3:
                return new x4_2();

            case 4:
                return new w4_2(zzb);

            case 5:
                return zzb;
        }

        throw null;
    }
}
