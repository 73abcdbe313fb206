/*
 * Lets the user complete a profile (full name, mobile number, citizen ID number) and, when no
 * mobile is stored yet, verify a new number with an SMS code. onCreate fills the fields from
 * stored values and locks any that already have a value. sentCode asks the server for an SMS code
 * through SendMessageTask, adding an image captcha from the third request on, and runs a 60-second
 * countdown on the verify button through a Timer that onDestroy cancels. submitData posts the
 * profile and, on a result of 1, writes the values back to stored preferences and closes the
 * screen.
 */
package com.mitano.lancareweb.natives.registration;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Code;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DES;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class ConsummateActivity extends BaseActivity {

    EditText edit_name,edit_mobile,edit_id_no,edit_code,edit_security;

    LinearLayout ll_code_box,security_ly;

    Button btn_verify;

    /**
     * Seconds left in the countdown on the verify button; set to 60 before each schedule and
     * lowered by one on every tick.
     */
    private int time=60;

    /**
     * One Timer serves every countdown task, so cancelling it in onDestroy stops all pending
     * ticks.
     */
    private Timer timer = new Timer();

    TimerTask task;

    /**
     * Number of requests that reached the send step; once it is 2, every later request needs the
     * captcha typed by the user.
     */
    private int count=0;

    /**
     * Lowercased text of the captcha generated most recently; user input is lowercased before
     * comparison, so case does not matter.
     */
    private String realCode;

    ImageView img_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consummate_layout);
        initView();

        edit_name.setText(Constant.getValue(this,"full_name"));
        edit_mobile.setText(Constant.getValue(this,"mobile"));
        edit_id_no.setText(Constant.getValue(this,"citizen_id_number"));

        // A field that already has a stored value is disabled so it cannot be changed here; empty
        // fields stay editable.
        if(!Constant.getValue(this,"full_name").equals(""))
        {
            edit_name.setEnabled(false);
        }

        if(!Constant.getValue(this,"mobile").equals(""))
        {
            edit_mobile.setEnabled(false);
        }
        else{
            // The SMS code box appears only when no mobile is stored, since only a newly entered
            // number needs verifying.
            ll_code_box.setVisibility(View.VISIBLE);
        }

        if(!Constant.getValue(this,"citizen_id_number").equals(""))
        {
            edit_id_no.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    public void sentCode(View view){

        if(edit_mobile.getText().toString().equals(""))
        {
            Tool.showToast(this,"请输入手机号码!");
            return;
        }

        String mobile=edit_mobile.getText().toString();

        String realS=edit_security.getText().toString().toLowerCase();

        // Trace: calls one and two take the else branch, make a captcha silently and use its own
        // text, and count goes to 1 then 2. Call three shows the captcha and returns without
        // sending, so count stays 2. From call four on, the typed text must match realCode before
        // anything is sent.
        if(count>=2){

            if(security_ly.getVisibility()==View.GONE)
            {
                security_ly.setVisibility(View.VISIBLE);

                creatSecurityBitmap();

                realS=realCode;

                return;
            }
            else{

                if(edit_security.getText().toString().equals(""))
                {
                    Tool.showToast(this,"请输入图文验证码!");
                    return;
                }
                else{
                    if(!edit_security.getText().toString().toLowerCase().equals(realCode))
                    {
                        Tool.showToast(this,"图文验证码输入错误!");
                        return;
                    }
                }

            }

        }
        else{
            // Below the threshold the captcha is generated but not shown, and its text stands in
            // for user input.
            creatSecurityBitmap();
            realS=realCode;
        }

        // The value sent to the server is derived from the mobile number and the captcha text;
        // both go to SendMessageTask.
        String secutiryCode=DES.getSentSecurityCodeS(mobile,realS);

        count++;

        // A request is sent only while the button is enabled; the lines below disable it and
        // restart the countdown.
        if(btn_verify.isEnabled()){
            new SendMessageTask().execute(secutiryCode,realS);
        }

        btn_verify.setEnabled(false);
        btn_verify.setTextColor(getResources().getColor(R.color.hint_color));

        // TimerTask runs on the Timer's background thread, so each tick posts to the UI thread
        // before touching the button. Trace: the first tick runs at once and shows 60, each later
        // tick one less, and the tick that finds 0 re-enables the button and cancels only this
        // task, leaving the Timer free for the next schedule.
        task = new TimerTask() {
            public void run() {

                ConsummateActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        if(time<=0)
                        {
                            btn_verify.setEnabled(true);
                            btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                            btn_verify.setText("获取验证码");
                            task.cancel();
                        }
                        else {
                            btn_verify.setText(time+"秒后重试");
                            btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                        }
                        time--;

                    }
                });
            }

        };

        // Reset before scheduling so each send starts a full 60-second countdown; the delay is 0
        // and the period 1000 ms.
        time=60;

        timer.schedule(task, 0, 1000);

    }


    /**
     * Shows a new captcha image and keeps the lowercased code read from the same Code instance
     * right after the image is created.
     */
    public void creatSecurityBitmap(){

        Bitmap bitmap= Code.getInstance().createBitmap();
        img_code.setImageBitmap(bitmap);
        realCode = Code.getInstance().getCode().toLowerCase();
    }

    /**
     * Only name, mobile and ID number are checked for blank input; the SMS code is sent as typed,
     * even when empty.
     */
    public void submitData(View view){

        if(edit_name.getText().toString().equals(""))
        {
            Tool.showToast(this,"请填写真实姓名");
            return;
        }

        if(edit_mobile.getText().toString().equals(""))
        {
            Tool.showToast(this,"请填写手机号码");
            return;
        }

        if(edit_id_no.getText().toString().equals(""))
        {
            Tool.showToast(this,"请填写身份证号");
            return;
        }

        // The progress dialog is closed in both callbacks, so every path out of the request
        // dismisses it.
        DialogUtil.getInstance().show(this,"正在保存...");

        AjaxParamsHeaders params = new AjaxParamsHeaders();

        params.put("uid", Constant.getUserId(this));

        // Only the name is trimmed in the request; mobile and ID number are trimmed only when
        // saved after a successful response.
        params.put("fullname", edit_name.getText().toString().trim() );

        params.put("mobile", edit_mobile.getText().toString());

        params.put("mobile_code",edit_code.getText().toString());

        params.put("citizen_id_number" ,edit_id_no.getText().toString());


        final FinalHttp fh = new FinalHttp();

        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);

        fh.post(UrlManager.PROFILEBUSINESS, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                super.onFailure(t, errorNo, strMsg);

                DialogUtil.getInstance().close();
                Tool.showToast(ConsummateActivity.this,"网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

                DialogUtil.getInstance().close();

                try {

                    // Cookies from the response are copied into the WebView CookieManager so web
                    // pages share the same session.
                    if(!Tool.getResponeCookie(fh).equals(""))
                    {
                        //cookie同步
                        CookieManager cm = CookieManager.getInstance();

                        cm.setCookie("https://m.clinic.example/",Tool.getResponeCookie(fh));
                    }

                    JSONObject json=new JSONObject(o.toString());

                    // A res of 1 means success: the values are stored, isRoad is set to true and
                    // the activity finishes; any other res only shows the server message.
                    if(json.getInt("res")==1)
                    {
                        Constant.editSharedPreferences("citizen_id_number", edit_id_no.getText().toString().trim(), ConsummateActivity.this);

                        Constant.editSharedPreferences("full_name", edit_name.getText().toString().trim(), ConsummateActivity.this);

                        Constant.editSharedPreferences("mobile", edit_mobile.getText().toString().trim(), ConsummateActivity.this);

                        Tool.showToast(ConsummateActivity.this,json.getString("msg"));

                        Constant.editSharedPreferences("isRoad", true, ConsummateActivity.this);

                        finish();

                    }else{

                        Tool.showToast(ConsummateActivity.this,json.getString("msg"));

                    }

                } catch (Exception e) {
                    // Any exception while parsing the response, including a missing res or msg
                    // key, ends in the same network-error toast.
                    Tool.showToast(ConsummateActivity.this,"网络错误，请检查网络!");
                }
            }
        });
    }

    public void initView(){

        edit_name=(EditText) findViewById(R.id.edit_name);
        edit_mobile=(EditText) findViewById(R.id.edit_mobile);
        edit_id_no=(EditText) findViewById(R.id.edit_id_no);
        edit_code=(EditText) findViewById(R.id.edit_code);
        ll_code_box=(LinearLayout) findViewById(R.id.ll_code_box);

        security_ly=(LinearLayout) findViewById(R.id.security_ly);
        edit_security=(EditText) findViewById(R.id.edit_security_code);
        img_code=(ImageView) findViewById(R.id.iv_showCode);
        btn_verify=(Button) findViewById(R.id.btn_verify);
    }


    /**
     * Requests the SMS code off the main thread; param[0] is the derived value and param[1] the
     * captcha text, in the order sentCode passes them.
     */
    class SendMessageTask extends AsyncTask<String, String, ResultEntity> {

        @Override
        protected ResultEntity doInBackground(String... param) {

            String securityCode=param[0];
            String realCode=param[1];
            return MethodService.getCode(edit_mobile.getText().toString(),realCode,securityCode);
        }

        @Override
        protected void onPostExecute(ResultEntity result) {

            // The server message is shown whether or not the result reports success.
            if(!result.isCode()) {
                Tool.showToast(ConsummateActivity.this,result.getMsg());
            }
            else{
                Tool.showToast(ConsummateActivity.this,result.getMsg());
            }
        }

    }

}
