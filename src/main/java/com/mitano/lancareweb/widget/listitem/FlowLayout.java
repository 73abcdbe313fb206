/*
 * Thin subclass of CCFlowLayout; the one-argument constructor passes null attributes, the other
 * passes them through.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.util.AttributeSet;

import com.mitano.lancareweb.natives.ui.CCFlowLayout;

/**
 * 标签流式布局，从左到右排列、满行换行，同 {@link CCFlowLayout}
 */
public class FlowLayout extends CCFlowLayout {

    public FlowLayout(Context context) {
        super(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
