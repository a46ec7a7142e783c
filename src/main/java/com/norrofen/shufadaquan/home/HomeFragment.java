/*
 * Builds the home screen, wiring the search box, the featured practice area and feature cards to
 * HomeShortcutClickListener. Each shortcut is identified by a distinct integer from 0 to 11. The
 * cards are created in code by addFeatureCard: three large cards go into a three-column grid and
 * seven small ones into a two-column grid, with all sizes converted through dp. The other helpers
 * log analytics events or package a title and url into a Bundle. When the host activity is an
 * ActivityHost, the fragment also asks it to load a rewarded ad.
 */
package com.norrofen.shufadaquan.home;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.writing.ActivityHost;

import com.google.android.material.card.MaterialCardView;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;

import app.brush.HostActivity;

import home.HomeShortcutClickListener;

import app.analytics.AnalyticsLogger;

public class HomeFragment extends BaseFragment {

    @Override
    public final String getPageName() {
        return "home";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        EditText searchBox = view.findViewById(R.id.searchBox);
        // The search box only reacts to clicks here, and the listener receives this fragment plus
        // a code that selects the shortcut's action.
        searchBox.setOnClickListener(new HomeShortcutClickListener(this, 1));
        view.findViewById(R.id.home_featured_practice).setOnClickListener(new HomeShortcutClickListener(this, 2));
        // The common grid holds three large cards in a single row of three columns.
        GridLayout commonGrid = view.findViewById(R.id.home_common_grid);
        addFeatureCard(commonGrid, 3, 2131230935,
                R.string.writing_practice, true, new HomeShortcutClickListener(this, 0));
        addFeatureCard(commonGrid, 3, 2131230928,
                R.string.cw_continuous_experiment_menu, true, new HomeShortcutClickListener(this, 3));
        addFeatureCard(commonGrid, 3, R.drawable.ic_zhuan_hanyi,
                R.string.zhuanshuchaxun, true, new HomeShortcutClickListener(this, 4));
        // With seven small cards in two columns, the grid fills three full rows and puts the last
        // card alone in a fourth row.
        GridLayout moreGrid = view.findViewById(R.id.home_more_grid);
        addFeatureCard(moreGrid, 2, R.drawable.copybook_ic_grid_24,
                R.string.copybook_title, false, new HomeShortcutClickListener(this, 5));
        addFeatureCard(moreGrid, 2, R.drawable.stylus_note_24,
                R.string.yishuqianming, false, new HomeShortcutClickListener(this, 6));
        addFeatureCard(moreGrid, 2, R.drawable.book_3_24,
                R.string.handian, false, new HomeShortcutClickListener(this, 7));
        addFeatureCard(moreGrid, 2, R.drawable.movie_24,
                R.string.shipinjiaocheng, false, new HomeShortcutClickListener(this, 8));
        addFeatureCard(moreGrid, 2, R.drawable.import_contacts_24,
                R.string.shufaxinshang, false, new HomeShortcutClickListener(this, 9));
        addFeatureCard(moreGrid, 2, R.drawable.ic_book_white_24dp,
                R.string.shicimingju, false, new HomeShortcutClickListener(this, 10));
        addFeatureCard(moreGrid, 2, R.drawable.article_24,
                R.string.ziyuan, false, new HomeShortcutClickListener(this, 11));
        // A rewarded ad is requested only when the hosting activity is an ActivityHost, so other
        // hosts skip this step.
        if (requireActivity() instanceof ActivityHost) ((MainActivity) ((ActivityHost) requireActivity())).loadRewardedAd();
        return view;
    }

