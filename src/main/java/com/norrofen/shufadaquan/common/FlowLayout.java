/*
 * Places children left to right and wraps to a new row when the next child plus its horizontal
 * margins would pass the width. onMeasure measures every child and sizes the view to the widest
 * row and the sum of row heights, unless a spec is EXACTLY. onLayout repeats the same row split
 * against getWidth(), storing the rows in the rows, rowHeights and currentRow fields, and then
 * positions each child. Children need MarginLayoutParams, which generateLayoutParams builds from
 * XML attributes.
 */
package com.norrofen.shufadaquan.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt on each onLayout; rowHeights.get(i) is the height of rows.get(i), and the two lists
     * stay the same length.
     */
    public final ArrayList<List<View>> rows = new ArrayList<>();
    public final ArrayList<Integer> rowHeights = new ArrayList<>();
    /**
     * Scratch list for the row being filled; it is replaced on each wrap because the old list is
     * already stored in rows.
     */
    public List<View> currentRow = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        int width = getWidth();
        // After the last layout this list was the last row, so it is cleared only after rows
        // itself is cleared.
        currentRow.clear();

        //1. 行拆分
        int currentWidth = 0;
        int currentHeight = 0;

        final int count = getChildCount();
        int childWidth;
        int childHeight;
        MarginLayoutParams lp;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            lp = (MarginLayoutParams) child.getLayoutParams();
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            // Example: with width 300 and 200 already used, an 80-wide child with 10 + 10 margins
            // totals exactly 300 and fits, while a 90-wide one wraps. If the first child alone is
            // wider than the view, an empty row of height 0 is stored before it.
            if (childWidth + currentWidth + lp.leftMargin + lp.rightMargin > width) {
                //换行
                rowHeights.add(currentHeight);//记录当前行高
                rows.add(currentRow);//调到下一行

                currentHeight = childHeight + lp.topMargin + lp.bottomMargin;
                // A new list is needed here, because clearing the old one would empty the row just
                // stored.
                currentRow = new ArrayList<>();
                currentWidth = 0;
            }
            currentWidth += childWidth + lp.leftMargin + lp.rightMargin;
            currentHeight = Math.max(currentHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currentRow.add(child);
        }
        // The last row is stored after the loop, so with no children rows holds one empty row of
        // height 0.
        rowHeights.add(currentHeight);
        rows.add(currentRow);

        //2. 放置宽高
        int left = 0;
        int top = 0;
        for (int i = 0, rowCount = rows.size(); i < rowCount; i++) {
            currentRow = rows.get(i);
            currentHeight = rowHeights.get(i);
            left = 0;

            MarginLayoutParams lp1;
            for (int j = 0; j < currentRow.size(); j++) {
                View view = currentRow.get(j);
                // GONE children still took part in the row split above; here they are only left
                // unplaced.
                if (view.getVisibility() == View.GONE) continue;
                lp1 = (MarginLayoutParams) view.getLayoutParams();
                int lc = left + lp1.leftMargin;
                int tc = top + lp1.topMargin;

                int rc = lc + view.getMeasuredWidth();
                int bc = tc + view.getMeasuredHeight();

                view.layout(lc, tc, rc, bc);

                left += view.getMeasuredWidth() + lp1.leftMargin + lp1.rightMargin;
            }

            // Each row starts below the tallest child, margins included, of the row before it.
            top += currentHeight;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First, so that the size set at the end is the one kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        int height = 0;

        //记录每一行的宽度与高度
        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // measureChild does not take margins into account, so they are added to the child's
            // size below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Same wrap test as in onLayout, so measured and laid-out rows match when the width is
            // the same.
            if (lineWidth + childWidth > sizeWidth) {
                //换行思想
                //对比得到最大宽度
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                //叠加高度
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last child closes its row; without this step the final row's width and height
            // would be left out.
            if (i == childCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }

        // An EXACTLY spec keeps its given size, while AT_MOST and UNSPECIFIED use the content size
        // computed above.
        setMeasuredDimension(((MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(widthMeasureSpec) : width),
                ((MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(heightMeasureSpec) : height));
    }
}
