/*
 * Shows a date picker popup with three non-looping wheels for year (1992 to 2100), month and day,
 * starting on today's date. The constructor reads the current date into year, month and day,
 * inflates the layout and then calls initLoopView, which fills the wheel lists and wires the
 * listeners. Scrolling the year or month wheel calls getLoopday, which rebuilds the day list so
 * its length fits that month. The confirm button reads each wheel's selected index, turns it back
 * into a date, zero-pads month and day, and passes both forms to the listener before dismissing.
 */
package com.garlavio.ds.des_app.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectTimePopupWindow extends PopupWindow {
    private LoopView lp_year;
    private LoopView lp_month;
    private LoopView lp_day;
    private List<String> mYears;
    private SelectedTimeListener mListener;
    private Context mContext;
    private TextView tv_sure;
    private View mContentView;
    /**
     * These defaults are always replaced by the current date in the constructor.
     */
    private int year = 1992;
    private int month = 1;
    private int day = 1;
    private String smonth;
    private String sday;
    private String syear;

    public SelectTimePopupWindow(Context context) {
        this.mContext = context;

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, matching the month wheel where
        // index = month - 1.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);
        // The layout has no parent at inflation, and it must contain lp_first, lp_second, lp_third
        // and tv_confirm for initLoopView to find them.
        mContentView = LayoutInflater.from(context).inflate(R.layout.select_time_loopview, null);

        this.setContentView(mContentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x90000000));

        this.setOutsideTouchable(true);
        this.setTouchable(true);

        // Must run after mContentView is inflated and after year, month and day are set, because
        // it looks up views in mContentView and uses those fields for the day list and the
        // starting positions.
        initLoopView();
    }

    private void initLoopView() {
        lp_year = mContentView.findViewById(R.id.lp_first);
        lp_month = mContentView.findViewById(R.id.lp_second);
        lp_day = mContentView.findViewById(R.id.lp_third);
        tv_sure = mContentView.findViewById(R.id.tv_confirm);
        // mMonths and mDays are declared further down the class, next to getLoopday.
        mYears = new ArrayList<>();
        mMonths = new ArrayList<>();
        mDays = new ArrayList<>();
        // Builds 109 entries, so wheel index = year - 1992.
        for (int a = 1992; a <= 2100; a++) {
            String str = new String(a + "年");
            mYears.add(str);
        }
        for (int a = 1; a <= 12; a++) {
            String str = new String(a + "月");
            mMonths.add(str);
        }

        // Builds the day list for the starting month, and it needs lp_day, which was looked up
        // above.
        getLoopday(year, month);

        //设置不可循环
        lp_day.setCanLoop(false);
        lp_year.setCanLoop(false);
        lp_month.setCanLoop(false);
        lp_year.setDataList(mYears);
        lp_month.setDataList(mMonths);
        //设置初始位置
        lp_year.setInitPosition(year - 1992);
        lp_month.setInitPosition(month - 1);
        lp_day.setInitPosition(day - 1);
        lp_year.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                // Turns the index back into a year. It then rebuilds the days using the current
                // month, so moving from 2023 to 2024 while month is 2 changes the day wheel from
                // 28 to 29 entries.
                year = item + 1992;
                getLoopday(year, month);
            }
        });
        lp_month.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                month = item + 1;
                getLoopday(year, month);
            }
        });
        lp_day.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                day = item + 1;
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    // The date is read from the wheels at confirm time, so the result does not
                    // rely on the fields kept by the scroll listeners.
                    year = (lp_year.getSelectedItem() + 1992);
                    month = (lp_month.getSelectedItem() + 1);
                    day = (lp_day.getSelectedItem() + 1);
                    // Pads to two digits: 3 becomes "03", while 12 stays "12".
                    if (month < 10) {
                        smonth = "0" + month;
                    } else {
                        smonth = month + "";
                    }
                    if (day < 10) {
                        sday = "0" + day;
                    } else {
                        sday = "" + day;
                    }

                    if (month < 10) {
                        smonth = "0" + month;
                    } else {
                        smonth = month + "";
                    }
                    // The numeric callback runs before the string one, and the year string is not
                    // padded.
                    mListener.selected(year, month, day);
                    mListener.selectedToString(year + "", smonth, sday);
                }
                // The popup is dismissed even when no listener is set.
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * While no listener is set, confirm only dismisses the popup.
     */
    public void setSelectedTimeListner(SelectedTimeListener listner) {

        mListener = listner;
    }

    private List<String> mMonths;
    private List<String> mDays;

    /**
     * Looks up how many days the month has, from 28 to 31 (for example 28 for February 2023 and 29
     * for February 2024). It refills mDays with labels for those days and gives the list to the
     * day wheel.
     */
    private void getLoopday(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // start from the first day so a short month does not roll over into the next one
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        int loopDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.e("TAG", "日期 " + month + "月" + loopDay);
        // The same list object is cleared and refilled in place, then handed to lp_day again.
        mDays.clear();
        for (int a = 1; a <= loopDay; a++) {
            String str = new String(a + "日");
            mDays.add(str);
        }
        lp_day.setDataList(mDays);
    }

    public interface SelectedTimeListener {
        void selected(int year, int month, int day);

        void selectedToString(String year, String month, String day);
    }
}
