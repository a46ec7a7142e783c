/*
 * Message class with one string, a string list and four sub-objects. The static helpers n to s
 * change a given instance in place, and each single-field helper also sets that field's own bit in
 * zzd. m starts a p1_2 builder from the shared default instance.
 */
package com.google.android.gms.internal.consent_sdk;

public final class x1_2 extends k5_2 {
    private static final x1_2 zzb;
    private String zzf = "";
    private int zzd;
    private r1_2 zzh;
    private t1_2 zze;
    private w1_2 zzg;
    /**
     * Starts as the shared c6_2.e list; n replaces it whenever its a flag is false, before adding.
     */
    private n5_2 zzj = c6_2.e;
    private o1_2 zzi;

    static {
        x1_2 instance = new x1_2();
        zzb = instance;
        k5_2.l(x1_2.class, instance);
    }

    public static p1_2 m() {
        return (p1_2) zzb.g();
    }

    public static void n(x1_2 message, String value) {
        // Dereferences value so that a null throws before the list is touched.
        value.getClass();
        n5_2 list = message.zzj;
        z4_2 listBase = (z4_2) list;
        // Replace an immutable list with a mutable copy of twice the size
        if (!listBase.a) {
            list = message.zzj;
            int size = list.size();
            message.zzj = list.g(size + size);
        }

        message.zzj.add(value);
    }

    public static void o(x1_2 message, String value) {
        // Bits in zzd: 1 for zze, 2 for zzf, 4 for zzg, 8 for zzh and 16 for zzi; OR keeps bits
        // already set.
        message.zzd |= 2;
        message.zzf = value;
    }

    public static void p(x1_2 message, o1_2 value) {
        message.zzi = value;
        message.zzd |= 16;
    }

    public static void q(x1_2 message, r1_2 value) {
        message.zzh = value;
        message.zzd |= 8;
    }

    public static void r(x1_2 message, t1_2 value) {
        message.zze = value;
        message.zzd |= 1;
    }

    public static void s(x1_2 message, w1_2 value) {
        message.zzg = value;
        message.zzd |= 4;
    }

    @Override
    public final Object f(int op) {
        // op - 1: 0 = initialization state, 2 = message info, 3 = new instance, 4 = builder, 5 = default instance
        switch (op - 1) {
            case 0:
                return (byte) 1;

            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", "", ""};
                return new d6_2(zzb, "", objects);

            case 3:
                return new x1_2();

            case 4:
                return new p1_2(zzb);

            case 5:
                return zzb;
        }

        throw null;
    }
}
