/*
 * Interface taking a Class in each method: a yields a d6_2, b a boolean.
 */
package com.google.android.gms.internal.consent_sdk;

public interface w5 {
    d6_2 a(Class<?> cls);

    boolean b(Class<?> cls);
}
