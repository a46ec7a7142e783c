/*
 * Shows one dictionary entry's image and description, passed in the arguments under "imageItem".
 * onCreateView binds the views and starts an asynchronous load through ImageManager.
 * fitImageToParent resizes the image view to the largest box with the drawable's aspect ratio that
 * fits the parent, after subtracting margins and the description's height. onDestroyView cancels
 * the animation and the pending display task, then clears the view fields so that later calls find
 * them null and canFitImage returns false.
 */
package com.norrofen.shufadaquan.dict;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.model.DictWordInfo;
import com.norrofen.shufazidian.R;

import ads.nativeview.TypedDelegate;

import app.imageloader.ImageManager;

import com.nostra13.universalimageloader.core.ImageLoader;

public class WordDetailFragment extends BaseFragment {
    public DictWordInfo imageItem;
    /**
     * Starts true; DictViewPagerFragment.refreshScaleButton reads it to choose the scale icon.
     */
    public boolean isActualSize = true;
    public ImageView imageView;
    public TextView descView;
    public ProgressBar progressBar;

    @Override
    public final void onDestroyView() {
        View currentImageView = this.imageView;
        if (currentImageView != null) {
            currentImageView.animate().cancel();
            // drop the pending load registered for this view
            ImageLoader loader = ImageLoader.getInstance();
            ImageView targetView = this.imageView;
            loader.cancelDisplayTask(targetView);
        }
        // Nulling happens only after the cancel calls have used the view, and it makes canFitImage
        // reject the view from then on.
        imageView = null;
        descView = null;
        progressBar = null;
        super.onDestroyView();
    }

    public final boolean canFitImage(ImageView targetImageView) {
        // All three must hold: the fragment is attached, its view exists and a target was given.
        return isAdded() && getView() != null && targetImageView != null;
    }

    public final void fitImageToParent(ImageView targetImageView) {
        if (!canFitImage(targetImageView)) {
            return;
        }
        // Until a drawable has been set there is nothing to measure, and the layout params stay
        // unchanged.
        Drawable drawable = targetImageView.getDrawable();
        if (drawable == null) {
            return;
        }

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        // 获取父布局的实际尺寸
        View widthParent = (View) targetImageView.getParent();
        int descTopMargin = 0;
        int parentWidth;
        if (widthParent == null) {
            parentWidth = 0;
        } else {
            parentWidth = widthParent.getWidth();
        }
        int targetWidth;
        widthCalculation: {
            // A parent that has not been laid out reports 0, so the screen width in pixels is used
            // instead; a detached fragment gets width 0, which skips the resize.
            if (parentWidth <= 0) {
                if (!isAdded()) {
                    targetWidth = 0;
                    break widthCalculation;
                }
                parentWidth = getResources().getDisplayMetrics().widthPixels;
            }
            ViewGroup.LayoutParams layoutParams = targetImageView.getLayoutParams();
            int leftMargin;
            int rightMargin;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                leftMargin = params.leftMargin;
                rightMargin = params.rightMargin;
            } else {
                rightMargin = 0;
                leftMargin = 0;
            }
            // For example, a 1080 px parent with 16 px side margins gives 1048.
            targetWidth = parentWidth - leftMargin - rightMargin;
        }

        View heightParent = (View) targetImageView.getParent();
        int parentHeight;
        if (heightParent == null) {
            parentHeight = 0;
        } else {
            parentHeight = heightParent.getHeight();
        }
        // Starting at 0 means a detached fragment that breaks out below keeps height 0, which
        // skips the resize.
        int targetHeight = descTopMargin;
        heightCalculation: {
            if (parentHeight <= 0) {
                if (!isAdded()) {
                    break heightCalculation;
                }
                parentHeight = getResources().getDisplayMetrics().heightPixels;
            }
            ViewGroup.LayoutParams layoutParams = targetImageView.getLayoutParams();
            int imageTopMargin = layoutParams instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) layoutParams).topMargin : 0;
            ViewGroup.LayoutParams descParams = descView.getLayoutParams();
            if (descParams instanceof ViewGroup.MarginLayoutParams) {
                descTopMargin = ((ViewGroup.MarginLayoutParams) descParams).topMargin;
            }
            // leave room for the description text below the image
            int descHeight = Math.max(descView.getHeight(), descView.getMeasuredHeight());
            // For example, a parent of 1800 with image top margin 24, description top margin 16
            // and description height 120 gives 1640; a description not yet measured subtracts its
            // minimum height instead.
            targetHeight = parentHeight - imageTopMargin - descTopMargin
                    - (descHeight <= 0 ? descView.getMinHeight() : descHeight);
        }

        // scale to fit while keeping the drawable's aspect ratio
        if (targetWidth > 0 && targetHeight > 0) {
            float availableWidth = targetWidth;
            float availableHeight = targetHeight;
            float parentAspectRatio = availableWidth / availableHeight;
            float intrinsicWidth = drawableWidth;
            float intrinsicHeight = drawableHeight;
            float drawableAspectRatio = intrinsicWidth / intrinsicHeight;
            if (parentAspectRatio > drawableAspectRatio) {
                // A box wider than the image keeps the full height and narrows the width: a
                // 1000x1000 box with a 200x400 drawable gives 200/(400/1000) = 500.
                targetWidth = (int) (intrinsicWidth / (intrinsicHeight / availableHeight));
            } else if (parentAspectRatio < drawableAspectRatio) {
                // A box taller than the image keeps the full width and shortens the height: a
                // 1000x1500 box with a 400x300 drawable gives 300/(400/1000) = 750. Equal ratios
                // keep the box as it is.
                targetHeight = (int) (intrinsicHeight / (intrinsicWidth / availableWidth));
            }
            ViewGroup.LayoutParams layoutParams = targetImageView.getLayoutParams();
            // The box size is applied whatever the intrinsic size is, so a small drawable is
            // scaled up as well as a large one down.
            layoutParams.width = targetWidth;
            layoutParams.height = targetHeight;
            targetImageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dict_fullimage, group, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without an "imageItem" the bare layout is returned and the view fields stay null, so
            // fitImageToParent does nothing.
            imageItem = (DictWordInfo) arguments.getSerializable("imageItem");
        }
        if (imageItem == null) {
            return view;
        }
        imageView = view.findViewById(R.id.full_image_view);
        progressBar = view.findViewById(R.id.progressBar);
        descView = view.findViewById(R.id.image_desc);
        // Replaces each spaced middle-dot separator with an em dash before display.
        String desc = imageItem.getDesc().replace(" \u00b7 ", "\u2014");
        descView.setText(desc);
        // The image arrives asynchronously, so fitImageToParent returns early until the view holds
        // a drawable.
        ImageManager.getInstance().displayImage(imageItem.getImageUrl(), imageView, new TypedDelegate(this, 2));
        return view;
    }
}
