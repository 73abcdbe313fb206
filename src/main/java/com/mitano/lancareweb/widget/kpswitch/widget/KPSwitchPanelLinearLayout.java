/*
 * Sizes a bottom panel to the height of the soft keyboard. onMeasure forces an exact height taken
 * from the last keyboard height recorded by KeyboardUtil. The layout's own height applies instead
 * while that value is still 0 or after setIgnoreRecommendHeight(true).
 */
package com.mitano.lancareweb.widget.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mitano.lancareweb.widget.kpswitch.util.KeyboardUtil;

/**
 * 与软键盘互斥显示的底部面板。默认高度取最近一次软键盘的高度，
 * setIgnoreRecommendHeight(true) 后按布局给定的高度显示。
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {
    private boolean ignoreRecommendHeight;

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIgnoreRecommendHeight(boolean ignore) {
        this.ignoreRecommendHeight = ignore;
        // Requests a new layout right away, so the changed height rule takes effect without
        // waiting for another pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int keyboardHeight = KeyboardUtil.getLastKeyboardHeight();
        if (!ignoreRecommendHeight && keyboardHeight > 0) {
            // Only the height spec is replaced; with a recorded 800 px keyboard, the panel
            // measures exactly 800 px whatever height the layout asked for.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(keyboardHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
