/*
 * A ListView that measures to its full content height instead of scrolling by itself, so it can
 * sit inside a scrolling parent; only onMeasure changes behavior, and the constructors just
 * forward.
 */
package com.pellavex.IM.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在scrollview中的listview
 */

public class FullListVeiw extends ListView {
    public FullListVeiw(Context context) {
        super(context);
    }

    public FullListVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullListVeiw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FullListVeiw(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps the mode in its top two bits, so the size is shifted right by 2 to
        // fit the rest; AT_MOST with this huge bound lets ListView add up every row's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
