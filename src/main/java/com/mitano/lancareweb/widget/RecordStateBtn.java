/*
 * A text view that centers its text both ways; the one-argument constructor goes through the
 * two-argument one, so both get the centering.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 预约记录状态按钮
 */
public class RecordStateBtn extends AppCompatTextView {

    public RecordStateBtn(Context context) {
        this(context, null);
    }

    public RecordStateBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
