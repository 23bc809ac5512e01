/*
 * Scales a view between full size and half size in a 300 ms animation, pinned at its top centre.
 */
package com.garlavio.p2p.utils;

import android.view.View;

/**
 * 视图动画
 */
public class AnimationUtils {

    /** 缩小后的比例 */
    private static final float SMALL_SCALE = 0.5f;
    private static final long DURATION = 300;

    /**
     * full 为 true 时恢复原大小，为 false 时以顶部中点为中心缩小
     */
    public static void AnimationScale(View view, boolean full) {
        float scale = full ? 1f : SMALL_SCALE;
        // The pivot uses the current width. A view not yet laid out has width 0, so it pivots at
        // its left edge.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(0);
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
    }
}
