/*
 * An empty fragment: it reports layout resource 0, and its setupViews builds no views.
 */
package com.norrofen.shufadaquan.video;

import android.view.View;

import com.norrofen.shufadaquan.common.BaseViewFragment;

public class VideoFragment extends BaseViewFragment {

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void setupViews(View view) {

    }
}
