/*
 * Converts between yyyy-MM-dd text and millisecond timestamps in the device time zone, with empty
 * or unparsable input mapped to 0.
 */
package com.garlavio.p2p.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间戳互转
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * yyyy-MM-dd（月、日可为一位）→ 当天 0 点的毫秒时间戳；解析不了时为 0
     */
    public static long parseDateToTimeMills(String date) {
        if (StringUtils.isEmpty(date)) {
            return 0;
        }
        try {
            // Lenient parsing accepts a one-digit month or day. parse(String) reads a leading date
            // and ignores any trailing text.
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 毫秒时间戳 → yyyy-MM-dd
     */
    public static String getTomorrowTime(long time) {
        // Formats the given time itself and adds no day.
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(time));
    }
}
