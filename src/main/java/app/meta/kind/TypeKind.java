/*
 * Four shared TypeKind constants, all priority 4; with no state of their own, only identity
 * distinguishes them.
 */
package app.meta.kind;

public final class TypeKind extends BaseTypeKind {
    public static final TypeKind ALIAS = new TypeKind(4);
    public static final TypeKind TYPE_ALIAS = new TypeKind(4);
    public static final TypeKind CONST = new TypeKind(4);
    public static final TypeKind LAMBDA = new TypeKind(4);

    public TypeKind(int priority) {
        super(priority);
    }
}
