/*
 * Handles the buttons of the clear-confirmation dialog. Action 0 only logs the cancel. Any other
 * action logs the clear and wipes the fragment's writing canvas: it clears the strokes and both
 * sets of bounds, frees and drops the tile bitmaps, and, if the canvas has been laid out, moves
 * the view back to its start offset before redrawing.
 */
package app.brush;

import android.content.DialogInterface;

import com.norrofen.continuouswriting.ContinuousWritingView;

import java.util.ArrayList;

public final class ClearDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 means the cancel button and any other value runs the clear; SaveOrClearClickListener
     * passes 0 for the negative button and 1 for the positive one.
     */
    public final int action;
    public final ContinuousWritingFragment fragment;

    public ClearDialogClickListener(final ContinuousWritingFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.action) {
            case 0: {
                final ContinuousWritingFragment fragment = this.fragment;
                fragment.logEvent("cancel_clear", null, null);
                break;
            }
            default: {
                this.fragment.logEvent("clear", null, null);
                final ContinuousWritingView canvas = this.fragment.writingCanvas;
                // With no canvas, nothing is wiped, but the clear event has already been logged.
                if (canvas != null) {
                    canvas.strokeView.clearDrawing();
                    canvas.strokeBounds.setEmpty();
                    int i = 0;
                    canvas.hasStrokeBounds = false;
                    final ArrayList pages = canvas.tiles;
                    final int size = pages.size();
                    // free every tile bitmap before dropping the tiles
                    while (i < size) {
                        // The list is raw, so each element is cast to BitmapRegion as it is read;
                        // any other element type would throw ClassCastException here.
                        final Object page = pages.get(i);
                        i++;
                        ((BitmapRegion) page).bitmap.recycle();
                    }
                    // The list is emptied only after every bitmap is recycled, so no tile holding
                    // a recycled bitmap stays in the list to be drawn again.
                    pages.clear();
                    canvas.contentBounds.setEmpty();
                    // The view goes back to the start (right end, top) only once the canvas has a
                    // width. Before that, only the bounds and state are cleared.
                    if (canvas.getWidth() > 0) {
                        canvas.offsetX = canvas.minOffsetX();
                        // The top margin is 12dp converted to pixels.
                        canvas.offsetY = canvas.dpToPx(12.0F);
                        canvas.clampOffset();
                        canvas.invalidate();
                        canvas.updateState();
                    }
                    canvas.invalidate();
                    canvas.updateState();
                    break;
                }
                break;
            }
        }
    }
}
