/*
 * When a dialog closes, action 0 sets the writing fragment's screen back to active and asks its
 * root view to apply the window insets again. Any other action does nothing.
 */
package app.brush;

import android.content.DialogInterface;
import android.view.View;

import androidx.core.view.ViewCompat;

import toast.ThemeColorResolver;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Stored as Object and cast according to the action; action 0 needs a
     * ContinuousWritingFragment here.
     */
    public final Object target;
    public final int action;

    public DialogDismissListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Action 0 handles the writing sheet.
        switch (this.action) {
            case 0: {
                final ContinuousWritingFragment fragment = (ContinuousWritingFragment)this.target;
                // A fragment that is no longer added is left alone, so neither the screen state
                // nor its view is touched after it has been detached.
                if (!fragment.isAdded()) {
                    break;
                }
                ThemeColorResolver.setScreenActive(fragment, true);
                final View rootView = fragment.getView();
                if (rootView != null) {
                    ViewCompat.requestApplyInsets(rootView);
                    break;
                }
                break;
            }
        }
    }
}
