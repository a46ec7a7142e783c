/*
 * Static helpers only; the private constructor means no instance is made.
 */
package toast;

/** Number helpers. */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** value limited to min..max. */
    public static int clamp(int value, int min, int max) {
        // For clamp(15, 0, 10), min(10, 15) gives 10 and max(0, 10) keeps 10.
        return Math.max(min, Math.min(max, value));
    }
}
