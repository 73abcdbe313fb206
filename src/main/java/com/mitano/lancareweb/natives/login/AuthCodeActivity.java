/*
 * Second step of phone login. It shows the number passed in the intent and starts the resend
 * countdown at once. When the square input reports that every square is filled, it sends the typed
 * code to the login-or-register service. The countdown's tick and finish hooks, inherited from the
 * base activity, keep the resend link disabled and showing the seconds left until it ends. Login
 * replies are stored through LoginManager, and the returned code then chooses the next screen. An
 * EventBus subscription, registered in onCreate and released in onDestroy, lets other screens
 * close this one.
 */
package com.mitano.lancareweb.natives.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.LoginUserBean;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.widget.listitem.MultiSquareEditView;
import com.mitano.lancareweb.widget.listitem.SoftKeyBoardListener;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Listens to its own code input for completion, and to the root layout for size changes, which
 * follow the soft keyboard.
 */
public class AuthCodeActivity extends GetAuthCodeAbstractActivity implements MultiSquareEditView.InputCompleteListener, View.OnLayoutChangeListener {
    @BindView(R.id.ac_auth_layout)
    View ac_auth_layout;

    @BindView(R.id.ac_get_auth_code)
    TextView ac_get_auth_code;

    @BindView(R.id.ac_auth_phone_location)
    TextView ac_auth_phone_location;

    @BindView(R.id.ac_auth_phone_num)
    TextView ac_auth_phone_num;

    @BindView(R.id.ac_unable_get_auth_code)
    TextView ac_unable_get_auth_code;

    @BindView(R.id.ac_edit_auth_code)
    MultiSquareEditView ac_edit_auth_code;//验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_code);
        // Assigned before init, so the inherited field already holds 0 when the countdown starts
        // and when a resend request is made.
        getAuthCodeType = 0;
        init();
        // Registered last. It is matched by the unregister in onDestroy, because EventBus keeps a
        // reference to each subscriber until it is removed.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String name) {
        // Only this exact string closes the screen; any other String posted on the bus is ignored.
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
        //初始化控件事件监听
        ButterKnife.bind(this);
        setTranslucentStatus(this, true, 0);
        ac_edit_auth_code.setOnInputCompleteListener(this);

        Intent intent = getIntent();
        // Without an intent, the phone fields stay empty and the countdown is never started.
        if (CheckUtil.checkIsNull(intent)) return;
        // Defaults to 1 when the extra is absent. The number is only reformatted for display,
        // while phoneNum keeps the raw value that is sent to the server.
        mobileLocationId = intent.getIntExtra("location_num_id", 1);
        String phoneLocation = intent.getStringExtra("location_num");
        phoneNum = intent.getStringExtra("phone_num");
        String showPhone = EditTextUtil.formatPhoneNum(phoneNum);
        ac_auth_phone_num.setText(showPhone);
        ac_auth_phone_location.setText(phoneLocation);

        //内容控件监听软键盘弹出事件
        ac_auth_layout.addOnLayoutChangeListener(this);

