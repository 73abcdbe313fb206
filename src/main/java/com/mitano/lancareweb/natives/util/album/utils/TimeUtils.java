/*
 * Formats epoch milliseconds with the given SimpleDateFormat pattern, using the Chinese locale and
 * the default time zone.
 */
package com.mitano.lancareweb.natives.util.album.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    public static String timeFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
