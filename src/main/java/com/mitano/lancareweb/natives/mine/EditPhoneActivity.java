/*
 * Lets the user change the bound mobile number and switch whether that number is public, reporting
 * the outcome back to the calling screen. Sending an SMS code goes through getAuthCode, which asks
 * for an image captcha once `count` exceeds one, and starts a 60-second countdown. The title menu
 * button checks the number first (request 3). Depending on the server's `res`, it then saves the
 * number directly or after a confirmation dialog (request 2), and a successful save logs the user
 * out and opens the login screen. All three POST requests share one OnRequestResult, which tells
 * them apart by request index.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.util.Code;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DES;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改绑定手机页面
 */

public class EditPhoneActivity extends BaseActivity {

    private TitleLayout titleLayout;

    private ImageView ac_edit_phone_show_pwd;  //密码可见
    private EditText ac_edit_phone_num;  //手机号
    private EditText ac_edit_phone_pwd;  //密码

    private SwitchButton ac_edit_phone_switch;  //保存选项
    private EditText ac_edit_phone_auth_code;
    private TextView ac_edit_phone_get_code;

    /**
     * Toggled by the eye icon in onClick; false keeps the password field masked.
     */
    private boolean isShowPwd = false;

    /**
     * Becomes true only after a visibility save (request 1) succeeds, and never goes back to
     * false; exit reports it as "isChangePhoneOpen".
     */
    private boolean isChangeOpen = false;
    private View ac_edit_phone_security_layout;
    private ImageView ac_edit_phone_security_btn;
    private EditText ac_edit_phone_security;
    private TempCountDown countDown;
    /**
     * Number received in the "editPhone" extra, returned unchanged as "resultDate" when the user
     * leaves by back or the title back button.
     */
    private String phoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        initView();
    }

    private void initView() {
        this.titleLayout = (TitleLayout) findViewById(R.id.title_layout);

        this.ac_edit_phone_get_code = (TextView) findViewById(R.id.ac_edit_phone_get_code);

        this.ac_edit_phone_show_pwd = (ImageView) findViewById(R.id.ac_edit_phone_show_pwd);
        this.ac_edit_phone_num = (EditText) findViewById(R.id.ac_edit_phone_num);
        this.ac_edit_phone_pwd = (EditText) findViewById(R.id.ac_edit_phone_pwd);
        this.ac_edit_phone_auth_code = (EditText) findViewById(R.id.ac_edit_phone_auth_code);
        this.ac_edit_phone_switch = (SwitchButton) findViewById(R.id.ac_edit_phone_switch);
        ac_edit_phone_security_layout = findViewById(R.id.ac_edit_phone_security_layout);
        ac_edit_phone_security_btn = (ImageView) findViewById(R.id.ac_edit_phone_security_btn);
        ac_edit_phone_security = (EditText) findViewById(R.id.ac_edit_phone_security);

        // Input caps: captcha 10 characters, phone 11, password 20, SMS code 10.
        ac_edit_phone_security.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        ac_edit_phone_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        ac_edit_phone_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        ac_edit_phone_auth_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // Both objects are built before addListener and before any request, since every request
        // passes onRequestResult and getAuthCode starts countDown.
        countDown = new TempCountDown();
        onRequestResult = new OnRequestResult();
        addListener();
        this.phoneNum = getIntent().getStringExtra("editPhone");
        boolean editPhoneIsOpen = getIntent().getBooleanExtra("editPhoneIsOpen", false);
        this.ac_edit_phone_switch.setChecked(editPhoneIsOpen);
        if (count > 1) {
            this.ac_edit_phone_security_layout.setVisibility(View.VISIBLE);
            createSecurityBitmap();
        }

    }

    /**
     * The menu check stops at the first empty field, in the order phone, password, code. Only
     * phone and code go to the check request; the password is read again from the field when the
     * save is sent.
     */
    private void addListener() {
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onBackClick() {
                exit(phoneNum);
            }

            @Override
            public void onMenuClick() {
                String phone = EditTextUtil.getText(ac_edit_phone_num);
                String pwd = EditTextUtil.getText(ac_edit_phone_pwd);
                String auth_code = EditTextUtil.getText(ac_edit_phone_auth_code);
                if (TextUtils.isEmpty(phone)) {
                    Tool.showToast(EditPhoneActivity.this, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    Tool.showToast(EditPhoneActivity.this, "请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(auth_code)) {
                    Tool.showToast(EditPhoneActivity.this, "请输入验证码");
                    return;
                }
                requestCheckPhone(phone, auth_code);
            }

        });

        // Every toggle posts at once, so each flip of the switch is its own request 1 with its own
        // progress dialog.
        this.ac_edit_phone_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                requestSaveIsOpen(isChecked);
            }
        });
    }

    @Override
    public void onBackPressed() {
        exit(phoneNum);
    }

    /**
     * Always finishes with RESULT_OK, even when nothing was saved. The switch's current state goes
     * out as "changePhoneOpenType", whether or not its save succeeded.
     */
    private void exit(String phone) {
        Intent exit = new Intent();
        exit.putExtra("resultDate", phone);
        exit.putExtra("isChangePhoneOpen", isChangeOpen);
        exit.putExtra("changePhoneOpenType", this.ac_edit_phone_switch.isChecked());
        setResult(RESULT_OK, exit);
        finish();
    }

    /**
     * Dispatches by view id: eye icon, send-code button and captcha image, which regenerates the
     * captcha when tapped.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_edit_phone_show_pwd:
                this.isShowPwd = !this.isShowPwd;
                onPassWordShowType(isShowPwd);
                break;
            case R.id.ac_edit_phone_get_code:
                getAuthCode();
                break;
            case R.id.ac_edit_phone_security_btn:
                createSecurityBitmap();
                break;
        }
    }

    /**
     * Request index 1; typeval is "1" for public and "0" for hidden, for the setting named
     * "mobile_type".
     */
    private void requestSaveIsOpen(boolean isOpen) {
        DialogUtil.getInstance().show(this, "数据保存中,请稍后...");
        List<BasicNameValuePair> parameter = new ArrayList<>();
        parameter.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        parameter.add(new BasicNameValuePair("typeval", isOpen ? "1" : "0"));
        parameter.add(new BasicNameValuePair("variable", "mobile_type"));
        HttpRequest.getInstance().requestPost(1, UrlManager.UP_DATA_PROTOCOL_IS_OPEN, parameter, onRequestResult);
    }

    /**
     * Request index 2; only sent after request 3 returns res 1, or res 2 and the user confirms.
     */
    private void requestSavePhone(String phone, String pwd, String mobileCode) {
        DialogUtil.getInstance().show(this, "数据保存中,请稍后...");
        List<BasicNameValuePair> parameter = new ArrayList<>();
        parameter.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        parameter.add(new BasicNameValuePair("mobile", phone));
        parameter.add(new BasicNameValuePair("password", pwd));
        parameter.add(new BasicNameValuePair("mobile_code", mobileCode));
        HttpRequest.getInstance().requestPost(2, UrlManager.UP_DATA_PHONE, parameter, onRequestResult);
    }

    /**
     * Request index 3; its JSON reply picks the next step in OnRequestResult.
     */
    private void requestCheckPhone(String phone, String mobileCode) {
        DialogUtil.getInstance().show(this, "正在执行,请稍后...");
        List<BasicNameValuePair> parameter = new ArrayList<>();
        parameter.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        parameter.add(new BasicNameValuePair("mobile", phone));
        parameter.add(new BasicNameValuePair("code", mobileCode));
        HttpRequest.getInstance().requestPost(3, UrlManager.CHECK_MOBILE, parameter, onRequestResult);
    }

    /**
     * Stores the code in lowercase; getAuthCode lowercases the typed text as well, so the captcha
     * check ignores case.
     */
    public void createSecurityBitmap() {
        this.ac_edit_phone_security_btn.setImageBitmap(Code.getInstance().createBitmap());
        this.realCode = Code.getInstance().getCode().toLowerCase();
    }

    private String realCode;

    /**
     * Counts the send attempts started on this screen. With count 0 or 1 no captcha entry is
     * needed; from count 2 (the third send) the user must type it.
     */
    private int count = 0;

    private void getAuthCode() {
        String phone = EditTextUtil.getText(ac_edit_phone_num);
        // Lowercased here to match realCode; the empty check below reads the raw field again.
        String securityCode = EditTextUtil.getText(ac_edit_phone_security).toLowerCase();
        if (TextUtils.isEmpty(phone)) {
            Tool.showToast(this, "请输入手机号码!");
            return;
        }
        if (count > 1) {
            // The captcha row appears the first time it is needed, with a fresh image. The check
            // below then normally stops because the new field is still empty.
            if (ac_edit_phone_security_layout.getVisibility() == View.GONE) {
                ac_edit_phone_security_layout.setVisibility(View.VISIBLE);
                createSecurityBitmap();
            }
            if (TextUtils.isEmpty(EditTextUtil.getText(ac_edit_phone_security))) {
                Tool.showToast(this, "请输入图文验证码!");
                return;
            }
            if (!securityCode.equals(realCode)) {
                Tool.showToast(this, "图文验证码输入错误!");
                return;
            }
        } else {
            // When no captcha entry is required, a code is still generated and used as if typed,
            // so both branches send the same parameters.
            createSecurityBitmap();
            securityCode = realCode;
        }
        // The result goes to SendMessageTask as its first parameter, and the captcha code as its
        // second.
        String temp = DES.getSentSecurityCodeS(phone, securityCode);
        // Incremented when the send starts, not when it succeeds, so failed sends still count
        // toward the captcha limit.
        count++;
        new SendMessageTask().execute(temp, securityCode);
        if (countDown == null) {
            countDown = new TempCountDown();
        }
        // CountDownTimer fires its first tick at once, so the button is disabled right after the
        // send starts.
        countDown.start();
    }


    /**
     * Runs MethodService.getCode off the main thread with the phone (read from the field), the
     * captcha code and the derived value. It shows the server message on the main thread.
     */
    class SendMessageTask extends AsyncTask<String, String, ResultEntity> {

        @Override
        protected ResultEntity doInBackground(String... params) {
            String temp = params[0];
            String code = params[1];
            return MethodService.getCode(EditTextUtil.getText(ac_edit_phone_num), code, temp);
        }

        @Override
        protected void onPostExecute(ResultEntity result) {
            // Both branches show the same server message; the early return keeps failure and
            // success apart for later changes.
            if (!result.isCode()) {
                Tool.showToast(EditPhoneActivity.this, result.getMsg());
                return;
            }
            Tool.showToast(EditPhoneActivity.this, result.getMsg());
        }
    }

    /**
     * 处理登出
     */
    private void logout() {
        // Shows a progress dialog, makes the logout call on a worker thread and handles the
        // ResultEntity in a Handler. On success it clears the local session and opens the login
        // screen; on failure the user stays here with an error toast.
        DialogUtil.getInstance().show(this, "正在退出...");
        // The Handler is created on the main thread, so handleMessage can touch views and start
        // activities while the network call runs elsewhere.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtil.getInstance().close();
                ResultEntity result = (ResultEntity) msg.obj;
                if (result.isCode()) {
                    // The number just typed is saved under "account", and the returned session id
                    // under "logoutSession" with a fixed cookie-style prefix.
                    Constant.editSharedPreferences("account", EditTextUtil.getText(ac_edit_phone_num), EditPhoneActivity.this);
                    Constant.editSharedPreferences("logoutSession", "a9708lc86net=" + result.getSessionId(), EditPhoneActivity.this);

                    LCWebApplication.isHandLoginOut = true; //手动退出
                    CookieSyncManager.createInstance(getApplicationContext());
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie(); //退出时清除

                    Constant.editSharedPreferences("changeRole", false, EditPhoneActivity.this);

                    //删除推送
                    List<String> tag = new ArrayList<String>();
                    // Push tags are removed for the role tag computed from the stored "rank"
                    // value.
                    tag.add(Tool.getUserRoleTag(Constant.getValue(EditPhoneActivity.this, "rank")));
                    PushManager.delTags(getApplicationContext(), tag);

                    if (Constant.hasChatRoomFunction) {
                        WebSocketService.getChartWebSocket(Constant.getUserId(EditPhoneActivity.this), Constant.getValue(EditPhoneActivity.this, "full_name")).closeSocket();
                    }

                    // Cookies are cleared a second time, after the chat socket is closed,
                    // including session cookies this time.
                    CookieSyncManager.createInstance(EditPhoneActivity.this); //清除COOKIE
                    CookieManager.getInstance().setAcceptCookie(true);
                    CookieManager.getInstance().removeSessionCookie();
                    CookieManager.getInstance().removeAllCookie();

                    Constant.removeSharedPreferences(EditPhoneActivity.this, Constant.order_map);
                    Constant.removeSharedPreferences(EditPhoneActivity.this, Constant.black_white_list);
                    // Posts a logout event to EventBus subscribers before the login screen starts.
                    EventBus.getDefault().post("natives.ddfaoamp.logout.finish");

                    startActivity(new Intent(EditPhoneActivity.this, LoginAndRegisterActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME));
                    finish();
                } else {
                    Tool.showToast(EditPhoneActivity.this, "退出失败!请检查网络!");
                }
            }

        };

        // Network call on a worker thread; the result goes back through the Handler. The
        // parameters carry the stored Baidu push user id and device_type "1".
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = new Message();
                List<BasicNameValuePair> parameter = new ArrayList<>();
                parameter.add(new BasicNameValuePair("push_id", Constant.getValue(EditPhoneActivity.this, "baidu_push_user_id")));
                parameter.add(new BasicNameValuePair("device_type", "1"));
                msg.obj = MethodService.logOut(parameter);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Switches the password field between visible and masked text and swaps the eye icon to match.
     */
    private void onPassWordShowType(boolean isShowPwd) {
        if (isShowPwd) {
            this.ac_edit_phone_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            this.ac_edit_phone_show_pwd.setImageResource(R.drawable.pwd_show);
        } else {
            this.ac_edit_phone_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            this.ac_edit_phone_show_pwd.setImageResource(R.drawable.pwd_hide);
        }
    }

    /**
     * Lasts 60 s with 1 s ticks. The label shows whole seconds by integer division, so 59 999 ms
     * left shows as "重新获取(59)". onFinish makes the button clickable again and restores its blue
     * look and label.
     */
    private class TempCountDown extends CountDownTimer {
        public TempCountDown() {
            super(60 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ac_edit_phone_get_code.setClickable(false);
            ac_edit_phone_get_code.setBackgroundResource(R.drawable.gray_button_background);
            ac_edit_phone_get_code.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            ac_edit_phone_get_code.setClickable(true);
            ac_edit_phone_get_code.setBackgroundResource(R.drawable.blue_btn_bg);
            ac_edit_phone_get_code.setText("获取验证码");
        }
    }

    /**
     * Result index 1 is the visibility save, 2 the phone save and 3 the phone check. Results
     * arriving after the activity starts finishing are dropped.
     */
    class OnRequestResult extends OnHttpRequestListenerImpl {
        @Override
        public void onSuccess(String result, int index) {
            if (isFinishing()) {
                return;
            }
            switch (index) {
                case 1:
                    // Marks that the setting changed on the server, so exit can report it.
                    isChangeOpen = true;
                    Logger.LogE("修改手机号公开状态成功");
                    break;
                case 2:
                    Logger.LogE("修改手机号成功");
                    Tool.showToast(EditPhoneActivity.this, "保存成功");
                    // A saved number ends the current session: logout clears local state and
                    // returns to login.
                    logout();
                    break;
                case 3:
                    Logger.LogE("检测手机是否被占用成功");
                    try {
                        DialogUtil.getInstance().close();
                        // Field values are read once and kept final so the confirmation dialog's
                        // callback saves the values in place when the check replied.
                        final String mobile = EditTextUtil.getText(ac_edit_phone_num);
                        final String password = EditTextUtil.getText(ac_edit_phone_pwd);
                        final String mobile_code = EditTextUtil.getText(ac_edit_phone_auth_code);
                        JSONObject json = new JSONObject(result);
                        int res = json.getInt("res");
                        String msg = json.getString("msg");
                        // res 0 shows the server message, 1 saves at once, and 2 asks for
                        // confirmation with the server message before saving. Any other value
                        // shows a network error, and so does a reply without an int "res" or a
                        // "msg", through the JSONException catch.
                        switch (res) {
                            case 0:
                                Tool.showToast(EditPhoneActivity.this, msg);
                                break;
                            case 1:
                                requestSavePhone(mobile, password, mobile_code);
                                break;
                            case 2:
                                final SelfDialog dialog = new SelfDialog(EditPhoneActivity.this);
                                dialog.setTitle("温馨提示");
                                dialog.setMessage(msg);
                                dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        requestSavePhone(mobile, password, mobile_code);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                break;
                            default:
                                Tool.showToast(EditPhoneActivity.this, "数据请求失败，请检查网络");
                                break;
                        }
                    } catch (JSONException e) {
                        Tool.showToast(EditPhoneActivity.this, "数据请求失败，请检查网络");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Shared listener for all three requests, created in initView.
     */
    private OnRequestResult onRequestResult;

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the send-code button after the activity is
        // destroyed.
        super.onDestroy();
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }
}
