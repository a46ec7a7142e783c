/*
 * An AppCompatImageView whose final onDraw only calls the parent, so it draws exactly like a plain
 * image view.
 */
package com.norrofen.shufadaquan.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FlipableImageView extends AppCompatImageView {
    public FlipableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
