/*
 * Plain mutable holder, filled in as a stroke is sampled and read and written through its fields.
 */
package drawing;

/** One sampled point of a finger stroke: position and time (ms). */
public final class StrokePoint {
    public float x;
    public float y;
    public float time;

    public StrokePoint() {
    }

    /** A point at the origin with every value set to {@code value}. */
    public StrokePoint(int value) {
        x = y = time = value;
    }
}
