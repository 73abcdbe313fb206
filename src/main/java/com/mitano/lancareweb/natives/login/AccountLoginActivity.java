/*
 * Screen for signing in with account and password. The login button becomes clickable once the
 * account field has text; pressing it sends the credentials, device id, image code and session id
 * through Retrofit. On success the login info is saved, and the returned code picks the next step:
 * the main frame, the profile-completion screen, or an image auth code request. Entering that code
 * in the dialog re-sends the same login with iCode set, so login and dialog call each other until
 * the server accepts or the user cancels.
 */
package com.mitano.lancareweb.natives.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.dialog.InputAuthCodeDialog;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountLoginActivity extends GetAuthCodeAbstractActivity {

    @BindView(R.id.ac_account_account)
    EditText ac_account_account;

    @BindView(R.id.ac_account_pwd)
    EditText ac_account_pwd;

    @BindView(R.id.ac_account_login)
    TextView ac_account_login;

    @BindView(R.id.ac_switch_pwd_visible)
    View ac_switch_pwd_visible;


    /**
     * Created by createAuthCodeDialog; null until the server first asks for an image code.
     */
    private InputAuthCodeDialog authImgDialog;
    /**
     * Image code typed by the user; it is sent with every login and reset to empty after success
     * or transport failure, but not after a rejected response.
     */
    private String iCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        // Inherited field, set to 0 here before any auth-code request.
        getAuthCodeType = 0;
        init();

        EditTextUtil.filterInputSpace(ac_account_pwd);
        // Registered so another screen can close this one by posting the finish string;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String event) {
        if (event.equals("com.mitano.lancareweb.natives.login.finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);

        // Unclickable until the watcher below sees account text.
        ac_account_login.setClickable(false);

        ac_account_account.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                ac_account_login.setSelected(!TextUtils.isEmpty(editable.toString()));
                ac_account_login.setClickable(!TextUtils.isEmpty(editable.toString()));
                // Clearing the account also wipes the password, so a password typed for one
                // account is not left behind.
                if (TextUtils.isEmpty(editable.toString())) {
                    ac_account_pwd.setText("");
                }
            }
        });


    }

    @OnClick({R.id.ac_account_login,
            R.id.ac_switch_pwd_visible,
            R.id.ac_account_forget_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_account_login:// 登录
                loginByAccount();
                break;
            case R.id.ac_switch_pwd_visible:
                EditTextUtil.switchPwdVisible(ac_account_pwd, ac_switch_pwd_visible);
                break;
            case R.id.ac_account_forget_pwd:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    // 账号登录
    private void loginByAccount() {
        // phoneNum is inherited; it is also passed to saveLoginInfo on success.
        phoneNum = EditTextUtil.getText(ac_account_account);
        final String pwd = EditTextUtil.getText(ac_account_pwd);

        // Stops when checkIsNull reports the account as empty.
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.account_not_null)))
            return;
        // Falls back to the MAC address when no IMEI is available, after asking for permission.
        String imei = getIMEI();
        if (TextUtils.isEmpty(imei)) {
            checkPermission();
            imei = getMac();
        }
        DialogUtil.showLoadDataDialog(this, R.string.login_ing);
        // Old cookies are cleared before a new login is sent.
        CookieManager.getInstance().removeAllCookie();
        Map<String, String> map = new HashMap<>();
        String userInfo = LCWebApplication.getSystemUserInfo(this);
        // Only the MD5 hash of the password is sent; the plain text is kept for saveLoginInfo.
        map.put("password", StringUtil.md5(pwd));
        map.put("username", phoneNum);
        map.put("ysApp", "ys_android");
        map.put("ys_app", "android");
        map.put("uuid", imei);
        map.put("icode", iCode);
        // SESSIONID is inherited; cancelling the auth dialog sets it back to empty.
        map.put("SESSIONID", SESSIONID);
        map.put("baidu_push_user_id", userInfo);
        map.put("host", Tool.getDevelopmentEnvironment());


        LoginJsonService.Factory.create().loginByAccount(map).enqueue
                (new Callback<HttpResult<LoginUserBean>>() {
                    @Override
                    public void onResponse(Call<HttpResult<LoginUserBean>> call, Response<HttpResult<LoginUserBean>> response) {
                        DialogUtil.getInstance().close();
                        HttpResult<LoginUserBean> result = response.body();
                        if (result == null) {
                            Utils.showTextToast(LCWebApplication._context, "网络请求失败");
                            return;
                        }
                        if (result.getRes() == 1) {
                            success(result.getData());
                        } else {
                            // When the message contains a fixed credential-error text, the static
                            // InputAuthCodeDialog.close is called; the message is toasted either
                            // way.
                            if (result.getMsg().contains("用户名或密码错误")) {
                                InputAuthCodeDialog.close();
                            }
                            Utils.showTextToast(LCWebApplication._context, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<LoginUserBean>> call, Throwable t) {
                        DialogUtil.getInstance().close();
                        iCode = "";
                        if (authImgDialog != null) {
                            authImgDialog.clearText();
                        }
                    }

                    private void success(LoginUserBean data) {
                        iCode = "";
                        if (authImgDialog != null) {
                            authImgDialog.dismiss();
                        }
                        // Login info is saved only when data carries info, but routing runs for
                        // any non-null data.
                        if (data != null) {
                            if (data.getInfo() != null) {
                                ResultEntity loginInfo = LoginManager.parseLoginInfo(true, data, "");
                                LoginManager.saveLoginInfo(AccountLoginActivity.this, loginInfo, phoneNum, pwd);
                            }
                            handlerLoginStartActivity(data.getCode());
                        }
                    }
                });
    }


    /**
     * Example: a null or "" code opens the frame activity, "2" opens ImproveInfoActivity with 2,
     * and "3" fetches an image auth code; any other value leaves the user on this screen.
     */
    private void handlerLoginStartActivity(String code) {
        if (TextUtils.isEmpty(code)) {
            LoginManager.startFrameActivity(this);
        } else if (code.equals("2")) {
            ImproveInfoActivity.start(this, 2);
        } else if (code.equals("3")) {
            getImgAuthCode();
        }
    }

    @Override
    protected void createAuthCodeDialog(String baseImg) {
        // The image URL is the host helper's result with baseImg appended.
        authImgDialog = InputAuthCodeDialog.create(this, UrlManager.host("https://m.service.example/") + baseImg, new InputAuthCodeDialog.AuthCodeListener() {

            @Override
            public void matchedAuthCode(String code, InputAuthCodeDialog dialog) {
                // Stores the code and repeats the whole login, which now sends it as icode.
                iCode = code;
                loginByAccount();
            }

            @Override
            public void refreshAuthCode(InputAuthCodeDialog dialog) {
                getImgAuthCode();
            }

            @Override
            public void cancelClick() {
                SESSIONID = "";
            }
        });
    }

    @Override
    protected void onStop() {
        // The password field is emptied whenever the screen is no longer visible.
        super.onStop();
        if (this.ac_account_pwd != null)
            this.ac_account_pwd.setText("");
    }
}
