/*
 * Static entry points take a positional argument list and look up fields or members by reflection.
 * Each lookup goes through the ReflectionCache held as ServiceBridge's primary object. Arguments
 * are read with getArg at fixed positions, and the type of the first argument picks the path.
 * findFieldByTypePrefix also refills the cache's shared entries list, which is left holding every
 * match from the most recent call.
 */
package ads.nativeview;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReflectionLookup extends ArgumentReader {
    public ReflectionLookup(final int n) {
        super(n);
    }

    // decrypted once at class load; the results are not kept
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    // Returns the first field whose type name starts with the given prefix, ignoring case.
    public static Field findFieldByTypePrefix(final ArrayList list) {
        // Expects the class to scan at position 0 and the type-name prefix at position 1.
        final Class clazz = (Class) getArg(list, 0, Class.class);
        final String s = (String) getArg(list, 1, String.class);
        final ReflectionCache reflectionCache = (ReflectionCache) ServiceBridge.getInstance().primary;
        Field field3;
        // Locking on ReflectionCache.class keeps two concurrent calls from clearing and filling
        // the shared entries list at the same time.
        synchronized (ReflectionCache.class) {
            if (reflectionCache.entries == null) {
                reflectionCache.entries = new ArrayList();
            }
            ((ArrayList) reflectionCache.entries).clear();
            final ArrayList entries = (ArrayList) reflectionCache.entries;
            Field[] declaredFields;
            try {
                // If getDeclaredFields throws an Error, the scan falls back to getFields, which
                // lists only public fields, including inherited ones.
                declaredFields = clazz.getDeclaredFields();
            }
            catch (final Error error) {
                declaredFields = clazz.getFields();
            }
            for (int length = declaredFields.length, i = 0; i < length; ++i) {
                final Field field2 = declaredFields[i];
                // Both sides are lowercased, so the prefix "java.lang.str" matches a field of type
                // java.lang.String. An empty prefix matches every field, and the first scanned
                // field is then returned.
                if (field2.getType().getName().toLowerCase().startsWith(s.toLowerCase())) {
                    // Every matching field is made accessible, not only the one that is returned.
                    field2.setAccessible(true);
                    entries.add(field2);
                }
            }
            // When nothing matches, the method returns null and entries is left empty.
            if (!((ArrayList) reflectionCache.entries).isEmpty()) {
                field3 = (Field) ((ArrayList) reflectionCache.entries).get(0);
            }
            else {
                field3 = null;
            }
        }
        return field3;
    }

    public static Field findMember(final ArrayList list) {
        // When the first argument is an instance rather than a Class, its runtime class is
        // searched instead.
        if (list.get(0) instanceof Class) {
            final Class clazz = (Class) getArg(list, 0, Class.class);
            // A Class in the second position selects a search by class, while anything else there
            // must be a MemberKey.
            if (list.get(1) instanceof Class) {
                final Class clazz2 = (Class) getArg(list, 1, Class.class);
                final ReflectionCache reflectionCache = (ReflectionCache) ServiceBridge.getInstance().primary;
                return reflectionCache.findByClasses(clazz, clazz2);
            }
            final MemberKey memberKey = (MemberKey) getArg(list, 1, MemberKey.class);
            final ReflectionCache reflectionCache2 = (ReflectionCache) ServiceBridge.getInstance().primary;
            return reflectionCache2.findByKey(clazz, memberKey);
        }
        else {
            final Object arg = getArg(list, 0, Object.class);
            final Class clazz6 = (Class) getArg(list, 1, Class.class);
            final ReflectionCache reflectionCache3 = (ReflectionCache) ServiceBridge.getInstance().primary;
            return reflectionCache3.findByClasses(arg.getClass(), clazz6);
        }
    }

    public static List findMembers(final ArrayList list) {
        if (list.get(0) instanceof Class) {
            // With a Class and no second argument, no search runs and an empty list is returned.
            if (list.size() > 1) {
                final Class clazz = (Class) getArg(list, 0, Class.class);
                final MemberKey memberKey = (MemberKey) getArg(list, 1, MemberKey.class);
                final ReflectionCache reflectionCache = (ReflectionCache) ServiceBridge.getInstance().primary;
                final ArrayList list2 = new ArrayList();
                reflectionCache.collectByKey(clazz, memberKey, list2);
                return list2;
            }
            return new ArrayList();
        }
        else {
            final Object arg = getArg(list, 0, Object.class);
            boolean b2;
            // The Boolean flag at position 1 is optional and defaults to false.
            if (list.size() > 1) {
                b2 = ((Boolean) getArg(list, 1, Boolean.class)).booleanValue();
            }
            else {
                b2 = false;
            }
            final Object primary = ServiceBridge.getInstance().primary;
            // Passes -1 and null as the remaining getAll arguments. Arrays.asList wraps the result
            // in a fixed-size list, so callers cannot add to it or remove from it.
            return Arrays.asList(ReflectionCache.getAll(arg.getClass(), b2, -1, null));
        }
    }

    public static ReflectionWrapper createReflectionWrapper() {
        final Object primary = ServiceBridge.getInstance().primary;
        return new ReflectionWrapper();
    }

    /**
     * Same lookup as findMember when it receives a Class and a MemberKey, but without checking the
     * argument types first.
     */
    public static Field findFieldByLookup(final ArrayList list) {
        final Class clazz = (Class) getArg(list, 0, Class.class);
        final MemberKey memberKey = (MemberKey) getArg(list, 1, MemberKey.class);
        final ReflectionCache reflectionCache = (ReflectionCache) ServiceBridge.getInstance().primary;
        return reflectionCache.findByKey(clazz, memberKey);
    }
}
