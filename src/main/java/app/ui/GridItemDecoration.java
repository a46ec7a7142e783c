/*
 * Computes per-item offsets for a RecyclerView grid of three spans, asking the owning fragment's
 * adapter which positions are ads. The fragment is cast by mode, to DictTabFragment for 0 and
 * LanrotiaFragment otherwise, so the fragment passed in must match the mode.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lanrotia.LanrotiaGridAdapter;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment;
import com.norrofen.shufadaquan.dict.DictTabFragment;

/**
 * Spaces a three-column grid so inner gaps equal spacing and the outer edges get none. Ad
 * positions get bottom spacing only. Mode 0 serves the dict tab grid, and any other mode serves
 * the lanrotia grid.
 */
public final class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels between neighbouring cells, also used below each item and above the first
     * three positions.
     */
    public final int spacing;
    public final int mode;
    public final BaseFragment fragment;

    public GridItemDecoration(BaseFragment frag, int spacingPx, int viewType) {
        super();
        this.mode = viewType;
        this.fragment = frag;
        this.spacing = spacingPx;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (this.mode) {
            case 0:
                int pos = parent.getChildAdapterPosition(view);
                // For a view with no adapter position, outRect is left untouched.
                if (pos == RecyclerView.NO_POSITION) return;
                DictAdapter adapter = ((DictTabFragment) this.fragment).resultAdapter;
                int space = this.spacing;

                // Ad rows get bottom spacing only; while the adapter is still null, every position
                // is spaced as an ordinary cell.
                if (adapter != null && adapter.isNativeAdPosition(pos)) {
                    outRect.bottom = space;
                    return;
                }

                int col = 0;
                RecyclerView.LayoutManager layoutMgr = parent.getLayoutManager();
                if (layoutMgr instanceof GridLayoutManager) {
                    // The span index is the column, 0 to 2; without a GridLayoutManager every item
                    // is treated as column 0.
                    col = ((GridLayoutManager) layoutMgr).getSpanSizeLookup().getSpanIndex(pos, 3);
                }

                // With space 30, column 0 gets left 0 and right 20, column 1 gets 10 and 10, and
                // column 2 gets 20 and 0, so each inner gap sums to 30 and the outer edges stay
                // flush.
                outRect.left = col * space / 3;
                outRect.right = space - ((col + 1) * space / 3);
                outRect.bottom = space;

                // Top spacing goes to adapter positions 0 to 2, which form the first row when
                // those are three plain cells.
                if (pos < 3) {
                    outRect.top = space;
                }
                break;

            default:
                int pos2 = parent.getChildAdapterPosition(view);
                // -1 is RecyclerView.NO_POSITION; the rest of this branch mirrors mode 0, using
                // LanrotiaGridAdapter.isAdPosition.
                if (pos2 == -1) return;
                LanrotiaGridAdapter adapter2 = ((LanrotiaFragment) this.fragment).adapter;
                int space2 = this.spacing;

                if (adapter2 != null && adapter2.isAdPosition(pos2)) {
                    outRect.bottom = space2;
                    return;
                }

                int col2 = 0;
                RecyclerView.LayoutManager layoutMgr2 = parent.getLayoutManager();
                if (layoutMgr2 instanceof GridLayoutManager) {
                    col2 = ((GridLayoutManager) layoutMgr2).getSpanSizeLookup().getSpanIndex(pos2, 3);
                }

                outRect.left = col2 * space2 / 3;
                outRect.right = space2 - ((col2 + 1) * space2 / 3);
                outRect.bottom = space2;

                if (pos2 < 3) {
                    outRect.top = space2;
                }
                break;
        }
    }
}
