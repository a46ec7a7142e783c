/*
 * Two shared SymbolKind constants, both priority 4, so only object identity tells them apart.
 */
package app.meta.kind;

public final class SymbolKind extends BaseSymbolKind {

    public static final SymbolKind DEFAULT = new SymbolKind(4);
    public static final SymbolKind ALTERNATE = new SymbolKind(4);

    public SymbolKind(int priority) {
        super(priority);
    }
}
