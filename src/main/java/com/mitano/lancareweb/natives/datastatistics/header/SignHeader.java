/*
 * A LinearLayout that builds itself from the statistics_sign_header layout as soon as it is
 * constructed and has no methods for setting data. The shorter constructors pass null and 0 down
 * to the three-argument one, which stores the context first.
 */
package com.mitano.lancareweb.natives.datastatistics.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;

public class SignHeader extends LinearLayout {
    private Context mContext;

    public SignHeader(Context context) {
        this(context, null);
    }

    public SignHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SignHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Attaching to this view makes the inflated content its children, so the view is complete
        // once the constructor returns.
        LayoutInflater.from(mContext).inflate(R.layout.statistics_sign_header, this, true);
    }
}
