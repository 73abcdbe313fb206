/*
 * Image view for chat picture messages. It adds nothing to RoundImageView beyond its two
 * constructors, so layouts can name it.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.mitano.lancareweb.widget.RoundImageView;

/**
 * 聊天图片消息，圆角显示，同 {@link RoundImageView}
 */
public class BubbleImageView extends RoundImageView {

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
