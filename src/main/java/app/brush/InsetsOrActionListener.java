package app.brush;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets listener of the continuous-writing page: owner is the fragment, payload the padded view
 * and index its base bottom padding.
 */
public final class InsetsOrActionListener implements OnApplyWindowInsetsListener {
    public final Object owner;
    public final Object payload;

    public final int index;

    public InsetsOrActionListener(int n, Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
        this.index = n;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        ContinuousWritingFragment continuousWritingFragment = (ContinuousWritingFragment) this.owner;
        View paddedView = (View) this.payload;
        // remember the bottom inset and pad the view by it on top of its base padding
        int bottomInset = continuousWritingFragment.initialTabIndex = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        // Adds the inset to the fixed base rather than to the current padding, so repeated inset
        // passes don't stack: base 16 plus inset 48 gives 64.
        paddedView.setPadding(paddedView.getPaddingLeft(), paddedView.getPaddingTop(), paddedView.getPaddingRight(), this.index + bottomInset);
        // Passes the insets on unchanged.
        return windowInsetsCompat;
    }

}
