/*
 * Window-insets listener that makes a view taller by the status bar and display cutout top inset.
 * It adds the same amount to the top padding and returns the insets unchanged.
 */
package lanrotia;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final int base;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public PaddingInsetsListener(int baseHeight, int left, int top, int right, int bottom) {
        this.base = baseHeight;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, WindowInsetsCompat insets) {
        // 129: status bars (1) and display cutout (128)
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.displayCutout());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = base + bars.top;
        // Example: base 56 and a top inset of 24 give height 80. The layout params are reset only
        // when that value differs, so repeated dispatches at the same inset cause no relayout.
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
        view.setPadding(left, top + bars.top, right, bottom);
        return insets;
    }
}
