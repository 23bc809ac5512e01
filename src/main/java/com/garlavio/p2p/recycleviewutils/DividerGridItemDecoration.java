/*
 * Draws 1px grid dividers in a RecyclerView. getItemOffsets reserves a gap on the right and bottom
 * of each item, skipping the last column and the last row. onDraw paints a rectangle into each
 * reserved gap, reading the decoration sizes back from the layout manager so it follows the same
 * choices. Layout managers other than GridLayoutManager are treated as a single column.
 */
package com.garlavio.p2p.recycleviewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavio.p2p.R;

/**
 * 网格列表的分隔线：每个条目右侧和下方各一条 1px 的线，最后一列不画右侧线，最后一行不画下方线。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * Divider thickness in pixels, used both for the reserved gap and for the drawn rectangle.
     */
    private final int size = 1;

    public DividerGridItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.utils_grid_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int spans = getSpanCount(parent);
        // Assumes each item takes one span: with 3 spans, positions 2, 5 and 8 give (position + 1)
        // % 3 == 0 and are last in their row.
        boolean lastColumn = (position + 1) % spans == 0;
        // The last row begins at count minus the items in the final row: 7 items and 3 spans leave
        // 7 % 3 = 1, so position >= 6 is last; 6 items leave 0, meaning a full final row, so
        // position >= 3 is last.
        boolean lastRow = position >= count - (count % spans == 0 ? spans : count % spans);
        outRect.set(0, 0, lastColumn ? 0 : size, lastRow ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // A bottom gap exists only where getItemOffsets reserved one, so the last row gets no
            // line.
            if (lm.getBottomDecorationHeight(child) > 0) {
                // 下方的线
                c.drawRect(left, bottom, right + size, bottom + size, paint);
            }
            if (lm.getRightDecorationWidth(child) > 0) {
                // 右侧的线
                c.drawRect(right, top, right + size, bottom, paint);
            }
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        return 1;
    }
}
