/*
 * One listener type serves both pickers. Action 0 selects a color and any other action selects a
 * brush; each looks up its entry by index in the fragment's static tables. The choice is applied
 * to the canvas if one exists, highlighted among the buttons and logged. It is saved to the
 * "creation_writing_settings" preferences only when the index is in the free range or
 * canUseWritingFeatures() allows it.
 */
package app.brush;

import android.content.Context;
import android.view.View;

import toast.NumberUtils;

import com.google.android.material.button.MaterialButton;
import com.norrofen.continuouswriting.ContinuousWritingView;

public final class ColorBrushClickListener implements View.OnClickListener {
    public final int action;
    public final ContinuousWritingFragment fragment;

    /**
     * Position of the tapped button. The array lookups use it unclamped, while the value saved to
     * preferences is clamped to 0–5 for brushes or 0–11 for colors.
     */
    public final int index;

    /**
     * The whole button group, which is passed with the index to updateBrushSelection or
     * updateColorSelection.
     */
    public final MaterialButton[] buttons;

    public ColorBrushClickListener(final ContinuousWritingFragment fragment, final int n, final MaterialButton[] buttons, final int action) {
        this.action = action;
        this.fragment = fragment;
        this.index = n;
        this.buttons = buttons;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.action) {
            default: {
                final int brushStyle = ContinuousWritingFragment.brushStyles[this.index];
                final int clamped = NumberUtils.clamp(this.index, 0, 5);
                final ContinuousWritingFragment fragment = this.fragment;
                // Example: index 2 is below 3, so it is saved without asking the fragment; index 4
                // is saved only if canUseWritingFeatures() returns true. The brush is applied and
                // logged in both cases.
                if (clamped < 3 || fragment.canUseWritingFeatures()) {
                    final Context applicationContext = fragment.requireContext().getApplicationContext();
                    // apply() updates the in-memory preferences at once and writes them to disk in
                    // the background, so the click handler does not wait on storage.
                    applicationContext.getSharedPreferences("creation_writing_settings", Context.MODE_PRIVATE).edit().putInt("brush_index", NumberUtils.clamp(this.index, 0, 5)).apply();
                }
                final ContinuousWritingView writingCanvas = fragment.writingCanvas;
                if (writingCanvas != null) {
                    writingCanvas.setBrushStyle(brushStyle);
                }
                fragment.updateBrushSelection(this.index, this.buttons);
                fragment.logEvent("select_brush", "brush", ContinuousWritingFragment.brushKeys[this.index]);
                break;
            }
            case 0: {
                final int clamped2 = NumberUtils.clamp(this.index, 0, 11);
                final ContinuousWritingFragment fragment = this.fragment;
                // Colors 0–3 are saved without a check. Index 7, for example, is saved only when
                // canUseWritingFeatures() is true, but it is applied to the canvas and logged
                // either way.
                if (clamped2 < 4 || fragment.canUseWritingFeatures()) {
                    final Context applicationContext2 = fragment.requireContext().getApplicationContext();
                    applicationContext2.getSharedPreferences("creation_writing_settings", Context.MODE_PRIVATE).edit().putInt("color_index", NumberUtils.clamp(this.index, 0, 11)).apply();
                }
                final ContinuousWritingView writingCanvas = fragment.writingCanvas;
                if (writingCanvas != null) {
                    writingCanvas.setBrushColor(ContinuousWritingFragment.colorPalette[this.index]);
                }
                fragment.updateColorSelection(this.index, this.buttons);
                fragment.logEvent("select_color", "color", ContinuousWritingFragment.colorNames[this.index]);
                break;
            }
        }
    }
}
