/*
 * Date helpers. They parse and format by an index into natives.util.DateUtil.PATTERNS, take the
 * day of month from a date string, and turn a count of seconds into hours, minutes and seconds.
 */
package com.mitano.lancareweb.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具:运动记录、血压测量时间
 */
public class DateUtil {

    /** 按格式编号解析,见 natives.util.DateUtil.PATTERNS */
    public static Date parseDate(String text, int patternIndex) {
        return com.mitano.lancareweb.natives.util.DateUtil.parseDate(text, patternIndex);
    }

    /** 毫秒时间按格式编号显示 */
    public static String parseDateLong(long millis, int patternIndex) {
        return new SimpleDateFormat(com.mitano.lancareweb.natives.util.DateUtil.PATTERNS[patternIndex],
                Locale.CHINA).format(new Date(millis));
    }

    /** yyyy-MM-dd → 当月第几号(无前导 0);无法解析时返回原值 */
    public static String getDaysByCanlder(String date) {
        // Parses with pattern index 2. On failure the input comes back as text, and a null input
        // gives "null".
        Date d = parseDate(date, 2);
        return d == null ? String.valueOf(date) : new SimpleDateFormat("d", Locale.CHINA).format(d);
    }

    /** 秒数 → HH:mm:ss */
    public static String formatTime(long totalSeconds) {
        // Hours do not wrap at 24: 90061 seconds gives 25:01:01.
        return String.format(Locale.CHINA, "%02d:%02d:%02d",
                totalSeconds / 3600, totalSeconds % 3600 / 60, totalSeconds % 60);
    }

    public static String formatTime(String totalSeconds) {
        try {
            // Fractions are truncated toward zero. Null or non-numeric text falls back to
            // 00:00:00.
            return formatTime((long) Double.parseDouble(totalSeconds.trim()));
        } catch (Exception e) {
            return formatTime(0);
        }
    }
}
