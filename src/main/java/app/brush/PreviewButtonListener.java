/*
 * Handles the preview screen's two buttons. Action 0 resets the pinch zoom and logs reset_preview.
 * Any other action logs close_preview and pops the fragment back stack to close the preview.
 */
package app.brush;

import android.view.View;

import com.norrofen.shufadaquan.main.MainActivity;

public final class PreviewButtonListener implements View.OnClickListener {
    public final PreviewFragment preview;
    public final int action;

    public PreviewButtonListener(PreviewFragment preview, int action) {
        this.action = action;
        this.preview = preview;
    }

    @Override
    public final void onClick(View v) {
        PreviewFragment frag = this.preview;
        switch (this.action) {
            default:
                // The event is logged only when the host is a HostActivity; the back stack is
                // popped whatever the host is.
                if (frag.getActivity() instanceof HostActivity) {
                    ((MainActivity) (HostActivity) frag.requireActivity()).logFeatureEvent("creation", "close_preview", null, null);
                }
                frag.requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case 0:
                // zoomLayout is null once onDestroyView has run, so a late tap skips the reset but
                // can still log.
                if (frag.zoomLayout != null) {
                    frag.zoomLayout.reset();
                }
                if (frag.getActivity() instanceof HostActivity) {
                    ((MainActivity) (HostActivity) frag.requireActivity()).logFeatureEvent("creation", "reset_preview", null, null);
                }
        }
    }
}
