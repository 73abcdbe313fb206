/*
 * A LinearLayout that inflates the voice_header layout when it is constructed and has no methods
 * for setting data. The shorter constructors pass null and 0 down to the three-argument one, which
 * stores the context and then inflates.
 */
package com.mitano.lancareweb.natives.datastatistics.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;

public class VoiceHeader extends LinearLayout {
    private Context mContext;

    public VoiceHeader(Context context) {
        this(context, null);
    }

    public VoiceHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VoiceHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // The true flag attaches the inflated views directly under this header.
        LayoutInflater.from(mContext).inflate(R.layout.voice_header, this, true);
    }

}
