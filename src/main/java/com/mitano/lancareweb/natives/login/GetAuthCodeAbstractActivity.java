/*
 * Base activity that requests SMS codes for login, registration or password reset, chosen by
 * getAuthCodeType, which subclasses set before requesting. Subclasses fill phoneNum and call
 * getAuthCode, and they call getImgAuthCode when the server asks for an image captcha. The captcha
 * dialog resends the same request with the typed captcha and the SESSIONID saved from the captcha
 * response. A successful send starts a 60-second timer that reports each tick and its end through
 * overridable hooks, and onDestroy cancels the timer.
 */
package com.mitano.lancareweb.natives.login;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.dialog.InputAuthCodeDialog;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.DES;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 通用获取验证码界面
 */

public class GetAuthCodeAbstractActivity extends GetIMEIBaseActivity {

    protected final int GET_AUTH_CODE_LOGIN = 0;
    protected final int GET_AUTH_CODE_REGISTER = 1;
    protected final int GET_AUTH_CODE_RESET_PWD = 2;
    //获取验证码  0表示登录  1表示注册  2表示找回密码
    protected int getAuthCodeType = GET_AUTH_CODE_LOGIN;
    /**
     * Sent with every code request, and passed with phoneNum to DES.getSentSecurityCodeS to build
     * the signature.
     */
    protected final String CODE = "123456";
    protected TempCountDown countDown;
    protected int mobileLocationId = 1;
    /**
     * SESSIONID is empty until an image captcha is fetched. Only the reset and register requests
     * send it, and cancelling the captcha dialog empties it again.
     */
    protected String phoneNum, SESSIONID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countDown = new TempCountDown();
    }

    //外部代理调用接口
    protected <T> void getAuthCode(Callback<T> callback) {
        // The first attempt sends an empty captcha. A type value outside the three constants
        // matches no branch, so no request is made and the callback never runs.
        if (getAuthCodeType == GET_AUTH_CODE_LOGIN) {
            getLoginAuthCode("", callback);
        } else if (getAuthCodeType == GET_AUTH_CODE_RESET_PWD) {
            getResetPwdAuthCode("", callback);
        } else if (getAuthCodeType == GET_AUTH_CODE_REGISTER) {
            getRegisterAuthCode("", callback);
        }
    }

    //内部回调调用接口
    private <T> void getAuthCode(String authCode, Callback<T> callback) {
        // Same routing as above, but carrying the captcha typed into the dialog.
        if (getAuthCodeType == GET_AUTH_CODE_LOGIN) {
            getLoginAuthCode(authCode, callback);
        } else if (getAuthCodeType == GET_AUTH_CODE_RESET_PWD) {
            getResetPwdAuthCode(authCode, callback);
        } else if (getAuthCodeType == GET_AUTH_CODE_REGISTER) {
            getRegisterAuthCode(authCode, callback);
        }
    }

    //登录发送验证码
    private <T> void getLoginAuthCode(String authCode, Callback<T> callback) {
        DialogUtil.showLoadDataDialog(this);
        // The signature is built from phoneNum, so phoneNum must be set before any of these
        // requests.
        String mySign = DES.getSentSecurityCodeS(phoneNum, CODE);
        // The callback is cast to the service's map response type, so callers must pass a callback
        // that expects a map result.
        LoginJsonService.Factory.create().getLoginAuthCode(phoneNum, CODE, mySign, authCode)
                .enqueue((Callback<HttpResult<Map<String, String>>>) callback);
    }

    //找回密码发送验证码
    private <T> void getResetPwdAuthCode(String authCode, Callback<T> callback) {
        DialogUtil.showLoadDataDialog(this);
        String mySign = DES.getSentSecurityCodeS(phoneNum, CODE);
        // The reset request also sends SESSIONID and the fixed value "2".
        LoginJsonService.Factory.create().getResetPwdAuthCode(phoneNum, CODE, mySign, authCode, SESSIONID, "2")
                .enqueue((Callback<HttpResult<Map<String, String>>>) callback);
    }

    //注册发送验证码
    private <T> void getRegisterAuthCode(String authCode, Callback<T> callback) {
        DialogUtil.showLoadDataDialog(this);
        String mySign = DES.getSentSecurityCodeS(phoneNum, CODE);
        LoginJsonService.Factory.create().getRegisterAuthCode(phoneNum, CODE, mySign, authCode, SESSIONID)
                .enqueue((Callback<HttpResult<Map<String, String>>>) callback);
    }


    //获取图片验证码
    protected void getImgAuthCode() {
        DialogUtil.showLoadDataDialog(this);
        LoginJsonService.Factory.create().getImageAuthCode().enqueue(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> bean) {
                if (bean != null) {
                    // Stored so that requests made from the dialog carry the session that issued
                    // this captcha image.
                    SESSIONID = bean.get("SESSIONID");
                    //弹窗展示 图形验证码 输入  发送或者取消 发送数据匹配成功 关闭弹窗
                    createAuthCodeDialog(bean.get("path"));
                }
            }
        });
    }

    protected void createAuthCodeDialog(String path) {
        // The image address is the UrlManager host joined with the relative path returned
        // alongside the captcha.
        InputAuthCodeDialog.create(this, UrlManager.host("https://m.app.example/") + path, new InputAuthCodeDialog.AuthCodeListener() {

            @Override
            public void matchedAuthCode(String authCode, final InputAuthCodeDialog dialog) {
                getAuthCode(authCode, new ResultCallBack() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);
                        // The dialog stays open with an empty input so the user can retry.
                        dialog.clearText();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Utils.showTextToast(GetAuthCodeAbstractActivity.this, getString(R.string.auth_code_sent));
                        dialog.dismiss();
                        //开始倒计时
                        if (countDown != null) {
                            countDown.start();
                        }
                        // Hook that runs after a captcha-backed send succeeds; it is empty here.
                        matchImgAuthCode();
                    }

                    @Override
                    public void onResFailure(Object o, String info) {
                        dialog.clearText();
                    }
                });
            }

            @Override
            public void refreshAuthCode(InputAuthCodeDialog dialog) {
                // Fetches a new captcha, which replaces SESSIONID and opens another dialog through
                // createAuthCodeDialog.
                getImgAuthCode();
            }

            @Override
            public void cancelClick() {
                SESSIONID = "";
            }
        });
    }

    protected void matchImgAuthCode() {

    }

    //获取验证码成功调用
    public void startCountDownAndToast() {
        Utils.showTextToast(this, getString(R.string.auth_code_sent));
        // Recreated when null, for example after onDestroy has cleared it.
        if (countDown == null) {
            countDown = new TempCountDown();
        }
        countDown.start();
    }

    @Override
    protected void onDestroy() {
        if (countDown != null) {
            // Cancelling stops pending ticks, so the hooks are not called on a destroyed activity.
            countDown.cancel();
            countDown = null;
        }
        super.onDestroy();
    }

    protected class TempCountDown extends CountDownTimer {
        public TempCountDown() {
            // Runs 60,000 ms in total with a tick every 1,000 ms.
            super(60 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, for example 59,400 ms becomes "59".
            String surplusTime = "" + millisUntilFinished / 1000;
            //通知子类更新按钮显示
            onCountDownTick(surplusTime);
        }

        @Override
        public void onFinish() {
            onCountDownFinish();
        }
    }

    /**
     * Empty default; subclasses override this and onCountDownFinish to update their resend button.
     */
    protected void onCountDownTick(String surplusTime) {

    }

    protected void onCountDownFinish() {

    }
}
