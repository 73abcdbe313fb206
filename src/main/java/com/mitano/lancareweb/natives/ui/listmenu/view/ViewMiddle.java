/*
 * Region list panel whose first row is a fixed nationwide entry, followed by the city names in
 * list order. A click on row 0 calls the one-shot listener with a new empty list. Any other row
 * maps back to its city by subtracting one and reports that city's name and id.
 */
package com.mitano.lancareweb.natives.ui.listmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitano.lancareweb.natives.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区筛选面板：首行“全国”，其下为各城市/地区。
 * 选“全国”回调 OnSelectOneListener（空列表，表示不限地区）；选其它行回调 OnSelectListener（名称、id）。
 */
public class ViewMiddle extends ListView implements ViewBaseAction {
    /**
     * Always row 0; the cities start at row 1.
     */
    private static final String NATIONWIDE = "全国";
    private OnSelectListener onSelectListener;
    private OnSelectOneListener onSelectOneListener;

    public ViewMiddle(Context context, final List<CityEntity> cities) {
        super(context);
        setBackgroundColor(Color.WHITE);
        List<String> names = new ArrayList<>();
        names.add(NATIONWIDE);
        // A null list leaves only the nationwide row.
        if (cities != null) {
            for (CityEntity city : cities) {
                names.add(city.getCityname());
            }
        }
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (onSelectOneListener != null) {
                        // A new empty list is passed each time, so the receiver may keep or change
                        // it.
                        onSelectOneListener.getValue(new ArrayList<CityEntity>());
                    }
                } else if (onSelectListener != null) {
                    // Offset by one for the nationwide row; for example, row 3 is cities.get(2).
                    CityEntity city = cities.get(position - 1);
                    // The name comes first and the id second, matching the parameter order of
                    // OnSelectListener.
                    onSelectListener.getValue(city.getCityname(), city.getCityID());
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setOnSelectOneListener(OnSelectOneListener listener) {
        this.onSelectOneListener = listener;
    }

    /**
     * Nothing to do when ExpandTabView opens or closes this panel.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    public interface OnSelectListener {
        void getValue(String showText, String value);
    }

    public interface OnSelectOneListener {
        void getValue(ArrayList<CityEntity> result);
    }
}
