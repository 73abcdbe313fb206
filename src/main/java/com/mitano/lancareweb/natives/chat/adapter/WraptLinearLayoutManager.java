/*
 * Chat-list layout manager that only inherits WrapContentLinearLayoutManager, including its
 * handling of layout passes that throw IndexOutOfBoundsException. It adds the same two
 * constructors.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;

import com.mitano.lancareweb.natives.adapter.WrapContentLinearLayoutManager;

/**
 * 聊天列表使用的布局管理器，同 {@link WrapContentLinearLayoutManager}。
 */
public class WraptLinearLayoutManager extends WrapContentLinearLayoutManager {

    public WraptLinearLayoutManager(Context context) {
        super(context);
    }

    public WraptLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
