/*
 * Draws brush strokes onto a Canvas assigned from outside, scaling coordinates from a fixed
 * reference space to the target extent in scaleX and scaleY. updateStrokeWidth derives the stroke
 * width from baseSize, sizeMode and density; the constructor runs it once, and callers that change
 * those fields must run it again for the Paint to follow. drawSegments renders six short pieces
 * whose width changes linearly, and the two static helpers measure straight-line distances. Every
 * branch keyed on mode does the same work for mode 0 and for any other value.
 */
package app.writing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Random;

public final class BrushPainter {
    /**
     * Must be assigned before drawing. drawSegments does nothing while it is null, but drawDot
     * dereferences it directly.
     */
    public Canvas canvas;
    public float lastX;
    public float lastY;
    public float lastWidth;
    public long lastTime;
    public int pointCount;
    public boolean drawing;
    public boolean strokeDone;
    /**
     * The default of 20 matches the defaults of curveLengthA and curveLengthB: for a size of 20 in
     * the clamped branch, updateStrokeWidth would set them to 110 and 90.
     */
    public float baseSize = 20.0f;
    public int curveLengthA = 110;
    public int curveLengthB = 90;
    public final int mode;
    public final Paint paint;
    public final Path path;
    public final Random random;
    public final ArrayList points;
    public final ArrayList widths;
    /**
     * Target extent that reference coordinates are scaled to; scaleX also picks the thick-stroke
     * width.
     */
    public final float scaleX;
    public final float scaleY;
    /**
     * Picks the width rule in updateStrokeWidth; values 3, 4 and 5 also make isThickStroke true.
     */
    public int sizeMode = 2;
    public final float density;
    public float currentWidth;
    public float baseWidth;

