/*
 * Sets a grid item's layout height from its current width and the image ratio, so tall and wide
 * images get bounded cell heights. Kind 0 uses DictAdapter and any other kind uses
 * LanrotiaGridAdapter. Both branches run the same steps and convert dp through the host's dpToPx.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lanrotia.LanrotiaGridAdapter;

// Sizes the item to the image's aspect ratio within bounds, or to a default height.
public final class ItemHeightRunnable implements Runnable {
    /**
     * Width divided by height; zero or less selects the default height.
     */
    public final float ratio;
    public final RecyclerView.Adapter host;
    public final View view;
    public final int kind;

    public ItemHeightRunnable(RecyclerView.Adapter host, View view, float ratio, int kind) {
        this.kind = kind;
        this.host = host;
        this.view = view;
        this.ratio = ratio;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DictAdapter adapter = (DictAdapter) this.host;
                View view = this.view;
                // A view not yet laid out has width 0, which also selects the default height.
                int w = view.getWidth();
                int desiredH;
                if (w > 0) {
                    float f = this.ratio;
                    // A NaN ratio passes this test, Math.round of NaN gives 0, and the height
                    // clamps to the minimum.
                    if (!(f <= 0)) {
                        // Example: width 600 px and ratio 1.5 give 400 px, then clamped to
                        // dpToPx(160)..dpToPx(260); at density 2 that is 320..520, so 400 stays.
                        int h = Math.round(w / f);
                        int minH = adapter.dpToPx(160);
                        int maxH = adapter.dpToPx(260);
                        desiredH = Math.max(minH, Math.min(h, maxH));
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        int currentH = lp.height;
                        // Skips setLayoutParams when the height is already right, avoiding a
                        // needless layout pass.
                        if (currentH == desiredH) return;
                        lp.height = desiredH;
                        view.setLayoutParams(lp);
                        return;
                    }
                }
                // The 210 dp default lies inside the 160 to 260 dp clamp range.
                desiredH = adapter.dpToPx(210);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int h = lp.height;
                if (h == desiredH) return;
                lp.height = desiredH;
                view.setLayoutParams(lp);
                return;
            }
            default: {
                LanrotiaGridAdapter adapter = (LanrotiaGridAdapter) this.host;
                View view = this.view;
                int w = view.getWidth();
                int desiredH;
                if (w > 0) {
                    float f = this.ratio;
                    if (!(f <= 0)) {
                        // Same computation and clamp as kind 0, using the Lanrotia adapter's
                        // dpToPx.
                        int h = Math.round(w / f);
                        int minH = adapter.dpToPx(160);
                        int maxH = adapter.dpToPx(260);
                        desiredH = Math.max(minH, Math.min(h, maxH));
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        int currentH = lp.height;
                        if (currentH == desiredH) return;
                        lp.height = desiredH;
                        view.setLayoutParams(lp);
                        return;
                    }
                }
                desiredH = adapter.dpToPx(210);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int h = lp.height;
                if (h == desiredH) return;
                lp.height = desiredH;
                view.setLayoutParams(lp);
                return;
            }
        }
    }
}
