/*
 * Message class holding a bit-mask int and one y0_2 sub-message. Its default instance is
 * registered with k5_2.l at load. f returns that instance, new instances, p0_2 builders or a d6_2
 * over a two-entry array, and unlisted ops throw a NullPointerException.
 */
package com.google.android.gms.internal.consent_sdk;

public final class z0_2 extends k5_2 {
    private static final z0_2 zzb;
    private int zzd;
    private y0_2 zze;

    static {
        z0_2 instance = new z0_2();
        zzb = instance;
        k5_2.l(z0_2.class, instance);
    }

    @Override
    public final Object f(int op) {
        // op - 1: 0 = initialization state, 2 = message info, 3 = new instance, 4 = builder, 5 = default instance
        switch (op - 1) {
            case 0:
                return (byte) 1;

            case 2:
                Object[] objects = new Object[]{"", ""};
                return new d6_2(zzb, "", objects);

            case 3:
                return new z0_2();

            case 4:
                return new p0_2(zzb);

            case 5:
                return zzb;
        }

        throw null;
    }
}
