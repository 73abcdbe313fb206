/*
 * Frame that inflates a row with a label, a FlowLayout for value tags and an add button, labelling
 * it from the kv_key attribute of the KeyValueVerticalItem styleable. Callers fill the tags
 * through getValueView. Clicks on the add button go to a listener of the OnAddClickListener type
 * declared in KeyValueVerticalItem.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

/**
 * 名称在上、下方为标签流式排列的一行，带“添加”按钮；名称取自 KeyValueVerticalItem 的 kv_key 属性
 */
public class KeyFlowItem extends FrameLayout {
    private final FlowLayout valueView;
    private final View addBtnView;
    /**
     * Stays null until set; add clicks are then ignored.
     */
    private KeyValueVerticalItem.OnAddClickListener onAddClickListener;

    public KeyFlowItem(Context context) {
        this(context, null);
    }

    public KeyFlowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_key_flow, this, true);
        TextView keyView = (TextView) findViewById(R.id.item_key);
        valueView = (FlowLayout) findViewById(R.id.item_key_flow_value);
        addBtnView = findViewById(R.id.item_key_flow_add);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KeyValueVerticalItem);
        keyView.setText(ta.getString(R.styleable.KeyValueVerticalItem_kv_key));
        ta.recycle();
        // 点击回传本控件的 id，一个监听可服务多个控件
        addBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddClickListener != null) {
                    onAddClickListener.onAddClick(getId());
                }
            }
        });
    }

    public FlowLayout getValueView() {
        return valueView;
    }

    public void setAddBtnViewVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button frees its space in the row.
        addBtnView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnAddClickListener(KeyValueVerticalItem.OnAddClickListener listener) {
        this.onAddClickListener = listener;
    }
}
