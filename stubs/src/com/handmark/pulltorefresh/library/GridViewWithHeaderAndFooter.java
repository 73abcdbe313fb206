// Stands in for the GridViewWithHeaderAndFooter that PullToRefreshHGridView names without an import: hands on to the served in.srain.cube one.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullToRefreshHGridView 在本包内直接引用此类，实际的表头/表尾网格由 in.srain.cube 提供。
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
