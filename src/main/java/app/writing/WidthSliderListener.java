/*
 * Applies every width slider change immediately. It rounds the value, shows it in the label, saves
 * it to a per-screen preferences file and hands it to that screen's drawing canvas. Action 0
 * targets WritingPracticeFragment, which also keeps the width in its strokeWidth field for
 * WidthChangeLogger to log later; any other value targets ContinuousWritingFragment.
 */
package app.writing;

import android.content.Context;
import android.widget.TextView;

import com.norrofen.continuouswriting.ContinuousWritingView;

import toast.NumberUtils;
import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;

import app.brush.ContinuousWritingFragment;

public final class WidthSliderListener implements Slider.OnChangeListener {
    public final Fragment fragment;
    public final TextView valueView;
    /**
     * Selects the host type and preference file in applyWidth: 0 means practice, and any other
     * value means continuous writing.
     */
    public final int action;

    public WidthSliderListener(Fragment hostFragment, TextView textView, int i) {
        this.action = i;
        this.fragment = hostFragment;
        this.valueView = textView;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        applyWidth(value);
    }

    public final void applyWidth(float f) {
        switch (action) {
            case 0:
                WritingPracticeFragment fragment = (WritingPracticeFragment) this.fragment;
                // Math.round turns the slider float into an int, so 12.6 becomes 13. The fragment
                // field holds this value before it is saved or displayed.
                fragment.strokeWidth = Math.round(f);
                Context applicationContext = fragment.requireContext().getApplicationContext();
                int i = fragment.strokeWidth;
                // The stored value goes through NumberUtils.clamp with bounds 5 and 30, matching
                // the slider range set up by WritingToolbarListener. apply() writes the value
                // asynchronously.
                applicationContext.getSharedPreferences("practice_writing_settings", Context.MODE_PRIVATE).edit().putInt("width", NumberUtils.clamp(i, 5, 30)).apply();
                this.valueView.setText(Integer.toString(fragment.strokeWidth));
                StrokeView strokeView = fragment.canvasView;
                // The canvas width is assigned before updateScale so that the rescale uses the new
                // width.
                strokeView.strokeWidth = fragment.strokeWidth;
                strokeView.updateScale();
                return;
            default:
                ContinuousWritingFragment fragment2 = (ContinuousWritingFragment) this.fragment;
                int rounded = Math.round(f);
                this.valueView.setText(Integer.toString(rounded));
                Context applicationContext2 = fragment2.requireContext().getApplicationContext();
                // Continuous writing keeps its width in a separate preferences file under the same
                // "width" key, so the two screens do not share a setting.
                applicationContext2.getSharedPreferences("creation_writing_settings", Context.MODE_PRIVATE).edit().putInt("width", NumberUtils.clamp(rounded, 5, 30)).apply();
                ContinuousWritingView continuousWritingView = fragment2.writingCanvas;
                // The label and the stored setting are updated even when the canvas is null; only
                // the brush update is skipped.
                if (continuousWritingView != null) {
                    continuousWritingView.setRawBrushWidth(rounded);
                    return;
                }
                return;
        }
    }
}
