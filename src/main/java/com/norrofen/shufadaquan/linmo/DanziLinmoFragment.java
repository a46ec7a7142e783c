/*
 * Hosts the single-character tracing screen. It sets up a finger-drawing canvas over a background
 * reference image and a selectable grid overlay, and shows the character passed in the arguments.
 * Stroke and grid choices are read from default shared preferences during setup and routed through
 * setStrokeStyle and setGridStyle, which store them again and apply them, so the last choice is
 * kept across restarts. Saving briefly paints the canvas white so the exported snapshot has an
 * opaque backdrop. The view fields hold views only after setupViews has run.
 */
package com.norrofen.shufadaquan.linmo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;

import app.ui2.MenuActionHandler;

import drawing.ClickListener;

import com.norrofen.shared.utils.MediaUtil;
import app.ads2.InterstitialAd;

public class DanziLinmoFragment extends BaseViewFragment {

    public FingerDrawView fingerDrawView;
    public ImageView backgroundImage, gridImage;
    public ImageView clearButton, saveButton, eyeButton;
    public boolean hintEnabled = true;




    /**
     * Runs the base setup first, then calls initConsent on the host only when it is a
     * MainActivity; other hosts skip that call.
     */
    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        if (this.requireActivity() instanceof MainActivity) {
            ((MainActivity) this.requireActivity()).initConsent();
        }
    }

    @Override
    public final int getLayoutResId() { return R.layout.fragment_linmo_danzi; }

    @Override
    public final void setupViews(View viewFragment) {

        setTitle(getString(R.string.linmo));
        // The menu provider is bound to the view lifecycle and active only while at least RESUMED,
        // so it goes away with the view.
        requireActivity().addMenuProvider(new MenuActionHandler(this, 1), getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        fingerDrawView = viewFragment.findViewById(R.id.fingerdrawview);
        gridImage = viewFragment.findViewById(R.id.mizige);
        backgroundImage = viewFragment.findViewById(R.id.background_image);
        TextView textView = viewFragment.findViewById(R.id.current_hanzi);
        saveButton = viewFragment.findViewById(R.id.dict_menu_save);
        clearButton = viewFragment.findViewById(R.id.clearImage);
        eyeButton = viewFragment.findViewById(R.id.dict_menu_eye);

        // fingerDrawView must be looked up above this, because setStrokeStyle passes the value
        // straight to it. With nothing stored, strokes default to style 1 and the grid to style 3,
        // and the setters write these values back.
        setStrokeStyle(PreferenceManager.getDefaultSharedPreferences(requireActivity()).getInt(
                "stroke_style", 1));
        setGridStyle(PreferenceManager.getDefaultSharedPreferences(requireActivity()).getInt("grid_style", 3));

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The background image is optional: without imageUrl it stays as the layout defines
            // it, and the placeholder shows while Glide loads.
            if (bundle.containsKey("imageUrl")) {
                String str = bundle.getString("imageUrl");
                Glide.with(requireActivity())
                                        .load(str).placeholder(R.drawable.ic_empty)
                        .into(backgroundImage);
            }
            textView.setText(bundle.getString("word"));
        }

        // All three buttons use the same listener class, told apart only by the index 0, 1 or 2.
        saveButton.setOnClickListener(new ClickListener(this, 0));
        clearButton.setOnClickListener(new ClickListener(this, 1));
        eyeButton.setOnClickListener(new ClickListener(this, 2));

        // prepare interstitial ad
        InterstitialAd.getInstance(requireActivity(),
                        getString(
                                R.string.interstitial_ad_unit_id))
                .loadAd();

    }


    /**
     * The canvas normally has a transparent background, so a snapshot would have nothing behind
     * the strokes; white is set only for the capture and reset right after it.
     */
    public final void saveLinmoImage() {
        fingerDrawView.setBackgroundResource(android.R.color.white);
        MediaUtil.saveImage(requireActivity(), fingerDrawView.getLinmoImage());
        fingerDrawView.setBackgroundResource(android.R.color.transparent);
    }


    /**
     * The raw value is stored before it is mapped, so an unknown value such as 7 is kept in
     * preferences but shown like 3. Style 0 clears the overlay and returns without the zoom-in
     * animation, while every other value sets a drawable and animates it.
     */
    public final void setGridStyle(int grid_style) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(requireActivity())
                .edit();
        edit.putInt("grid_style", grid_style);
        edit.apply();
        int drawable_id;
        switch (grid_style) {
            case 0:
                drawable_id = 0;
                break;
            case 1:
                drawable_id = R.drawable.kouzige;
                break;
            case 2:
                drawable_id = R.drawable.tianzige;
                break;
            case 3:
                drawable_id = R.drawable.mizige;
                break;
            case 4:
                drawable_id = R.drawable.jingzige;
                break;
            default:
                drawable_id = R.drawable.mizige;
                break;
        }
        if (drawable_id == 0) {
            gridImage.setImageDrawable(null);
            return;
        }
        gridImage.setImageResource(drawable_id);
        Animation anime = AnimationUtils.loadAnimation(requireContext(), R.anim.zoom_in_fade_in);
        gridImage.startAnimation(anime);
    }


    public final void setStrokeStyle(int stroke_style) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(requireActivity())
                .edit();
        edit.putInt("stroke_style", stroke_style);
        edit.apply();
        fingerDrawView.setStrokeWidth(stroke_style);
    }


}
