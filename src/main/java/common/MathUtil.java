/*
 * Stateless float and list arithmetic. The class cannot be instantiated.
 */
package common;

import java.util.List;

/**
 * Small arithmetic helpers shared by the stroke engines and the page renderers.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /** The n-th element counted from the end: 1 is the last, 2 the one before it. */
    public static Object fromEnd(int n, List list) {
        // n must be from 1 to list.size(); 0 or a larger n gives an index out of range and get
        // throws. With [a, b, c], n = 1 gives c.
        return list.get(list.size() - n);
    }

    /** (a * weightA + b) / total: a weighted running average with b counted once. */
    public static float weightedAverage(float a, float weightA, float b, float total) {
        // With a=2, weightA=3, b=4 and total=4 the result is (6+4)/4 = 2.5. A total of 0 gives
        // infinity or NaN, as float division does.
        return ((a * weightA) + b) / total;
    }

    /** (a - b) * factor + base: moves base by a fraction of the distance from b to a. */
    public static float stepToward(float a, float b, float factor, float base) {
        return ((a - b) * factor) + base;
    }
}
