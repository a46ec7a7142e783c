/*
 * showTab keeps the bottom bar and the child fragments in step, and both the item listener and
 * onViewCreated call it. The current index is saved in the instance state, and restored child
 * fragments are found again by tag, so a recreated screen reuses them instead of adding
 * duplicates. TAB_TAGS, TAB_IDS and createTab must agree on index order.
 */
package com.norrofen.shufadaquan.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrofen.shufadaquan.home.HomeFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment;
import com.norrofen.shufadaquan.mine.MineFragment;
import com.norrofen.shufazidian.R;

/**
 * The first screen: a tab host showing the top-level screens (Home, Copybooks, Mine) in its child
 * container R.id.fragmentContainer, switched by the bottom tabs. Each tab's fragment is made once
 * and kept: the shown one is resumed, the others are hidden and held at STARTED, so a tab reports
 * its screen again each time it is shown.
 */
public class MainFragment extends Fragment implements BottomNavigationView.OnItemSelectedListener {

    public static final String[] TAB_TAGS = {"tab_home", "tab_copybooks", "tab_mine"};
    public static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_copybooks, R.id.tab_mine};

    public BottomNavigationView tabs;
    /**
     * Index into TAB_TAGS and TAB_IDS; it is 0, Home, on a fresh start.
     */
    public int currentTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        tabs = view.findViewById(R.id.main_tabs);
        tabs.setOnItemSelectedListener(this);
        // Read here, before showTab in onViewCreated uses it.
        if (savedInstanceState != null) currentTab = savedInstanceState.getInt("current_tab", 0);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored child fragments are kept; a fresh start shows Home.
        showTab(currentTab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_tab", currentTab);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped along with the view; while it is null, showTab skips updating the bar.
        tabs = null;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Item ids map to indices by their position in TAB_IDS; an unknown id returns false,
            // so the bar does not select that item.
            if (TAB_IDS[i] == item.getItemId()) {
                showTab(i);
                return true;
            }
        }
        return false;
    }

    public Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new LanrotiaFragment();
            case 2:
                return new MineFragment();
            default:
                // Any index other than 1 or 2 gives Home.
                return new HomeFragment();
        }
    }

    /** Shows the tab at index, making its fragment on first use, and hides the others. */
    public void showTab(int index) {
        currentTab = index;
        // The bar is changed only when it is not already on this tab, as after a restore.
        if (tabs != null && tabs.getSelectedItemId() != TAB_IDS[index]) {
            tabs.getMenu().findItem(TAB_IDS[index]).setChecked(true);
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            // The tag lookup finds tabs added earlier, including those the FragmentManager
            // restored.
            Fragment tab = fm.findFragmentByTag(TAB_TAGS[i]);
            if (i == index) {
                if (tab == null) {
                    tab = createTab(i);
                    tx.add(R.id.fragmentContainer, tab, TAB_TAGS[i]);
                } else {
                    tx.show(tab);
                }
                // A hidden tab is capped at STARTED and so receives onPause; showing it lifts the
                // cap, and its onResume runs again.
                tx.setMaxLifecycle(tab, Lifecycle.State.RESUMED);
            } else if (tab != null) {
                tx.hide(tab);
                tx.setMaxLifecycle(tab, Lifecycle.State.STARTED);
            }
        }
        // Uses commit rather than commitNow, so the change runs later; a commit after the state
        // has been saved throws IllegalStateException.
        tx.commit();
    }
}
