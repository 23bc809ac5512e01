/*
 * Subclass that adds no behavior; its three constructors forward to the parent, so layouts can
 * reference it under this package name.
 */
package com.garlavio.p2p.live.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，即 com.garlavio.p2p.views.CircleImageView。
 */
public class CircleImageView extends com.garlavio.p2p.views.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
