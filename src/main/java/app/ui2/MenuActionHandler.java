/*
 * Supplies options menus and handles their item clicks for the fragment it was built with,
 * branching every callback on the fixed type. onCreateMenu clears and reinflates the menu, and for
 * type 1 pre-checks submenu items by position from the grid_style and stroke_style preferences.
 * onMenuItemSelected either opens a confirmation dialog whose OK and Cancel buttons are
 * DialogActionListener and CancelDialogListener, or passes a style index to the fragment.
 * Returning true tells the host the click was consumed; false leaves it to other handlers.
 */
package app.ui2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import app.ads.DialogActionListener;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.bookmark.BookmarkFragment;
import com.norrofen.shufadaquan.favorite.LanrotiaFavoriteFragment;
import com.norrofen.shufadaquan.linmo.DanziLinmoFragment;
import com.norrofen.shufazidian.R;

import database.SearchHistoryDatabase;


/**
 * Serves the menus of three fragments, chosen by type: 0 is LanrotiaFavoriteFragment, 1 is
 * DanziLinmoFragment, and any other value is BookmarkFragment. The fragment passed in must match
 * the type, or the casts below throw ClassCastException.
 */
public final class MenuActionHandler implements MenuProvider {
    /**
     * Read on every callback to pick the branch; it never changes after construction.
     */
    public final int type;

    /**
     * baseFragment must be the subclass that i selects; the casts happen later, inside each
     * callback, not here.
     */
    public MenuActionHandler(BaseFragment baseFragment, int i) {
        this.type = i;
        this.fragment = baseFragment;
    }

