/*
 * Date helpers for the calendar views. They format Calendars and Dates, parse with a given
 * pattern, read calendar fields, and turn a birthday string into a Date and an age in whole years.
 * Every call builds its own SimpleDateFormat with Locale.CHINA, so no formatter state is shared
 * between calls.
 */
package com.mitano.lancareweb.widget.ccalendarview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日历用的日期工具
 */
public class DateUtil {
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * birthdayToDate tries these patterns in this order.
     */
    private static final String[] BIRTHDAY_PATTERNS = {"yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd"};

    private DateUtil() {
    }

    /**
     * @return 当前时间
     */
    public static Calendar create() {
        return Calendar.getInstance();
    }

    /**
     * @return yyyy-MM-dd
     */
    public static String format(Calendar calendar) {
        return format(calendar, DATE_PATTERN);
    }

    public static String format(Calendar calendar, String pattern) {
        return format(calendar.getTime(), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * @throws IllegalArgumentException 文字与格式不符
     */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            // The checked ParseException is rethrown unchecked and kept as the cause.
            throw new IllegalArgumentException(text + " does not match " + pattern, e);
        }
    }

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * @return 当月第几天
     */
    public static int getCurrentDay(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return 所在月的天数
     */
    public static int getMaxDayOfMonth(Calendar calendar) {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 解析 yyyy-MM-dd、yyyy/MM/dd 或 yyyyMMdd 格式的生日
     *
     * @throws IllegalArgumentException 不是以上格式
     */
    public static Date birthdayToDate(String birthday) {
        for (String pattern : BIRTHDAY_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing makes out-of-range fields such as month 13 fail instead of rolling
            // over into the next year, so the next pattern gets tried.
            format.setLenient(false);
            try {
                return format.parse(birthday.trim());
            } catch (ParseException ignored) {
                // 试下一种格式
            }
        }
        // Reached only when none of the three patterns parses the trimmed text.
        throw new IllegalArgumentException("unknown birthday format: " + birthday);
    }

    /**
     * @return 到今天的周岁
     */
    public static int getAge(Date birthday) {
        Calendar now = create();
        Calendar birth = create();
        birth.setTime(birthday);
        // Starts from the difference in years and subtracts one if this year's birthday has not
        // come yet. Someone born on the 10th and checked on the 9th of the same month loses one
        // year; checked on the 10th, they do not.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
