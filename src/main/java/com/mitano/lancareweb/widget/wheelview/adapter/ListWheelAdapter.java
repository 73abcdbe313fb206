/*
 * Supplies the wheel with QuestionBean entries, showing each name, and maps a chosen index back to
 * that entry's id. The wheel's current index is passed to getItemId to get the id of the selected
 * entry.
 */
package com.mitano.lancareweb.widget.wheelview.adapter;

import android.content.Context;

import com.mitano.lancareweb.natives.familyserver.newbean.QuestionBean;

import java.util.List;

/**
 * 问题选项滚轮适配器：显示各项文字，并给出所选项的 id
 */
public class ListWheelAdapter extends AbstractWheelTextAdapter {
    private final List<QuestionBean> items;

    public ListWheelAdapter(Context context, List<QuestionBean> items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Text and id are read from the same list position, so getItemText(i) and getItemId(i)
        // always describe the same entry.
        return items.get(index).getName();
    }

    /**
     * @return 第 index 项的 id
     */
    public String getItemId(int index) {
        return items.get(index).getId();
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty, so a wheel can be given this adapter before its data
        // exists.
        return items == null ? 0 : items.size();
    }
}
