/*
 * Wraps a target view and lets it be dragged around once it is enlarged. Touches with two or more
 * fingers, or any touch while scale is above 1.01, are taken from the children. Each event goes
 * first to a ScaleGestureDetector whose listener is given this layout. Outside a scale gesture, a
 * single tracked finger shifts the target's translation. reset puts scale, pivot and translation
 * back to their starting values.
 */
package com.norrofen.continuouswriting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import app.brush.ZoomScaleListener;

/**
 * 双指捏合放大布局。
 * 检测双指缩放手势后对目标视图按比例缩放，放大状态下单指拖拽平移。
 */
public class PinchZoomLayout extends FrameLayout {

    /**
     * Above 1.01 counts as zoomed, which both intercepts touches and enables dragging. Within this
     * class only reset writes it.
     */
    public float scale = 1f;
    public View target;
    public final ScaleGestureDetector scaleDetector;
    public float lastX, lastY;
    /**
     * Id of the dragging finger, or -1. The id is kept rather than an index because indices shift
     * when other fingers lift.
     */
    public int activePointerId = -1;

    public PinchZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(1, this));
    }

    public void setTargetView(View v) {
        target = v;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // 双指或已放大时拦截，否则交给子View处理
        return ev.getPointerCount() >= 2 || scale > 1.01f;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        // While the detector reports a pinch, no drag is applied and lastX and lastY are not
        // updated.
        if (scaleDetector.isInProgress()) return true;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // 仅在放大状态下拖拽平移
                if (scale > 1.01f) {
                    // findPointerIndex returns -1 when the tracked id is absent from this event,
                    // and the move is then ignored.
                    int idx = event.findPointerIndex(activePointerId);
                    if (idx >= 0) {
                        float dx = event.getX(idx) - lastX;
                        float dy = event.getY(idx) - lastY;
                        if (target != null) {
                            target.setTranslationX(target.getTranslationX() + dx);
                            target.setTranslationY(target.getTranslationY() + dy);
                        }
                        lastX = event.getX(idx);
                        lastY = event.getY(idx);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int removed = event.getActionIndex();
                if (event.getPointerId(removed) == activePointerId) {
                    // Hands over to another remaining finger: index 1 if the first finger lifted,
                    // otherwise index 0. With no other pointer left, tracking stops.
                    int newIdx = removed == 0 ? 1 : 0;
                    if (newIdx < event.getPointerCount()) {
                        activePointerId = event.getPointerId(newIdx);
                        lastX = event.getX(newIdx);
                        lastY = event.getY(newIdx);
                    } else {
                        activePointerId = -1;
                    }
                } else {
                    // Another finger lifted; re-anchor on the tracked finger, whose position may
                    // have moved during the pinch.
                    int idx = event.findPointerIndex(activePointerId);
                    if (idx >= 0) {
                        lastX = event.getX(idx);
                        lastY = event.getY(idx);
                    }
                }
                break;
        }
        return true;
    }

    public final void reset() {
        scale = 1f;
        if (target != null) {
            // A pivot at the origin, together with scale 1 and zero translation, returns the
            // target to its unzoomed place.
            target.setPivotX(0);
            target.setPivotY(0);
            target.setScaleX(1f);
            target.setScaleY(1f);
            target.setTranslationX(0);
            target.setTranslationY(0);
        }
        activePointerId = -1;
    }
}
