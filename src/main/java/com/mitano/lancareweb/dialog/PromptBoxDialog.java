/*
 * Shows one prompt dialog at a time through a lazily created shared instance. show closes any
 * stored dialog that is still showing, builds a new one with creatDialog, stores it and shows it;
 * close and the dismiss listener clear the stored reference. The layout offers either a single
 * button that only closes, or an OK/cancel pair that reports to the listener set by
 * setMonClickListener and then closes.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class PromptBoxDialog {

    private static PromptBoxDialog promptBoxDialog = null;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads from both creating it.
     */
    public static PromptBoxDialog getInstance() {
        if (promptBoxDialog == null) {
            synchronized (PromptBoxDialog.class) {
                if (promptBoxDialog == null) {
                    promptBoxDialog = new PromptBoxDialog();
                }
            }
        }
        return promptBoxDialog;
    }

    private Dialog dialog;
    private MonClickListener MonClickListener;

    public void show(Context context, String messsage, String okStr, int oneOrTowButton) {
        if (isShow()) {
            close();
        }
        dialog = creatDialog(context, messsage, okStr, oneOrTowButton);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Builds the dialog but neither shows nor stores it. Its buttons dismiss the dialog built
     * here.
     */
    public Dialog creatDialog(Context context, String messsage, String okStr, int oneOrTowButton) {
        View promptBoxDialog = LayoutInflater.from(context).inflate(R.layout.promptbox_dialog_layout, null);
        TextView dialog_message = (TextView) promptBoxDialog.findViewById(R.id.dialog_message);
        dialog_message.setText(messsage);
        TextView onclick = (TextView) promptBoxDialog.findViewById(R.id.onclick);
        LinearLayout double_onclick = (LinearLayout) promptBoxDialog.findViewById(R.id.double_onclick);
        TextView ok = (TextView) promptBoxDialog.findViewById(R.id.ok);
        TextView cancle = (TextView) promptBoxDialog.findViewById(R.id.cancle);
        // 1 shows only the single button; 2 shows only the pair and labels OK with okStr; any
        // other value keeps the layout's visibility.
        if (oneOrTowButton == 1) {
            onclick.setVisibility(View.VISIBLE);
            double_onclick.setVisibility(View.GONE);
        } else if (oneOrTowButton == 2) {
            onclick.setVisibility(View.GONE);
            double_onclick.setVisibility(View.VISIBLE);
            ok.setText(okStr);
        }
        // The single button is labelled okStr whatever button mode was chosen.
        onclick.setText(okStr);
        final Dialog dialog = new Dialog(context, R.style.public_dialog);
        onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The listener field is read at click time, so a listener set after show still receives
        // the click.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonClickListener.onSure();
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonClickListener.onCancle();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(promptBoxDialog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the stored reference only if it still points to the dismissed dialog, so
                // dismissing an older dialog does not drop a newer one.
                if (PromptBoxDialog.this.dialog == dialog) {
                    PromptBoxDialog.this.dialog = null;
                }
            }
        });
        return dialog;
    }

    private boolean isShow() {
        return (dialog != null && dialog.isShowing());
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setMonClickListener(MonClickListener MonClickListener) {
        this.MonClickListener = MonClickListener;
    }

    public interface MonClickListener {
        void onSure();

        void onCancle();
    }

}
