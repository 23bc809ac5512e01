package com.garlavio.p2p.views.slidepager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A BannerPager whose pages are lists: each item given to setEasyData is a RecyclerView adapter,
 * shown as one page in a grid of setLayoutCount columns.
 */
public class RecommendBannerPager extends BannerPager {

    private int layoutCount = 1;

    public RecommendBannerPager(Context context) {
        super(context);
    }

    public RecommendBannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendBannerPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Columns of each page; set it before setEasyData.
     */
    public void setLayoutCount(int layoutCount) {
        this.layoutCount = Math.max(1, layoutCount);
    }

    public void OnDestroy() {
        onDestroy();
    }

    @Override
    protected View createPage(ViewGroup container, Object item, int position) {
        if (!(item instanceof RecyclerView.Adapter)) {
            return super.createPage(container, item, position);
        }
        RecyclerView page = new RecyclerView(getContext());
        page.setLayoutManager(new GridLayoutManager(getContext(), layoutCount));
        page.setAdapter((RecyclerView.Adapter) item);
        return page;
    }
}
