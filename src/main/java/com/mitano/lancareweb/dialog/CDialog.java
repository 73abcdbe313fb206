/*
 * A standard title/message/cancel/confirm dialog configured through a Builder. The Builder
 * collects texts, colors, sizes and listeners. create() builds the dialog and its views at once,
 * and show() displays it. Each button calls its listener, if any, and then always dismisses the
 * dialog.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;

/**
 * 自定义提示框
 */
public class CDialog {
    private Dialog dialog;
    private Builder builder;

    /**
     * All layout and styling happens here, so changes to the Builder after create() have no effect
     * on this dialog.
     */
    private CDialog(Builder builder) {
        this.builder = builder;
        init();
    }

    /**
     * The layout uses the same width and 30dp side padding scheme as BaseDialog, with the
     * standard_dialog layout filled from the builder.
     */
    private void init() {
        dialog = new Dialog(builder.context, R.style.MyDialog);

        View v = LayoutInflater.from(builder.context).inflate(R.layout.standard_dialog, null);
        dialog.setContentView(v);


        Window dialogWindow = dialog.getWindow();
        View decorView = dialogWindow.getDecorView();

        decorView.setPadding(MeasureUtil.dp(builder.context, 30), 0, MeasureUtil.dp(builder.context, 30), 0);


        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);


        final TextView title = (TextView) v.findViewById(R.id.title);
        TextView content = (TextView) v.findViewById(R.id.content);
        final TextView cancel = (TextView) v.findViewById(R.id.no);
        final TextView confirm = (TextView) v.findViewById(R.id.yes);


        title.setText(builder.title);
        // Sizes go through setTextSize(float), which reads them as scaled pixels (sp).
        title.setTextSize(builder.titleSize);
        title.setTextColor(builder.titleColor);

        content.setText(builder.message);
        content.setTextSize(builder.messageSize);
        content.setTextColor(builder.messageColor);

        cancel.setText(builder.cancelBtnTxt);
        cancel.setTextSize(builder.cancelBtnSize);
        cancel.setTextColor(builder.cancelBtnColor);
        // The cancel button is hidden while its text is empty, which is the default. The confirm
        // button is always shown.
        cancel.setVisibility(TextUtils.isEmpty(builder.cancelBtnTxt) ? View.GONE : View.VISIBLE);

        confirm.setText(builder.confirmBtnTxt);
        confirm.setTextSize(builder.confirmBtnSize);
        confirm.setTextColor(builder.confirmBtnColor);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.onCancelListener != null) {
                    // The second argument is the button view's id, not one of the DialogInterface
                    // button constants.
                    builder.onCancelListener.onClick(dialog, cancel.getId());
                }
                // Dismiss happens after the listener, whether or not a listener is set.
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.onConfirmListener != null) {
                    builder.onConfirmListener.onClick(dialog, confirm.getId());
                }
                dialog.dismiss();
            }
        });

    }

    public void show() {
        dialog.show();
    }


    /**
     * 配置类
     */
    public static class Builder {
        /**
         * Holds configuration until create(). The context is needed both for the default colors
         * and to resolve string ids.
         */
        private Context context;

        private DialogInterface.OnClickListener onConfirmListener;

        private DialogInterface.OnClickListener onCancelListener;

        private String title;

        private int titleColor;

        private int titleSize;

        private String message;

        private int messageColor;

        private int messageSize;

        private String cancelBtnTxt;
        private int cancelBtnColor;

        private int cancelBtnSize;

        private String confirmBtnTxt;

        private int confirmBtnColor;

        private int confirmBtnSize;

        /**
         * Defaults: empty title and message, title at 16sp, all other text at 14sp, confirm
         * labelled with a fixed default, and the cancel button hidden.
         */
        public Builder(Context context) {
            this.context = context;

            this.title = "";
            this.titleColor = context.getResources().getColor(R.color.text_black);
            this.titleSize = 16;

            this.message = "";
            // The title color is copied at construction time, so a later title(..., color) does
            // not change the message color.
            this.messageColor = titleColor;
            this.messageSize = 14;

            this.cancelBtnTxt = "";
            this.cancelBtnColor = context.getResources().getColor(R.color.top_blue);
            this.cancelBtnSize = 14;

            this.confirmBtnTxt = "确定";
            // The confirm color is copied from the default cancel color in the same way.
            this.confirmBtnColor = cancelBtnColor;
            this.confirmBtnSize = 14;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder title(String title, int titleColor) {
            this.titleColor = titleColor;
            this.title = title;
            return this;
        }

        public Builder title(String title, int titleColor, int titleSize) {
            this.titleColor = titleColor;
            this.titleSize = titleSize;
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder message(String message, int messageColor) {
            this.messageColor = messageColor;
            this.message = message;
            return this;
        }

        public Builder message(String message, int messageColor, int messageSize) {
            this.messageColor = messageColor;
            this.messageSize = messageSize;
            this.message = message;
            return this;
        }

        public Builder cancel(String cancelBtnTxt) {
            this.cancelBtnTxt = cancelBtnTxt;
            return this;
        }

        /**
         * Setting cancel text here also makes the cancel button visible, unless the text is empty.
         */
        public Builder setOnCancelListener(String cancelBtnTxt, DialogInterface.OnClickListener onCancelListener) {
            this.cancelBtnTxt = cancelBtnTxt;
            this.onCancelListener = onCancelListener;
            return this;
        }


        /**
         * The resource id is resolved immediately with the builder's context.
         */
        public Builder setOnCancelListener(int textId, DialogInterface.OnClickListener onCancelListener) {
            this.cancelBtnTxt = context.getString(textId);
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder confirm(String text) {
            this.confirmBtnTxt = text;
            return this;
        }

        public Builder setOnConfirmListener(String confirmBtnTxt, DialogInterface.OnClickListener onConfirmListener) {
            this.confirmBtnTxt = confirmBtnTxt;
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        public Builder setOnConfirmListener(int textId, DialogInterface.OnClickListener onConfirmListener) {
            this.confirmBtnTxt = context.getResources().getString(textId);
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        /**
         * Each call builds a new, independent dialog from the current settings.
         */
        public CDialog create() {
            return new CDialog(this);
        }
    }
}
