/*
 * On a long press, hands the email captured at construction to the feedback fragment's clipboard
 * copy.
 */
package feedback;

import android.view.View;

import com.norrofen.shufadaquan.feedback.FeedbackFragment;

/** A long press on the contact email row copies the address. */
public final class EmailLongClickListener implements View.OnLongClickListener {
    public final FeedbackFragment fragment;
    public final String email;

    public EmailLongClickListener(FeedbackFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.copyEmailToClipboard(email);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
