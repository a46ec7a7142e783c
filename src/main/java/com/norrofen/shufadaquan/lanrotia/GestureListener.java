/*
 * Turns taps and flings from the view's GestureDetector into actions on the TouchImageView. A
 * double tap starts a ZoomAnimator only while the view's state is NONE. A fling first stops any
 * fling already running, then stores a new FlingRunnable in imageView.fling and posts it. A
 * confirmed single tap calls the view's tapCallback when one is set.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.view.GestureDetector;
import android.view.MotionEvent;

import lanrotia.TapCallback;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener
{
    public final TouchImageView imageView;

    public GestureListener(TouchImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (imageView.state == TouchImageView.State.NONE)
        {
            // Only an exact match with minScale zooms in to maxScale; any other zoom, including
            // one between the bounds, goes back to minScale.
            float targetZoom = (imageView.currentZoom == imageView.minScale) ? imageView.maxScale
                    : imageView.minScale;
            ZoomAnimator animator = new ZoomAnimator(imageView, targetZoom, e.getX(), e.getY(), false);
            imageView.postOnAnimation(animator);
            return true;
        }

        // In any other state, such as DRAG or ANIMATE_ZOOM, the double tap is ignored and not
        // consumed.
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e)
    {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        FlingRunnable existingRunnable = imageView.fling;
        if (existingRunnable != null && existingRunnable.scroller != null) {
            // The old fling is stopped before it is replaced, so two runnables never move the
            // matrix at once.
            TouchImageView.setState(existingRunnable.imageView, TouchImageView.State.NONE);
            existingRunnable.scroller.forceFinished(true);
        }

        FlingRunnable flingRunnable = new FlingRunnable(imageView, (int) velocityX, (int) velocityY);
        imageView.fling = flingRunnable;
        imageView.postOnAnimation(flingRunnable);

        // The fling has already started here; the base class only supplies the return value.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        TapCallback tapCallback = imageView.tapCallback;
        if (tapCallback != null) {
            // The reader's callback (AdConfig 20) shows or hides the reader's bars.
            tapCallback.onTap();
        }


        // Single taps are always consumed, whether or not a callback is set.
        return true;
    }
}
