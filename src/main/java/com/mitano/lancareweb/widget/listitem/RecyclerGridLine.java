/*
 * Draws a 0.5dp horizontal divider under grid rows in a RecyclerView. It reserves that height
 * below every item and paints full-width strips under each attached child except the last
 * spanCount.
 */
package com.mitano.lancareweb.widget.listitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.widget.ccalendarview.PaintFactory;

//分隔线
public class RecyclerGridLine extends RecyclerView.ItemDecoration {

    private int spanCount = 0;
    private Paint paint;
    private int height;

    public RecyclerGridLine(int color, int spanCount) {
        this.spanCount = spanCount;
        // MeasureUtil.dp converts 0.5dp to pixels, and the same height is used both for the offset
        // and for the drawn strip.
        this.height = MeasureUtil.dp(0.5f);
        paint = PaintFactory.createFillPaint(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // The last spanCount children are skipped: with 7 attached children and spanCount 3,
        // strips are drawn under children 0 to 3.
        for (int i = 0; i < childCount-spanCount; i++) {
            View child = parent.getChildAt(i);
            float top = child.getBottom();
            float bottom = child.getBottom() + height;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
