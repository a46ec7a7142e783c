/*
 * One shared ScriptKind instance built with priority 4; the constructor stays public.
 */
package app.meta.kind;

import toast.ThemeColorResolver;

public final class ScriptKind extends ThemeColorResolver {

    public static final ScriptKind INSTANCE = new ScriptKind(4);

    public ScriptKind(int priority) {
        super(priority);
    }
}
