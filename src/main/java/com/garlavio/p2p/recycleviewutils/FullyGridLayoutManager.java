/*
 * Adds nothing to GridLayoutManager; the constructor passes the context and span count through, so
 * all measuring comes from the parent class.
 */
package com.garlavio.p2p.recycleviewutils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在 ScrollView 里的网格列表。RecyclerView 的自动测量在高度不受限时会排下全部条目，
 * 所以列表显示完整高度；高度受限时照常滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
