/*
 * Abstract ThemeColorResolver subclass whose constructor only forwards the priority upward.
 */
package app.meta.kind;

import toast.ThemeColorResolver;

public abstract class BaseTypeKind extends ThemeColorResolver {

    public BaseTypeKind(int priority) {
        super(priority);
    }
}
