/*
 * Turns a CopybookSettings into pages. countPages decides how many pages the text needs, and
 * drawPage is then called once per page index. Page geometry comes from the static constants
 * alone, so both always agree on rows per page. The two Paints and the cell rectangle are reused
 * and changed on every draw, so one renderer must not draw on two threads at once.
 */
package app.lookup;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LruCache;

import com.norrofen.copybook.GridType;

import java.util.ArrayList;
import java.util.List;

import app.copybook.CharCollector;
import app.copybook.CopybookSettings;

/**
 * Lays out and draws copybook (worksheet) pages in A4 point units, 595 x 842. Each character of
 * the text takes one row of square cells: dark in the first cell as the model, then as light copies
 * to trace. The grid lines use the primary colour, the characters the secondary one. An empty
 * text still gives one page of empty rows. The split text of the last cacheSize texts is kept.
 */
public final class PageRenderer {
    public static final float PAGE_WIDTH = 595f;
    public static final float PAGE_HEIGHT = 842f;
    public static final float MARGIN = 42f;
    public static final int COLUMNS = 8;
    /** Alpha of the tracing copies, out of 255. */
    public static final int TRACE_ALPHA = 56;

    public final LruCache<String, List<String>> charCache;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    public final RectF cell = new RectF();

    public PageRenderer(int cacheSize) {
        charCache = new LruCache<>(cacheSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Every non-whitespace code point as its own string. */
    public static List<String> splitChars(String text) {
        ArrayList chars = new ArrayList();
        if (text != null) {
            text.codePoints().forEach(new CharCollector(chars));
        }
        return chars;
    }

    /**
     * (595 - 2 * 42) / 8 = 511 / 8 = 63.875 points per square cell.
     */
    public static float cellSize() {
        return (PAGE_WIDTH - 2f * MARGIN) / COLUMNS;
    }

    public static int rowsPerPage() {
        // 758 / 63.875 is about 11.87, and the cast truncates it to 11 rows, so the grid stays
        // inside the margins.
        return (int) ((PAGE_HEIGHT - 2f * MARGIN) / cellSize());
    }

    public static int countPages(CopybookSettings spec) {
        int rows = splitChars(spec.name).size();
        // Ceiling division with one row per character: 25 characters give (25 + 10) / 11 = 3
        // pages. An empty or null name gives 0, which max raises to 1. The text is split afresh
        // here, not through charCache.
        return Math.max(1, (rows + rowsPerPage() - 1) / rowsPerPage());
    }

    public List<String> charsOf(CopybookSettings spec) {
        // A null name is cached and split as the empty string, which gives an empty list and so
        // only empty rows.
        String key = spec.name == null ? "" : spec.name;
        List<String> chars = charCache.get(key);
        if (chars == null) {
            chars = splitChars(key);
            charCache.put(key, chars);
        }
        return chars;
    }

    /** Draws page pageIndex (0-based) on a canvas set up in A4 point units. */
    public void drawPage(Canvas canvas, CopybookSettings spec, int pageIndex) {
        canvas.drawColor(Color.WHITE);
        List<String> chars = charsOf(spec);
        float size = cellSize();
        int rows = rowsPerPage();
        float gridHeight = rows * size;
        // Centres the grid vertically: the grid is 11 * 63.875 = 702.625 points tall, so top is
        // (842 - 702.625) / 2 = 69.6875.
        float top = (PAGE_HEIGHT - gridHeight) / 2f;
        int lineColor = spec.primaryColor.argb;
        int inkColor = spec.secondaryColor.argb;
        textPaint.setTextSize(size * 0.72f);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this shift puts the middle of the
        // ascent-to-descent span on the cell's centre line.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        for (int row = 0; row < rows; row++) {
            // Page p, row r shows character p * 11 + r, so page 2, row 3 shows character 25. Rows
            // past the end of the text get null and stay empty grid.
            int charIndex = pageIndex * rows + row;
            String ch = charIndex < chars.size() ? chars.get(charIndex) : null;
            for (int column = 0; column < COLUMNS; column++) {
                float left = MARGIN + column * size;
                float cellTop = top + row * size;
                cell.set(left, cellTop, left + size, cellTop + size);
                drawCell(canvas, cell, spec.gridType, lineColor);
                if (ch != null) {
                    textPaint.setColor(inkColor);
                    // setColor resets alpha to the colour's own, so alpha must be set after it for
                    // every cell. The model in column 0 is forced fully opaque.
                    textPaint.setAlpha(column == 0 ? 255 : TRACE_ALPHA);
                    canvas.drawText(ch, cell.centerX(), cell.centerY() + baselineShift, textPaint);
                }
            }
        }
    }

    /** The outer square solid, the guide lines of the grid type thin and lighter. */
    public void drawCell(Canvas canvas, RectF rect, GridType type, int color) {
        // Colour is set before the outer square and alpha only afterwards. The outer square
        // therefore uses the colour's own alpha, and the 150 from an earlier call does not carry
        // over.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(1.2f);
        canvas.drawRect(rect, linePaint);
        linePaint.setStrokeWidth(0.5f);
        linePaint.setAlpha(150);
        // TIAN draws the cross, MI adds both diagonals, and MI_HUI adds the inner square too. HUI
        // draws only the inner square, and any other type leaves just the outer square.
        boolean cross = type == GridType.TIAN || type == GridType.MI || type == GridType.MI_HUI;
        boolean diagonals = type == GridType.MI || type == GridType.MI_HUI;
        boolean box = type == GridType.MI_HUI || type == GridType.HUI;
        if (cross) {
            canvas.drawLine(rect.centerX(), rect.top, rect.centerX(), rect.bottom, linePaint);
            canvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), linePaint);
        }
        if (diagonals) {
            canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, linePaint);
            canvas.drawLine(rect.right, rect.top, rect.left, rect.bottom, linePaint);
        }
        if (box) {
            // About 14.05 points for a 63.875-point cell.
            float inset = rect.width() * 0.22f;
            canvas.drawRect(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset, linePaint);
        }
    }
}
