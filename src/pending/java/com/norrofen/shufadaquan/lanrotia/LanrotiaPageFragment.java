package com.norrofen.shufadaquan.lanrotia;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.k;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufazidian.R;

import ads.AdConfig;

import image.ImageUrl;

import urls.ResourceUrls;

public class LanrotiaPageFragment extends BaseFragment {
    /**
     * Static, so all instances share them; they must be set before y builds a page.
     */
    public static int bookId;
    public static int pageTotal;
    public TouchImageView imageView;


    @Override
    public final View y(
            LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_beitiepage, container, false);

        V();

        imageView = v.findViewById(R.id.full_image_view);
        imageView.setOnMyTouchListener(new AdConfig(this, 20));

        int pageIndex = g.getInt("pageIndex");

        // e.g. book 12, page 3 gives "bt/p/12/3.jpg" before resolveUrl.
        String url = ResourceUrls.resolveUrl("bt/p/" + bookId + "/" + pageIndex + ".jpg");

        ((k) com.bumptech.glide.b_2.b(f())
                .e(this)
                .l(new ImageUrl(url))
                .k(R.drawable.ic_empty))
                .D(imageView);

        return v;
    }

    @Override
    public final void z() {
        G = true;

        // The drawable is dropped when z runs; the null check covers a view that was never
        // created.
        if (imageView != null) imageView.setImageDrawable(null);
    }

    @Override
    public final void x(Menu menu, MenuInflater inflater) {
        // The menu is emptied so this page shows no toolbar items.
        menu.clear();
    }
}
