/*
 * Feeds the copybook reader's ViewPager. The page count comes from the owning fragment, each page
 * is a new LanrotiaPageFragment told its 1-based index, and setPrimaryItem records the page on
 * screen. The book id and page total are written to LanrotiaPageFragment statics at construction,
 * so they hold for only one book at a time.
 */
package lanrotia;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norrofen.shufadaquan.lanrotia.LanrotiaPageFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment;

/**
 * One LanrotiaPageFragment per page of the reader's copybook. {@link #page} is the page shown, which
 * the reader's menu shares or saves.
 */
public final class LanrotiaPagerAdapter extends FragmentStatePagerAdapter {
    public final LanrotiaViewPagerFragment fragment;
    public LanrotiaPageFragment page;

    public LanrotiaPagerAdapter(LanrotiaViewPagerFragment fragment, FragmentManager fm) {
        // Only the current page is resumed; the other pages are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragment = fragment;
        // The pages read the book and its size from these statics when they build their view.
        LanrotiaPageFragment.bookId = fragment.bi.getId();
        LanrotiaPageFragment.pageTotal = fragment.page_count;
    }

    @Override
    public int getCount() {
        return fragment.page_count;
    }

    @Override
    public Fragment getItem(int position) {
        LanrotiaPageFragment pageFragment = new LanrotiaPageFragment();
        Bundle args = new Bundle();
        // Image keys are 1-based: position 0 shows bt/p/<bookId>/1.jpg.
        args.putInt("pageIndex", position + 1);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Called each time the pager settles its current item, so page follows swipes; it stays
        // null until the first call.
        page = (LanrotiaPageFragment) object;
    }
}
