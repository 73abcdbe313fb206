/*
 * Validation helpers that return true when a check fails. The two-argument ones also show msg as a
 * toast through the application context.
 */
package com.mitano.lancareweb.natives.util;

import android.text.TextUtils;

import com.mitano.lancareweb.LCWebApplication;

/**
 * 输入与参数检查:不通过时提示并返回 true
 */
public class CheckUtil {

    /** null 或空字符串 */
    public static boolean checkIsNull(Object object) {
        // Objects that are not text fail only when they are null.
        return object == null || (object instanceof CharSequence && TextUtils.isEmpty((CharSequence) object));
    }

    /** 为空时提示 msg */
    public static boolean checkIsNull(String value, String msg) {
        // Trims first, so "  " counts as empty and shows msg.
        if (TextUtils.isEmpty(value == null ? null : value.trim())) {
            Tool.showToast(LCWebApplication._context, msg);
            return true;
        }
        return false;
    }

    /** 条件成立时提示 msg */
    public static boolean isError(boolean error, String msg) {
        if (error) {
            Tool.showToast(LCWebApplication._context, msg);
        }
        return error;
    }
}
