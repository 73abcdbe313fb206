/*
 * A RelativeLayout whose only behavior is inflating case_footer_view into itself. Because
 * attachToRoot is true, the inflated views become direct children of this layout.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.mitano.lancareweb.R;

/**
 * @类名: CaseFooterView
 * @包名: com.mitano.lancareweb.natives.membersystem.view
 */
public class CaseFooterView extends RelativeLayout {

    private Context mContext;

    public CaseFooterView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.case_footer_view, this, true);
    }
}
