/*
 * Draws a horizontal divider of the given pixel height and color below list items. It reserves
 * that height under every item through getItemOffsets and paints the strips in onDraw. Optional
 * left and right insets shorten each strip, and startIndex skips the first attached children.
 */
package com.mitano.lancareweb.widget.listitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitano.lancareweb.widget.ccalendarview.PaintFactory;

public class RecyclerItemLine extends RecyclerView.ItemDecoration {

    private int startIndex = 0;
    private int height;   //分割线高度
    private int left;
    private int right;

    //画笔
    private Paint paint;

    public RecyclerItemLine(int height, int color) {
        this.height = height;
        this.left = 0;
        this.right = 0;
        paint = PaintFactory.createFillPaint(color);
    }

    public RecyclerItemLine(int height, int left, int right, int color) {
        this.height = height;
        this.left = left;
        this.right = right;
        paint = PaintFactory.createFillPaint(color);
    }

    public RecyclerItemLine(int height, int left, int right, int color, int startIndex) {
        this.startIndex = startIndex;
        this.height = height;
        this.left = left;
        this.right = right;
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
        // These locals shadow the inset fields, which is why the fields are read through this
        // below.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // The last attached child gets no strip: with 5 children and startIndex 1, strips go under
        // children 1 to 3.
        for (int i = startIndex; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            float top = child.getBottom();
            float bottom = child.getBottom() + height;
            // For example, a width of 1080, no padding and insets of 32 and 16 give a strip from x
            // 32 to 1064.
            c.drawRect(this.left + left, top, right - this.right, bottom, paint);
        }
    }
}
