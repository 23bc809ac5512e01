/*
 * Draws a wheel picker from one pixel offset, mOffset: row i is drawn at centerY + i*mItemHeight -
 * mOffset, so row mOffset/mItemHeight sits on the center line. Dragging changes the offset
 * directly. Releasing flings, settles or taps to a neighbouring row through smoothTo, which starts
 * a Scroller animation. computeScroll advances the offset on each frame and calls onSettled at the
 * end. onSettled snaps the offset to a row, wraps it in loop mode, updates mSelected and notifies
 * the listener. setDataList, setInitPosition and setCanLoop jump straight to a row without
 * notifying anyone.
 */
package com.garlavio.ds.des_app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列的文字，中间一行为选中项。拖动或甩动后停在整行上，并把选中项的下标交给
 * LoopScrollListener。可循环时首尾相接。
 */
public class LoopView extends View {

    /** 同时显示的行数（奇数，中间一行为选中项） */
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> mItems = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * These are the release speed, in pixels per second, needed to fling, and the cap applied when
     * measuring that speed.
     */
    private final int mMinFling;
    private final int mMaxFling;
    /**
     * The tracker is obtained on the first touch event and recycled on up or cancel, so it lives
     * for one gesture only.
     */
    private VelocityTracker mVelocity;

    private boolean mCanLoop = true;
    /**
     * Set to 40dp in the constructor and never changed afterwards; every offset is a multiple of
     * it once the wheel settles.
     */
    private int mItemHeight;
    /** 滚动距离（像素）：offset / mItemHeight 即选中项 */
    private int mOffset;
    /**
     * Changed only by setSelectedIndex and onSettled, so during a drag or animation it still holds
     * the previous selection.
     */
    private int mSelected;
    private float mLastY;
    private float mDownY;
    /**
     * This flag separates a drag from a tap when the finger is lifted.
     */
    private boolean mDragging;
    private LoopScrollListener mListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (40 * density);
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        mCenterPaint.setColor(Color.parseColor("#333333"));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(density);
        mScroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFling = config.getScaledMinimumFlingVelocity();
        mMaxFling = config.getScaledMaximumFlingVelocity();
    }

    /** 是否首尾循环 */
    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        // Re-applying the selection moves the offset back onto the selected row, which drops any
        // loop-mode offset beyond the first lap.
        setSelectedIndex(mSelected);
    }

    /** 换一组数据；原选中的下标超出新数据时停在最后一项 */
    public void setDataList(List<String> list) {
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        // Stopping the animation prevents a scroll that started on the old data from settling and
        // reporting an index into the new list.
        mScroller.forceFinished(true);
        // Example: with selection 7, a new list of 3 items selects min(7,2)=2; an empty list gives
        // min(7,0)=0.
        setSelectedIndex(Math.min(mSelected, Math.max(0, mItems.size() - 1)));
    }

    /** 初始选中的下标 */
    public void setInitPosition(int position) {
        setSelectedIndex(position);
    }

    public void setLoopListener(LoopScrollListener listener) {
        mListener = listener;
    }

    /** 当前选中项在数据里的下标 */
    public int getSelectedItem() {
        return mSelected;
    }

    private void setSelectedIndex(int index) {
        int size = mItems.size();
        if (size == 0) {
            mSelected = 0;
            mOffset = 0;
        } else {
            // Out-of-range indexes are clamped, for example 9 with 5 items becomes 4 at offset
            // 4*mItemHeight; the listener is not called.
            mSelected = Math.max(0, Math.min(index, size - 1));
            mOffset = mSelected * mItemHeight;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks for five rows of height and 100dp of width, which the parent's measure
        // specs may override.
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        int width = resolveSize((int) (100 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = mItems.size();
        if (size == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        // This is the range of rows that can be visible, plus one extra row on each side. Example:
        // item height 100, view height 500 (centerY 250) and offset 300 give first = floor(0.5)-1
        // = -1 and last = ceil(5.5)+1 = 7, with row 3 drawn exactly at the center.
        int first = (int) Math.floor((mOffset - centerY) / mItemHeight) - 1;
        int last = (int) Math.ceil((mOffset + centerY) / mItemHeight) + 1;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (mCanLoop) {
                // The double modulo also wraps negative rows, for example i=-1 with 5 items gives
                // (-1+5)%5 = 4.
                index = ((i % size) + size) % size;
            } else if (i < 0 || i >= size) {
                continue;
            }
            float y = centerY + i * mItemHeight - mOffset;
            // A row uses the center paint only while within half a row of the center line, so the
            // highlight moves as rows pass it during scrolling.
            boolean center = Math.abs(y - centerY) < mItemHeight / 2f;
            Paint paint = center ? mCenterPaint : mTextPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by -(ascent+descent)/2 centers the glyphs vertically on y.
            canvas.drawText(mItems.get(index), centerX, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            // With no items, touches are not consumed and pass on to the parent.
            return false;
        }
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = mDownY = event.getY();
                mDragging = false;
                // The whole gesture is claimed at the press, so a vertically scrolling parent
                // cannot take it.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moving the finger up makes mLastY - y positive, which raises the offset and
                    // brings later items toward the center.
                    scrollOffset((int) (mLastY - event.getY()));
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                mVelocity.computeCurrentVelocity(1000, mMaxFling);
                float vy = mVelocity.getYVelocity();
                if (mDragging && Math.abs(vy) > mMinFling) {
                    // The velocity is negated because the offset grows when the finger moves up,
                    // which is a negative y velocity.
                    fling((int) -vy);
                } else if (mDragging) {
                    settle();
                } else {
                    // 点在中间行的上方或下方：移动一行
                    float centerY = getHeight() / 2f;
                    // Example with item height 100 and centerY 250: a tap at y=370 rounds 1.2 to 1
                    // and moves one row down, while a tap at y=260 rounds to 0, so smoothTo
                    // settles at once and reports the same item again.
                    int rows = Math.round((event.getY() - centerY) / mItemHeight);
                    smoothTo(mOffset + rows * mItemHeight);
                }
                // The tracker is released after every gesture, and the next press obtains a new
                // one.
                recycleVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                recycleVelocity();
                return true;
            default:
                return true;
        }
    }

    private void recycleVelocity() {
        if (mVelocity != null) {
            mVelocity.recycle();
            mVelocity = null;
        }
    }

    private void scrollOffset(int dy) {
        mOffset += dy;
        if (!mCanLoop) {
            // Without looping, the offset stays between the first row (0) and the last row
            // ((size-1)*mItemHeight).
            mOffset = Math.max(0, Math.min(mOffset, (mItems.size() - 1) * mItemHeight));
        }
        invalidate();
    }

    private void fling(int velocity) {
        // The fling only computes where a throw would end. In loop mode the bounds are half the
        // int range, which is in practice unbounded.
        mScroller.fling(0, mOffset, 0, velocity, 0, 0,
                mCanLoop ? Integer.MIN_VALUE / 2 : 0,
                mCanLoop ? Integer.MAX_VALUE / 2 : (mItems.size() - 1) * mItemHeight);
        // Example with item height 100: a final y of 1234 rounds to row 12, giving 1200. The fling
        // is then stopped and replaced by smoothTo's fixed 300 ms animation to that row.
        int end = Math.round((float) mScroller.getFinalY() / mItemHeight) * mItemHeight;
        mScroller.forceFinished(true);
        smoothTo(end);
    }

    private void settle() {
        // The offset rounds to the nearest row, for example 149 goes to 100 and 150 goes to 200.
        smoothTo(Math.round((float) mOffset / mItemHeight) * mItemHeight);
    }

    private void smoothTo(int target) {
        if (!mCanLoop) {
            target = Math.max(0, Math.min(target, (mItems.size() - 1) * mItemHeight));
        }
        // When there is nothing to animate, the wheel settles immediately, so the listener still
        // fires even if nothing moved.
        if (target == mOffset) {
            onSettled();
            return;
        }
        mScroller.startScroll(0, mOffset, 0, target - mOffset, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            // On the animation's last frame isFinished turns true, and that is when the selection
            // is committed.
            if (mScroller.isFinished()) {
                onSettled();
            }
            invalidate();
        } else if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
    }

    private void onSettled() {
        int size = mItems.size();
        if (size == 0) {
            return;
        }
        int row = Math.round((float) mOffset / mItemHeight);
        // In loop mode the row wraps, for example row 7 with 5 items gives 2 and row -1 gives 4;
        // otherwise the row is clamped to the valid range.
        int index = mCanLoop ? ((row % size) + size) % size : Math.max(0, Math.min(row, size - 1));
        // 循环时把偏移收回到第一圈，避免数值一直增大
        mOffset = index * mItemHeight;
        mSelected = index;
        invalidate();
        if (mListener != null) {
            // The listener is called on every settle, including a tap or release that ends on the
            // same item.
            mListener.onItemSelect(index);
        }
    }
}
