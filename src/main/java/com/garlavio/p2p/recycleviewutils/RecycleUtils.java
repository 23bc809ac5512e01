/*
 * Static factories for list layout managers: a grid with the given span count, and vertical or
 * horizontal linear lists, neither reversed. Each call builds a new instance, since one layout
 * manager cannot serve two RecyclerViews. The linear lists use plain LinearLayoutManager rather
 * than the Fully variant.
 */
package com.garlavio.p2p.recycleviewutils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 的布局管理器
 */
public class RecycleUtils {

    public static FullyGridLayoutManager getGridLayoutManager(Context context, int spanCount) {
        return new FullyGridLayoutManager(context, spanCount);
    }

    /** 竖向列表 */
    public static RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    /** 横向列表 */
    public static RecyclerView.LayoutManager getLayoutHorizontalManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }
}
