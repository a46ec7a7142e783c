/*
 * Handles every touch on a TouchImageView, first passing each event to the scale and gesture
 * detectors. It then does one-finger dragging, but only in the NONE, DRAG or FLING states. A down
 * press stops a running fling and enters DRAG. A move translates the matrix by the finger's step,
 * and only on axes where the image is larger than the view. Lifting a finger returns to NONE. The
 * matrix is pushed to the view after every event, and false is returned.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

public final class TouchListener implements View.OnTouchListener {
    public final TouchImageView imageView;
    public final PointF lastTouch;

    public TouchListener(TouchImageView imageView)
    {
        this.imageView = imageView;
        lastTouch = new PointF();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        // The detectors run first, so a pinch that sets ZOOM here also stops this same event from
        // being handled as a drag below.
        imageView.scaleDetector.onTouchEvent(ev);
        imageView.gestureDetector.onTouchEvent(ev);

        PointF curr = new PointF(ev.getX(), ev.getY());

        TouchImageView.State state = imageView.state;
        if (state == TouchImageView.State.NONE || state == TouchImageView.State.DRAG || state == TouchImageView.State.FLING)
        {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(curr);
                    // Touching down stops a fling, so the finger takes over the image at once.
                    if (imageView.fling != null && imageView.fling.scroller != null) {
                        TouchImageView.setState(imageView.fling.imageView, TouchImageView.State.NONE);
                        imageView.fling.scroller.forceFinished(true);
                    }

                    TouchImageView.setState(imageView, TouchImageView.State.DRAG);

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (imageView.state == TouchImageView.State.DRAG) {
                        float deltaX = curr.x - lastTouch.x;
                        float deltaY = curr.y - lastTouch.y;
                        // An axis where the image fits is locked. For example, an image 900 high
                        // in a view 1600 high gives fixTransY 0.
                        float fixTransX = TouchImageView.getImageWidth(imageView) <= imageView.viewWidth ? 0.0F : deltaX;
                        float fixTransY = TouchImageView.getImageHeight(imageView) <= imageView.viewHeight ? 0.0F : deltaY;
                        imageView.matrix.postTranslate(fixTransX, fixTransY);
                        imageView.fixTrans();
                        // The reference point moves after each step, so every move applies only
                        // the change since the last event.
                        lastTouch.set(curr.x, curr.y);
                    }

                    break;

                case MotionEvent.ACTION_UP:
                // Lifting a second finger also ends the drag.
                case MotionEvent.ACTION_POINTER_UP:
                    TouchImageView.setState(imageView, TouchImageView.State.NONE);
                    break;
            }
        }

        // The matrix is applied even when the state skipped the drag handling.
        imageView.setImageMatrix(imageView.matrix);
        return false;
    }
}
