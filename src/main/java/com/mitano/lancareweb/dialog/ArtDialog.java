/*
 * A thin wrapper around an AlertDialog that replaces the platform layout with its own layout and
 * fills it in with chained setters. A constructor creates and shows the dialog and looks up the
 * title, message, content container and buttons. The setters then fill or hide those views. Two
 * button styles exist: a single confirm button, or the left and right pair inside multiBtnLayout.
 * Each button dismisses the dialog unless its listener returns true.
 */
package com.mitano.lancareweb.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class ArtDialog {

    private AlertDialog alertDialog;
    private Window window;
    private TextView title;
    private TextView message;
    private LinearLayout multiBtnLayout;
    private Button positiveBtn;
    private Button negativeBtn;
    /**
     * The single-button style. It is independent of the positiveBtn/negativeBtn pair in
     * multiBtnLayout.
     */
    private Button comfirmBtn;
    private LinearLayout dialog_container;
    private Context mContext;


    /**
     * Creates a dialog that cannot be closed by the back key or by touching outside, so only the
     * buttons or dismiss() close it.
     */
    public ArtDialog(Context context) {
        this.mContext = context;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // The dialog is shown before the custom layout is set because AlertDialog installs its own
        // content when it is first shown, which would replace a layout set earlier.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        initDefaultWedget();
    }

    /**
     * touchCancel controls both outside-touch cancelling and back-key cancelling together.
     */
    public ArtDialog(Context context, boolean touchCancel) {
        this.mContext = context;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(touchCancel);
        alertDialog.setCancelable(touchCancel);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        initDefaultWedget();
    }

    /**
     * Must run after show() so the window already exists. Every later setter depends on the view
     * references found here.
     */
    private void initDefaultWedget() {
        window = alertDialog.getWindow();
        window.setContentView(R.layout.art_alertdialog_default);

        title = (TextView) window.findViewById(R.id.custom_alert_dialog_title);
        message = (TextView) window.findViewById(R.id.custom_alert_dialog_message);
        dialog_container = (LinearLayout) window.findViewById(R.id.custom_alert_dialog_content_container);
        multiBtnLayout = (LinearLayout) window.findViewById(R.id.custom_alert_dialog_multi_btn_layout);
        positiveBtn = (Button) window.findViewById(R.id.custom_alert_dialog_positive_btn);
        negativeBtn = (Button) window.findViewById(R.id.custom_alert_dialog_negative_btn);
        comfirmBtn = (Button) window.findViewById(R.id.custom_alert_dialog_comfirm_btn);
    }

    /**
     * A null or empty title hides the title view, so no blank space is reserved for it.
     */
    public ArtDialog setTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            title.setVisibility(View.VISIBLE);
            title.setText(text);
        } else {
            title.setVisibility(View.GONE);
        }
        return this;
    }

    public ArtDialog setMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            message.setVisibility(View.VISIBLE);
            message.setText(text);
        } else {
            message.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Each call appends another child, so calling it twice stacks both views. The window is also
     * widened to full width and wrap-content height, so the added view is not squeezed into the
     * default dialog width.
     */
    public void addContentView(View v) {
        dialog_container.setVisibility(View.VISIBLE);
        dialog_container.addView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Shows the single confirm button. A null label keeps the text from the layout.
     */
    public ArtDialog setButton(String strPositive, final CustomAlertDialogClickListener alertDialogInterface) {
        comfirmBtn.setVisibility(View.VISIBLE);

        if (strPositive != null) {
            comfirmBtn.setText(strPositive);
        }

        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener, or a listener returning false, dismisses the dialog. Returning
                // true keeps it open, for example while input is validated.
                if (alertDialogInterface == null || !alertDialogInterface.onclick(v)) {
                    dismiss();
                }
            }
        });

        return this;
    }

    /**
     * Uses the common_cancel string as the label of the left button.
     */
    public ArtDialog setButtonLeft(CustomAlertDialogClickListener alertDialogInterface) {
        return this.setButtonLeft(mContext.getString(R.string.common_cancel), alertDialogInterface);
    }

    /**
     * Showing either side makes the whole two-button row visible. This overload sets only the left
     * (negative) button's label and click handling.
     */
    public ArtDialog setButtonLeft(String strPositive, final CustomAlertDialogClickListener alertDialogInterface) {
        multiBtnLayout.setVisibility(View.VISIBLE);

        if (strPositive != null) {
            negativeBtn.setText(strPositive);
        }

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialogInterface == null || !alertDialogInterface.onclick(v)) {
                    dismiss();
                }
            }
        });

        return this;
    }

    /**
     * Uses the common_confirm string as the label of the right button.
     */
    public ArtDialog setButtonRight(CustomAlertDialogClickListener alertDialogInterface) {
        return this.setButtonRight(mContext.getString(R.string.common_confirm), alertDialogInterface);
    }

    /**
     * Same dismiss rule as the other buttons: the dialog closes unless the listener returns true.
     */
    public ArtDialog setButtonRight(String strPositive, final CustomAlertDialogClickListener alertDialogInterface) {
        multiBtnLayout.setVisibility(View.VISIBLE);

        if (strPositive != null) {
            positiveBtn.setText(strPositive);
        }

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialogInterface == null || !alertDialogInterface.onclick(v)) {
                    dismiss();
                }
            }
        });

        return this;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        alertDialog.setOnKeyListener(onKeyListener);
    }

    /**
     * The isShowing check makes repeated calls do nothing.
     */
    public void dismiss() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * 监听类
     *
     */
    public interface CustomAlertDialogClickListener {
        /**
         * Return true to keep the dialog open after the click, or false to let it dismiss.
         */
        public boolean onclick(View v);
    }
}
