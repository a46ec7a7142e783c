package app.calligraphy.ui;

import android.view.View;

import actions.FocusAction;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.shujia.ShujiaSearchFragment;
import com.norrofen.shufadaquan.shulun.ShulunSearchFragment;

import tasks.DeferredAction;

/**
 * kind 0 expects a ShujiaSearchFragment and any other kind a ShulunSearchFragment. A mismatched
 * fragment fails with ClassCastException when focus changes.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final BaseFragment fragment;

    public SearchFocusListener(BaseFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override  // android.view.View$OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        switch(this.kind) {
            case 0:
                // Only gaining focus acts. The action is posted to the search box, so it runs
                // after the focus change completes.
                if(!hasFocus) {
                    return;
                }
                ((ShujiaSearchFragment)this.fragment).searchBox.post(new DeferredAction(this, 29));
                break;
            default:
                if(hasFocus) {
                    ((ShulunSearchFragment)this.fragment).searchBox.post(new FocusAction(this, 0));
                }
        }
    }
}
