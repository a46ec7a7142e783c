package imageload;

import android.graphics.Bitmap;

/**
 * Told how one image load ended: failed, ready with its bitmap, or cancelled.
 */
public interface LoadListener {
    void onLoadFailed();

    void onResourceReady(Bitmap bitmap);

    void onLoadCancelled();
}
