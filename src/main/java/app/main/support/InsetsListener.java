/*
 * Attached to a strip view, it turns each insets dispatch into the view's height, so the strip
 * follows its bar as the insets change.
 */
package app.main.support;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Sizes a bar strip to its system bar: type 1 takes the status-bar inset, type 2 the
 * navigation-bar inset; gravity TOP uses the top edge, BOTTOM the bottom edge. The insets pass on
 * unchanged.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int type;
    public final int gravity;

    public InsetsListener(int type, int gravity) {
        this.type = type;
        this.gravity = gravity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Any type other than 1 falls to the navigation bars.
        int mask = type == 1 ? WindowInsetsCompat.Type.statusBars() : WindowInsetsCompat.Type.navigationBars();
        Insets bars = insets.getInsets(mask);
        // Only the vertical gravity bits count: BOTTOM | CENTER_HORIZONTAL still reads the bottom
        // inset, while 0 or TOP reads the top one.
        int height = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? bars.bottom : bars.top;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Params are set only on a change, since setLayoutParams asks for a new layout. A view
        // without params is left alone.
        if (lp != null && lp.height != height) {
            lp.height = height;
            v.setLayoutParams(lp);
        }
        return insets;
    }
}
