package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import app.writing.BrushPainter;

/**
 * Holds a full-size BrushView that starts with brush style 2 and width level 1.
 */
public abstract class WritingBaseLayout extends FrameLayout {
    public final BrushView drawView;
    public WritingBaseLayout(Context context) {
        super(context);
        this.drawView = new BrushView(context);
        addView(drawView, new FrameLayout.LayoutParams(-1, -1));
        // 默认笔刷样式 2，线宽等级 1
        drawView.brushStyle = 2;
        BrushPainter painter = drawView.painter;
        painter.brushStyle = 2;
        painter.resetStroke();
        painter.points.clear();
        painter.strokes.clear();
        painter.path.reset();
        painter.started = false;
        painter.moved = false;
        drawView.updateStroke();
        drawView.setStrokeWidth(1);
    }
    public int getBrushStyle() {
        return drawView.brushStyle;
    }
    public void setBrushStyle(int style) {
        // 非法样式回退为 2
        if (style != 0 && style != 1 && style != 2 && style != 3 && style != 4 && style != 5) {
            style = 2;
        }
        drawView.brushStyle = style;
        BrushPainter painter = drawView.painter;
        painter.brushStyle = style == 0 || style == 1 || style == 2 || style == 3 || style == 4 || style == 5
                ? style : 2;
        // A style change drops in-progress points, strokes and path, so no stroke mixes styles.
        painter.resetStroke();
        painter.points.clear();
        painter.strokes.clear();
        painter.path.reset();
        painter.started = false;
        painter.moved = false;
        drawView.updateStroke();
    }
    @Override
    public final void onDetachedFromWindow() {
        // Frees the backing bitmap and drops the canvas references. After this, getLinmoImage
        // falls through to its placeholder.
        Bitmap bitmap = drawView.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        drawView.bitmap = null;
        drawView.canvas = null;
        drawView.painter.canvas = null;
        drawView.drawing = false;
        drawView.hasWrite = false;
        drawView.stopWrite = true;
        drawView.lastWriteTime = 0L;
        super.onDetachedFromWindow();
    }
    public void setStrokeWidth(int level) {
        drawView.setStrokeWidth(level);
    }
    public final void clearDrawing() {
        Bitmap bitmap = drawView.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            // Clears to fully transparent and keeps the bitmap for reuse.
            drawView.bitmap.eraseColor(0);
        }
        drawView.drawing = false;
        drawView.hasWrite = false;
        drawView.stopWrite = true;
        drawView.lastWriteTime = 0L;
        drawView.invalidate();
    }
    public void setHasWrite(boolean b){
        drawView.hasWrite = b;
    }
    public void setStopWrite(boolean b){
        drawView.stopWrite = b;
    }
    public boolean getHasWrite(){
        return drawView.hasWrite;
    }
    public boolean getStopWrite(){
        return drawView.stopWrite;
    }
    // 获取画布内容 Bitmap
    public Bitmap getLinmoImage() {
        // Never returns null. A laid-out view is rendered fresh, otherwise the backing bitmap is
        // copied, and failing both a 1×1 transparent bitmap is returned.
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
        // 0 means nothing written since creation, clearDrawing or detach.
        if (drawView.lastWriteTime == 0L) {
            return 0L;
        }
        return System.currentTimeMillis() - drawView.lastWriteTime;
    }
    public void setRawStrokeWidth(float width) {
        // Clamped to 5–30, so 40 becomes 30.
        drawView.rawStrokeWidth = Math.max(5.0f, Math.min(30.0f, width));
        drawView.updateStroke();
    }
    public static final int defaultStyle = 0;
    public void setBrushColor(int color) {
        drawView.painter.paint.setColor(color);
    }
}
