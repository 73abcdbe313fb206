/*
 * Builds a confirm-or-cancel dialog with a prompt, a name field, an explanation field and two
 * buttons, set up through a fluent Builder. The setters only store values, and create() reads
 * them, so call the setters first. create() inflates the layout, makes the window full width with
 * 30dp side padding, fills in the texts and routes both button clicks to the listener. The static
 * fields hold the views of the most recent create() call and are shared by every instance, so each
 * new dialog replaces them.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;

public class CancelContractDialog extends Dialog {
    /**
     * Each create() call overwrites this field and the three view fields below, so they always
     * refer to the newest dialog.
     */
    static CancelContractDialog dialog;
    static Button btn_cancel;
    static Button btn_ok;
    static EditText edit_name;
    static EditText edit_explain;

    public CancelContractDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String noMessage;
        private String yesMessage;
        private String content;
        private OnDialogClickListener onDialogClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置确定按钮的文字
         */
        public Builder setConfirmButton(String yesMessage) {
            this.yesMessage = yesMessage;
            return this;
        }


        /**
         * 设置取消按钮的文字
         */
        public Builder setCancleButton(String noMessage) {
            this.noMessage = noMessage;
            return this;
        }


        /**
         * 设置提示内容
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置回调
         */
        public Builder setDialogListener(OnDialogClickListener onDialogClickListener) {
            this.onDialogClickListener = onDialogClickListener;
            return this;
        }


        /**
         * Builds a new dialog on each call; it does not show it, so the caller calls show() on the
         * result.
         */
        public CancelContractDialog create() {

            // Kept in the static field; the click callbacks below use a local copy of it.
            dialog = new CancelContractDialog(context, R.style.MyDialog);
            Window window = dialog.getWindow();

            // The 30dp horizontal padding on the decor view, together with the MATCH_PARENT width
            // below, gives a full-width dialog inset by 30dp on each side.
            window.getDecorView().setPadding(MeasureUtil.dp(context,30),0, MeasureUtil.dp(context,30),0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);

            // The layout is inflated without a parent and attached later through setContentView,
            // so the dialog window decides its final size.
            View view = LayoutInflater.from(context).inflate(R.layout.cancel_contract_dialog, null);
            TextView txt_content = view.findViewById(R.id.txt_content);
            txt_content.setText(content);

            edit_name = view.findViewById(R.id.edit_name);
            edit_explain = view.findViewById(R.id.edit_explain);
            // Final locals are captured so that a dialog's click handlers keep pointing at its own
            // dialog and fields, even after a later create() replaces the statics.
            final CancelContractDialog thisDialog = dialog;
            final EditText thisEditName = edit_name;
            final EditText thisEditExplain = edit_explain;
            btn_cancel = view.findViewById(R.id.btn_cancel);
            btn_ok = view.findViewById(R.id.btn_ok);
            btn_cancel.setText(noMessage);
            btn_ok.setText(yesMessage);

            // Without a listener the buttons get no click handlers, so tapping them does nothing
            // and does not close the dialog.
            if (onDialogClickListener != null) {
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDialogClickListener.onConfirmClick( thisDialog,thisEditName,thisEditExplain);
                    }
                });
            }
            if (onDialogClickListener != null) {
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDialogClickListener.onCancleClick(thisDialog);
                    }
                });
            }

            // The content view is set after the window attributes, and both apply to the same
            // window instance.
            dialog.setContentView(view);
            return dialog;
        }
    }

    /**
     * onConfirmClick receives the EditText widgets, not their text, so the listener reads and
     * checks the input itself. Neither callback is followed by a dismiss here, so the listener
     * must close the dialog.
     */
    public interface OnDialogClickListener {
        void onConfirmClick(Dialog dialog,EditText edit_name,EditText edit_explain);

        void onCancleClick(Dialog dialog);

    }


}
