/*
 * A password-recovery screen where the user enters a phone number, an SMS verification code and a
 * new password. sentCode asks for an SMS code through MethodService.ForgotPass on an AsyncTask and
 * counts each request; from the third request on, a picture code from Code must be typed and must
 * match before anything is sent. After a send, the verify button is disabled and a Timer counts
 * down on the UI thread before enabling it again. findPassWord checks the three fields, posts them
 * to MethodService.FindPass on a worker thread and hands the result to a Handler, which closes the
 * screen on success.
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
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindPassActivity extends BaseActivity{
	public EditText edit_mobile,edit_code,edit_pass;
	ImageView img_code,img_eye;
	LinearLayout ll_code_clean;
	public EditText edit_security;
	LinearLayout ll_security;
	/**
	 * Lowercased text of the last generated picture code, used both to check the user's input and
	 * as the second value of the SMS request.
	 */
	private String realCode;
	Button btn_verify;
	/**
	 * Seconds left in the resend countdown; it is reset to 60 before each schedule and goes down
	 * by one on each tick.
	 */
	private int time=60;
	TimerTask task;
	/**
	 * One Timer shared by every countdown; it is cancelled in onDestroy so no tick runs after the
	 * screen is gone.
	 */
	private Timer timer=new Timer();
	/**
	 * Cleared in onDestroy only while it still points to this instance, so a reference to a newer
	 * instance is kept.
	 */
	public static FindPassActivity _activity;
	/**
	 * Number of SMS code requests made by this instance; sentCode uses it to decide when the
	 * picture code is required.
	 */
	private int count=0;
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.find_pass_layout);
		_activity=this;
		initView();
		edit_security = (EditText) findViewById(R.id.edit_security_code);
		img_code = (ImageView) findViewById(R.id.iv_showCode);
		edit_code = (EditText) findViewById(R.id.edit_code);
		img_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creatSecurityBitmap();
			}
		});
        ll_security=(LinearLayout)findViewById(R.id.security_ly);
        ll_security.setVisibility(View.GONE);
        if (count>=2) {
			ll_security.setVisibility(View.VISIBLE);
			creatSecurityBitmap();
		}
		edit_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button shows only while the SMS code field holds text.
				if (edit_code.getText().length()>0){
					ll_code_clean.setVisibility(View.VISIBLE);
				}else{
					ll_code_clean.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

	}
	@Override
	public void onDestroy() {
		timer.cancel();
		if (_activity == this) {
			_activity = null;
		}
		super.onDestroy();
	}
	public  void creatSecurityBitmap(){
		img_code.setImageBitmap(Code.getInstance().createBitmap());
		// Stored lowercased, and sentCode lowercases the input too, so the check ignores case:
		// "Ab3x" typed as "ab3X" still matches.
		realCode = Code.getInstance().getCode().toLowerCase();
	}
	public void initView(){
		edit_mobile=(EditText)findViewById(R.id.edit_mobile);
		edit_code=(EditText)findViewById(R.id.edit_code);
		edit_pass=(EditText)findViewById(R.id.edit_pass);
		ll_code_clean=(LinearLayout)findViewById(R.id.ll_code_clean);
		img_eye=(ImageView)findViewById(R.id.img_eye);
		btn_verify=(Button)findViewById(R.id.btn_verify);
	}

	/**
	 * Chooses the action from the view's tag read as an integer: tag 1 clears the SMS code, tag 3
	 * switches the password between hidden and visible, and other tags do nothing.
	 */
	public void op(View v){
		switch (Integer.parseInt(v.getTag().toString())){
			case 1:
				edit_code.setText("");
				break;
			case 3:
				if (edit_pass.getInputType()==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){
					edit_pass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					img_eye.setBackgroundResource(R.drawable.pwd_show);
				}else{
					edit_pass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					img_eye.setBackgroundResource(R.drawable.pwd_hide);
				}
				// Moves the cursor back to the end of the password after the input type changes.
				Editable etable = edit_pass.getText();
				Selection.setSelection(etable, etable.length());
				break;
		}
	}
	class SendMessageTask extends AsyncTask<String,String,ResultEntity>{
		@Override
		protected ResultEntity doInBackground(String... strings) {
			// sentCode passes the DES-built request string first and the picture code second.
			String code = strings[0];
            String inputCodeStr=strings[1];
			return  MethodService.ForgotPass(edit_mobile.getText().toString(), inputCodeStr, code);

		}
		protected void onPostExecute(ResultEntity result){
			if (!result.isCode()) {
				Tool.showToast(FindPassActivity.this, result.getMsg());
			}else{
				Tool.showToast(FindPassActivity.this, result.getMsg());
			}
		}
	}
	public void findPassWord(View v){
		if(edit_mobile.getText().toString().equals("")){
			Tool.showToast(this, "请输入手机号!");
			return;
		}
		if(edit_code.getText().toString().equals("")){
			Tool.showToast(this, "请输入验证码!");
			return;
		}
		if(edit_pass.getText().toString().equals("")){
			Tool.showToast(this, "请输入密码!");
			return;
		}
		// The Handler is built on the UI thread, so handleMessage can show toasts and call finish
		// there while the network call runs on the worker thread below.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				ResultEntity result = (ResultEntity) msg.obj;
				if (result.isCode()) {
					Tool.showToast(FindPassActivity.this, "修改成功!");
					finish();
				} else {
					Tool.showToast(FindPassActivity.this, result.getMsg());
				}

			}
		};


		new Thread(){
			@Override
			public void run() {
				super.run();
				Message msg = new Message();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile",edit_mobile.getText().toString()));
				params.add(new BasicNameValuePair("verifycode",edit_code.getText().toString()));
				params.add(new BasicNameValuePair("password",edit_pass.getText().toString()));
				msg.obj = MethodService.FindPass(params);

				handler.sendMessage(msg);
			}

		}.start();
	}
	public void sentCode(View v){
		if (edit_mobile.getText().toString().equals("")) {
			Tool.showToast(this, "请输入手机号码!");
			return;
		}
		String param1= edit_mobile.getText().toString();
		String param2= edit_security.getText().toString().toLowerCase();
		// From the third request on, the picture code has to be entered first
		if (count>=2){
			// When the threshold is first reached, the picture-code row is only revealed and
			// nothing is sent; the user must fill it in and tap again.
			if (ll_security.getVisibility()==View.GONE){
				ll_security.setVisibility(View.VISIBLE);
				creatSecurityBitmap();
				param2= realCode;
				return;
			}else{
				if (edit_security.getText().toString().equals("")){
					Tool.showToast(this,"请输入图文验证码!");
					return;
				}
				if (!edit_security.getText().toString().toLowerCase().equals(realCode)){
					Tool.showToast(this,"图文验证码输入错误!");
					return;
				}

			}
		}else{
			// Below the threshold, a new picture code is made in the background and its value is
			// sent, so the user never has to type it.
			creatSecurityBitmap();
			param2= realCode;
		}

		String param=DES.getSentSecurityCodeS(param1,param2);
		// Counting goes 0 before the first send and 1 before the second, so on the third tap count
		// is 2 and the picture code is required.
		count++;
		// A request goes out only while the button is enabled, that is, outside a running
		// countdown.
		if (btn_verify.isEnabled()){
			new SendMessageTask().execute(param,param2);
		}
		btn_verify.setEnabled(false);
		btn_verify.setTextColor(getResources().getColor(R.color.doctor_info_font_color));
		task=new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Starting from 60 with a 1000 ms period, the button shows 60 down to 1
						// and is enabled again on the 61st tick, about 60 seconds after the tap.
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
		// Reset just before scheduling so that every new countdown starts from 60.
		time=60;
		timer.schedule(task,0,1000);

	}
}
