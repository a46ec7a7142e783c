/*
 * Page-change listener for two pagers, with kind selecting the fragment. For the dictionary it
 * records and persists the selected tab and reloads that tab with the last submitted word. For the
 * Lanrotia viewer it loads an interstitial ad, records and reports the page, and updates the page
 * counter and text below it.
 */
package app.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.ads2.InterstitialAd;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment;
import com.norrofen.shufadaquan.dict.DictFragment;
import com.norrofen.shufadaquan.dict.DictTabFragment;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final BaseFragment fragment;
    public final int kind;

    public PageChangeListener(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.kind != 0) {
            return;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (this.kind != 0) {
            return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 0: {
                DictFragment dictFragment = (DictFragment) this.fragment;
                Context context = dictFragment.getContext();
                // Page changes arriving after the fragment detaches are ignored.
                if (context == null) return;
                ArrayList fragments = dictFragment.tabFragments;
                // A null tab list or an out-of-range position leaves currentTab and the saved
                // preference unchanged.
                if (fragments != null && position >= 0 && position < fragments.size()) {
                    dictFragment.currentTab = position;
                    // Saved under "dict_latest_tab" with apply, which writes to disk
                    // asynchronously.
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit()
                            .putInt("dict_latest_tab", position)
                            .apply();

                    // Loads the newly selected tab with the current query so switching tabs shows
                    // results for the same word; an empty word skips this.
                    if (!TextUtils.isEmpty(dictFragment.submittedWord)) {
                        DictTabFragment currentTab = dictFragment.getCurrentTabFragment();
                        if (currentTab != null) {
                            currentTab.loadResults(dictFragment.submittedWord);
                        }
                    }
                    return;
                }
                return;
            }
            default: {
                LanrotiaViewPagerFragment lanrotiaFragment = (LanrotiaViewPagerFragment) this.fragment;
                // Every page change fetches the interstitial instance for this unit id and calls
                // loadAd.
                InterstitialAd interstitialAd =
                        InterstitialAd.getInstance(
                                lanrotiaFragment.requireActivity(),
                                lanrotiaFragment.getString(R.string.interstitial_ad_unit_id));
                interstitialAd.loadAd();

                lanrotiaFragment.selectedImageIndex = position;
                lanrotiaFragment.reportPage(position);

                // Shown 1-based: position 0 of 12 pages reads "1/12".
                String pageStr = (position + 1) + "/" + lanrotiaFragment.page_count;
                lanrotiaFragment.pageNumText.setText(pageStr);

                // shiwenArray may be shorter than the page count; pages beyond its end show the
                // not-found text.
                if (position < lanrotiaFragment.shiwenArray.length) {
                    String text =
                            lanrotiaFragment.shiwenArray[position].replace("#", "");
                    lanrotiaFragment.shiwen.setText(text);
                } else {
                    String notFoundText = lanrotiaFragment.getString(R.string.shiwen_not_found);
                    lanrotiaFragment.shiwen.setText(notFoundText);
                }
            }
        }
    }
}
