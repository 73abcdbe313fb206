/*
 * Formats and parses dates for chat and profile screens. Message times collapse to a clock time,
 * "yesterday", a weekday or a date by comparing calendar-day numbers. Parsing uses fixed pattern
 * indexes, and seniority counts whole years since a start date.
 */
package com.mitano.lancareweb.natives.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具:聊天时间显示、按编号的格式解析、工龄
 */
public class DateUtil {
    /** 格式编号:0 年月日时分秒,1 年月日时分,2 年月日 */
    public static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 毫秒时间 → yyyy-MM-dd HH:mm */
    public static String timeToDate(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /** 毫秒时间 → yyyy-MM(相册按月分组) */
    public static String timeToDate_(long millis) {
        return format(millis, "yyyy-MM");
    }

    /** 按格式编号解析;无法解析时返回 null */
    public static Date parseDate(String text, int patternIndex) {
        try {
            // An index outside 0-2 throws inside the try and also returns null, as do null text
            // and text that does not match.
            return new SimpleDateFormat(PATTERNS[patternIndex], Locale.CHINA).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 消息时间的显示:今天 "HH:mm";昨天 "昨天";七天内 "星期X";今年 "MM-dd";更早 "yyyy-MM-dd"。
     * isList 为 false 时除今天外都在后面加 " HH:mm"。now 为 null 时取当前时间。
     */
    public static String getCurrentShowTime(Calendar now, Calendar time, boolean isList) {
        if (now == null) {
            now = Calendar.getInstance();
        }
        String hm = format(time.getTimeInMillis(), "HH:mm");
        // A whole calendar-day difference, not a count of 24-hour periods: 23:50 yesterday and
        // 00:10 today give 1.
        long days = dayIndex(now) - dayIndex(time);
        String day;
        if (days == 0) {
            return hm;
        } else if (days == 1) {
            day = "昨天";
        } else if (days > 1 && days < 7) {
            // Two to six days back shows the weekday; DAY_OF_WEEK is 1 for Sunday, so subtracting
            // 1 indexes WEEKS starting at 星期日.
            day = WEEKS[time.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            day = format(time.getTimeInMillis(), "MM-dd");
        } else {
            day = format(time.getTimeInMillis(), "yyyy-MM-dd");
        }
        // For a message from yesterday at 09:30, the list shows "昨天" and the detail view shows "昨天
        // 09:30".
        return isList ? day : day + " " + hm;
    }

    /** 日历日序号(按所在时区) */
    private static long dayIndex(Calendar c) {
        Calendar d = (Calendar) c.clone();
        // Moving to noon keeps the instant far from midnight, so adding the zone offset and
        // dividing by a day's milliseconds lands in the right local day, even across a
        // daylight-saving hour. E.g. noon in UTC+8 is 04:00 UTC, and adding 8 hours gives 12:00 of
        // the same date.
        d.set(Calendar.HOUR_OF_DAY, 12);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        long offset = d.getTimeZone().getOffset(d.getTimeInMillis());
        return (d.getTimeInMillis() + offset) / (24L * 3600 * 1000);
    }

    /** 从 start 到今天的整年数(工龄);start 为 null 时为 0 */
    public static int getDoctorAgeOfInt(Date start) {
        if (start == null) {
            return 0;
        }
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        // Subtracts one when this year's anniversary has not come yet: a start in June and a
        // current date in March, 14 calendar years later, gives 13.
        if (now.get(Calendar.MONTH) < from.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == from.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        // A start date in the future would give a negative count, so it is clamped to 0.
        return Math.max(years, 0);
    }
}
