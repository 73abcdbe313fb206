/*
 * Builds a bottom sheet menu from views created in code. Items and options are collected first,
 * and showMenu builds a fresh BottomSheet from them on each call. An item click dismisses the
 * sheet and passes the listener the item's 0-based index, in the order items were added, with the
 * current tag. The cancel button only dismisses.
 */
package com.mitano.lancareweb;

import android.content.Context;

import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部操作菜单：若干选项加一个取消按钮。点击选项回调其下标和 setTag 设置的标记，然后关闭。
 */
public class ActionSheet {
    private final Context context;
    /**
     * Both addItems overloads append in order; duplicates are kept and nothing is removed, so
     * indices stay stable.
     */
    private final List<String> items = new ArrayList<>();
    private String cancelTitle = "取消";
    private boolean cancelableOnTouchOutside = true;
    private MenuItemClickListener itemClickListener;
    private String tag;
    /**
     * Null until showMenu runs; each showMenu call replaces it with a new sheet.
     */
    private BottomSheet sheet;

    public ActionSheet(Context context) {
        this.context = context;
    }

    public void setCancelButtonTitle(String title) {
        this.cancelTitle = title;
    }

    public void addItems(String... titles) {
        items.addAll(Arrays.asList(titles));
    }

    public void addItems(List<String> titles) {
        items.addAll(titles);
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        // Applied to a sheet that is already built and saved for sheets built later.
        if (sheet != null) {
            sheet.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * 标记随点击回调传回，可在 showMenu 之后设置
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void showMenu() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 8 dp in pixels, for example 16 px at density 2.0; used for the root padding and the gap
        // above cancel.
        int margin = (int) (8 * density);
        root.setPadding(margin, margin, margin, margin);
        sheet = new BottomSheet.Builder(context).contentView(root).build();
        sheet.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        for (int i = 0; i < items.size(); i++) {
            // Captured per iteration so each click handler reports its own position.
            final int index = i;
            TextView item = button(items.get(i), density, 0xFF2E7CF6);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so this dismisses the sheet built by the
                    // latest showMenu call.
                    sheet.dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(index, tag);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 1 pixel, not dp, separating the item rows.
            lp.bottomMargin = 1;
            root.addView(item, lp);
        }
        // Always added last; with no items the sheet shows only this button.
        TextView cancel = button(cancelTitle, density, 0xFFE53935);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet without calling the item listener.
                sheet.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = margin;
        root.addView(cancel, lp);
        sheet.show();
    }

    private TextView button(String text, float density, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setTextColor(color);
        view.setBackgroundColor(0xFFFFFFFF);
        // 13 dp padding with 17 sp text, scaled by screen density and font size.
        int pad = (int) (13 * density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public interface MenuItemClickListener {
        void onItemClick(int itemPosition, String tag);
    }
}
