/*
 * Holds a handwriting surface laid out as a strip of 10 by 8 pages, each 1200 by 1800 page units,
 * that can be panned and drawn on. A WritingTouchLayout child draws the live stroke in view
 * pixels. commitStroke copies that stroke into a BitmapRegion tile placed in page units and grows
 * contentBounds, and drawTiles paints every tile through the scale and offset transform. Touch
 * handling either lets strokes reach the child or intercepts them for panning, while clampOffset
 * keeps the strip within its margins. updateState redraws registered previews and reports scroll
 * percentages.
 */
package com.norrofen.continuouswriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import app.brush.BitmapRegion;
import brush.WritingStateListener;
import app.brush.WritingTouchLayout;
import app.brush.ZoomScaleListener;

import com.norrofen.shufazidian.R;

import java.util.ArrayList;


public class ContinuousWritingView extends FrameLayout {

    /**
     * Page unit dimensions. Together with TILE_COLUMNS and TILE_ROWS the whole strip spans 12000
     * by 14400 units, the limit used by clipping, clamping, export and preview.
     */
    private static final float PAGE_WIDTH = 1200f;
    private static final float PAGE_HEIGHT = 1800f;
    private static final int TILE_COLUMNS = 10;
    private static final int TILE_ROWS = 8;
    private static final float PAGE_MARGIN_TOP = 12f;
    private static final float PAGE_MARGIN_HORIZONTAL = 12f;
    /**
     * Page units of blank border that renderBitmap and computeViewport add around the written
     * content.
     */
    private static final float RENDER_PADDING = 52f;
    /**
     * Longest side in pixels of an exported bitmap; larger areas are scaled down to fit it.
     */
    private static final int MAX_EXPORT_DIMENSION = 4096;

    public float touchX, touchY;
    /**
     * View pixels per page unit. fitScale is the value at which one page width fills the view
     * minus the side margins, and scale is reset to it on every size change.
     */
    public float scale = 1f, fitScale = 1f;
    /**
     * View pixel position of the page origin; negative values mean the strip is scrolled left or
     * up.
     */
    public float offsetX, offsetY;
    public float brushWidth = 15f;
    public boolean panning;
    public boolean initialized;
    public boolean hasStrokeBounds;
    public boolean handMode;

    public final WritingTouchLayout strokeView;
    public final ScaleGestureDetector scaleDetector;
    public final ArrayList<BitmapRegion> tiles = new ArrayList<>();
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    public final Paint viewportPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Union of every committed tile's page rectangle; it stays empty until the first commit.
     */
    public final RectF contentBounds = new RectF();
    /**
     * Bounds of the live stroke in view pixels, grown by expandStrokeBounds and read and reset by
     * commitStroke.
     */
    public final RectF strokeBounds = new RectF();
    public final ArrayList<com.norrofen.continuouswriting.ContinuousWritingPreviewView> previewViews = new ArrayList<>();
    public WritingStateListener stateListener;

