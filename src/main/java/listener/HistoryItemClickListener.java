/*
 * Turns a tapped history row into a new search. The mode picks the history fragment type to read
 * the list from, the search fragment to open and the argument key. The keyword goes into a Bundle
 * under that key before navigating.
 */
package listener;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.history.LanrotiaSearchHistoryFragment;
import com.norrofen.shufadaquan.history.ShujiaSearchHistoryFragment;
import com.norrofen.shufadaquan.history.ShulunSearchHistoryFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaSearchFragment;
import com.norrofen.shufadaquan.shujia.ShujiaSearchFragment;
import com.norrofen.shufadaquan.shulun.ShulunSearchFragment;

import history.HistoryItem;

/**
 * A tap on a history row searches its keyword again: mode 1 copybooks, 2 calligraphers, 3 theory,
 * each in its search screen under that screen's history-keyword argument. Mode 7 serves the tools
 * grid, whose list holds no tools.
 */
public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Cast per mode to the matching history fragment; a mismatched pair throws ClassCastException
     * on the first tap.
     */
    public final BaseFragment fragment;
    public final int mode;

    public HistoryItemClickListener(BaseFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseFragment target;
        String key;
        Object item;
        switch (mode) {
            case 1:
                // position indexes historyItems directly, so the list must match the adapter's
                // rows in order.
                item = ((LanrotiaSearchHistoryFragment) fragment).historyItems.get(position);
                target = new LanrotiaSearchFragment();
                key = "lanrotiaHistoryKeywords";
                break;
            case 2:
                item = ((ShujiaSearchHistoryFragment) fragment).historyItems.get(position);
                target = new ShujiaSearchFragment();
                key = "shujiaHistoryKeywords";
                break;
            case 3:
                item = ((ShulunSearchHistoryFragment) fragment).historyItems.get(position);
                target = new ShulunSearchFragment();
                key = "shulunHistoryKeywords";
                break;
            default:
                // Every mode other than 1 to 3, including 7, ends here and does not navigate.
                throw new IllegalStateException("No tool at position " + position);
        }
        Bundle args = new Bundle();
        // Each element is cast to HistoryItem, and only its keyword is passed on, not its time.
        args.putString(key, ((HistoryItem) item).keyword);
        target.setArguments(args);
        fragment.navigateTo(target);
    }
}
