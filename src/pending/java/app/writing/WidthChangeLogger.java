package app.writing;

import m1.y_2;
import app.brush.ContinuousWritingFragment;

/**
 * Logs a "set_width" event with the width as text. Action 0 selects the practice screen, any other
 * value the continuous-writing screen.
 */
public final class WidthChangeLogger {
    public final int action;
    public final y_2 fragment;

    public WidthChangeLogger(int i, y_2 hostFragment) {
        this.action = i;
        this.fragment = hostFragment;
    }

    public final void logWidth(com.google.android.material.slider.a_2 slider) {
        switch (action) {
            case 0:
                f8.g_2 valueSlider = (f8.g_2) slider;
                WritingPracticeFragment fragment = (WritingPracticeFragment) this.fragment;
                // Logs the field that WidthSliderListener already rounded, not the raw slider
                // value.
                fragment.logEvent("set_width", "width", Integer.toString(fragment.strokeWidth));
                return;
            default:
                f8.g_2 valueSlider2 = (f8.g_2) slider;
                ContinuousWritingFragment continuousWritingFragment = (ContinuousWritingFragment) this.fragment;
                // Reads the slider directly and rounds it, e.g. 17.4 logs as "17".
                continuousWritingFragment.logEvent("set_width", "width", Integer.toString(Math.round(valueSlider2.getValue())));
                return;
        }
    }
}
