/*
 * Handles clicks on the continuous-writing screen. Each clickable view gets its own listener
 * instance, and `actionId` picks the branch in `onClick`. Every branch works on the fragment
 * passed in, mostly on its `writingCanvas` field, so the listener assumes that fragment's view
 * still exists. The branches open a preview fragment, leave the screen, toggle hand mode, build
 * the style sheet once and keep it in the fragment, remove the last stroke, show a save-or-clear
 * bottom sheet, or scroll the canvas back to the top. Each branch reports an event through
 * `fragment.logEvent`, except a preview click on an empty canvas.
 */
package app.brush;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dispatch.TaskDispatcher;
import app.writing.WidthChangeLogger;
import app.writing.WidthSliderListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.norrofen.continuouswriting.ContinuousWritingView;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;

import sheets.CssSelector;

import toast.NumberUtils;

/**
 * Values 0 to 5 select fixed actions. Any other value, including the 6 the fragment wires to its
 * top button, falls to the scroll-to-top default branch.
 */
public final class ContinuousWritingClickListener implements View.OnClickListener {
    public final int actionId;
    public final ContinuousWritingFragment fragment;

    public ContinuousWritingClickListener(ContinuousWritingFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int actionId = this.actionId;
        ContinuousWritingFragment fragment = this.fragment;
        switch (actionId) {
            case 0:
                // A preview needs a canvas with content; otherwise the click is ignored and
                // nothing is logged.
                if (fragment.writingCanvas == null || !fragment.writingCanvas.hasContent()) {
                    return;
                }
                fragment.logEvent("open_preview", null, null);
                // The preview is handed the same canvas instance, not a snapshot of its strokes.
                PreviewFragment previewFragment = new PreviewFragment();
                previewFragment.writingView = fragment.writingCanvas;
                int containerId = fragment.getId();
                // The preview goes into the container that holds this fragment. An id of -1 or 0
                // means there is no usable container, and the event has already been logged by the
                // time this returns.
                if (containerId == -1 || containerId == 0) {
                    return;
                }
                FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Using `add` rather than `replace` keeps the writing fragment underneath, and the
                // back-stack entry lets Back remove the preview again.
                transaction.add(containerId, previewFragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            case 1:
                fragment.logEvent("navigate_back", null, null);
                // Pops the top entry of the activity's back stack; when that stack is empty,
                // `popBackStack` does nothing.
                fragment.requireActivity().getSupportFragmentManager().popBackStack();
                return;
            case 2:
                // Flips the mode first, so the button update, the toast and the log all read the
                // new state: turning hand mode on shows `cw_move_mode`, turning it off shows
                // `cw_writing_mode`.
                fragment.writingCanvas.setHandMode(!fragment.writingCanvas.handMode);
                fragment.updateHandModeButton();
                Toast.makeText(fragment.requireContext(), fragment.writingCanvas.handMode ? R.string.cw_move_mode : R.string.cw_writing_mode, Toast.LENGTH_SHORT).show();
                fragment.logEvent("toggle_hand_mode", "state", (fragment.writingCanvas != null && fragment.writingCanvas.handMode) ? "enabled" : "disabled");
                return;
            case 3:
                fragment.logEvent("open_style_picker", null, null);
                // The sheet is built only once per view. While `styleDialog` is set, later clicks
                // only log. `onDestroyView` clears it, so a recreated view builds a fresh sheet.
                if (fragment.styleDialog == null) {
                    View root = fragment.getView();
                    // The sheet is attached to the fragment root cast to `FrameLayout`; any other
                    // root type skips building it.
                    if (root instanceof FrameLayout) {
                        int[] tabTitleRes = new int[]{R.string.writing_brush, R.string.writing_color, R.string.writing_width};
                        android.content.Context context = fragment.requireContext();
                        android.content.SharedPreferences prefs = context.getApplicationContext()
                                .getSharedPreferences("creation_writing_settings", android.content.Context.MODE_PRIVATE);
                        // The stored brush index is passed to `NumberUtils.clamp` with bounds 0
                        // and `brushStyles.length - 1` before it selects a button.
                        int brushIndex = NumberUtils.clamp(prefs.getInt("brush_index", 0), 0, ContinuousWritingFragment.brushStyles.length - 1);
                        android.widget.LinearLayout brushPanel = fragment.createBrushPanel();
                        MaterialButton[] brushButtons = new MaterialButton[ContinuousWritingFragment.brushStyles.length];
                        // The 2 x 3 grid gives index = row * 3 + col, running 0 to 5, which
                        // matches the six entries of `brushStyles` and `brushNameResIds`. For
                        // example, row 1, col 2 is index 5. If those array lengths change, these
                        // loop bounds must change with them.
                        for (int row = 0; row < 2; row++) {
                            android.widget.LinearLayout rowLayout = new android.widget.LinearLayout(fragment.requireContext());
                            rowLayout.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
                            for (int col = 0; col < 3; col++) {
                                int index = row * 3 + col;
                                MaterialButton brushButton = fragment.createBrushButton(fragment.getString(ContinuousWritingFragment.brushNameResIds[index]));
                                brushButton.setTextSize(15.0f);
                                // Each listener receives the shared `brushButtons` array; it is
                                // filled as the loops run and is complete before any click can
                                // arrive.
                                brushButton.setOnClickListener(new ColorBrushClickListener(fragment, index, brushButtons, 1));
                                brushButtons[index] = brushButton;
                                fragment.addButtonToRow(rowLayout, brushButton);
                            }
                            brushPanel.addView(rowLayout, new android.widget.LinearLayout.LayoutParams(
                                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                    fragment.dp(52)));
                        }
                        // Marks the stored brush as selected once every button exists.
                        fragment.updateBrushSelection(brushIndex, brushButtons);

                        android.widget.LinearLayout colorPanel = fragment.createBrushPanel();
                        MaterialButton[] colorButtons = new MaterialButton[ContinuousWritingFragment.colorPalette.length];
                        int colorIndex = NumberUtils.clamp(prefs.getInt("color_index", 0), 0, ContinuousWritingFragment.colorPalette.length - 1);
                        // The 3 x 4 grid gives index = row * 4 + col, running 0 to 11, which
                        // matches the twelve palette colors and names. For example, row 2, col 3
                        // is index 11.
                        for (int row = 0; row < 3; row++) {
                            android.widget.LinearLayout rowLayout = new android.widget.LinearLayout(fragment.requireContext());
                            rowLayout.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
                            for (int col = 0; col < 4; col++) {
                                int index = row * 4 + col;
                                MaterialButton colorButton = fragment.createBrushButton(ContinuousWritingFragment.colorNames[index]);
                                // Swatches start without an outline; `updateColorSelection` gives
                                // a stroke only to the selected one.
                                colorButton.setStrokeWidth(0);
                                int[] palette = ContinuousWritingFragment.colorPalette;
                                // Dark text on light swatches, white text on dark ones.
                                colorButton.setTextColor(ColorUtils.calculateLuminance(palette[index]) > 0.48 ? 0xff000000 : 0xffffffff);
                                colorButton.setBackgroundTintList(ColorStateList.valueOf(palette[index]));
                                colorButton.setRippleColor(ColorStateList.valueOf(0x55ffffff));
                                colorButton.setOnClickListener(new ColorBrushClickListener(fragment, index, colorButtons, 0));
                                colorButtons[index] = colorButton;
                                fragment.addButtonToRow(rowLayout, colorButton);
                            }
                            colorPanel.addView(rowLayout, new android.widget.LinearLayout.LayoutParams(
                                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                    fragment.dp(52)));
                        }
                        fragment.updateColorSelection(colorIndex, colorButtons);
                        // The color grid sits in a `ScrollView` so its three rows can scroll when
                        // the sheet is shorter than the panel. `fillViewport` stretches the panel
                        // when there is room.
                        android.widget.ScrollView colorScrollView = new android.widget.ScrollView(fragment.requireContext());
                        colorScrollView.setFillViewport(true);
                        colorScrollView.addView(colorPanel);

                        android.widget.LinearLayout widthPanel = fragment.createBrushPanel();
                        android.widget.TextView widthValue = new android.widget.TextView(fragment.requireContext());
                        // The stored width defaults to 15 and is passed to `NumberUtils.clamp`
                        // with bounds 5 and 30, the same range the slider is given below.
                        int width = NumberUtils.clamp(prefs.getInt("width", 15), 5, 30);
                        widthValue.setText(Integer.toString(width));
                        widthValue.setTextSize(24.0f);
                        widthValue.setTextColor(0xff1d1b20);
                        widthValue.setGravity(Gravity.CENTER);
                        widthPanel.addView(widthValue, new android.widget.LinearLayout.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                fragment.dp(44)));
                        Slider widthSlider = new Slider(fragment.requireContext());
                        // The range and step are set before `setValue`, because Material's
                        // `Slider` reports an error for a value outside its range or off its step.
                        // The width is an int, so it always falls on a 1.0 step.
                        widthSlider.setValueFrom(5.0f);
                        widthSlider.setValueTo(30.0f);
                        widthSlider.setStepSize(1.0f);
                        widthSlider.setTickVisible(false);
                        widthSlider.setThumbRadius(fragment.dp(10));
                        widthSlider.setHaloRadius(fragment.dp(20));
                        widthSlider.setValue((float) width);
                        // The change listener receives `widthValue`, the label that was filled
                        // from the same stored width. Touch events go to a separate
                        // `WidthChangeLogger`.
                        widthSlider.addOnChangeListener(new WidthSliderListener(fragment, widthValue, 1));
                        widthSlider.addOnSliderTouchListener(new WidthChangeLogger(1, fragment));
                        android.widget.LinearLayout.LayoutParams sliderLayoutParams = new android.widget.LinearLayout.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                fragment.dp(56));
                        sliderLayoutParams.setMargins(fragment.dp(24), 0, fragment.dp(24), fragment.dp(8));
                        widthPanel.addView(widthSlider, sliderLayoutParams);
                        // Tab contents are in the same order as `tabTitleRes` (brush, color,
                        // width); `fragment.initialTabIndex` is passed along with them.
                        View[] tabContents = new View[]{brushPanel, colorScrollView, widthPanel};
                        // Keeping the returned holder in `styleDialog` is what makes later clicks
                        // skip the build.
                        fragment.styleDialog = CssSelector.createSheet((FrameLayout) fragment.requireView(), fragment.initialTabIndex, tabTitleRes, tabContents, new TaskDispatcher(fragment, 21));
                        return;
                    }
                    return;
                }
                return;
            case 4: {
                fragment.logEvent("undo_last_stroke", null, null);
                ContinuousWritingView canvas = fragment.writingCanvas;
                // `commitStroke` runs before `tiles` is read, so the removal acts on the list as
                // it stands after that call.
                canvas.commitStroke();
                ArrayList strokes = canvas.tiles;
                // With no tiles, nothing is removed or redrawn.
                if (!strokes.isEmpty()) {
                    ((BitmapRegion) strokes.remove(strokes.size() - 1)).bitmap.recycle();
                    // Recompute the content bounds from the remaining strokes.
                    RectF bounds = canvas.contentBounds;
                    // Clearing first means undoing the only stroke leaves empty bounds. The first
                    // rect is set and the rest are unioned, so (0,0,10,10) followed by (5,5,20,20)
                    // gives (0,0,20,20).
                    bounds.setEmpty();
                    int strokeCount = strokes.size();
                    for (int i = 0; i < strokeCount; i++) {
                        BitmapRegion stroke = (BitmapRegion) strokes.get(i);
                        if (bounds.isEmpty()) {
                            bounds.set(stroke.rect);
                        } else {
                            bounds.union(stroke.rect);
                        }
                    }
                    // Redraws and refreshes state only after the bounds are rebuilt, so both see
                    // the shortened stroke list.
                    canvas.invalidate();
                    canvas.updateState();
                }
                return;
            }
            case 5:
                fragment.logEvent("open_more_menu", null, null);
                Context context2 = fragment.requireContext();
                TypedValue typedValue = new TypedValue();
                // Uses the theme's `bottomSheetDialogTheme` if the attribute resolves; otherwise
                // falls back to `Theme_Design_Light_BottomSheetDialog`.
                int themeResId = !context2.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, typedValue, true) ? R.style.Theme_Design_Light_BottomSheetDialog : typedValue.resourceId;
                // The constructor makes the sheet cancelable, reads enableEdgeToEdge and drops the
                // title.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context2, themeResId);
                LayoutInflater inflater = LayoutInflater.from(fragment.requireContext());
                android.widget.FrameLayout root = new android.widget.FrameLayout(fragment.requireContext());
                // `root` only supplies layout params for inflation. With `attachToRoot` false,
                // `moreView` stays unparented, so `setContentView` can take it.
                View moreView = inflater.inflate(R.layout.cw_bottom_sheet_continuous_more, root, false);

