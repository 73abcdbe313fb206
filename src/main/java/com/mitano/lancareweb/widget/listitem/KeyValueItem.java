/*
 * A single key/value row: the constructor inflates item_key_value and styles the key, the value,
 * the trailing image and the two bottom lines from KeyValueItem attributes, and the public setters
 * later change text, colors and visibilities at runtime. The constructor and setShowDashLine each
 * show at most one of the solid and dashed bottom lines. getValue reads back whatever the value
 * TextView currently shows, including any placeholder set by setValueAndDefaultColor.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class KeyValueItem extends FrameLayout {

    private TextView keyView;
    private TextView valueView;
    private ImageView arrowView;
    private View bottomLine;
    /**
     * The inflated result, which with attachToRoot true is this item itself.
     */
    private View view;
    private View item_bottom_dash_line;

    public KeyValueItem(Context context) {
        this(context, null);
    }

    public KeyValueItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyValueItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.item_key_value, this, true);
        keyView = (TextView) view.findViewById(R.id.item_key);
        valueView = (TextView) view.findViewById(R.id.item_value);
        arrowView = (ImageView) view.findViewById(R.id.item_arrow);
        bottomLine = view.findViewById(R.id.item_bottom_line);
        item_bottom_dash_line = view.findViewById(R.id.item_bottom_dash_line);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KeyValueItem);
        String keyStr = ta.getString(0);
        int keyTextSize = ta.getInt(2, 13);
        String value = ta.getString(7);
        int valueTextSize = ta.getInt(9, 13);
        int keyTextColor = ta.getColor(1, Color.parseColor("#333333"));
        int valueTextColor = ta.getColor(8, Color.parseColor("#666666"));
        boolean showArrow = ta.getBoolean(4, false);
        boolean show_bottom_line = ta.getBoolean(6, true);
        boolean show_bottom_line_dash = ta.getBoolean(5, false);
        Drawable drawable = ta.getDrawable(3);
        // Every attribute is copied into a local above, so the array can be recycled before the
        // views are styled.
        ta.recycle();

        // Without a drawable attribute the arrow keeps the image from the layout.
        if (drawable != null) {
            arrowView.setImageDrawable(drawable);
        }

        keyView.setText(keyStr);
        keyView.setTextSize(keyTextSize);
        keyView.setTextColor(keyTextColor);
        valueView.setText(value);
        valueView.setTextSize(valueTextSize);
        valueView.setTextColor(valueTextColor);
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
        // The dashed line overrides the solid one: with both flags true, only the dashed line is
        // shown. By default the solid line is visible and the dashed line is hidden.
        bottomLine.setVisibility(show_bottom_line && !show_bottom_line_dash ? VISIBLE : GONE);
        item_bottom_dash_line.setVisibility(show_bottom_line_dash ? VISIBLE : GONE);

    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * A null or empty value shows the string resource emptyId in hint_color; otherwise the value
     * is shown in input_text_color. In the empty case getValue then returns the placeholder text,
     * not an empty string.
     */
    public void setValueAndDefaultColor(String value,int emptyId) {
        if (TextUtils.isEmpty(value)) {
            valueView.setText(getResources().getString(emptyId));
            valueView.setTextColor(getResources().getColor(R.color.hint_color));
        }else {
            valueView.setText(value);
            valueView.setTextColor(getResources().getColor(R.color.input_text_color));
        }
    }
    //恢复成默认色
    public void setValueAndDefaultColor(String value) {
        valueView.setText(value);
        valueView.setTextColor(getResources().getColor(R.color.input_text_color));
    }

    /**
     * Takes a color resource id, unlike setKeyColor, which takes a resolved color int.
     */
    public void setValueColor(int valueColor) {
        valueView.setTextColor(getResources().getColor(valueColor));
    }

    public String getValue() {
        // Trimmed, so a value of two spaces reads back as an empty string.
        return valueView.getText().toString().trim();
    }

    public void setKeyAndValue(String key,String value){
        keyView.setText(key);
        valueView.setText(value);
        // This two-argument form always hides the trailing image.
        arrowView.setVisibility(GONE);
    }

    public void setKey(String key){
        keyView.setText(key);
    }

    public void setKeyColor(int color){
        keyView.setTextColor(color);
    }

    public void setValueTextColor(@ColorRes int color){
        valueView.setTextColor(getContext().getResources().getColor(color));
    }


    public void setKeyAndValue(String key,String value,boolean showArrow){
        keyView.setText(key);
        valueView.setText(value);
        if(showArrow){
            arrowView.setVisibility(VISIBLE);
        }else{
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Switches between the two lines: true shows only the dashed one, false only the solid one.
     */
    public void setShowDashLine(boolean needShow){
        bottomLine.setVisibility(needShow?GONE:VISIBLE);
        item_bottom_dash_line.setVisibility(needShow?VISIBLE:GONE);
    }

    public void setKeyAndValue(String key,String value,boolean showArrow,boolean isShowBottomLine){
        keyView.setText(key);
        valueView.setText(value);
        if(showArrow){
            arrowView.setVisibility(VISIBLE);
        }else{
            arrowView.setVisibility(GONE);
        }

        // Only the solid line is touched here; the dashed line keeps its current visibility.
        if(isShowBottomLine){
            bottomLine.setVisibility(View.VISIBLE);
        }else{
            bottomLine.setVisibility(View.GONE);
        }
    }

    public void  setRightImgVisible(boolean isVisible){
            arrowView.setVisibility(isVisible?VISIBLE:GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
