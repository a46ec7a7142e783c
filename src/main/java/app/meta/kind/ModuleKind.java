/*
 * Fixed set of shared ModuleKind constants, each built with priority 4. The class adds no state,
 * so nothing here tells them apart except object identity; compare against these constants with
 * ==.
 */
package app.meta.kind;

public final class ModuleKind extends BaseModuleKind {

    public static final ModuleKind PROPERTY = new ModuleKind(4);
    public static final ModuleKind FIELD = new ModuleKind(4);
    public static final ModuleKind FUNCTION = new ModuleKind(4);
    public static final ModuleKind CONSTRUCTOR = new ModuleKind(4);
    public static final ModuleKind GETTER = new ModuleKind(4);
    public static final ModuleKind SETTER = new ModuleKind(4);
    public static final ModuleKind CLASS = new ModuleKind(4);
    public static final ModuleKind ENUM_ENTRY = new ModuleKind(4);
    public static final ModuleKind OTHER = new ModuleKind(4);

    /**
     * Public, so instances beyond these constants can still be created.
     */
    public ModuleKind(int priority) {
        super(priority);
    }
}
