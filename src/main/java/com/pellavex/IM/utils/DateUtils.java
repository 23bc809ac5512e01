/*
 * Formats chat message times and decides whether two messages are close enough to share one time
 * label. getTimestampString compares calendar days through sameDay and picks a pattern by how far
 * back the day lies, while isCloseEnough is a plain millisecond distance check.
 */
package com.pellavex.IM.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天消息的时间显示。
 */
public class DateUtils {

    /** 相邻两条消息相隔不超过这个时长时，不再显示时间 */
    private static final long INTERVAL_IN_MILLISECONDS = 5 * 60 * 1000L;

    /** 今天：HH:mm；昨天：昨天 HH:mm；今年：M月d日 HH:mm；更早：yyyy年M月d日 HH:mm */
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar that = Calendar.getInstance();
        that.setTime(date);
        String pattern;
        if (sameDay(now, that)) {
            pattern = "HH:mm";
        } else {
            Calendar yesterday = Calendar.getInstance();
            // add rolls over the year, so on January 1 this gives December 31 of the previous
            // year, and sameDay's year check still matches it.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(yesterday, that)) {
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            }
            // Days before yesterday show the year only when it differs from the current one.
            pattern = now.get(Calendar.YEAR) == that.get(Calendar.YEAR) ? "M月d日 HH:mm" : "yyyy年M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        // The gap is absolute, so argument order does not matter, and strictly less than five
        // minutes: messages exactly 300000 ms apart are not close.
        return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Year plus day of year ignores the time of day, so 23:59 and 00:01 of the next day count
        // as different days.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
