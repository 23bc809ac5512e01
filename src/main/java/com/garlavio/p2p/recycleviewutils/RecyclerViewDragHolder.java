/*
 * Builds a swipe-to-reveal list row. The constructor wraps bgView and topView in a SwipeLayout, a
 * FrameLayout in which topView fills the row above bgView, and a ViewDragHelper slides topView
 * sideways by at most bgView's width. A private ViewHolder holds a back reference, so an adapter
 * hands out rows through getDragViewHolder and recovers this object while binding via getHolder.
 * The drag offset is kept in the layout so a relayout does not snap an open row shut, and close
 * animates it back.
 */
package com.garlavio.p2p.recycleviewutils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑露出底层按钮的列表行：topView 盖在 bgView 上，从 trackingEdges 一侧（ViewDragHelper.EDGE_LEFT /
 * EDGE_RIGHT）拖动 topView 露出 bgView。条目的 ViewHolder 由 getDragViewHolder 取得，
 * onBindViewHolder 里用 getHolder 换回本对象。
 */
public abstract class RecyclerViewDragHolder {

    private final SwipeLayout itemView;
    private final DragViewHolder dragViewHolder;

    public RecyclerViewDragHolder(Context context, View bgView, View topView, int trackingEdges) {
        itemView = new SwipeLayout(context, bgView, topView, trackingEdges);
        dragViewHolder = new DragViewHolder(itemView, this);
        // Called last in the constructor, once both views are attached; because this runs inside
        // the superclass constructor, a subclass's own field initializers have not run yet.
        initView(itemView);
    }

    /**
     * 从整行（含 bgView 与 topView）里取出控件
     */
    public abstract void initView(View itemView);

    public RecyclerView.ViewHolder getDragViewHolder() {
        return dragViewHolder;
    }

    public static RecyclerViewDragHolder getHolder(RecyclerView.ViewHolder holder) {
        // The cast only succeeds for holders created by getDragViewHolder; any other ViewHolder
        // throws ClassCastException.
        return ((DragViewHolder) holder).dragHolder;
    }

    /**
     * 收起，topView 滑回原位
     */
    public void close() {
        itemView.close();
    }

    private static class DragViewHolder extends RecyclerView.ViewHolder {
        final RecyclerViewDragHolder dragHolder;

        DragViewHolder(View itemView, RecyclerViewDragHolder dragHolder) {
            super(itemView);
            this.dragHolder = dragHolder;
        }
    }

    private static class SwipeLayout extends FrameLayout {

        private final View bgView;
        private final View topView;
        private final boolean fromRight;
        private final ViewDragHelper dragHelper;
        /** topView 当前的横向偏移，重新布局后保持 */
        private int offset;

        SwipeLayout(Context context, View bgView, View topView, int trackingEdges) {
            super(context);
            this.bgView = bgView;
            this.topView = topView;
            // Any mask containing EDGE_RIGHT means dragging left to reveal a bgView pinned right;
            // otherwise the row opens rightward. The mask only picks the direction and is not
            // given to the drag helper.
            this.fromRight = (trackingEdges & ViewDragHelper.EDGE_RIGHT) != 0;
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewGroup.LayoutParams bgLp = bgView.getLayoutParams();
            // bgView keeps the width from its own layout params if it has them, otherwise wraps
            // its content; that width later sets the drag range.
            int bgWidth = bgLp != null ? bgLp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(bgView, new LayoutParams(bgWidth, ViewGroup.LayoutParams.MATCH_PARENT,
                    fromRight ? Gravity.RIGHT : Gravity.LEFT));
            if (topView.getBackground() == null) {
                // 不透明，盖住底层按钮
                topView.setBackgroundColor(Color.WHITE);
            }
            // Added after bgView so it is drawn above it and receives touches first.
            addView(topView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        }

        void close() {
            // smoothSlideViewTo returns true when movement is still needed; the invalidate leads
            // to computeScroll, which drives the rest of the slide. An already closed row starts
            // no animation.
            if (topView.getLeft() != 0 && dragHelper.smoothSlideViewTo(topView, 0, topView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            offset = 0;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // FrameLayout layout puts topView back at 0, so the saved offset is reapplied: an
            // offset of -120 keeps the row open by 120px after a relayout.
            topView.offsetLeftAndRight(offset);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // The helper decides whether a gesture becomes a drag of topView; until then the
            // children get the touches.
            return dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            dragHelper.processTouchEvent(event);
            // Returning true keeps the rest of the gesture coming here so the helper can track it.
            return true;
        }

        @Override
        public void computeScroll() {
            // Advances the settle animation by one frame and asks for another until it reports it
            // is done.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        private class DragCallback extends ViewDragHelper.Callback {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only topView can be captured; bgView never moves.
                return child == topView;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (getParent() != null) {
                    // Once a drag starts, the parent (normally the RecyclerView) is told not to
                    // intercept, so vertical scrolling cannot take over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return bgView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int range = bgView.getWidth();
                // With a range of 200 opening leftward, left is held in [-200, 0]: a drag to -250
                // gives -200 and to 30 gives 0; the other direction uses [0, 200].
                return fromRight ? Math.max(-range, Math.min(0, left)) : Math.max(0, Math.min(range, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Saved for onLayout; this also follows the settle animation frame by frame.
                offset = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int range = bgView.getWidth();
                int left = releasedChild.getLeft();
                boolean open;
                if (fromRight) {
                    // Any leftward fling opens and any rightward fling closes; a release with no
                    // velocity opens only past halfway: range 200, left -120 < -100 opens, left
                    // -80 closes.
                    open = xvel < 0 || (xvel == 0 && left < -range / 2);
                } else {
                    open = xvel > 0 || (xvel == 0 && left > range / 2);
                }
                // The row ends either fully open at the whole bgView width or fully closed at 0.
                int target = open ? (fromRight ? -range : range) : 0;
                dragHelper.settleCapturedViewAt(target, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
