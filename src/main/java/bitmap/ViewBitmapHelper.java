/*
 * Renders what a view currently draws into a new ARGB_8888 bitmap the size of its laid-out bounds,
 * so callers get a still image of it.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Captures what a laid-out view shows. */
public final class ViewBitmapHelper {
    private ViewBitmapHelper() {}

    /** Draws the view into a new bitmap of its size; null when it has no size yet. */
    public static Bitmap getBitmapFromView(View view) {
        // A view that is not yet laid out has width or height 0, and Bitmap.createBitmap throws on
        // a zero size.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
