/*
 * Shows a score prompt with a message and two buttons that report to optional yes and no
 * listeners. Callers set the message and listeners on a new dialog; onCreate sets the layout,
 * finds the views, applies the message and then wires the buttons. The buttons do not dismiss the
 * dialog themselves, so a listener must do that.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class ScoreDialog extends Dialog {
    private Button btn_score;
    private Button btn_closed;
    private TextView txtv_score;
    private String messageStr;

    /**
     * A null noStr keeps the previous text, but the listener is replaced even when null.
     */
    public void setNoOnclickListener(String noStr,onNoOnclickListener noOnclickListener) {
        if(noStr!=null){
            this.noStr = noStr;
        }
        this.noOnclickListener = noOnclickListener;
    }

    private String noStr;
    public void setYesOnclickListener(String yesStr,onYesOnclickListener yesOnclickListener) {
        if(yesStr!=null){
            this.yesStr = yesStr;
        }
        this.yesOnclickListener = yesOnclickListener;
    }

    private String yesStr;
    public ScoreDialog(Context context) {
        super(context, R.style.MyDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score_layout);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        // Order matters: views must be found before initData and initEvent use them.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        btn_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read on each click, so they may be set or changed after the dialog
                // is shown.
                if(yesOnclickListener!=null){
                    yesOnclickListener.onYesClick();
                }
            }
        });
        btn_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noOnclickListener!=null){
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        // messageStr is read only here, so setMessage after the dialog is created does not change
        // the shown text; a null message leaves the layout's own text.
        if(messageStr!=null){
            txtv_score.setText(messageStr);
        }
    }

    private void initView() {
        btn_score = (Button) findViewById(R.id.btn_score);
        btn_closed = (Button) findViewById(R.id.btn_closed);
        txtv_score = (TextView) findViewById(R.id.txtv_score);
    }
    public void setMessage(String messageStr){
        this.messageStr = messageStr;
    }
    public interface onYesOnclickListener{
        public void onYesClick();
    }

    private onYesOnclickListener yesOnclickListener;
    public interface onNoOnclickListener{
        public void onNoClick();
    }

    private onNoOnclickListener noOnclickListener;



}
