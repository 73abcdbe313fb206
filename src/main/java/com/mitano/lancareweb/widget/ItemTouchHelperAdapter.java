package com.mitano.lancareweb.widget;

import android.support.v7.widget.RecyclerView;

/**
 * 列表拖拽排序/滑动删除的回调
 */
public interface ItemTouchHelperAdapter {
    /** 拖动的行移到目标行的位置 */
    void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    /** 行被滑出删除 */
    void onItemDissmiss(RecyclerView.ViewHolder holder);

    /** 行被选中开始拖动 */
    void onItemSelect(RecyclerView.ViewHolder holder);

    /** 拖动结束 */
    void onItemClear(RecyclerView.ViewHolder holder);
}
