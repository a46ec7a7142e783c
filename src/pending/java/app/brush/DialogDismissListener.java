package app.brush;

import android.content.DialogInterface;
import android.view.View;

import app.insets.InsetsRequester;
import app.insets.ViewRegistry;
import app.util.ImmersiveMode;

import com.vungle.ads.internal.presenter.w_2;

import java.util.WeakHashMap;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int action;

    public DialogDismissListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Action 0 handles the writing sheet. Other values hand the dialog to the target.
        switch (this.action) {
            default: {
                w_2.a((w_2)this.target, dialogInterface);
                break;
            }
            case 0: {
                final ContinuousWritingFragment fragment = (ContinuousWritingFragment)this.target;
                // Dismissal can arrive after the fragment is detached, and the calls below need it
                // attached.
                if (!fragment.isAdded()) {
                    break;
                }
                ImmersiveMode.apply(fragment, true);
                final View rootView = fragment.rootView;
                if (rootView != null) {
                    final WeakHashMap registry = ViewRegistry.views;
                    // Requests a new insets pass so the bottom padding is recomputed after the
                    // sheet closes.
                    InsetsRequester.requestApplyInsets(rootView);
                    break;
                }
                break;
            }
        }
    }
}
