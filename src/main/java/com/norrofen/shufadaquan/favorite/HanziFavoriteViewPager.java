/*
 * Builds a swipeable pager of full-image pages for the favorite characters, starting at the image
 * the user picked. onCreateView reads the page count and the starting index from its arguments. It
 * creates one full-image fragment per entry, carrying its index, the count and the record, and
 * hands them to a FragmentPagerAdapter on the child fragment manager. The top-bar title shows the
 * character of the current page and follows each page change. Entries come from the static list
 * HanziFavoriteFragment.list, so imageCount must not exceed its size.
 */
package com.norrofen.shufadaquan.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.shufadaquan.R;

import java.util.ArrayList;

public class HanziFavoriteViewPager extends Fragment {


    private float startSwipeX;

    /**
     * A public no-argument constructor lets the system recreate the fragment; all input arrives
     * through the arguments Bundle.
     */
    public HanziFavoriteViewPager() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager_favorite_danzi, container, false);
        // getArguments() returns null when no Bundle was set, so the caller must supply one
        // holding imageCount and selectedImageIndex.
        int imageCount = getArguments().getInt("imageCount");
        int selectedIndex = getArguments().getInt("selectedImageIndex");
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(imageCount);

        for (int i = 0; i < imageCount; i++) {
            HanziFavoriteFullImageFragment imgFragment = new HanziFavoriteFullImageFragment();
            Bundle imageBundle = new Bundle();
            imageBundle.putInt("pageCount", imageCount);
            imageBundle.putInt("imgIndex", i);
            imageBundle.putSerializable("imageItem", HanziFavoriteFragment.list.get(i));
            imgFragment.setArguments(imageBundle);
            fragments.add(imgFragment);
        }

        final TextView tvTitle = view.findViewById(R.id.topbarTitle);
        // selectedIndex must be a valid position in the list, or get throws.
        tvTitle.setText(HanziFavoriteFragment.list.get(selectedIndex).getHanzi());

        MyPageAdapter pageAdapter = new MyPageAdapter(getChildFragmentManager(), fragments);
        ViewPager pager = view.findViewById(R.id.favorite_viewpager);
        pager.setAdapter(pageAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvTitle.setText(HanziFavoriteFragment.list.get(position).getHanzi());
            }
        });
        pager.setCurrentItem(selectedIndex);

        return view;
    }

    /**
     * Serves the prebuilt fragments in order: the pager fetches each one by position and takes the
     * page count from the list size.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        public MyPageAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

    }

}
