/*
 * Converts dp to pixels by delegating to MeasureUtil.dp, the same call natives.util.Util.dip2px
 * makes.
 */
package com.mitano.lancareweb.util;

import android.content.Context;

import com.mitano.lancareweb.natives.util.MeasureUtil;

/**
 * dp → px,见 MeasureUtil.dp
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return MeasureUtil.dp(context, dp);
    }
}
