/*
 * Keeps an offscreen ARGB bitmap that a BrushPainter draws into through a Canvas shared with this
 * view, and onDraw only copies that bitmap to the screen. Touch events drive each stroke:
 * ACTION_DOWN clears the painter's per-stroke buffers and seeds a start point, ACTION_MOVE adds
 * points and draws, and ACTION_UP may add a tapering tail. brush.isThickStroke() picks one of two
 * drawing paths. One works in scaled coordinates with a speed-dependent width and sprays of random
 * dots. The other works in view coordinates with point smoothing and drawSegments. Both paths
 * carry their state between events in the painter's fields (points, widths, lastX/lastY,
 * lastWidth, lastTime, currentWidth, strokeDone, drawing).
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.writing.BrushPainter;
import app.writing.FloatTriple;
import app.writing.IntTriple;

import common.MathUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * All fields are public and mutable, so the bitmap, the canvas and the painter's state can be
 * changed from outside between touch events.
 */
public final class BrushView extends View {
    
    /**
     * Drawing surface for every stroke. It is replaced on resize, or on ACTION_DOWN when its size
     * no longer matches the view, and the replaced bitmap is recycled.
     */
    public Bitmap bitmap;
    /**
     * The same Canvas object is assigned to brush.canvas, which is how the painter's drawing ends
     * up in this view's bitmap.
     */
    public Canvas canvas;
    /**
     * Used both for the onDraw copy and for the scaled copy in onSizeChanged; the constructor also
     * turns on bitmap filtering so that the stretched copy is smoothed.
     */
    public final Paint paint = new Paint(6);
    public final Rect dstRect = new Rect();
    /**
     * Read only by applyBrushSize to choose a size multiplier. setBrushMode writes brush.sizeMode
     * and does not change this field.
     */
    public int brushMode = 2;
    
    /**
     * Field initializers run after super(context), so getResources() is already usable here; the
     * painter gets the horizontal and vertical dpi, the density and the value 1.
     */
    public final BrushPainter brush = new BrushPainter(
            getResources().getDisplayMetrics().xdpi,
            getResources().getDisplayMetrics().ydpi,
            getResources().getDisplayMetrics().density,
            1
    );
    /**
     * Unscaled size, 15 until setBrushSize is called; applyBrushSize multiplies it by the mode
     * factor to give brush.baseSize.
     */
    public float brushSize = 15f;
    /**
     * False while a gesture is in progress; set back to true by ACTION_UP and ACTION_CANCEL.
     */
    public boolean idle = true;
    /**
     * Set on the first ACTION_DOWN; no code in this class clears it.
     */
    public boolean started;
    /**
     * Sticky flag: each UP and MOVE ORs in the painter's strokeDone, and nothing in this class
     * resets it, so it stays true once any stroke has drawn.
     */
    public boolean strokeDrawn;
    /**
     * Wall-clock milliseconds of the most recent ACTION_UP or ACTION_CANCEL.
     */
    public long lastUpTime;

    /**
     * Applies the default mode 2 to the painter, then sets baseSize to 15 × 1.0.
     */
    public BrushView(Context context) {
        super(context);
        paint.setFilterBitmap(true);
        setBrushMode(brushMode);
        applyBrushSize();
    }

    /**
     * Values 0 to 5 pass through unchanged and any other value falls back to 2, so setBrushMode(7)
     * gives sizeMode 2. The stroke buffers are then cleared exactly as ACTION_DOWN clears them, so
     * a mode change never mixes into a half-finished stroke.
     */
    private void setBrushMode(int mode) {
        int s;

        switch (mode) {
            case 0:
                s = 0;
                break;
            case 1:
                s = 1;
                break;
            case 2:
                s = 2;
                break;
            case 3:
                s = 3;
                break;
            case 4:
                s = 4;
                break;
            case 5:
                s = 5;
                break;
            default:
                s = 2;
        }
        brush.sizeMode = s;
        // Called after sizeMode is assigned, so the width update sees the new mode.
        brush.updateStrokeWidth();

        brush.points.clear();
        brush.widths.clear();
        brush.path.reset();
        brush.strokeDone = false;
        brush.drawing = false;
    }

