/*
 * Shows one favorite hanzi taken from the arguments (imgIndex, pageCount, imageItem) and loads its
 * image with Glide, sending a Referer header, with a cross-fade and a placeholder. The practice,
 * chaodai and shujia links each add a new fragment on top of fragment_container and push a back
 * stack entry, so back returns here. Sharing first checks WRITE_EXTERNAL_STORAGE, and if it is
 * missing, calls requestPermission(101). The result is routed by that request code to
 * onGrantSuccess() or onGrantFailed(). Removing the favorite deletes it by wid and leaves the
 * screen with a back press.
 */
package com.norrofen.shufadaquan.favorite;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrofen.shared.utils.MediaUtil;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment;
import com.norrofen.shufadaquan.database.MyDatabase;
import com.norrofen.shufadaquan.linmo.LinmoFragment;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import toast.Logger2;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-size view of one favorite hanzi. It offers practice (linmo), share, and remove actions,
 * plus links to lanrotia lists by chaodai or shujia.
 */
public class HanziFavoriteFullImageFragment extends BaseFragment {
    private int position;
    private ImageView imageView;
    private HanziFavoriteInfo item;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays -1 when no arguments bundle is present, and then shows as the total in the page
        // label.
        int pageCount = -1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("imgIndex");
            pageCount = bundle.getInt("pageCount");
            item = (HanziFavoriteInfo) bundle.getSerializable("imageItem");
        }

        View view = inflater.inflate(R.layout.fragment_favorite_fullimage, container, false);

        imageView = view.findViewById(R.id.full_image_view);
        // item must have been supplied under "imageItem"; its URL and text fields fill the whole
        // screen.
        String imgUrl = item.getImageUrl();
        GlideUrl glideUrl = new GlideUrl(imgUrl, new LazyHeaders.Builder()
                .addHeader("Referer", "calligraphy.example")
                .build());

        // The cross-fade leaves a TransitionDrawable in imageView once the image loads, which
        // shareImage() unwraps; until then the placeholder is shown.
        Glide.with(this)
                .load(glideUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.ic_empty)
                .into(imageView);

        ImageView linmoButton = view.findViewById(R.id.danzi_menu_linmo);
        linmoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LinmoFragment linmoFragment = new LinmoFragment();
                // add() rather than replace() keeps this fragment underneath, so back returns to
                // it.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("imgUrl", item.getImageUrl());
                linmoFragment.setArguments(bundle);
                transaction.add(R.id.fragment_container, linmoFragment);
                transaction.addToBackStack("null");
                transaction.commit();
            }
        });

        ImageView shareButton = view.findViewById(R.id.danzi_menu_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean granted = PermissionX.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (granted) {
                    shareImage();
                } else {
                    // 101 is the share request code, which onGrantSuccess() and onGrantFailed()
                    // check.
                    requestPermission(101);
                }
            }
        });

        ImageView removeFavorite = view.findViewById(R.id.danzi_menu_remove_favorite);
        removeFavorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String wid = item.getWid();
                MyDatabase myDatabase = MyDatabase.getInstance(getActivity());

                // The row is removed by wid, a toast confirms it, and a back press leaves this
                // now-stale screen.
                myDatabase.deleteHanziFavorite(wid);
                Logger2.show(getActivity(), getString(R.string.delete_from_favorite));
                getActivity().onBackPressed();

            }
        });

        TextView chaodaiText = view.findViewById(R.id.chaodai);
        // chaodai and shujia are kept in locals so the click lambdas below can capture them.
        String chaodai = item.getChaodai();
        chaodaiText.setText(chaodai);
        // Opens the lanrotia list filtered by this chaodai. The shujia link below passes both
        // chaodai and shujia.
        chaodaiText.setOnClickListener(v -> {
            LanrotiaFragment lanrotiaFragment = new LanrotiaFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("chaodai", chaodai);
            lanrotiaFragment.setArguments(bundle1);
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, lanrotiaFragment);
            transaction.addToBackStack("null");
            transaction.commit();
        });

        TextView shujiaText = view.findViewById(R.id.shujia);
        String shujia = item.getShujia();
        shujiaText.setText(shujia);
        shujiaText.setOnClickListener(v -> {
            LanrotiaFragment lanrotiaFragment = new LanrotiaFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("chaodai", chaodai);
            bundle2.putString("shujia", shujia);
            lanrotiaFragment.setArguments(bundle2);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, lanrotiaFragment);
            transaction.addToBackStack("null");
            transaction.commit();
        });

        TextView lanrotiaNameText = view.findViewById(R.id.lanrotia);
        lanrotiaNameText.setText(item.getLanrotia());
        lanrotiaNameText.setOnClickListener(v -> {
            Bundle bundle3 = new Bundle();
            List<LanrotiaInfo> lanrotiaInfoList = new ArrayList<>();

            // With entries, each loop pass overwrites the same two keys, so the bundle ends with
            // the last entry and index 0; with none, only the not-have-yet message is shown.
            if (lanrotiaInfoList.size() > 0) {
                for (LanrotiaInfo lanrotiaInfo : lanrotiaInfoList) {
                    bundle3.putSerializable("lanrotiaItem", lanrotiaInfo);
                    bundle3.putInt("selectedImageIndex", 0);
                }

                LanrotiaViewPagerFragment fragment = new LanrotiaViewPagerFragment();
                fragment.setArguments(bundle3);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_container, fragment);
                transaction.addToBackStack("null");
                transaction.commit();
            } else {
                Logger2.show(getActivity(), getString(R.string.not_have_yet));
            }
        });

        TextView pageNumberText = view.findViewById(R.id.page_number);
        // Shows a one-based position, for example index 2 with pageCount 10 gives "3 / 10".
        pageNumberText.setText(String.valueOf(position + 1) + " / " + String.valueOf(pageCount));

        return view;
    }

    /**
     * Below API 33 (TIRAMISU), WRITE_EXTERNAL_STORAGE is requested through PermissionX; from 33
     * on, no request is made and onGrantSuccess() runs directly. In both cases the outcome is
     * dispatched by requestCode.
     */
    private void requestPermission(final int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(requireActivity())
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            onGrantSuccess(requestCode);
                        } else {
                            onGrantFailed(requestCode);
                        }
                    });
        } else {
            onGrantSuccess(requestCode);
        }
    }

    private void onGrantSuccess(int requestCode) {
        // Only the share code (101) triggers an action on success; other codes do nothing.
        if (requestCode == 101) {
            shareImage();
        }
    }

    private void onGrantFailed(int requestCode) {
        // 101 reports a share failure and 102 a save failure; any other code shows nothing.
        if (requestCode == 101) {
            Logger2.show(getActivity(), getString(R.string.share_failed_by_permission));
        } else if (requestCode == 102) {
            Logger2.show(getActivity(), getString(R.string.save_failed_by_permission));
        }
    }

    /**
     * The share title is built as hanzi(shujia-lanrotia). For example, "A", "B", "C" give "A(B-C)".
     * The bitmap is taken from the image the view currently displays; nothing is shared while no
     * bitmap is shown.
     */
    private void shareImage() {
        Drawable drawable = imageView.getDrawable();
        // After the cross-fade, the last layer holds the loaded image and the earlier layer the
        // placeholder.
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transition = (TransitionDrawable) drawable;
            drawable = transition.getDrawable(transition.getNumberOfLayers() - 1);
        }
        // If the view shows no bitmap, such as the placeholder before loading finishes, the method
        // returns without sharing or showing any message.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        String title = item.getHanzi();
        String author = item.getShujia();
        String lanrotia = item.getLanrotia();
        String artInfo = author + "-" + lanrotia;
        String name = title + "(" + artInfo + ")";

        MediaUtil.shareImage(requireActivity(), bitmap, name);
    }
}
