/*
 * Supplies a fixed list of fragments and tab titles to a ViewPager, with an int mode choosing how
 * pages are handed out. In mode 0 each instantiated page is a DictTabFragment whose sortCode is
 * set from DictFragment.getSortCode using its page index. Other modes return pages unchanged.
 */
package app.ui;

import android.view.ViewGroup;

import com.norrofen.shufadaquan.dict.DictFragment;
import com.norrofen.shufadaquan.dict.DictTabFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class DictTabPagerAdapter extends FragmentPagerAdapter {
    public final int mode;
    /**
     * The pager shows as many pages as this list holds, and titles needs an entry for every index
     * up to that count.
     */
    public final List fragments;
    public final List titles;

    public DictTabPagerAdapter(FragmentManager fragmentManager, ArrayList fragments, List titles, int mode) {
        // The value 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page is resumed.
        super(fragmentManager, 1);
        this.mode = mode;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return this.fragments.size();
            default:
                return ((ArrayList) this.fragments).size();
        }
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        switch (this.mode) {
            case 0:
                return (CharSequence) this.titles.get(i);
            default:
                return (CharSequence) ((ArrayList) this.titles).get(i);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        switch (this.mode) {
            case 0:
                // instantiateItem can return a fragment the FragmentManager already holds without
                // calling getItem, so setting sortCode here covers both new and restored pages.
                DictTabFragment fragment = (DictTabFragment) super.instantiateItem(container, i);
                fragment.sortCode = DictFragment.getSortCode(i);
                return fragment;
            default:
                return super.instantiateItem(container, i);
        }
    }

    @Override
    public final Fragment getItem(int i) {
        switch (this.mode) {
            case 0:
                return (DictTabFragment) this.fragments.get(i);
            default:
                return (Fragment) ((ArrayList) this.fragments).get(i);
        }
    }
}
