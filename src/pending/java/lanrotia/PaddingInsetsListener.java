package lanrotia;

import android.view.View;
import android.view.ViewGroup;

import graphics.Insets;

import insets.InsetsListener;
import insets.WindowInsetsHolder;

/**
 * Grows the view's height by the top inset and pads its content down, so it clears the status bar
 * and cutout.
 */
public final class PaddingInsetsListener implements InsetsListener {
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
    public WindowInsetsHolder onApplyWindowInsets(final View view, WindowInsetsHolder insets) {
        // 129: status bars (1) and display cutout (128)
        Insets bars = insets.impl.getInsets(129);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Example: base 56 with a top inset of 24 gives a height of 80.
        int height = base + bars.top;
        // Layout params are set again only when the height changes, which avoids a relayout on
        // every insets pass.
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
        view.setPadding(left, top + bars.top, right, bottom);
        // The insets are passed on unchanged.
        return insets;
    }
}
