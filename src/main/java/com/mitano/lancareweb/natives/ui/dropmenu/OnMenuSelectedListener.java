package com.mitano.lancareweb.natives.ui.dropmenu;

import android.view.View;

/**
 * 下拉菜单选中回调
 */
public interface OnMenuSelectedListener {
    /**
     * @param listview    菜单列表
     * @param RowIndex    选中的行
     * @param ColumnIndex 所在菜单列
     */
    void onSelected(View listview, int RowIndex, int ColumnIndex);
}
