/*
 * Read-only view of a described value: indexed names, value lists, flags and child descriptors,
 * with getCount and indexOfName to navigate them, plus nullability, annotations and a kind.
 */
package app.meta.kind;

import java.util.List;

import toast.ThemeColorResolver;

public interface ValueDescriptor {
    String getShortName();

    boolean isNullable();

    int indexOfName(String name);

    int getCount();

    String getNameAt(int index);

    List getValuesAt(int index);

    List getAnnotations();

    ThemeColorResolver getKind();

    ValueDescriptor getChildAt(int index);
    boolean isFlagAt(int index);

    boolean isInline();
}