    /**
     * Multiplies brushSize by a factor chosen by brushMode: 0.65 for 5, 1.5 for 4, 2.5 for 3 and
     * 1.0 otherwise. For example, brushSize 20 in mode 3 gives a baseSize of 50, and in mode 5 it
     * gives 13.
     */
    public final void applyBrushSize() {
        float scale;
        switch (brushMode) {
            case 5:
                scale = 0.65f;
                break;
            case 4:
                scale = 1.5f;
                break;
            case 3:
                scale = 2.5f;
                break;
            default:
                scale = 1.0f;
        }
        brush.baseSize = brushSize * scale;
        brush.updateStrokeWidth();
    }

    /**
     * Maps a size code to a pixel size: 0 gives 12, 2 gives 28, 3 gives 8, and 1 or any other
     * value gives 20. The result is applied straight away, so setBrushSize(2) with brushMode 2
     * gives a baseSize of 28.
     */
    public final void setBrushSize(int size) {
        switch (size) {
            case 0:
                brushSize = 12f;
                break;
            case 2:
                brushSize = 28f;
                break;
            case 3:
                brushSize = 8f;
                break;
            default:
                brushSize = 20f;
        }
        applyBrushSize();
    }

    /**
     * Copies the bitmap at the origin without scaling. Nothing is drawn before the first non-zero
     * size or after the bitmap has been recycled.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0f, 0f, paint);
        }
    }

    /**
     * Allocates a bitmap of the new size, clears it to transparent, stretches the old drawing over
     * all of it, and only then recycles the old one. A zero width or height leaves no bitmap and
     * sets brush.canvas to null, which makes ACTION_MOVE draw nothing.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap oldBmp = bitmap;
        bitmap = null;
        canvas = null;
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            brush.canvas = canvas = new Canvas(bitmap);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.eraseColor(0);
                if (oldBmp != null && !oldBmp.isRecycled()) {
                    // Scale the previous drawing onto the resized bitmap
                    int bw = bitmap.getWidth();
                    int bh = bitmap.getHeight();
                    dstRect.set(0, 0, bw, bh);
                    // A null source rectangle takes the whole old bitmap. Because it is stretched
                    // to the new size, the aspect ratio is not kept: a rotation from 1080x1920 to
                    // 1920x1080 squashes the drawing.
                    canvas.drawBitmap(oldBmp, null, dstRect, paint);
                }
            }
        } else {
            brush.canvas = null;
        }

        // Recycled last, because the copy above still reads from it.
        if (oldBmp != null && !oldBmp.isRecycled()) {
            oldBmp.recycle();
        }
    }

    /**
     * Every branch returns true, so the view keeps receiving the rest of the gesture. nanoTime is
     * used only by the thick-stroke path to measure speed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        long timestamp = System.nanoTime();

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                int viewW = getWidth();
                int viewH = getHeight();
                if (viewW > 0 && viewH > 0) {
                    // Rebuilds the surface without copying the old content, unlike onSizeChanged,
                    // so any earlier drawing is lost when the bitmap is missing, recycled or the
                    // wrong size.
                    if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != viewW || bitmap.getHeight() != viewH) {
                        Bitmap old = bitmap;
                        if (old != null && !old.isRecycled()) old.recycle();
                        bitmap = Bitmap.createBitmap(viewW, viewH, Bitmap.Config.ARGB_8888);
                        brush.canvas = canvas = new Canvas(bitmap);
                    }
                }
                started = true;
                idle = false;
                float x = e.getX();
                float y = e.getY();
                float pressure = e.getPressure();
                ArrayList history = brush.widths;
                ArrayList points = brush.points;
                // Starts a fresh stroke: the painter's lists, path and flags are cleared before
                // the first point is recorded.
                points.clear();
                brush.widths.clear();
                brush.path.reset();
                brush.strokeDone = false;
                brush.drawing = false;
                // Thick path: the start point and width are stored in scaled units (x / scaleX ×
                // 442.452, and the same idea for y), the time is stored for the first speed
                // measurement, and the MOVE counter is reset. The start point goes only into
                // widths, not into points.
                if (brush.isThickStroke()) {
                    float xDpi = brush.scaleX;
                    float startX = brush.lastX = x / xDpi * 442.452F;
                    float startY = brush.lastY = y / brush.scaleY * 443.345F;
                    float width = brush.baseWidth;
                    brush.lastWidth = width * 442.452F / xDpi;
                    brush.lastTime = timestamp;
                    brush.pointCount = 0;
                    brush.drawing = true;
                    history.add(new IntTriple(startX, startY, width));
                    return true;
                }
                // Other path: the raw view point goes into both lists with the unscaled baseWidth,
                // and lastX/lastY hold raw coordinates for the MOVE distance check.
                points.add(new FloatTriple(x, y, pressure));
                history.add(new IntTriple(x, y, brush.baseWidth));
                brush.lastX = x;
                brush.lastY = y;
                return true;
            }
            // Only the non-thick path in size modes 1 and 2 gets a tail, and only when more than 3
            // points exist, because each step needs the last three points.
            case MotionEvent.ACTION_UP -> {
                boolean drawn = strokeDrawn;
                e.getX();
                e.getY();
                e.getPressure();
                ArrayList points = brush.points;
                if (!brush.isThickStroke()) {
                    int mode = brush.sizeMode;
                    if ((mode == 1 || mode == 2) && points.size() > 3) {
                        // Extend the stroke with a tapering tail
                        for (int i = 1; i < 10; i++) {
                            ArrayList history = brush.widths;
                            FloatTriple last = (FloatTriple) MathUtil.fromEnd(1, points);
                            FloatTriple prev = (FloatTriple) MathUtil.fromEnd(2, points);
                            FloatTriple prev2 = (FloatTriple) MathUtil.fromEnd(3, points);
                            float prevX = prev.first;
                            float prevPressure = prev.third;
                            float prevY = prev.second;
                            float lastX = last.first;
                            float lastPressure = last.third;
                            float lastY = last.second;
                            float wx;
                            // wx is the share of the latest x step in the last two x steps, faded
                            // by (10 - i)/10. For example, prev2.x 0, prev.x 10 and last.x 16 give
                            // 6/16 = 0.375, and 0.3375 at i = 1. With no x movement it is 0, and
                            // otherwise the denominator is at least |dx|, so it is never zero.
                            if (prevX != lastX) {
                                float dx = prevX - lastX;
                                wx = Math.abs(dx) / (Math.abs(dx) + Math.abs(prev2.first - prevX)) * (10 - i) / 10;
                            } else {
                                wx = 0.0F;
                            }
                            float wy;
                            if (prevY != lastY) {
                                float dy = prevY - lastY;
                                wy = Math.abs(dy) / (Math.abs(prev2.second - prevY) + Math.abs(dy)) * (10 - i) / 10;
                            } else {
                                wy = 0.0F;
                            }
                            float wz;
                            if (prevPressure != lastPressure) {
                                float dz = prevPressure - lastPressure;
                                wz = Math.abs(dz) / (Math.abs(prev2.third - prevPressure) + Math.abs(dz)) * (10 - i) / 10;
                            } else {
                                wz = 0.0F;
                            }
                            // Blends the last point with a point extrapolated past it by (1 + wx)
                            // times the last displacement. With the numbers above, the
                            // extrapolated value is 1.3375 × 6 + 16 = 24.025, which is doubled to
                            // 48.05 before weighting.
                            float nextX = MathUtil.weightedAverage(lastX, 1.5F, ((wx + 1.0F) * (lastX - prevX) + lastX) * 2.0F, 3.5F);
                            float nextY = MathUtil.weightedAverage(lastY, 1.5F, ((wy + 1.0F) * (lastY - prevY) + lastY) * 2.0F, 3.5F);
                            FloatTriple next = new FloatTriple(nextX, nextY,
                                    MathUtil.stepToward(lastPressure, prevPressure, wz + 1.0F, lastPressure));
                            // The width shrinks on every pass and the effect compounds: with wx =
                            // wy = 0 the factors are 0.9, 0.8 and so on down to 0.1. Straighter
                            // recent motion (larger wx + wy) lowers the exponent, which softens
                            // the shrinking.
                            brush.currentWidth = (float) Math.pow((float) (10 - i) / 10, 1.0F - (wy + wx) / 2.0F) * brush.currentWidth;
                            points.add(next);
                            history.add(new IntTriple(nextX, nextY, brush.currentWidth));
                            // The width of the entry just before the one added above, used as the
                            // starting size of this segment.
                            float prevSize = ((IntTriple) history.get(history.size() - 2)).third;
                            float fromX = last.first;
                            float fromY = last.second;
                            // Draws from the last real point toward the new one, passing one sixth
                            // of the x and y displacement and one sixth of the width change as the
                            // increments.
                            brush.drawSegments(fromX, fromY, (nextX - fromX) / 6.0F, (nextY - fromY) / 6.0F,
                                    prevSize, (brush.currentWidth - prevSize) / 6.0F);
                            brush.strokeDone = true;
                        }
                    }
                }
                // ORed into the sticky flag, so one stroke that draws nothing cannot clear an
                // earlier true value.
                strokeDrawn = drawn | brush.strokeDone;
                lastUpTime = System.currentTimeMillis();
                idle = true;
                invalidate();
                // Lets click listeners and accessibility see the gesture as a click.
                super.performClick();
                return true;
            }
            case MotionEvent.ACTION_MOVE -> {
                boolean drawn = strokeDrawn;
                float x = e.getX();
                float y = e.getY();
                float pressure = e.getPressure();
                ArrayList history = brush.widths;
                float yDpi = brush.scaleY;
                float xDpi = brush.scaleX;
                ArrayList points = brush.points;
                boolean moved;
                // Without a painter canvas (zero-size view), the event records nothing and counts
                // as not drawn.
                if (brush.canvas == null) {
                    moved = false;
                } else {
                    if (brush.isThickStroke()) {
                        // Counts the first three moves. While counting, drawing is true, which
                        // later raises the dot count to curveLengthB × 1.5.
                        int step = brush.pointCount;
                        if (step < 3) {
                            brush.pointCount = step + 1;
                            brush.drawing = true;
                        } else {
                            brush.drawing = false;
                        }
                        // Same scaling as ACTION_DOWN, so distances compare with the stored
                        // lastX/lastY.
                        float px = x / xDpi * 442.452F;
                        float py = y / yDpi * 443.345F;
                        points.add(new FloatTriple(px, py, pressure));
                        float lastX = brush.lastX;
                        float lastY = brush.lastY;
                        long lastTime = brush.lastTime;
                        long now = timestamp;
                        // Elapsed nanoseconds are divided by 1000, so the speed is distance per
                        // microsecond, times 100000, then square-rooted.
                        float speed = (float) Math.sqrt(BrushPainter.distanceBetween(px, py, lastX, lastY) / ((now - lastTime) / 1000.0F) * 100000.0F);
                        // Higher horizontal dpi gives a larger decay: 0.004 below 180, 0.008 below
                        // 300, and 0.01 otherwise.
                        double decay = xDpi < 180.0F ? 0.004 : xDpi < 300.0F ? 0.008 : 0.01;
                        float maxWidth = brush.baseWidth * 442.452F / xDpi;
                        // Faster strokes get thinner
                        float width = (float) Math.pow(decay + 1.0, -speed * speed) * maxWidth;
                        float target;
                        // Blends the new width with the previous one; base widths above 15 use the
                        // 1.8 : 2.8 weights.
                        if (brush.baseWidth > 15.0F) {
                            target = MathUtil.weightedAverage(brush.lastWidth, 1.8F, width, 2.8F);
                        } else {
                            target = MathUtil.weightedAverage(brush.lastWidth, 1.5F, width, 2.5F);
                        }
                        int mode = brush.sizeMode;
                        // Minimum width floors: mode 3 never drops below 20% of maxWidth, and mode
                        // 4 never drops below 50%.
                        if (mode == 3) {
                            target = Math.max(maxWidth * 0.2F, target);
                        } else if (mode == 4) {
                            target = Math.max(0.5F * maxWidth, target);
                        }
                        // Caps the width at maxWidth and replaces NaN with maxWidth, so a bad
                        // speed value cannot spread into the stored widths.
                        float min = Math.min(maxWidth, Float.isNaN(target) ? maxWidth : target);
                        history.add(new IntTriple(px, py, min));
                        // ACTION_DOWN adds nothing to points on this path, so drawing starts on
                        // the third move.
                        if (points.size() >= 3) {
                            float fromX = brush.lastX;
                            float fromY = brush.lastY;
                            float fromWidth = brush.lastWidth;
                            long fromTime = brush.lastTime;
                            float dx = px - fromX;
                            float absDx = Math.abs(dx);
                            float dy = py - fromY;
                            float absDy = Math.abs(dy);
                            // Draws when either axis moved at least 1 scaled unit. Once a segment
                            // has drawn (strokeDone), every later move draws.
                            if (brush.strokeDone || !(absDx < 1.0F) || !(absDy < 1.0F)) {
                                // The number of steps is half the Manhattan distance, with a
                                // minimum of 2. For example, dx 10 and dy 6 give 8 steps.
                                int steps = (int) (absDx + absDy) / 2;
                                if (steps <= 2) {
                                    steps = 2;
                                }
                                // Moving right and down by more than 3 in each direction widens
                                // the dot area by 1.5; dx below -3 with dy above -3 narrows it to
                                // 0.75.
                                float factor = 1.0F;
                                if (dx > 3.0F && dy > 3.0F) {
                                    factor = 1.5F;
                                }
                                if (dx < -3.0F && dy > -3.0F) {
                                    factor = 0.75F;
                                }
                                // t runs from 1/steps up to 1, so the start point itself is not
                                // redrawn. Position and radius are interpolated linearly from the
                                // previous point and width to the new ones.
                                for (int i = 1; i <= steps; i++) {
                                    float t = (float) i / steps;
                                    float cx = fromX - (fromX - px) * t;
                                    float cy = fromY - (fromY - py) * t;
                                    float radius = (fromWidth - (fromWidth - min) * t) * factor;
                                    // A higher speed gives a larger bucket and fewer dots, but
                                    // never fewer than 5 unless drawing is true.
                                    int speedBucket = (int) ((float) Math.sqrt(BrushPainter.distanceBetween(px, py, fromX, fromY) / ((now - fromTime) / 1000.0F)
                                            * 100000.0F) * 442.4519958496094) / (int) xDpi + 1;
                                    int dots = Math.max(5, brush.curveLengthA / speedBucket);
                                    if (brush.drawing) {
                                        dots = (int) (brush.curveLengthB * 1.5);
                                    }
                                    Random random = brush.random;
                                    if (brush.canvas != null) {
                                        // Mode 5: each candidate becomes a dot with about 30%
                                        // chance. The dot lies inside a disc of radius 13, since
                                        // oy is bounded by sqrt(169 - ox²), and the disc is scaled
                                        // to 3 × baseWidth around the current point.
                                        if (brush.sizeMode == 5) {
                                            for (int j = 0; j < dots; j++) {
                                                if (random.nextDouble() > 0.7) {
                                                    double ox = random.nextDouble() * 13.0;
                                                    if (random.nextDouble() > 0.5) {
                                                        ox *= -1.0;
                                                    }
                                                    double span = Math.sqrt(169.0 - ox * ox);
                                                    double oy = random.nextDouble() * span;
                                                    if (random.nextDouble() > 0.5) {
                                                        oy *= -1.0;
                                                    }
                                                    float strokeWidth = brush.baseWidth;
                                                    brush.drawDot((float) (ox * (strokeWidth * 3.0F) / 13.0 + cx),
                                                            (float) (oy / 13.0 * 3.0 * strokeWidth + cy));
                                                }
                                            }
                                        } else {
                                            // Other modes: a dot placed on the 30% branch lands in
                                            // the right half-disc (ox is not negative), scaled by
                                            // the interpolated radius. The other 70% fall to the
                                            // branches below.
                                            for (int j = 0; j < dots; j++) {
                                                if (random.nextDouble() > 0.7) {
                                                    double ox = random.nextDouble() * 13.0;
                                                    double span = Math.sqrt(169.0 - ox * ox);
                                                    double oy = random.nextDouble() * span;
                                                    if (random.nextDouble() > 0.5) {
                                                        oy *= -1.0;
                                                    }
                                                    double r = radius;
                                                    brush.drawDot((float) (ox * r / 13.0 + cx), (float) (oy / 13.0 * r + cy));
                                                } else if (brush.sizeMode == 4) {
                                                    double ox = random.nextDouble() * -40.0;
                                                    double edge = ox * ox * 0.01852;
                                                    double oy = (random.nextDouble()
                                                            * (-0.005165 * ox * ox - 0.4508 * ox + 26.0 - edge)
                                                            + (edge - 13.0)) * -1.0;
                                                    double r = radius;
                                                    brush.drawDot((float) (ox / 13.0 * r + cx), (float) (oy / 13.0 * r + cy));
                                                } else {
                                                    double ox = random.nextDouble() * -40.0;
                                                    double edge = ox * ox * 0.01852;
                                                    double oy = (random.nextDouble() * (0.005165 * ox * ox + 26.0 - edge)
                                                            + (edge - 13.0)) * -1.0;
                                                    double r = radius;
                                                    brush.drawDot((float) (ox / 13.0 * r + cx), (float) (oy / 13.0 * r + cy));
                                                }
                                            }
                                        }
                                    }
                                }
                                brush.strokeDone = true;
                            }
                        }
                        // Updated whether or not anything drew, so the next speed and width are
                        // measured from this event.
                        brush.lastWidth = min;
                        brush.lastTime = timestamp;
                        brush.lastX = px;
                        brush.lastY = py;
                    } else {
                        // Moves that change either axis by 1 pixel or less from the last raw touch
                        // are ignored on this path; both axes must move by more than 1.
                        float absDx = Math.abs(x - brush.lastX);
                        float absDy = Math.abs(y - brush.lastY);
                        if (!(absDx <= 1.0F) && !(absDy <= 1.0F)) {
                            // Stored points are in view coordinates; they are converted to
                            // dpi-scaled units so that distance and smoothing do not depend on
                            // screen density.
                            FloatTriple last = (FloatTriple) MathUtil.fromEnd(1, points);
                            float curX = x / xDpi * 160.42105F;
                            float curY = y / yDpi * 159.49706F;
                            float lastX = last.first / xDpi * 160.42105F;
                            float lastY = last.second / yDpi * 159.49706F;
                            float dist = BrushPainter.distanceBetween(lastX, lastY, curX, curY);
                            float width = brush.baseWidth;
                            int mode = brush.sizeMode;
                            int limit;
                            // Width by mode: mode 0 stays at baseWidth with limit 20, and modes 3
                            // to 5 keep baseWidth with limit 0. Modes 1 and 2 shrink with
                            // distance: mode 1 with base 20 and dist 10 gives 200 / (3.98 + 6.03)
                            // ≈ 19.98.
                            if (mode == 0) {
                                double pow = Math.pow(width, 0.6);
                                double d = Math.pow(dist * 0.1F, 0.6) + pow;
                                width = (float) (brush.baseWidth * d / d);
                                limit = 20;
                            } else if (mode == 1) {
                                double pow = Math.pow(width, 0.6);
                                width = (float) (10.0F * width / (Math.pow(dist, 0.6) + pow));
                                limit = 5;
                            } else if (mode == 2) {
                                double pow = Math.pow(width, 0.6);
                                width = (float) (30.0F * width / (Math.pow(dist * 3.0F, 0.6) + pow));
                                limit = 10;
                            } else {
                                limit = 0;
                            }
                            // Ramp-up for modes 1 and 2: while there are few points, the width is
                            // scaled by count/limit. With limit 5 and 3 points, that is 60%.
                            if (points.size() <= limit) {
                                int currentMode = brush.sizeMode;
                                if (currentMode == 1 || currentMode == 2) {
                                    float count = points.size();
                                    width *= (count < 2.0F ? 0.012467192F / xDpi : count) / limit;
                                }
                            }
                            // Smooth the new point with the previous ones
                            float midX;
                            float midY;
                            // Weighted smoothing: with one point, the midpoint of the previous and
                            // current points; with two, (2·last + cur + 2·prev)/5; with three or
                            // more, (3·last + 2·cur + 2·prev + prev2)/8.
                            if (points.size() < 2) {
                                midX = (curX + lastX) / 2.0F;
                                midY = (curY + lastY) / 2.0F;
                            } else if (points.size() < 3) {
                                FloatTriple prev = (FloatTriple) MathUtil.fromEnd(2, points);
                                midX = (lastX * 2.0F + curX + prev.first / xDpi * 160.42105F * 2.0F) / 5.0F;
                                midY = (lastY * 2.0F + curY + prev.second / yDpi * 159.49706F * 2.0F) / 5.0F;
                            } else {
                                FloatTriple prev = (FloatTriple) MathUtil.fromEnd(2, points);
                                FloatTriple prev2 = (FloatTriple) MathUtil.fromEnd(3, points);
                                float prevX = prev.first / xDpi * 160.42105F;
                                float prevY = prev.second / yDpi * 159.49706F;
                                midX = (prev2.first / xDpi * 160.42105F + (lastX * 3.0F + curX * 2.0F + prevX * 2.0F)) / 8.0F;
                                midY = (lastY * 3.0F + curY * 2.0F + (prevY * 2.0F + prev2.second / yDpi * 159.49706F)) / 8.0F;
                            }
                            // Converts the smoothed point back to view coordinates.
                            float x3 = midX / 160.42105F * xDpi;
                            float y3 = midY / 159.49706F * yDpi;
                            boolean wt = false;
                            boolean ht = false;
                            // Pull the point toward the touch until one axis is close enough
                            while (!wt && !ht) {
                                if (Math.abs(x3 - x) / x < 0.2F) {
                                    wt = true;
                                }
                                if (!wt) {
                                    x3 = MathUtil.stepToward(x, x3, 0.05F, x3);
                                }
                                if (Math.abs(y3 - y) / y < 0.2F) {
                                    ht = true;
                                }
                                if (!ht) {
                                    y3 = MathUtil.stepToward(y, y3, 0.05F, y3);
                                }
                            }
                            float[] xym = {x3, y3, width};
                            points.add(new FloatTriple(xym[0], xym[1], pressure));
                            float newWidth = xym[2];
                            // Under 10 points, the new width is taken directly. At exactly 10 it
                            // is blended 5 : 6. Above 10, a larger relative change gets heavier
                            // weights. For example, 12 against 10 gives a ratio of 0.2, which
                            // selects the 3 : 4 blend.
                            if (points.size() < 10) {
                                brush.currentWidth = newWidth;
                            } else if (points.size() > 10) {
                                float diff = brush.currentWidth - newWidth;
                                float ratio;
                                if (newWidth == 0.0F) {
                                    ratio = 0.0F;
                                } else {
                                    ratio = diff / newWidth;
                                }
                                if (Math.abs(ratio) < 0.2F) {
                                    brush.currentWidth = MathUtil.weightedAverage(brush.currentWidth, 2.0F, newWidth, 3.0F);
                                } else if (Math.abs(ratio) < 0.3F) {
                                    brush.currentWidth = MathUtil.weightedAverage(brush.currentWidth, 3.0F, newWidth, 4.0F);
                                } else if (Math.abs(ratio) < 0.4F) {
                                    brush.currentWidth = MathUtil.weightedAverage(brush.currentWidth, 4.0F, newWidth, 5.0F);
                                } else {
                                    brush.currentWidth = MathUtil.weightedAverage(brush.currentWidth, 5.0F, newWidth, 6.0F);
                                }
                            } else {
                                brush.currentWidth = MathUtil.weightedAverage(brush.currentWidth, 5.0F, newWidth, 6.0F);
                            }
                            int currentMode = brush.sizeMode;
                            // Clamps the width to between 0.2 and 1.2 times baseWidth, converted
                            // to pixels by xDpi / 160.42105.
                            if (currentMode == 1 || currentMode == 2) {
                                float baseWidth = brush.baseWidth;
                                brush.currentWidth = Math.max(baseWidth * 0.2F / 160.42105F * xDpi,
                                        Math.min(1.2F * baseWidth / 160.42105F * xDpi, brush.currentWidth));
                            }
                            history.add(new IntTriple(xym[0], xym[1], brush.currentWidth));
                            // With two or fewer entries there is no earlier width, so the segment
                            // starts at the current width.
                            float prevSize = history.size() <= 2 ? brush.currentWidth : ((IntTriple) MathUtil.fromEnd(2, history)).third;
                            float sizeStep = (brush.currentWidth - prevSize) / 6.0F;
                            float change;
                            if (prevSize == 0.0F) {
                                change = 0.0F;
                            } else {
                                change = sizeStep / prevSize;
                            }
                            // A rise of more than 30% of prevSize per sixth-step has its step cut
                            // to 30% of its size.
                            if (change > 0.3F) {
                                sizeStep *= 0.3F;
                            } else if (change < -0.3F) {
                                sizeStep *= -0.3F;
                            }
                            // Draws from the previous stored point to the new smoothed point in
                            // six increments, growing the width from prevSize.
                            FloatTriple prev = (FloatTriple) MathUtil.fromEnd(2, points);
                            float toX = xym[0];
                            float fromX = prev.first;
                            float toY = xym[1];
                            float fromY = prev.second;
                            brush.drawSegments(fromX, fromY, (toX - fromX) / 6.0F, (toY - fromY) / 6.0F, prevSize, sizeStep);
                            // Stores the raw touch rather than the smoothed point, so the next
                            // 1-pixel check measures real finger movement.
                            brush.lastX = x;
                            brush.lastY = y;
                            brush.strokeDone = true;
                        }
                    }
                    moved = brush.strokeDone;
                }
                strokeDrawn = drawn | moved;
                invalidate();
                return true;
            }
            // Ends the gesture without a tail and without updating strokeDrawn; the painter's
            // buffers stay as they are until the next ACTION_DOWN.
            case MotionEvent.ACTION_CANCEL -> {
                lastUpTime = System.currentTimeMillis();
                idle = true;
                invalidate();
                return true;
            }
            // Other actions, such as extra pointers, are consumed and ignored.
            default -> {
                return true;
            }
        }
    }
}
