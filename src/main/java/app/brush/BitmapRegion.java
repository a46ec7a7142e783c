/*
 * Pairs a Bitmap with a RectF and gives the pair value semantics, so two instances holding equal
 * objects compare equal and hash alike.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.RectF;



import java.util.Objects;

public final class BitmapRegion {
    public final Bitmap bitmap;
    public final RectF rect;

    public BitmapRegion(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        this.rect = rect;
    }

    /**
     * Both fields go through Objects.equals, so two null bitmaps or two null rects count as equal;
     * anything that is not a BitmapRegion, null included, gives false.
     */
    @Override public boolean equals(Object other) {
        if (other instanceof BitmapRegion) {
            BitmapRegion that = (BitmapRegion) other;
            if (Objects.equals(this.bitmap, that.bitmap)
                && Objects.equals(this.rect, that.rect)) {
                return true;
            }
        }
        return false;
    }

    @Override public int hashCode() {
        // Uses the same two fields as equals, folded with the usual multiplier 31, which keeps
        // hashCode consistent with equals.
        int result = Objects.hashCode(bitmap);
        result = 31 * result + Objects.hashCode(rect);
        return result;
    }

    @Override public String toString() {
        Object[] others = {bitmap, rect};
        String qualifiedClassName = BitmapRegion.class.getSimpleName();
        // The literal splits into the labels a and b, matched by index to others, giving e.g.
        // BitmapRegion[a=..., b=...].
        String[] names = "a;b".length() == 0 ? new String[0] : "a;b".split(";");
        StringBuilder result = new StringBuilder();
        result.append(qualifiedClassName).append("[");
        for (int i = 0; i < names.length; i++) {
            result.append(names[i]).append("=").append(others[i]);
            if (i != names.length - 1) {
                result.append(", ");
            }
        }
        return result.append("]").toString();
    }
}
