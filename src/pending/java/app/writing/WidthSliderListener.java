package app.writing;

import android.content.Context;
import android.widget.TextView;

import com.norrofen.continuouswriting.ContinuousWritingView;

import accessibility.AccessibilityHelper;
import app.brush.ContinuousWritingFragment;
import m1.y_2;
import toast.Logger2;

/**
 * Action 0 drives the practice screen and any other value the continuous-writing screen. The host
 * is cast to match, so a mismatched host throws ClassCastException.
 */
public final class WidthSliderListener {
    public final y_2 fragment;
    public final TextView valueView;
    public final int action;

    public WidthSliderListener(y_2 hostFragment, TextView textView, int i) {
        this.action = i;
        this.fragment = hostFragment;
        this.valueView = textView;
    }

    public final void applyWidth(float f) {
        switch (action) {
            case 0:
                WritingPracticeFragment fragment = (WritingPracticeFragment) this.fragment;
                // The slider reports a float, so it is rounded first, e.g. 12.6 becomes 13.
                fragment.strokeWidth = Math.round(f);
                Context applicationContext = fragment.Q().getApplicationContext();
                int i = fragment.strokeWidth;
                // Only the stored preference is clamped to 5..30. The field keeps the rounded
                // value, which the slider range already bounds.
                applicationContext.getSharedPreferences("practice_writing_settings", 0).edit().putInt("width", AccessibilityHelper.clamp(i, 5, 30)).apply();
                this.valueView.setText(Integer.toString(fragment.strokeWidth));
                StrokeView strokeView = fragment.canvasView;
                strokeView.strokeWidth = fragment.strokeWidth;
                // Rescales the canvas after its width changes.
                strokeView.updateScale();
                return;
            default:
                ContinuousWritingFragment fragment2 = (ContinuousWritingFragment) this.fragment;
                // This branch keeps the width only in the label, preference and canvas, not in a
                // fragment field.
                int rounded = Math.round(f);
                this.valueView.setText(Integer.toString(rounded));
                Context applicationContext2 = fragment2.Q().getApplicationContext();
                applicationContext2.getSharedPreferences("creation_writing_settings", 0).edit().putInt("width", Logger2.clamp(rounded, 5, 30)).apply();
                ContinuousWritingView continuousWritingView = fragment2.writingCanvas;
                // The canvas may be absent, but the preference is still written, so the width
                // applies later.
                if (continuousWritingView != null) {
                    continuousWritingView.setRawBrushWidth(rounded);
                    return;
                }
                return;
        }
    }
}
