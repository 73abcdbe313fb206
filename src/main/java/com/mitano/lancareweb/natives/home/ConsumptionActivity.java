/*
 * Shows the user's payment QR code and barcode and refreshes them every 10 seconds, with the
 * screen kept on at full brightness. A Timer thread starts payQcodeTask through runOnUiThread.
 * When a successful answer has a view value other than 1, the timer is cancelled and a
 * payment-success toast appears. Separately, code validates an entered amount and runs qcodeTask,
 * which on success opens CreateQcodeActivity with that amount and the returned code. onDestroy
 * cancels the timer so no refresh fires after the activity ends.
 */
package com.mitano.lancareweb.natives.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConsumptionActivity extends BaseActivity{
	//生成二维码的图片
	ImageView img_code,img_tiao_code;
	EditText edit_amount;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	AnimateFirstDisplayListener display;
	TimerTask timeTask; 
	Timer timer = new Timer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consumption_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	 	
		Util.setLight(this, 255);
		// The loader is set up here, before any displayImage call; the options cache images in
		// memory and on disk and show one placeholder while loading, for an empty URL and on
		// failure.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.squer_img)
		.showImageForEmptyUri(R.drawable.squer_img)
		.showImageOnFail(R.drawable.squer_img)
		.cacheOnDisc(true)
		.build();
		display = new AnimateFirstDisplayListener();
		edit_amount = (EditText)findViewById(R.id.edit_amount);
		img_code = (ImageView)findViewById(R.id.img_code);
		img_tiao_code = (ImageView)findViewById(R.id.img_tiao_code);
		// Timer callbacks run on the timer's own thread, so the AsyncTask is started through
		// runOnUiThread, the thread AsyncTask must be executed on.
		timeTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						new payQcodeTask().execute();
					}
				});
			}
		};
		// A delay of 0 runs the first refresh at once, then again every 10000 ms.
		timer.schedule(timeTask, 0L,10000L);
		
	}

	
	public void code(View v){
		// The amount is cut to an int before it is checked, so "0.5" becomes 0 and is rejected
		// while "12.9" passes as 12; text that is not a number gets the same prompt as an empty
		// field.
		if(edit_amount.getText().toString().equals("")){
			Tool.showToast(this, "请输入金额!");return;
		}
		try{
			if((int)Double.parseDouble(edit_amount.getText().toString())<=0){
				Tool.showToast(this, "金额应大于0!");return;
			}
		}catch(NumberFormatException e){
			Tool.showToast(this, "请输入金额!");return;
		}
		DialogUtil.getInstance().show(this, "正在生成....");
		new qcodeTask().execute();
	}
	public void freshCode(View v){
		DialogUtil.getInstance().showNoTouch(this, "正在获取....");
		new payQcodeTask().execute();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timeTask!=null)timeTask.cancel();
		timer.cancel();
	}


	class qcodeTask extends AsyncTask<String, String, ResultEntity>{
		
			@Override
			protected ResultEntity doInBackground(String... params) {
				List<NameValuePair> nvp = new ArrayList<NameValuePair>();
				nvp.add(new BasicNameValuePair("op","2"));
				nvp.add(new BasicNameValuePair("uid",Constant.getUserId(ConsumptionActivity.this)));
				// The amount is sent truncated, so "12.9" goes out as "12", the same value code
				// checked.
				nvp.add(new BasicNameValuePair("amount",(int)Double.parseDouble(edit_amount.getText().toString())+""));
				nvp.add(new BasicNameValuePair("username",Constant.getValue(ConsumptionActivity.this,"user_account")));
				nvp.add(new BasicNameValuePair("password",Constant.getValue(ConsumptionActivity.this,"user_pass")));
				nvp.add(new BasicNameValuePair("role",Constant.getValue(ConsumptionActivity.this,"user_role")));
				return MethodService.getInstance().createQcode(nvp);
			}

			@Override
			protected void onPostExecute(ResultEntity result) {
				super.onPostExecute(result);
				// On success the cookie is refreshed and any open PayCodeActivity is reloaded
				// before the new screen opens; msg carries the code on success and the message to
				// show otherwise. The dialog is closed on both paths.
				if(result.isCode()){
					Tool.updateCookieValue(ConsumptionActivity.this);
					if(PayCodeActivity._activity !=null)
						PayCodeActivity._activity.reload();
					startActivity(
							new Intent( ConsumptionActivity.this , CreateQcodeActivity.class)
							.putExtra("amount",(int)Double.parseDouble(edit_amount.getText().toString()))
							.putExtra("code", result.getMsg())
							);
				}
				else
					Tool.showToast(ConsumptionActivity.this, result.getMsg());
				DialogUtil.getInstance().close();
			}
	}
	
	class payQcodeTask extends AsyncTask<String, String, ResultEntity>{
		
		@Override
		protected ResultEntity doInBackground(String... params) {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("oper","1"));
			nvp.add(new BasicNameValuePair("refresh","1"));
			nvp.add(new BasicNameValuePair("uid",Constant.getUserId(ConsumptionActivity.this)));
			return MethodService.getInstance().createUserQcode(nvp);
		}

		@Override
		protected void onPostExecute(ResultEntity result) {
			super.onPostExecute(result);
			if(result.isCode()){
				// With view 1, msg and barcode are loaded as image URLs. Any other value cancels
				// the Timer, and a cancelled Timer cannot be rescheduled, so after that only
				// freshCode fetches again.
				if(result.getView()==1){
					imageLoader.displayImage(result.getMsg(), img_code,options,display);
					imageLoader.displayImage(result.getBarcode(), img_tiao_code,options,display);
				}else{
					timer.cancel();
					Tool.showToast(ConsumptionActivity.this, "支付成功!");
				}
			}else
				Tool.showToast(ConsumptionActivity.this, result.getMsg());
			// close runs after every result, including timer-started refreshes that opened no
			// dialog.
			DialogUtil.getInstance().close();
		}
	}
}
