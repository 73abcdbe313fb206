/*
 * Builds a sign dialog styled with MyDialog from the sign layout. Its share button hands the
 * dialog to the listener, and its close button dismisses it. create only builds the dialog; the
 * caller shows it.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mitano.lancareweb.R;

public class SignDialog extends Dialog {

    public SignDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private OnSignClickListener onSignClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置监听事件
         */
        public Builder setDialogListener(
                OnSignClickListener onSignClickListener) {
            this.onSignClickListener = onSignClickListener;
            return this;
        }

        /**
         * 生成Dialog
         */
        public SignDialog create() {
            // The final dialog is captured by both click handlers so that they can pass it on or
            // dismiss it.
            final SignDialog dialog = new SignDialog(context, R.style.MyDialog);
            View layout = LayoutInflater.from(context).inflate(
                    R.layout.dialog_sign_layout, null);
            ImageView btn_share = (ImageView) layout.findViewById(R.id.btn_share);
            ImageView btn_closed = (ImageView) layout.findViewById(R.id.btn_closed);
            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read from the builder at click time, so without one the
                    // share button does nothing, and sharing never dismisses the dialog by itself.
                    if(onSignClickListener != null){
                        onSignClickListener.onShareClick(dialog);
                    }
                }
            });

            btn_closed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            // Only touches outside the dialog are blocked; the back key can still cancel it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
    public interface OnSignClickListener{
    void onShareClick(Dialog dialog);
    }

}
