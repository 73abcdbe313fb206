/*
 * Shows a horizontal popup menu of text items above a chat message and reports the tapped item
 * together with its ChatEntity. The constructor builds one TextView per string inside a rounded
 * dark LinearLayout and wires each click to the listener. show measures that layout and offsets
 * the popup so it sits centered above the anchor. The window is focusable and can be touched
 * outside.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitano.lancareweb.natives.entity.ChatEntity;

import java.util.List;

/**
 * 聊天消息长按菜单：在消息上方横排显示各菜单项，点击回调所选文字
 */
public class AidChatMenuPopupWindow extends PopupWindow {
    private final Context context;
    private final ChatEntity chatEntity;
    private final OnChatMenuItemClickedListener listener;
    private final LinearLayout container;

    /**
     * @param isower 是否群主（1 是）
     * @param items  菜单文字
     */
    public AidChatMenuPopupWindow(Context context, ChatEntity chatEntity, OnChatMenuItemClickedListener listener,
                                  int isower, List<String> items) {
        super(context);
        this.context = context;
        this.chatEntity = chatEntity;
        this.listener = listener;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(dp(4));
        container.setBackground(background);
        // Items appear left to right in list order; an empty list gives an empty rounded bar.
        for (final String item : items) {
            TextView text = new TextView(context);
            text.setText(item);
            text.setTextColor(0xFFFFFFFF);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setGravity(Gravity.CENTER);
            text.setPadding(dp(12), dp(8), dp(12), dp(8));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This handler does not dismiss the window; that is left to the listener.
                    if (AidChatMenuPopupWindow.this.listener != null) {
                        AidChatMenuPopupWindow.this.listener.onChatMenuItemClicked(AidChatMenuPopupWindow.this.chatEntity, item);
                    }
                }
            });
            container.addView(text);
        }
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Converts dp to pixels and truncates the result: at density 2.75, 12dp gives 33 pixels and
     * 4dp gives 11.
     */
    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 显示在 anchor 上方居中处
     */
    public void show(View anchor) {
        // The window is not shown yet, so the container is measured here with unbounded specs to
        // learn its natural size.
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: an anchor 200 by 80 and a menu 120 by 40 give xoff 40 and yoff -120. The
        // drop-down's top starts at the anchor's bottom, so this lifts the menu until its bottom
        // meets the anchor's top.
        int xoff = (anchor.getWidth() - container.getMeasuredWidth()) / 2;
        int yoff = -anchor.getHeight() - container.getMeasuredHeight();
        showAsDropDown(anchor, xoff, yoff);
    }

    public interface OnChatMenuItemClickedListener {
        void onChatMenuItemClicked(ChatEntity chatEntity, String menuText);
    }
}
