/*
 * Supplies one WordDetailFragment per entry of the dictionary fragment's image list and passes
 * that entry to it in a Bundle. The page count is read from the list on every call, not cached.
 * Whichever page ViewPager makes primary becomes the fragment's detailFragment, and the fragment's
 * scale button is refreshed to match.
 */
package app.ui;

import android.os.Bundle;

import com.norrofen.shufadaquan.dict.DictViewPagerFragment;
import com.norrofen.shufadaquan.dict.WordDetailFragment;

import java.io.Serializable;
import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public final class DictPagerAdapter extends FragmentStatePagerAdapter {
    public final DictViewPagerFragment fragment;

    public DictPagerAdapter(DictViewPagerFragment dictViewPagerFragment, FragmentManager fragmentManager) {
        super(fragmentManager, 0);
        this.fragment = dictViewPagerFragment;
    }

    @Override // FragmentStatePagerAdapter
    public final int getCount() {
        return this.fragment.imageList.size();
    }

    @Override // FragmentStatePagerAdapter
    public final Fragment getItem(int i) {
        ArrayList arrayList = this.fragment.imageList;
        Fragment dictPageFragment = new WordDetailFragment();
        Bundle bundle = new Bundle();
        // The entry is cast to Serializable before it is stored, so a list element that is not
        // Serializable throws ClassCastException when its page is first created.
        bundle.putSerializable("imageItem", (Serializable) arrayList.get(i));
        dictPageFragment.setArguments(bundle);
        return dictPageFragment;
    }

    @Override // FragmentStatePagerAdapter
    public final void setPrimaryItem(ViewGroup container, int position, Object obj) {
        super.setPrimaryItem(container, position, obj);
        WordDetailFragment wordDetailFragment = (WordDetailFragment) obj;
        DictViewPagerFragment dictViewPagerFragment = this.fragment;
        // ViewPager can report the same primary page many times, so the scale button is refreshed
        // only when the primary page actually changes.
        if (dictViewPagerFragment.detailFragment == wordDetailFragment) {
            return;
        }
        dictViewPagerFragment.detailFragment = wordDetailFragment;
        dictViewPagerFragment.refreshScaleButton();
    }
}
