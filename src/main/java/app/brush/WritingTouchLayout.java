/*
 * Lets the brush layout handle the touch first, then mirrors the same event into the attached
 * ContinuousWritingView: the stroke bounds grow with each sampled point, the previews redraw on
 * moves, and the stroke is committed on UP or discarded on CANCEL. Without a drawHolder it acts as
 * a plain WritingBaseLayout.
 */
package app.brush;

import android.content.Context;
import android.view.MotionEvent;

import com.norrofen.continuouswriting.ContinuousWritingPreviewView;
import com.norrofen.continuouswriting.ContinuousWritingView;

import java.util.ArrayList;

public final class WritingTouchLayout extends WritingBaseLayout {

    public ContinuousWritingView drawHolder;

    public WritingTouchLayout(Context context) {
        super(context);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        if (drawHolder != null) {
            // drawHolder is the canvas whose stroke bounds follow this stroke.
            ContinuousWritingView cht = drawHolder;
            int motionEventAction = ev.getActionMasked();
            if (motionEventAction == MotionEvent.ACTION_DOWN) {
                cht.expandStrokeBounds(ev.getX(), ev.getY());
                cht.updateState();
            } else if (motionEventAction == MotionEvent.ACTION_MOVE
                    || motionEventAction == MotionEvent.ACTION_UP) {
                // A MOVE event batches historical samples; folding each one into the bounds keeps
                // points from a fast stroke from falling outside the box.
                for (int i = 0; i < ev.getHistorySize(); i++) {
                    cht.expandStrokeBounds(ev.getHistoricalX(i), ev.getHistoricalY(i));
                }
                cht.expandStrokeBounds(ev.getX(), ev.getY());
                ArrayList previews = cht.previewViews;
                int size = previews.size();
                for (int i = 0; i < size; i++) {
                    ((ContinuousWritingPreviewView) previews.get(i)).invalidate();
                }
            }
            if (motionEventAction == MotionEvent.ACTION_UP || motionEventAction == MotionEvent.ACTION_CANCEL) {
                if (motionEventAction == MotionEvent.ACTION_UP) {
                    cht.commitStroke();
                } else {
                    // Cancel drops the drawn stroke and its bounds instead of committing, then
                    // refreshes state so nothing of the canceled stroke is kept.
                    cht.strokeView.clearDrawing();
                    cht.strokeBounds.setEmpty();
                    cht.hasStrokeBounds = false;
                    cht.updateState();
                }
            }
        }
        return result;
    }
}
