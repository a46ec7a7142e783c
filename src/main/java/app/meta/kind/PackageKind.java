/*
 * One shared PackageKind instance built with priority 4; the constructor stays public.
 */
package app.meta.kind;

import toast.ThemeColorResolver;

public final class PackageKind extends ThemeColorResolver {

    public static final PackageKind INSTANCE = new PackageKind(4);

    public PackageKind(int priority) {
        super(priority);
    }
}
