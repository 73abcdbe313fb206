package com.mitano.lancareweb.natives.pharmacy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mitano.lancareweb.natives.util.MyLetterListView;

/**
 * 疾病列表的字母索引条，同 {@link MyLetterListView}
 */
public class PharmacyLetterListView extends MyLetterListView {

    public PharmacyLetterListView(Context context) {
        super(context);
    }

    public PharmacyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
