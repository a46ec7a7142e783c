/*
 * One pinch-zoom listener whose behaviour depends on mode: 0 drives a ContinuousWritingView's
 * scale and offsets, 1 scales a PinchZoomLayout's child view, and any other value scales a
 * CopybookPreviewView. The target must be the view type that matches the mode, because each branch
 * casts it directly.
 */
package app.brush;

import android.view.ScaleGestureDetector;
import android.view.View;

import com.norrofen.continuouswriting.ContinuousWritingView;
import com.norrofen.continuouswriting.PinchZoomLayout;
import com.norrofen.copybook.CopybookPreviewView;

//缩放手势监听器（按 mode 区分三种视图）
public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final int mode;
    public final View target;
    public ZoomScaleListener(int mode, View target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        switch (mode) {
            case 0: //续写视图
                // 由视图决定是否允许缩放
                ContinuousWritingView cw = (ContinuousWritingView) target;
                // Returning false from onScaleBegin stops the detector from delivering onScale for
                // this gesture, so the view's handMode flag switches zoom on or off.
                return cw.handMode;
            case 1: // PinchZoomLayout
                // 以左上角为缩放原点
                PinchZoomLayout pzl = (PinchZoomLayout) target;
                if (pzl.target != null) {
                    pzl.target.setPivotX(0);
                    pzl.target.setPivotY(0);
                }
                return true;
            default:
                return super.onScaleBegin(detector);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        switch (mode) {
            case 0: //续写视图
                ContinuousWritingView cw = (ContinuousWritingView) target;
                float newScale = cw.scale * detector.getScaleFactor();
                // Limits zoom to 0.35 to 3 times fitScale; e.g. a fitScale of 2 gives a range of
                // 0.7 to 6.
                newScale = Math.max(cw.fitScale * 0.35f,
                        Math.min(cw.fitScale * 3.0f, newScale));
                if (Math.abs(newScale - cw.scale) < 0.0001f) return true;
                // 按焦点缩放
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                float scaleChange = newScale / cw.scale;
                // Keeps the content under the focus fixed: with focus 100, offset 20 and
                // scaleChange 2, the offset becomes 100 - 80*2 = -60, and -60 + 80*2 puts that
                // content back at 100.
                cw.offsetX = focusX - (focusX - cw.offsetX) * scaleChange;
                cw.offsetY = focusY - (focusY - cw.offsetY) * scaleChange;
                cw.scale = newScale;
                cw.clampOffset();
                cw.invalidate();
                cw.updateState();
                return true;
            case 1: // PinchZoomLayout
                PinchZoomLayout pzl = (PinchZoomLayout) target;
                pzl.scale *= detector.getScaleFactor();
                // 限制范围
                pzl.scale = Math.max(0.5f, Math.min(pzl.scale, 3.0f));
                // 应用缩放
                if (pzl.target != null) {
                    pzl.target.setScaleX(pzl.scale);
                    pzl.target.setScaleY(pzl.scale);
                }
                return true;
            default:
                // 描红预览
                CopybookPreviewView cpv = (CopybookPreviewView) target;
                float oldScale = cpv.scale;
                // Preview zoom is kept between 1 and 6; landing exactly on 1 resets the pan so the
                // unzoomed page returns to its origin.
                cpv.scale = Math.max(1.0f, Math.min(6.0f, oldScale * detector.getScaleFactor()));
                // 缩小回1时归零
                if (cpv.scale == 1.0f) {
                    cpv.offsetX = 0f;
                    cpv.offsetY = 0f;
                }
                cpv.invalidate();
                return true;
        }
    }
}
