/*
 * Builds a tabbed history screen by putting three search-history child fragments into a ViewPager
 * and binding a TabLayout strip to it. The tab labels come from a string array resource. Each page
 * fragment loads its own list of entries, so this class only sets up the layout and the paging.
 */
package com.norrofen.shufadaquan.history;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufazidian.R;

import app.adapter.ShulunPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryFragment extends BaseViewFragment {


    @Override
    public final int getLayoutResId() {
        // The inflated layout must contain the viewpager_history and tabstrip_history views that
        // setupViews looks up by id.
        return R.layout.fragment_history;
    }

    @Override
    public final String getPageName() {
        return null;
    }


    @Override
    public final void setupViews(View rootView) {

        setTitle(getString(R.string.history));
        // One search history page per category.
        ArrayList fragments = new ArrayList();
        // The pages are added in a fixed order here, and the titles array is passed in its own
        // order, so reordering one list without the other can change which label appears over
        // which page.
        fragments.add(new LanrotiaSearchHistoryFragment());
        fragments.add(new ShujiaSearchHistoryFragment());
        fragments.add(new ShulunSearchHistoryFragment());

        List titles = Arrays.asList(getResources().getStringArray(R.array.history_topstrip));
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than attached to the activity.
        ShulunPagerAdapter mSectionsPagerAdapter = new ShulunPagerAdapter(getChildFragmentManager(), fragments, titles);

        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = rootView.findViewById(R.id.viewpager_history);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = rootView.findViewById(R.id.tabstrip_history);
        // setupWithViewPager fills the tab strip from the adapter's pages and keeps tab selection
        // and swiping in step with each other.
        tabLayout.setupWithViewPager(mViewPager);
    }
}
