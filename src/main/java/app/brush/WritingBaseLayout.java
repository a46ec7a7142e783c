/*
 * A FrameLayout that hosts a full-size BrushView and exposes control over its fields: brush style
 * and size, color, the written and idle flags, clearing, and taking a snapshot. A style change
 * sets the view's mode and the painter's size mode together, then empties the painter's points,
 * widths and path and resets its flags before re-applying the size, so the next stroke starts from
 * an empty path. On detach the backing bitmap is recycled, every canvas reference is dropped and
 * the write flags return to idle.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import app.writing.BrushPainter;

public abstract class WritingBaseLayout extends FrameLayout {
    public final BrushView drawView;
    public WritingBaseLayout(Context context) {
        super(context);
        this.drawView = new BrushView(context);
        addView(drawView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 默认笔刷样式 2，线宽等级 1
        drawView.brushMode = 2;
        BrushPainter painter = drawView.brush;
        painter.sizeMode = 2;
        painter.updateStrokeWidth();
        painter.points.clear();
        painter.widths.clear();
        painter.path.reset();
        painter.drawing = false;
        painter.strokeDone = false;
        drawView.applyBrushSize();
        drawView.setBrushSize(1);
    }
    public int getBrushStyle() {
        return drawView.brushMode;
    }
    public void setBrushStyle(int style) {
        // 非法样式回退为 2
        if (style != 0 && style != 1 && style != 2 && style != 3 && style != 4 && style != 5) {
            style = 2;
        }
        drawView.brushMode = style;
        BrushPainter painter = drawView.brush;
        painter.sizeMode = style == 0 || style == 1 || style == 2 || style == 3 || style == 4 || style == 5
                ? style : 2;
        painter.updateStrokeWidth();
        painter.points.clear();
        painter.widths.clear();
        painter.path.reset();
        painter.drawing = false;
        painter.strokeDone = false;
        drawView.applyBrushSize();
    }
    @Override
    public final void onDetachedFromWindow() {
        Bitmap bitmap = drawView.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Nulling the bitmap and both canvases keeps later draws away from the recycled bitmap;
        // clearDrawing and getLinmoImage check for null or recycled before using it.
        drawView.bitmap = null;
        drawView.canvas = null;
        drawView.brush.canvas = null;
        drawView.started = false;
        drawView.strokeDrawn = false;
        drawView.idle = true;
        drawView.lastUpTime = 0L;
        super.onDetachedFromWindow();
    }
    public void setStrokeWidth(int level) {
        drawView.setBrushSize(level);
    }
    public final void clearDrawing() {
        Bitmap bitmap = drawView.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            // Color 0 is fully transparent, so the pixels are wiped but the bitmap is kept for
            // reuse.
            drawView.bitmap.eraseColor(0);
        }
        drawView.started = false;
        drawView.strokeDrawn = false;
        drawView.idle = true;
        drawView.lastUpTime = 0L;
        drawView.invalidate();
    }
    public void setHasWrite(boolean b){
        drawView.strokeDrawn = b;
    }
    public void setStopWrite(boolean b){
        drawView.idle = b;
    }
    public boolean getHasWrite(){
        return drawView.strokeDrawn;
    }
    public boolean getStopWrite(){
        return drawView.idle;
    }
    // 获取画布内容 Bitmap
    public Bitmap getLinmoImage() {
        // Once the view is laid out, the snapshot is rendered through draw(); before layout it
        // falls back to a mutable copy of the backing bitmap, and with neither, to a blank 1x1
        // bitmap.
        if (drawView.getWidth() > 0 && drawView.getHeight() > 0) {
            Bitmap result = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
            drawView.draw(new Canvas(result));
            return result;
        }
        Bitmap bitmap = drawView.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
    // 距上次书写的毫秒数，未书写时为 0
    public long getIdleTimeMillis() {
        // A lastUpTime of 0 is the not-written marker set by clearDrawing and detach.
        if (drawView.lastUpTime == 0L) {
            return 0L;
        }
        return System.currentTimeMillis() - drawView.lastUpTime;
    }
    public void setRawStrokeWidth(float width) {
        // Clamps to 5..30, e.g. 40 gives 30 and 2 gives 5, and applies the value directly instead
        // of going through a level.
        drawView.brushSize = Math.max(5.0f, Math.min(30.0f, width));
        drawView.applyBrushSize();
    }
    public static final int defaultStyle = 0;
    public void setBrushColor(int color) {
        drawView.brush.paint.setColor(color);
    }
}
