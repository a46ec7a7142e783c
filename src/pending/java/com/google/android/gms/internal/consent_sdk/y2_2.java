/*
 * Message class with no fields whose default instance is built and registered with k5_2.l at load.
 * f returns that instance, new instances, d2_2 builders or a d6_2 with a null array, and other ops
 * throw a NullPointerException.
 */
package com.google.android.gms.internal.consent_sdk;

public final class y2_2 extends k5_2 {
    private static final y2_2 zzb;

    static {
        y2_2 instance = new y2_2();
        zzb = instance;
        k5_2.l(y2_2.class, instance);
    }

    @Override
    public final Object f(int op) {
        // op - 1: 0 = initialization state, 2 = message info, 3 = new instance, 4 = builder, 5 = default instance
        switch (op - 1) {
            case 0:
                return (byte) 1;

            case 2:
                return new d6_2(zzb, "", null);

            case 3:
                return new y2_2();

            case 4:
                return new d2_2(zzb);

            case 5:
                return zzb;
        }

        throw null;
    }
}
