/*
 * Builds and fills one TextView-based row per wheel index for WheelView, leaving only the text and
 * the item count to subclasses. A row is reused when a convertView is passed in; otherwise it is
 * inflated from the layout set by setItemResource or built as a centred single-line TextView. Text
 * is reset on every getItem call, so setter changes show at the next bind.
 */
package com.mitano.lancareweb.widget.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文本滚轮适配器：每项一个 TextView，可由 setItemResource/setItemTextResource 指定行布局。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    private static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    /**
     * Colour and size apply only to the built-in TextView; rows from an item layout keep the style
     * set in that layout.
     */
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int itemResourceId;
    private int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Called only with an index already checked against getItemsCount by getItem.
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * @param colorRes 文字颜色资源
     */
    public void setTextColor(int colorRes) {
        // The resource is turned into a colour value right away, so a later theme or configuration
        // change does not update it.
        textColor = context.getResources().getColor(colorRes);
    }

    /**
     * @param textSize 文字大小（sp）
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The wheel may ask for indices outside the data; null tells it to skip that row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResourceId != 0) {
                // Passing the parent with attachToRoot false lets the layout's own params be read
                // without adding the row to the parent.
                view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            } else {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        context.getResources().getDisplayMetrics());
                text.setPadding(0, padding, 0, padding);
                text.setLines(1);
                // 复用的项在换字时要量自身布局，须带布局参数
                text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view = text;
            }
        }
        // When no text id is set, the row itself must be a TextView or this cast fails; with an
        // item layout, the id set by setItemTextResource must name a TextView inside it.
        TextView textView = (TextView) (itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : view);
        textView.setText(getItemText(index));
        // Re-applied on every bind, so a reused built-in row always returns to the configured
        // colour and size.
        if (itemResourceId == 0) {
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        return view;
    }
}
