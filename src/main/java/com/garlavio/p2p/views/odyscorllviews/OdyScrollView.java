package com.garlavio.p2p.views.odyscorllviews;

import android.content.Context;
import android.util.AttributeSet;

import com.garlavio.p2p.views.ScrollRecyclerview;

/**
 * The app's page ScrollView: a ScrollRecyclerview, so screens can follow its scroll position
 * through setScrollListener.
 */
public class OdyScrollView extends ScrollRecyclerview {

    public OdyScrollView(Context context) {
        super(context);
    }

    public OdyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OdyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
