/*
 * A subclass that adds nothing to MyLetterListView and only forwards the two constructors, for
 * creation in code and from XML.
 */
package com.mitano.lancareweb.natives.examine.util;

import android.content.Context;
import android.util.AttributeSet;

import com.mitano.lancareweb.natives.util.MyLetterListView;

/**
 * 检查项目列表的字母索引条，同 {@link MyLetterListView}
 */
public class CheckLetterListView extends MyLetterListView {

    public CheckLetterListView(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this constructor when the view is declared in XML.
     */
    public CheckLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
