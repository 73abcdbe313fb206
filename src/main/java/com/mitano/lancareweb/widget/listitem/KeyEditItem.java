/*
 * Frame that inflates a row holding a label and an edit field, sets the label from the kv_key
 * attribute of the KeyValueItem styleable, and exposes the field for reading, writing and locking.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

/**
 * 左侧为名称、右侧为输入框的一行，名称取自 KeyValueItem 的 kv_key 属性
 */
public class KeyEditItem extends FrameLayout {
    private final EditText editView;

    public KeyEditItem(Context context) {
        this(context, null);
    }

    public KeyEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_key_edit, this, true);
        TextView keyView = (TextView) findViewById(R.id.item_key);
        editView = (EditText) findViewById(R.id.item_key_edit_value);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KeyValueItem);
        keyView.setText(ta.getString(R.styleable.KeyValueItem_kv_key));
        // The typed array is recycled right after its one read, as the framework expects.
        ta.recycle();
    }

    public EditText getEditView() {
        return editView;
    }

    /**
     * @return 去掉首尾空白的输入内容
     */
    public String getValue() {
        // Leading and trailing whitespace is trimmed, so a blank field gives an empty string.
        return editView.getText().toString().trim();
    }

    public void setValue(String value) {
        editView.setText(value);
    }

    /**
     * Enabled and both focus flags change together, so a locked field takes neither touch focus
     * nor typing.
     */
    public void setEditable(boolean editable) {
        editView.setEnabled(editable);
        editView.setFocusable(editable);
        editView.setFocusableInTouchMode(editable);
    }
}
