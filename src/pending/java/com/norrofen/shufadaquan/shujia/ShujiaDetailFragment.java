package com.norrofen.shufadaquan.shujia;

import android.graphics.Paint;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.k;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.model.ShujiaInfo;

import datamodel.ImageUrlModel;

import imageoptions.BaseImageOptions;
import imageoptions.ImageOptions;

import imagetransform.CropTransformation;
import imagetransform.ScaleStrategy;

import imagetransition.ImageTransitionOptions;

import resource.ResourceResolver;

import app.calligraphy.ui.ShujiaOpenListener;

import support.TextClickListener;

import transition.ImageTransitionFactory;

import util.ThemeColorResolver;

public class ShujiaDetailFragment extends BaseViewFragment {

    @Override
    public final int getLayoutResId() {
        return com.norrofen.shufazidian.R.layout.fragment_shujia_detail;
    }

    @Override
    public final void setupViews(View view) {
        setupToolbar();
        // Requires arguments holding a non-null "shujiaInfo". Without them this throws before any
        // view is filled.
        ShujiaInfo shujiaInfo = (ShujiaInfo) getArguments().getSerializable("shujiaInfo");

        ImageView imageView = view.findViewById(com.norrofen.shufazidian.R.id.shujia_image);
        TextView nameView = view.findViewById(com.norrofen.shufazidian.R.id.shujia_name);

        // Make name clickable if a description URL is available
        if (shujiaInfo.getDesc_url() != null) {
            nameView.setPaintFlags(nameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            nameView.setOnClickListener(new ShujiaOpenListener(this, shujiaInfo, 0));
        }

        imageView.setOnClickListener(new TextClickListener(nameView, 5));
        TextView descView = view.findViewById(com.norrofen.shufazidian.R.id.shujia_desc);
        TextView worksTitle = view.findViewById(com.norrofen.shufazidian.R.id.shujia_works_title);
        GridView worksGrid = view.findViewById(com.norrofen.shufazidian.R.id.shujia_works_grid);

        // 设置标题为书家名字
        setTitle(shujiaInfo.getName());

        // Relative key built from the id, e.g. id 12 gives "sj/h/12.jpg". A null resolution
        // becomes "" so the check below never gets null.
        String imageUrl = "sj/h/" + shujiaInfo.getId() + ".jpg";
        String presignedUrl = ResourceResolver.resolveUrl(imageUrl);
        if (presignedUrl == null) {
            presignedUrl = ""; // fallback
        }

        // When fileExists reports true, the sleeping256 placeholder is shown and no URL load is
        // made.
        if (!ThemeColorResolver.fileExists(presignedUrl)) {
            k request = com.bumptech.glide.b_2.b(getContext()).e(this).l(new ImageUrlModel(presignedUrl));
            ImageTransitionOptions transitionOptions = new ImageTransitionOptions();
            transitionOptions.factory = new ImageTransitionFactory();
            k requestWithTransition = request.G(transitionOptions);
            // Shared options are built once and then locked
            if (ImageOptions.cachedOptions == null) {
                BaseImageOptions baseOptions = new ImageOptions();
                ScaleStrategy strategy = ScaleStrategy.DEFAULT;
                ImageOptions cropOptions = (ImageOptions) baseOptions.transform(new CropTransformation());
                if (cropOptions.locked && !cropOptions.autoClone) {
                    throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
                }
                cropOptions.autoClone = true;
                cropOptions.locked = true;
                ImageOptions.cachedOptions = cropOptions;
            }
            requestWithTransition.a(ImageOptions.cachedOptions).D(imageView);
        } else {
            com.bumptech.glide.b_2.b(getContext()).e(this)
                    .k(com.norrofen.shufazidian.R.drawable.sleeping256)
                    .D(imageView);
        }

        nameView.setText(shujiaInfo.getName());
        descView.setText(shujiaInfo.getDesc());

        // Setup works section
        worksTitle.setText(shujiaInfo.getName() + requireActivity().getString(com.norrofen.shufazidian.R.string.works_suffix));
        // The flags are taken from nameView, not worksTitle. Anything set on nameView's paint
        // carries over here too.
        worksTitle.setPaintFlags(nameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        worksTitle.setOnClickListener(new ShujiaOpenListener(this, shujiaInfo, 1));

    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }



}
