/*
 * The kind fixed at construction selects the action, and the view is held until run.
 */
package app.main.support;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;

/**
 * An action posted to a view: kind 0 asks for the window insets again, kind 1 shows the soft
 * keyboard for the view.
 */
public final class ViewActionRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewActionRunnable(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        // Any kind other than 1 falls through to the insets request.
        if (kind == 1) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without an input method service nothing happens. Flags 0 asks for the keyboard
            // without forcing it.
            if (imm != null) imm.showSoftInput(view, 0);
        } else {
            ViewCompat.requestApplyInsets(view);
        }
    }
}
