package app.ui;

import com.norrofen.shufadaquan.dict.DictViewPagerFragment;
import com.norrofen.shufadaquan.model.DictWordInfo;

/**
 * Page listener that keeps the fragment's current word and page label in step with the selected
 * page.
 */
public final class DictPageChangeListener implements app.pager.PageListener {
    public final DictViewPagerFragment fragment;
    public final int pageCount;

    public DictPageChangeListener(DictViewPagerFragment fragment, int i) {
        this.fragment = fragment;
        this.pageCount = i;
    }

    @Override // app.pager.PageListener
    public final void onPageScrolled(int i, float f) {
    }

    @Override // app.pager.PageListener
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // app.pager.PageListener
    public final void onPageSelected(int i) {
        DictViewPagerFragment dictViewPagerFragment = this.fragment;
        // Position i indexes imageList directly, so the list must hold an entry for every page
        // position.
        dictViewPagerFragment.currentWord = (DictWordInfo) dictViewPagerFragment.imageList.get(i);
        dictViewPagerFragment.refreshFavoriteIcon();
        // Shows a 1-based label against the count fixed at construction: position 0 of 12 pages
        // reads "1/12".
        dictViewPagerFragment.pageInfoView.setText(androidx.recyclerview.widget.c_2.D(String.valueOf(i + 1), "/", String.valueOf(this.pageCount)));
    }
}
