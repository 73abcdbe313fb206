package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 显示全部行的 ListView，同 {@link MineListView}
 */
public class MaxListView extends MineListView {

    public MaxListView(Context context) {
        super(context);
    }

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
