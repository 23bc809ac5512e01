/*
 * Turns vertical drags on the content into header and footer offsets and back. Touches enter
 * through onInterceptTouchEvent and onTouchEvent, which share dragMode, initialY and
 * activePointerId. Once the finger passes the slop, startDragIfNeeded picks pull or push. movePull
 * and movePush then turn finger travel into pullOffset or pushOffset, and each change requests
 * layout, so onMeasure and onLayout place the header, footer and content from those two offsets.
 * On lift, release either enters the refreshing or loading state and notifies the listener, or
 * slides the offset back with animateBack. While either state is on, touches are ignored until
 * setRefreshing(false), setLoadMore(false) or autoFinish ends it.
 */
package com.garlavio.p2p.views.swiprefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.utils.PxUtils;

/**
 * Wraps one content view. Pulling down at the top of the content shows a header and, released past
 * the header height, calls OnPullRefreshListener.onRefresh; pushing up at the bottom shows a footer
 * and, released past the footer height, calls OnPushLoadMoreListener.onLoadMore.
 * <p>
 * A refresh or load started by the user shows its indicator until setRefreshing(false) /
 * setLoadMore(false) / setOdyDefaultView(true) is called, and at most AUTO_FINISH_MS, so screens
 * that never stop it are not left with a spinning header.
 */
public class OdySwipeRefreshLayout extends ViewGroup {

    /**
     * Delay before autoFinish ends a refresh or load the user started. It is posted only in
     * release and removed whenever setRefreshing(false) or setLoadMore(false) actually ends a
     * state.
     */
    private static final int AUTO_FINISH_MS = 1000;
    /**
     * Length of every header or footer slide run by animateBack, whether it goes back to 0 or out
     * to the header or footer height.
     */
    private static final int BACK_DURATION_MS = 200;
    /**
     * Finger travel is halved, so the header follows the finger with some resistance.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Which edge the current gesture drags. It stays DRAG_NONE until the finger passes touchSlop
     * in a direction whose edge is allowed, and then stays fixed until release or a new
     * ACTION_DOWN.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_PULL = 1;
    private static final int DRAG_PUSH = 2;

    private final LinearLayout headerView;
    private final LinearLayout footerView;
    private final ProgressBar headerProgress;
    private final ProgressBar footerProgress;
    private final TextView headerText;
    private final TextView footerText;
    /**
     * The single content child: the first child that is neither the header nor the footer.
     * ensureTarget looks it up again whenever it is null or no longer a child of this layout.
     */
    private View mTarget;

    /**
     * Each is 50dp. Reaching this offset is the release threshold, and it is also the offset the
     * header or footer rests at while refreshing or loading.
     */
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;

    /**
     * How far the header is pulled down in px, where 0 means hidden. onLayout puts the header's
     * bottom edge at top + pullOffset. pushOffset does the same for the footer's top edge,
     * measured up from the bottom.
     */
    private int pullOffset;
    private int pushOffset;
    /**
     * While either of these is true, both touch methods return false at once, so no new drag can
     * start.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * The last value reported to onPullEnable or onPushEnable, so the listener hears only changes.
     * release resets it to false without reporting.
     */
    private boolean pullEnable;
    private boolean pushEnable;

    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean targetScrollWithLayout = true;
    private boolean odyDefaultView = true;

    private int dragMode = DRAG_NONE;
    /**
     * Reference Y for the active pointer. During a pull the offset is (y - initialY) * DRAG_RATE;
     * during a push it is (initialY - y) * DRAG_RATE.
     */
    private float initialY;
    private int activePointerId = -1;
    /**
     * At most one running slide per edge. cancelBackAnimation stops it before a new slide or a new
     * drag on that edge, so two sources never write the same offset.
     */
    private ValueAnimator pullAnimator;
    private ValueAnimator pushAnimator;

    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;

