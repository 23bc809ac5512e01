/*
 * Formats millisecond timestamps with SimpleDateFormat in the device time zone, and formats second
 * counts as hours, minutes and seconds.
 */
package com.garlavio.p2p.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateTimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 毫秒时间戳 → yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long time) {
        return formatDateTime(time, DEFAULT_PATTERN);
    }

    public static String formatDateTime(long time, String pattern) {
        // A new SimpleDateFormat is built on each call, so no instance is shared; SimpleDateFormat
        // is not thread safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 秒数 → HH:mm:ss 形式的时长
     */
    public static String formatTime2(long seconds) {
        // Hours do not wrap at 24: 90061 seconds gives 25:01:01.
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }
}
