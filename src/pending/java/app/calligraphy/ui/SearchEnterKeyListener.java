package app.calligraphy.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.preference.SeekBarPreference;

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
                // Only ACTION_DOWN (0) with KEYCODE_ENTER (66) searches, so one key press runs the
                // search once, not on both down and up. Returning true consumes the key.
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
            default:
                // This branch only logs, then falls through to return false, so the key is never
                // consumed here.
                if(event.getAction() == 0 && (((SeekBarPreference)this.target).r || keyCode != 21 && keyCode != 22) && keyCode != 23 && keyCode != 66) {
                    Log.e("SeekBarPreference", "SeekBar view is null and hence cannot be adjusted.");
                }
        }
        return false;
    }
}