        //开始启动验证码计时
        countDown.start();
    }


    @OnClick({R.id.ac_get_auth_code
            , R.id.ac_auth_layout
            , R.id.ac_unable_get_auth_code
            , R.id.ac_auth_code_back
            , R.id.ac_auth_protocol
    })
    public void onClick(View view) {
        // All five views listed in @OnClick arrive here; tapping the background layout just hides
        // the keyboard.
        switch (view.getId()) {
            case R.id.ac_unable_get_auth_code:
                FloatingActivity.start(this, getString(R.string.login_query));
                break;
            case R.id.ac_auth_code_back:
                finish();
                break;
            case R.id.ac_get_auth_code:
                getTempLoginAuthCode();
                break;
            case R.id.ac_auth_layout:
                SoftInputUtil.hideSoftInput(this);
                break;
            case R.id.ac_auth_protocol:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
        }
    }

    /**
     * 重新获取验证码
     */
    private void getTempLoginAuthCode() {
        getAuthCode(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                // A reply code of "3" switches to the inherited image-code path; any other reply,
                // including a null map, restarts the countdown and shows its toast.
                if (data != null && data.get("code").equals("3")) {
                    getImgAuthCode();
                } else {
                    startCountDownAndToast();
                }
            }
        });

    }

    @Override
    protected void onCountDownTick(String count) {
        // Example: count "59" gives "59" followed by the resend text. indexOf finds the number at
        // 0, so the span covers characters 0 to 2 and only the seconds are coloured.
        String countStr = count + getString(R.string.get_auth_code_again);
        int index = countStr.indexOf(count);
        SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffe347"));
        builder.setSpan(colorSpan, index, index + count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Kept unclickable on every tick, so the resend request cannot fire until
        // onCountDownFinish turns clicks back on.
        ac_get_auth_code.setClickable(false);
        ac_get_auth_code.setText(builder);
    }

    @Override
    protected void onCountDownFinish() {
        ac_get_auth_code.setClickable(true);
        ac_get_auth_code.setText(getString(R.string.again_get_auth_code));
    }

    @Override
    public void inputComplete(String content) {
        // Shows a loading dialog, then queues one login-or-register call with the typed code and
        // phone number. Every callback branch empties the squares so the user can type a fresh
        // code.
        DialogUtil.showLoadDataDialog(this, R.string.login_ing);
        Map<String, String> params = new HashMap<>();
        // The device id is sent under the push user id key.
        String deviceId = LCWebApplication.getSystemUserInfo(this);
        params.put("mobile", phoneNum);
        params.put("notecode", content);
        params.put("ysApp", "android");
        params.put("ys_app", "android");
        params.put("SESSIONID", "");
        params.put("baidu_push_user_id", deviceId);
        params.put("host", Tool.getDevelopmentEnvironment());
        Call<HttpResult<LoginUserBean>> call = LoginJsonService.Factory.create().loginOrRegister(params);
        call.enqueue(new ResultCallBack<LoginUserBean>() {

            @Override
            public void onFailure(Call call, Throwable t) {
                // Runs the shared failure handling first, then empties the squares.
                super.onFailure(call, t);
                ac_edit_auth_code.clearText();
            }

            @Override
            public void onResFailure(LoginUserBean data, String message) {
                // Even a rejected login is parsed, with false marking it as unsuccessful, and
                // saved before the squares are cleared.
                ResultEntity result = LoginManager.parseLoginInfo(false, data, message);

                LoginManager.saveLoginInfo(AuthCodeActivity.this, result, phoneNum, "");
                ac_edit_auth_code.clearText();
            }

            @Override
            public void onSuccess(LoginUserBean data) {
                // Login info is saved only when the reply carries info, but navigation still
                // follows the code whenever the reply itself is non-null.
                if (data != null) {
                    if (data.getInfo() != null) {
                        ResultEntity result = LoginManager.parseLoginInfo(true, data, "");
                        LoginManager.saveLoginInfo(AuthCodeActivity.this, result, phoneNum, "");
                    }
                    handlerLoginStartActivity(data.getCode());
                }
                ac_edit_auth_code.clearText();
            }
        });

    }

    /**
     * 登录成功后，跳转activity页面
     *
     * @param code 数据状态码
     */
    private void handlerLoginStartActivity(String code) {
        // An empty or null code opens the main frame, and "1" or "2" opens the info screen in that
        // mode. Any other code leaves the user on this screen.
        if (TextUtils.isEmpty(code)) {
            LoginManager.startFrameActivity(this);
        } else if (code.equals("1")) {
            ImproveInfoActivity.start(this, 1);
        } else if (code.equals("2")) {
            ImproveInfoActivity.start(this, 2);
        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Passes where either the new or the old bottom is 0 are skipped, so only changes between
        // two measured layouts touch the cursor.
        if (bottom == 0 || oldBottom == 0)
            return;

        // The cursor shows only while the soft keyboard is up, so each resize caused by the
        // keyboard opening or closing flips it.
        ac_edit_auth_code.setCursorVisible(SoftKeyBoardListener.isSoftKeyBoardShowing(this));
    }
}