    public final BaseFragment fragment;

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        // Style index passed to the fragment in the type-1 branch.
        int i;
        // Stays false unless a branch recognizes the item id.
        boolean handled = false;
        switch (this.type) {
            case 0:
                LanrotiaFavoriteFragment lanrotiaFavoriteFragment = (LanrotiaFavoriteFragment) this.fragment;
                // Only the delete-all item is handled here; any other id returns false.
                if (menuItem.getItemId() == R.id.action_favorite_deleteall) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(lanrotiaFavoriteFragment.requireContext());
                    builder.setTitle(lanrotiaFavoriteFragment.getString(R.string.warning));
                    builder.setMessage(lanrotiaFavoriteFragment.getString(R.string.delete_all_lanrotia_favorite));
                    String string = lanrotiaFavoriteFragment.getString(R.string.OK);
                    // Nothing is deleted in this class: the OK button's effect lives in
                    // DialogActionListener, built with this fragment and 1.
                    DialogActionListener okListener = new DialogActionListener(lanrotiaFavoriteFragment, 1);
                    builder.setPositiveButton(string, okListener);
                    String string2 = lanrotiaFavoriteFragment.getString(R.string.Cancel);
                    CancelDialogListener cancelDialogListener = new CancelDialogListener(0);
                    builder.setNegativeButton(string2, cancelDialogListener);
                    // show() returns at once without waiting for the user's choice.
                    builder.create().show();
                    // So the menu is refreshed while the dialog is still open, before OK or Cancel
                    // is pressed.
                    lanrotiaFavoriteFragment.refreshMenu();
                    handled = true;
                }
                return handled;
            case 1:
                DanziLinmoFragment showGongFuZiAndHide = (DanziLinmoFragment) this.fragment;
                int itemId = menuItem.getItemId();
                // Stroke ids map thin=0, median=1, bold=2 and grid ids map no=0, kou=1, tian=2,
                // mi=3, jing=4. onCreateMenu checks submenu items by position from the saved
                // preferences, so these numbers agree with what it shows only if the menu resource
                // lists the items in this order.
                if (itemId == R.id.thin) {
                    menuItem.setChecked(true);
                    i = 0;
                    showGongFuZiAndHide.setStrokeStyle(i);
                } else if (itemId == R.id.median) {
                    menuItem.setChecked(true);
                    i = 1;
                    showGongFuZiAndHide.setStrokeStyle(i);
                } else if (itemId == R.id.bold) {
                    menuItem.setChecked(true);
                    i = 2;
                    showGongFuZiAndHide.setStrokeStyle(i);
                } else if (itemId == R.id.no) {
                    menuItem.setChecked(true);
                    i = 0;
                    showGongFuZiAndHide.setGridStyle(i);
                } else if (itemId == R.id.kou) {
                    menuItem.setChecked(true);
                    i = 1;
                    showGongFuZiAndHide.setGridStyle(i);
                } else if (itemId == R.id.tian) {
                    menuItem.setChecked(true);
                    i = 2;
                    showGongFuZiAndHide.setGridStyle(i);
                } else if (itemId == R.id.mi) {
                    menuItem.setChecked(true);
                    i = 3;
                    showGongFuZiAndHide.setGridStyle(i);
                } else if (itemId == R.id.jing) {
                    menuItem.setChecked(true);
                    i = 4;
                    showGongFuZiAndHide.setGridStyle(i);
                } else {
                    return handled;
                }
                // Every matched id ends here and reports the click as consumed.
                return true;
            default:
                BookmarkFragment bookmarkFragment = (BookmarkFragment) this.fragment;
                if (menuItem.getItemId() == R.id.action_bookmark_deleteall) {
                    // With an empty bookmark table no dialog appears, yet the item is still
                    // reported as handled below.
                    if (!SearchHistoryDatabase.getInstance().isTableEmpty("bookmark")) {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(bookmarkFragment.requireContext());
                        Resources resources = bookmarkFragment.getResources();
                        Resources.Theme theme = bookmarkFragment.requireContext().getTheme();
                        Drawable drawable = resources.getDrawable(2131230999, theme);
                        // Without a drawable the dialog is built with no icon.
                        if (drawable != null) {
                            drawable.setTint(bookmarkFragment.requireActivity().getColor(R.color.colorPrimary));
                            builder2.setIcon(drawable);
                        }
                        builder2.setTitle(bookmarkFragment.getString(R.string.delete));
                        builder2.setMessage(bookmarkFragment.getString(R.string.delete_all_bookmark_message));
                        String string3 = bookmarkFragment.getString(R.string.OK);
                        // Any effect of OK comes from DialogActionListener, built here with this
                        // fragment and 5, not from this method.
                        DialogActionListener bookmarkFragment2 = new DialogActionListener(bookmarkFragment, 5);
                        builder2.setPositiveButton(string3, bookmarkFragment2);
                        String string4 = bookmarkFragment.getString(R.string.Cancel);
                        CancelDialogListener cancelDialogListener2 = new CancelDialogListener(1);
                        builder2.setNegativeButton(string4, cancelDialogListener2);
                        builder2.create().show();
                    }
                    // Set whenever the delete-all id matches, whether or not a dialog was shown.
                    handled = true;
                }
                return handled;
        }
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {

        switch (this.type) {
            case 0:
                // Clearing first keeps repeated onCreateMenu calls from stacking duplicate items.
                menu.clear();
                menuInflater.inflate(R.menu.menu_favorite, menu);
                return;
            case 1:
                DanziLinmoFragment fragment = (DanziLinmoFragment) this.fragment;
                menu.clear();
                menuInflater.inflate(R.menu.menu_dict_linmo, menu);
                // Defaults apply when nothing is saved: grid 3 and stroke 1, which under the id
                // mapping in onMenuItemSelected are mi and median.
                int i = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getInt("grid_style", 3);
                MenuItem findItem = menu.findItem(R.id.action_grid);
                // A menu without this item, or whose item has no submenu, just skips the
                // pre-check.
                if (findItem != null && findItem.hasSubMenu()) {
                    Menu subMenu = findItem.getSubMenu();
                    // A stored index at or past the submenu size, e.g. 5 with items 0 to 4, checks
                    // nothing instead of calling getItem out of range.
                    if (subMenu.size() > i) {
                        subMenu.getItem(i).setChecked(true);
                    }
                }
                int i2 = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getInt("stroke_style", 1);
                MenuItem findItem2 = menu.findItem(R.id.action_stroke);
                if (findItem2 != null && findItem2.hasSubMenu()) {
                    Menu subMenu2 = findItem2.getSubMenu();
                    if (subMenu2.size() > i2) {
                        subMenu2.getItem(i2).setChecked(true);
                    }
                }
                return;
            default:
                menu.clear();
                menuInflater.inflate(R.menu.menu_bookmark, menu);
                return;
        }
    }
}
