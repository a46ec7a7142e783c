/*
 * Pairs a Context with a name; the static cache map starts empty and is shared by every instance.
 */
package app.config;

import android.content.Context;

import java.util.HashMap;

public final class ContextCache {
    public final Context context;
    public final String name;
    public static final HashMap cache = new HashMap();
    
    public ContextCache(final Context context, final String name) {
        this.context = context;
        this.name = name;
    }
}
