/*
 * Animates a fling by moving the image matrix's translation with an OverScroller until the image's
 * edges are reached. The constructor sets the view's state to FLING, reads the current translation
 * as the start point and works out the allowed range on each axis. Each run() applies only the
 * change since the previous frame, corrects it with fixTrans, pushes the matrix to the view and
 * posts itself for the next frame. GestureListener and TouchListener stop a fling by calling
 * forceFinished on its scroller, which they only do while the scroller is non-null.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.graphics.Matrix;
import android.widget.OverScroller;

public final class FlingRunnable implements Runnable {
    public final TouchImageView imageView;
    public OverScroller scroller;
    public int lastX;
    public int lastY;

    public FlingRunnable(TouchImageView imageView, int velocityX, int velocityY) {
        this.imageView = imageView;
        TouchImageView.setState(this.imageView, TouchImageView.State.FLING);
        scroller = new OverScroller(this.imageView.context);
        // The translation is read from matrixValues, so they are filled from the matrix first.
        this.imageView.matrix.getValues(this.imageView.matrixValues);

        int startX = (int) this.imageView.matrixValues[Matrix.MTRANS_X];
        int startY = (int) this.imageView.matrixValues[Matrix.MTRANS_Y];
        int minX, maxX, minY, maxY;

        // When the image is wider than the view, the x translation may range from the view width
        // minus the image width up to 0. For example, an image 1500 wide in a view 1080 wide gives
        // minX -420 and maxX 0.
        if (TouchImageView.getImageWidth(this.imageView) > this.imageView.viewWidth) {
            minX = this.imageView.viewWidth - (int) TouchImageView.getImageWidth(this.imageView);
            maxX = 0;
        } else {
            // If the image fits, both bounds equal the start, so the fling cannot move it on this
            // axis.
            minX = maxX = startX;
        }

        if (TouchImageView.getImageHeight(this.imageView) > this.imageView.viewHeight) {
            minY = this.imageView.viewHeight - (int) TouchImageView.getImageHeight(this.imageView);
            maxY = 0;
        } else {
            minY = maxY = startY;
        }

        scroller.fling(startX, startY, velocityX, velocityY, minX,
                maxX, minY, maxY);
        // Starting last at the fling's start makes the first frame's delta relative to where the
        // matrix already is.
        lastX = startX;
        lastY = startY;
    }

    @Override
    public final void run() {
        if (scroller.isFinished()) {
            // A null scroller is the sign other classes use to tell that no fling is running.
            scroller = null;
            return;
        }

        OverScroller overScroller = scroller;
        overScroller.computeScrollOffset();
        if (overScroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // postTranslate is relative, so only the step since the last frame is applied. For
            // example, going from -100 to -130 moves the image by -30.
            int transX = newX - lastX;
            int transY = newY - lastY;
            lastX = newX;
            lastY = newY;
            this.imageView.matrix.postTranslate(transX, transY);
            this.imageView.fixTrans();
            this.imageView.setImageMatrix(this.imageView.matrix);
            // The next frame is posted only while computeScrollOffset reports more movement.
            this.imageView.postOnAnimation(this);
        }
    }
}
