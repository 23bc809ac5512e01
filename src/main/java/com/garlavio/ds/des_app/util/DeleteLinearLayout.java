/*
 * Provides a horizontal row whose last child is revealed by swiping left. onInterceptTouchEvent
 * watches the gesture and takes it over once it is clearly horizontal. onTouchEvent then scrolls
 * the content with the finger. On release a Scroller animates to fully open or closed, and
 * computeScroll drives it frame by frame. Both touch methods share the mDownX and mLastX fields.
 */
package com.garlavio.ds.des_app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 左滑删除的横向布局：第一个子 View 占满宽度，最后一个子 View（删除按钮）排在它右边，
 * 向左滑动时露出，松手后按滑过的距离展开或收起。
 */
public class DeleteLinearLayout extends LinearLayout {

    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * mDownX and mDownY hold the press point and are used to judge the drag direction, while
     * mLastX is the previous x used for step-by-step scroll deltas.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;

    public DeleteLinearLayout(Context context) {
        this(context, null);
    }

    public DeleteLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 收起删除按钮 */
    public void closeLeft() {
        // Any running animation is stopped first, otherwise computeScroll would move the row back
        // to the animation's position on the next frame.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private int menuWidth() {
        // With fewer than two children, or with the last child GONE, the width is 0, so all
        // scrolling is clamped to 0 and the row cannot be swiped.
        if (getChildCount() < 2) {
            return 0;
        }
        View menu = getChildAt(getChildCount() - 1);
        return menu.getVisibility() == GONE ? 0 : menu.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Example with a slop of 8px: dx=12 and dy=5 starts the swipe, but dx=12 and dy=20
                // does not, so vertical drags stay with the parent list.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    // mLastX is reset to this event so the first scroll step starts here and the
                    // slop distance is not jumped in one step.
                    mLastX = ev.getX();
                    // This keeps the parent, such as a scrolling list, from taking the rest of the
                    // gesture back.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // Returning true for a down event that no child consumed keeps the later move and
                // up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: scrollX 0, mLastX 300 and the finger now at 280 give x=20, so 20px of
                // the menu are shown. The result is clamped to the range 0..menuWidth.
                int x = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example with a menu 160px wide: scrollX 90 is past half (80), so it opens to
                // 160; scrollX 70 closes to 0.
                int target = getScrollX() > menuWidth() / 2 ? menuWidth() : 0;
                // The 200 ms animation is started here, and invalidate triggers the computeScroll
                // calls that carry it out.
                mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current x and asks for another frame until the
        // animation reports it is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }
}
