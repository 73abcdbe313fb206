/*
 * Parses and formats dates with a fresh SimpleDateFormat on each call, so no formatter is shared
 * between threads; Locale.CHINA governs month and weekday names.
 */
package com.garvarel.yd.gdroid.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备数据的日期解析与格式化
 */
public class DateUtil {

    public static Date parseDate(String text, String pattern) throws ParseException {
        // Parsing starts at the beginning of text and throws ParseException when nothing there
        // matches the pattern.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
