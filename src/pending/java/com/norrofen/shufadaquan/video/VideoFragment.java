package com.norrofen.shufadaquan.video;

import android.view.View;

import com.norrofen.shufadaquan.common.BaseViewFragment;

/**
 * Video page built on BaseViewFragment through the two overrides below.
 */
public class VideoFragment extends BaseViewFragment {

    @Override
    protected int getFragmentLayout() {
        return 0;
    }

    @Override
    protected void initViews(View view) {

    }
}
