/*
 * Logs a "set_width" analytics event once, when the user lifts a finger from a width slider. The
 * action value picks the host fragment: 0 reads the width already stored on
 * WritingPracticeFragment, and any other value reads the slider itself.
 */
package app.writing;

import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;

import app.brush.ContinuousWritingFragment;

public final class WidthChangeLogger implements Slider.OnSliderTouchListener {
    /**
     * Selects the host type in logWidth: 0 means WritingPracticeFragment, and any other value
     * means ContinuousWritingFragment.
     */
    public final int action;
    public final Fragment fragment;

    public WidthChangeLogger(int i, Fragment hostFragment) {
        this.action = i;
        this.fragment = hostFragment;
    }

    /** Nothing is logged when a drag starts; the width is logged once it ends. */
    @Override
    public void onStartTrackingTouch(Slider slider) {
        // The width is logged once, when the drag ends.
    }

    @Override
    public void onStopTrackingTouch(Slider slider) {
        logWidth(slider);
    }

    /**
     * Case 0 relies on WidthSliderListener having already copied the rounded value into
     * strokeWidth. Other cases round the slider value directly, so 17.5 is logged as "18".
     */
    public final void logWidth(Slider slider) {
        switch (action) {
            case 0:
                Slider valueSlider = slider;
                WritingPracticeFragment fragment = (WritingPracticeFragment) this.fragment;
                fragment.logEvent("set_width", "width", Integer.toString(fragment.strokeWidth));
                return;
            default:
                Slider valueSlider2 = slider;
                ContinuousWritingFragment continuousWritingFragment = (ContinuousWritingFragment) this.fragment;
                continuousWritingFragment.logEvent("set_width", "width", Integer.toString(Math.round(valueSlider2.getValue())));
                return;
        }
    }
}
