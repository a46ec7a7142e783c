/*
 * Hosts the continuous-writing screen. `onCreateView` inflates the layout, caches its views in
 * fields, restores brush style, width and color from the `creation_writing_settings` preferences,
 * and wires seven views to `ContinuousWritingClickListener`. The static arrays are parallel tables
 * indexed by the brush and color positions stored in those preferences; the click listener builds
 * the style sheet from them using the button and panel helpers here. Canvas changes come back
 * through `updateWritingState`, and `exportWriting` renders the canvas and hands the bitmap to a
 * background thread. `onDestroyView` detaches the canvas and preview and nulls the view fields, so
 * `updateWritingState`, `exportWriting` and `adjustPreviewWidth` check for null first.
 */
package app.brush;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import app.ads.MessageDisplayer;
import app.ads2.TaggedCallback;
import app.callbacks.ProxyCallbacks;
import app.holder.DispatchHolder;
import app.writing.ActivityHost;

import com.google.android.material.button.MaterialButton;
import com.norrofen.continuouswriting.ContinuousWritingPreviewView;
import com.norrofen.continuouswriting.ContinuousWritingView;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;

import database.DispatchRunnable;

import download.AdPolicy;

import notification.NotificationParams;

import toast.NumberUtils;
import toast.ThemeColorResolver;

/**
 * The permission launcher is registered in a field initializer, so it happens at construction,
 * before the fragment is created, as `registerForActivityResult` requires.
 */
public class ContinuousWritingFragment extends Fragment {
    /**
     * Aligned index by index with `brushNameResIds` and `brushKeys`; position i's style code is
     * what `setBrushStyle` receives. Preferences store the position, not the code, so reordering
     * these arrays changes what a stored `brush_index` means.
     */
    public static final int[] brushStyles = new int[]{0, 4, 5, 2, 3, 1};
    public static final int[] brushNameResIds = new int[]{
            R.string.writing_brush_pencil,
            R.string.writing_brush_goat_hair,
            R.string.writing_brush_crayon,
            R.string.writing_brush_round,
            R.string.writing_brush_wolf_hair,
            R.string.writing_brush_ballpoint
    };
    public static final String[] brushKeys = new String[]{
            "pencil",
            "goat_hair",
            "crayon",
            "round",
            "wolf_hair",
            "ballpoint"
    };
    /**
     * ARGB colors written as signed ints, aligned index by index with `colorNames` and
     * `colorKeys`. The twelve entries exactly fill the 3 x 4 swatch grid, and `color_index` in
     * preferences refers to a position here.
     */
    public static final int[] colorPalette = new int[]{
            -16777216,
            -4250582,
            -1459427,
            -47585,
            -825288,
            -8103373,
            -15301207,
            -15292079,
            -16763790,
            -18914,
            -6477517,
            -47241
    };
    /**
     * Labels drawn on the swatch buttons, in palette order.
     */
    public static final String[] colorNames = new String[]{
            "黑",
            "银朱",
            "雄黄",
            "朱砂",
            "朱膘",
            "赭石",
            "石青",
            "石绿",
            "花青",
            "藤黄",
            "胭脂",
            "洋红"
    };
    /**
     * Key strings aligned with the palette positions.
     */
    public static final String[] colorKeys = new String[]{
            "black",
            "silver_vermilion",
            "realgar",
            "cinnabar",
            "vermilion",
            "ochre",
            "azurite",
            "malachite",
            "indigo",
            "gamboge",
            "rouge",
            "magenta"
    };

