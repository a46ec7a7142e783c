/*
 * Builds the bottom sheet in code and attaches it to root; the caller keeps the returned
 * DispatchHolder to close it. titles and pages are parallel arrays with one page per tab, so pages
 * needs at least as many entries as titles. The first tab is selected when the sheet is built, and
 * selectTab keeps exactly one page visible.
 */
package sheets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.holder.DispatchHolder;

/**
 * Builds the tabbed bottom panel of the writing screens inside the page's own root: a dimmed
 * scrim and, above the bottom inset, a white panel with one tab per title over the matching page.
 * Tapping the scrim closes the panel; the returned holder's animateOut() fades and slides it out
 * and then runs onDismiss.
 */
public final class CssSelector {
    private CssSelector() {
    }

    public static DispatchHolder createSheet(FrameLayout root, int bottomInset, int[] titles, View[] pages, Runnable onDismiss) {
        Context context = root.getContext();
        // Sizes in dp become pixels through density: at density 2.0 the tab row is 96 px tall and
        // the page area 520 px.
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout overlay = new FrameLayout(context);
        View scrim = new View(context);
        scrim.setBackgroundColor(0x66000000);
        overlay.addView(scrim, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Clickable so that taps inside the panel are consumed and do not fall through to the
        // scrim behind it, which would close the sheet.
        panel.setClickable(true);
        // Bottom padding equal to the inset keeps the panel's content above the inset area.
        panel.setPadding(0, 0, 0, bottomInset);
        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(48 * density)));
        FrameLayout pageHolder = new FrameLayout(context);
        panel.addView(pageHolder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(260 * density)));
        TextView[] tabViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setTextSize(15.0f);
            tab.setGravity(Gravity.CENTER);
            tabViews[i] = tab;
            // Zero width with weight 1 splits the tab row equally among the tabs.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, -1, 1f));
            pageHolder.addView(pages[i], new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            final int index = i;
            tab.setOnClickListener(v -> selectTab(tabViews, pages, index));
        }
        selectTab(tabViews, pages, 0);
        overlay.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, -2, Gravity.BOTTOM));
        root.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        DispatchHolder holder = new DispatchHolder(root, overlay, onDismiss, 2);
        scrim.setOnClickListener(v -> holder.animateOut());
        // Slides in from below once the panel has its height.
        scrim.setAlpha(0f);
        scrim.animate().alpha(1f).setDuration(160).start();
        // Runs after layout, when getHeight is real; before layout it is 0 and the panel would not
        // start below the screen.
        panel.post(() -> {
            panel.setTranslationY(panel.getHeight());
            panel.animate().translationY(0f).setDuration(180).start();
        });
        return holder;
    }

    /** Shows page index and marks its tab; the other pages are hidden. */
    public static void selectTab(TextView[] tabs, View[] pages, int index) {
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == index;
            // Only the text color and selected state mark a tab; unselected pages are GONE inside
            // the fixed-height page area.
            tabs[i].setTextColor(selected ? 0xff00639b : 0xff49454f);
            tabs[i].setSelected(selected);
            pages[i].setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
