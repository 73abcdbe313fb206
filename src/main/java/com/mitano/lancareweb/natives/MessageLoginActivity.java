/*
 * Logs a user in with a mobile number and an SMS code. sentCode requests the code through
 * SendMessageTask, disables the send button and runs a one-second countdown on the shared Timer.
 * After two requests it also demands a locally drawn image captcha, whose text is held in
 * realCode. messageLogin sends the number and code from a worker thread and hands the ResultEntity
 * to a Handler, which on success writes the user profile to shared preferences, sets push tags and
 * routes to FrameActivity. onDestroy cancels the Timer, which stops any countdown with the
 * activity.
 */
package com.mitano.lancareweb.natives;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.android.pushservice.PushManager;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.util.Code;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DES;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 短信登录
 */
public class MessageLoginActivity extends BaseActivity{
	/**
	 * Send-code button; while disabled, its text shows the seconds left on the countdown started
	 * by sentCode.
	 */
	Button btn_verify;
	EditText edit_mobile,edit_code;
	LinearLayout ll_code_clean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_login_layout);
		// initView must run before the text watcher below, because the watcher toggles
		// ll_code_clean; edit_code is looked up again here with the same id.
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
		ll_security = (LinearLayout) findViewById(R.id.security_ly);
		// The image captcha row starts hidden; sentCode reveals it once count reaches 2.
		ll_security.setVisibility(View.GONE);
		
		if (count >= 2) {
			ll_security.setVisibility(View.VISIBLE);
			creatSecurityBitmap();
		}
		
		edit_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// The clear button for the SMS code field shows only while the field has text;
				// INVISIBLE keeps its layout space, so the row doesn't shift.
				if (edit_code.getText().length() > 0) {
					
					ll_code_clean.setVisibility(View.VISIBLE);
				}else {
					
					ll_code_clean.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		Utils.recordPoint(this, "选择短信登录");
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	public void initView() {
		
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_code = (EditText) findViewById(R.id.edit_code);
		btn_verify = (Button) findViewById(R.id.btn_verify);
		ll_code_clean = (LinearLayout) findViewById(R.id.ll_code_clean);
	}
	
	/**
	 * Lower-cased text of the last drawn captcha; sentCode compares it with the lower-cased input,
	 * so the match ignores case.
	 */
	private String realCode;
	ImageView img_code;
	EditText edit_security;
	public void creatSecurityBitmap() {
		// Each call replaces both the shown image and realCode, so text typed for an earlier image
		// no longer matches.
		Bitmap bitmap = Code.getInstance().createBitmap();
		img_code.setImageBitmap(bitmap); 
		realCode = Code.getInstance().getCode().toLowerCase();
	}

	public void cleanCode(View view) {
		
		edit_code.setText("");
	}
	
	/**
	 * 验证号码登录事件
	 * @param view
	 */
	public void messageLogin(View view){
		
		// Both fields only have to be non-empty; no other format check is made before the request.
		if (edit_mobile.getText().toString().equals("")) {
			
			Tool.showToast(MessageLoginActivity.this, "请输入手机号!");
			return;
		}
		if (edit_code.getText().toString().equals("")) {
			
			Tool.showToast(MessageLoginActivity.this, "请输入验证码!");
			return;
		}
		DialogUtil.getInstance().show(MessageLoginActivity.this, "登录中...");
		// new Handler() binds to the looper of the calling thread; when messageLogin runs from a
		// view click, that is the main thread, so handleMessage can update views.
		final Handler handler = new Handler(){
			
			public void handleMessage(Message msg) {
				
				ResultEntity entity = (ResultEntity) msg.obj;
				// isCode() decides success; on failure, the dialog is closed and the server's
				// message is shown.
				if (entity.isCode()) {
					
					Utils.recordPoint(MessageLoginActivity.this, "App-短信登录成功");
					//验证成功，保存登录状态
					Constant.editSharedPreferences("isRoad", true , MessageLoginActivity.this);
					//存储用户信息
					Map<String, String> params = new HashMap<String, String>();
					params.put("user_id", entity.getUser().getUserId());
					params.put("vip", entity.getUser().getVip());
					params.put("session_id", entity.getUser().getSessionId());
					// Roles 0 and 1 are stored as received and any other number as "2"; for
					// example, role "5" is saved as "2". A non-numeric role makes parseInt throw
					// NumberFormatException.
					if (Integer.parseInt(entity.getUser().getRole()) == 0) {
						
						params.put("user_role", entity.getUser().getRole());
					}else if(Integer.parseInt(entity.getUser().getRole()) == 1){
						
						params.put("user_role", entity.getUser().getRole());
					}else {
						
						params.put("user_role","2");
					}
					params.put("rank", entity.getUser().getRank());
					params.put("user_name", entity.getUser().getUserName());
					params.put("full_name", entity.getUser().getFullName());
					params.put("account", edit_mobile.getText().toString().trim());
					params.put("head_img", entity.getUser().getUserImage());
					params.put("user_pass", entity.getUser().getPassword());
					params.put("second_pass", entity.getUser().getUserPass());
					params.put("totleday", entity.getUser().getTotleday());
					params.put("family_doctor_avatar", entity.getUser().getFamily_doctor_avatar());
					params.put("family_doctor_name", entity.getUser().getFamily_doctor_name());
					params.put("family_doctor_link", entity.getUser().getFamily_doctor_link());
					params.put("family_doctor_id", entity.getUser().getFamily_doctor_id());
					params.put("mealtitle", entity.getUser().getMealtitle());
					params.put("mealleftday", entity.getUser().getMealleftday());
					params.put("gender", entity.getUser().getGender());
					params.put("province_name", entity.getUser().getProvinceName());
					params.put("city_name", entity.getUser().getCityName());
					params.put("are_name", entity.getUser().getAreName());
					params.put("street_name", entity.getUser().getStreetName());
					// Both cookie values come from the SingleUtil singleton, not from the response
					// entity.
					params.put("cookie", SingleUtil.getInstance().getCookie());
					params.put("allcookie", SingleUtil.getInstance().getAllCookie());
					params.put("mobile", entity.getUser().getUserMobile());
					params.put("baidu_push_user_id", LCWebApplication.userInfo.getUserId());
					Constant.editSharedPreferences(params, MessageLoginActivity.this);
					//记录登录时间
					Constant.editSharedPreferences("difftime", System.currentTimeMillis(), MessageLoginActivity.this);
					Tool.showToast(MessageLoginActivity.this, "登录成功!");
					// A live FrameActivity is reused: the home page is refreshed and the main tab
					// selected. Otherwise a new FrameActivity is started.
					if (FrameActivity._activity != null) {
						
						HomeActivity._activity.loginRefush();
						FrameActivity._activity.selectTab(R.id.radio_main);
					}else{
						
						Intent intent = new Intent(MessageLoginActivity.this, FrameActivity.class);
						startActivity(intent);
					}
					List<String> tags = new ArrayList<String>();
					// The push tag is derived from the rank just saved, read back through
					// Constant.getValue.
					tags.add(Tool.getUserRoleTag(Constant.getValue(MessageLoginActivity.this, "rank")));

					PushManager.setTags(getApplicationContext(), tags);
					
					DialogUtil.getInstance().close();
					//关闭之前登录的页面
					if (LoginActivity._activity != null) {
						
						LoginActivity._activity.finish();
					}
					MessageLoginActivity.this.finish();
					overridePendingTransition(R.anim.actshowout, R.anim.actshowback);
				}else{
					Utils.recordPoint(MessageLoginActivity.this, "App-短信登录失败");
					DialogUtil.getInstance().close();
					Tool.showToast(MessageLoginActivity.this, entity.getMsg());
				}
			}
		};
		new Thread(){
			
			public void run() {
				
				super.run();
				Message msg = new Message();
				// The whole request is built and sent on this worker thread; the result reaches
				// the Handler as msg.obj.
				String userId = LCWebApplication.getSystemUserInfo(MessageLoginActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", edit_mobile.getText().toString()));
				params.add(new BasicNameValuePair("notecode", edit_code.getText().toString())); 
				params.add(new BasicNameValuePair("baidu_push_user_id", userId));
				params.add(new BasicNameValuePair("baidu_push_user_device_type", "1"));
				params.add(new BasicNameValuePair("host", Tool.getDevelopmentEnvironment()));
				// Appends the pairs Utils.getCountList builds for this event label to the same
				// request.
				params.addAll(Utils.getCountList("App-短信登录请求点击登录按钮"));
				msg.obj = MethodService.MessageLogin(params);
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Seconds left on the resend countdown; it is reset to 60 before each schedule and decremented
	 * once per tick.
	 */
	private int time = 60;
	private LinearLayout ll_security;
	TimerTask task;
	private Timer timer = new Timer();
	/**
	 * Number of sends that reached the request step in this instance; from 2 on, sentCode requires
	 * the image captcha.
	 */
	private int count = 0;
	
	/**
	 * 发送验证码
	 */
	public void sentCode(View view) {
		
		if (edit_mobile.getText().toString().equals("")) {
			
			Tool.showToast(MessageLoginActivity.this, "请输入手机号码!");
			return;
		}
		String code = edit_mobile.getText().toString();
		String secur = edit_security.getText().toString().toLowerCase();
		// Worked example: on the first and second presses (count 0 and 1), a fresh captcha is
		// drawn and its own text is sent as secur without user input. The third press (count 2)
		// reveals the captcha row and returns without sending. Later presses must match realCode
		// before a request goes out.
		if (count >= 2) {
			
			if (ll_security.getVisibility() == View.GONE) {
				
				ll_security.setVisibility(View.VISIBLE);
				creatSecurityBitmap();
				secur = realCode;
				return;
			}else {
				
				if (edit_security.getText().toString().equals("")) {
					
					Tool.showToast(MessageLoginActivity.this, "请输入图文验证码!");
					return;
				}
				
				if (!edit_security.getText().toString().toLowerCase().equals(realCode)) {
					
					Tool.showToast(MessageLoginActivity.this, "图文验证码输入错误!");
					return;
				}
			}
		}else {
			
			creatSecurityBitmap();
			secur = realCode;
		}
		
		// DES.getSentSecurityCodeS combines the mobile and captcha value into the value passed to
		// the task together with secur.
		String about = DES.getSentSecurityCodeS(code, secur);
		// count grows on every press that gets this far, whether or not a task is started below.
		count ++;
		// Only an enabled button starts a request, but the button is disabled and a new countdown
		// task is scheduled either way.
		if (btn_verify.isEnabled()) {
			
			new SendMessageTask().execute(new String[]{about,secur});
		}
		btn_verify.setEnabled(false);
		btn_verify.setTextColor(getResources().getColor(R.color.doctor_info_font_color));
		// Each tick runs on the UI thread. With time reset to 60 and no initial delay, the first
		// tick shows "60秒后重试" and the sixty-first sees 0, re-enables the button and cancels the
		// task, about one minute in all.
		task = new TimerTask() {
			@Override
			public void run() {
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						if (time <= 0) {
							
							btn_verify.setEnabled(true);
							btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
							btn_verify.setText("获取验证码");
							task.cancel();
						} else {
							btn_verify.setText(time+"秒后重试");
							btn_verify.setTextColor(getResources().getColor(R.color.register_button_color));
						}
						time--;
					}
				});
			}
		};
	   // Reset just before scheduling, so the first tick always starts from 60.
	   time = 60;
	   timer.schedule(task, 0, 1000);        
		
	}
	
	/**
	 * params[0] is the DES-built value and params[1] the captcha value; the mobile is read again
	 * from the field on the background thread.
	 */
	class SendMessageTask extends AsyncTask<String, String, ResultEntity>{

		@Override
		protected ResultEntity doInBackground(String... params) {
			
			String value = params[0];
			String securCode  = params[1];
			return MethodService.getMessageLoginCode(edit_mobile.getText().toString(),securCode, value);
		}
		
		@Override
		protected void onPostExecute(ResultEntity result) {
			
			// On failure, only the server's message is shown; the countdown already started by
			// sentCode keeps running.
			if (!result.isCode()) {
				
				Tool.showToast(MessageLoginActivity.this, result.getMsg());
				return;
			}
			Tool.showToast(MessageLoginActivity.this, "请稍后,验证码将发送到您的手机!");
		}
	}
}
