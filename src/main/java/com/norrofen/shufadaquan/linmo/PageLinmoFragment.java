/*
 * Fragment that shows the fragment_linmo_page layout and adds no behavior of its own: no
 * listeners, menu or state are set up.
 */
package com.norrofen.shufadaquan.linmo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.base.BaseFragment;

public class PageLinmoFragment extends BaseFragment {
    private FingerDrawView fdv;
    private ImageView mizige;
    private ImageView smartImageView;
    private TextView title;
    private String wid;

    private ImageView nextButton;
    private ImageView previousButton;

    private boolean showBackground = true;
    private int currentIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_linmo_page, container, false);
        return view;
    }


}
