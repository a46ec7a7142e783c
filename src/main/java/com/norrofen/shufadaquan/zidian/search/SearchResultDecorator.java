/*
 * Adds an equal margin around every cell of a RecyclerView. The margin is given in dp and
 * converted to pixels for each cell.
 */
package com.norrofen.shufadaquan.zidian.search;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spaces the cells of the search result grid: the given number of dp on every side of each cell. */
public class SearchResultDecorator extends RecyclerView.ItemDecoration {
    private final int spaceDp;

    public SearchResultDecorator(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converts with the screen density and rounds: 4 dp at density 2.75 gives 11 px.
        // Neighbouring cells each add their own space, so the gap between two cells is twice this.
        int space = Math.round(spaceDp * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
