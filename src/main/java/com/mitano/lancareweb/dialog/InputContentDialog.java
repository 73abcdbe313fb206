/*
 * Builds a themed dialog with a title, one text field and up to two text buttons, sized to a fixed
 * share of the screen. The Builder collects the title, the button labels and a listener. create()
 * inflates the layout, applies those values and returns the dialog, which appears only when the
 * caller calls show(). The buttons never dismiss the dialog themselves. The listener receives the
 * dialog and decides, and on confirm it also gets the field's text as it stands at the moment of
 * the tap.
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
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.Util;

public class InputContentDialog extends Dialog {
    /**
     * Kept for show(), which measures the screen through it each time the dialog appears.
     */
    private Context context;

    public InputContentDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void show() {
        // The sizing runs after super.show(), so it replaces the size the window had when it
        // appeared. On a 1080×1920 screen this gives 864 wide and 576 high, and the int casts drop
        // any fraction.
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = (int) (Util.getScreenHeight(context) * 0.3D);
        lp.width = (int) (Util.getScreenWidth(context) * 0.8D);
        window.setAttributes(lp);
    }

    public static class Builder {
        private Context context;
        private EditText content;
        private String titleText;
        private TextView title;
        private TextView confirmTextView;
        private TextView cancleTextView;
        /**
         * May stay null. Then create() attaches no click handlers, so the labelled buttons show
         * but taps do nothing.
         */
        private OnDialogClickListener onDialogClickListener;
        private String yesMessage, noMessage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String titleText) {
            this.titleText = titleText;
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

        public Builder setDialogListener(OnDialogClickListener onDialogClickListener) {
            this.onDialogClickListener = onDialogClickListener;
            return this;
        }

        /**
         * The setters' values are read only here, so setters called after create() do not change
         * the returned dialog. A null or empty label hides its button with GONE, so that button
         * takes no space in the layout.
         */
        public InputContentDialog create() {
            final InputContentDialog dialog = new InputContentDialog(context, R.style.MyDialog);
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.input_content_dialog, null, false);
            title = dialogLayout.findViewById(R.id.title);
            content = dialogLayout.findViewById(R.id.content);
            // A final copy, so the click handler can read the field's text at click time rather
            // than at create time.
            final EditText dialogContent = content;
            cancleTextView = dialogLayout.findViewById(R.id.no);
            confirmTextView = dialogLayout.findViewById(R.id.yes);
            // With no title set, the title view keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(titleText)) {
                title.setText(titleText);
            }
            //确认按钮
            if (!TextUtils.isEmpty(yesMessage)) {
                confirmTextView.setText(yesMessage);
                confirmTextView.setVisibility(View.VISIBLE);
                // The handler is attached only when a listener exists, and only to a button that
                // has a label.
                if (null != onDialogClickListener)
                    confirmTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDialogClickListener.onConfirmClick(dialogContent.getText().toString(), dialog);
                        }
                    });
            } else {
                confirmTextView.setText("");
                confirmTextView.setVisibility(View.GONE);
            }
            //取消按钮
            if (!TextUtils.isEmpty(noMessage)) {
                cancleTextView.setText(noMessage);
                cancleTextView.setVisibility(View.VISIBLE);
                if (null != onDialogClickListener)
                    cancleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDialogClickListener.onCancleClick(dialog);
                        }
                    });
            } else {
                cancleTextView.setText("");
                cancleTextView.setVisibility(View.GONE);
            }
            dialog.setContentView(dialogLayout);
            return dialog;
        }
    }

    public interface OnDialogClickListener {
        void onConfirmClick(String content, Dialog dialog);

        void onCancleClick(Dialog dialog);
    }

}
