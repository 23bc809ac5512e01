package com.garlavio.p2p.views.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.R;

/**
 * Shows a remaining time as hours:minutes:seconds (hours not capped at 24), ticking once a second
 * on a Handler bound to the thread that built the view, and tells DownZeroListener when it reaches
 * zero.
 */
public class CountDownView extends LinearLayout {

    /**
     * SystemClock.uptimeMillis (the Handler's clock) at which the count reaches zero.
     */
    private long endAt;
    private boolean finished = true;
    private boolean isAttached = false;

    private TextView tv_hour;
    private TextView tv_min;
    private TextView tv_sec;

    private Handler mHandler = new Handler();

    private DownZeroListener downZeroListener;

    /**
     * Each run shows the seconds left and reposts itself while the view is attached. At zero it
     * shows 00:00:00 and calls DownZeroListener.update once.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            if (finished) return;
            long left = endAt - SystemClock.uptimeMillis();
            if (left > 0) {
                // Whole seconds rounded up: 3 for 2001..3000 ms left, 1 for the last second.
                show((left + 999) / 1000);
                if (isAttached) {
                    // Next tick when the shown second changes.
                    mHandler.postDelayed(this, left % 1000 == 0 ? 1000 : left % 1000);
                }
            } else {
                show(0);
                finished = true;
                if (downZeroListener != null) {
                    downZeroListener.update();
                }
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
        initView();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_count_down, this);
        tv_hour = (TextView) findViewById(R.id.cd_tv_hour);
        tv_min = (TextView) findViewById(R.id.cd_tv_min);
        tv_sec = (TextView) findViewById(R.id.cd_tv_sec);
    }

    /**
     * Takes milliseconds and keeps whole seconds, e.g. 90500 becomes 90. Calling it again restarts
     * from the new value.
     */
    public void setCountTime(long time) {
        endAt = SystemClock.uptimeMillis() + Math.max(0, time / 1000) * 1000;
        finished = false;
        mHandler.removeCallbacks(runnable);
        mHandler.post(runnable);
    }

    private void show(long time) {
        tv_hour.setText(twoDigits(time / 3600));
        tv_min.setText(twoDigits(time % 3600 / 60));
        tv_sec.setText(twoDigits(time % 60));
    }

    private String twoDigits(long value) {
        return value >= 10 ? String.valueOf(value) : "0" + value;
    }

    public interface DownZeroListener {
        void update();
    }

    public void setDownZeroListener(DownZeroListener listener) {
        this.downZeroListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // Ticking resumes when the view comes back, e.g. a recycled list row, with the time that
        // passed meanwhile counted.
        mHandler.removeCallbacks(runnable);
        if (!finished) {
            mHandler.post(runnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttached = false;
        mHandler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }
}
