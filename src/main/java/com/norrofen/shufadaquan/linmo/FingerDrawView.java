/*
 * Turns finger strokes into a brush-like ink trail drawn into an off-screen bitmap, which onDraw
 * copies to the screen. On each move the touch point is added to a list, and the last few points
 * are averaged to smooth the pen position. The radius depends on how far the smoothed pen moved
 * since the last event, so longer jumps give thinner lines. The segment from the previous smoothed
 * point is filled with stamp images or round dots whose size changes linearly from the previous
 * radius to the new one. The bitmap exists only after the first size change, and each resize
 * starts a new empty one.
 */
package com.norrofen.shufadaquan.linmo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;

import drawing.StrokePoint;

import app.main.support.BitmapDecryptor;

public class FingerDrawView extends View {
    public final Context context;
    public float minStrokeWidth, maxStrokeWidth, velocityRange;
    public final Paint stampPaint, paint;
    public Canvas canvas;
    public Bitmap bitmap;
    public final ArrayList<StrokePoint> points;
    public final Date startTime;
    public boolean hasDrawn;
    public StrokePoint lastPoint;
    public float lastRadius;
    public final int smoothingCount;
    public Bitmap point_stamp;

    /**
     * context is assigned before setStrokeWidth(1) because that call reads the display density
     * through it. brushSize is static, so each new view resets it for all instances.
     */
    public FingerDrawView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        smoothingCount = 4;
        this.context = context;
        stampPaint = new Paint();
        paint = new Paint(Paint.DITHER_FLAG);
        hasDrawn = false;
        points = new ArrayList<>();
        lastPoint = new StrokePoint();
        startTime = new Date();

        setStrokeWidth(1);
        brushSize = 40;

