package com.garlavio.p2p.views.slidepager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.utils.PxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: a ViewPager with one page per item and a row of indicator dots. Items are
 * BannerBean (image) or FuncBean.Data.AdSource (imageUrl). It can page by itself every
 * setDuring milliseconds and, with setLooper(true), wraps around endlessly in both directions.
 */
public class BannerPager extends FrameLayout {

    public static final int GRAVITY_CENTER = 1;

    /**
     * Bit of setslidetouchMode: auto paging pauses while a finger is down.
     */
    private static final int TOUCH_PAUSE_AUTO = 1;
    /**
     * Bit of setslidetouchMode: while a finger is down, parents may not take the gesture.
     */
    private static final int TOUCH_KEEP_GESTURE = 2;
    /**
     * setslideBorderMode value: on the first or last page a swipe outwards goes to the parent.
     */
    private static final int BORDER_TO_PARENT = 2;
    /**
     * Pages per item when looping, so the pager can go a long way either side of the start.
     */
    private static final int LOOP_FACTOR = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<Object> items = new ArrayList<>();
    private final Handler handler = new Handler();

    private int normalRes = R.drawable.views_dot_normal;
    private int selectedRes = R.drawable.views_dot_selected;
    private boolean auto;
    private int during = 3000;
    private boolean looper;
    private int borderMode;
    private int touchMode = TOUCH_PAUSE_AUTO;
    private boolean touching;
    private float downX;
    private boolean handedToParent;
    private final int touchSlop;
    private ImageClickLintener imageClickListener;
    /** Drawable shown while a page's picture loads or when it has none; 0 for none. */
    private int placeholder;

    private final Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            int count = items.size();
            if (!auto || count < 2) return;
            if (!touching) {
                int next = viewPager.getCurrentItem() + 1;
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter != null && next >= adapter.getCount()) {
                    // Without looping the last page goes back to the first.
                    viewPager.setCurrentItem(0, false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, during);
        }
    };

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = PxUtils.dipTopx(8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public interface ImageClickLintener {
        void click(int position);
    }

    public void setImageClickListener(ImageClickLintener listener) {
        this.imageClickListener = listener;
    }

    /**
     * Drawables of an ordinary and of the current page's dot.
     */
    public void setIndicator(int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        buildIndicator();
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Items are BannerBean or FuncBean.Data.AdSource. Replaces the pages and starts from the first.
     */
    public void setEasyData(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(startPosition(), false);
        buildIndicator();
        restartAuto();
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
        restartAuto();
    }

    /**
     * Milliseconds between two automatic page changes.
     */
    public void setDuring(int during) {
        this.during = during > 0 ? during : 3000;
        restartAuto();
    }

    public void setLooper(boolean looper) {
        if (this.looper == looper) return;
        this.looper = looper;
        int current = realPosition(viewPager.getCurrentItem());
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            viewPager.setCurrentItem(looper ? startPosition() + current : current, false);
        }
        updateIndicator();
    }

    /**
     * Places the dots: gravity GRAVITY_CENTER centres them (anything else puts them at the left),
     * then bottom, side and top margins in px.
     */
    public void setIndicatorPosition(int gravity, int marginBottom, int marginSide, int marginTop) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (gravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
        lp.bottomMargin = marginBottom;
        lp.leftMargin = marginSide;
        lp.rightMargin = marginSide;
        lp.topMargin = marginTop;
        indicator.setLayoutParams(lp);
    }

    /**
     * 2: on the first or last page a swipe outwards is left to the parent; other values keep it.
     */
    public void setslideBorderMode(int mode) {
        this.borderMode = mode;
    }

    /**
     * Bit mask: 1 pauses auto paging while touched, 2 keeps the gesture from parents while touched.
     */
    public void setslidetouchMode(int mode) {
        this.touchMode = mode;
    }

    /**
     * Stops automatic paging for good; call when the owner's view goes away.
     */
    public void onDestroy() {
        auto = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the page shown for one item.
     */
    protected View createPage(ViewGroup container, Object item, final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.color.views_placeholder);
        String url = null;
        if (item instanceof BannerBean) {
            url = ((BannerBean) item).image;
        } else if (item instanceof FuncBean.Data.AdSource) {
            url = ((FuncBean.Data.AdSource) item).imageUrl;
        }
        if (url != null && url.length() > 0) {
            Glide.with(getContext()).load(url).placeholder(placeholder).into(imageView);
        } else if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.click(position);
                }
            }
        });
        return imageView;
    }

    private boolean looping() {
        return looper && items.size() > 1;
    }

    private int startPosition() {
        // The middle of the looping range, on a page showing item 0.
        return looping() ? items.size() * (LOOP_FACTOR / 2) : 0;
    }

    private int realPosition(int position) {
        int count = items.size();
        return count == 0 ? 0 : position % count;
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        if (items.size() < 2) return;
        int margin = PxUtils.dipTopx(3);
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            indicator.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int current = realPosition(viewPager.getCurrentItem());
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(i == current ? selectedRes : normalRes);
        }
    }

    private void restartAuto() {
        handler.removeCallbacks(autoRunnable);
        if (auto && items.size() > 1 && getWindowToken() != null) {
            handler.postDelayed(autoRunnable, during);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAuto();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handedToParent = false;
                touching = (touchMode & TOUCH_PAUSE_AUTO) != 0;
                downX = ev.getX();
                if ((touchMode & TOUCH_KEEP_GESTURE) != 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handedToParent) return false;
                if (borderMode == BORDER_TO_PARENT && !looping() && getParent() != null) {
                    int current = viewPager.getCurrentItem();
                    float dx = ev.getX() - downX;
                    boolean outwards = (current == 0 && dx > 0) || (current == items.size() - 1 && dx < 0);
                    if (outwards && Math.abs(dx) > touchSlop) {
                        // The pager lets go of this gesture, and the parent may take it from the
                        // next move on.
                        handedToParent = true;
                        touching = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (handedToParent) {
                    handedToParent = false;
                    return false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return looping() ? items.size() * LOOP_FACTOR : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int real = realPosition(position);
            View page = createPage(container, items.get(real), real);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
