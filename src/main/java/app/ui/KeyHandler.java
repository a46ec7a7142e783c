/*
 * Key listener that turns Enter on four screens into their submit action, with kind selecting the
 * fragment. Each branch acts only on the press of Enter, and most consume the event so nothing
 * else handles it.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaSearchFragment;
import com.norrofen.shufadaquan.buy.RegisterFragment;
import com.norrofen.shufadaquan.dict.DictFragment;
import com.norrofen.shufadaquan.yishuqianming.ArtSignatureFragment;

import java.util.List;

public final class KeyHandler implements View.OnKeyListener {
    /**
     * 0 dictionary, 1 Lanrotia, 2 register, any other value art signature.
     */
    public final int kind;
    public final BaseFragment fragment;

    public KeyHandler(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the press of Enter acts. The release does not trigger a second search.
        switch (this.kind) {
            case 0: {
                DictFragment dictFragment = (DictFragment) this.fragment;
                List list = DictFragment.sortCodes;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    dictFragment.performSearch();
                    return true;
                }
                return false;
            }
            case 1: {
                LanrotiaSearchFragment lanrotiaFragment = (LanrotiaSearchFragment) this.fragment;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    lanrotiaFragment.performSearch();
                    return true;
                }
                return false;
            }
            case 2: {
                RegisterFragment registerFragment = (RegisterFragment) this.fragment;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Returns false even after submitting, so the Enter event still reaches the
                    // view's default handling.
                    registerFragment.submitRegistration(registerFragment.getActivity());
                }
                return false;
            }
            default: {
                ArtSignatureFragment signatureFragment = (ArtSignatureFragment) this.fragment;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    signatureFragment.submitSignature();
                    return true;
                }
                return false;
            }
        }
    }
}