    // Large cards stack icon over title; small cards place them side by side.
    public final void addFeatureCard(GridLayout parent, int columnCount, int iconRes, int titleRes, boolean largeSize, View.OnClickListener listener) {
        // Each card has a white background, no elevation, a 16dp corner radius and a 1dp stroke.
        // It is made clickable and focusable so that the ripple shows and keyboard or
        // accessibility focus can reach it.
        MaterialCardView card = new MaterialCardView(requireContext(), null);
        card.setCardBackgroundColor(requireContext().getColor(android.R.color.white));
        card.setCardElevation(0);
        card.setRadius(dp(16));
        card.setStrokeWidth(dp(1));
        card.setStrokeColor(requireContext().getColor(R.color.home_card_stroke));
        card.setRippleColor(ColorStateList.valueOf(requireContext().getColor(R.color.home_ripple)));
        card.setClickable(true);
        card.setFocusable(true);
        card.setOnClickListener(listener);

        LinearLayout content = new LinearLayout(requireContext());
        content.setGravity(Gravity.CENTER);
        content.setOrientation(largeSize ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        content.setPadding(dp(10), dp(10), dp(10), dp(10));

        ImageView icon = new ImageView(requireContext());
        // The icon is hidden from accessibility because the title text beside it already labels
        // the card.
        icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        icon.setImageResource(iconRes);
        icon.setImageTintList(ColorStateList.valueOf(requireContext().getColor(R.color.colorPrimary)));
        icon.setBackgroundResource(R.drawable.home_feature_icon_background);
        icon.setPadding(dp(7), dp(7), dp(7), dp(7));
        // Large icons are 38dp square and small ones 36dp, and the 7dp padding on every side
        // shrinks the drawn image inside that box.
        int iconSize = dp(largeSize ? 38 : 36);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        content.addView(icon, iconParams);

        TextView text = new TextView(requireContext());
        text.setText(titleRes);
        text.setTextColor(requireContext().getColor(R.color.text_primary));
        text.setTextSize(largeSize ? 14 : 15);
        text.setGravity(largeSize ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        // Titles are capped at two lines because the card height below is fixed.
        text.setMaxLines(2);
        // On small cards the text gets zero width and weight 1, so it takes whatever row width the
        // icon leaves. Large cards wrap the text with no weight.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                largeSize ? LinearLayout.LayoutParams.WRAP_CONTENT : 0,
                LinearLayout.LayoutParams.WRAP_CONTENT, largeSize ? 0 : 1);
        if (largeSize) {
            textParams.topMargin = dp(7);
        } else {
            textParams.setMarginStart(dp(10));
        }
        content.addView(text, textParams);
        card.addView(content);

        // Equal-width columns: zero width with weight 1.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = 0;
        // Large cards are 106dp tall and small ones 76dp.
        params.height = dp(largeSize ? 106 : 76);
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        params.setMargins(dp(6), dp(6), dp(6), dp(6));
        // The column count is set on every call, and each call for a given grid in onCreateView
        // passes the same value, 3 or 2.
        parent.setColumnCount(columnCount);
        // The card has no explicit row or column, so GridLayout places cards in the order they are
        // added, filling each row left to right.
        parent.addView(card, params);
    }

    public final int dp(int value) {
        // Converts dp to pixels and rounds to the nearest pixel. For example, at density 2.75,
        // dp(16) is 44 and dp(7) is round(19.25), which is 19.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public final void logFeatureSelected(String featureId, String entryPoint) {
        Bundle params = new Bundle();
        params.putString("feature_id", featureId);
        params.putString("entry_point", entryPoint);
        // Sends a feature_selected event whose feature_id and entry_point parameters are taken
        // directly from the arguments.
        AnalyticsLogger.logEvent(requireContext(), "feature_selected", params);
    }

    public final Bundle buildWebBundle(int titleRes, String url) {
        Bundle bundle = new Bundle();
        // The title is resolved from its resource id at call time, so the Bundle carries the
        // display string rather than the id.
        bundle.putString("title", getString(titleRes));
        bundle.putString("url", url);
        return bundle;
    }

    public final void logCreationEntry(String featureId) {
        // The event is logged only when the host is a HostActivity, passing creation as both the
        // category and the last argument along with the given featureId.
        if (getActivity() instanceof HostActivity) {
            ((MainActivity) ((HostActivity) requireActivity())).logFeatureEvent("creation", featureId, "feature", "creation");
        }
    }
}
