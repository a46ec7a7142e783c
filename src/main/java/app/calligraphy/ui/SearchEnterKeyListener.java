/*
 * Starts a search in one of two search fragments when the Enter key goes down in the watched view.
 * Kind 0 targets ShujiaSearchFragment, kind 1 targets ShulunSearchFragment, and any other kind
 * ignores keys.
 */
package app.calligraphy.ui;

import android.view.KeyEvent;
import android.view.View;

import com.norrofen.shufadaquan.shujia.ShujiaSearchFragment;
import com.norrofen.shufadaquan.shulun.ShulunSearchFragment;

public final class SearchEnterKeyListener implements View.OnKeyListener {
    public final int kind;
    public final Object target;

    public SearchEnterKeyListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override  // android.view.View$OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch(this.kind) {
            case 0:
                // Only the ACTION_DOWN (0) event of KEYCODE_ENTER (66) is consumed; key-up and
                // other keys return false and pass on to the view.
                if(event.getAction() != 0 || keyCode != 66) {
                    return false;
                }
                ((ShujiaSearchFragment)this.target).performSearch();
                return true;
            case 1:
                if(event.getAction() != 0 || keyCode != 66) {
                    return false;
                }
                ((ShulunSearchFragment)this.target).submitSearch();
                return true;
        }
        return false;
    }
}
