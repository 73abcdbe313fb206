/*
 * Turns each wheel index into the number minValue + index, formatted and followed by an optional
 * label, and highlights one chosen position. Every view it hands out is also collected in a list
 * the caller can read to restyle rows directly. The highlight is applied after the base class has
 * reset colour and size, so only the row at the chosen position keeps it.
 */
package com.mitano.lancareweb.widget.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 数字滚轮适配器：从 minValue 到 maxValue（含）
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label;
    /** 已生成的各项视图，供页面按当前值改样式 */
    private final ArrayList<View> testViews = new ArrayList<>();
    /** 选中项，生成时以 20sp 黑字显示 */
    private int position = -1;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * @param format 数字格式，如 "%02d"；null 时按原样显示
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * @param label 显示在数字后的文字
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Example: minValue 1, format "%02d", label "月": index 0 shows "01月" and index 11 shows "12月".
     */
    @Override
    public CharSequence getItemText(int index) {
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, so 1 to 12 gives 12 items; a maxValue below minValue gives 0
        // instead of a negative count.
        return Math.max(0, maxValue - minValue + 1);
    }

    /**
     * An index, not a value, compared with the index passed to getItem; the default of -1
     * highlights nothing.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<View> getTestViews() {
        return testViews;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        // Each distinct row view is added once, so the list grows only as new views are created.
        if (view != null && !testViews.contains(view)) {
            testViews.add(view);
        }
        if (view instanceof TextView && index == position) {
            ((TextView) view).setTextSize(20);
            ((TextView) view).setTextColor(Color.BLACK);
        }
        return view;
    }
}
