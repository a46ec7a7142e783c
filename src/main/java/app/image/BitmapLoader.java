/*
 * Abstracts fetching a Bitmap by string key; implementations choose the source.
 */
package app.image;

import android.graphics.Bitmap;

public interface BitmapLoader {
    Bitmap get(String imageKey);
}
