package com.mitano.lancareweb.widget.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮数据适配器
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * @param index       项下标
     * @param convertView 可复用的视图，可为 null
     * @param parent      父视图，可为 null
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
