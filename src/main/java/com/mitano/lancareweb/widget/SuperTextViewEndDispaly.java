/*
 * An EditText whose setTextXontxt sets the text and moves the cursor to its end.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 可切换编辑状态的文本框，设置文字后光标停在末尾，显示文字结尾
 */
public class SuperTextViewEndDispaly extends AppCompatEditText {

    public SuperTextViewEndDispaly(Context context) {
        super(context);
    }

    public SuperTextViewEndDispaly(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextViewEndDispaly(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextXontxt(String text) {
        setText(text);
        // The length is read back from getText, so the index matches the stored text; null text
        // gives length 0 and puts the cursor at 0.
        setSelection(getText().length());
    }
}
