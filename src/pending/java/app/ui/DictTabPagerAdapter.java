package app.ui;

import androidx.viewpager.widget.ViewPager;

import com.norrofen.shufadaquan.dict.DictFragment;
import com.norrofen.shufadaquan.dict.DictTabFragment;

import java.util.ArrayList;
import java.util.List;

import m1.o0;
import m1.u0_2;
import m1.y_2;

/**
 * One adapter class serves several pagers. Only mode 0 treats its pages as dictionary tabs; every
 * other mode uses the plain lists.
 */
public final class DictTabPagerAdapter extends u0_2 {
    public final int mode;
    public final List fragments;
    public final List titles;

    /**
     * The page count comes from fragments, while d(i) reads titles at the same index. Titles must
     * therefore have at least as many entries as fragments.
     */
    public DictTabPagerAdapter(o0 fragmentManager, ArrayList fragments, List titles, int mode) {
        super(fragmentManager, 1);
        this.mode = mode;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public final int c() {
        switch (this.mode) {
            case 0:
                return this.fragments.size();
            default:
                return ((ArrayList) this.fragments).size();
        }
    }

    @Override
    public final CharSequence d(int i) {
        switch (this.mode) {
            case 0:
                return (CharSequence) this.titles.get(i);
            default:
                return (CharSequence) ((ArrayList) this.titles).get(i);
        }
    }

    @Override
    public Object e(ViewPager container, int i) {
        switch (this.mode) {
            case 0:
                // Mode 0 stamps the sort code for position i onto whatever fragment the superclass
                // call returns, so that page carries its position's code. The cast fails if it is
                // not a DictTabFragment.
                DictTabFragment fragment = (DictTabFragment) super.e(container, i);
                fragment.sortCode = DictFragment.getSortCode(i);
                return fragment;
            default:
                return super.e(container, i);
        }
    }

    @Override
    public final y_2 k(int i) {
        switch (this.mode) {
            case 0:
                return (DictTabFragment) this.fragments.get(i);
            default:
                return (y_2) ((ArrayList) this.fragments).get(i);
        }
    }
}
