/*
 * Image view that clips its drawing to a rounded rectangle with 24 dp corners. onSizeChanged
 * rebuilds the clip path for each new size, and onDraw clips to it around the normal image
 * drawing.
 */
package com.norrofen.shufadaquan.about;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AboutAppIconView extends AppCompatImageView {
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    /**
     * Computed once from screen density, e.g. 72 px at density 3.
     */
    public final float cornerRadius = 24f * getResources().getDisplayMetrics().density;

    public AboutAppIconView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Saved and restored so the clip covers only the image and not later drawing on the same
        // canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }
}
