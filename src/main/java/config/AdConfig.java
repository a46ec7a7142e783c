/*
 * One object serves as either a toolbar menu listener or a tap callback, and the type field
 * chooses which behaviour is live. target must be the screen that type expects; a mismatched pair
 * fails with a ClassCastException at the cast.
 */
package config;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.norrofen.shufadaquan.lanrotia.LanrotiaDescFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaPageFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment;
import com.norrofen.shufazidian.R;

import lanrotia.TapCallback;

/**
 * Pairs a screen with a kind. Kinds 15, 19 and 21 only carry their screen to the grid click
 * handlers (ClickRouter 14, LanrotiaItemClickListener); 18 handles the copybook description menu;
 * 20 is the reader page's tap callback, which shows or hides the reader bars.
 */
public final class AdConfig implements Toolbar.OnMenuItemClickListener, TapCallback {
    public final Object target;
    public final int type;

    public AdConfig(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Other types, and other items, return false, which reports the click as not handled.
        if (type == 18 && item.getItemId() == R.id.action_favorite) {
            ((LanrotiaDescFragment) target).addFavorite();
            return true;
        }
        return false;
    }

    @Override
    public void onTap() {
        // For type 20, target must be a LanrotiaPageFragment whose parent fragment is a
        // LanrotiaViewPagerFragment. Every other type ignores taps.
        if (type == 20) {
            ((LanrotiaViewPagerFragment) ((LanrotiaPageFragment) target).getParentFragment()).toggleMenu();
        }
    }
}
