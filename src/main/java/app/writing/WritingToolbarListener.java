/*
 * Handles the toolbar clicks of WritingPracticeFragment, with the action value choosing the
 * behavior. 0 builds a settings sheet with brush, color, width and grid pages; 1 clears the
 * drawing and may show an interstitial ad; 2 saves the drawing after checks; any other value acts
 * as back. The sheet holder kept in fragment.undoManager is shared state: case 0 builds a sheet
 * only while it is null, and the back case dismisses the sheet while it is set. Brush, color and
 * grid taps go to SelectionClickListener with modes 0, 1 and 2, and width changes go to
 * WidthSliderListener and WidthChangeLogger.
 */
package app.writing;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.slider.Slider;

import app.ads2.InterstitialAd;
import app.brush.HostActivity;
import consent.ConsentManager;
import flags.AppFlags;
import app.holder.DispatchHolder;
import download.AdPolicy;
import sheets.CssSelector;

public final class WritingToolbarListener implements View.OnClickListener {
    public final WritingPracticeFragment fragment;
    /**
     * Chooses the branch in onClick; one instance is made per toolbar button.
     */
    public final int action;

    public WritingToolbarListener(WritingPracticeFragment writingPracticeFragment, int i) {
        this.action = i;
        this.fragment = writingPracticeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Builds the settings sheet with brush, color, width and grid pages
                WritingPracticeFragment fragment = this.fragment;
                // A sheet needs the root view to attach to. A non-null undoManager means a sheet
                // is already showing, so another tap does nothing instead of stacking a second
                // sheet.
                if (fragment.root != null && fragment.undoManager == null) {
                    ViewGroup linearLayout = fragment.createVerticalPanel();
                    // This array is shared with every brush SelectionClickListener so that a click
                    // can restyle all six buttons. It is filled completely in the loop before any
                    // click can happen.
                    MaterialButton[] buttons = new MaterialButton[6];
                    for (int row = 0; row < 2; row++) {
                        LinearLayout horizontalLayout = fragment.createHorizontalRow();
                        for (int column = 0; column < 3; column++) {
                            // Row-major index: row 1, column 2 gives 1*3+2 = 5, the last of the
                            // six brushes.
                            int index = (row * 3) + column;
                            int id = WritingPracticeFragment.brushLabelIds[index];
                            MaterialButton button = fragment.createOutlinedButton(fragment.getString(id));
                            button.setTextSize(15.0f);
                            button.setOnClickListener(new SelectionClickListener(fragment, index, buttons, 0));
                            buttons[index] = button;
                            fragment.addToRow(horizontalLayout, button);
                        }
                        linearLayout.addView(horizontalLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragment.dp(52)));
                    }
                    // Highlighting runs only after all six buttons exist, because it walks the
                    // whole array.
                    fragment.updateBrushStrokes(fragment.brushIndex, buttons);
                    fragment.updateBrushIcons(buttons);
                    ViewGroup linearLayout2 = fragment.createVerticalPanel();
                    // Twelve color swatches are laid out as 3 rows of 4. Their positions index
                    // colorNames and inkColors in parallel.
                    MaterialButton[] buttons2 = new MaterialButton[12];
                    for (int row2 = 0; row2 < 3; row2++) {
                        LinearLayout layout = fragment.createHorizontalRow();
                        for (int column2 = 0; column2 < 4; column2++) {
                            // For example, row 2, column 3 gives 2*4+3 = 11, the last swatch.
                            int index2 = (row2 * 4) + column2;
                            if (index2 < 12) {
                                MaterialButton button2 = fragment.createOutlinedButton(WritingPracticeFragment.colorNames[index2]);
                                button2.setStrokeWidth(0);
                                // Dark text on light swatches, white text on dark ones
                                button2.setTextColor(ColorUtils.calculateLuminance(WritingPracticeFragment.inkColors[index2]) > 0.48d ? -16777216 : -1);
                                button2.setBackgroundTintList(ColorStateList.valueOf(WritingPracticeFragment.inkColors[index2]));
                                button2.setRippleColor(ColorStateList.valueOf(1442840575));
                                button2.setOnClickListener(new SelectionClickListener(fragment, index2, buttons2, 1));
                                buttons2[index2] = button2;
                                fragment.addToRow(layout, button2);
                            } else {
                                fragment.addToRow(layout, new View(fragment.requireContext()));
                            }
                        }
                        linearLayout2.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragment.dp(52)));
                    }
                    fragment.updateColorStrokes(fragment.colorIndex, buttons2);
                    fragment.updateColorIcons(buttons2);
                    // The color grid is wrapped in a ScrollView so that it can scroll when the
                    // page is shorter than the three rows. fillViewport stretches it when the page
                    // is taller.
                    ScrollView scrollView = new ScrollView(fragment.requireContext());
                    scrollView.setFillViewport(true);
                    scrollView.addView(linearLayout2);
                    ViewGroup widthPanel = fragment.createVerticalPanel();
                    TextView textView = new TextView(fragment.requireContext());
                    // The label starts at the current width; from then on WidthSliderListener
                    // rewrites it on every change.
                    textView.setText(Integer.toString(fragment.strokeWidth));
                    textView.setTextSize(24.0f);
                    textView.setTextColor(-14869728);
                    textView.setGravity(Gravity.CENTER);
                    widthPanel.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragment.dp(44)));
                    Slider slider = new Slider(fragment.requireContext());
                    // The 5 to 30 range with step 1 matches the bounds used when the width is
                    // saved, and keeps every value a whole number.
                    slider.setValueFrom(5.0f);
                    slider.setValueTo(30.0f);
                    slider.setStepSize(1.0f);
                    slider.setTickVisible(false);
                    slider.setThumbRadius(fragment.dp(10));
                    slider.setHaloRadius(fragment.dp(20));
                    // The starting value is set before any listener is attached, so opening the
                    // sheet neither writes preferences nor logs an event.
                    slider.setValue(fragment.strokeWidth);
                    // The change listener applies the width live while dragging, and the touch
                    // listener logs it once when the drag ends.
                    WidthSliderListener listener = new WidthSliderListener(fragment, textView, 0);
                    slider.addOnChangeListener(listener);
                    WidthChangeLogger widthLogger = new WidthChangeLogger(0, fragment);
                    slider.addOnSliderTouchListener(widthLogger);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragment.dp(56));
                    params.setMargins(fragment.dp(24), 0, fragment.dp(24), fragment.dp(8));
                    widthPanel.addView(slider, params);
                    ViewGroup parent = fragment.createVerticalPanel();
                    MaterialCardView[] cards = new MaterialCardView[6];
                    // Six grid preview cards use the same 2 by 3 row-major indexing as the
                    // brushes, here into gridPreviewIds and gridLabelIds.
                    for (int row3 = 0; row3 < 2; row3++) {
                        LinearLayout horizontalLayout2 = fragment.createHorizontalRow();
                        for (int column3 = 0; column3 < 3; column3++) {
                            int index3 = (row3 * 3) + column3;
                            MaterialCardView card = new MaterialCardView(fragment.requireContext(), null);
                            card.setCardBackgroundColor(Color.WHITE);
                            card.setCardElevation(0.0f);
                            card.setRadius(fragment.dp(8));
                            card.setClickable(true);
                            card.setFocusable(true);
                            card.setRippleColor(ColorStateList.valueOf(637534208));
                            LinearLayout contentLayout = new LinearLayout(fragment.requireContext());
                            contentLayout.setOrientation(LinearLayout.VERTICAL);
                            contentLayout.setGravity(Gravity.CENTER);
                            contentLayout.setPadding(fragment.dp(4), fragment.dp(3), fragment.dp(4), fragment.dp(3));
                            ImageView imageView = new ImageView(fragment.requireContext());
                            imageView.setImageResource(WritingPracticeFragment.gridPreviewIds[index3]);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            // The preview image is hidden from accessibility because the text
                            // label below it already names the grid.
                            imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                            contentLayout.addView(imageView, new LinearLayout.LayoutParams(fragment.dp(66), fragment.dp(66)));
                            TextView labelView = new TextView(fragment.requireContext());
                            labelView.setText(WritingPracticeFragment.gridLabelIds[index3]);
                            labelView.setTextSize(12.0f);
                            labelView.setTextColor(Color.DKGRAY);
                            labelView.setGravity(Gravity.CENTER);
                            labelView.setIncludeFontPadding(false);
                            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragment.dp(24));
                            labelParams.topMargin = fragment.dp(2);
                            contentLayout.addView(labelView, labelParams);
                            card.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            // Mode 2 tells SelectionClickListener that it is choosing a grid,
                            // using the shared cards array.
                            card.setOnClickListener(new SelectionClickListener(fragment, index3, cards, 2));
                            cards[index3] = card;
                            fragment.addCardToRow(horizontalLayout2, card);
                        }
                        parent.addView(horizontalLayout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragment.dp(104)));
                    }
                    // Unlike the brush and color helpers, this one takes the views first and the
                    // selected index second.
                    fragment.updateGridStrokes(cards, fragment.gridIndex);
                    // The title ids and page views are paired by position (brush, color, width,
                    // grid), so both arrays must stay in the same order. CallbackRunnable with 1
                    // is passed as the sheet's callback.
                    DispatchHolder sheet = CssSelector.createSheet(fragment.root, 0, new int[]{R.string.writing_brush, R.string.writing_color, R.string.writing_width, R.string.writing_grid}, new View[]{linearLayout, scrollView, widthPanel, parent}, new CallbackRunnable(fragment, 1));
                    // Storing the holder marks the sheet as open, which blocks rebuilding in case
                    // 0 and lets the back branch dismiss it.
                    fragment.undoManager = sheet;
                    return;
                }
                return;
            case 1:
                // Clears the canvas and counts the clear towards an interstitial ad
                WritingPracticeFragment fragment2 = this.fragment;
                fragment2.logEvent("clear", null, null);
                StrokeView strokeView = fragment2.canvasView;
                Bitmap b = strokeView.bitmap;
                // The bitmap may be missing or already recycled, and erasing a recycled bitmap
                // would fail. eraseColor(0) sets every pixel to transparent.
                if (b != null && !b.isRecycled()) {
                    strokeView.bitmap.eraseColor(0);
                }
                // Resetting the changed flag makes a later save treat the canvas as empty until
                // something new is drawn.
                strokeView.changed = false;
                strokeView.invalidate();
                // Ad handling runs only when the host activity passes this type check.
                if (fragment2.requireActivity() instanceof HostActivity) {
                    MainActivity mainActivity = (MainActivity) fragment2.requireActivity();
                    mainActivity.initConsent();
                    // A preload starts only when no show is already pending, ads are enabled, the
                    // user is neither premium nor ad-free, and consent allows ad requests. The
                    // pending flag is set first so that repeated clears do not start more loads.
                    if (!mainActivity.adShowPending && AppFlags.adsEnabled && !AdPolicy.isPremium(mainActivity) && !AdPolicy.isAdFree(mainActivity) && ConsentManager.getInstance(mainActivity).canRequestAds()) {
                        mainActivity.adShowPending = true;
                        InterstitialAd.getInstance(mainActivity, mainActivity.getString(R.string.interstitial_ad_unit_id)).loadAd();
                    }
                    // This call runs on every clear that reaches this branch, whether or not a
                    // load was started, with a threshold of 20 counted under the practice clear
                    // key.
                    InterstitialAd.getInstance(mainActivity, mainActivity.getString(R.string.interstitial_ad_unit_id)).showWhenCountReached(20, "pref_key_practice_clear_count");
                }
                return;
            case 2:
                // Saves the drawing, asking for storage permission first on older Android versions
                WritingPracticeFragment fragment3 = this.fragment;
                fragment3.logEvent("save_attempt", null, null);
                StrokeView strokeView2 = fragment3.canvasView;
                // A missing canvas or a canvas untouched since creation or the last clear counts
                // as empty: the failure is logged with reason "empty" and a toast asks the user to
                // write.
                if (strokeView2 == null || !strokeView2.changed) {
                    fragment3.logEvent("save_failure", "reason_code", "empty");
                    Toast.makeText(fragment3.requireContext(), R.string.writing_please_write_something, Toast.LENGTH_SHORT).show();
                } else if (Build.VERSION.SDK_INT < 29 && fragment3.requireContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    fragment3.resultLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                    fragment3.saveDrawing();
                }
                return;
            default:
                // Back: dismisses the settings sheet if shown, otherwise leaves the screen
                WritingPracticeFragment fragment4 = this.fragment;
                // An open settings sheet takes priority, so back closes the sheet rather than
                // leaving the screen.
                if (fragment4.undoManager != null) {
                    fragment4.logEvent("navigate_back", "source", "dismiss_settings");
                    DispatchHolder holder = fragment4.undoManager;
                    if (holder != null) {
                        holder.animateOut();
                        return;
                    }
                    return;
                }
                // This event is logged without a source, which tells it apart from the sheet
                // dismissal above.
                fragment4.logEvent("navigate_back", null, null);
                fragment4.requireActivity().onBackPressed();
                return;
        }
    }
}
