/*
 * A LinearLayout that draws a light gray line along its bottom edge, over its children, once
 * setTarget has been given a non-null view; the target serves only as that switch.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标题栏容器：设置了内容视图（target）时，在标题栏底部画一条分隔线
 */
public class TitleLinearlayout extends LinearLayout {
    private final Paint linePaint = new Paint();
    private View target;

    public TitleLinearlayout(Context context) {
        this(context, null);
    }

    public TitleLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFE5E5E5);
        setWillNotDraw(false);
    }

    /**
     * invalidate forces a redraw so the line appears or disappears at once.
     */
    public void setTarget(View target) {
        this.target = target;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (target != null) {
            // The line is half a dp thick but at least 1 pixel: density 3 gives 1.5 pixels and
            // density 1 gives 1.
            float line = Math.max(1, getResources().getDisplayMetrics().density / 2);
            canvas.drawRect(0, getHeight() - line, getWidth(), getHeight(), linePaint);
        }
    }
}
