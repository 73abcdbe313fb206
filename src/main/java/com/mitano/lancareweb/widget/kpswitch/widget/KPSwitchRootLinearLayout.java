/*
 * A LinearLayout that adds no behaviour of its own; both constructors only pass their arguments
 * on, so measuring and layout are plain LinearLayout.
 */
package com.mitano.lancareweb.widget.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天页根布局，包含输入区与 {@link KPSwitchPanelLinearLayout} 面板
 */
public class KPSwitchRootLinearLayout extends LinearLayout {

    public KPSwitchRootLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
