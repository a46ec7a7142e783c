/*
 * A single Matrix is the only transform. fitImageToView rebuilds it from scratch whenever the
 * drawable or the measured size changes, and scaleImage changes it by relative steps. currentZoom
 * is measured against the fit scale, so getImageWidth and getImageHeight give the shown size from
 * fitWidth and fitHeight without reading the matrix scale. After each scale, fixScaleTrans keeps
 * the image covering the view on any axis where it is larger and centred where it is smaller.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import lanrotia.TapCallback;

/**
 * An ImageView for one reader page: the image fits the view, then can be pinched (ScaleListener),
 * double-tapped between the zoom limits (ZoomAnimator), dragged (TouchListener) and flung
 * (FlingRunnable). A single tap goes to the TapCallback (GestureListener).
 */
public class TouchImageView extends AppCompatImageView {
    public enum State { NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM }

    public final Context context;
    public final Matrix matrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused so that no array is allocated on each call.
     */
    public final float[] matrixValues = new float[9];
    public int viewWidth;
    public int viewHeight;
    public State state = State.NONE;
    /** Zoom relative to the fitted image: 1 is fitted. */
    public float currentZoom = 1.0F;
    /**
     * Limits on currentZoom for a settled image; while stretching, scaleImage widens them by
     * factors of 0.75 and 1.25.
     */
    public float minScale = 1.0F;
    public float maxScale = 3.0F;
    public FlingRunnable fling;
    public TapCallback tapCallback;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    /** Size of the image once fitted into the view, at zoom 1. */
    public float fitWidth;
    public float fitHeight;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        setClickable(true);
        // The MATRIX scale type makes the view draw with the image matrix instead of fitting the
        // image itself.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        setOnTouchListener(new TouchListener(this));
    }

    public static void setState(TouchImageView view, State state) {
        view.state = state;
    }

    /**
     * Shown width is the fitted width times the zoom: fitWidth 1080 at zoom 2 gives 2160.
     */
    public static float getImageWidth(TouchImageView view) {
        return view.fitWidth * view.currentZoom;
    }

    public static float getImageHeight(TouchImageView view) {
        return view.fitHeight * view.currentZoom;
    }

    /** Maps a point of the drawable to view coordinates under the current matrix. */
    public static PointF bitmapToTouch(TouchImageView view, float bx, float by) {
        view.matrix.getValues(view.matrixValues);
        Drawable d = view.getDrawable();
        // Without a drawable the size defaults to 1, which avoids dividing by zero.
        float origW = d == null ? 1 : d.getIntrinsicWidth();
        float origH = d == null ? 1 : d.getIntrinsicHeight();
        float px = bx / origW;
        float py = by / origH;
        // Example: a drawable 2000 px wide, point x 500, shown width 2160 and translation −300
        // give −300 + 2160·0.25 = 240.
        float finalX = view.matrixValues[Matrix.MTRANS_X] + getImageWidth(view) * px;
        float finalY = view.matrixValues[Matrix.MTRANS_Y] + getImageHeight(view) * py;
        return new PointF(finalX, finalY);
    }

    public final void setOnMyTouchListener(TapCallback callback) {
        tapCallback = callback;
    }

    /** Maps a view point to drawable coordinates; clipToBitmap keeps it inside the drawable. */
    public final PointF touchToBitmap(float x, float y, boolean clipToBitmap) {
        matrix.getValues(matrixValues);
        Drawable d = getDrawable();
        float origW = d == null ? 1 : d.getIntrinsicWidth();
        float origH = d == null ? 1 : d.getIntrinsicHeight();
        // The inverse of bitmapToTouch: x 240 with translation −300, shown width 2160 and drawable
        // width 2000 gives 540·2000/2160 = 500.
        float finalX = ((x - matrixValues[Matrix.MTRANS_X]) * origW) / getImageWidth(this);
        float finalY = ((y - matrixValues[Matrix.MTRANS_Y]) * origH) / getImageHeight(this);
        if (clipToBitmap) {
            // Clamped to 0 through the intrinsic size, so a touch in the margin maps to the
            // nearest edge.
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }
        return new PointF(finalX, finalY);
    }

    /**
     * Multiplies the zoom by deltaScale around (focusX, focusY). Without stretchImageToSuper the
     * zoom stays within minScale..maxScale; with it, a pinch may overshoot and springs back later.
     */
    public final void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        // Stretching widens the range: 1 to 3 becomes 0.75 to 3.75.
        float lowerScale = stretchImageToSuper ? minScale * 0.75F : minScale;
        float upperScale = stretchImageToSuper ? maxScale * 1.25F : maxScale;
        float origScale = currentZoom;
        currentZoom *= deltaScale;
        if (currentZoom > upperScale) {
            currentZoom = upperScale;
            // deltaScale is recomputed so the matrix lands exactly on the bound: zoom 2.5 times
            // 1.5 would be 3.75, which is capped at 3, so delta becomes 3/2.5 = 1.2.
            deltaScale = upperScale / origScale;
        } else if (currentZoom < lowerScale) {
            currentZoom = lowerScale;
            deltaScale = lowerScale / origScale;
        }
        // Scaling around the focus point keeps that point still on screen; fixScaleTrans then
        // bounds the translation.
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTrans();
    }

    /** Keeps the image from being dragged past its edges. */
    public final void fixTrans() {
        matrix.getValues(matrixValues);
        float fixTransX = getFixTrans(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth(this));
        float fixTransY = getFixTrans(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight(this));
        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /** After a scale: centres an image smaller than the view, then bounds it. */
    public final void fixScaleTrans() {
        fixTrans();
        matrix.getValues(matrixValues);
        // On an axis where the image is smaller than the view, it is centred instead of merely
        // kept within range.
        if (getImageWidth(this) < viewWidth) {
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth(this)) / 2;
        }
        if (getImageHeight(this) < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight(this)) / 2;
        }
        matrix.setValues(matrixValues);
    }

    private static float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        // Content no larger than the view may sit anywhere inside it; larger content must cover
        // the view, so trans runs from viewSize − contentSize up to 0.
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        // Returns the correction to add: view 1080, content 2160 and trans 100 exceed the maximum
        // of 0, which gives −100.
        if (trans < minTrans) return -trans + minTrans;
        if (trans > maxTrans) return -trans + maxTrans;
        return 0;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are read from the measure specs, and every measure refits the image, which sets
        // zoom back to 1.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        fitImageToView();
    }

    /** Fits the drawable centred into the view and resets the zoom to 1. */
    public final void fitImageToView() {
        Drawable d = getDrawable();
        // Nothing can be fitted until both the drawable and the view have a size; until then the
        // matrix is left as it is.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        // The smaller ratio makes both sides fit: a view of 1080×1920 and a drawable of 2000×3000
        // give min(0.54, 0.64) = 0.54, a fitted size of 1080×1620 and an offset of (0, 150).
        float scale = Math.min((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        fitWidth = scale * drawableWidth;
        fitHeight = scale * drawableHeight;
        currentZoom = 1.0F;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
        setImageMatrix(matrix);
    }
}
