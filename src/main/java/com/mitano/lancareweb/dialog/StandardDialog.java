/*
 * Builds a simple message dialog with an optional title and up to two buttons. Callers set the
 * texts and a listener on Builder, then call create, which reads those values at that moment to
 * build a new StandardDialog with the MyDialog style. The window gets 30dp of horizontal padding
 * and full-width, content-height layout. Button clicks are only passed to OnDialogClickListener
 * together with the dialog, so closing it is left to the listener.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;

public class StandardDialog extends Dialog {
    public StandardDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Both callbacks receive the dialog itself, so the listener can dismiss it.
     */
    public interface OnDialogClickListener {
        /**
         * 确定按钮
         */
        void onConfirmClick(Dialog dialog);

        /**
         * 取消按钮
         */
        void onCancleClick(Dialog dialog);
    }

    /**
     * The setters only store values and return this for chaining; nothing is built until create
     * runs.
     */
    public static class Builder {
        private Context context;
        private OnDialogClickListener onDialogClickListener;
        private String titleText;
        private String message;
        private String yesMessage;
        private String noMessage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmButton(String yesMessage) {
            this.yesMessage = yesMessage;
            return this;
        }

        public Builder setCancleButton(String noMessage) {
            this.noMessage = noMessage;
            return this;
        }

        public Builder setDialogListener(OnDialogClickListener confirmOnClick) {
            this.onDialogClickListener = confirmOnClick;
            return this;
        }

        /**
         * Each call builds a fresh dialog from the current Builder values. A null listener still
         * shows the buttons, but tapping them does nothing.
         */
        public StandardDialog create() {
            final StandardDialog dialog = new StandardDialog(context, R.style.MyDialog);

            //设置dailog的水平距离
            Window window = dialog.getWindow();
            // Padding the decor view, together with the MATCH_PARENT width below, leaves a 30dp
            // gap between the dialog and each screen edge.
            window.getDecorView().setPadding(MeasureUtil.dp(context,30), 0, MeasureUtil.dp(context,30), 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            View layout = LayoutInflater.from(context).inflate(R.layout.standard_dialog, null);
            TextView title = layout.findViewById(R.id.title);
            TextView content = layout.findViewById(R.id.content);
            TextView no = layout.findViewById(R.id.no);
            TextView yes = layout.findViewById(R.id.yes);
            //有标题
            if (!TextUtils.isEmpty(titleText)) {
                title.setText(titleText);
            }

            // A null message shows as empty text.
            content.setText(message);
            //有确定按钮
            if (!TextUtils.isEmpty(yesMessage)) {
                yes.setText(yesMessage);
                yes.setVisibility(View.VISIBLE);
                if (onDialogClickListener != null)
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onDialogClickListener.onConfirmClick(dialog);
                        }
                    });
            } else {
                yes.setText("");
                yes.setVisibility(View.GONE);
            }
            //有取消按钮
            if (!TextUtils.isEmpty(noMessage)) {
                no.setText(noMessage);
                no.setVisibility(View.VISIBLE);
                if (onDialogClickListener != null)
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onDialogClickListener.onCancleClick(dialog);
                        }
                    });
            } else {
                no.setText("");
                no.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
