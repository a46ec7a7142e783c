/*
 * Focus listener shared by several screens, and kind selects the fragment and the response.
 * Gaining focus mostly posts a task to the field so it runs after the focus change is handled. The
 * dictionary kind also removes its posted task when focus is lost.
 */
package app.ui;

import android.view.View;

import app.dispatch.TaskDispatcher;
import app.tasks.ExecutorTask;

import com.norrofen.shufadaquan.lanrotia.LanrotiaSearchFragment;
import com.norrofen.shufadaquan.dict.DictFragment;
import com.norrofen.shufadaquan.feedback.FeedbackFragment;
import com.norrofen.shufadaquan.seal.SealScriptFragment;
import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment;

public final class FocusHandler implements View.OnFocusChangeListener {
    public final Object target;
    /**
     * 0 dictionary, 1 feedback, 4 seal script, 5 Lanrotia, any other value art signature.
     */
    public final int kind;

    public FocusHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0: {
                DictFragment dictFragment = (DictFragment) this.target;
                // The same focusCheckTask instance is posted and removed, so losing focus cancels
                // a run that is still pending.
                TaskDispatcher task = dictFragment.focusCheckTask;
                if (hasFocus) {
                    dictFragment.searchBox.post(task);
                } else {
                    dictFragment.searchBox.removeCallbacks(task);
                }
                return;
            }
            case 1: {
                FeedbackFragment feedbackFragment = (FeedbackFragment) this.target;
                if (hasFocus) {
                    feedbackFragment.inputEditText.post(
                            new TaskDispatcher(feedbackFragment, 27));
                }
                return;
            }
            case 4: {
                SealScriptFragment sealFragment = (SealScriptFragment) this.target;
                if (hasFocus) {
                    // Clears the seal input's validation error as soon as the field is focused
                    // again.
                    sealFragment.inputField.setError(null);
                }
                return;
            }
            case 5: {
                LanrotiaSearchFragment lanrotiaFragment = (LanrotiaSearchFragment) this.target;
                if (hasFocus) {
                    lanrotiaFragment.searchBox.post(new ExecutorTask(lanrotiaFragment, 23));
                }
                return;
            }
            default: {
                ArtSignatureFragment signatureFragment = (ArtSignatureFragment) this.target;
                // The context check skips a fragment no longer attached to its host.
                if (hasFocus && signatureFragment.getContext() != null) {
                    signatureFragment.signatureText.requestFocus();
                    signatureFragment.signatureText.post(
                            new ExecutorTask(signatureFragment, 29));
                }
                return;
            }
        }
    }
}
