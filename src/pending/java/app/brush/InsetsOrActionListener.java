package app.brush;

import android.view.View;

import app.flow.FlowRunner;
import app.flowitems.FlowItem;
import app.insets.InsetsListener;
import app.insets.WindowInsetsHolder;
import app.tasks.Action;

/**
 * One class serves two roles, and the fields mean different things in each. As an Action, owner
 * holds a FlowRunner in d, payload is the FlowItem and index is the current step. As an insets
 * listener, owner is the fragment, payload the padded view and index its base bottom padding.
 */
public final class InsetsOrActionListener implements InsetsListener, Action {
    public final Object owner;
    public final Object payload;

    public final int index;

    public InsetsOrActionListener(int n, Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
        this.index = n;
    }

    @Override
    public Object call() {
        com.google.android.gms.internal.consent_sdk.d_2 holder = (com.google.android.gms.internal.consent_sdk.d_2) this.owner;
        FlowItem item = (FlowItem) this.payload;
        FlowRunner runner = (FlowRunner) holder.d;
        // Advances to the step after index.
        runner.advance(item, this.index + 1, false);
        return null;
    }

    @Override
    public WindowInsetsHolder onApplyInsets(View view, WindowInsetsHolder windowInsetsCompat) {
        ContinuousWritingFragment continuousWritingFragment = (ContinuousWritingFragment) this.owner;
        View paddedView = (View) this.payload;
        // remember the bottom inset and pad the view by it on top of its base padding
        int bottomInset = continuousWritingFragment.initialTabIndex = windowInsetsCompat.impl.getInsets(2).bottom;
        // Adds the inset to the fixed base rather than to the current padding, so repeated inset
        // passes don't stack: base 16 plus inset 48 gives 64.
        paddedView.setPadding(paddedView.getPaddingLeft(), paddedView.getPaddingTop(), paddedView.getPaddingRight(), this.index + bottomInset);
        // Passes the insets on unchanged.
        return windowInsetsCompat;
    }

}