    /**
     * Ends both states at once. Each setter returns early when its state is already off, so only
     * the running one is animated back.
     */
    private final Runnable autoFinish = new Runnable() {
        @Override
        public void run() {
            setRefreshing(false);
            setLoadMore(false);
        }
    };

    public OdySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public OdySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum finger travel, scaled for the device, before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = PxUtils.dipTopx(50);
        footerHeight = PxUtils.dipTopx(50);

        headerView = new LinearLayout(context);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        buildIndicator(headerView, headerProgress, headerText, R.string.views_pull_to_refresh);

        footerView = new LinearLayout(context);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        buildIndicator(footerView, footerProgress, footerText, R.string.views_push_to_load);

        // Header and footer become children 0 and 1 from the start, so content added later comes
        // after them. ensureTarget skips both when looking for the content.
        addView(headerView);
        addView(footerView);
    }

    /**
     * Builds a centred horizontal row: an 18dp spinner with an 8dp right margin, hidden at first,
     * followed by the resting text.
     */
    private void buildIndicator(LinearLayout box, ProgressBar progress, TextView text, int textRes) {
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        int size = PxUtils.dipTopx(18);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = PxUtils.dipTopx(8);
        progress.setVisibility(GONE);
        box.addView(progress, lp);
        text.setTextSize(13);
        text.setTextColor(getResources().getColor(R.color.views_text_sub));
        text.setText(textRes);
        box.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * Current pull distance in px while the finger moves.
         */
        void onPullDistance(int distance);

        /**
         * true once the pull is far enough that releasing refreshes, false when it goes back below.
         */
        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Pass a colour value (not a resource id).
     */
    public void setHeaderViewBackgroundColor(int color) {
        headerView.setBackgroundColor(color);
    }

    /**
     * true: the content moves down/up with the header/footer. false: they slide over the content.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
        requestLayout();
    }

    /**
     * true shows the default header and footer (spinner and text); false leaves them blank. Either
     * way a refresh or load in progress is ended and the header/footer go back to their resting
     * texts.
     */
    public void setOdyDefaultView(boolean odyDefaultView) {
        this.odyDefaultView = odyDefaultView;
        // INVISIBLE, unlike GONE, keeps the text's space in the row.
        int visibility = odyDefaultView ? VISIBLE : INVISIBLE;
        headerText.setVisibility(visibility);
        footerText.setVisibility(visibility);
        setRefreshing(false);
        setLoadMore(false);
        // During a drag the texts are left alone, because movePull or movePush sets them again on
        // the next move.
        if (dragMode == DRAG_NONE) {
            headerText.setText(R.string.views_pull_to_refresh);
            footerText.setText(R.string.views_push_to_load);
        }
    }

    /**
     * true shows the refreshing header without calling the listener; false hides it.
     */
    public void setRefreshing(boolean refresh) {
        if (refresh) {
            // Repeat calls are ignored, so setting the same state twice neither restarts the slide
            // nor resets the texts.
            if (refreshing) return;
            refreshing = true;
            showRefreshing();
        } else {
            if (!refreshing) return;
            refreshing = false;
            // Removes the pending autoFinish so it cannot fire later and end a refresh or load
            // started afterwards.
            removeCallbacks(autoFinish);
            headerProgress.setVisibility(GONE);
            headerText.setText(R.string.views_pull_to_refresh);
            animateBack(DRAG_PULL, 0);
        }
    }

    /**
     * true shows the loading footer without calling the listener; false hides it.
     */
    public void setLoadMore(boolean loadMore) {
        if (loadMore) {
            if (loadingMore) return;
            loadingMore = true;
            showLoadingMore();
        } else {
            if (!loadingMore) return;
            loadingMore = false;
            removeCallbacks(autoFinish);
            footerProgress.setVisibility(GONE);
            footerText.setText(R.string.views_push_to_load);
            animateBack(DRAG_PUSH, 0);
        }
    }

    private void showRefreshing() {
        // With odyDefaultView false the spinner stays hidden, but the header still slides out to
        // its full height.
        if (odyDefaultView) headerProgress.setVisibility(VISIBLE);
        headerText.setText(R.string.views_refreshing);
        animateBack(DRAG_PULL, headerHeight);
    }

    private void showLoadingMore() {
        if (odyDefaultView) footerProgress.setVisibility(VISIBLE);
        footerText.setText(R.string.views_loading_more);
        animateBack(DRAG_PUSH, footerHeight);
    }

    /**
     * The content is added after the header and footer; they are brought back in front of it, so
     * that they are drawn over the content when they slide over it.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != headerView && child != footerView) {
            headerView.bringToFront();
            footerView.bringToFront();
        }
    }

    private void ensureTarget() {
        // Fast path: the cached content is still a child of this layout.
        if (mTarget != null && mTarget.getParent() == this) return;
        mTarget = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                mTarget = child;
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureTarget();
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mTarget != null && (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)) {
            // Not given a fixed size (e.g. wrap_content): take the content's own size.
            mTarget.measure(getChildMeasureSpec(widthMeasureSpec, padW, mTarget.getLayoutParams().width),
                    getChildMeasureSpec(heightMeasureSpec, padH, mTarget.getLayoutParams().height));
            // resolveSize limits the content size by an AT_MOST bound. For example, 300px of
            // content plus 20px of padding under AT_MOST 280 gives 280, while UNSPECIFIED gives
            // 320.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = resolveSize(mTarget.getMeasuredWidth() + padW, widthMeasureSpec);
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = resolveSize(mTarget.getMeasuredHeight() + padH, heightMeasureSpec);
            }
        }
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(width - padW, 0);
        int innerHeight = Math.max(height - padH, 0);
        // The content is then measured again to exactly the inner area, so it fills the layout
        // whatever its own layout params ask for.
        if (mTarget != null) {
            mTarget.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        // The header grows with a pull that goes past its height, so no gap opens above it. For
        // example, with headerHeight 150px and pullOffset 200px it is measured 200px tall; at
        // smaller offsets it keeps its full height.
        headerView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(headerHeight, pullOffset), MeasureSpec.EXACTLY));
        footerView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(footerHeight, pushOffset), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        if (mTarget != null) {
            // With targetScrollWithLayout the content moves down by pullOffset and up by
            // pushOffset; for example, pull 80 and push 0 place it 80px lower. Otherwise it stays
            // put and the header and footer slide over it.
            int shift = targetScrollWithLayout ? pullOffset - pushOffset : 0;
            mTarget.layout(left, top + shift, left + width, top + shift + height);
        }
        int hh = headerView.getMeasuredHeight();
        // The header ends at top + pullOffset. At offset 0 it lies wholly above the padded top; at
        // offset 60 its last 60px lie inside the padded area.
        headerView.layout(left, top + pullOffset - hh, left + width, top + pullOffset);
        int fh = footerView.getMeasuredHeight();
        int bottom = top + height;
        // The footer's top edge sits pushOffset above the inner bottom, so at 0 it starts just
        // below the content.
        footerView.layout(left, bottom - pushOffset, left + width, bottom - pushOffset + fh);
    }

    /**
     * Whether the content, or a scrollable view inside it, can still scroll in that direction
     * (-1 up, 1 down).
     */
    private boolean canScroll(View view, int direction) {
        // Absent or non-visible views count as unable to scroll. Otherwise the whole subtree is
        // searched, so any nested child that can still scroll that way blocks the pull or push.
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    private boolean pullAllowed() {
        // A pull needs refresh switched on, a listener, and content that cannot scroll up any
        // further (direction -1).
        return canRefresh && pullRefreshListener != null && !canScroll(mTarget, -1);
    }

    private boolean pushAllowed() {
        return canLoadMore && pushLoadMoreListener != null && !canScroll(mTarget, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        // While a refresh or load runs, or when there is no content, every touch goes straight to
        // the content.
        if (!isEnabled() || refreshing || loadingMore || mTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only records the start point. ACTION_DOWN is never intercepted, so the content
                // keeps the gesture until a move passes the slop.
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                // The tracked pointer is not in this event, so the gesture is not intercepted.
                if (index < 0) return false;
                startDragIfNeeded(ev.getY(index));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                activePointerId = -1;
                break;
        }
        // Returning true once a drag starts takes the rest of the gesture away from the content,
        // and later events arrive in onTouchEvent.
        return dragMode != DRAG_NONE;
    }

    private void startDragIfNeeded(float y) {
        if (dragMode != DRAG_NONE) return;
        float dy = y - initialY;
        if (dy > touchSlop && pullAllowed()) {
            dragMode = DRAG_PULL;
            // initialY moves by the slop so the offset starts at 0 instead of jumping. For
            // example, start 100, slop 16 and finger at 130 give initialY 116 and a pull of (130 -
            // 116) * 0.5 = 7.
            initialY = initialY + touchSlop;
            cancelBackAnimation(DRAG_PULL);
        } else if (dy < -touchSlop && pushAllowed()) {
            dragMode = DRAG_PUSH;
            initialY = initialY - touchSlop;
            cancelBackAnimation(DRAG_PUSH);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                dragMode = DRAG_NONE;
                // Returning true on ACTION_DOWN keeps the rest of the gesture coming here when no
                // child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) return false;
                float y = ev.getY(index);
                startDragIfNeeded(y);
                if (dragMode == DRAG_PULL) {
                    // Offsets are clamped at 0, so moving back past the start never turns a pull
                    // into a push. For example, initialY 116 and y 316 give 100px, before
                    // movePull's cap of three header heights.
                    movePull((int) Math.max(0, (y - initialY) * DRAG_RATE));
                } else if (dragMode == DRAG_PUSH) {
                    movePush((int) Math.max(0, (initialY - y) * DRAG_RATE));
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                activePointerId = ev.getPointerId(index);
                // A new finger takes over. initialY is shifted by offset / DRAG_RATE so the
                // current offset stays and the header does not jump. For example, pullOffset 40
                // with the new finger at 300 gives initialY 220, and (300 - 220) * 0.5 = 40.
                initialY = ev.getY(index) - (dragMode == DRAG_PULL ? pullOffset / DRAG_RATE
                        : dragMode == DRAG_PUSH ? -pushOffset / DRAG_RATE : 0);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // release decides between a refresh or load and a slide back; returning false ends
                // the handling of this gesture.
                release();
                activePointerId = -1;
                return false;
        }
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == activePointerId) {
            // When the tracked finger lifts, the other of the first two pointers takes over. Its
            // initialY is rebased as in ACTION_POINTER_DOWN, so the offset is kept.
            int newIndex = index == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newIndex);
            initialY = ev.getY(newIndex) - (dragMode == DRAG_PULL ? pullOffset / DRAG_RATE
                    : dragMode == DRAG_PUSH ? -pushOffset / DRAG_RATE : 0);
        }
    }

    private void movePull(int offset) {
        // Caps the pull at three header heights. The text and onPullEnable flip at exactly
        // headerHeight, the same threshold release uses. onPullDistance is called on every move,
        // even when the offset is unchanged.
        offset = Math.min(offset, headerHeight * 3);
        setPullOffset(offset);
        boolean enable = offset >= headerHeight;
        headerText.setText(enable ? R.string.views_release_to_refresh : R.string.views_pull_to_refresh);
        if (pullRefreshListener != null) {
            pullRefreshListener.onPullDistance(offset);
            if (enable != pullEnable) {
                pullEnable = enable;
                pullRefreshListener.onPullEnable(enable);
            }
        }
    }

    private void movePush(int offset) {
        // Mirrors movePull for the footer, with the same three-height cap and the threshold at
        // footerHeight.
        offset = Math.min(offset, footerHeight * 3);
        setPushOffset(offset);
        boolean enable = offset >= footerHeight;
        footerText.setText(enable ? R.string.views_release_to_load : R.string.views_push_to_load);
        if (pushLoadMoreListener != null) {
            pushLoadMoreListener.onPushDistance(offset);
            if (enable != pushEnable) {
                pushEnable = enable;
                pushLoadMoreListener.onPushEnable(enable);
            }
        }
    }

    private void release() {
        int mode = dragMode;
        // dragMode is cleared first, so the touch methods start the next gesture from DRAG_NONE.
        dragMode = DRAG_NONE;
        if (mode == DRAG_PULL) {
            pullEnable = false;
            // A pull released at or past headerHeight becomes a refresh, and the header slides
            // back to exactly headerHeight. Because autoFinish is posted before onRefresh runs, a
            // listener that calls setRefreshing(false) at once also removes that callback. A
            // shorter pull slides back to 0.
            if (pullOffset >= headerHeight && pullRefreshListener != null) {
                refreshing = true;
                showRefreshing();
                postDelayed(autoFinish, AUTO_FINISH_MS);
                pullRefreshListener.onRefresh();
            } else {
                animateBack(DRAG_PULL, 0);
            }
        } else if (mode == DRAG_PUSH) {
            pushEnable = false;
            // Same decision for the footer: at or past footerHeight it starts loading, and
            // otherwise it slides back to 0.
            if (pushOffset >= footerHeight && pushLoadMoreListener != null) {
                loadingMore = true;
                showLoadingMore();
                postDelayed(autoFinish, AUTO_FINISH_MS);
                pushLoadMoreListener.onLoadMore();
            } else {
                animateBack(DRAG_PUSH, 0);
            }
        }
    }

    private void setPullOffset(int offset) {
        // Equal values are skipped, so repeated moves at the same offset request no layout. Every
        // real change remeasures, and that also resizes the header.
        if (pullOffset == offset) return;
        pullOffset = offset;
        requestLayout();
    }

    private void setPushOffset(int offset) {
        if (pushOffset == offset) return;
        pushOffset = offset;
        requestLayout();
    }

    private void cancelBackAnimation(int mode) {
        if (mode == DRAG_PULL && pullAnimator != null) {
            pullAnimator.cancel();
            pullAnimator = null;
        } else if (mode == DRAG_PUSH && pushAnimator != null) {
            pushAnimator.cancel();
            pushAnimator = null;
        }
    }

    /**
     * Slides the header (DRAG_PULL) or footer (DRAG_PUSH) to the offset to.
     */
    private void animateBack(final int mode, int to) {
        // Any running slide on the same edge is cancelled first, and nothing runs when the offset
        // is already at the target. For example, a release at 120px with a 100px header slides
        // from 120 to 100 over 200ms.
        cancelBackAnimation(mode);
        int from = mode == DRAG_PULL ? pullOffset : pushOffset;
        if (from == to) return;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(BACK_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (mode == DRAG_PULL) {
                    // Each frame goes through the offset setter, so layout follows the animation.
                    setPullOffset(value);
                } else {
                    setPushOffset(value);
                }
            }
        });
        // The animator is kept so a later slide or drag on this edge can cancel it.
        if (mode == DRAG_PULL) {
            pullAnimator = animator;
        } else {
            pushAnimator = animator;
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A refresh or load left running while detached would have nothing to end it.
        removeCallbacks(autoFinish);
        // Offsets are zeroed directly, with no animation and no requestLayout, so any later layout
        // pass places the header and footer hidden.
        cancelBackAnimation(DRAG_PULL);
        cancelBackAnimation(DRAG_PUSH);
        refreshing = false;
        loadingMore = false;
        dragMode = DRAG_NONE;
        pullOffset = 0;
        pushOffset = 0;
        headerProgress.setVisibility(GONE);
        footerProgress.setVisibility(GONE);
        headerText.setText(R.string.views_pull_to_refresh);
        footerText.setText(R.string.views_push_to_load);
        super.onDetachedFromWindow();
    }
}
