/*
 * Runs the sign-up screen, where the user enters a phone number, an SMS code and a password, then
 * submits with a role taken from the tapped view's tag. A request for an SMS code goes through
 * sentCode. After two requests, sentCode also requires a picture code drawn by Code. It passes the
 * phone and code to DES.getSentSecurityCodeS, hands the result to SendMessageTask, and starts a
 * one-second countdown on the shared Timer that locks the button. register sends the form from a
 * worker thread, and a Handler closes the progress dialog and finishes the activity on success.
 * The fields count, realCode and time carry state between these calls, and onDestroy cancels the
 * timer.
 */
package com.mitano.lancareweb.natives;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.util.Code;
import com.mitano.lancareweb.natives.util.DES;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseActivity{
    public EditText edit_mobile,edit_code,edit_pass,edit_security;
    Button btn_verify;
    LinearLayout ll_code_clean,ll_security;
    ImageView img_eye,img_code;
    /**
     * Seconds left in the resend countdown; reset to 60 on each send and decremented once per
     * timer tick.
     */
    private int time=60;
    /**
     * One Timer for the whole activity; onDestroy cancels it, which also stops any countdown task
     * still scheduled on it.
     */
    private Timer timer=new Timer();
    TimerTask task;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static RegisterActivity _activity;
    /**
     * Number of SMS-code requests that reached the send step; from 2 onward sentCode demands the
     * picture code.
     */
    private int count=0;
    /**
     * Lower-cased text of the picture code currently shown, compared against the user's
     * lower-cased input.
     */
    private String realCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        _activity=this;
        initView();

        edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Uses INVISIBLE rather than GONE, so the clear button keeps its space and the row
                // does not shift as the user types.
                if(edit_code.getText().length()>0){
                    ll_code_clean.setVisibility(View.VISIBLE);
                }else{
                    ll_code_clean.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        // Clears the static reference only if it still points to this instance, so a newer
        // instance created before this one is destroyed keeps its reference.
        if(_activity==this){
            _activity=null;
        }
        super.onDestroy();
    }

    public void initView(){
        edit_mobile =(EditText)findViewById(R.id.edit_mobile);
        edit_code=(EditText)findViewById(R.id.edit_code);
        edit_pass=(EditText)findViewById(R.id.edit_pass);
        edit_security=(EditText)findViewById(R.id.edit_security_code);
        ll_code_clean=(LinearLayout)findViewById(R.id.ll_code_clean);
        img_eye=(ImageView)findViewById(R.id.img_eye);
        img_code=(ImageView)findViewById(R.id.iv_showCode);
        btn_verify=(Button)findViewById(R.id.btn_verify);

        img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creatSecurityBitmap();
            }
        });

        ll_security =(LinearLayout)findViewById(R.id.security_ly);
        // The picture-code row starts hidden; sentCode reveals it once count reaches 2.
        ll_security.setVisibility(View.GONE);
        if(count>=2){
            ll_security.setVisibility(View.VISIBLE);
            creatSecurityBitmap();
        }
    }

    /**
     * 获取image图
     */
    public void creatSecurityBitmap(){
        // A new image is drawn and its code read straight after, so realCode always matches the
        // picture now on screen.
        img_code.setImageBitmap(Code.getInstance().createBitmap());
        realCode = Code.getInstance().getCode().toLowerCase();
    }

    boolean isRegistering=false;
    public void register(View v){
        if(edit_mobile.getText().toString().equals("")){
            Tool.showToast(this,"请输入手机号!");
            return;
        }

        if(edit_code.getText().toString().equals("")){
            Tool.showToast(this,"请输入验证码!");
            return;
        }
        if(edit_pass.getText().toString().equals("")){
            Tool.showToast(this,"请输入密码!");
            return;
        }
        // Guards against double submission; the flag is cleared only in handleMessage, once the
        // server reply arrives.
        if(isRegistering){
            return;
        }
        isRegistering=true;
        DialogUtil.getInstance().showNoTouch(this,"注册中...");

        // The tapped view's tag is sent unchanged as is_doctor, so each register button in the
        // layout carries its own role value.
        final String role=v.getTag().toString();
        // A Handler built with no arguments binds to the current thread's looper, so handleMessage
        // runs on the UI thread, where the dialog and toasts can be touched.
        final Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                DialogUtil.getInstance().close();
                ResultEntity entity=(ResultEntity)msg.obj;
                isRegistering=false;
                if(entity.isCode()){
                    Tool.showToast(RegisterActivity.this,"注册成功!");
                    // On success the activity closes; on failure it stays open with the inputs
                    // intact so the user can retry.
                    finish();
                }else{
                    Tool.showToast(RegisterActivity.this,entity.getMsg());
                }

            }
        };

        new Thread(){
            @Override
            public void run() {
                super.run();
                Message msg=new Message();
                List<BasicNameValuePair> params_nv=new ArrayList<BasicNameValuePair>();
                params_nv.add(new BasicNameValuePair("mobile", edit_mobile.getText().toString()));
                params_nv.add(new BasicNameValuePair("verifycode",edit_code.getText().toString()));
                params_nv.add(new BasicNameValuePair("password",edit_pass.getText().toString()));
                params_nv.add(new BasicNameValuePair("is_doctor",role));
                params_nv.add(new BasicNameValuePair("api","4"));
                // The network call blocks this worker thread; its ResultEntity is carried to the
                // UI thread through msg.obj.
                msg.obj=MethodService.Register(params_nv);
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void op(View v){
        // The view's tag selects the action: 1 clears the SMS code field, 3 toggles password
        // visibility, and any other numeric tag does nothing.
        switch(Integer.parseInt(v.getTag().toString())){
            case 1:
                edit_code.setText("");
                break;
            case 3:
                // The two states are told apart by exact input-type equality, so any other input
                // type is treated as visible and switched to hidden.
                if(edit_pass.getInputType()==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                    edit_pass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    img_eye.setBackgroundResource(R.drawable.pwd_show);
                }else{
                    edit_pass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_eye.setBackgroundResource(R.drawable.pwd_hide);
                }

                Editable ea=edit_pass.getText();
                // Changing the input type can move the caret, so it is put back at the end of the
                // password.
                Selection.setSelection(ea,ea.length());
                break;
        }
    }

    /**
     * 发送验证码
     */
    public void sentCode(View v){
        if(edit_mobile.getText().toString().equals("")){
            Tool.showToast(this,"请输入手机号码!");
            return;
        }else{
            String mobile=edit_mobile.getText().toString();
            String code="";
            // On the first two requests (count 0 and 1), a fresh picture code is made silently and
            // used as the key. From the third request on, the first tap only reveals the picture
            // row and returns without sending. Later taps need the typed code to match.
            if(count>=2){
                //判断是否生成
                if(ll_security.getVisibility()==View.GONE){
                    //为显示就点击生成
                    ll_security.setVisibility(View.VISIBLE);
                    creatSecurityBitmap();
                    code=realCode;
                    return;
                }else{
                    //为显示做验证
                    if(edit_security.getText().toString().equals("")){
                        Tool.showToast(this,"请输入图文验证码!");
                        return;
                    }
                    //进行判断
                    if(!edit_security.getText().toString().toLowerCase().equals(realCode)){
                        Tool.showToast(this,"图文验证码输入错误!");
                        return;
                    }
                    code=edit_security.getText().toString().toLowerCase();
                }
            }else{
                // A new hidden picture code is still made here, so realCode is always set before
                // it is used as the key.
                creatSecurityBitmap();
                code=realCode;
            }

            final String result= DES.getSentSecurityCodeS(mobile,code);

            // count rises on each pass that reaches this point, including passes where the button
            // is already disabled.
            count++;
            // The request is sent only while the button is enabled, that is, outside a running
            // countdown.
            if(btn_verify.isEnabled()){
                new SendMessageTask().execute(result, code);
            }
            btn_verify.setEnabled(false);
            btn_verify.setTextColor(getResources().getColor(R.color.hint_color));
            task=new TimerTask(){
                @Override
                public void run() {
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            // With time starting at 60 and the first tick at delay 0, the label
                            // shows 60 down to 1 over 60 seconds. On the tick where time is 0, the
                            // button is re-enabled and the task cancels itself.
                            if(time<=0){
                                btn_verify.setEnabled(true);
                                btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                                btn_verify.setText("获取验证码");
                                task.cancel();
                            }else{
                                btn_verify.setText(time+"秒后重试");
                                btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
                            }
                            time--;
                        }
                    });
                }
            };
            time=60;
            // Runs the countdown every 1000 ms starting at once, and each tick hops to the UI
            // thread to change the button.
            timer.schedule(task, 0,1000);
        }
    }

    class SendMessageTask extends AsyncTask<String,String ,ResultEntity>{
        @Override
        protected ResultEntity doInBackground(String... param) {
            // param[0] is the string built by DES.getSentSecurityCodeS and param[1] is the picture
            // code, in the order passed to execute in sentCode.
            String result=param[0];
            // 图文验证码
            String key = param[1];
            return MethodService.getCode(edit_mobile.getText().toString(), key,
                    result);
        }
        @Override
        protected void onPostExecute(ResultEntity result) {
            // The server's message is shown either way; only the failure branch returns early.
            if (!result.isCode()) {
                Tool.showToast(RegisterActivity.this,result.getMsg());
                return;
            }
            Tool.showToast(RegisterActivity.this,result.getMsg());
        }
    }
}
