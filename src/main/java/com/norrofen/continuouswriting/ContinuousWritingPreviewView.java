/*
 * Draws a scaled-down map of a ContinuousWritingView and lets a tap move that view's visible area.
 * It registers itself in the source's previewViews, so the source's updateState invalidates it.
 * onDraw fits the source's computeViewport rectangle into this view, paints the committed tiles
 * and any live stroke, and outlines the part the source currently shows. onTouchEvent repeats the
 * same fit so that a lifted finger maps back to a page point, which the source then centers.
 */
package com.norrofen.continuouswriting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.brush.WritingTouchLayout;

import java.util.ArrayList;

public class ContinuousWritingPreviewView extends View {

    /**
     * Assigning this field directly, without setSource, skips registration, so the source's
     * updateState will not invalidate this preview.
     */
    public ContinuousWritingView source;
    public boolean navigationEnabled = true;
    public boolean viewportIndicatorVisible = true;

    public ContinuousWritingPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Leaves the old source's list before joining the new one. The contains check keeps a repeated
     * call from adding this preview twice, and passing null just detaches it.
     */
    public void setSource(ContinuousWritingView source) {
        if (this.source != null) {
            this.source.previewViews.remove(this);
        }
        this.source = source;
        if (source != null && !source.previewViews.contains(this)) {
            source.previewViews.add(this);
        }
        invalidate();
    }

    public void setNavigationEnabled(boolean enabled) {
        navigationEnabled = enabled;
    }

    public void setViewportIndicatorVisible(boolean visible) {
        viewportIndicatorVisible = visible;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ContinuousWritingView source = this.source;
        // Without a source, or when the source has neither tiles nor a live stroke, nothing is
        // drawn and the view stays blank.
        if (source == null || !source.hasContent()) {
            return;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        boolean showViewport = viewportIndicatorVisible;

        float fitScale;
        float offsetX;
        float offsetY;
        RectF strokeMapRect;

        RectF contentRect = new RectF();
        if (source.computeViewport(contentRect)) {
            float inset = source.dpToPx(8f);
            // Fit the content rectangle inside an 8 dp inset on the tighter axis, then center the
            // slack. Example at density 1: a 300x200 view and a 12000x1800 content rectangle give
            // min(284/12000, 184/1800) ≈ 0.0237, so the width fills and offsetY = 8 + (184 - 42.6)
            // / 2 ≈ 78.7. Subtracting left and top times the scale moves the content origin to
            // that spot.
            fitScale = Math.min((viewWidth - 2f * inset) / contentRect.width(),
                    (viewHeight - 2f * inset) / contentRect.height());
            offsetX = inset + (viewWidth - 2f * inset - contentRect.width() * fitScale) / 2f
                    - contentRect.left * fitScale;
            offsetY = inset + (viewHeight - 2f * inset - contentRect.height() * fitScale) / 2f
                    - contentRect.top * fitScale;
            int saveCount = canvas.save();
            canvas.translate(offsetX, offsetY);
            canvas.scale(fitScale, fitScale);

            source.drawTiles(canvas);
            WritingTouchLayout strokeView = source.strokeView;
            // The live stroke is in view coordinates, so map it back into page coordinates
            if (strokeView.drawView.strokeDrawn && !(source.scale <= 0f)) {
                int cp = canvas.save();
                // A view pixel v becomes (v - offset) / scale, the inverse of the source's own
                // onDraw transform. The scale guard above keeps 1 / scale finite.
                canvas.translate(-source.offsetX / source.scale, -source.offsetY / source.scale);
                float invert = 1f / source.scale;
                canvas.scale(invert, invert);
                strokeView.draw(canvas);
                canvas.restoreToCount(cp);
            }
            canvas.restoreToCount(saveCount);

            if (showViewport) {
                // The source's visible window in page units, from the same inverse mapping, is
                // then reused as the output rectangle and moved into preview pixels with this
                // preview's own fit.
                strokeMapRect = new RectF(
                        -source.offsetX / source.scale,
                        -source.offsetY / source.scale,
                        (source.getWidth() - source.offsetX) / source.scale,
                        (source.getHeight() - source.offsetY) / source.scale);
                RectF viewportRect = strokeMapRect;
                viewportRect.set(
                        offsetX + viewportRect.left * fitScale,
                        offsetY + viewportRect.top * fitScale,
                        offsetX + viewportRect.right * fitScale,
                        offsetY + viewportRect.bottom * fitScale);
                float radius = source.dpToPx(4f);
                canvas.drawRoundRect(viewportRect, radius, radius, source.viewportPaint);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger navigates. Returning true for every action keeps the down and move
        // events coming, so the up arrives here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (navigationEnabled) {
                ContinuousWritingView source = this.source;
                if (source != null) {
                    float x = event.getX();
                    float y = event.getY();
                    int viewWidth = getWidth();
                    int viewHeight = getHeight();
                    RectF contentRect = new RectF();
                    if (source.computeViewport(contentRect)) {
                        float inset = source.dpToPx(8f);
                        // Must match the fit in onDraw exactly; otherwise the tapped pixel would
                        // map to a different page point than the one drawn under it.
                        float fitScale = Math.min((viewWidth - 2f * inset) / contentRect.width(),
                                (viewHeight - 2f * inset) / contentRect.height());
                        float offsetX = inset + (viewWidth - 2f * inset - contentRect.width() * fitScale) / 2f
                                - contentRect.left * fitScale;
                        float offsetY = inset + (viewHeight - 2f * inset - contentRect.height() * fitScale) / 2f
                                - contentRect.top * fitScale;
                        // Center the tapped page point at the default zoom level
                        source.scale = source.fitScale;
                        // (x - offsetX) / fitScale is the tapped page point; multiplying it by the
                        // source's scale and subtracting from half the source's width puts that
                        // point at the source's center. With a preview fit of 0.0237 and offsetX
                        // 8, x = 150 gives page x ≈ 5992; clampOffset may pull the result back
                        // near the strip's ends.
                        source.offsetX = source.getWidth() / 2f - (x - offsetX) / fitScale * source.scale;
                        source.offsetY = source.getHeight() / 2f - (y - offsetY) / fitScale * source.scale;
                        source.clampOffset();
                        source.invalidate();
                        source.updateState();
                    }
                }
            }
            // Runs on every up, even when navigation is off, so click listeners still see the tap.
            performClick();
        }
        return true;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }
}
