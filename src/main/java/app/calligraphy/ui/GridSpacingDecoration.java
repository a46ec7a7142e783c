/*
 * Sets the spacing around each RecyclerView child, computed by getItemOffsets from the child's
 * adapter position and the grid manager's span data. The rule used is chosen by kind at
 * construction.
 */
package app.calligraphy.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int kind;
    public final int spacing;

    public GridSpacingDecoration(int spacing, int kind) {
        super();
        this.kind = kind;
        this.spacing = spacing;
    }

    // kind 0: evenly spaced three-column grid; otherwise items spanning the whole row get vertical spacing only
    @Override  // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        switch(this.kind) {
            case 0:
                int position = recyclerView.getChildAdapterPosition(view);
                if(position == RecyclerView.NO_POSITION) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int column = 0;
                if(layoutManager instanceof GridLayoutManager) {
                    // The span index is requested for a fixed three spans, and it stays 0 when the
                    // manager is not a GridLayoutManager.
                    column = ((GridLayoutManager)layoutManager).getSpanSizeLookup().getSpanIndex(position, 3);
                }
                int space = this.spacing;
                // With spacing 30, column 0 gets left 0 and right 20, column 1 gets 10 and 10, and
                // column 2 gets 20 and 0. Each cell gives up 20, and every gap between columns
                // adds up to 30.
                rect.left = space * column / 3;
                rect.right = space - space * (column + 1) / 3;
                rect.bottom = space;
                // Only the first three positions, the first row, get a top offset, while every
                // item gets a bottom one, so rows are one spacing apart.
                if(position < 3) {
                    rect.top = space;
                }
                return;
            default:
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if(!(manager instanceof GridLayoutManager)) {
                    return;
                }
                GridLayoutManager gridLayoutManager = (GridLayoutManager)manager;
                int adapterPosition = recyclerView.getChildAdapterPosition(view);
                if(adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                int spanCount = gridLayoutManager.getSpanCount();
                int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(adapterPosition);
                int fullSpace = this.spacing;
                int halfSpace = fullSpace / 2;
                if(spanSize == spanCount) {
                    rect.set(0, fullSpace, 0, fullSpace);
                    return;
                }
                // Other items get half the spacing on each side, so neighbours end up about one
                // spacing apart. Integer division drops odd remainders, so 15 gives 7.
                rect.set(halfSpace, halfSpace, halfSpace, halfSpace);
                break;
        }
    }
}
