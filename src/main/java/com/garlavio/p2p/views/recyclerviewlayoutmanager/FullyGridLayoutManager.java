package com.garlavio.p2p.views.recyclerviewlayoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for grids laid out in full inside a scrolling page: with wrap_content the
 * RecyclerView measures every row (the support library's auto-measure), so the page scrolls them.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
