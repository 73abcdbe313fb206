/*
 * Provides small string helpers: the MD5 hex digest that Constant uses for request signing, a
 * half-width to full-width converter, and formatters that turn second-based timestamps into text
 * with a given pattern.
 */
package com.mitano.lancareweb.natives.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具:MD5、全角转换、时间戳格式化
 */
public class StringUtil {

    /** 32 位小写十六进制 MD5(UTF-8);null 按空串处理 */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a signed byte into 0-255, so -1 prints as "ff" and every
                // byte gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 半角字符转全角,使中英文混排的文字换行整齐 */
    public static String ToDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Space maps to the ideographic space U+3000, because it lies outside the range the
            // other characters shift into.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                // Printable ASCII 33-126 shifts by 65248 into the full-width forms: 'A' (65)
                // becomes 65313, 'Ａ'.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /** 当前时间,按 pattern 格式化 */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** 秒级时间戳按 pattern 格式化;无法解析时返回原值 */
    public static String StampToUserDefine(String stamp, String pattern) {
        try {
            // A null stamp throws inside the try and yields ""; text such as "abc" comes back
            // unchanged.
            return StampToUserDefine(Long.parseLong(stamp.trim()), pattern);
        } catch (Exception e) {
            return stamp == null ? "" : stamp;
        }
    }

    public static String StampToUserDefine(long stampSeconds, String pattern) {
        // Seconds are multiplied by 1000 for Date, so passing milliseconds here would land far in
        // the future.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(stampSeconds * 1000L));
    }

    /** 秒级时间戳 → yyyy-MM-dd */
    public static String TimeStampToYear(String stamp) {
        return StampToUserDefine(stamp, "yyyy-MM-dd");
    }

    public static String TimeStampToYear(long stamp) {
        return StampToUserDefine(stamp, "yyyy-MM-dd");
    }

    /** 秒级时间戳 → yyyy-MM-dd HH:mm */
    public static String TimeStampToDate(String stamp) {
        return StampToUserDefine(stamp, "yyyy-MM-dd HH:mm");
    }

    public static String TimeStampToDate(long stamp) {
        return StampToUserDefine(stamp, "yyyy-MM-dd HH:mm");
    }

    /** 支付记录类型名称 */
    public static String getPayType(String type) {
        if ("1".equals(type)) {
            return "消费";
        } else if ("2".equals(type)) {
            return "充值";
        } else if ("3".equals(type)) {
            return "退款";
        }
        // Unknown codes pass through as given, e.g. "4" stays "4".
        return type == null ? "" : type;
    }

    public static String getPayType(int type) {
        return getPayType(String.valueOf(type));
    }
}
