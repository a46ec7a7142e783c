/*
 * A MediaScannerConnection callback. For kind 1 it reports the save result to the user; every
 * other kind does nothing.
 */
package download;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.norrofen.shufazidian.R;

import toast.Logger2;

/**
 * Told when the media scanner has indexed a saved picture. Kind 1 tells the user, on the main
 * thread, that the picture is in the album (or that saving failed when the scan found nothing).
 */
public final class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Context context;
    public final int kind;

    public ScanListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (kind != 1) return;
        // A null uri means the scan did not add the file to the media store, which is reported as
        // a failed save.
        final int message = uri != null ? R.string.save_success : R.string.save_failed;
        // The scanner may call back off the main thread, so the message is posted to the main
        // looper before Logger2.show runs.
        new Handler(Looper.getMainLooper()).post(() -> Logger2.show(context, context.getString(message)));
    }
}
