/*
 * Shows one exhibition image full screen in a zoomable view, with a progress bar until loading
 * ends. newInstance stores the URL in the arguments and onCreateView reads it back. ImageManager
 * then loads it with a listener that shows a loading drawable when loading starts and hides the
 * progress bar on completion, failure or cancellation. A touch on the image asks the parent
 * GuozhanSubsetViewpager to show its menu.
 */
package com.norrofen.shufadaquan.guozhan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.lanrotia.TouchImageView;
import com.norrofen.shufadaquan.image.ImageManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GuozhanFullImagePage extends BaseFragment {
    private TouchImageView touchImageView;
    private ProgressBar progressBar;

    public GuozhanFullImagePage() {

    }

    /**
     * Use this rather than the bare constructor, since onCreateView needs the imageUrl argument.
     */
    public static GuozhanFullImagePage newInstance(String imgUrl) {
        GuozhanFullImagePage fragment = new GuozhanFullImagePage();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imgUrl);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guozhan_fullimage, container, false);

        setHasOptionsMenu(true);
        touchImageView = v.findViewById(R.id.full_image_view);
        progressBar = v.findViewById(R.id.progressBar);

        // The cast requires this page to be a child of GuozhanSubsetViewpager; any other parent
        // throws ClassCastException on touch.
        touchImageView.setOnMyTouchListener(() -> ((GuozhanSubsetViewpager) getParentFragment()).showMenu());
        String imageUrl = getArguments().getString("imageUrl");

        ImageManager.getInstance(getActivity()).display(imageUrl, touchImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                //释放bitmap while开始加载
                touchImageView.setImageDrawable(null);
                touchImageView.setImageResource(R.drawable.transparent_loading);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the drawable on destroy; the null check covers a fragment whose view was never
        // created.
        if (touchImageView != null)
            touchImageView.setImageDrawable(null);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // setHasOptionsMenu(true) in onCreateView enables this callback, and clearing removes
        // every item added before it while this page is shown.
        menu.clear();
    }
}
