package com.mitano.lancareweb.util;

import com.mitano.lancareweb.natives.util.PingYinUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具:判空、星期、拼音首字母、Unicode 转义
 */
public class StringUtils {

    /** null、空串、全空白或 "null" 视为空 */
    public static boolean isEmpty(CharSequence str) {
        if (str == null) {
            return true;
        }
        String s = str.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** yyyy-MM-dd 日期对应的星期,形如 " 周一 ";无法解析时返回 "" */
    public static String getWeekByDateStr(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
            // WEEKS. A null or unparsable date ends in the catch.
            return " " + WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1] + " ";
        } catch (Exception e) {
            return "";
        }
    }

    /** 首字的拼音首字母(汉字取拼音,字母与数字原样);其他字符返回 "" */
    public static String getFirstLetter(String str) {
        if (isEmpty(str)) {
            return "";
        }
        // Only the first character after trimming is converted. Only an ASCII letter or digit from
        // the result is kept.
        String spell = PingYinUtil.converterToFirstSpell(str.trim().substring(0, 1));
        if (spell.length() == 0) {
            return "";
        }
        char c = spell.charAt(0);
        return Character.isLetterOrDigit(c) && c < 128 ? String.valueOf(c) : "";
    }

    /**
     * 转为 \\uXXXX 形式;onlyNonAscii 为 true 时只转义非 ASCII 字符
     */
    public static String utf8ToUnicode(String str, boolean onlyNonAscii) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (onlyNonAscii && c < 128 && c != '\\') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /** 还原 \\uXXXX 转义,其他字符不变 */
    public static String unicodeToUtf8(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            // An escape needs six chars from the backslash: the backslash, u or U, and four hex
            // digits. Anything shorter or not hex is copied through unchanged.
            if (c == '\\' && i + 6 <= str.length()
                    && (str.charAt(i + 1) == 'u' || str.charAt(i + 1) == 'U')) {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
