package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 回复页的按住说话按钮，同 {@link AudioRecordButtonC}
 */
public class AudioRecordButtonT extends AudioRecordButtonC {

    public AudioRecordButtonT(Context context) {
        super(context);
    }

    public AudioRecordButtonT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