    public ContinuousWritingView writingCanvas;
    public ContinuousWritingPreviewView previewView;
    public View previewContainer;
    public AppCompatImageButton handButton;
    public AppCompatImageButton undoButton;
    public TextView positionText;
    public TextView gestureHintText;
    public TextView writingHintText;
    public TextView writingGestureHintText;
    /**
     * Created in `onCreateView`, read by `exportWriting`, and nulled in `onDestroyView`.
     */
    public ProxyCallbacks exportManager;
    /**
     * Set by the style click listener. While it is null, the next style click builds the sheet.
     */
    public DispatchHolder styleDialog;
    /**
     * Passed to the style sheet as its starting tab and reset to 0 when the view is destroyed.
     */
    public int initialTabIndex;
    public boolean saveInProgress;
    /**
     * Requests a single runtime permission; the result goes to `TaggedCallback` kind 12 with this
     * fragment.
     */
    public final ActivityResultLauncher activityLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new TaggedCallback(this, 12)
    );

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.cw_fragment_continuous_writing_experiment, container, false);
        writingCanvas = root.findViewById(R.id.cw_continuous_writing_canvas);
        previewView = root.findViewById(R.id.cw_continuous_work_preview);
        previewContainer = root.findViewById(R.id.cw_continuous_preview_container);
        handButton = root.findViewById(R.id.cw_btn_continuous_hand);
        undoButton = root.findViewById(R.id.cw_btn_continuous_undo);
        positionText = root.findViewById(R.id.cw_continuous_position);
        gestureHintText = root.findViewById(R.id.cw_continuous_gesture_hint);
        writingHintText = root.findViewById(R.id.cw_continuous_writing_hint);
        writingGestureHintText = root.findViewById(R.id.cw_continuous_writing_gesture_hint);
        this.exportManager = new ProxyCallbacks(this);

        android.content.SharedPreferences prefs = requireContext().getApplicationContext()
                .getSharedPreferences("creation_writing_settings", Context.MODE_PRIVATE);
        int brushIndex = NumberUtils.clamp(prefs.getInt("brush_index", 0), 0, brushStyles.length - 1);
        int colorIndex = NumberUtils.clamp(prefs.getInt("color_index", 0), 0, colorPalette.length - 1);
        // Without full access, the brush positions from 3 and the color positions from 4 fall back
        // to 0, and that fallback is saved. For example, a stored `brush_index` of 4 becomes 0 for
        // good.
        if (!canUseWritingFeatures() && brushIndex >= 3) {
            brushIndex = 0;
            prefs.edit().putInt("brush_index", brushIndex).apply();
        }
        if (!canUseWritingFeatures() && colorIndex >= 4) {
            colorIndex = 0;
            prefs.edit().putInt("color_index", colorIndex).apply();
        }
        // Width uses the same 5 to 30 bounds and default of 15 as the style sheet's slider.
        writingCanvas.setBrushStyle(brushStyles[brushIndex]);
        writingCanvas.setRawBrushWidth(NumberUtils.clamp(prefs.getInt("width", 15), 5, 30));
        writingCanvas.setBrushColor(colorPalette[colorIndex]);
        // The preview draws from the canvas, has its own navigation turned off, and opens the full
        // preview when tapped (action 0).
        previewView.setSource(writingCanvas);
        previewView.setNavigationEnabled(false);
        previewView.setOnClickListener(new ContinuousWritingClickListener(this, 0));

        // Action ids: 1 exit, 2 hand mode, 3 style sheet, 4 undo, 5 more menu, 6 scroll to top.
        root.findViewById(R.id.cw_btn_continuous_exit).setOnClickListener(new ContinuousWritingClickListener(this, 1));
        handButton.setOnClickListener(new ContinuousWritingClickListener(this, 2));
        root.findViewById(R.id.cw_btn_continuous_style).setOnClickListener(new ContinuousWritingClickListener(this, 3));
        undoButton.setOnClickListener(new ContinuousWritingClickListener(this, 4));
        root.findViewById(R.id.cw_btn_continuous_more).setOnClickListener(new ContinuousWritingClickListener(this, 5));
        root.findViewById(R.id.cw_btn_continuous_top).setOnClickListener(new ContinuousWritingClickListener(this, 6));

        View bottomActions = root.findViewById(R.id.cw_continuous_bottom_actions);
        // 8 dp converted to pixels, e.g. 22 px at density 2.75; it goes to the insets listener
        // along with `bottomActions`.
        int systemNavBarInsetPx = Math.round(8f * getResources().getDisplayMetrics().density);
        InsetsOrActionListener topBottomInsetListener = new InsetsOrActionListener(systemNavBarInsetPx, this, bottomActions);
        ViewCompat.setOnApplyWindowInsetsListener(root, topBottomInsetListener);
        // Asks for a new insets pass so the listener runs even if insets were already dispatched
        // to the root.
        ViewCompat.requestApplyInsets(root);

        // Canvas state changes reach this fragment through `MessageDisplayer` kind 8, which holds
        // the root view.
        writingCanvas.setStateListener(new MessageDisplayer(8, this, root));
        // The posted task with the root runs later on the UI thread, after `onCreateView` has
        // returned the view.
        root.post(new DispatchRunnable(18, this, root));
        // Sets the hand button's initial look from the canvas mode.
        updateHandModeButton();
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The practice-open report is made only when the host activity is a `HostActivity`.
        if (getActivity() instanceof HostActivity) {
            ((MainActivity) (HostActivity) requireActivity()).logPracticeOpen("creation", "continuous_writing");
        }
        // Paired with the `false` call in `onDestroyView`.
        ThemeColorResolver.setScreenActive(this, true);
    }

    @Override
    public final void onDestroyView() {
        // Detaches the listener and the preview source before the fields are nulled, so the canvas
        // and preview no longer point back at a discarded view.
        if (writingCanvas != null) {
            writingCanvas.setStateListener(null);
        }
        if (previewView != null) {
            previewView.setSource(null);
        }
        writingCanvas = null;
        previewView = null;
        previewContainer = null;
        handButton = null;
        undoButton = null;
        positionText = null;
        gestureHintText = null;
        writingHintText = null;
        writingGestureHintText = null;
        exportManager = null;
        // Clearing `styleDialog` makes the next view build a new sheet, and the tab index starts
        // at 0 again.
        styleDialog = null;
        initialTabIndex = 0;
        ThemeColorResolver.setScreenActive(this, false);
        super.onDestroyView();
    }

    /**
     * Canvas state, passed on by the state listener (MessageDisplayer kind 8): shows the scroll
     * position, enables undo only with content, shows the writing hint on an empty canvas and the
     * gesture hint that fits the current mode.
     */
    public final void updateWritingState(int horizontal, int vertical, boolean hasContent) {
        // After `onDestroyView` the text fields are null and late callbacks return here.
        if (positionText == null) {
            return;
        }
        // For example, in writing mode with no content, the writing hint and writing-gesture hint
        // show, the gesture hint hides, and undo is disabled at 0.4 alpha.
        positionText.setText(getString(R.string.cw_continuous_position_format, horizontal, vertical));
        undoButton.setEnabled(hasContent);
        undoButton.setAlpha(hasContent ? 1.0f : 0.4f);
        boolean hand = writingCanvas != null && writingCanvas.handMode;
        writingHintText.setVisibility(hasContent ? View.GONE : View.VISIBLE);
        gestureHintText.setVisibility(hand ? View.VISIBLE : View.GONE);
        writingGestureHintText.setVisibility(!hand && !hasContent ? View.VISIBLE : View.GONE);
    }

    public final int dp(int value) {
        // Rounds to the nearest pixel; for example, `dp(52)` at density 2.75 gives 143.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public final boolean canUseWritingFeatures() {
        // Hosts that are not an `ActivityHost` get every feature.
        if (!(getActivity() instanceof ActivityHost)) {
            return true;
        }
        return AdPolicy.hasFullAccess((MainActivity) (ActivityHost) requireActivity());
    }

    public final void logEvent(String action, String paramName, String paramValue) {
        // Does nothing when the activity is not a `HostActivity`.
        if (getActivity() instanceof HostActivity) {
            ((MainActivity) (HostActivity) requireActivity()).logFeatureEvent("creation", action, paramName, paramValue);
        }
    }

    public final void exportWriting() {
        // Does nothing once the view is gone or before `onCreateView` has run.
        if (writingCanvas == null || exportManager == null) {
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = writingCanvas.renderBitmap();
        } catch (OutOfMemoryError error) {
            logEvent("save_failure", "reason_code", "out_of_memory");
            Toast.makeText(requireContext(), R.string.cw_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // A null bitmap is treated as an empty canvas and prompts the user to write something.
        if (bitmap == null) {
            logEvent("save_failure", "reason_code", "empty");
            Toast.makeText(requireContext(), R.string.cw_please_write_something, Toast.LENGTH_SHORT).show();
            return;
        }
        ProxyCallbacks exporter = exportManager;
        // The bitmap and a `NotificationParams` callback holding this fragment go to a thread
        // named `continuous-work-export`.
        NotificationParams callback = new NotificationParams(this);
        // The bitmap is written out on a background thread.
        new Thread(new af.DispatchRunnable(11, exporter, bitmap, callback), "continuous-work-export").start();
    }

    public final MaterialButton createBrushButton(String text) {
        // Uses the outlined Material button style, then overrides its colors and corners.
        MaterialButton button = new MaterialButton(requireContext(), null, R.attr.materialButtonOutlinedStyle);
        button.setText(text);
        button.setTextSize(14.0f);
        button.setTextColor(0xff1d1b20);
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        button.setIncludeFontPadding(false);
        // Zeroing the minimum sizes lets the row weight and the insets decide the button size.
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setPadding(dp(4), 0, dp(4), 0);
        button.setInsetTop(dp(2));
        button.setInsetBottom(dp(2));
        button.setCornerRadius(dp(8));
        button.setStrokeColor(ColorStateList.valueOf(0xffcac4d0));
        button.setBackgroundTintList(ColorStateList.valueOf(0xffffffff));
        button.setRippleColor(ColorStateList.valueOf(0x26000000));
        return button;
    }

    public final void addButtonToRow(android.widget.LinearLayout row, MaterialButton button) {
        // Zero width with weight 1 gives each button an equal share of the row after the 5 dp side
        // margins.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f);
        params.setMargins(dp(5), dp(2), dp(5), dp(2));
        row.addView(button, params);
    }

    public final android.widget.LinearLayout createBrushPanel() {
        android.widget.LinearLayout panel = new android.widget.LinearLayout(requireContext());
        panel.setOrientation(android.widget.LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setPadding(dp(8), dp(8), dp(8), dp(8));
        panel.setBackgroundColor(Color.WHITE);
        return panel;
    }

    public final void updateBrushSelection(int selectedIndex, MaterialButton[] buttons) {
        for (int i = 0; i < buttons.length; i++) {
            // Every brush button keeps a 1 dp outline: the selected one in the theme's
            // `colorPrimary` (with `0xff00639b` passed as fallback), the others grey at 0.82
            // alpha.
            buttons[i].setStrokeWidth(dp(1));
            buttons[i].setStrokeColor(ColorStateList.valueOf(
                    i == selectedIndex
                            ? ThemeColorResolver.resolveColor(R.attr.colorPrimary, 0xff00639b, buttons[i].getContext())
                            : 0xffcac4d0));
            buttons[i].setAlpha(i == selectedIndex ? 1.0f : 0.82f);
        }
    }

    public final void updateColorSelection(int selectedIndex, MaterialButton[] buttons) {
        for (int i = 0; i < buttons.length; i++) {
            // Only the selected swatch gets a 2 dp outline in `colorPrimary`; the others have no
            // stroke and 0.88 alpha.
            buttons[i].setStrokeWidth(i == selectedIndex ? dp(2) : 0);
            buttons[i].setStrokeColor(ColorStateList.valueOf(
                    i == selectedIndex
                            ? ThemeColorResolver.resolveColor(R.attr.colorPrimary, 0xff00639b, buttons[i].getContext())
                            : 0));
            buttons[i].setAlpha(i == selectedIndex ? 1.0f : 0.88f);
        }
    }

    /**
     * A null window is ignored. WindowCompat picks the insets controller for the SDK level (35+,
     * 30+, 26+, then older).
     */
    public static void setupImmersiveWindow(Window win) {
        if (win == null) {
            return;
        }
        // The bars are made transparent before layout is extended under them.
        win.setStatusBarColor(Color.TRANSPARENT);
        win.setNavigationBarColor(Color.TRANSPARENT);
        // The contrast-enforcement setters exist from API 29 (Q), so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            win.setStatusBarContrastEnforced(false);
            win.setNavigationBarContrastEnforced(false);
        }
        // With decor fitting off, content draws under the system bars and insets must be handled
        // by listeners.
        WindowCompat.setDecorFitsSystemWindows(win, false);
        View decorView = win.getDecorView();

        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(win, decorView);
        // Hidden bars can be brought back temporarily by a swipe.
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
    }

    public final void updateHandModeButton() {
        // Treated as off when the canvas is gone.
        boolean active = writingCanvas != null && writingCanvas.handMode;
        handButton.setSelected(active);
        if (active) {
            handButton.setBackgroundResource(R.drawable.cw_bg_style_option_card_selected);
        } else {
            TypedValue outValue = new TypedValue();
            // The borderless ripple is used only when the theme attribute resolves to a real
            // resource; otherwise the background is transparent.
            if (requireContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true) && outValue.resourceId != 0) {
                handButton.setBackgroundResource(outValue.resourceId);
            } else {
                handButton.setBackgroundResource(android.R.color.transparent);
            }
        }
        // The content description tells accessibility services whether hand mode is on.
        handButton.setContentDescription(getString(active ? R.string.cw_continuous_hand_on : R.string.cw_continuous_hand_off));
    }

    public final void adjustPreviewWidth(View root) {
        // The width depends on the canvas size, so it is skipped until the canvas is laid out.
        if (writingCanvas == null || previewContainer == null
                || writingCanvas.getWidth() <= 0
                || writingCanvas.getHeight() <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int containerHeight = previewContainer.getHeight();
        // For example, at density 2 with a container height of 0: height 360, minimum 128, root
        // width 1080 gives a cap of 1016, and an aspect ratio of 2.0 asks for 720, so the width is
        // 720. An aspect ratio of 4.0 would ask for 1440 and be capped at 1016.
        int previewHeight = containerHeight <= 0 ? Math.round(180.0f * density) : containerHeight;
        int minWidth = Math.round(64.0f * density);
        int rootWidth = root.getWidth();
        int availableWidth = rootWidth <= 0 ? getResources().getDisplayMetrics().widthPixels : rootWidth;
        // Follow the work's aspect ratio, limited to the available width.
        int width = Math.max(minWidth, Math.min(
                Math.max(minWidth, availableWidth - Math.round(density * 32.0f)),
                Math.round(writingCanvas.getPreviewWorkAspectRatio() * previewHeight)));
        ViewGroup.LayoutParams lp = previewContainer.getLayoutParams();
        // Layout params are reassigned only when the width changes, which avoids a needless layout
        // pass.
        if (lp.width != width) {
            lp.width = width;
            previewContainer.setLayoutParams(lp);
        }
    }
}
