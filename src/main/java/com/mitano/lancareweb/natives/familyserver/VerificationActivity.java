/*
 * Confirms a family-member invitation with a verification code, either texted to the invitee's
 * phone or requested from the family doctor, chosen by the "type" intent extra. onCreate reads the
 * extras, and checkUI fills the screen for that flow and starts tracking the typed code. The code
 * button posts a send request and starts a 60-second countdown: a Timer thread posts ticks and
 * resultHandler handles them on the main thread. Confirm posts the code with relation, space and
 * member ids, and a server "res" of 1 opens FamilySpaceActivity. On network or parse failures the
 * send callbacks call resetCodeButton to end the countdown early, and the phone flow also does
 * this when res is not 1.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends BaseActivity {

    @BindView(R.id.title_info)
    TextView title;
    @BindView(R.id.prompt_info)
    TextView promptInfo;
    @BindView(R.id.verification_code)
    EditText verificationCodeEditText;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.prompt_title)
    TextView prompt;
    @BindView(R.id.prompt_one)
    TextView promptOne;
    /**
     * Selects the phone or doctor flow. It is read once in onCreate and compared with PHONE_TYPE
     * and DOCTOR_TYPE in checkUI and onClick.
     */
    public String type;
    /**
     * Invitee phone number from the "phone" extra, set only in the phone flow. It is sent as
     * "mobile" both when requesting and when checking the code.
     */
    private String num;
    /**
     * Latest text of the code field, kept current by the TextWatcher added in checkUI. It stays
     * null until the user types, and the confirm check treats that as empty.
     */
    private String verificationCode;
    /**
     * Ids read from intent extras, -1 when an extra is absent. docId is read only in the doctor
     * flow.
     */
    private int docId, mid, spaceid;
    private String doctorName, relationInfo, relationtype;
    public static final String PHONE_TYPE = "phone";
    public static final String DOCTOR_TYPE = "doctor";
    /**
     * One Timer thread serves every countdown. Each code click schedules a fresh task on it, and
     * onDestroy cancels it for good.
     */
    private Timer timer = new Timer();
    /**
     * The countdown task scheduled by the latest click. The handler cancels it at zero,
     * resetCodeButton cancels it on failure, and onDestroy cancels it on teardown.
     */
    private TimerTask task;
    private Unbinder unbinder;
    /**
     * Seconds left. Each click resets it to 60, and each tick lowers it by one.
     */
    private int countTime = 60;
    /**
     * The "what" value of the tick messages posted from the TimerTask, checked in handleMessage.
     */
    public  static final  int  COUNT_TIME=0X00;

    /**
     * Created on the main thread with the activity, so ticks posted from the Timer thread run here
     * on the UI thread. Each tick shows countTime, then lowers it. Starting from 60, the label
     * reads 60 down to 1 over sixty ticks. The 61st tick, at 0, re-enables the button, restores
     * its label and cancels the task.
     */
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==COUNT_TIME) {
                if(countTime<=0){
                    code.setEnabled(true);
                    code.setTextColor(getResources().getColor(R.color.register_button_color));
                    code.setText("获取验证码");
                    task.cancel();
                }else {
                    code.setText(countTime + "秒后重试");
                    code.setTextColor(getResources().getColor(R.color.register_button_color));
                }
                // This runs on the zero tick too, leaving -1 until the next click sets 60 again.
                countTime--;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        unbinder = ButterKnife.bind(this);
        // The flow type must be present in the intent, because checkUI and onClick call equals on
        // it.
        type = getIntent().getStringExtra("type");
        //邀请人的关系
        relationInfo = getIntent().getStringExtra("relation");
        //关系类型
        relationtype = getIntent().getStringExtra("relationtype");
        //空间id
        spaceid = getIntent().getIntExtra("spaceid", -1);
        //家庭成员id
        mid = getIntent().getIntExtra("mid", -1);
        checkUI(type);
    }

    /**
     * Sets titles and prompts for the flow and reads that flow's extras. A type matching neither
     * constant keeps the layout's texts and leaves num and docId unset. The text watcher is
     * attached in every case.
     */
    private void checkUI(String type) {
        if (type.equals(PHONE_TYPE)) {
            prompt.setText("当前发送被邀请人手机号");
            title.setText("手机验证");
            promptOne.setText("输入邀请者的验证码后,点击确定,验证成功后,该用户将成为您的家庭成员。");
            num = getIntent().getStringExtra("phone");
            promptInfo.setText(Util.encryptionPhone(num));
        } else if (type.equals(DOCTOR_TYPE)) {
            prompt.setText("您当前的家庭医生");
            title.setText("家医验证");
            promptOne.setText("点击获取验证码后会默认给您的家医发一条系统消息,您可以和家医索要验证码。");
            docId = getIntent().getIntExtra("doctor_id", -1);
            doctorName = getIntent().getStringExtra("doctor_name");
            promptInfo.setText(doctorName);
        }
        verificationCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the field on every edit, so confirm can read the code without touching
                // the view.
                verificationCode = s.toString();
            }
        });
    }

    /**
     * One handler serves all three bound views. The binding class wraps each call in a
     * DebouncingOnClickListener.
     */
    @OnClick({R.id.back, R.id.code, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.code:
                //发送请求使手机收到验证码
                if (type.equals(PHONE_TYPE)){
                    // Both code requests are asynchronous, and the countdown below starts at once
                    // whatever their outcome. Either request stops it early on failure.
                    sendMessage();
                }else if (type.equals(DOCTOR_TYPE)){
                    sendDocVerificationCode();//获取验证码
                }
                //此处对按钮进行防连续点击处理
                code.setEnabled(false);
                //开始倒计时
                task = new TimerTask() {
                    // Runs on the Timer thread, so it only posts a message and leaves view updates
                    // to resultHandler.
                    public void run() {
                        resultHandler.obtainMessage(COUNT_TIME).sendToTarget();
                    }
                };
                // Reset before scheduling so the first tick, which runs at once, shows 60 rather
                // than a value left over from an earlier, cut-short countdown.
                countTime = 60; //重置倒计时值 按秒重试
                // Runs first with no delay, then every 1000 ms.
                timer.schedule(task, 0, 1000);
                break;
            case R.id.confirm:
                // isEmpty covers both null, when nothing was typed, and an empty field after
                // deleting.
                if (TextUtils.isEmpty(verificationCode)) {
                    Tool.showToast(this, "验证码不能为空");
                } else {
                    if (type.equals(PHONE_TYPE))
                        checkPhone();//验证手机号获取家庭空间列表
                    else if (type.equals(DOCTOR_TYPE))
                        checkDoctor();//验证家医信息
                }
                break;
        }
    }

    /**
     * Asks the server to message the family doctor so they can give the code; only uid, mid and
     * docid are sent. A res of 1 or 0 only shows the server's msg, and the countdown keeps
     * running. It is reset only on network failure or unparsable JSON.
     */
    private void sendDocVerificationCode() {
        AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("uid", Constant.getUserId(this));
        paramsHeaders.put("mid", String.valueOf(mid));
        paramsHeaders.put("docid", String.valueOf(docId));
        FinalHttp fh = new FinalHttp();
        // Each request here sends the stored cookie string and the app's user agent, with a
        // 20-second timeout.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.SEND_DOCTOR_CODE, paramsHeaders, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Stop the countdown so the user can request again immediately.
                super.onFailure(t, errorNo, strMsg);
                resetCodeButton();
                Tool.showToast(VerificationActivity.this, "网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // getInt throws JSONException when res is missing or not numeric, which lands
                    // in the catch below.
                    if (jsonObject.getInt("res") == 1) {
                        Tool.showToast(VerificationActivity.this, jsonObject.optString("msg"));
                    } else if (jsonObject.getInt("res") == 0) {
                        Tool.showToast(VerificationActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    resetCodeButton();
                    Tool.showToast(VerificationActivity.this, "网络错误，请检查网络!");
                }
            }
        });
    }

    //家医验证
    private void checkDoctor() {
        // Posts the typed code with the doctor, member, space and relation fields. A res of 1
        // opens FamilySpaceActivity, a res of 0 shows msg, and any other res shows nothing.
        AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("uid", Constant.getUserId(this));
        paramsHeaders.put("mid", String.valueOf(mid));
        paramsHeaders.put("docid", String.valueOf(docId));
        paramsHeaders.put("code", verificationCode);
        paramsHeaders.put("relation", relationInfo);
        paramsHeaders.put("relationtype", relationtype);
        paramsHeaders.put("spaceid", String.valueOf(spaceid));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.CHECK_DOCTOR_TYPE, paramsHeaders, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(VerificationActivity.this, "网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        Intent intent = new Intent(VerificationActivity.this, FamilySpaceActivity.class);
                        // With CLEAR_TOP, if FamilySpaceActivity is already in the task, the
                        // activities above it, this one included, are finished and that instance
                        // comes forward.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (jsonObject.getInt("res") == 0) {
                        Tool.showToast(VerificationActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(VerificationActivity.this, "网络错误，请检查网络!");
                }
            }
        });
    }

    /**
     * Works like checkDoctor but sends the invitee's mobile instead of docid, to the phone-check
     * endpoint, with the same outcomes for res.
     */
    private void checkPhone() {
        AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("uid", Constant.getUserId(this));
        paramsHeaders.put("mid", String.valueOf(mid));
        paramsHeaders.put("code", verificationCode);
        paramsHeaders.put("mobile", num);
        paramsHeaders.put("relation", relationInfo);
        paramsHeaders.put("relationtype", relationtype);
        paramsHeaders.put("spaceid", String.valueOf(spaceid));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.CHECK_PHONE_TYPE, paramsHeaders, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(VerificationActivity.this, "网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        Intent intent = new Intent(VerificationActivity.this, FamilySpaceActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (jsonObject.getInt("res") == 0) {
                        Tool.showToast(VerificationActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(VerificationActivity.this, "网络错误，请检查网络!");
                }
            }
        });
    }

    /**
     * Requests an SMS code for num. It also copies any cookie the response set into the WebView
     * CookieManager, so the web pages share that session. Any res other than 1 ends the countdown
     * and shows msg, taken from data when present and from the top level otherwise.
     */
    public void sendMessage() {
        AjaxParamsHeaders headers = new AjaxParamsHeaders();
        headers.put("mobile", num);
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GETCODENEW, headers,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        resetCodeButton();
                        Tool.showToast(VerificationActivity.this, "网络错误，请检查网络!");
                    }

                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        try {
                            // Only a non-empty response cookie is copied into the WebView store.
                            if (!Tool.getResponeCookie(fh).equals("")) {
                                CookieManager.getInstance().setCookie(
                                        "https://m.host.example/",
                                        Tool.getResponeCookie(fh));
                            }
                            JSONObject jsonObject = new JSONObject(o.toString());
                            if (jsonObject.getInt("res") == 1) {
                                Tool.showToast(VerificationActivity.this,
                                        jsonObject.getJSONObject("data").getString("msg"));
                            } else {
                                resetCodeButton();
                                if (jsonObject.isNull("data"))
                                    Tool.showToast(VerificationActivity.this,
                                            jsonObject.getString("msg"));
                                else
                                    Tool.showToast(VerificationActivity.this, jsonObject.getJSONObject("data").getString("msg"));
                            }
                        } catch (Exception e) {
                            // Catches every Exception, not only JSON errors, so a missing data
                            // object or msg also restores the button.
                            resetCodeButton();
                            Tool.showToast(VerificationActivity.this, "网络错误，请检查网络!");
                        }
                    }
                });
    }

    /**
     * Stops the countdown and restores the button. Views are unbound after onDestroy, so a late
     * reply leaves them alone.
     */
    private void resetCodeButton() {
        if (code == null) return;
        code.setEnabled(true);
        code.setText("获取验证码");
        // countTime is left as is; the next click sets it to 60 before scheduling.
        task.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind every bound view field is null, which resetCodeButton checks before
        // touching code.
        unbinder.unbind();
        if (task != null) {
            task.cancel();
        }
        // Cancelling the Timer ends its thread, and no task can be scheduled on it afterwards.
        timer.cancel();
    }
}
