/*
 * Handles the keyboard action key for six search-style screens, and kind selects the fragment the
 * field belongs to. Most kinds run the screen's search on IME search or done. The seal-script kind
 * validates its input before requesting an image. Returning true consumes the action, and
 * returning false leaves it to the editor's default handling.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import click.SwitchClickListener;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaSearchFragment;
import com.norrofen.shufadaquan.dict.DictFragment;
import com.norrofen.shufadaquan.seal.SealScriptFragment;
import com.norrofen.shufadaquan.shujia.ShujiaSearchFragment;
import com.norrofen.shufadaquan.shulun.ShulunSearchFragment;
import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment;
import com.norrofen.shufazidian.R;

import java.util.List;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    /**
     * 0 dictionary, 1 seal script, 2 Shujia, 3 Shulun, 4 Lanrotia, any other value art signature.
     */
    public final int kind;
    public final BaseFragment fragment;

    public EditorActionHandler(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (this.kind) {
            case 0: {
                DictFragment dictFragment = (DictFragment) this.fragment;
                List list = DictFragment.sortCodes;
                // Editor actions other than search and done fall through unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    dictFragment.performSearch();
                    return true;
                }
                return false;
            }
            case 1: {
                SealScriptFragment sealFragment = (SealScriptFragment) this.fragment;
                boolean searchId = (actionId == EditorInfo.IME_ACTION_SEARCH);
                // For IME actions event may be null, so it is checked before use; a hardware Enter
                // press-down is accepted as well as the search action.
                boolean enterKeyPressed = event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (searchId || enterKeyPressed) {
                    CharSequence editableText = sealFragment.inputField.getText();
                    // Null text becomes the empty string, and surrounding whitespace is dropped
                    // before the length checks.
                    String inputText = (editableText == null) ? "" : editableText.toString().trim();
                    if (inputText.isEmpty()) {
                        sealFragment.inputField.setError(sealFragment.getString(R.string.seal_script_input_required));
                        sealFragment.inputField.requestFocus();
                    } else if (inputText.codePointCount(0, inputText.length()) > 10) {
                        sealFragment.inputField.setError(
                                sealFragment.getString(R.string.seal_script_input_too_long));
                        sealFragment.inputField.requestFocus();
                    } else {
                        // Clears any earlier error before hiding the keyboard and requesting the
                        // image for the trimmed text.
                        sealFragment.inputField.setError(null);
                        SwitchClickListener.hideKeyboard(sealFragment.getActivity());
                        sealFragment.requestSealImage(inputText);
                    }
                    // The action is consumed even when validation fails, so the editor does not
                    // also apply its default handling.
                    return true;
                }
                return false;
            }
            case 2: {
                ShujiaSearchFragment shujiaFragment = (ShujiaSearchFragment) this.fragment;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    shujiaFragment.performSearch();
                    return true;
                }
                return false;
            }
            case 3: {
                ShulunSearchFragment shulunFragment = (ShulunSearchFragment) this.fragment;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    shulunFragment.submitSearch();
                    return true;
                }
                return false;
            }
            case 4: {
                LanrotiaSearchFragment lanrotiaFragment = (LanrotiaSearchFragment) this.fragment;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    lanrotiaFragment.performSearch();
                    return true;
                }
                return false;
            }
            default: {
                ArtSignatureFragment signatureFragment = (ArtSignatureFragment) this.fragment;
                // This screen reacts only to IME_ACTION_SEARCH; DONE returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    signatureFragment.submitSignature();
                    return true;
                }
                return false;
            }
        }
    }
}
