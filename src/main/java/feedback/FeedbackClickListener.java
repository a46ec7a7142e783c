/*
 * Routes the feedback screen's two clicks by kind: kind 1 submits, and any other kind pops the
 * back stack.
 */
package feedback;

import android.view.View;

import com.norrofen.shufadaquan.feedback.FeedbackFragment;

/** Feedback screen clicks: kind 0 the toolbar's back arrow, kind 1 the send button. */
public final class FeedbackClickListener implements View.OnClickListener {
    public final FeedbackFragment fragment;
    public final int kind;

    public FeedbackClickListener(FeedbackFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            fragment.submitFeedback();
        } else if (fragment.isAdded()) {
            // Guarded by isAdded, since getParentFragmentManager throws once the fragment is
            // detached.
            fragment.getParentFragmentManager().popBackStack();
        }
    }
}
