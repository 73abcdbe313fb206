/*
 * Only forwards each constructor to the MineListView parent in the natives.ui package, so layouts
 * can use the same list under this package name.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 {@link com.mitano.lancareweb.natives.ui.MineListView}：显示全部行的 ListView
 */
public class MineListView extends com.mitano.lancareweb.natives.ui.MineListView {

    public MineListView(Context context) {
        super(context);
    }

    public MineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
