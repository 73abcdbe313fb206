/*
 * A bottom-sheet style call prompt built on DialogBase. initView finds the views, styles the two
 * text lines through TextUtil with string and color resources, and wires the buttons. Tapping the
 * background or either button dismisses the dialog, and the buttons also report the choice to the
 * CallListener.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.TextUtil;

public class CallDialog extends DialogBase {
    private CallListener listener;
    private TextView call_text1;
    private TextView call_cancel;
    private TextView call_text2;
    private RelativeLayout call_confirm;
    private RelativeLayout body;

    public CallDialog(Activity activity, CallListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    int getLayoutRes() {
        return R.layout.dialog_call;
    }

    @Override
    int getAnimStyle() {
        // Uses the AnimBottom style for the window animation.
        return R.style.AnimBottom;
    }

    @Override
    void initView() {
        body = (RelativeLayout) findViewById(R.id.dbody);
        // A tap anywhere on the root layout closes the dialog without calling the listener.
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        call_text1 = (TextView) findViewById(R.id.call_text1);
        call_text2 = (TextView) findViewById(R.id.call_text2);
        call_confirm = (RelativeLayout) findViewById(R.id.call_confirm);
        call_cancel = (TextView) findViewById(R.id.call_cancel);

        TextUtil.setTextViewStyle(call_text1, mActivity.getString(R.string.call_content),
                mActivity.getString(R.string.phone), R.color.blue_green);

        TextUtil.setTextViewStyle(call_text2, mActivity.getString(R.string.call_lab),
                mActivity.getString(R.string.prompt), R.color.red);

        call_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before confirm() runs, so the listener acts after dismissal.
                // The listener must not be null.
                dismiss();
                listener.confirm();
            }
        });
        call_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.cancel();
            }
        });
    }

    /**
     * Receives the user's choice from the confirm or cancel button. Dismissal by tapping the
     * background reports nothing.
     */
    public interface CallListener {
        void confirm();

        void cancel();
    }
}
