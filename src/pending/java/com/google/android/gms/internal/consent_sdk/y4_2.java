/*
 * Abstract base declaring output to a c5_2, a schema-based int, and c.
 */
package com.google.android.gms.internal.consent_sdk;

import java.io.IOException;

public abstract class y4_2 {
    protected int zza;

    public abstract void a(c5_2 output) throws IOException;

    public abstract int b(e6_2 schema);

    public abstract int c();
}
