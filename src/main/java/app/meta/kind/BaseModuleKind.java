/*
 * Abstract ThemeColorResolver subclass whose constructor only forwards the priority upward.
 */
package app.meta.kind;

import toast.ThemeColorResolver;

public abstract class BaseModuleKind extends ThemeColorResolver {
    public BaseModuleKind(int priority) {
        super(priority);
    }

}
