/*
 * Full-screen pager over a list of GuozhanInfo images, opened at a start position, with a
 * "current/total" counter and interstitial ads. onCreateView reads the list and start index from
 * the arguments, fills the counter and attaches MyPageAdapter. The adapter builds one
 * GuozhanFullImagePage per record from its image URL and records the page currently in front in
 * primaryPageView. saveImage and shareImage turn that view into a bitmap. The interstitial is
 * loaded each time the view is created, and each page change reports to it.
 */
package com.norrofen.shufadaquan.guozhan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads2.InterstitialAd;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.model.GuozhanInfo;
import com.norrofen.shufadaquan.utilities.AppUtils;
import bitmap.ViewBitmapHelper;
import com.norrofen.shared.utils.MediaUtil;

import java.util.List;

public class GuozhanSubsetViewpager extends Fragment {

    private MyPageAdapter pageAdapter;
    private RelativeLayout topMenu;
    private TextView pageNumber;
    private int pageCount;
    /**
     * Starts true because the top menu is visible on entry. showMenu flips it before acting, so
     * the first call hides the menu.
     */
    private boolean showMenu = true;
    private List<GuozhanInfo> guozhanList;
    private View primaryPageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager_guozhan, container, false);
        topMenu = rootView.findViewById(R.id.top_menu);
        pageNumber = rootView.findViewById(R.id.page_number);
        guozhanList = (List<GuozhanInfo>) getArguments().getSerializable("guozhanList");
        int index = getArguments().getInt("startIndex");
        // pageCount is fixed here from the list size and served by getCount, so the list must not
        // change size while the pager is shown.
        pageCount = guozhanList.size();
        // With startIndex 0 and 12 records the counter reads "1/12". It is set directly here
        // because the listener is added only after setCurrentItem, so the opening page never
        // reaches onPageSelected.
        String pageInfo = buildPageInfo(index + 1);
        pageNumber.setText(pageInfo);
        pageAdapter = new MyPageAdapter(getChildFragmentManager());
        ViewPager pager = rootView.findViewById(R.id.viewpager);
        pager.setAdapter(pageAdapter);
        pager.setCurrentItem(index);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page selection reaches showWhenCountReached. Whether an ad actually
                // appears is decided there from the count and key passed.
                InterstitialAd.getInstance(getActivity(), getString(R.string.interstitial_ad_unit_id))
                        .showWhenCountReached(10, "pref_key_pinyin_search");
                String pageInfo = buildPageInfo(position + 1);
                pageNumber.setText(pageInfo);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        /* Load interstitial ad. */
        InterstitialAd interstitialInstance = InterstitialAd.getInstance(getActivity(),
                getString(R.string.interstitial_ad_unit_id));
        interstitialInstance.loadAd();
        return rootView;
    }

    private String buildPageInfo(int pageNumber) {
        // Callers pass a 1-based number, so pager position 4 of 12 pages yields "5/12".
        return String.valueOf(pageNumber) + "/" + String.valueOf(pageCount);
    }

    private void saveImage() {
        // getPrimaryPageView returns the view last stored by setPrimaryItem, and it is null until
        // the pager has set a primary item.
        Bitmap bitmap = ViewBitmapHelper.getBitmapFromView(pageAdapter.getPrimaryPageView());
        MediaUtil.saveImage(getActivity(), bitmap);
    }

    private void shareImage() {
        Bitmap bitmap = ViewBitmapHelper.getBitmapFromView(pageAdapter.getPrimaryPageView());
        String siteName = AppUtils.getAppName(getActivity());
        MediaUtil.shareImage(getActivity(), bitmap, siteName);
    }

    public void showMenu() {
        showMenu = !showMenu;
        // The animation and the visibility change happen together. INVISIBLE keeps the menu's
        // space in the layout, so the pages do not shift when it hides.
        if (showMenu) {
            Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            topMenu.startAnimation(startAnimation);
            topMenu.setVisibility(View.VISIBLE);
        } else {
            Animation stopAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            topMenu.startAnimation(stopAnimation);
            topMenu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments and saves the state of the rest,
     * so getItem rebuilds pages from guozhanList on demand.
     */
    private class MyPageAdapter extends FragmentStatePagerAdapter {
        MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GuozhanFullImagePage.newInstance(guozhanList.get(position).getImage_url());
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The cast holds because getItem only creates GuozhanFullImagePage. getView is that
            // page's root view, which is null if the page has no view yet.
            primaryPageView = ((GuozhanFullImagePage) object).getView();
        }

        View getPrimaryPageView() {
            return primaryPageView;
        }
    }
}
