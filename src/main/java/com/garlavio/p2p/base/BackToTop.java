/*
 * Adds a floating round button to a container and ties its visibility to whether a target view can
 * still scroll up. attach returns a Runnable that removes both the button and the scroll listener,
 * and callers that discard it keep both for the container's lifetime. Each call adds a new button
 * and a new listener.
 */
package com.garlavio.p2p.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlavio.p2p.utils.PxUtils;

/**
 * “回到顶部”按钮：挂在页面的内容区右下角，目标视图离开顶部时出现，点击后回到顶部。
 */
class BackToTop {

    /** Returns what takes the button and its scroll listener away again, or null. */
    static Runnable attach(Activity activity, View target) {
        // The activity's content container; a null lookup falls through to the null check below.
        return attach((ViewGroup) activity.findViewById(android.R.id.content), target);
    }

    static Runnable attach(final ViewGroup container, final View target) {
        if (container == null || target == null) {
            return null;
        }
        final TextView button = new TextView(container.getContext());
        button.setText("顶部");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xB3333333);
        button.setBackground(bg);
        button.setVisibility(View.GONE);
        // A 44 dp square; the oval background makes it a circle.
        int size = PxUtils.dipTopx(44);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        lp.setMargins(0, 0, PxUtils.dipTopx(16), PxUtils.dipTopx(72));
        // Gravity and margins (16 dp from the end, 72 dp from the bottom) are used only in a
        // FrameLayout; other containers add the button with their default layout params.
        if (container instanceof FrameLayout) {
            container.addView(button, lp);
        } else {
            container.addView(button);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RecyclerView is scrolled by adapter position, and other views by their scroll
                // offset.
                if (target instanceof RecyclerView) {
                    ((RecyclerView) target).scrollToPosition(0);
                } else {
                    target.scrollTo(0, 0);
                }
                button.setVisibility(View.GONE);
            }
        });
        final ViewTreeObserver.OnScrollChangedListener listener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // canScrollVertically(-1) is true when the target is not at its top, so the button
                // appears after any downward scroll and hides again at the top.
                button.setVisibility(target.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            }
        };
        target.getViewTreeObserver().addOnScrollChangedListener(listener);
        return new Runnable() {
            @Override
            public void run() {
                target.getViewTreeObserver().removeOnScrollChangedListener(listener);
                container.removeView(button);
            }
        };
    }
}
