/*
 * A labelled grid item: it inflates item_key_grid into itself, styles the key TextView from
 * KeyValueItem attributes, and backs the MyGrideView with an inner adapter that reads the shared
 * data list. setData replaces both the label and that list, then notifies the adapter so the grid
 * rebuilds its cells. A tap on a cell reaches the listener set through setOnItemClickListener as
 * the bare position, so callers map it back to their own list.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.widget.MyGrideView;

import java.util.List;

public class KeyGridItem extends FrameLayout {

    private TextView keyView;
    private MyGrideView gridView;
    private LocalAdapter adapter;
    /**
     * Shared with LocalAdapter. It is null until setData is first called, and the adapter treats
     * null as an empty grid.
     */
    private List<String> data;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Read when a cell is tapped, not when the grid listener is installed, so it can be set or
     * replaced at any time after construction.
     */
    private OnItemClickListener onItemClickListener;

    public KeyGridItem(@NonNull Context context) {
        this(context, null);
    }

    public KeyGridItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyGridItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this with attachToRoot true makes the inflated layout a child of this
        // FrameLayout, and the returned view is this item itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_key_grid, this, true);

        keyView = (TextView) layout.findViewById(R.id.item_key);
        gridView = (MyGrideView) layout.findViewById(R.id.item_grid);

        // Attributes are read by index from the KeyValueItem styleable. The key size falls back to
        // 13 and is applied in sp by setTextSize.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KeyValueItem);
        String keyStr = ta.getString(0);
        int keyTextSize = ta.getInt(2, 13);
        int keyTextColor = ta.getColor(1, Color.parseColor("#333333"));

        keyView.setText(keyStr);
        keyView.setTextSize(keyTextSize);
        keyView.setTextColor(keyTextColor);

        //初始化Adapter
        adapter = new LocalAdapter();
        gridView.setAdapter(adapter);

        // Recycled only after every value has been copied out, because the array must not be read
        // after this point.
        ta.recycle();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setData(String key, List<String> data) {
        this.keyView.setText(key);
        this.data = data;
        // Without this call the grid keeps showing cells built from the previous list.
        adapter.notifyDataSetChanged();
    }

    private class LocalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero for a null list, so the grid stays empty until setData supplies data.
            return data!=null?data.size():0;
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflate = LayoutInflater.from(getContext());
            // A fresh item_grid_time view is inflated for each position, and its single text is
            // the string at index i.
            View gridView = inflate.inflate(R.layout.item_grid_time, null);

            TextView text = (TextView) gridView.findViewById(R.id.item_grid_text);
            text.setText(data.get(i));

            return gridView;
        }

    }

    /**
     * Builds a one-line, end-ellipsized 14sp label with the blue border background and 8dp by 4dp
     * padding inside a new FrameLayout. The returned TextView already has that FrameLayout as its
     * parent.
     */
    private TextView generateItem(final String text){
        FrameLayout frameLayout = new FrameLayout(getContext());
        final TextView view = new TextView(getContext());
        frameLayout.addView(view);
        view.setText(text);
        view.setMaxLines(1);
        view.setTextSize(14);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setBackgroundResource(R.drawable.bg_blue_boder);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = MeasureUtil.dp(getContext(), 8);
        view.setPadding(MeasureUtil.dp(getContext(), 8), MeasureUtil.dp(getContext(), 4), MeasureUtil.dp(getContext(), 8), MeasureUtil.dp(getContext(), 4));
        return view;
    }

}
