/*
 * onCreateView builds the generator screen from the layout plus grid tiles and colour buttons made
 * in code. It restores the practice text, grid type and colours from the copybook_generator
 * preferences. Every choice goes through a select method, which sets the field, saves its index,
 * redraws the selection and calls refreshPreview to hand fresh settings to the preview view.
 * Export, share and print each take a CopybookSettings snapshot from currentSettings, and export
 * and share write the PDF on their own threads. onDestroyView nulls every view field.
 */
package app.copybook;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import toast.NumberUtils;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.norrofen.copybook.CopybookPreviewView;
import com.norrofen.copybook.GridColor;
import com.norrofen.copybook.GridType;
import com.norrofen.shufazidian.R;

import app.analytics.AnalyticsLogger;
import app.dispatch.BackgroundTask;
import database.DispatchRunnable;

/**
 * Worksheet (copybook) generator, Home 5: the practice text, a grid type and the grid and
 * character colours give an A4 page preview, which can be exported as a PDF through the system file
 * picker, shared as a PDF or printed. The choices are kept in the "copybook_generator" preferences.
 */
public class CopybookGeneratorFragment extends Fragment {
    /**
     * gridLabelIds must hold one label per GridType constant, in the same order, because
     * onCreateView indexes both arrays with the same i. colorLabelIds pairs with gridColors in the
     * same way.
     */
    public static final GridType[] gridTypes = GridType.values();
    public static final int[] gridLabelIds = new int[]{
            R.string.copybook_grid_square,
            R.string.copybook_grid_tian,
            R.string.copybook_grid_mi,
            R.string.copybook_grid_mi_hui,
            R.string.copybook_grid_hui
    };
    public static final GridColor[] gridColors = GridColor.values();
    public static final int[] colorLabelIds = new int[]{
            R.string.copybook_color_red,
            R.string.copybook_color_green,
            R.string.copybook_color_black
    };

