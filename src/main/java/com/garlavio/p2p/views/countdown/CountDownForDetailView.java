/*
 * Shows a countdown in days, hours, minutes and seconds that ticks once a second on a Handler and
 * reports its end through CountDownCallBack. setCountTime stores whole seconds in countTime and
 * posts the tick. Each tick draws countTime through the get* formatters, decrements it, and
 * reposts itself only while the view is attached. The attach and detach callbacks restart and
 * cancel that chain over the same countTime, so a reattached view resumes where it stopped.
 */
package com.garlavio.p2p.views.countdown;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.R;

public class CountDownForDetailView extends LinearLayout {
    public static final int COUNT_MES = 1;

    /**
     * Remaining whole seconds. A tick draws the value before decrementing it, so the last value
     * shown is 1 and the following tick, finding 0, fires the callback.
     */
    private long countTime;
    private boolean isCountDown = false;
    private boolean isAttached = false;

    private TextView tv_day;
    private TextView tv_hour;
    private TextView tv_min;
    private TextView tv_sec;
    private TextView tv_day_flag;
    private LinearLayout mLayout;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            /*********************count down time*********************/
            if (countTime > 0) {
                tv_day.setText(getDay(countTime));
                // getDay is not zero-padded, so "0" means less than one day is left (countTime
                // under 86400), and the day number and its label are hidden.
                if (getDay(countTime).equals("0")) {
                    tv_day.setVisibility(GONE);
                    tv_day_flag.setVisibility(GONE);
                } else {
                    tv_day.setVisibility(VISIBLE);
                    tv_day_flag.setVisibility(VISIBLE);
                }
                tv_hour.setText(getHour(countTime));
                tv_min.setText(getMin(countTime));
                tv_sec.setText(getSec(countTime));
                countTime--;
                //如果当前view显示在界面上
                if (isAttached) {
                    // A run while detached shows the value once and ends the chain. Reattaching
                    // posts the tick again while time remains.
                    mHandler.removeCallbacks(this);
                    mHandler.postDelayed(runnable, 1000);
                } else {
                    mHandler.removeCallbacks(this);
                }

            } else {
                //倒计时结束~
                if (countDownCallBack != null) {
                    // Also reached on the first tick when setCountTime was given under 1000 ms,
                    // since that truncates to 0.
                    countDownCallBack.CountDownFinish();
                }
                //关闭定时器~
                mHandler.removeCallbacks(runnable);
            }
            }
    };

    @Override
    protected void onAttachedToWindow() {
        isAttached = true;
        super.onAttachedToWindow();
        // Resumes only while time remains, so a finished countdown does not fire CountDownFinish
        // again on reattach. Removing first leaves at most one pending tick.
        if (countTime > 0) {
            mHandler.removeCallbacks(runnable);
            mHandler.post(runnable);
        }
    }

    /**
     * Handler() binds to the Looper of the thread that builds the view, normally the main thread,
     * so ticks can touch the TextViews.
     */
    private Handler mHandler = new Handler();

    public CountDownForDetailView(Context context) {
        super(context);
        initView();
    }

    public CountDownForDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountDownForDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        mLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_count_down_for_detail, null);
        addView(mLayout);
        tv_day = (TextView) mLayout.findViewById(R.id.tv_day);
        tv_hour = (TextView) mLayout.findViewById(R.id.tv_hour);
        tv_min = (TextView) mLayout.findViewById(R.id.tv_min);
        tv_sec = (TextView) mLayout.findViewById(R.id.tv_sec);
        tv_day_flag = (TextView) mLayout.findViewById(R.id.tv_day_flag);
    }


    @Override
    protected void onDetachedFromWindow() {
        isAttached = false;
        mHandler.removeCallbacks(runnable);
        super.onDetachedFromWindow();

    }

    public void setCountTime(long time) {
        // Integer division drops the sub-second part: 90061500 ms becomes 90061 s. The post
        // happens even when detached, and that run draws the value once without reposting.
        countTime = time / 1000;
        mHandler.removeCallbacks(runnable);
        mHandler.post(runnable);
    }

    public String getDay(long time) {
        // Whole days, unpadded because both branches append the same value: 90061 / 86400 = 1,
        // shown as "1".
        int val = (int) ((time) / (60 * 60 * 24));
        String hourStr = "";
        if (val >= 10) {
            hourStr += val;
        } else {
            hourStr += val;
        }
        return hourStr;
    }

    public String getHour(long time) {
        // Hours left after whole days, padded to two digits: 90061 % 86400 = 3661, and 3661 / 3600
        // = 1, shown as "01".
        int val = (int) ((time) % (60 * 60 * 24) / 3600);
        String hourStr = "";
        if (val >= 10) {
            hourStr += val;
        } else {
            hourStr = "0" + val;
        }

        return hourStr;
    }

    public String getMin(long time) {
        // Minutes within the current hour: 90061 % 3600 = 61, and 61 / 60 = 1, shown as "01".
        int val = (int) ((time) % (60 * 60) / 60);
        String mininStr = "";
        if (val >= 10) {
            mininStr += val;
        } else {
            mininStr = "0" + val;
        }

        return mininStr;
    }

    public String getSec(long time) {
        // Equals time % 60 because 3600 is a multiple of 60: 90061 gives 1, shown as "01".
        int val = (int) (((time) % (60 * 60)) % 60);
        String secStr = "";
        if (val >= 10) {
            secStr += val;
        } else {
            secStr = "0" + val;
        }

        return secStr;
    }

    CountDownCallBack countDownCallBack;

    public void setCountDownCallBack(CountDownCallBack countDownCallBack) {
        this.countDownCallBack = countDownCallBack;
    }

    public interface CountDownCallBack {
        void CountDownFinish();
    }

}
