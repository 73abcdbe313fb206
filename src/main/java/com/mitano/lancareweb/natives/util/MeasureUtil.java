/*
 * Converts dp and sp sizes to whole pixels with TypedValue, rounding to the nearest pixel. At
 * density 3, 10dp becomes 30px; sp also scales with the user's font-size setting.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class MeasureUtil {

    /** dp → px */
    public static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** dp → px,按系统屏幕密度 */
    public static int dp(float dp) {
        // Uses system-wide metrics, which works where no Context is at hand but ignores the app's
        // own resource configuration.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    /** sp → px */
    public static int sp(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
