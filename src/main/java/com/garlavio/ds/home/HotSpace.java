/*
 * Gives every RecyclerView item the same inset on all four sides, so neighbouring items end up one
 * full gap apart and the outer edges get half a gap.
 */
package com.garlavio.ds.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目之间的间隔（像素），每个条目四周各留一半
 */
public class HotSpace extends RecyclerView.ItemDecoration {

    private final int space;

    public HotSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: space 10 gives 5 per side (10 between items); space 1 rounds to 0, so max lifts
        // it to 1 (2 between items); space 0 or less gives no inset.
        int half = Math.max(space / 2, space > 0 ? 1 : 0);
        outRect.set(half, half, half, half);
    }
}