        AssetManager am = context.getAssets();
        // If loading fails, point_stamp stays null, the error is only logged and strokes are drawn
        // as round dots.
        try {
            // The asset's length from openFd is passed as the byte count to decode.
            point_stamp = BitmapDecryptor.decryptBitmap(am.open("point.png"),(int) am.openFd("point.png").getLength());
        } catch (Exception e) {
            Log.i("zdd", String.valueOf(e.getLocalizedMessage()));
        }

    }

    /**
     * Calculate pen position as the average of the most recent
     * points (up to smoothingCount, or however many we have)
     */
    private StrokePoint getCurrentPt() {
        StrokePoint sp = new StrokePoint(0);
        sp.x = sp.y = sp.time = 0;
        int sz = points.size();
        int smooth = Math.min(smoothingCount, sz);
        if (smooth == 0) {
            // No points have been collected yet
            return sp;
        }
        float count = smooth;
        int pt = sz - 1;

        // Walks back from the newest point. For example, x values 10, 20, 30, 40, 50 average the
        // last four to 35.
        while (smooth-- > 0) {
            StrokePoint p = points.get(pt);
            sp.x += p.x;
            sp.y += p.y;
            sp.time += p.time;
            pt -= 1;
        }
        sp.x /= count;
        sp.y /= count;
        sp.time /= count;

        return sp;
    }

    public Bitmap getLinmoImage() {
        setDrawingCacheEnabled(true);
        // The copy is made while the cache is still enabled, since turning it off releases the
        // cached bitmap.
        Bitmap snapshot = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        return snapshot;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEEEE);
        // bitmap is null until onSizeChanged has run, so this relies on a size being set before
        // the first draw.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replacing the bitmap drops any strokes drawn at the old size.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a fresh stroke. A time of -1 marks that there is no previous
                // point yet, and the radius restarts at 0, so each stroke grows from nothing.
                points.clear();
                lastPoint.x = lastPoint.y = lastPoint.time = -1;
                lastRadius = 0;
                break;
            case MotionEvent.ACTION_MOVE:

                StrokePoint p = new StrokePoint();
                p.x = eventX;
                p.y = eventY;
                // Every point gets the same time, taken when the view was built. Within a stroke
                // the time difference is therefore 0 and dt below is 1, so velocity equals the
                // pixel distance between smoothed positions.
                p.time = startTime.getTime();
                points.add(p);

                StrokePoint curPt = getCurrentPt();
                // On the first move of a stroke the previous point is set to the current one, so
                // the distance is 0.
                if (lastPoint.time < 0) {
                    lastPoint = curPt;
                }

                float dt = Math.max(1.0f, curPt.time - lastPoint.time);
                Log.i("current Time: ", String.valueOf(curPt.time));
                Log.i("previous Time: ", String.valueOf(lastPoint.time));
                Log.i("time delta: ", String.valueOf(curPt.time - lastPoint.time));


                float dx = lastPoint.x - curPt.x;
                float dy = lastPoint.y - curPt.y;
                float distanceSquare = dx * dx + dy * dy;
                // From here the variable holds the distance itself, not its square.
                if (distanceSquare != 0) { distanceSquare = (float) Math.sqrt(distanceSquare); }
                float velocity = distanceSquare/dt;

                // Worked example at density 1.5 with style 1: max 40, min 8 and range 72 give a
                // factor of -48/72. A distance of 30 gives 40 - 20 = 20, while a distance of 60
                // gives 0, which is raised to the minimum of 8.
                float velocityFactor = -(maxStrokeWidth + minStrokeWidth)/velocityRange;
                float radius = maxStrokeWidth + velocityFactor * velocity;
                radius = Math.max(minStrokeWidth, radius);

                StrokePoint startPoint = lastPoint;
                StrokePoint endPoint = curPt;
                float b = lastRadius;
                float m = radius - b;
                float distance = distanceSquare;
                // One step per pixel of distance. With distance 0 the step is infinite, so only t
                // = 0 runs and a single dab of the previous radius lands on the point.
                float t_step = 1f/distance;

                // Only the top-left brushSize square of the stamp bitmap is used as the source.
                Rect src = new Rect(0,0, brushSize, brushSize);
                for (float t = 0; t < 1; t += t_step) {
                    // Randomly skip about 30% of the points
                    if (Math.random() <= 0.3f) continue;
                    // Radius and position both change linearly with t, so the dabs taper from
                    // lastRadius to radius along the segment.
                    float thisRadius = m * t + b;
                    float x = (endPoint.x - startPoint.x) * t + startPoint.x;
                    float y = (endPoint.y - startPoint.y) * t + startPoint.y;
                    // Draw the stamp several times
                    for (int i = 0; i < 8; i++) {
                        // All eight draws hit the same rectangle, so partly transparent stamp
                        // pixels build up darker.
                        RectF dst = new RectF(x - thisRadius/2, y - thisRadius/2,
                                x + thisRadius/2, y + thisRadius/2);
                        // Without the stamp asset each dab is a plain round dot.
                        if (point_stamp != null) {
                            canvas.drawBitmap(point_stamp, src, dst, stampPaint);
                        } else {
                            canvas.drawOval(dst, stampPaint);
                        }
                    }
                }

                // The smoothed point and radius become the start of the next segment.
                lastPoint = curPt;
                lastRadius = radius;
                hasDrawn = true;
                break;
        }
        // Every event, including up and cancel, triggers a redraw and is reported as handled.
        invalidate();
        return true;
    }

    /**
     * Styles 0, 1 and 2 set thin, medium and thick limits, and any other value acts like 1. The
     * numbers are scaled by density divided by 1.5, so they apply as written at density 1.5 and
     * are doubled at density 3.
     */
    public void setStrokeWidth(int width) {
        switch (width) {
            case 0:
                maxStrokeWidth = 20;
                minStrokeWidth = 5;
                velocityRange = 80;
                break;
            case 1:
                maxStrokeWidth = 40;
                minStrokeWidth = 8;
                velocityRange = 72;
                break;
            case 2:
                maxStrokeWidth = 60;
                minStrokeWidth = 12;
                velocityRange = 68;
                break;
            default:
                maxStrokeWidth = 40;
                minStrokeWidth = 8;
                velocityRange = 72;
        }
        float densityFactor = context.getResources().getDisplayMetrics().density;
        maxStrokeWidth = maxStrokeWidth * densityFactor / 1.5f;
        minStrokeWidth = minStrokeWidth * densityFactor / 1.5f;
        velocityRange = velocityRange * densityFactor / 1.5f;
    }

    public static int brushSize ;

    /** Wipes every stroke; the view then counts as not drawn on. */
    public void clear() {
        // bitmap is still null before the first size change, so in that case only the stroke state
        // is reset.
        if (bitmap != null) {
            bitmap.eraseColor(android.graphics.Color.TRANSPARENT);
        }
        points.clear();
        hasDrawn = false;
        invalidate();
    }
}
