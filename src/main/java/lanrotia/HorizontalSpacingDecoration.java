/*
 * RecyclerView decoration that adds a fixed 10-pixel gap to the left and right of every item and
 * leaves top and bottom untouched.
 */
package lanrotia;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 10;
        outRect.right = 10;
    }
}
