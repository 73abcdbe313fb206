/*
 * Entry screen for logging in or registering: the user enters a phone number to receive an SMS
 * code, or switches to password, WeChat or Alipay login. The code request goes through the
 * inherited getAuthCode. A reply code of "3" requires an image code first; otherwise, or after
 * matchImgAuthCode, AuthCodeActivity opens with the number and area code. Third-party logins end
 * in authSuccessListener, which asks the server whether the account is bound and then either opens
 * BindMobileActivity or saves the login and routes onward. The screen also closes itself when a
 * specific string event arrives on EventBus.
 */
package com.mitano.lancareweb.natives.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.MobileLocationBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.LoginUtil;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录注册入口：输入手机号获取验证码（进入 AuthCodeActivity）、账号密码登录、微信/支付宝登录
 */
public class LoginAndRegisterActivity extends GetAuthCodeAbstractActivity implements View.OnClickListener {

    /**
     * Request code for the area-code picker, matched in onActivityResult.
     */
    private final int SELECT_MOBILE_LOCATION = 20001;

    private TextView ac_login_mobile_location;//区号
    private EditPhoneNumView ac_login_phone_num;
    private TextView ac_login_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_register);
        // Tells the inherited code-request logic which kind of code this screen asks for.
        getAuthCodeType = GET_AUTH_CODE_LOGIN;
        init();
        // Registered here and unregistered in onDestroy, so EventBus does not keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String name) {
        // Posting this exact string closes the screen; any other string event is ignored.
        if (name.equals("com.mitano.lancareweb.natives.login.finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init() {
        ac_login_mobile_location = (TextView) findViewById(R.id.ac_login_mobile_location);
        ac_login_phone_num = (EditPhoneNumView) findViewById(R.id.ac_login_phone_num);
        ac_login_next = (TextView) findViewById(R.id.ac_login_next);

        ac_login_mobile_location.setOnClickListener(this);
        ac_login_next.setOnClickListener(this);
        findViewById(R.id.ac_login_account_login).setOnClickListener(this);
        findViewById(R.id.ac_login_wechat).setOnClickListener(this);
        findViewById(R.id.ac_login_alipay).setOnClickListener(this);
        findViewById(R.id.ac_login_protocol).setOnClickListener(this);

        //监听输入框 控制下一步按钮状态
        ac_login_next.setClickable(false);
        // The next button's clickable and selected states both follow whether the field has text,
        // e.g. typing one digit enables it and clearing the field disables it again.
        ac_login_phone_num.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                ac_login_next.setClickable(!TextUtils.isEmpty(editable));
                ac_login_next.setSelected(!TextUtils.isEmpty(editable));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_login_mobile_location://选择区号
                startActivityForResult(new Intent(this, MobileLocationActivity.class), SELECT_MOBILE_LOCATION);
                break;
            case R.id.ac_login_next://获取验证码
                requestGetAuthCode();
                break;
            case R.id.ac_login_account_login://账号密码登录
                startActivity(new Intent(this, AccountLoginActivity.class));
                break;
            case R.id.ac_login_wechat:
                // WeChat login is passed null as its extra auth data, while Alipay first fetches
                // its auth string in loginByAli.
                LoginUtil.create(LoginUtil.TYPE_WEI).login(this, null, authSuccessListener);
                break;
            case R.id.ac_login_alipay:
                loginByAli();
                break;
            case R.id.ac_login_protocol:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
        }
    }

    //判断手机号码是否为空 并获取验证码
    private void requestGetAuthCode() {
        // Stored in the inherited phoneNum so the code request and startAuthCodeActivity use the
        // same number.
        phoneNum = ac_login_phone_num.getString();
        // Stops when checkIsNull reports the number empty; the string resource is passed to it as
        // the message.
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.please_input_right_phone_num))) {
            return;
        }
        getAuthCode(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                //code为3 需要输入图片验证码
                if (map != null && "3".equals(map.get("code"))) {
                    getImgAuthCode();
                } else {
                    startAuthCodeActivity();
                }
            }
        });
    }

    //图片验证码通过，验证码已发送
    @Override
    protected void matchImgAuthCode() {
        startAuthCodeActivity();
    }

    //进入输入短信验证码界面（由其开始倒计时）
    private void startAuthCodeActivity() {
        // The inherited timer is cancelled here because the next screen runs its own countdown.
        if (countDown != null) {
            countDown.cancel();
        }
        // location_num is the area code text currently shown, and location_num_id is the id last
        // set from the picker result.
        startActivity(new Intent(this, AuthCodeActivity.class)
                .putExtra("phone_num", phoneNum)
                .putExtra("location_num", ac_login_mobile_location.getText().toString())
                .putExtra("location_num_id", mobileLocationId));
    }

    //支付宝登录：先取授权参数
    private void loginByAli() {
        LoginJsonService.Factory.create().getAliLogin("2").enqueue(new ResultCallBack<String>() {
            @Override
            public void onSuccess(String authInfo) {
                // The auth string returned by the server is handed to the Alipay login unchanged.
                LoginUtil.create(LoginUtil.TYPE_ALI).login(LoginAndRegisterActivity.this, authInfo, authSuccessListener);
            }
        });
    }

    //三方授权成功：已绑定的账号直接登录，未绑定的去绑定手机号
    private final LoginUtil.AuthSuccessListener authSuccessListener = new LoginUtil.AuthSuccessListener() {
        @Override
        public void authSuccess(final String openId, final int type, final String unionId) {
            final Activity activity = LoginAndRegisterActivity.this;
            // The provider name is chosen from type: TYPE_ALI sends "alipay", and any other type
            // sends "weixin".
            LoginJsonService.Factory.create().login3PartWay(openId, type == LoginUtil.TYPE_ALI ? "alipay" : "weixin",
                    LCWebApplication.getSystemUserInfo(activity), Tool.getDevelopmentEnvironment(), unionId)
                    .enqueue(new ResultCallBack<LoginUserBean>() {
                        @Override
                        public void onSuccess(LoginUserBean bean) {
                            // A null bean or null info means no account is bound to this openId.
                            // BindMobileActivity gets the openId, unionId and type so it can
                            // complete the binding.
                            if (bean == null || bean.getInfo() == null) {
                                startActivity(new Intent(activity, BindMobileActivity.class)
                                        .putExtra("openId", openId)
                                        .putExtra("unionId", unionId)
                                        .putExtra("type", type));
                                return;
                            }
                            ResultEntity result = LoginManager.parseLoginInfo(true, bean, "");
                            // The login is saved before routing, with an empty mobile number when
                            // the result has no user.
                            LoginManager.saveLoginInfo(activity, result, result.getUser() == null ? "" : result.getUser().getUserMobile(), "");
                            // Routing by code: an empty code opens the main frame, "1" or "2"
                            // opens ImproveInfoActivity with that value, and any other code saves
                            // the login but opens nothing.
                            if (TextUtils.isEmpty(bean.getCode())) {
                                LoginManager.startFrameActivity(activity);
                            } else if (bean.getCode().equals("1")) {
                                ImproveInfoActivity.start(activity, 1);
                            } else if (bean.getCode().equals("2")) {
                                ImproveInfoActivity.start(activity, 2);
                            }
                        }
                    });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result is handled; the Intent is read without a null check
        // because MobileLocationActivity.select always puts the item under "resultDate".
        if (resultCode == RESULT_OK && requestCode == SELECT_MOBILE_LOCATION) {
            MobileLocationBean.Item item = (MobileLocationBean.Item) data.getSerializableExtra("resultDate");
            // Kept in the inherited mobileLocationId and later sent to AuthCodeActivity as
            // location_num_id.
            mobileLocationId = item.getId();
            ac_login_mobile_location.setText(item.getNum());
        }
    }
}
