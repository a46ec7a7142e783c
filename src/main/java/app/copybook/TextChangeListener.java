/*
 * One TextWatcher class serves three screens. afterTextChanged chooses its reaction by the type
 * code given at construction and casts target to match. Type 0 runs a DispatchRunnable on every
 * edit, and type 1 passes the text to FeedbackFragment to update a send button. Any other type
 * resets a SealScriptFragment's result area once the text is blank. beforeTextChanged and
 * onTextChanged do nothing.
 */
package app.copybook;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.norrofen.shufadaquan.feedback.FeedbackFragment;
import com.norrofen.shufadaquan.seal.SealScriptFragment;
import com.norrofen.shufazidian.R;

import database.DispatchRunnable;


public final class TextChangeListener implements TextWatcher {
    /**
     * Must agree with target's class: 0 needs a DispatchRunnable, 1 a MaterialButton, and anything
     * else a SealScriptFragment. Otherwise afterTextChanged throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public TextChangeListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    // Unused no-op text change callbacks.
    private final void noOpRunnableBefore(int start, int count, int after, CharSequence text) {}

    private final void noOpRunnableOnChange(int start, int count, int after, CharSequence text) {}

    private final void noOpFeedbackBefore(int start, int count, int after, CharSequence text) {}

    private final void noOpFeedbackOnChange(int start, int count, int after, CharSequence text) {}

    private final void noOpSealBefore(int start, int count, int after, CharSequence text) {}

    private final void noOpSealOnChange(int start, int count, int after, CharSequence text) {}

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence noOpChangeB, int start, int count, int after) {
        int currentType = this.type;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.type) {
            case 0:
                ((DispatchRunnable) this.target).run();
                return;
            case 1:
                FeedbackFragment.updateSendButtonState((MaterialButton) this.target, editable);
                return;
            default:
                // Trimming makes whitespace-only text count as empty; non-blank text changes
                // nothing here.
                if (editable.toString().trim().isEmpty()) {
                    SealScriptFragment sealScriptFragment = (SealScriptFragment) this.target;
                    sealScriptFragment.requestId++;
                    sealScriptFragment.disposables.set(null);
                    // The mirrored flag is cleared together with the image scale reset below.
                    sealScriptFragment.mirrored = false;
                    sealScriptFragment.resultImage.setImageDrawable(null);
                    sealScriptFragment.resultImage.setAlpha(1.0f);
                    sealScriptFragment.resultImage.setScaleX(1.0f);
                    // The hint replaces the progress and
                    // status views.
                    sealScriptFragment.progressBar.setVisibility(View.GONE);
                    sealScriptFragment.statusText.setVisibility(View.GONE);
                    sealScriptFragment.resultHint.setVisibility(View.VISIBLE);
                    // The flip button's description goes back to the default flip string.
                    sealScriptFragment.flipButton.setContentDescription(sealScriptFragment.getString(R.string.seal_script_flip));
                    // Actions stay disabled while there is no input.
                    sealScriptFragment.setActionsEnabled(false);
                    return;
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence noOpChangeC, int start, int before, int count) {
        int currentType = this.type;
    }
}
