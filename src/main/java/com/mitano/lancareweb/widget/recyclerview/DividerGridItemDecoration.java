/*
 * Item decoration that splits horizontal spacing between grid columns and adds vertical spacing
 * above every row except the first. The column count comes from a GridLayoutManager, or is 1 with
 * any other layout manager.
 */
package com.mitano.lancareweb.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格各格之间的横向、纵向间距（像素），边缘不留
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public DividerGridItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // The column is position modulo span count, treating each item as a single span.
        int column = position % spanCount;
        // 每格分摊间距，使各列宽度相同
        outRect.left = column * horizontalSpace / spanCount;
        // Three columns with space 12 give lefts 0, 4, 8 and rights 8, 4, 0, so every cell gives
        // up 8.
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        outRect.top = position >= spanCount ? verticalSpace : 0;
    }
}