    public ContinuousWritingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);
        setClipChildren(true);

        strokeView = new WritingTouchLayout(context);
        strokeView.drawHolder = this;
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(0, this));
        addView(strokeView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setContentDescription(context.getString(R.string.cw_continuous_writing_hint));
        viewportPaint.setColor(context.getColor(R.color.cw_continuous_preview_viewport_color));
        viewportPaint.setStyle(Paint.Style.STROKE);
        viewportPaint.setStrokeWidth(dpToPx(1f));
    }

    public void setHandMode(boolean enabled) {
        // Turning hand mode on first bakes any live stroke into a tile, so the stroke moves with
        // the page.
        if (enabled && !handMode) {
            commitStroke();
        }
        handMode = enabled;
        panning = false;
        updateState();
    }

    public void setBrushColor(int color) {
        strokeView.setBrushColor(color);
    }

    public void setBrushStyle(int style) {
        strokeView.setBrushStyle(style);
        strokeView.setRawStrokeWidth(brushWidth);
    }

    public void setStrokeStyle(int style) {
        strokeView.getBrushStyle();
        strokeView.setStrokeWidth(style);
        // Preset widths: style 0 gives 12, 2 gives 28, 3 gives 8, and any other value gives 20.
        // brushWidth itself is handed to the stroke view by setBrushStyle and setRawBrushWidth.
        brushWidth = switch (style) {
            case 0 -> 12f;
            case 2 -> 28f;
            case 3 -> 8f;
            default -> 20f;
        };
    }

    public void setRawBrushWidth(float width) {
        // Clamped to 5..30, so 40 becomes 30 and 2 becomes 5.
        brushWidth = Math.max(5f, Math.min(30f, width));
        strokeView.setRawStrokeWidth(brushWidth);
    }

    public void setStateListener(WritingStateListener listener) {
        stateListener = listener;
        updateState();
    }

    public float getPreviewWorkAspectRatio() {
        RectF rect = new RectF();
        // Falls back to a single page's 1200/1800 ratio, about 0.667, while the view has no size.
        if (!computeViewport(rect) || rect.height() <= 0f) {
            return PAGE_WIDTH / PAGE_HEIGHT;
        }
        return rect.width() / rect.height();
    }

    public final Bitmap renderBitmap() {
        // Committing first puts the live stroke into the tiles so that it is part of the export.
        // With no tiles at all, the result is null.
        commitStroke();
        if (tiles.isEmpty()) {
            return null;
        }

        RectF rect = contentBounds;
        // The exported area always runs from the strip's top to its right edge. It starts 52 units
        // left of the content and ends 52 units below it, is at least 1740 units tall, and is
        // clamped to the strip. Example: content left 100 and bottom 1000 give an 11952 by 1740
        // area, scaled by 4096/11952 ≈ 0.343 to about 4096 by 597 pixels.
        float left = Math.max(0f, Math.min(rect.left - RENDER_PADDING, PAGE_WIDTH * (TILE_COLUMNS - 1)));
        float top = 0f;
        float right = PAGE_WIDTH * TILE_COLUMNS;
        float bottom = Math.min(PAGE_HEIGHT * TILE_ROWS, Math.max(1740f, rect.bottom + RENDER_PADDING));
        float logicalWidth = right - left;
        float logicalHeight = bottom - top;
        float outputScale = Math.min(1f, MAX_EXPORT_DIMENSION / Math.max(logicalWidth, logicalHeight));
        int outputWidth = Math.max(1, (int) Math.ceil(logicalWidth * outputScale));
        int outputHeight = Math.max(1, (int) Math.ceil(logicalHeight * outputScale));
        // RGB_565 has no alpha, so the white fill is drawn before the tiles.
        Bitmap bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        canvas.scale(outputScale, outputScale);
        canvas.translate(-left, -top);
        drawTiles(canvas);
        return bitmap;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (w > 0 && h > 0) {
            // Example at density 2: a view 1080 pixels wide gives (1080 - 48) / 1200 = 0.86. Any
            // zoom is dropped on resize, while the offset is kept and only re-clamped.
            fitScale = (w - 2f * dpToPx(PAGE_MARGIN_HORIZONTAL)) / PAGE_WIDTH;
            scale = fitScale;
            if (!initialized) {
                initialized = true;
                // The first layout starts at minOffsetX, which shows the strip's right end, with
                // the top margin above the first row.
                offsetX = minOffsetX();
                offsetY = dpToPx(PAGE_MARGIN_TOP);
            }
            clampOffset();
            updateState();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saveCount = canvas.save();
        // Clipping to the strip keeps tile pixels that fall outside the 12000 by 14400 page area
        // from showing.
        canvas.clipRect(offsetX, offsetY,
                offsetX + scale * (PAGE_WIDTH * TILE_COLUMNS),
                offsetY + scale * (PAGE_HEIGHT * TILE_ROWS));
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        drawTiles(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        // In hand mode every touch starts a pan and never reaches the stroke view.
        if (action == MotionEvent.ACTION_DOWN && handMode) {
            commitStroke();
            panning = true;
            touchX = event.getX();
            touchY = event.getY();
            return true;
        }

        // A second finger in drawing mode ends the stroke and switches to panning, anchored on the
        // finger centroid. Once panning is true, every later event of the gesture is intercepted.
        if (action == MotionEvent.ACTION_POINTER_DOWN
                && event.getPointerCount() >= 2) {
            commitStroke();
            panning = true;
            touchX = averageX(event);
            touchY = averageY(event);
            return true;
        }

        return panning;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        if (handMode) {
            // The scale detector is fed only in hand mode, so a pinch during a drawing-mode pan
            // only moves the page.
            scaleDetector.onTouchEvent(event);
        }

        if (action == MotionEvent.ACTION_MOVE && panning) {
            float x = event.getPointerCount() >= 2 ? averageX(event) : event.getX();
            float y = event.getPointerCount() >= 2 ? averageY(event) : event.getY();
            // The page moves by the anchor's delta. The anchor is the centroid when two or more
            // fingers are down, so the pointer-down and pointer-up branches must re-anchor;
            // otherwise the centroid change would show up as a jump.
            offsetX += x - touchX;
            offsetY += y - touchY;
            touchX = x;
            touchY = y;
            clampOffset();
            invalidate();
            updateState();
            return true;
        }

        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            touchX = averageX(event);
            touchY = averageY(event);
            return true;
        }

        if (action == MotionEvent.ACTION_POINTER_UP && panning) {
            // Re-anchor on the centroid of the pointers that stay down
            int lifting = event.getActionIndex();
            float x = 0f;
            int count = 0;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i != lifting) {
                    x += event.getX(i);
                    count++;
                }
            }
            // getX still reports the lifting pointer, so it is left out. With fingers at x 100 and
            // 300 and index 1 lifting, touchX becomes 100.
            touchX = count > 0 ? x / count : event.getX();

            float y = 0f;
            count = 0;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i != lifting) {
                    y += event.getY(i);
                    count++;
                }
            }
            touchY = count > 0 ? y / count : event.getY();
            return true;
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Clearing panning lets the next gesture's down reach the stroke view again, unless
            // hand mode is on.
            panning = false;
            performClick();
            return true;
        }
        return true;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    /** Bakes the current live stroke into a bitmap tile in page coordinates. */
    public final void commitStroke() {
        WritingTouchLayout strokeSurface = strokeView;
        // With no live stroke or no size there is nothing to bake, and the stroke surface is left
        // untouched.
        if (!strokeSurface.drawView.strokeDrawn || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        try {
            float padding = dpToPx(32f);
            // The dirty area is the stroke's view-pixel bounds grown by 32 dp and clipped to the
            // view, so marks beyond the screen edge are cut off.
            Rect dirty = new Rect(
                    Math.max(0, (int) Math.floor(strokeBounds.left - padding)),
                    Math.max(0, (int) Math.floor(strokeBounds.top - padding)),
                    Math.min(getWidth(), (int) Math.ceil(strokeBounds.right + padding)),
                    Math.min(getHeight(), (int) Math.ceil(strokeBounds.bottom + padding)));
            if (dirty.width() > 0 && dirty.height() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(
                        dirty.width(), dirty.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.translate(-dirty.left, -dirty.top);
                strokeSurface.draw(canvas);
                // Map the dirty pixels into page units with the inverse of onDraw's transform.
                // Example: dirty corner (100, 200) with offset (-9264, 24) and scale 0.86 lands at
                // about (10888, 205).
                RectF rect = new RectF(
                        (dirty.left - offsetX) / scale,
                        (dirty.top - offsetY) / scale,
                        (dirty.right - offsetX) / scale,
                        (dirty.bottom - offsetY) / scale);
                tiles.add(new BitmapRegion(bitmap, rect));
                // The first tile sets contentBounds directly; later tiles widen it.
                if (contentBounds.isEmpty()) {
                    contentBounds.set(rect);
                } else {
                    contentBounds.union(rect);
                }
            }
        } finally {
            // Runs even if creating the bitmap throws, so once the try is entered the live stroke
            // and its bounds are cleared.
            strokeSurface.clearDrawing();
            strokeBounds.setEmpty();
            hasStrokeBounds = false;
        }
        invalidate();
        updateState();
    }

    public final void drawTiles(Canvas canvas) {
        // Tiles are drawn in commit order, so later strokes cover earlier ones. Each bitmap is
        // stretched into its page rectangle and keeps the pixel resolution of the zoom it was
        // drawn at.
        for (BitmapRegion tile : tiles) {
            if (!tile.bitmap.isRecycled()) {
                canvas.drawBitmap(tile.bitmap, null, tile.rect, bitmapPaint);
            }
        }
    }

    public final boolean hasContent() {
        return !tiles.isEmpty() || strokeView.drawView.strokeDrawn;
    }

    public final void expandStrokeBounds(float x, float y) {
        // The first point after a reset makes a zero-size rectangle at that point; later points
        // only widen it.
        if (!hasStrokeBounds) {
            strokeBounds.set(x, y, x, y);
            hasStrokeBounds = true;
            return;
        }
        strokeBounds.left = Math.min(strokeBounds.left, x);
        strokeBounds.top = Math.min(strokeBounds.top, y);
        strokeBounds.right = Math.max(strokeBounds.right, x);
        strokeBounds.bottom = Math.max(strokeBounds.bottom, y);
    }

    public final void clampOffset() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float horizontalMargin = dpToPx(PAGE_MARGIN_HORIZONTAL);
        float verticalMargin = dpToPx(PAGE_MARGIN_TOP);
        // offsetX stays between the margin and the value that puts the strip's right end one
        // margin from the view's right edge. If the strip is narrower than that, the lower bound
        // exceeds the margin and wins, pinning the strip's right end at the view's right minus the
        // margin.
        offsetX = Math.max(getWidth() - scale * (PAGE_WIDTH * TILE_COLUMNS) - horizontalMargin,
                Math.min(horizontalMargin, offsetX));
        offsetY = Math.max(getHeight() - scale * (PAGE_HEIGHT * TILE_ROWS) - verticalMargin,
                Math.min(verticalMargin, offsetY));
    }

    public final float minOffsetX() {
        // The leftmost allowed offset, which shows the strip's right end. It is also the zero
        // point of the horizontal percentage.
        return getWidth() - dpToPx(PAGE_MARGIN_HORIZONTAL) - scale * (PAGE_WIDTH * TILE_COLUMNS);
    }

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public static float averageX(MotionEvent event) {
        float sum = 0f;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getX(i);
        }
        return sum / event.getPointerCount();
    }

    public static float averageY(MotionEvent event) {
        float sum = 0f;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getY(i);
        }
        return sum / event.getPointerCount();
    }

    /** Refreshes the previews and reports the scroll position in percent to the listener. */
    public final void updateState() {
        for (ContinuousWritingPreviewView preview : previewViews) {
            preview.invalidate();
        }
        if (stateListener == null) {
            return;
        }
        if (!initialized || getWidth() <= 0 || getHeight() <= 0) {
            // Before the first sized layout, the position is reported as 0, 0.
            stateListener.onStateChanged(0, 0, hasContent());
            return;
        }
        // The vertical percent is how far the top has scrolled out of the scrollable height,
        // clamped to 0..100. Example: scale 0.86 and a view 1800 pixels high give 12384 - 1800 =
        // 10584, so offsetY -5292 reports 50. The horizontal percent is 0 at minOffsetX and 100 at
        // the left margin. Each distance is floored at 1 so neither division is by zero.
        float verticalDistance = Math.max(1f, scale * (PAGE_HEIGHT * TILE_ROWS) - getHeight());
        int vertical = Math.round(Math.max(0f, Math.min(1f, -offsetY / verticalDistance)) * 100f);
        float horizontalDistance = Math.max(1f, dpToPx(PAGE_MARGIN_HORIZONTAL) - minOffsetX());
        int horizontal = Math.round(Math.max(0f, Math.min(1f,
                (offsetX - minOffsetX()) / horizontalDistance)) * 100f);
        stateListener.onStateChanged(horizontal, vertical, hasContent());
    }

    @Override
    public final void onDetachedFromWindow() {
        for (BitmapRegion tile : tiles) {
            // Bitmaps are recycled and the list is emptied, so tiles do not survive a detach and
            // reattach.
            tile.bitmap.recycle();
        }
        tiles.clear();
        super.onDetachedFromWindow();
    }

    /** Computes the page area worth previewing: the written content plus the visible part. */
    public final boolean computeViewport(RectF viewport) {
        if (scale <= 0f || getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        // Starts from the visible left edge and bottom in page units. fullHeight is one screen's
        // height at the fit zoom, and contentBounds padded by 52 units can widen the range. The
        // top is always 0 and the right edge is always the strip's.
        float left = -offsetX / scale;
        float top = 0f;
        float bottom = (getHeight() - offsetY) / scale;
        float fullHeight = getHeight() > 0 ? getHeight() / Math.max(fitScale, 0.01f) : PAGE_HEIGHT;
        float renderLeft = contentBounds.isEmpty() ? left : Math.min(contentBounds.left - RENDER_PADDING, left);
        float contentBottom = contentBounds.isEmpty() ? bottom :
                Math.max(contentBounds.bottom + RENDER_PADDING, bottom);
        float renderBottom = Math.max(fullHeight, contentBottom);
        // The left is clamped to 0..10800, so at least one page column is included, and the bottom
        // is capped at 14400.
        renderLeft = Math.max(0f, Math.min(renderLeft, PAGE_WIDTH * (TILE_COLUMNS - 1)));
        renderBottom = Math.min(PAGE_HEIGHT * TILE_ROWS, renderBottom);
        viewport.set(renderLeft, top, PAGE_WIDTH * TILE_COLUMNS, renderBottom);
        return true;
    }
}
