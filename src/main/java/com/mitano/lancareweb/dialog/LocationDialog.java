/*
 * Builds a themed confirmation dialog showing one message and up to two text buttons, stretched
 * across the screen less a side margin. The Builder stores the message, the labels and the
 * listener. create() sets up the window, inflates the layout and wires the buttons, and the caller
 * then shows the returned dialog. Either button closes the dialog before telling the listener, so
 * every callback runs after dismissal has begun.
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

public class LocationDialog extends Dialog {

    public LocationDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public interface OnDialogClickListener {
        void onConfirmClick();

        void onCancleClick();
    }

    public static class Builder {
        private Context context;
        private String message;
        private OnDialogClickListener onDialogClickListener;
        private String yesMessage, noMessage;

        public Builder(Context context) {
            this.context = context;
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

        public Builder setDialogListener(OnDialogClickListener onDialogClickListener) {
            this.onDialogClickListener = onDialogClickListener;
            return this;
        }

        public LocationDialog create() {
            LocationDialog dialog = new LocationDialog(context, R.style.MyDialog);
            Window window = dialog.getWindow();
            // The decor view is padded on both sides by MeasureUtil.dp(context, 30). Together with
            // the MATCH_PARENT width below, this makes the content span the screen width less both
            // paddings, while the height follows the content.
            window.getDecorView().setPadding(MeasureUtil.dp(context, 30), 0, MeasureUtil.dp(context, 30), 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.location_dialog, null);
            TextView messageTextView = dialogLayout.findViewById(R.id.content);
            TextView noTextView = dialogLayout.findViewById(R.id.no);
            TextView yesTextView = dialogLayout.findViewById(R.id.yes);
            // The message is set unconditionally, unlike the buttons, whose handling depends on
            // their labels.
            messageTextView.setText(message);
            // A button with no label is hidden with GONE. A labelled button is not given a
            // visibility here, so it keeps whatever the layout sets.
            if (!TextUtils.isEmpty(yesMessage)) {
                yesTextView.setText(yesMessage);
                // Without a listener, a labelled button shows but neither dismisses nor reports a
                // tap.
                if (null != onDialogClickListener)
                    yesTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissal comes before the callback, so onConfirmClick runs with the
                            // dialog already closing, and the listener need not dismiss it.
                            dialog.dismiss();
                            onDialogClickListener.onConfirmClick();
                        }
                    });
            } else {
                yesTextView.setText("");
                yesTextView.setVisibility(View.GONE);
            }
            //取消按钮
            if (!TextUtils.isEmpty(noMessage)) {
                noTextView.setText(noMessage);
                if (null != onDialogClickListener)
                    noTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            onDialogClickListener.onCancleClick();
                        }
                    });
            } else {
                noTextView.setText("");
                noTextView.setVisibility(View.GONE);
            }
            dialog.setContentView(dialogLayout);
            return dialog;
        }
    }
}
