/*
 * Item decoration for linear lists that reserves one pixel after each item and paints a light grey
 * bar into that space. getItemOffsets makes the room, below items in vertical mode and to their
 * right otherwise. onDraw fills it from each child's bottom or right edge.
 */
package com.mitano.lancareweb.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表各行之间的 1px 分隔线，orientation 为 LinearLayoutManager.VERTICAL 或 HORIZONTAL
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int LINE = 1;
    private final int orientation;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, LINE);
        } else {
            outRect.set(0, 0, LINE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn for the visible rows, including
        // after the last item.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line spans the list width inside its padding; ItemDecoration.onDraw paints
                // before the items, so they cover it where they overlap.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + LINE, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + LINE,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
