/*
 * Formats a byte count as KB with two decimals, or as MB once it reaches 1024 KB. For example,
 * 1536 bytes gives 1.50KB.
 */
package com.mitano.lancareweb.util;

import java.util.Locale;

/**
 * 数据量显示
 */
public class Util {

    /** 字节数 → "x.xxMB"(不足 1MB 时 "x.xxKB") */
    public static String bytes2kb(long bytes) {
        double kb = bytes / 1024.0;
        if (kb >= 1024) {
            return String.format(Locale.CHINA, "%.2fMB", kb / 1024);
        }
        return String.format(Locale.CHINA, "%.2fKB", kb);
    }
}
