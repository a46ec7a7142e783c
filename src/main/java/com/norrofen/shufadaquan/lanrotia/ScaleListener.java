/*
 * Handles pinch zoom on a TouchImageView. onScaleBegin sets the ZOOM state, which keeps
 * TouchListener from dragging. Each onScale passes the detector's step factor and focal point to
 * scaleImage, which may go past the bounds. onScaleEnd returns to NONE and, if the zoom ended
 * outside minScale to maxScale, animates it back to the nearest bound.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.view.ScaleGestureDetector;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final TouchImageView imageView;

    public ScaleListener(TouchImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        TouchImageView.setState(imageView, TouchImageView.State.ZOOM);
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {

        double targetScale = detector.getScaleFactor();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();

        // The last argument is true, so during the gesture scaleImage is called with its stretch
        // flag set.
        imageView.scaleImage(targetScale, focusX, focusY, true);
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        TouchImageView.setState(imageView, TouchImageView.State.NONE);
        float targetZoom = imageView.currentZoom;
        boolean animateToZoomBoundary = false;
        // For example, with a maxScale of 3 and a zoom of 3.4, the image animates back to 3.
        if (imageView.currentZoom > imageView.maxScale) {
            targetZoom = imageView.maxScale;
            animateToZoomBoundary = true;
        } else if (imageView.currentZoom < imageView.minScale) {
            targetZoom = imageView.minScale;
            animateToZoomBoundary = true;
        }

        if (animateToZoomBoundary) {
            // The animation is centred on the view's middle, found by integer division of its
            // size.
            ZoomAnimator animator = new ZoomAnimator(imageView, targetZoom, imageView.viewWidth / 2, imageView.viewHeight / 2, true);
            imageView.postOnAnimation(animator);
        }

    }
}