    /** Background work posts its results here. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String practiceText = "";
    public GridType gridType = GridType.TIAN;
    public GridColor primaryColor = GridColor.RED;
    public GridColor secondaryColor = GridColor.BLACK;
    public EditText textInput;
    public CopybookPreviewView previewView;
    public TextView pageLabel;
    public CopybookGridView[] gridViews;
    public MaterialButton[] primaryButtons;
    public MaterialButton[] secondaryButtons;
    /**
     * Registered as a field initializer, so it exists from construction onward, before the
     * fragment is created, as AndroidX requires. The picked Uri, or null on cancel, goes to
     * onExportTarget.
     */
    public final ActivityResultLauncher exportLauncher = registerForActivityResult(
            new ActivityResultContracts.CreateDocument("application/pdf"), this::onExportTarget);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.copybook_fragment_generator, container, false);
        textInput = root.findViewById(R.id.copybook_text_input);
        previewView = root.findViewById(R.id.copybook_preview);
        pageLabel = root.findViewById(R.id.copybook_page_label);

        SharedPreferences prefs = requireContext().getSharedPreferences("copybook_generator", Context.MODE_PRIVATE);
        // The preview's sample text is the default practice text.
        practiceText = prefs.getString("practice_text", previewView.spec.name);
        // Each saved index passes through NumberUtils.clamp with 0 and the last index of its array
        // before it selects an enum constant. With nothing saved, the TIAN, RED and BLACK ordinals
        // are used.
        gridType = gridTypes[NumberUtils.clamp(prefs.getInt("grid_type", GridType.TIAN.ordinal()), 0, gridTypes.length - 1)];
        primaryColor = gridColors[NumberUtils.clamp(prefs.getInt("primary_color", GridColor.RED.ordinal()), 0, gridColors.length - 1)];
        secondaryColor = gridColors[NumberUtils.clamp(prefs.getInt("secondary_color", GridColor.BLACK.ordinal()), 0, gridColors.length - 1)];
        // The text is set before the listener is added, so restoring it does not trigger the
        // listener.
        textInput.setText(practiceText);
        // Edits go through a TextChangeListener that wraps a DispatchRunnable of kind 21, holding
        // this fragment and the input.
        textInput.addTextChangedListener(new TextChangeListener(new DispatchRunnable(21, this, textInput), 0));

        LinearLayout gridRow = root.findViewById(R.id.copybook_grid_types);
        gridViews = new CopybookGridView[gridTypes.length];
        // Builds one tile per grid type: a CopybookGridView 64dp tall showing that grid, above its
        // label. Clicking the tile sends action 6 with index i.
        for (int i = 0; i < gridTypes.length; i++) {
            LinearLayout cell = new LinearLayout(requireContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            CopybookGridView gridView = new CopybookGridView(requireContext());
            gridView.setGridType(gridTypes[i]);
            gridView.setContentDescription(getString(gridLabelIds[i]));
            gridView.setOnClickListener(new CopybookClickListener(this, 6, i));
            cell.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(64)));
            TextView label = new TextView(requireContext());
            label.setText(gridLabelIds[i]);
            label.setTextSize(12.0f);
            label.setGravity(android.view.Gravity.CENTER);
            cell.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            gridViews[i] = gridView;
            // Width 0 with weight 1 splits the row equally among the tiles.
            gridRow.addView(cell, new LinearLayout.LayoutParams(0, -2, 1f));
        }
        // Grid-colour buttons send action 7 and character-colour buttons send action 8, with one
        // button per GridColor.
        primaryButtons = addColorButtons(root.findViewById(R.id.copybook_primary_colors), 7);
        secondaryButtons = addColorButtons(root.findViewById(R.id.copybook_secondary_colors), 8);

        root.findViewById(R.id.copybook_btn_back).setOnClickListener(new CopybookClickListener(this, 0, 0));
        root.findViewById(R.id.copybook_btn_prev).setOnClickListener(new CopybookClickListener(this, 1, 0));
        root.findViewById(R.id.copybook_btn_next).setOnClickListener(new CopybookClickListener(this, 2, 0));
        root.findViewById(R.id.copybook_btn_export).setOnClickListener(new CopybookClickListener(this, 3, 0));
        root.findViewById(R.id.copybook_btn_share).setOnClickListener(new CopybookClickListener(this, 4, 0));
        root.findViewById(R.id.copybook_btn_print).setOnClickListener(new CopybookClickListener(this, 5, 0));
        // updateSelection reads the tile and button arrays built above, so it must come after
        // them.
        updateSelection();
        refreshPreview();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(requireActivity(), "worksheet_generator", null);
    }

    @Override
    public void onDestroyView() {
        // Dropping the views lets them be collected while the fragment stays on the back stack;
        // refreshPreview checks previewView for this case.
        textInput = null;
        previewView = null;
        pageLabel = null;
        gridViews = null;
        primaryButtons = null;
        secondaryButtons = null;
        super.onDestroyView();
    }

    public final int dp(int value) {
        // Converts dp to pixels with the screen density, rounded. At xhdpi, density 2.0, dp(64) is
        // 128 and dp(2) is 4.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** One outlined button per grid colour, its text in that colour. */
    public final MaterialButton[] addColorButtons(LinearLayout row, int action) {
        MaterialButton[] buttons = new MaterialButton[gridColors.length];
        for (int i = 0; i < gridColors.length; i++) {
            MaterialButton button = new MaterialButton(requireContext(), null, R.attr.materialButtonOutlinedStyle);
            button.setText(colorLabelIds[i]);
            // The label is drawn in the colour's own argb, so each button shows the colour it
            // sets.
            button.setTextColor(gridColors[i].argb);
            button.setOnClickListener(new CopybookClickListener(this, action, i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1f);
            params.setMargins(dp(4), 0, dp(4), 0);
            row.addView(button, params);
            buttons[i] = button;
        }
        return buttons;
    }

    public final CopybookSettings currentSettings() {
        return new CopybookSettings(practiceText, gridType, primaryColor, secondaryColor);
    }

    /** Shows the current choices and keeps the page index inside the new page count. */
    public final void refreshPreview() {
        if (previewView == null) {
            return;
        }
        // The label is updated after setSpec, so it reads the page count for the new settings.
        previewView.setSpec(currentSettings());
        updatePageLabel();
    }

    public final void showPage(int index) {
        previewView.setPageIndex(index);
        updatePageLabel();
    }

    public final void updatePageLabel() {
        // Shown 1-based: pageIndex 0 with 3 pages passes 1 and 3 to the indicator string.
        pageLabel.setText(getString(R.string.copybook_page_indicator, previewView.pageIndex + 1, previewView.getPageCount()));
    }

    /**
     * All three select methods follow one pattern: field, then index saved under its own key, then
     * selection outlines, then preview. index must be a valid position in its array; the listener
     * for each entry supplies it.
     */
    public final void selectGridType(int index) {
        gridType = gridTypes[index];
        // The index is saved rather than a name, and onCreateView reads it back as an ordinal of
        // GridType.values().
        requireContext().getSharedPreferences("copybook_generator", Context.MODE_PRIVATE).edit().putInt("grid_type", index).apply();
        updateSelection();
        refreshPreview();
    }

    public final void selectPrimaryColor(int index) {
        primaryColor = gridColors[index];
        requireContext().getSharedPreferences("copybook_generator", Context.MODE_PRIVATE).edit().putInt("primary_color", index).apply();
        updateSelection();
        refreshPreview();
    }

    public final void selectSecondaryColor(int index) {
        secondaryColor = gridColors[index];
        requireContext().getSharedPreferences("copybook_generator", Context.MODE_PRIVATE).edit().putInt("secondary_color", index).apply();
        updateSelection();
        refreshPreview();
    }

    /** The chosen grid tile is selected; the chosen colour buttons get a 2dp outline in their colour. */
    public final void updateSelection() {
        for (int i = 0; i < gridViews.length; i++) {
            gridViews[i].setSelected(gridTypes[i] == gridType);
        }
        for (int i = 0; i < gridColors.length; i++) {
            // The chosen colour's button gets a stroke of dp(2) in that colour; the others get
            // dp(1) in the shared unselected colour.
            primaryButtons[i].setStrokeWidth(gridColors[i] == primaryColor ? dp(2) : dp(1));
            primaryButtons[i].setStrokeColor(ColorStateList.valueOf(gridColors[i] == primaryColor ? gridColors[i].argb : 0xffcac4d0));
            secondaryButtons[i].setStrokeWidth(gridColors[i] == secondaryColor ? dp(2) : dp(1));
            secondaryButtons[i].setStrokeColor(ColorStateList.valueOf(gridColors[i] == secondaryColor ? gridColors[i].argb : 0xffcac4d0));
        }
    }

    /** Asks the system file picker where to write the PDF. */
    public final void exportPdf() {
        trackShareEvent("export", "attempt");
        exportLauncher.launch(getString(R.string.copybook_default_file_name) + ".pdf");
    }

    /** Writes the PDF to the picked document on a background thread; no document is a cancel. */
    public final void onExportTarget(Object result) {
        Uri uri = (Uri) result;
        if (uri == null) {
            trackShareEvent("export", "cancelled");
            return;
        }
        // The application context goes to the worker, so the thread does not hold the activity.
        // The settings are captured now, so later edits do not change this export.
        Context context = requireContext().getApplicationContext();
        new Thread(new BackgroundTask(this, context, uri, currentSettings(), 3), "copybook-export").start();
    }

    /** Writes the PDF to the cache on a background thread, then offers it to other apps. */
    public final void sharePdf() {
        trackShareEvent("share", "attempt");
        // Like export, this passes the application context and a settings snapshot, here to a
        // DispatchRunnable of kind 13 on the copybook-share thread.
        new Thread(new af.DispatchRunnable(13, this, requireContext().getApplicationContext(), currentSettings()),
                "copybook-share").start();
    }

    /** Posted by the share worker when the PDF could not be written. */
    public final void onShareFailed() {
        Context context = getContext();
        // The toast appears only while attached. The failure still goes to trackShareEvent, which
        // itself does nothing once detached.
        if (context != null) {
            Toast.makeText(context, R.string.copybook_share_failed, Toast.LENGTH_SHORT).show();
        }
        trackShareEvent("share", "failed");
    }

    public final void printPdf() {
        PrintManager printManager = (PrintManager) requireContext().getSystemService(Context.PRINT_SERVICE);
        // The job is named after the default file name. "started" is logged as soon as print()
        // returns, not when printing ends.
        printManager.print(getString(R.string.copybook_default_file_name),
                new CopybookPrintAdapter(requireContext(), currentSettings()), null);
        trackShareEvent("print", "started");
    }

    /** Logs worksheet_{action}_{result}, e.g. worksheet_share_started, while attached. */
    public final void trackShareEvent(String action, String result) {
        Context context = getContext();
        // Returns without logging once detached, so a late call from the share worker does nothing
        // here.
        if (context == null) {
            return;
        }
        Bundle params = new Bundle();
        // Every event carries feature_id worksheet_generator, the same id that onResume uses as
        // the screen name.
        params.putString("feature_id", "worksheet_generator");
        AnalyticsLogger.logEvent(context, "worksheet_" + action + "_" + result, params);
    }
}
