/*
 * Builds anti-aliased solid-fill paints in a given colour for the circles and dots drawn by the
 * calendar views.
 */
package com.mitano.lancareweb.widget.ccalendarview;

import android.graphics.Paint;

/**
 * 画笔工厂
 */
public class PaintFactory {

    private PaintFactory() {
    }

    /**
     * @return 抗锯齿的填充画笔
     */
    public static Paint createFillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }
}
