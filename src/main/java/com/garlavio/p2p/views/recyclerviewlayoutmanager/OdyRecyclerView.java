/*
 * Subclass of RecyclerView that adds no behaviour. Each constructor passes its arguments straight
 * to RecyclerView, so the view can be inflated from XML or built in code.
 */
package com.garlavio.p2p.views.recyclerviewlayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's RecyclerView, used in layouts under this name.
 */
public class OdyRecyclerView extends RecyclerView {

    public OdyRecyclerView(Context context) {
        super(context);
    }

    public OdyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OdyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
