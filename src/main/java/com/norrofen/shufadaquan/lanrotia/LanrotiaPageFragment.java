/*
 * Shows one page image of a copybook in a TouchImageView. The URL is built from the static bookId
 * and the pageIndex argument and loaded with Glide, with ic_empty as the placeholder. The image is
 * dropped when the view is destroyed, and the options menu is cleared.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufazidian.R;

import config.AdConfig;

import urls.ResourceUrls;

public class LanrotiaPageFragment extends BaseFragment {
    /**
     * Static, so all instances share them; LanrotiaPagerAdapter sets them before a page is built.
     */
    public static int bookId;
    /**
     * Set alongside bookId; nothing in this class reads it.
     */
    public static int pageTotal;
    public TouchImageView imageView;


    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_beitiepage, container, false);

        // Needed for onCreateOptionsMenu to be called, and that method clears the menu.
        setHasOptionsMenu(true);

        imageView = v.findViewById(R.id.full_image_view);
        imageView.setOnMyTouchListener(new AdConfig(this, 20));

        // The arguments must be set, or this throws; a missing key gives page 0.
        int pageIndex = getArguments().getInt("pageIndex");

        // For example, bookId 12 and pageIndex 3 resolve the path "bt/p/12/3.jpg".
        String url = ResourceUrls.resolveUrl("bt/p/" + bookId + "/" + pageIndex + ".jpg");

        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.ic_empty)
                .into(imageView);

        return v;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The drawable is dropped with the view; the null check covers a view that was never
        // created.
        if (imageView != null) imageView.setImageDrawable(null);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items so this page adds none to the toolbar.
        menu.clear();
    }
}
