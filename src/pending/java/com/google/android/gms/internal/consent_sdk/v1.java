/*
 * Either callback clears the owner's h flag while holding the lock object in the owner's e field,
 * so both paths reset the same shared state.
 */
package com.google.android.gms.internal.consent_sdk;

public final class v1 implements o8.c_2, o8.b_2 {
    public final s2_2 a;

    public v1(s2_2 owner) {
        a = owner;
    }

    @Override
    public void a() {
        synchronized (this.a.e) {
            this.a.h = false;
        }
    }

    @Override
    public void b(vd.a_2 params) {
        synchronized (this.a.e) {
            this.a.h = false;
        }
    }
}
