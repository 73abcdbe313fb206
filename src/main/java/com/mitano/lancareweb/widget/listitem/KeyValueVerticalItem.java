/*
 * A key above a value, with an optional add image: the constructor inflates
 * item_key_value_vertical, styles it from KeyValueVerticalItem attributes, and wires a click on
 * the image's wrapper layout to OnAddClickListener. The setValue overloads change the text
 * together with the add image's visibility, and one of them also sets the value background. Each
 * click reports this view's id, so one listener can serve several items.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class KeyValueVerticalItem extends FrameLayout {

    private TextView keyView;
    private TextView valueView;
    private ImageView addBtnView;
    private View addLayout;
    private View bottomLine;

    public KeyValueVerticalItem(@NonNull Context context) {
        this(context, null);
    }

    public KeyValueVerticalItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyValueVerticalItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View layout = LayoutInflater.from(context).inflate(R.layout.item_key_value_vertical, this, true);

        keyView = (TextView) layout.findViewById(R.id.item_key);
        valueView = (TextView) layout.findViewById(R.id.item_value);
        addBtnView = (ImageView) layout.findViewById(R.id.item_add_img);
        addLayout = layout.findViewById(R.id.item_add_img_layout);
        bottomLine = layout.findViewById(R.id.item_bottom_line);

        // Attributes are read by index. Text sizes default to 13 sp, and the two booleans default
        // to true, so the bottom line and the add image show unless turned off.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KeyValueVerticalItem);
        String keyStr = ta.getString(0);
        int keyTextSize = ta.getInt(2, 13);
        String value = ta.getString(9);
        int valueTextSize = ta.getInt(12, 13);
        int keyTextColor = ta.getColor(1, Color.parseColor("#333333"));
        int showTextColor = ta.getColor(11, Color.parseColor("#666666"));
        boolean visible = ta.getBoolean(7, true);
        boolean updated = ta.getBoolean(8, true);
        int paddingLeft = ta.getLayoutDimension(4, -1);
        int paddingTop = ta.getLayoutDimension(6, -1);
        int paddingRight = ta.getLayoutDimension(5, -1);
        int paddingBottom = ta.getLayoutDimension(3, -1);
        int backGroundRes = ta.getResourceId(10, -1);

        keyView.setText(keyStr);
        keyView.setTextSize(keyTextSize);
        keyView.setTextColor(keyTextColor);
        valueView.setText(value);
        valueView.setTextSize(valueTextSize);
        valueView.setTextColor(showTextColor);

        // Only the left value decides whether padding is applied; when it is, all four values are
        // passed on as read.
        if (paddingLeft != -1) {
            valueView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // -1 marks a missing background attribute, which leaves the layout's own background in
        // place.
        if (backGroundRes != -1) {
            valueView.setBackgroundResource(backGroundRes);
        }

        bottomLine.setVisibility(updated?VISIBLE:GONE);
        setAddBtnViewVisibility(visible);
        ta.recycle();

        // The listener is looked up at click time, so setOnAddClickListener may be called after
        // construction. With no listener set, clicks are ignored.
        addLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAddClickListener != null) {
                    onAddClickListener.onAddClick(getId());
                }
            }
        });
    }

    /**
     * Only the image's visibility changes; addLayout, which carries the click listener, keeps its
     * own.
     */
    public void setValue(String value, boolean addVisible) {
        addBtnView.setVisibility(addVisible ? VISIBLE : GONE);
        valueView.setText(value);
    }

    public void setValue(String value, boolean addVisible, int backgroundRes) {
        addBtnView.setVisibility(addVisible ? VISIBLE : GONE);
        valueView.setText(value);
        // -1 means plain white instead of a drawable resource; any other value is used as a
        // resource id.
        if (backgroundRes == -1) {
            valueView.setBackgroundColor(Color.WHITE);
        }else{
            valueView.setBackgroundResource(backgroundRes);
        }
    }

    public String getValue() {
        // Returned trimmed of surrounding whitespace.
        return valueView.getText().toString().trim();
    }

    public void setValueColor(int valueColor) {
        // valueColor is a color resource id, resolved through the view's resources.
        valueView.setTextColor(getResources().getColor(valueColor));
    }

    private void setAddBtnViewVisibility(boolean visible) {
        addBtnView.setVisibility(visible?VISIBLE:GONE);
    }

    private OnAddClickListener onAddClickListener;

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public interface OnAddClickListener {
        void onAddClick(int viewId);
    }
}
