/*
 * Custom vertical LinearLayout that draws a month calendar. It stacks a title bar with previous
 * and next arrows, a Sunday-first row of seven weekday labels, and a seven-column grid. The
 * constructors call init, which builds the layout first and then fills the grid for the current
 * month. The arrows change mYear and mMonth and call initData again. initData rebuilds a flat list
 * of 42 SigninBean cells and hands it to SigninCalendarAdapter: cells inside the month carry a day
 * number, and the cells around them are blanks.
 */
package com.garlavio.ds.des_app.myhomepager.signin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.PxUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignInCalendarView extends LinearLayout {
    /**
     * Month is kept 1-based (1 to 12), and one is subtracted before it is passed to Calendar.
     */
    private int mYear;// 当前的年份
    private int mMonth;// 当前的月份
    /**
     * Six rows of seven give 42 cells, which covers any month: even a 31-day month starting on
     * Saturday fills only indices 6 to 36.
     */
    private int ROWS_TOTAL = 6;//行数
    private int COLS_TOTAL = 7;//列数
    /**
     * Sunday comes first so that the columns line up with Calendar.DAY_OF_WEEK, where SUNDAY is 1.
     */
    private String[] weekday = {"日", "一", "二", "三", "四", "五", "六"};
    SigninCalendarAdapter adapter;
    View titleView;
    RelativeLayout rl_big_back, rl_show_more;
    ImageView iv_right_icon;
    TextView tv_name;

    public SignInCalendarView(Context context) {
        super(context);
        init();
    }

    public SignInCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignInCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * drawLayout must run first because it creates titleView and adapter, and initData needs both,
     * through tv_name and adapter.
     */
    private void init() {
        drawLayout();
        // The next-month control is hidden by default in the shared head layout, so it is made
        // visible here.
        titleView.findViewById(R.id.rl_show_more).setVisibility(View.VISIBLE);
        rl_big_back = (RelativeLayout) titleView.findViewById(R.id.rl_big_back);
        tv_name = (TextView) titleView.findViewById(R.id.tv_name);
        rl_show_more = (RelativeLayout) titleView.findViewById(R.id.rl_show_more);
        iv_right_icon = (ImageView) titleView.findViewById(R.id.iv_right_icon);
        iv_right_icon.setImageResource(R.drawable.right_back);
        iv_right_icon.setVisibility(View.VISIBLE);
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so January reads 0 and is stored as 1.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        initData(mYear, mMonth);
        //上一月
        rl_big_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Going back from January wraps to December of the previous year. Any other month
                // just goes down by one.
                if (mMonth > 1) {
                    mMonth -= 1;
                    initData(mYear, mMonth);
                } else {
                    mYear--;
                    mMonth = 12;
                    initData(mYear, mMonth);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //下一月
        rl_show_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Going forward from December wraps to January of the next year. Any other month
                // just goes up by one.
                if (mMonth < 12) {
                    mMonth += 1;
                    initData(mYear, mMonth);
                } else {
                    mYear++;
                    mMonth =1;
                    initData(mYear, mMonth);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    private void drawLayout() {
        //标题
        titleView = LayoutInflater.from(getContext()).inflate(R.layout.head, null);
        addView(titleView);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.color.background_color);

        //星期布局
        LinearLayout week = new LinearLayout(getContext());
        week.setOrientation(LinearLayout.HORIZONTAL);
        week.setBackgroundResource(R.color.background_color);
        // Gives the weekday row half a weight share within the vertical layout.
        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.5f);
        week.setLayoutParams(layout);
        for (int i = 0; i < COLS_TOTAL; i++) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 10, 0, 10);
            view.setText(weekday[i]);
            view.setTextColor(getResources().getColor(R.color.main_title_color));
            // Zero width with weight 1 splits the row into seven equal columns.
            view.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            week.addView(view);
        }
        addView(week);

        //日历布局
        RecyclerView calendar = new RecyclerView(getContext());
        ViewGroup.LayoutParams reParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        calendar.setLayoutParams(reParams);
        calendar.setPadding(PxUtils.pxTodip(10), 0, PxUtils.pxTodip(10), 0);
        calendar.setBackgroundResource(R.color.background_color);
        // The grid's span count equals COLS_TOTAL, so the flat 42-cell list wraps into rows of
        // seven under the matching weekday labels.
        calendar.setLayoutManager(RecycleUtils.getGridLayoutManager(getContext(), COLS_TOTAL));
        // Starts with no data. initData supplies the cells.
        adapter = new SigninCalendarAdapter(getContext(), null);
        calendar.setAdapter(adapter);
        addView(calendar);


    }

    private void initData(int year, int month) {
        // The title reads the fields and not the parameters; every caller passes the fields, so
        // they match.
        tv_name.setText(mYear + getResources().getString(R.string.year) + mMonth + getResources().getString(R.string.month));
        int index = 0;
        List<SigninBean> mData = new ArrayList<>();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting one gives the number of
        // blank cells before day 1. For a month starting on Wednesday this is 4 - 1 = 3.
        int weekday = getFirstDayOfMonth(year, month);
        int endDate = getDaysByYearMonth(year, month);
        weekday = weekday - 1;
        for (int i = 0; i < ROWS_TOTAL * COLS_TOTAL; i++) {
            // Cells from the offset up to offset + days get numbers 1 to days. For a 30-day month
            // starting on Wednesday, indices 3 to 32 hold days 1 to 30, and indices 0 to 2 and 33
            // to 41 are blanks.
            if (i >= weekday && i < weekday + endDate) {
                SigninBean bean = new SigninBean();
                bean.setCan(true);
                bean.setDay(index + 1);
                index++;
                mData.add(bean);
            } else {
                SigninBean bean = new SigninBean();
                bean.setCan(false);
                mData.add(bean);
            }

        }

        // The loop always adds 42 entries, so the adapter is refreshed on every call.
        if (mData.size() > 0) {
            adapter.setDatas(mData);
        }

    }

    /**
     * 获得月份中的总天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        // Setting the day to 1 before rolling keeps the month fixed even when today's day number
        // is larger than the target month's length. Rolling DATE back by one from day 1 wraps
        // within the same month, so a 30-day month yields 30.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1); // Java月份从0开始算
        a.set(Calendar.DATE, 1); // 设置为1号,当前日期既为本月第一天
        a.roll(Calendar.DATE, -1); // 回滚到本月最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * 获取月份的第一天的星期
     */
    public static int getFirstDayOfMonth(int year, int month) {
        // Returns Calendar.DAY_OF_WEEK for day 1 of the given 1-based month, from 1 (Sunday) to 7
        // (Saturday).
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.get(Calendar.DAY_OF_WEEK);
    }


}
