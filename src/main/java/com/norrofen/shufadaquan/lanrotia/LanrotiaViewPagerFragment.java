/*
 * Shows a copybook as a full-screen pager of pages, with fading top and bottom bars, a page
 * counter and the current page's text. onCreateView reads the copybook and start index from the
 * arguments and splits its shiwen string on '@' into one text per page. It then sets up the
 * ViewPager through LanrotiaPagerAdapter on the child fragment manager. onResume turns fullscreen
 * on and reports the current page, and onStop turns it off. reportPage logs the reader screen once
 * per resume and a page event only when the page number changes.
 */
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.view.ViewCompat;

import androidx.viewpager.widget.ViewPager;

import app.ads2.InterstitialAd;
import app.analytics.AnalyticsLogger;
import app.ads.ClickRouter;

import lanrotia.LanrotiaPagerAdapter;
import lanrotia.PaddingInsetsListener;
import lanrotia.TextViewFactory;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufazidian.R;

import database.SearchHistoryDatabase;
import app.ui.ActionClickListener;
import app.ui.PageChangeListener;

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

    public boolean readerTracked = false;
    public int lastReaderPage = -1;

    public final void reportPage(int page) {
        // Nothing is logged until bi has been read from the arguments.
        if (bi == null) {
            return;
        }
        Bundle p = new Bundle();
        p.putString("content_id", String.valueOf(bi.getId()));
        // A null script type is reported as "unknown".
        p.putString("script_type", bi.getShuti() == null ? "unknown" : bi.getShuti());
        p.putInt("page_index", page);
        p.putInt("page_count", page_count);
        p.putString("entry_point", "copybook_list");
        // onResume resets this flag, so the screen is logged again on every return to the reader.
        if (!readerTracked) {
            readerTracked = true;
            AnalyticsLogger.logScreen(requireActivity(), "copybook_reader", p);
        }
        // lastReaderPage is not reset on resume. Coming back to the same page logs the screen but
        // no page event, while page 2 after page 1 logs both.
        if (page != lastReaderPage) {
            lastReaderPage = page;
            AnalyticsLogger.logEvent(requireContext(), "copybook_page_changed", p);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        setFullscreen(true);
        // Clearing the flag before reportPage makes this resume log the screen view.
        readerTracked = false;
        reportPage(selectedImageIndex);
    }

    @Override
    public final void onStop() {
        // Fullscreen is turned off before the base class stops the fragment.
        setFullscreen(false);
        super.onStop();
    }

    /** The reader hides the system bars while it is shown (MainActivity.setFullscreen). */
    public final void setFullscreen(boolean fullscreen) {
        // Any other host activity is left as it is.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setFullscreen(fullscreen);
        }
    }

    /** A tap on a page shows or hides the top and bottom bars. */
    public final void toggleMenu() {
        // The flag flips first, so it tells which animation to play. INVISIBLE keeps the bars'
        // layout space, so the pages do not shift.
        menuVisible = !menuVisible;
        if (menuVisible) {
            Animation am = AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_in);
            topMenuLayout.startAnimation(am);
            topMenuLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(am);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            Animation am = AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_out);
            topMenuLayout.startAnimation(am);
            topMenuLayout.setVisibility(View.INVISIBLE);
            bottomLayout.startAnimation(am);
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = SearchHistoryDatabase.getInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater,
                        ViewGroup container, Bundle savedInstanceState) {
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
        ViewCompat.setOnApplyWindowInsetsListener(topMenuLayout, insetsListener);
        // Requesting insets makes the listener run now instead of waiting for the next insets
        // pass.
        ViewCompat.requestApplyInsets(topMenuLayout);

        ImageView optionsMenuImageView = view.findViewById(R.id.option_menu_button);
        optionsMenuImageView.setOnClickListener(new ActionClickListener(this, optionsMenuImageView, 3));

        pageNumText = view.findViewById(R.id.page_number);
        Bundle b = getArguments();

        // The arguments must hold "lanrotiaInfo". A missing "selectedImageIndex" reads as 0.
        bi = (LanrotiaInfo) b.getSerializable("lanrotiaInfo");
        selectedImageIndex = b.getInt("selectedImageIndex");
        page_count = bi.getPage_count();
        bi.getName();

        String pageNumber;
        // The + operators run left to right, so the index is added before the string is joined.
        // For example, index 0 with 12 pages gives "1/12", not "01/12".
        pageNumber = selectedImageIndex + 1 + "/" + page_count;
        pageNumText.setText(pageNumber);
        String shiwens = bi.getShiwen();
        if (shiwens == null)
            shiwens = "";

        // When the text is empty or null, the array stays empty and every page shows blank text.
        shiwenArray = new String[0];
        // Entry i belongs to page i, so "a@b@c" gives three texts. String.split drops trailing
        // empty entries, so "a@b@" gives two.
        if (!shiwens.equals(""))
            shiwenArray = shiwens.split("@");

        shiwen = view.findViewById(R.id.shiwen);
        shiwen.setFactory(new TextViewFactory(this));

        // Pages past the end of the text array get an empty label instead of an index error.
        if (shiwenArray.length > selectedImageIndex) {
            // '#' characters are removed before the text is shown.
            String currentShiwen = shiwenArray[selectedImageIndex].replace("#", "");
            shiwen.setText(currentShiwen);
        } else {
            shiwen.setText("");
        }

        // The child fragment manager is used because the page fragments live inside this fragment.
        viewpagerAdapter = new LanrotiaPagerAdapter(this, getChildFragmentManager());

        ViewPager viewpager = view.findViewById(R.id.viewpager);
        viewpager.setAdapter(viewpagerAdapter);
        // The start page is set after setAdapter, when the pager has items to select.
        viewpager.setCurrentItem(selectedImageIndex);
        viewpager.addOnPageChangeListener(new PageChangeListener(this, 1));

        InterstitialAd.getInstance(requireActivity(), getString(R.string.interstitial_ad_unit_id))
                .showWhenCountReached(10, "pref_key_pinyin_search");
        return view;
    }
}
