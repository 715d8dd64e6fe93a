/*
 * Draws hairline dividers between the cells of a grid RecyclerView. getItemOffsets reserves
 * lineWidth pixels on the right and bottom of each cell unless it is in the last column or row.
 * onDraw paints grey rectangles into exactly that space, so both must apply the same last-row and
 * last-column tests. Both tests assume every item takes one span, in adapter-position order.
 */
package com.mivito.mobileoa.customview.itemhelp.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

/**
 * Thin grey lines between the cells of a grid RecyclerView: a line to the right of every cell
 * except the last column, and below every cell except the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int LINE_COLOR = 0xFFE5E5E5;

    private final Paint paint = new Paint();
    private final int lineWidth;

    public DividerGridItemDecoration(Context context) {
        paint.setColor(LINE_COLOR);
        paint.setStyle(Paint.Style.FILL);
        // Half a dp rounded to pixels, never less than 1. At density 1.0, 0.5 rounds up to 1; at
        // density 0.75, 0.375 would round to 0 and is raised to 1.
        lineWidth = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                context.getResources().getDisplayMetrics())));
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager counts as a single column, so every cell is in the last column
        // and gets no right line.
        return 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // Example with 3 spans: positions 2, 5 and 8 end their rows, because 3, 6 and 9 divide by
        // 3.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int childCount) {
        // Rows are items divided by spans, rounded up: 7 items in 3 spans give 3 rows, so
        // positions 6 to 8 form the last row.
        int rows = (childCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed, or not yet bound to a position, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        // The count is the whole adapter's, not just the children on screen, so the last row is
        // the last row of data.
        int itemCount = state.getItemCount();
        int right = isLastColumn(position, spanCount) ? 0 : lineWidth;
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : lineWidth;
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins are added so the lines fall outside the cell's margins, in the space
            // getItemOffsets reserved.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            if (!isLastRow(position, spanCount, itemCount)) {
                // The bottom line runs lineWidth past the right edge, filling the corner below
                // where this cell's right line ends.
                c.drawRect(left, bottom, right + lineWidth, bottom + lineWidth, paint);
            }
            if (!isLastColumn(position, spanCount)) {
                c.drawRect(right, top, right + lineWidth, bottom, paint);
            }
        }
    }
}
