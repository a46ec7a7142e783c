/*
 * Handles the bottom sheet's save and clear buttons, and either one dismisses the sheet first.
 * Action 0 saves: it logs the attempt, shows a toast for a missing or empty canvas, requests
 * storage permission through the fragment's launcher on older systems, and otherwise calls
 * exportWriting. Any other action opens a confirm dialog wired to ClearDialogClickListener actions
 * 0 and 1, but only when the canvas has content.
 */
package app.brush;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.norrofen.shufazidian.R;

public final class SaveOrClearClickListener implements View.OnClickListener {
    public final ContinuousWritingFragment fragment;
    public final BottomSheetDialog dialog;
    public final int action;

    public SaveOrClearClickListener(ContinuousWritingFragment fragment, BottomSheetDialog dialog, int n) {
        this.action = n;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            default:
                this.dialog.dismiss();
                ContinuousWritingFragment frag = this.fragment;
                // If there is nothing to clear, no dialog opens, but the sheet has already been
                // dismissed.
                if (frag.writingCanvas != null && frag.writingCanvas.hasContent()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(frag.requireContext());

                    builder.setTitle(R.string.cw_continuous_clear_action);
                    builder.setMessage(R.string.cw_continuous_clear_message);
                    ClearDialogClickListener cancelListener = new ClearDialogClickListener(frag, 0);
                    builder.setNegativeButton(android.R.string.cancel, cancelListener);
                    builder.setPositiveButton(R.string.cw_continuous_clear_action, new ClearDialogClickListener(frag, 1));
                    builder.create().show();
                }
                break;
            case 0:
                this.dialog.dismiss();
                frag = this.fragment;
                frag.logEvent("save_attempt", null, null);
                if (frag.writingCanvas == null || !frag.writingCanvas.hasContent()) {
                    // An empty or missing canvas is logged as a save failure with reason "empty"
                    // and stops here.
                    frag.logEvent("save_failure", "reason_code", "empty");
                    Toast.makeText(frag.requireContext(), R.string.cw_please_write_something, Toast.LENGTH_SHORT).show();
                    break;
                } else if (Build.VERSION.SDK_INT < 29 && frag.requireContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    frag.activityLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                    break;
                } else {
                    frag.exportWriting();
                    break;
                }
        }
    }
}
