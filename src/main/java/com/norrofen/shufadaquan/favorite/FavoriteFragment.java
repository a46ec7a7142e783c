/*
 * Builds a two-page ViewPager of child fragments and links it to a TabLayout. The titles come from
 * a string array, whose order must match the order of the fragment list.
 */
package com.norrofen.shufadaquan.favorite;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ui.DictTabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Mine → Favourites: two tabs, the favourite characters (DictFavoriteFragment) and the favourite
 * copybooks (LanrotiaFavoriteFragment).
 */
public class FavoriteFragment extends BaseViewFragment {
    public ViewPager viewPager;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_favorite;
    }

    @Override
    public final void setupViews(View view) {
        setTitle(getString(R.string.favorite));
        // The lists are raw ArrayLists, so neither the page fragments nor the titles are
        // type-checked at compile time; getChildFragmentManager ties the pages to this fragment's
        // lifecycle.
        ArrayList tabs = new ArrayList();
        tabs.add(new DictFavoriteFragment());
        tabs.add(new LanrotiaFavoriteFragment());
        // Mode 1: the pages are used as given, with the titles of R.array.favorite_topstrip.
        DictTabPagerAdapter adapter = new DictTabPagerAdapter(getChildFragmentManager(), tabs,
                new ArrayList(Arrays.asList(getResources().getStringArray(R.array.favorite_topstrip))), 1);
        viewPager = view.findViewById(R.id.viewpager_favorite);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.tabstrip_favorite);
        // setupWithViewPager takes the tab texts from the adapter and keeps the tab and page
        // selection in step, so it must run after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
