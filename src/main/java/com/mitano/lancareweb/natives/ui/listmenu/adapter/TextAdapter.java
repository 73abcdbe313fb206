/*
 * List adapter over CityEntity rows that shows each city name and marks one selected row by
 * swapping its background resource. A row click stores its position, refreshes the list so the
 * backgrounds change, and then forwards the click to the listener. The selection can also be set
 * silently before the list is shown.
 */
package com.mitano.lancareweb.natives.ui.listmenu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.lancareweb.natives.entity.CityEntity;

import java.util.List;

/**
 * 筛选菜单的文字列表：选中行用 selectedDrawable 作背景，其它行用 normalDrawable
 */
public class TextAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityEntity> items;
    private final int selectedDrawable;
    private final int normalDrawable;
    private float textSize = 15f;
    /**
     * -1 means no row is selected, so every row uses normalDrawable.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public TextAdapter(Context context, List<CityEntity> items, int selectedDrawable, int normalDrawable) {
        this.context = context;
        this.items = items;
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
    }

    /**
     * @param textSize 文字大小（sp）
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 设置选中行，不刷新列表
     */
    public void setSelectedPositionNoNotify(int position) {
        // The caller must call notifyDataSetChanged afterwards, or rows already drawn keep their
        // old background.
        selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CityEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        // Padding and color are set only on new views, since recycled ones already have them.
        if (view == null) {
            view = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setTextColor(0xFF333333);
        }
        // Size, text and background are set on every bind, because a recycled view may still carry
        // another row's values.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(getItem(position).getCityname());
        view.setBackgroundResource(position == selectedPosition ? selectedDrawable : normalDrawable);
        // Each bind sets a new listener for this position, so a recycled view never reports its
        // old row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Notifies before the callback, so the highlight is already updated when the
                // listener runs.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
