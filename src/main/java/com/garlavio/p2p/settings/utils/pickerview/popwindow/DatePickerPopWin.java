/*
 * Bottom date picker built from three NumberPickers for year, month and day, styled and bounded by
 * values copied from its Builder. Changing the year or month recomputes the day range, so the day
 * never exceeds the month length. Every change rewrites the preview text. Confirm passes the
 * picked values and the yyyy-MM-dd text to the listener. Confirm, cancel and a tap on the content
 * view all dismiss the window.
 */
package com.garlavio.p2p.settings.utils.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlavio.p2p.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 从底部弹出的日期选择（年 / 月 / 日）。点“确定”把选中的日期交给 OnDatePickedListener，
 * dateDesc 的格式为 yyyy-MM-dd。用 Builder 设置文字、颜色与年份范围。
 */
public class DatePickerPopWin extends PopupWindow implements View.OnClickListener {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    /**
     * May be null. Confirming then just closes the window.
     */
    private final OnDatePickedListener listener;
    private final View contentView;
    private final View ll_date_title;
    private final TextView tv_date_cancel;
    private final TextView tv_date_confirm;
    private final TextView tv_date_preview;
    private final NumberPicker np_year;
    private final NumberPicker np_month;
    private final NumberPicker np_day;

    private DatePickerPopWin(final Builder builder) {
        this.listener = builder.listener;
        contentView = LayoutInflater.from(builder.context).inflate(R.layout.account_popwin_date_picker, null);
        ll_date_title = contentView.findViewById(R.id.ll_date_title);
        tv_date_cancel = (TextView) contentView.findViewById(R.id.tv_date_cancel);
        tv_date_confirm = (TextView) contentView.findViewById(R.id.tv_date_confirm);
        tv_date_preview = (TextView) contentView.findViewById(R.id.tv_date_preview);
        np_year = (NumberPicker) contentView.findViewById(R.id.np_year);
        np_month = (NumberPicker) contentView.findViewById(R.id.np_month);
        np_day = (NumberPicker) contentView.findViewById(R.id.np_day);

        ll_date_title.setBackgroundColor(builder.colorTitleBackground);
        tv_date_cancel.setText(builder.textCancel);
        tv_date_confirm.setText(builder.textConfirm);
        tv_date_cancel.setTextColor(builder.colorCancel);
        tv_date_confirm.setTextColor(builder.colorConfirm);
        tv_date_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        tv_date_confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        tv_date_preview.setTextColor(builder.centerTextColor);
        tv_date_preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.viewTextSize);
        // The three unit labels share fourTextColor.
        int[] units = {R.id.tv_date_unit_year, R.id.tv_date_unit_month, R.id.tv_date_unit_day};
        for (int id : units) {
            ((TextView) contentView.findViewById(id)).setTextColor(builder.fourTextColor);
        }
        contentView.findViewById(R.id.v_date_line).setBackgroundColor(builder.centerLineTextColor);