                // Both actions receive the dialog itself. Kind 0 is wired to the save view and
                // kind 1 to the clear view.
                moreView.findViewById(R.id.cw_continuous_more_save).setOnClickListener(new SaveOrClearClickListener(fragment, bottomSheetDialog, 0));
                moreView.findViewById(R.id.cw_continuous_more_clear).setOnClickListener(new SaveOrClearClickListener(fragment, bottomSheetDialog, 1));
                bottomSheetDialog.setContentView(moreView);

                Window dialogWindow = bottomSheetDialog.getWindow();
                // `getWindow` can return null, so the flags are added only when a window exists.
                if (dialogWindow != null) {
                    dialogWindow.addFlags(520);
                }

                // Both listeners are attached before `show()`, so they are in place for this first
                // showing.
                bottomSheetDialog.setOnShowListener(new DialogShowListener(fragment, bottomSheetDialog));
                bottomSheetDialog.setOnDismissListener(new DialogDismissListener(fragment, 0));
                bottomSheetDialog.show();
                return;
            default:
                // Reached for `actionId` 6 and for any id not handled above.
                fragment.logEvent("scroll_to_top", null, null);
                fragment.writingCanvas.commitStroke();
                // A width of 0 means the canvas is not laid out yet; the stroke has still been
                // committed and logged.
                if (fragment.writingCanvas.getWidth() <= 0) {
                    return;
                }
                // Sets the offset to 12 dp converted to pixels, then lets `clampOffset` adjust it
                // before the redraw and state refresh.
                fragment.writingCanvas.offsetY = fragment.writingCanvas.dpToPx(12.0f);
                fragment.writingCanvas.clampOffset();
                fragment.writingCanvas.invalidate();
                fragment.writingCanvas.updateState();
                return;
        }
    }
}
