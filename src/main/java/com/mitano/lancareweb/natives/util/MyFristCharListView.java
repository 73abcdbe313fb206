/*
 * Provides the same A-Z and # index bar as its parent view under a separate class name for the
 * member list, adding no behaviour of its own.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.util.AttributeSet;


/**
 * 会员列表的字母索引条，同 {@link MyLetterListView}
 */
public class MyFristCharListView extends MyLetterListView {

    public MyFristCharListView(Context context) {
        super(context);
    }

    public MyFristCharListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
