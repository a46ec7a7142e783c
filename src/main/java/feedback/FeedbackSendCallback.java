/*
 * Serves as both the result and the error consumer of a feedback send, with kind choosing the
 * path. Every path first reports the outcome with the text's length. The screen is updated only
 * when isCurrentView still matches the view captured at send time, so an answer that arrives after
 * the view was rebuilt leaves the screen alone.
 */
package feedback;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shufadaquan.feedback.FeedbackFragment;
import com.norrofen.shufazidian.R;

import io.reactivex.functions.Consumer;

/**
 * The answer to a feedback POST. Kind 0 takes the response: code 0 thanks the user, clears the
 * text and leaves the screen; another code shows the server's message. Kind 1 takes a failed
 * request. Each outcome is reported; the screen is touched only while it still shows the view it
 * was sent from.
 */
public final class FeedbackSendCallback implements Consumer<Object> {
    public final FeedbackFragment fragment;
    public final Context appContext;
    public final View view;
    public final String text;
    public final int kind;

    public FeedbackSendCallback(FeedbackFragment fragment, Context appContext, View view, String text, int kind) {
        this.fragment = fragment;
        this.appContext = appContext;
        this.view = view;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        // Read once so that every later step agrees on whether the screen is still the one that
        // sent.
        boolean current = fragment.isCurrentView(view);
        if (current && fragment.progressBar != null) fragment.progressBar.setVisibility(View.GONE);
        if (kind == 1) {
            FeedbackFragment.reportFeedbackSubmitted(appContext, false, "network_error", text.length());
            if (current) Toast.makeText(appContext, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        HttpResponse response = (HttpResponse) result;
        // A null response counts as a failure, the same as any nonzero code.
        if (response != null && response.code == 0) {
            FeedbackFragment.reportFeedbackSubmitted(appContext, true, null, text.length());
            // The success toast uses the application context and shows even when the screen is
            // gone.
            Toast.makeText(appContext, R.string.feedback_success, Toast.LENGTH_SHORT).show();
            if (current) {
                fragment.inputEditText.setText("");
                fragment.getParentFragmentManager().popBackStack();
            }
        } else {
            FeedbackFragment.reportFeedbackSubmitted(appContext, false, "api_error", text.length());
            if (current) {
                // Falls back to the generic failure text when there is no response or the response
                // carries no message.
                String message = response == null || response.message == null ? appContext.getString(R.string.feedback_failed) : response.message;
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
