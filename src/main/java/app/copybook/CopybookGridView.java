/*
 * Draws a selectable tile that previews one copybook grid style: a rounded frame, a centered
 * square and dashed inner guides chosen by gridType. setGridType and setSelected both invalidate,
 * so onDraw repaints with the new style or highlight. onDraw reuses one Paint and two RectF
 * fields, setting style, width and color before each shape. The helper methods draw with whatever
 * the paint holds when they are called. Every guide line is built from drawTickedLine, which draws
 * its own dashes.
 */
package app.copybook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import toast.ThemeColorResolver;

import com.norrofen.copybook.GridType;
import com.norrofen.shufazidian.R;

public final class CopybookGridView extends View {
    /**
     * Shared by onDraw and all helpers, so stroke width and color must be set before a helper is
     * called.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF frameRect = new RectF();
    public final RectF gridRect = new RectF();
    public GridType gridType = GridType.SQUARE;

    public CopybookGridView(Context context) {
        // No attribute set is passed, and the minimum size is 56 by 64 dp, converted with
        // rounding.
        super(context, null);
        setClickable(true);
        setFocusable(true);
        setMinimumWidth(dpToPx(56));
        setMinimumHeight(dpToPx(64));
    }

    public void setGridType(GridType gridType) {
        this.gridType = gridType;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the theme's colorPrimary, or the given fixed color when the attribute does not
        // resolve.
        int primary = ThemeColorResolver.resolveColor(R.attr.colorPrimary, Color.rgb(0x00, 0x62, 0x9E), getContext());
        float radius = dpToPx(10);
        float inset = dpToPx(2);
        // The 2 dp inset keeps the frame stroke, which is centered on the rectangle's edges,
        // inside the view even at the 2 dp selected width.
        frameRect.set(inset, inset, getWidth() - inset, getHeight() - inset);

        paint.setStyle(Paint.Style.FILL);
        // When selected, the fill is the primary color at alpha 24 of 255, about 9 percent
        // opacity; otherwise nothing is filled.
        paint.setColor(isSelected() ? Color.argb(24, Color.red(primary), Color.green(primary), Color.blue(primary)) : Color.TRANSPARENT);
        canvas.drawRoundRect(frameRect, radius, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(isSelected() ? 2 : 1));
        paint.setColor(isSelected() ? primary : Color.rgb(0xDA, 0xDE, 0xE2));
        canvas.drawRoundRect(frameRect, radius, radius, paint);

        // The square is at most 42 dp and leaves at least 9 dp on each side; for a 56 by 64 dp
        // view, min(42, min(38, 46)) gives a 38 dp square.
        float gridSize = Math.min(dpToPx(42), Math.min(getWidth() - dpToPx(18), getHeight() - dpToPx(18)));
        float left = (getWidth() - gridSize) / 2f;
        float top = (getHeight() - gridSize) / 2f;
        gridRect.set(left, top, left + gridSize, top + gridSize);

        int ink = isSelected() ? primary : Color.rgb(0x5C, 0x63, 0x69);
        // Dashes are drawn segment by segment in drawTickedLine, so any path effect is cleared.
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(1.4f));
        paint.setColor(ink);
        canvas.drawRect(gridRect, paint);

        paint.setStrokeWidth(dpToPx(0.9f));
        // Guides use the same ink as the outer square at alpha 150, so they look lighter.
        paint.setColor(Color.argb(150, Color.red(ink), Color.green(ink), Color.blue(ink)));
        // Inner guide lines depend on the grid type's ordinal; ordinal 0 draws only the outer square.
        switch (this.gridType.ordinal()) {
            // Ordinal 1 adds the vertical and horizontal center lines.
            case 1:
                drawCross(canvas, gridRect);
                break;
            // Ordinal 2 adds both diagonals to the cross.
            case 2:
                drawCross(canvas, gridRect);
                drawTickedLine(canvas, gridRect.left, gridRect.top, gridRect.right, gridRect.bottom);
                drawTickedLine(canvas, gridRect.right, gridRect.top, gridRect.left, gridRect.bottom);
                break;
            // Ordinal 3 combines the cross, the diagonals and the inner box.
            case 3:
                drawCross(canvas, gridRect);
                drawTickedLine(canvas, gridRect.left, gridRect.top, gridRect.right, gridRect.bottom);
                drawTickedLine(canvas, gridRect.right, gridRect.top, gridRect.left, gridRect.bottom);
                drawSquareBox(canvas, gridRect);
                break;
            // Ordinal 4 draws only the inner box; any ordinal above 4 falls through and leaves
            // only the outer square.
            case 4:
                drawSquareBox(canvas, gridRect);
                break;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The frame and ink colors depend on isSelected, so a repaint is needed.
        invalidate();
    }

    public final void drawCross(Canvas canvas, RectF rect) {
        // Both lines pass through the square's center.
        drawTickedLine(canvas, rect.centerX(), rect.top, rect.centerX(), rect.bottom);
        drawTickedLine(canvas, rect.left, rect.centerY(), rect.right, rect.centerY());
    }

    public final void drawSquareBox(Canvas canvas, RectF gridRect) {
        // The inner box is inset by 22 percent of the width on every side; for a 38 dp grid that
        // is about 8.4 dp, leaving a box about 21.3 dp wide.
        float boxSize = gridRect.width() * 0.22f;
        float left = gridRect.left + boxSize;
        float top = gridRect.top + boxSize;
        float right = gridRect.right - boxSize;
        float bottom = gridRect.bottom - boxSize;

        drawTickedLine(canvas, left, top, right, top);
        drawTickedLine(canvas, right, top, right, bottom);
        drawTickedLine(canvas, right, bottom, left, bottom);
        drawTickedLine(canvas, left, bottom, left, top);
    }

    // Draws a dashed line symmetric around its midpoint, starting with a centered dash.
    public final void drawTickedLine(Canvas canvas, float startXValue, float startYValue, float endXValue, float endYValue) {
        float dx = endXValue - startXValue;
        float dy = endYValue - startYValue;
        float length = (float) Math.hypot(dx, dy);
        // A zero-length line returns early, which avoids dividing by zero when building the unit
        // vector.
        if (length <= 0f) {
            return;
        }
        float unitX = dx / length;
        float unitY = dy / length;
        float centerX = (startXValue + endXValue) / 2f;
        float centerY = (startYValue + endYValue) / 2f;
        float halfLength = length / 2f;
        float dash = dpToPx(3);
        float gap = dpToPx(2);
        // The center dash spans half a dash each way, 3 dp in total, clamped so it never passes
        // the line's ends.
        float centerDash = Math.min(dash / 2f, halfLength);
        float offsetX = unitX * centerDash;
        float offsetY = unitY * centerDash;
        canvas.drawLine(centerX - offsetX, centerY - offsetY, centerX + offsetX, centerY + offsetY, paint);

        // Each step draws a mirrored pair of dashes. With a 3 dp dash, a 2 dp gap and a half
        // length of 10 dp, the pairs cover 3.5 to 6.5 and 8.5 to 10 dp from the center.
        for (float distance = centerDash + gap; distance < halfLength; distance += dash + gap) {
            // The last dash is cut at the line's end.
            float nextDistance = Math.min(distance + dash, halfLength);
            float aX = unitX * distance;
            float aY = unitY * distance;
            float bX = unitX * nextDistance;
            float bY = unitY * nextDistance;
            canvas.drawLine(centerX + aX, centerY + aY, centerX + bX, centerY + bY, paint);
            canvas.drawLine(centerX - aX, centerY - aY, centerX - bX, centerY - bY, paint);
        }
    }

    public final int dpToPx(float dp) {
        // Rounds to whole pixels, so fractional sizes are rounded. At density 1, both 0.9 dp and
        // 1.4 dp become 1 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
