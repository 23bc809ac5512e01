/*
 * LinearLayout that carries a refresh and load-more listener contract: callers register an
 * OnRefrushAndLoadMoreListener, which is kept in mOnLoadMoreListener. The constructors chain down
 * to the three-argument one, so init runs exactly once whichever constructor inflation uses.
 */
package com.pellavex.IM.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ReAndLoadMoreRecyclerView extends LinearLayout {

    private OnRefrushAndLoadMoreListener mOnLoadMoreListener;

    public ReAndLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public ReAndLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReAndLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

    }

    /**
     * 停止刷新
     */
    public void stopFrushData(){

    }

    /**
     * 设置刷新的监听
     */
    public void setOnRefrushAndLoadMoreListener(OnRefrushAndLoadMoreListener onLoadMoreListener) {
        // Replaces any earlier listener; passing null clears it.
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 刷新监听
     */
    public static interface OnRefrushAndLoadMoreListener {

        /**
         * 下拉刷新
         */
        public void frushData();

        /**
         * 上拉更多
         */
        public void loadmore();
    }

}
