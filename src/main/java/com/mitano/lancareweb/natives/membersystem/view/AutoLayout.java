/*
 * Adds no behaviour of its own, since layout comes from CCFlowLayout. Only the two-argument
 * constructor used when inflating from XML is declared.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mitano.lancareweb.natives.ui.CCFlowLayout;

/**
 * 会员权益、签到奖励等条目的自动换行容器：从左到右排列，满行换行
 */
public class AutoLayout extends CCFlowLayout {

    public AutoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
