/*
 * Puts the same gap on every side of each list or grid item.
 */
package com.mitano.lancareweb.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表/网格各项四周留出相同的间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side gets space, so adjacent items sit 2 × space apart while the outer edges get
        // one space: 10 pixels gives 20 between items.
        outRect.set(space, space, space, space);
    }
}
