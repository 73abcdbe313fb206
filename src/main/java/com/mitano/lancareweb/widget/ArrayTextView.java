/*
 * Lays out a row of small single-line tag labels, rebuilt from scratch on each setText call.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

import java.util.List;

/**
 * 横向排列的一组标签文字
 */
public class ArrayTextView extends LinearLayout {

    public ArrayTextView(Context context) {
        this(context, null);
    }

    public ArrayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setText(List<String> texts) {
        // Cleared before the null check, so passing null leaves the row empty.
        removeAllViews();
        if (texts == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Padding is 4dp horizontally and 1dp vertically; at density 3 that is 12 and 3 pixels,
        // truncated.
        int padH = (int) (4 * density);
        int padV = (int) (1 * density);
        for (String text : texts) {
            TextView tag = new TextView(getContext());
            tag.setText(text);
            tag.setSingleLine(true);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tag.setTextColor(0xFF2E7CF6);
            tag.setBackgroundResource(R.drawable.array_text_tag_bg);
            tag.setPadding(padH, padV, padH, padV);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every tag, the last one included, gets the horizontal padding as a right margin,
            // which puts tags 4dp apart.
            lp.rightMargin = padH;
            addView(tag, lp);
        }
    }
}
