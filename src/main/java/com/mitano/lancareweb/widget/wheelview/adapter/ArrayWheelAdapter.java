/*
 * Shows each element of an array as wheel text, with null elements shown as an empty string.
 */
package com.mitano.lancareweb.widget.wheelview.adapter;

import android.content.Context;

/**
 * 数组滚轮适配器，显示各项的 toString()
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        // Keeps the array itself, so later changes to its elements appear at the next bind; the
        // length fixes the item count.
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? "" : item.toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
