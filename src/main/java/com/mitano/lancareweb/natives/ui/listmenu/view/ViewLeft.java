/*
 * Single-column list panel built from MenuListEntity items. Titles are copied in order into an
 * ArrayAdapter, so a clicked position indexes the same entity, whose id and title go to the
 * listener.
 */
package com.mitano.lancareweb.natives.ui.listmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitano.lancareweb.natives.entity.MenuListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列筛选面板（科室、排序等），选中一行回调其 id 与标题
 */
public class ViewLeft extends ListView implements ViewBaseAction {
    private OnSelectListener onSelectListener;

    public ViewLeft(Context context, final List<MenuListEntity> items) {
        super(context);
        setBackgroundColor(Color.WHITE);
        List<String> titles = new ArrayList<>();
        // A null list gives an empty panel.
        if (items != null) {
            for (MenuListEntity item : items) {
                titles.add(item.getTitle());
            }
        }
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, clicks are ignored.
                if (onSelectListener != null) {
                    MenuListEntity item = items.get(position);
                    onSelectListener.getValue(item.getId(), item.getTitle());
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * Does nothing on open or close; the interface lets ExpandTabView treat this view as a panel.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    public interface OnSelectListener {
        /**
         * @param id       选中项 id
         * @param showText 选中项标题
         */
        void getValue(String id, String showText);
    }
}
