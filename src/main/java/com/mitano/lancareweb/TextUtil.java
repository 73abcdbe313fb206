/*
 * Colors the first occurrence of ext inside all with a color resource, then sets the result on a
 * TextView.
 */
package com.mitano.lancareweb;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Desc 设置textView颜色，ext是关键字内容
 */

public class TextUtil {

    public static void setTextViewStyle(TextView textView, String all, String ext, int color) {
        // For all "Call 120 now" and ext "120", the span covers 5 to 8; if ext is absent, start is
        // -1 and setSpan throws IndexOutOfBoundsException.
        int start = all.indexOf(ext);
        Spannable span = new SpannableString(all);
        span.setSpan(new ForegroundColorSpan(
                        textView.getContext().getResources().getColor(color)),
                start,
                start + ext.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(span);
    }
}
