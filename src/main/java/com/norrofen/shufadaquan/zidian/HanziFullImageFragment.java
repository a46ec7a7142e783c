/*
 * One page of a pager of character images. newInstance stores the position and a copy of the list
 * in the fragment arguments. onCreateView looks the entry up there, writes "character — writer"
 * under the image and hands the image url to the shared ImageLoader. imagePage is kept in a field
 * so the host can read the picture being displayed.
 */
package com.norrofen.shufadaquan.zidian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrofen.shufazidian.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the character viewer: the image at "position" of the "imageList" argument, with its
 * character and writer below. Without arguments it shows nothing.
 */
public class HanziFullImageFragment extends Fragment {
    private ImageView imagePage;

    public static HanziFullImageFragment newInstance(int position, List<HanziInfo> imageList) {
        HanziFullImageFragment fragment = new HanziFullImageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        // Copying into an ArrayList makes the list Serializable for the Bundle, whatever List type
        // the caller passed. The HanziInfo elements are Serializable too.
        args.putSerializable("imageList", new ArrayList<>(imageList));
        fragment.setArguments(args);
        return fragment;
    }

    /** The image view of this page, to capture what it shows. */
    public ImageView getImagePage() {
        return imagePage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dict_fullimage, container, false);
        imagePage = view.findViewById(R.id.full_image_view);
        // The layout's spinner is hidden at once. displayImage below is given no loading listener,
        // so the spinner stays hidden while the image loads.
        view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        Bundle args = getArguments();
        Serializable list = args == null ? null : args.getSerializable("imageList");
        // -1 marks missing arguments, so the bounds check below fails. If the arguments exist but
        // the key does not, getInt returns 0.
        int position = args == null ? -1 : args.getInt("position");
        // A missing list or an out-of-range position leaves the inflated layout empty instead of
        // throwing. For example, position 3 with a 3-element list shows nothing.
        if (list instanceof List && position >= 0 && position < ((List) list).size()) {
            HanziInfo info = (HanziInfo) ((List) list).get(position);
            ((TextView) view.findViewById(R.id.image_desc)).setText(info.getHanzi() + " \u2014 " + info.getShujia());
            ImageLoader.getInstance().displayImage(info.getImgUrl(), imagePage);
        }
        return view;
    }
}
