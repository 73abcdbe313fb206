/*
 * Builds a bottom sheet with a row of tappable text for each item and a separate cancel row, and
 * reports which item was tapped. The constructor puts a scrollable list of the items above the
 * cancel row inside a BottomSheet. Each item row dismisses the sheet and passes its index to the
 * listener, and show() displays the sheet. Every row comes from the row() helper, so they all look
 * the same.
 */
package com.mitano.lancareweb.widget.bottomsheet;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener;

/**
 * 底部弹出的选项列表，点击一项回调其下标并关闭，末尾为“取消”
 */
public class BottomSheetList {
    /**
     * The sheet is created before the rows so that their click handlers can dismiss it.
     */
    private final BottomSheet sheet;

    public BottomSheetList(Context context, String[] items, final OnItemClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // The scroll view gets zero height and weight 1, so its size inside the vertical root
        // comes from the space left beside the cancel row.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        sheet = new BottomSheet.Builder(context).contentView(root).build();
        for (int i = 0; i < items.length; i++) {
            // The counter is copied into a final local so the anonymous listener can capture it;
            // the index is the item's position in items.
            final int index = i;
            TextView item = row(context, items[i], density);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed first and the listener gets the index afterwards;
                    // with a null listener the tap only closes the sheet.
                    sheet.dismiss();
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 1-pixel bottom margin lets the root's grey background show between the white rows
            // as a divider line.
            lp.bottomMargin = 1;
            list.addView(item, lp);
        }
        TextView cancel = row(context, "取消", density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 6 dp grey gap, converted with the screen density, separates cancel from the list; at
        // density 3 it is 18 px.
        lp.topMargin = (int) (6 * density);
        root.addView(cancel, lp);
    }

    /**
     * Creates a centred white row with 16 sp dark text and 14 dp padding on all four sides.
     */
    private static TextView row(Context context, String text, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xFF333333);
        view.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (14 * density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void show() {
        sheet.show();
    }
}
