/*
 * Animates the zoom over 500 ms with accelerate-decelerate easing, while carrying the bitmap point
 * under the focus from its screen position to the view's centre. The constructor sets ANIMATE_ZOOM
 * and records the start zoom and that point in both bitmap and screen coordinates. Each run()
 * computes the eased zoom and rescales the image relative to its current zoom. It then shifts the
 * matrix so the point sits at its eased screen position, corrects the result with fixScaleTrans
 * and posts itself until the easing reaches 1. At that point the state goes back to NONE.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ZoomAnimator implements Runnable {

    public final float bitmapX;
    public final float bitmapY;
    public final PointF startTouch;
    public final PointF endTouch;
    public final AccelerateDecelerateInterpolator interpolator;
    public final long startTime;
    public final float startZoom;
    public final float targetZoom;
    public final boolean stretchImageToSuper;
    public final TouchImageView imageView;

    public ZoomAnimator(TouchImageView imageView, float targetZoom, float focusX, float focusY,
                        boolean stretchImageToSuper) {
        this.imageView = imageView;
        interpolator = new AccelerateDecelerateInterpolator();
        TouchImageView.setState(imageView, TouchImageView.State.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        startZoom = imageView.currentZoom;
        this.targetZoom = targetZoom;
        this.stretchImageToSuper = stretchImageToSuper;
        PointF bitmapPoint = imageView.touchToBitmap(focusX, focusY, false);
        bitmapX = bitmapPoint.x;
        bitmapY = bitmapPoint.y;

        startTouch = TouchImageView.bitmapToTouch(imageView, bitmapX, bitmapY);
        endTouch = new PointF(imageView.viewWidth / 2, imageView.viewHeight / 2);
    }

    @Override
    public final void run() {
        // Elapsed time is clamped to 1, so the last frame reaches exactly 1. At 250 ms t is 0.5,
        // and this easing also gives 0.5.
        float t = Math.min(1.0F, (System.currentTimeMillis() - startTime) / 500.0F);
        float interpolatedRatio = interpolator.getInterpolation(t);

        // For example, a start of 1, a target of 3 and a ratio of 0.5 give a zoom of 2. The step
        // factor is zoom divided by currentZoom, so with a currentZoom of 1.6 it is 1.25.
        double zoom = (targetZoom - startZoom) * interpolatedRatio + startZoom;
        imageView.scaleImage(zoom / imageView.currentZoom, bitmapX, bitmapY, stretchImageToSuper);

        float targetX = (endTouch.x - startTouch.x) * interpolatedRatio + startTouch.x;
        float targetY = (endTouch.y - startTouch.y) * interpolatedRatio + startTouch.y;

        PointF curr = TouchImageView.bitmapToTouch(imageView, bitmapX, bitmapY);
        // After scaling, the point is measured again, and the matrix moves by whatever gap remains
        // to its eased screen position.
        imageView.matrix.postTranslate(targetX - curr.x, targetY - curr.y);
        imageView.fixScaleTrans();
        imageView.setImageMatrix(imageView.matrix);

        // Frames keep being posted until the eased ratio reaches 1, and only then is the state
        // reset.
        if (interpolatedRatio < 1.0F) {
            imageView.postOnAnimation(this);
        } else {
            TouchImageView.setState(imageView, TouchImageView.State.NONE);
        }
    }

}
