/*
 * A LinearLayout that builds itself from the app_active_header layout as soon as it is constructed
 * and offers no methods for setting data. The two shorter constructors pass null and 0 down to the
 * three-argument one, which stores the context before inflating.
 */
package com.mitano.lancareweb.natives.datastatistics.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;

public class AppActiveHeader extends LinearLayout {
    private Context mContext;

    public AppActiveHeader(Context context) {
        this(context, null);
    }

    public AppActiveHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AppActiveHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing this as the root with attach set to true puts the layout's views under this
        // header, so no addView call is needed.
        LayoutInflater.from(mContext).inflate(R.layout.app_active_header, this, true);
    }

}
