package com.norrofen.shufadaquan.lanrotia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ads.InterstitialAdManager;
import app.analytics.AnalyticsLogger;
import app.ads.ClickRouter;

import lanrotia.LanrotiaPagerAdapter;
import lanrotia.PaddingInsetsListener;
import lanrotia.TextViewFactory;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufazidian.R;

import compat.InsetsHelper;
import compat.ViewRefresher;

import database.SearchHistoryDatabase;
import display.FullscreenHelper;
import toast.ReaderHooks;
import app.ui.ActionClickListener;
import app.ui.PageChangeListener;

/**
 * Full-screen pager over a copybook's pages, with the transcription text for the current page.
 */
public class LanrotiaViewPagerFragment extends BaseFragment {

    public LanrotiaInfo bi;

    public LanrotiaPagerAdapter viewpagerAdapter;

    public boolean menuVisible = true;
    public RelativeLayout topMenuLayout;
    public LinearLayout bottomLayout;
    public String[] shiwenArray;
    public TextSwitcher shiwen;
    public TextView pageNumText;
    public View contentView;
    public int selectedImageIndex, page_count;

    public SearchHistoryDatabase settings;

    @Override
    public final String getPageName() {
        return null;
    }

    /**
     * readerTracked limits the screen event to once per G call. lastReaderPage stops repeat page
     * events for the same page.
     */
    public boolean readerTracked = false;
    public int lastReaderPage = -1;

    /**
     * Does nothing until y has set bi. G resets readerTracked but not lastReaderPage, so coming
     * back on the same page logs the screen again but not a page change.
     */
    public final void reportPage(int page) {
        if (bi == null) {
            return;
        }
        Bundle p = new Bundle();
        p.putString("content_id", String.valueOf(bi.getId()));
        p.putString("script_type", bi.getShuti() == null ? "unknown" : bi.getShuti());
        p.putInt("page_index", page);
        p.putInt("page_count", page_count);
        p.putString("entry_point", "copybook_list");
        if (!readerTracked) {
            readerTracked = true;
            AnalyticsLogger.logScreen(P(), "copybook_reader", p);
        }
        if (page != lastReaderPage) {
            lastReaderPage = page;
            AnalyticsLogger.logEvent(Q(), "copybook_page_changed", p);
        }
    }

    @Override
    public final void G() {
        super.G();
        FullscreenHelper.setFullscreen(this, true);
        readerTracked = false;
        reportPage(selectedImageIndex);
    }

    @Override
    public final void E() {
        FullscreenHelper.setFullscreen(this, false);
        // flag the fragment framework checks after this lifecycle callback
        G = true;
        bi.getPage_count();
        ReaderHooks.onStop();
    }

    @Override
    public final void w(Bundle savedInstanceState) {
        super.w(savedInstanceState);
        settings = SearchHistoryDatabase.getInstance();
    }

    @Override
    public final View y(LayoutInflater layoutInflater,
                        ViewGroup container) {
        View view = layoutInflater.inflate(R.layout.viewpager_lanrotia, container, false);
        View backButton = view.findViewById(R.id.back_button);

        backButton.setOnClickListener(new ClickRouter(this, 15));

        topMenuLayout = view.findViewById(R.id.top_menu);
        bottomLayout = view.findViewById(R.id.bottom_menu);
        // hand the top menu's height and padding to its window insets listener
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(
                topMenuLayout.getLayoutParams().height,
                topMenuLayout.getPaddingLeft(),
                topMenuLayout.getPaddingTop(),
                topMenuLayout.getPaddingRight(),
                topMenuLayout.getPaddingBottom());
        InsetsHelper.setOnApplyWindowInsetsListener(topMenuLayout, insetsListener);
        // Requests insets now so the listener pads the top menu right away, not only on the next
        // insets change.
        ViewRefresher.requestApplyInsets(topMenuLayout);

        ImageView optionsMenuImageView = view.findViewById(R.id.option_menu_button);
        optionsMenuImageView.setOnClickListener(new ActionClickListener(this, optionsMenuImageView, 3));

        pageNumText = view.findViewById(R.id.page_number);
        Bundle b = g;

        // The arguments must hold "lanrotiaInfo". A missing "selectedImageIndex" reads as 0.
        bi = (LanrotiaInfo) b.getSerializable("lanrotiaInfo");
        selectedImageIndex = b.getInt("selectedImageIndex");
        page_count = bi.getPage_count();
        bi.getName();

        String pageNumber;
        // Integer addition happens before the string join, so index 0 of 12 pages shows "1/12".
        pageNumber = selectedImageIndex + 1 + "/" + page_count;
        pageNumText.setText(pageNumber);
        // Page texts are joined with '@', and '#' is removed before display. Null or empty text
        // gives an empty array, and split drops trailing empty segments.
        String shiwens = bi.getShiwen();
        if (shiwens == null)
            shiwens = "";

        shiwenArray = new String[0];
        if (!shiwens.equals(""))
            shiwenArray = shiwens.split("@");

        shiwen = (TextSwitcher) view.findViewById(R.id.shiwen);
        shiwen.setFactory(new TextViewFactory(this));

        // A page with no matching segment shows empty text instead of indexing past the array.
        if (shiwenArray.length > selectedImageIndex) {
            String currentShiwen = shiwenArray[selectedImageIndex].replace("#", "");
            shiwen.setText(currentShiwen);
        } else {
            shiwen.setText("");
        }

        viewpagerAdapter = new LanrotiaPagerAdapter(this, e());

        ViewPager viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        viewpager.setAdapter(viewpagerAdapter);
        // Must come after setAdapter: ViewPager ignores setCurrentItem while it has no adapter.
        viewpager.setCurrentItem(selectedImageIndex);
        viewpager.b(new PageChangeListener(this, 1));

        // Uses the same count key as the search screen, so both screens add to one count.
        InterstitialAdManager.getInstance(P(), k(R.string.interstitial_ad_unit_id))
                .showWhenCountReached(10, "pref_key_pinyin_search");
        return view;
    }
}
