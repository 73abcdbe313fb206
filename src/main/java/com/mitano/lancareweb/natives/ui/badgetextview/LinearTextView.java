/*
 * Colors a TextView's glyphs with a left-to-right two-color gradient by putting a LinearGradient
 * shader on its paint whenever the view's size changes.
 */
package com.mitano.lancareweb.natives.ui.badgetextview;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 文字从左到右渐变着色的 TextView
 */
public class LinearTextView extends AppCompatTextView {
    private static final int START_COLOR = 0xFFFFB74D;
    private static final int END_COLOR = 0xFFFF7043;

    public LinearTextView(Context context) {
        super(context);
    }

    public LinearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from x 0 to the view width, so it is rebuilt here to fit the new
        // width. CLAMP holds the end colors past that range, and a zero width clears the shader.
        getPaint().setShader(w > 0 ? new LinearGradient(0, 0, w, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP) : null);
    }
}
