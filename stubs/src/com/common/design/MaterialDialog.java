// Stands in for the MaterialDialog of com.common.design (a local module of the app's authors): a single-choice list dialog.
package com.common.design;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 单选列表对话框：列出各项并勾选当前项，点一项即回调其下标。
 * 回调返回 true 时由对话框自行关闭，返回 false 时由回调决定。
 * Builder.setHeight 给出对话框占屏幕高度的比例，列表较长时用它让列表在对话框内滚动。
 */
public class MaterialDialog extends Dialog {

    public interface OnClickListener {
        boolean onClick(DialogInterface dialog, int which);
    }

    private MaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        private final Context context;
        private float height;
        private CharSequence[] items;
        private int checkedItem = -1;
        private OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
            this.items = items;
            this.checkedItem = checkedItem;
            this.listener = listener;
            return this;
        }

        public MaterialDialog create() {
            final MaterialDialog dialog = new MaterialDialog(context);
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice,
                    items == null ? new CharSequence[0] : items));
            if (checkedItem >= 0 && items != null && checkedItem < items.length) {
                list.setItemChecked(checkedItem, true);
                list.setSelection(checkedItem);
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener == null || listener.onClick(dialog, position)) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(list);
            if (height > 0) {
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * height);
                window.setAttributes(lp);
            }
            return dialog;
        }
    }
}