    public BrushPainter(float f, float f2, float f3, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                Paint paint = new Paint(5);
                this.paint = paint;
                this.path = new Path();
                this.random = new Random(10L);
                this.points = new ArrayList();
                this.widths = new ArrayList();
                this.scaleX = f;
                this.scaleY = f2;
                this.density = f3;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.BEVEL);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(Color.BLACK);
                // Runs with the field defaults, baseSize 20 and sizeMode 2, so the initial Paint
                // width is 20 times density.
                updateStrokeWidth();
                return;
            default:
                Paint paint2 = new Paint(5);
                this.paint = paint2;
                this.path = new Path();
                this.random = new Random(10L);
                this.points = new ArrayList();
                this.widths = new ArrayList();
                this.scaleX = f;
                this.scaleY = f2;
                this.density = f3;
                paint2.setStyle(Paint.Style.STROKE);
                paint2.setStrokeJoin(Paint.Join.BEVEL);
                paint2.setStrokeCap(Paint.Cap.ROUND);
                paint2.setColor(Color.BLACK);
                updateStrokeWidth();
                return;
        }
    }

    /**
     * True only for sizeMode 3, 4 or 5, and mode does not change the answer.
     */
    public final boolean isThickStroke() {
        switch (this.mode) {
            case 0:
                int i2 = this.sizeMode;
                if (i2 == 3 || i2 == 4 || i2 == 5) {
                    return true;
                }
                return false;
            default:
                int i3 = this.sizeMode;
                if (i3 == 3 || i3 == 4 || i3 == 5) {
                    return true;
                }
                return false;
        }
    }

    /**
     * Examples with density 2. sizeMode 2 with baseSize 20 gives 40. sizeMode 1 doubles this to
     * 80, but uses 1.5 above 22, so baseSize 24 gives 72. sizeMode 0 keeps a factor of 1, with the
     * same 1.5 rule above 22.
     */
    public final void updateStrokeWidth() {
        float f;
        switch (this.mode) {
            case 0:
                int i = this.sizeMode;
                if (i == 2) {
                    this.baseWidth = this.baseSize * this.density;
                } else {
                    float f2 = 1.0f;
                    if (i == 1) {
                        float f3 = this.baseSize;
                        f2 = 2.0f;
                        if (f3 > 22.0f) {
                            f2 = 1.5f;
                        }
                        this.baseWidth = f3 * f2 * this.density;
                    } else if (i == 0) {
                        float f4 = this.baseSize;
                        if (f4 > 22.0f) {
                            f2 = 1.5f;
                        }
                        this.baseWidth = f4 * f2 * this.density;
                    } else {
                        // Any other sizeMode clamps baseSize to 5..30 and ignores density. It sets
                        // the curve lengths to 4 and 3 times the size plus 30: baseSize 30 gives
                        // 150 and 120, and baseSize 2 clamps to 5 and gives 50 and 45.
                        float max = Math.max(5.0f, Math.min(30.0f, this.baseSize));
                        this.baseWidth = max;
                        this.curveLengthA = (int) ((max * 120.0f) / 30.0f + 30.0f);
                        this.curveLengthB = (int) ((max * 90.0f) / 30.0f + 30.0f);
                    }
                }
                this.currentWidth = this.baseWidth;
                // Thick strokes give the Paint a fixed 5, or 6 once scaleX reaches 300. A sizeMode
                // above 5 takes the clamped branch but is not thick, so the Paint gets the clamped
                // width with no density factor.
                if (isThickStroke()) {
                    float f6 = this.scaleX;
                    f = 5.0f;
                    if (f6 >= 300.0f) {
                        f = 6.0f;
                    }
                } else {
                    f = this.baseWidth;
                }
                this.paint.setStrokeWidth(f);
                return;
            default:
                int i2 = this.sizeMode;
                if (i2 == 2) {
                    this.baseWidth = this.baseSize * this.density;
                } else {
                    float f7 = 1.0f;
                    if (i2 == 1) {
                        float f8 = this.baseSize;
                        f7 = 2.0f;
                        if (f8 > 22.0f) {
                            f7 = 1.5f;
                        }
                        this.baseWidth = f8 * f7 * this.density;
                    } else if (i2 == 0) {
                        float f9 = this.baseSize;
                        if (f9 > 22.0f) {
                            f7 = 1.5f;
                        }
                        this.baseWidth = f9 * f7 * this.density;
                    } else {
                        float max2 = Math.max(5.0f, Math.min(30.0f, this.baseSize));
                        this.baseWidth = max2;
                        this.curveLengthA = (int) ((max2 * 120.0f) / 30.0f + 30.0f);
                        this.curveLengthB = (int) ((max2 * 90.0f) / 30.0f + 30.0f);
                    }
                }
                this.currentWidth = this.baseWidth;
                if (isThickStroke()) {
                    float f11 = this.scaleX;
                    f = 5.0f;
                    if (f11 >= 300.0f) {
                        f = 6.0f;
                    }
                } else {
                    f = this.baseWidth;
                }
                this.paint.setStrokeWidth(f);
                return;
        }
    }

    // Maps a point from the 442.452 x 443.345 reference space onto the canvas.
    public final void drawDot(float f, float f2) {
        // Throws NullPointerException if canvas is still null. A point at x 221.226 lands at half
        // of scaleX.
        switch (this.mode) {
            case 0:
                this.canvas.drawPoint((f / 442.452f) * this.scaleX, (f2 / 443.345f) * this.scaleY, this.paint);
                return;
            default:
                this.canvas.drawPoint((f / 442.452f) * this.scaleX, (f2 / 443.345f) * this.scaleY, this.paint);
                return;
        }
    }

    /**
     * Draws six consecutive pieces that start at (f, f2) and advance by (f3, f4) each time; piece
     * k, from 1 to 6, is stroked at width f5 + k*f6. The control point equals the start, so each
     * piece is straight. For example, start (0,0), step (2,1), f5 10 and f6 -1 give widths 9 down
     * to 4 and end at (12,6).
     */
    public final void drawSegments(float f, float f2, float f3, float f4, float f5, float f6) {
        switch (this.mode) {
            case 0:
                Canvas canvas = this.canvas;
                if (canvas != null) {
                    for (int i = 0; i < 6; i++) {
                        float f7 = i;
                        float f8 = (f3 * f7) + f;
                        float f9 = (f7 * f4) + f2;
                        Path path = this.path;
                        path.moveTo(f8, f9);
                        float f10 = i + 1;
                        path.quadTo(f8, f9, (f3 * f10) + f, (f10 * f4) + f2);
                        Paint paint = this.paint;
                        // The shared Paint is changed in place, so after the loop its width stays
                        // at f5 + 6*f6 until updateStrokeWidth runs again.
                        paint.setStrokeWidth((f10 * f6) + f5);
                        canvas.drawPath(path, paint);
                        // Resetting after each draw stops the shared path from accumulating
                        // earlier pieces, which would otherwise be redrawn at the new width.
                        path.reset();
                    }
                    return;
                }
                return;
            default:
                Canvas canvas2 = this.canvas;
                if (canvas2 != null) {
                    for (int i2 = 0; i2 < 6; i2++) {
                        float f11 = i2;
                        float f12 = (f3 * f11) + f;
                        float f13 = (f11 * f4) + f2;
                        Path path2 = this.path;
                        path2.moveTo(f12, f13);
                        float f14 = i2 + 1;
                        path2.quadTo(f12, f13, (f3 * f14) + f, (f14 * f4) + f2);
                        Paint paint2 = this.paint;
                        paint2.setStrokeWidth((f14 * f6) + f5);
                        canvas2.drawPath(path2, paint2);
                        path2.reset();
                    }
                    return;
                }
        }
    }

    /**
     * Coincident points return 0 without calling sqrt, and (0,0) to (3,4) gives 5.
     * distanceBetweenPoints computes the same value.
     */
    public static float distanceBetween(float f, float f2, float f3, float f4) {
        float f5 = f - f3;
        float f6 = f2 - f4;
        float sumSquares = (f6 * f6) + (f5 * f5);
        return sumSquares == 0.0f ? 0.0f : (float) Math.sqrt(sumSquares);
    }

    public static float distanceBetweenPoints(float f, float f2, float f3, float f4) {
        float f5 = f - f3;
        float f6 = f2 - f4;
        float sumSquares = (f6 * f6) + (f5 * f5);
        return sumSquares == 0.0f ? 0.0f : (float) Math.sqrt(sumSquares);
    }
}
