/*
 * Renders a k5_2 message as indented text by reflection. c scans the message class's methods,
 * pairs getters with setters and has-methods, and skips fields that are unset or at their default.
 * It passes each remaining value to a, which prints one line per scalar, expands lists and maps
 * into repeated entries, and recurses into nested messages and map entries two spaces deeper. b
 * supplies the indentation from the shared array a of 80 spaces, which the static block fills.
 * Every call appends to the same StringBuilder, so output builds up in call order.
 */
package com.google.android.gms.internal.consent_sdk;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class x5_2 {
    /**
     * Pool of spaces that b copies from, so indentation needs no new strings.
     */
    public static final char[] a = new char[80];

    static {
        Arrays.fill(a, ' ');
    }

    /**
     * Lists and maps are flattened, so every element or entry prints under the same name at the
     * same indent; an empty list or map prints nothing.
     */
    public static void a(StringBuilder builder, int indent, String name, Object value) {
        if (value instanceof List) {
            for (Object element : (List) value) {
                a(builder, indent, name, element);
            }
        } else if (value instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                a(builder, indent, name, entry);
            }
        } else {
            builder.append('\n');
            b(builder, indent);
            // An empty name is printed as it is. For example, ItemCount becomes item_count and URL
            // becomes u_r_l.
            if (!name.isEmpty()) {
                // Convert the camelCase name to snake_case
                StringBuilder snakeCase = new StringBuilder();
                snakeCase.append(Character.toLowerCase(name.charAt(0)));
                for (int index = 1; index < name.length(); index++) {
                    char ch = name.charAt(index);
                    if (Character.isUpperCase(ch)) {
                        snakeCase.append("_");
                    }
                    snakeCase.append(Character.toLowerCase(ch));
                }
                name = snakeCase.toString();
            }

            builder.append(name);
            if (value instanceof String) {
                builder.append(": \"");
                String text = (String) value;
                zzpm empty = zzpm.b;
                // The text is encoded with the o5_2.a charset, wrapped in a zzpk and passed to
                // c0_2.b, so strings and zzpm values share one output form.
                builder.append(c0_2.b(new zzpk(text.getBytes(o5_2.a))));
                builder.append('"');
            } else if (value instanceof zzpm) {
                builder.append(": \"");
                builder.append(c0_2.b((zzpm) value));
                builder.append('"');
            } else if (value instanceof k5_2) {
                // A nested message recurses into c two spaces deeper and closes its brace at the
                // outer indent.
                builder.append(" {");
                c((k5_2) value, builder, indent + 2);
                builder.append("\n");
                b(builder, indent);
                builder.append("}");
            } else if (value instanceof Map.Entry) {
                // A map entry prints as a block with key and value fields, each going through a,
                // so lists or messages inside it expand the same way.
                int innerIndent = indent + 2;
                builder.append(" {");
                Map.Entry entry = (Map.Entry) value;
                a(builder, innerIndent, "key", entry.getKey());
                a(builder, innerIndent, "value", entry.getValue());
                builder.append("\n");
                b(builder, indent);
                builder.append("}");
            } else {
                // Any other value, such as a number or an enum, is appended in its String.valueOf
                // form.
                builder.append(": ");
                builder.append(value);
            }
        }
    }

    /**
     * Appends indent spaces in chunks of at most 80, the length of a. For example, indent 170
     * appends 80, 80, then 10. A zero or negative indent appends nothing.
     */
    public static void b(StringBuilder builder, int indent) {
        while (indent > 0) {
            int count = 80;
            if (indent <= 80) {
                count = indent;
            }

            builder.append(a, 0, count);
            indent -= count;
        }
    }

    /**
     * Prints the fields of message at the given indent, ordered by getter name because getters is
     * a TreeMap.
     */
    public static void c(k5_2 message, StringBuilder builder, int indent) {
        HashSet setters = new HashSet<>();
        HashMap hazzers = new HashMap<>();
        TreeMap getters = new TreeMap<>();
        // Only methods declared on the message's own class are seen, not inherited ones. Setters
        // count whatever their visibility or parameters; has and get methods must be public and
        // take no arguments.
        for (Method method : message.getClass().getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                if (method.getName().startsWith("set")) {
                    setters.add(method.getName());
                } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        hazzers.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        getters.put(method.getName(), method);
                    }
                }
            }
        }

        for (Map.Entry entry : (Set<Map.Entry>) getters.entrySet()) {
            // Drops the get prefix; for example, getItemsList gives ItemsList.
            String fieldName = ((String) entry.getKey()).substring(3);
            // A List getter prints under its name without the List suffix, so ItemsList prints as
            // items. OrBuilderList getters and a bare getList fall through to the checks below.
            if (fieldName.endsWith("List") && !fieldName.endsWith("OrBuilderList") && !fieldName.equals("List")) {
                Method getter = (Method) entry.getValue();
                if (getter != null && getter.getReturnType().equals(List.class)) {
                    a(builder, indent, fieldName.substring(0, fieldName.length() - 4), k5_2.i(getter, message));
                    continue;
                }
            }

            // A Map getter prints under its name without the Map suffix, but only if it is public,
            // returns Map and is not marked Deprecated.
            if (fieldName.endsWith("Map") && !fieldName.equals("Map")) {
                Method getter = (Method) entry.getValue();
                if (getter != null && getter.getReturnType().equals(Map.class)
                        && !getter.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(getter.getModifiers())) {
                    a(builder, indent, fieldName.substring(0, fieldName.length() - 3), k5_2.i(getter, message));
                    continue;
                }
            }

            // Other getters need a matching setter. A name ending in Bytes is dropped when a
            // getter for the base name exists; for example, getNameBytes is skipped beside
            // getName, so one field is not printed twice.
            if (setters.contains("set".concat(fieldName)) && (!fieldName.endsWith("Bytes")
                    || !getters.containsKey("get".concat(String.valueOf(fieldName.substring(0, fieldName.length() - 5)))))) {
                Method getter = (Method) entry.getValue();
                Method hasMethod = (Method) hazzers.get("has".concat(fieldName));
                if (getter != null) {
                    Object value = k5_2.i(getter, message);
                    // Without a has-method, fields that hold their default value are skipped
                    notDefault:
                    {
                        // With no has-method, defaults are skipped: false, 0, a float or double
                        // whose raw bits are zero (so -0.0 still prints), an empty string, a value
                        // equal to zzpm.b, an enum of ordinal 0, or a y4_2 that is the very object
                        // its f(6) returns, which for the subclasses shown is the shared default
                        // instance. Every other type, Long included, is always printed.
                        if (hasMethod == null) {
                            if (value instanceof Boolean) {
                                if (!(Boolean) value) {
                                    continue;
                                }
                            } else if (value instanceof Integer) {
                                if (((Integer) value).intValue() == 0) {
                                    continue;
                                }
                            } else if (value instanceof Float) {
                                if (Float.floatToRawIntBits(((Float) value).floatValue()) == 0) {
                                    continue;
                                }
                            } else if (value instanceof Double) {
                                if (Double.doubleToRawLongBits(((Double) value).doubleValue()) == 0L) {
                                    continue;
                                }
                            } else {
                                boolean equals;
                                if (value instanceof String) {
                                    equals = value.equals("");
                                } else {
                                    if (!(value instanceof zzpm)) {
                                        if (value instanceof y4_2 ? value == (k5_2) ((k5_2) (y4_2) value).f(6)
                                                : value instanceof Enum && ((Enum) value).ordinal() == 0) {
                                            continue;
                                        }
                                        // Leaves the labelled block and goes on to print the
                                        // value.
                                        break notDefault;
                                    }
                                    equals = value.equals(zzpm.b);
                                }
                                if (equals) {
                                    continue;
                                }
                            }
                        } else if (!(Boolean) k5_2.i(hasMethod, message)) {
                            // With a has-method, its result alone decides: the field prints only
                            // when it returns true, even if the value is a default.
                            continue;
                        }
                    }

                    a(builder, indent, fieldName, value);
                }
            }
        }
    }
}
