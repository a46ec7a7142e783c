/*
 * Shows the soft keyboard when a search fragment's search box gains focus. onFocusChange posts
 * this object to the box's message queue, and run later asks the InputMethodManager to show input
 * for that box. Kind 0 means ShujiaSearchFragment, and any other kind means ShulunSearchFragment.
 */
package app.calligraphy.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.shujia.ShujiaSearchFragment;
import com.norrofen.shufadaquan.shulun.ShulunSearchFragment;


public final class SearchFocusListener implements View.OnFocusChangeListener, Runnable {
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
                if(!hasFocus) {
                    return;
                }
                ((ShujiaSearchFragment)this.fragment).searchBox.post(this);
                break;
            default:
                if(hasFocus) {
                    ((ShulunSearchFragment)this.fragment).searchBox.post(this);
                }
        }
    }

    /** Posted once the search box has focus: shows the soft keyboard for it. */
    @Override
    public final void run() {
        Context context = this.fragment.getContext();
        // The fragment may detach before the posted run executes, in which case getContext returns
        // null and no keyboard is requested.
        if (context == null) {
            return;
        }
        View box = this.kind == 0 ? ((ShujiaSearchFragment) this.fragment).searchBox : ((ShulunSearchFragment) this.fragment).searchBox;
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(box, InputMethodManager.SHOW_IMPLICIT);
    }
}
