/*
 * Links a third-party account, identified by the openId and unionId extras, to a phone number
 * verified by an SMS code. The base class sends the code request using the phone number this class
 * stores in phoneNum. When the server answers with code 3, an image captcha is fetched first;
 * otherwise a countdown starts, and this class redraws the resend button on each tick. The
 * next-step button posts the phone number, code, ids, area-code id and device data, saves any
 * returned login info, and then routes to the main frame or to ImproveInfoActivity. Registering on
 * EventBus in onCreate is paired with unregistering in onDestroy, so the finish action can close
 * this screen from elsewhere.
 */
package com.mitano.lancareweb.natives.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.MobileLocationBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定手机号码 界面
 */
public class BindMobileActivity extends GetAuthCodeAbstractActivity {

    /**
     * Request code for the area-code picker; onActivityResult ignores results that carry any other
     * code.
     */
    private final int SELECT_MOBILE_LOCATION = 20001;

    private String openId, unionId;
    /**
     * Defaults to 1 when the extra is absent, which selects the first account type string in the
     * bind request.
     */
    private int type;//1支付宝 其他微信
    @BindView(R.id.ac_mobile_location)
    TextView ac_mobile_location;//区号

    @BindView(R.id.ac_bind_account)
    EditPhoneNumView ac_bind_account;

    @BindView(R.id.ac_bind_auth)
    EditText ac_bind_auth;

    @BindView(R.id.ac_bind_send_auth)
    TextView ac_bind_send_auth;

    @BindView(R.id.ac_bind_next_step)
    View ac_bind_next_step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);

        // Picks the login branch of the base class's code requests, so tapping send calls the
        // login code endpoint rather than the register or reset one.
        getAuthCodeType = GET_AUTH_CODE_LOGIN;//登录
        init();
        // Registration happens even when init returns early, so the bus can still close this
        // screen; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String action) {
        // Any other string posted on the bus is ignored; only this exact action finishes the
        // activity.
        if (action.equals("com.mitano.lancareweb.natives.login.finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init() {
        TitleLayout.setBackEvent(this);
        // Must run before the watcher below is attached, because ac_bind_account and
        // ac_bind_next_step stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // If the intent is reported null, the ids stay null and no watcher is added.
        if (CheckUtil.checkIsNull(intent)) {
            return;
        }
        openId = intent.getStringExtra("openId");
        unionId = intent.getStringExtra("unionId");
        type = intent.getIntExtra("type", 1);
        // Starts disabled; only the phone field re-enables it, because the code field is checked
        // later in bindPhoneNum instead.
        ac_bind_next_step.setClickable(false);
        //监听输入框 控制下一步按钮状态
        ac_bind_account.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field after typing makes the button unclickable and unselected
                // again.
                ac_bind_next_step.setClickable(!TextUtils.isEmpty(editable));
                ac_bind_next_step.setSelected(!TextUtils.isEmpty(editable));
            }
        });
    }

    @OnClick({R.id.ac_mobile_location, R.id.ac_bind_send_auth, R.id.ac_bind_next_step})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_mobile_location://选择区号
                startActivityForResult(new Intent(this, MobileLocationActivity.class), SELECT_MOBILE_LOCATION);
                break;
            case R.id.ac_bind_send_auth://获取验证码
                requestGetAuthCode();
                break;
            case R.id.ac_bind_next_step:
                //下一步
                bindPhoneNum();
                break;
        }
    }

    //判断手机号码是否为空 并获取验证码
    private void requestGetAuthCode() {
        // phoneNum is a base-class field that the code request methods read for the number and the
        // signature, so it must be set before getAuthCode.
        phoneNum = ac_bind_account.getString();
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.please_input_right_phone_num))) {
            return;
        }
        getAuthCode(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                //code为3 需要输入图片验证码
                if (map != null && map.get("code").equals("3")) {
                    getImgAuthCode();
                } else {
                    //先弹窗Toast 发送后 按钮变灰 并且跟新按钮上的时间
                    startCountDownAndToast();
                }
            }
        });
    }

    private void bindPhoneNum() {
        //先判断手机号码跟验证码是否为空
        phoneNum = ac_bind_account.getString();
        if (CheckUtil.checkIsNull(phoneNum, getString(R.string.please_input_right_phone_num))) {
            return;
        }
        // Read only after the phone number passes, so an empty phone number is reported before an
        // empty code.
        String authCord = EditTextUtil.getText(ac_bind_auth);
        if (CheckUtil.checkIsNull(authCord, getString(R.string.auth_code_not_null))) {
            return;
        }
        //请求绑定 然后跳转对应界面
        DialogUtil.showLoadDataDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        map.put("notecode", authCord);
        map.put("OpenID", openId);
        map.put("unionid", unionId);
        // Type 1 sends the first string and every other value sends the second.
        map.put("type", type == 1 ? "alipay" : "weixin");
        //mobile_attr(区号ID)
        map.put("mobile_attr", "" + mobileLocationId);
        map.put("baidu_push_user_id", LCWebApplication.getSystemUserInfo(this));
        map.put("host", Tool.getDevelopmentEnvironment());
        LoginJsonService.Factory.create().bindPhoneNum(map).enqueue(new ResultCallBack<LoginUserBean>() {
            @Override
            public void onSuccess(LoginUserBean bean) {
                //用户信息保存本地
                if (bean != null && bean.getInfo() != null) {
                    // Login info is saved only when the response carries info, before the routing
                    // below.
                    ResultEntity temp = LoginManager.parseLoginInfo(true, bean, "");
                    LoginManager.saveLoginInfo(BindMobileActivity.this, temp, phoneNum, "");
                }
                if (bean == null) {
                    return;
                }
                // An empty code goes to the main frame, and codes 1 and 2 open ImproveInfoActivity
                // with that number. Any other code leaves the user on this screen.
                if (TextUtils.isEmpty(bean.getCode())) {
                    LoginManager.startFrameActivity(BindMobileActivity.this);
                } else {
                    if (bean.getCode().equals("1")) {
                        ImproveInfoActivity.start(BindMobileActivity.this, 1);
                    } else if (bean.getCode().equals("2")) {
                        ImproveInfoActivity.start(BindMobileActivity.this, 2);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks stop a cancelled pick or a different request from changing the area code.
        // The picked id is sent with the bind request, and its number is shown on screen.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_MOBILE_LOCATION) {
            MobileLocationBean.Item date = (MobileLocationBean.Item) data.getSerializableExtra("resultDate");
            mobileLocationId = date.getId();
            ac_mobile_location.setText(date.getNum());
        }
    }

    @Override
    protected void onCountDownTick(String surplusTime) {
        // Remaining seconds followed by the resend label, for example 42 plus that text; the
        // button stays unclickable until onCountDownFinish runs.
        String time = surplusTime + getString(R.string.get_auth_code_again);
        ac_bind_send_auth.setClickable(false);
        ac_bind_send_auth.setText(time);
        ac_bind_send_auth.setTextColor(getResources().getColor(R.color.color_757575));
    }

    @Override
    protected void onCountDownFinish() {
        // Re-enables sending and restores the label and colour once the countdown ends.
        ac_bind_send_auth.setClickable(true);
        ac_bind_send_auth.setText(getString(R.string.again_get_auth_code));
        ac_bind_send_auth.setTextColor(getResources().getColor(R.color.color_5eace2));
    }
}
