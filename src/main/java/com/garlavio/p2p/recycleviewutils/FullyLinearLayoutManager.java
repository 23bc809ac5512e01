/*
 * Adds no behavior to LinearLayoutManager; both constructors forward their arguments unchanged, so
 * the one-argument form gives the parent's default vertical, non-reversed list.
 */
package com.garlavio.p2p.recycleviewutils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 里的线性列表。RecyclerView 的自动测量在高度（宽度）不受限时会排下全部条目，
 * 所以列表显示完整；尺寸受限时照常滚动。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
