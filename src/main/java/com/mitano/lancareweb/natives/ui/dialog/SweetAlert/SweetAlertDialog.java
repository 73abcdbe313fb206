/*
 * Alert dialog whose icon and button row are chosen by a type code given at construction. Title,
 * content, confirm text and cancel visibility are set through chainable setters. The setters store
 * each value in a field and apply it to a view only after onCreate has found the views. onCreate
 * then replays every stored value, so the setters work before or after show(). Both buttons only
 * dismiss the dialog.
 */
package com.mitano.lancareweb.natives.ui.dialog.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;

/**
 * 提示对话框：按类型显示成功/失败图标、标题、内容和按钮。
 * 类型 6 为无按钮的成功提示，由调用方定时关闭。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int SUCCESS_NO_BUTTON_TYPE = 6;

    /**
     * Fixed at construction and read only in onCreate.
     */
    private final int alertType;
    private String titleText;
    private String contentText;
    private String confirmText;
    private boolean showCancel;

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;
    private View buttonLayout;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        // The back key dismisses the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is added to the window, which is why it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);
        // Makes the window itself see-through so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        iconView = (ImageView) findViewById(R.id.sweet_alert_icon);
        titleView = (TextView) findViewById(R.id.sweet_alert_title);
        contentView = (TextView) findViewById(R.id.sweet_alert_content);
        confirmButton = (Button) findViewById(R.id.sweet_alert_confirm);
        cancelButton = (Button) findViewById(R.id.sweet_alert_cancel);
        buttonLayout = findViewById(R.id.sweet_alert_buttons);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // NORMAL_TYPE and any unlisted code fall to default and hide the icon; both success types
        // share one image.
        switch (alertType) {
            case ERROR_TYPE:
                iconView.setImageResource(R.drawable.sweet_alert_error);
                break;
            case SUCCESS_TYPE:
            case SUCCESS_NO_BUTTON_TYPE:
                iconView.setImageResource(R.drawable.sweet_alert_success);
                break;
            default:
                iconView.setVisibility(View.GONE);
                break;
        }
        // Only type 6 hides the button row. For example, SUCCESS_TYPE shows the success icon with
        // buttons, and type 6 shows the same icon without them.
        buttonLayout.setVisibility(alertType == SUCCESS_NO_BUTTON_TYPE ? View.GONE : View.VISIBLE);
        setTitleText(titleText);
        setContentText(contentText);
        setConfirmText(confirmText);
        showCancelButton(showCancel);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        // The view is null before onCreate; the stored value is applied when onCreate calls this
        // method again.
        if (titleView != null) {
            titleView.setText(text);
            // Null or "" hides the title view instead of leaving an empty gap.
            titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        if (contentView != null) {
            contentView.setText(text);
            contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        // A null text leaves whatever label the layout gives the button.
        if (confirmButton != null && text != null) {
            confirmButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        if (cancelButton != null) {
            cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // 确定与取消都关闭对话框
        dismiss();
    }
}
