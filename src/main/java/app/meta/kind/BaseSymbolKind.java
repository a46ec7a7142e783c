/*
 * Abstract ThemeColorResolver subclass whose constructor only forwards the priority upward.
 */
package app.meta.kind;

import toast.ThemeColorResolver;

public abstract class BaseSymbolKind extends ThemeColorResolver {

    public BaseSymbolKind(int priority) {
        super(priority);
    }
}
