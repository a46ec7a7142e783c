/*
 * Static text helpers: a timestamp string for stored records, first-letter capitalization and a
 * blank check. The class cannot be instantiated.
 */
package com.norrofen.shufadaquan.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Text helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the text the history, favourite and bookmark tables store
     * (it sorts in time order).
     */
    public static String getCurrentTimeString() {
        // Locale.US keeps the digits ASCII whatever the device locale. A new formatter is built on
        // each call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** text with its first letter in upper case; null and "" are returned as they are. */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        char first = text.charAt(0);
        // Only the first char changes; for example "abc" becomes "Abc". Text that already starts
        // in upper case is returned unchanged.
        return Character.isUpperCase(first) ? text : Character.toUpperCase(first) + text.substring(1);
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        // trim removes only characters up to U+0020, so a string made only of other Unicode spaces
        // counts as not blank.
        return text == null || text.toString().trim().isEmpty();
    }
}
