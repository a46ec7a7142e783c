/*
 * Sets up the about screen: its title, a version label naming the free or advanced edition
 * followed by a fixed version number, a click handler on the app icon, and an empty options menu.
 */
package com.norrofen.shufadaquan.about;

import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.ClickRouter;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufazidian.R;

import download.AdPolicy;

public class AboutFragment extends BaseViewFragment {

    /**
     * Reset to 0 each time the fragment resumes.
     */
    public int selectedIndex = 0;

    @Override
    public final void onResume() {
        super.onResume();
        selectedIndex = 0;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_about;
    }

    @Override
    public final void setupViews(View view) {
        setTitle(getString(R.string.about));
        String appVersion = getString(R.string.free_version);
        // The advanced label replaces the free one when AdPolicy reports the advanced version; the
        // version suffix is appended in both cases.
        if (AdPolicy.isAdvancedVersion(requireContext())) {
            appVersion = getString(R.string.advanced_version);
        }
        appVersion = appVersion + " v 3.2.1";

        TextView versionView = view.findViewById(R.id.app_version);
        versionView.setText(appVersion);

        ImageView app_icon = view.findViewById(R.id.app_icon);
        app_icon.setOnClickListener(new ClickRouter(this, 13));
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Clears every item so this screen shows no menu entries.
        menu.clear();
    }
}
