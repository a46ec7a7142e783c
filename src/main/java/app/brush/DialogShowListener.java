/*
 * Runs when the bottom sheet appears. It marks the fragment's screen active and passes the
 * dialog's window to setupImmersiveWindow. If a window exists, it makes the window focusable and
 * posts a DispatchRunnable (action 19) that carries the fragment and the dialog.
 */
package app.brush;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import toast.ThemeColorResolver;

import database.DispatchRunnable;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ContinuousWritingFragment fragment;
    public final BottomSheetDialog dialog;

    public DialogShowListener(final ContinuousWritingFragment fragment, final BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        final ContinuousWritingFragment fragment = this.fragment;
        ThemeColorResolver.setScreenActive(fragment, true);
        final Dialog dialog = this.dialog;
        final Window window = dialog.getWindow();
        ContinuousWritingFragment.setupImmersiveWindow(window);
        if (window == null) {
            return;
        }
        // Clearing FLAG_NOT_FOCUSABLE lets the sheet's window take focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Posting to the decor view queues the runnable on the UI thread, so it runs after this
        // show callback has returned instead of inside it.
        window.getDecorView().post(new DispatchRunnable(19, fragment, dialog));
    }
}
