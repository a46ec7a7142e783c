/*
 * Keeps the dictionary pager's header in step with swiping. On each page selection it makes the
 * list entry at that index the fragment's current word, refreshes the favorite icon and shows the
 * position. Scroll and scroll-state callbacks do nothing.
 */
package app.ui;

import com.norrofen.shufadaquan.dict.DictViewPagerFragment;
import com.norrofen.shufadaquan.model.DictWordInfo;

public final class DictPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final DictViewPagerFragment fragment;
    public final int pageCount;

    public DictPageChangeListener(DictViewPagerFragment fragment, int i) {
        this.fragment = fragment;
        this.pageCount = i;
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int px) {
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
        DictViewPagerFragment dictViewPagerFragment = this.fragment;
        dictViewPagerFragment.currentWord = (DictWordInfo) dictViewPagerFragment.imageList.get(i);
        dictViewPagerFragment.refreshFavoriteIcon();
        // Position is 0-based, so index 0 of 12 pages shows "1/12". The total is the value given
        // when the listener was built and is not reread.
        dictViewPagerFragment.pageInfoView.setText(String.valueOf(i + 1) + "/" + String.valueOf(this.pageCount));
    }
}
