/*
 * Shows a toast through Tool.showToast, and tests whether a string consists only of CJK ideographs
 * from U+4E00 to U+9FA5 (false for null or empty).
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;

/**
 * 提示与文字判断
 */
public class Utils {

    public static void showTextToast(Context context, String msg) {
        Tool.showToast(context, msg);
    }

    /** 全部为汉字 */
    public static boolean isChinese(String str) {
        return str != null && str.length() > 0 && str.matches("[\\u4E00-\\u9FA5]+");
    }
}
