/*
 * Dialog whose setters cache the text and button labels in fields, and initData pushes them into
 * the views. Setters may run before or after show: initData returns early until onCreate has found
 * the views, and onCreate calls it again, so earlier values are applied then. An empty title,
 * message or content hides that line, and the cancel button shows only when a cancel listener is
 * set.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mitano.lancareweb.R;

/**
 * 自定义提示对话框：标题、信息、内容与“确定/取消”两个按钮。
 * 按钮点击只回调监听，由调用方关闭对话框。
 */
public class SelfDialog extends Dialog {
    private TextView titleTv;
    private TextView messageTv;
    private TextView contentTv;
    private TextView yesTv;
    private TextView noTv;

    private String titleStr;
    private String messageStr;
    private String contentStr;
    private String yesStr;
    private String noStr;
    /**
     * Color resource id for the message text. 0 keeps the layout's color.
     */
    private int messageColorRes;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public SelfDialog(Context context) {
        super(context);
    }

    /**
     * A null label keeps the current label. The listener is replaced even when it is null.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        if (str != null) {
            yesStr = str;
        }
        yesOnclickListener = listener;
        initData();
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        if (str != null) {
            noStr = str;
        }
        noOnclickListener = listener;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_dialog_layout);
        // Makes the window background transparent so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleTv = (TextView) findViewById(R.id.self_dialog_title);
        messageTv = (TextView) findViewById(R.id.self_dialog_message);
        contentTv = (TextView) findViewById(R.id.self_dialog_content);
        yesTv = (TextView) findViewById(R.id.self_dialog_yes);
        noTv = (TextView) findViewById(R.id.self_dialog_no);
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        initData();
    }

    private void initData() {
        // The views exist only after onCreate, so earlier calls just keep the values for later.
        if (titleTv == null) {
            return;
        }
        show(titleTv, titleStr);
        show(messageTv, messageStr);
        show(contentTv, contentStr);
        if (messageColorRes != 0) {
            // Only a non-zero id is applied. Once a color is set, setting 0 later does not bring
            // the layout color back.
            messageTv.setTextColor(getContext().getResources().getColor(messageColorRes));
        }
        // Null labels leave the button text unchanged, so the layout's default text shows.
        if (yesStr != null) {
            yesTv.setText(yesStr);
        }
        if (noStr != null) {
            noTv.setText(noStr);
        }
        // 未设置取消监听时只显示确定按钮
        noTv.setVisibility(noOnclickListener == null ? View.GONE : View.VISIBLE);
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // Both null and "" hide the view. For example, setTitle("") removes the title line.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        titleStr = title;
        initData();
    }

    public void setMessage(String message) {
        messageStr = message;
        initData();
    }

    public void setContent(String content) {
        contentStr = content;
        initData();
    }

    /**
     * @param colorRes 信息文字颜色资源
     */
    public void setTextColor(int colorRes) {
        messageColorRes = colorRes;
        initData();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
