/*
 * Adds a fixed pixel gap above every item of a RecyclerView, the first item included, by setting
 * only the top of each item's offset rectangle and leaving the other sides untouched.
 */
package com.mitano.lancareweb.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每一行上方留出间距（像素）
 */
public class SpaceItemTopDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemTopDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
    }
}
