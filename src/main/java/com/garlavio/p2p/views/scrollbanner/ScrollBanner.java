/*
 * Shows a headline list one title at a time. A Handler runnable slides the visible row up and out
 * while the other row, already holding the next title, slides in from below. The two rows then
 * swap roles. setList loads the titles and resets the rows. startScroll sets runFlag and schedules
 * the first slide; attaching and detaching resume and stop the ticking. Taps on the title area
 * report the current index, and taps on the "more" text call MoreClickListener.
 */
package com.garlavio.p2p.views.scrollbanner;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.utils.PxUtils;

import java.util.List;

/**
 * Vertical headline ticker: one title at a time, the next one sliding up from below every 3 s,
 * alternating between two rows.
 */
public class ScrollBanner extends LinearLayout {
    /**
     * Delay between slides, counted from each run of the runnable.
     */
    private static final int INTERVAL_MS = 3000;

    private List<HeadLinesBean.CmsPageArticleVO> list;
    /**
     * True from startScroll on; the ticker then runs whenever the view is attached.
     */
    public boolean runFlag = false;
    /**
     * Position in list of the title currently shown; the click handler reports it.
     */
    private int index = 0;
    /**
     * Which row shows the current title: true for the first row.
     */
    private boolean firstShowing = true;
    private Handler handler;
    private Runnable runnable;
    private FrameLayout fl_content;
    private TextView tv_item1;
    private TextView tv_item2;
    private ImageView iv_headlines;
    private TextView tv_more;
    private ItemClickListener itemClickListener;
    private MoreClickListener moreClickListener;

    public ScrollBanner(Context context) {
        this(context, null);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.views_scroll_banner, this);
        fl_content = (FrameLayout) view.findViewById(R.id.sb_fl_content);
        tv_item1 = (TextView) view.findViewById(R.id.sb_tv_item1);
        tv_item2 = (TextView) view.findViewById(R.id.sb_tv_item2);
        iv_headlines = (ImageView) view.findViewById(R.id.sb_iv_headlines);
        tv_more = (TextView) view.findViewById(R.id.sb_tv_more);
        // The Handler runs the runnable on the thread that built the view.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // With fewer than two titles the runnable returns without reposting, so ticking
                // stops until setList, startScroll or attaching posts it again.
                if (list == null || list.size() < 2) return;
                // Wraps around, e.g. with 3 titles the index goes 0, 1, 2, 0.
                index = (index + 1) % list.size();
                TextView out = firstShowing ? tv_item1 : tv_item2;
                TextView in = firstShowing ? tv_item2 : tv_item1;
                in.setText(titleAt(index));
                // Before the first layout the height is 0, so the slide distance falls back to 40
                // dp.
                int offsetY = fl_content.getHeight() > 0 ? fl_content.getHeight() : PxUtils.dipTopx(40);
                ObjectAnimator.ofFloat(out, "translationY", 0, -offsetY).setDuration(300).start();
                ObjectAnimator.ofFloat(in, "translationY", offsetY, 0).setDuration(300).start();
                // The incoming row now holds the current title, so the next run slides it out.
                firstShowing = !firstShowing;
                handler.postDelayed(this, INTERVAL_MS);
            }
        };
        fl_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index of the title in view; nothing is reported before a non-empty
                // list is loaded.
                if (itemClickListener != null && list != null && list.size() > 0) {
                    itemClickListener.click(index);
                }
            }
        });
        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickListener != null) {
                    moreClickListener.clickMore();
                }
            }
        });
        // Sets the starting positions before any list exists: the first row in view, the second
        // below it.
        resetRows();
    }

    private String titleAt(int i) {
        HeadLinesBean.CmsPageArticleVO item = list.get(i);
        // A null item or title shows as an empty string.
        return item == null || item.displayTitle == null ? "" : item.displayTitle;
    }

    private void resetRows() {
        firstShowing = true;
        tv_item1.setTranslationY(0);
        // The second row waits below the visible area until its first slide.
        tv_item2.setTranslationY(PxUtils.dipTopx(40) * 2);
        // Cleared so no stale title shows if the row is seen before its first slide.
        tv_item2.setText("");
    }

    /**
     * Empty or missing data is ignored and the current titles stay.
     */
    public void setList(HeadLinesBean bean) {
        if (bean == null || bean.data == null || bean.data.pageResult == null
                || bean.data.pageResult.listObj == null || bean.data.pageResult.listObj.size() == 0) {
            return;
        }
        // Cancels any pending slide so the new list starts at index 0 with a full interval before
        // it moves.
        handler.removeCallbacks(runnable);
        list = bean.data.pageResult.listObj;
        index = 0;
        resetRows();
        tv_item1.setText(titleAt(0));
        // Restarts ticking only if startScroll was called before; otherwise the first title just
        // stays in view.
        if (runFlag) {
            handler.postDelayed(runnable, INTERVAL_MS);
        }
    }

    /**
     * Clears any pending post first, so repeated calls leave a single runnable scheduled.
     */
    public void startScroll() {
        runFlag = true;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, INTERVAL_MS);
    }

    /**
     * resId is a color resource id, used for the "more" text.
     */
    public void setColor(int resId) {
        // getResources().getColor turns the color resource id into a color value.
        tv_more.setTextColor(getResources().getColor(resId));
    }

    public void setImage(int resId) {
        iv_headlines.setImageResource(resId);
    }

    public interface ItemClickListener {
        void click(int position);
    }

    public void setItemClick(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface MoreClickListener {
        void clickMore();
    }

    public void setMoreClickListener(MoreClickListener listener) {
        this.moreClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after re-attachment, e.g. when returning to the screen, with a full interval
        // before the next slide.
        if (runFlag) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels pending slides so the runnable does not run while the view is off screen.
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }
}
