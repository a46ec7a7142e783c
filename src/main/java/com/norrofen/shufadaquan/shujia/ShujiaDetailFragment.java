/*
 * Shows one calligrapher taken from the serialized ShujiaInfo argument "shujiaInfo": a portrait,
 * the name, a description and a works heading. The portrait path is built from the id and resolved
 * through ResourceUrls; Glide loads it, or the sleeping256 drawable when no URL comes back. The
 * name opens something through ShujiaOpenListener mode 0, but only when a description URL exists.
 * The portrait forwards its taps to the name, and the works heading always opens mode 1.
 */
package com.norrofen.shufadaquan.shujia;

import android.graphics.Paint;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.model.ShujiaInfo;

import android.text.TextUtils;

import urls.ResourceUrls;

import app.calligraphy.ui.ShujiaOpenListener;


public class ShujiaDetailFragment extends BaseViewFragment {

    @Override
    public final int getLayoutResId() {
        return com.norrofen.shufazidian.R.layout.fragment_shujia_detail;
    }

    @Override
    public final void setupViews(View view) {
        setHasOptionsMenu(true);
        // The arguments must be present and hold a ShujiaInfo under "shujiaInfo"; otherwise this
        // line or the first use of shujiaInfo throws.
        ShujiaInfo shujiaInfo = (ShujiaInfo) getArguments().getSerializable("shujiaInfo");

        ImageView imageView = view.findViewById(com.norrofen.shufazidian.R.id.shujia_image);
        TextView nameView = view.findViewById(com.norrofen.shufazidian.R.id.shujia_name);

        // Make name clickable if a description URL is available
        if (shujiaInfo.getDesc_url() != null) {
            nameView.setPaintFlags(nameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            nameView.setOnClickListener(new ShujiaOpenListener(this, shujiaInfo, 0));
        }

        // A tap on the portrait acts as a tap on the name.
        imageView.setOnClickListener(v -> nameView.performClick());
        TextView descView = view.findViewById(com.norrofen.shufazidian.R.id.shujia_desc);
        TextView worksTitle = view.findViewById(com.norrofen.shufazidian.R.id.shujia_works_title);
        GridView worksGrid = view.findViewById(com.norrofen.shufazidian.R.id.shujia_works_grid);

        // 设置标题为书家名字
        setTitle(shujiaInfo.getName());

        // For id 42 the relative path is "sj/h/42.jpg".
        String imageUrl = "sj/h/" + shujiaInfo.getId() + ".jpg";
        String presignedUrl = ResourceUrls.resolveUrl(imageUrl);
        // A null result becomes the empty string, which the check below routes to the placeholder.
        if (presignedUrl == null) {
            presignedUrl = ""; // fallback
        }

        // When the URL is empty, the sleeping256 placeholder is shown and no URL load is
        // made.
        if (!TextUtils.isEmpty(presignedUrl)) {
            // Crossfades in, centre-cropped to the image view.
            Glide.with(this).load(presignedUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.centerCropTransform())
                    .into(imageView);
        } else {
            Glide.with(this)
                    .load(com.norrofen.shufazidian.R.drawable.sleeping256)
                    .into(imageView);
        }

        nameView.setText(shujiaInfo.getName());
        descView.setText(shujiaInfo.getDesc());

        // Setup works section
        worksTitle.setText(shujiaInfo.getName() + requireActivity().getString(com.norrofen.shufazidian.R.string.works_suffix));
        // Copies the name view's current paint flags and adds underline, so the heading is always
        // underlined.
        worksTitle.setPaintFlags(nameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        worksTitle.setOnClickListener(new ShujiaOpenListener(this, shujiaInfo, 1));

    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Removes every options-menu item while this screen is shown.
        menu.clear();
    }



}