        Calendar today = Calendar.getInstance();
        // Starts at the current year clamped into minYear..maxYear. For example, with maxYear
        // below the current year the wheel starts at maxYear.
        int year = Math.max(builder.minYear, Math.min(builder.maxYear, today.get(Calendar.YEAR)));
        np_year.setMinValue(builder.minYear);
        // If maxYear is below minYear, the range collapses to minYear alone.
        np_year.setMaxValue(Math.max(builder.minYear, builder.maxYear));
        np_year.setValue(year);
        // With wrapping off, scrolling past the last year does not jump back to the first.
        np_year.setWrapSelectorWheel(false);
        np_month.setMinValue(1);
        np_month.setMaxValue(12);
        np_month.setValue(today.get(Calendar.MONTH) + 1);
        np_day.setMinValue(1);
        // The day range must be set after year and month, because updateDays reads both. Today's
        // day is then capped on the next line, e.g. 31 becomes 30 in a 30-day month.
        updateDays();
        np_day.setValue(Math.min(today.get(Calendar.DAY_OF_MONTH), np_day.getMaxValue()));
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A day change does not affect the month length, so only year or month changes
                // recompute the days.
                if (picker != np_day) {
                    updateDays();
                }
                showPreview();
            }
        };
        np_year.setOnValueChangedListener(change);
        np_month.setOnValueChangedListener(change);
        np_day.setOnValueChangedListener(change);
        // The listeners were attached just above, so the first preview is written here.
        showPreview();

        tv_date_cancel.setOnClickListener(this);
        tv_date_confirm.setOnClickListener(this);
        // Taps that reach the content view itself close the window the same way cancel does.
        contentView.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The popup gets a transparent background.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimBottom);
    }

    /** 当月天数随年、月变化（闰年二月 29 天） */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops the time fields, so only the year, the month and day 1 are set before
        // asking for the month length. The month picker is 1-based, hence the -1.
        c.set(np_year.getValue(), np_month.getValue() - 1, 1);
        // For example, month 2 gives 29 in a leap year and 28 otherwise. A day value above that is
        // pulled down to it.
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (np_day.getValue() > max) {
            np_day.setValue(max);
        }
        np_day.setMaxValue(max);
    }

    private String dateDesc() {
        // Locale.US keeps the digits ASCII. For example, month 3 and day 7 are padded to "03" and
        // "07".
        return String.format(Locale.US, "%04d-%02d-%02d", np_year.getValue(), np_month.getValue(), np_day.getValue());
    }

    private void showPreview() {
        tv_date_preview.setText(dateDesc());
    }

    public void showPopWin(Activity activity) {
        // Anchored at the bottom of the activity's decor view, using the AnimBottom style set in
        // the constructor.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every click reaching this handler dismisses the window. Only confirm with a listener
        // reports the date first.
        if (v == tv_date_confirm && listener != null) {
            listener.onDatePickCompleted(np_year.getValue(), np_month.getValue(), np_day.getValue(), dateDesc());
        }
        dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private int colorTitleBackground = 0xFFFFFFFF;
        private String textConfirm = "确定";
        private String textCancel = "取消";
        private int colorConfirm = 0xFF333333;
        private int colorCancel = 0xFF999999;
        private int btnTextSize = 16;
        private int viewTextSize = 18;
        private int minYear = 1900;
        /**
         * The default maxYear is the current year at the moment the Builder is created.
         */
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        private int fourTextColor = 0xFF999999;
        private int centerTextColor = 0xFF333333;
        private int centerLineTextColor = 0xFFE5E5E5;

        /**
         * @param type 选择的内容，1 为年月日
         */
        public Builder(int type, Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder colorTitleBackground(int color) {
            colorTitleBackground = color;
            return this;
        }

        public Builder textConfirm(String text) {
            textConfirm = text;
            return this;
        }

        public Builder textCancel(String text) {
            textCancel = text;
            return this;
        }

        public Builder colorConfirm(int color) {
            colorConfirm = color;
            return this;
        }

        public Builder colorCancel(int color) {
            colorCancel = color;
            return this;
        }

        public Builder btnTextSize(int sp) {
            btnTextSize = sp;
            return this;
        }

        public Builder viewTextSize(int sp) {
            viewTextSize = sp;
            return this;
        }

        public Builder minYear(int year) {
            minYear = year;
            return this;
        }

        public Builder maxYear(int year) {
            maxYear = year;
            return this;
        }

        /** 年、月、日单位文字的颜色 */
        public Builder fourTextColor(int color) {
            fourTextColor = color;
            return this;
        }

        /** 选中日期的颜色 */
        public Builder centerTextColor(int color) {
            centerTextColor = color;
            return this;
        }

        /** 选中日期下分隔线的颜色 */
        public Builder centerLineTextColor(int color) {
            centerLineTextColor = color;
            return this;
        }

        /**
         * Each build() makes a new window from the builder's current values. The constructor
         * copies them into views, so setters called later do not change windows already built.
         */
        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
