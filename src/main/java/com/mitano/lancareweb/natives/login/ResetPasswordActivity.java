/*
 * Screen for resetting a password with a phone number, an SMS code and a new password, built on
 * the code-request logic of GetAuthCodeAbstractActivity. onCreate sets the inherited request type
 * before init binds the views and wires the listeners. A click then asks for a code, toggles
 * password visibility or submits. Asking for a code goes through the inherited getAuthCode, whose
 * reply either leads to an image code or starts the inherited countdown; the tick and finish
 * callbacks here drive the send button. Submitting checks three fields, shows a loading dialog and
 * closes the screen once the server call succeeds.
 */
package com.mitano.lancareweb.natives.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.Map;

/**
 * 重置密码
 */

public class ResetPasswordActivity extends GetAuthCodeAbstractActivity{

    @BindView(R.id.title_layout)
    TitleLayout title_layout;
    @BindView(R.id.ac_reset_pwd_account)
    EditPhoneNumView ac_reset_pwd_account;
    @BindView(R.id.ac_reset_pwd_auth)
    EditText ac_reset_pwd_auth;
    @BindView(R.id.ac_reset_new_pwd)
    EditText ac_reset_new_pwd;
    @BindView(R.id.ac_reset_send_auth)
    TextView ac_reset_send_auth;
    @BindView(R.id.ac_switch_pwd_visible)
    View ac_switch_pwd_visible;
    @BindView(R.id.ac_reset_pwd)
    View ac_reset_pwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);

        getAuthCodeType = 2;//此界面专属，重置密码
        init();
    }

    private void init(){
        ButterKnife.bind(this);
        title_layout.setOnTitleClickListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick() {
                FloatingActivity.start(ResetPasswordActivity.this,getString(R.string.reset_password_query));
            }
        });

        // This must run after ButterKnife.bind, because setting a click listener marks a view
        // clickable. Here it keeps the submit button inert until the account field has text.
        ac_reset_pwd.setClickable(false);

        ac_reset_pwd_account.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the account field drives this: any non-empty text enables submit, even
                // before the code and password are filled, and requestResetPwd checks those
                // instead.
                ac_reset_pwd.setSelected(!TextUtils.isEmpty(s));
                ac_reset_pwd.setClickable(!TextUtils.isEmpty(s));
            }
        });

        EditTextUtil.filterInputSpace(ac_reset_new_pwd);
    }

    @OnClick({R.id.ac_reset_send_auth, R.id.ac_switch_pwd_visible, R.id.ac_reset_pwd})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ac_reset_send_auth://请求短信验证码
                requestSetPwdImgAuthCode();
                break;
            case R.id.ac_switch_pwd_visible:
                EditTextUtil.switchPwdVisible(ac_reset_new_pwd, ac_switch_pwd_visible);
                break;
            case R.id.ac_reset_pwd:
                requestResetPwd();
                break;
        }
    }

    /**
     * 请求一次短信，如果存在就吐司提示，如果不存在就直接请求图像验证码
     */
    private void requestSetPwdImgAuthCode(){
        // The number is stored in the inherited phoneNum field rather than a local, so it is in
        // place before getAuthCode runs. When CheckUtil.checkIsNull returns true the method ends,
        // and the given text is the message passed for that case.
        phoneNum = ac_reset_pwd_account.getString();
        if(CheckUtil.checkIsNull(phoneNum,getString(R.string.please_input_right_phone_num))){
            return;
        }

        getAuthCode(new ResultCallBack<Map<String,String>>(){
            @Override
            public void onSuccess(Map<String,String> response) {
                // A reply code of "3" leads to the image code instead of the countdown. Any other
                // reply, including a null map, starts the countdown and the toast.
                if(response != null && response.get("code").equals("3")){
                    //显示图形验证码
                    getImgAuthCode();
                }else{
                    startCountDownAndToast();
                }
            }
        });

    }

    /**
     * 提交重置密码请求
     */
    private void requestResetPwd(){
        // The checks run in order (phone, code, new password) and each returns early, so a later
        // field is checked only when the earlier ones pass.
        phoneNum = ac_reset_pwd_account.getString();
        if(CheckUtil.checkIsNull(phoneNum,getString(R.string.please_input_right_phone_num))){
            return;
        }

        String authCode = EditTextUtil.getText(ac_reset_pwd_auth);
        if(CheckUtil.checkIsNull(authCode,getString(R.string.auth_code_not_null))){
            return;
        }

        String newPwd = EditTextUtil.getText(ac_reset_new_pwd);
        if(CheckUtil.checkIsNull(newPwd,getString(R.string.password_not_null))){
            return;
        }

        // The dialog opens only after all three checks pass. The new password is then sent
        // Base64-encoded with flag 0, Android's DEFAULT, which adds a line break to the encoded
        // text. It goes together with the phone number and the typed code.
        DialogUtil.showLoadDataDialog(ResetPasswordActivity.this);

        //验证通过，提交请求
        LoginJsonService.Factory.create().resetPassword(phoneNum, Base64.encodeToString(newPwd.getBytes(),0),authCode,"2")
        .enqueue(new ResultCallBack(){
            @Override
            public void onSuccess(Object response) {
                // On success the toast is shown and the screen finishes, returning to the screen
                // that opened it.
                Utils.showTextToast(ResetPasswordActivity.this,getString(R.string.reset_password_success));
                finish();
            }
        });

    }


    /*--- 以下是回调方法 ---*/
    @Override
    protected void onCountDownTick(String milis) {
        // The value of milis goes in front of the retry text, so a tick with "59" shows 59
        // followed by that text. The button stays unclickable and in the grey color for the whole
        // countdown.
        String text = milis + getString(R.string.get_auth_code_again);

        ac_reset_send_auth.setClickable(false);
        ac_reset_send_auth.setText(text);
        ac_reset_send_auth.setTextColor(getResources().getColor(R.color.color_757575));
    }

    @Override
    protected void onCountDownFinish() {
        // At the end of the countdown the send button takes taps again, with new text and its
        // other color.
        ac_reset_send_auth.setClickable(true);
        ac_reset_send_auth.setText(getString(R.string.again_get_auth_code));
        ac_reset_send_auth.setTextColor(getResources().getColor(R.color.color_5eace2));
    }


}
