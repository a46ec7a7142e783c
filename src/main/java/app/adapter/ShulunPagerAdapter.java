/*
 * Pages through a list of fragments with matching titles, so position i shows fragments[i] under
 * titles[i]. Passing 1 to the FragmentStatePagerAdapter constructor resumes only the current
 * page's fragment. The titles list needs at least as many entries as fragments, or getPageTitle
 * throws.
 */
package app.adapter;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public final class ShulunPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList fragments;
    public final List titles;

    public ShulunPagerAdapter(FragmentManager o0Var, ArrayList arrayList, List list) {
        super(o0Var, 1);
        this.fragments = arrayList;
        this.titles = list;
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        return (CharSequence) this.titles.get(i);
    }

    @Override
    public final Fragment getItem(int i) {
        return (Fragment) this.fragments.get(i);
    }
}
