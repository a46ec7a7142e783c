/*
 * Previews one page of a copybook, drawn by a PageRenderer in A4 point units and fitted to the
 * view, with a soft shadow behind it. setSpec and setPageIndex change what is shown and keep
 * pageIndex within PageRenderer.countPages for the current spec; setPageIndex also resets zoom and
 * pan. Touch events go to a ScaleGestureDetector, and once scale is above 1 a single-finger drag
 * pans the page within limits. onDraw reads scale, offsetX and offsetY on every redraw, and
 * invalidate is called after each change to them.
 */
package com.norrofen.copybook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.lookup.PageRenderer;

import app.brush.ZoomScaleListener;

import app.copybook.CopybookSettings;

public final class CopybookPreviewView extends View {
    /**
     * One renderer is reused for every onDraw; it draws the page for spec and pageIndex in page
     * coordinates.
     */
    public final PageRenderer pageCache = new PageRenderer(8);

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Spec shown until setSpec replaces it; getPageCount and the page clamps are derived from it.
     */
    public CopybookSettings spec =
            new CopybookSettings(
                    "永和九年，岁在癸丑。",
                    GridType.TIAN,
                    GridColor.RED,
                    GridColor.BLACK
            );

    /**
     * Zero-based page that onDraw passes to drawPage.
     */
    public int pageIndex;
    /**
     * User zoom on top of the fit-to-view scale: 1 means fitted, and above 1 allows panning and
     * keeps the parent from intercepting touches.
     */
    public float scale = 1f;

    /**
     * Pan of the page centre in view pixels, clamped in ACTION_MOVE to plus or minus size × (scale
     * − 1) / 2.
     */
    public float offsetX, offsetY;
    /**
     * Pointer position from the previous event; each move adds the difference from it to the
     * offsets.
     */
    public float lastX, lastY;

    public final ScaleGestureDetector scaleDetector;

    public CopybookPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        // Built in the constructor because it needs the context; onTouchEvent passes every event
        // to it.
        scaleDetector =
                new ScaleGestureDetector(
                        context,
                        new ZoomScaleListener(2, this));
    }

    public void setSpec(CopybookSettings newSpec) {
        spec = newSpec;
        // This only lowers the index: a spec with fewer pages pulls it to the new last page, while
        // a longer one keeps it, and zoom and pan are left as they are.
        pageIndex = Math.min(pageIndex, getPageCount() - 1);
        invalidate();
    }

    public void setPageIndex(int newPageIndex) {
        // Clamps to [0, count − 1]; with 10 pages, 12 becomes 9 and −3 becomes 0, and the new page
        // starts unzoomed and centred.
        pageIndex = Math.max(0, Math.min(newPageIndex, getPageCount() - 1));
        scale = 1f;
        offsetX = 0f;
        offsetY = 0f;
        invalidate();
    }

    public int getPageCount() {
        return PageRenderer.countPages(spec);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float pageMargin = dpToPx(16f);
        float topReserved = dpToPx(16f);

        // The width loses a 16 dp margin on each side and the height keeps 16 dp free below the
        // page.
        float maxWidth = getWidth() - pageMargin * 2f;
        float maxHeight = getHeight() - topReserved;

        // 页面按 595×842（A4，单位 pt）绘制
        float baseScale =
                Math.min(
                        maxWidth / 595f,
                        maxHeight / 842f);

        final float pageW = 595f * baseScale;
        final float pageH = 842f * baseScale;

        // Centred horizontally; with top at 0 the page touches the top edge, e.g. left = (1080 −
        // 984) / 2 = 48.
        float left = (getWidth() - pageW) * 0.5f;
        float top = 0f;

        // 阴影
        paint.setColor(Color.argb(34, 0, 0, 0));
        float shadowDx = dpToPx(4f);
        float shadowDy = dpToPx(6f);

        // Drawn before save and at fitted size, so the shadow stays put while the page zooms or
        // pans.
        canvas.drawRect(left + shadowDx, top + shadowDy, left + shadowDx + pageW, top + shadowDy + pageH, paint);

        int saveId = canvas.save();

        // The transforms apply in order: move to the page centre plus pan, scale by fit × zoom,
        // then shift back by half a page. This lets drawPage use (0,0)–(595,842) and keeps zoom
        // centred on the page middle.
        canvas.translate(left + pageW * 0.5f + offsetX, top + pageH * 0.5f + offsetY);
        float finalScale = baseScale * scale;
        canvas.scale(finalScale, finalScale);
        canvas.translate(-595f * 0.5f, -842f * 0.5f);
        pageCache.drawPage(
                canvas, spec, pageIndex);

        // Restores the matrix so anything drawn later uses view coordinates again.
        canvas.restoreToCount(saveId);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first, including those handled by the switch below.
        scaleDetector.onTouchEvent(event);

        // Multi-touch or a zoomed page stops the parent from taking the gesture; that hold is
        // released only on UP or CANCEL.
        boolean allowParentSwipe = event.getPointerCount() <= 1 && scale <= 1f;
        if (!allowParentSwipe) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true for DOWN is what keeps the later events coming to this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                // Panning happens only while zoomed and not in a pinch; the last position is still
                // updated, so the page does not jump when a pinch ends.
                if (!scaleDetector.isInProgress() && scale > 1f) {
                    offsetX += event.getX() - lastX;
                    offsetY += event.getY() - lastY;

                    // The limit is half the size added by zoom; a width of 1080 at scale 2 allows
                    // ±540.
                    float maxX = getWidth() * (scale - 1f) * 0.5f;
                    float maxY = getHeight() * (scale - 1f) * 0.5f;
                    offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
                    offsetY = Math.max(-maxY, Math.min(maxY, offsetY));

                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;

            case MotionEvent.ACTION_POINTER_UP: {
                // The finger that stays down becomes index 0 on the next move; start panning from it.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Every finished or cancelled gesture, drags included, is reported as a click.
                super.performClick();
                return true;
        }
        return true;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    private float dpToPx(float dp) {
        // Scales by screen density, e.g. 16 dp at density 2.75 gives 44 px.
        return dp * getResources().getDisplayMetrics().density;
    }
}
