/*
 * Shows the user's balance. A background AsyncTask asks MethodService.getUserBalance with op 1 and
 * the user id, and the result is written into txt_score. The static _activity reference lets
 * another screen call reload so the balance is fetched again.
 */
package com.mitano.lancareweb.natives.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayCodeActivity extends BaseActivity{

	/**
	 * Holds the latest instance so PayDisplayActivity can call reload after a cancel; it is set in
	 * onCreate and cleared in onDestroy.
	 */
	public static PayCodeActivity _activity;
	
	TextView txt_score;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_code_layout);
		// Set before the first fetch, so reload can be reached from another screen as soon as this
		// screen exists.
		_activity=this;
		txt_score=(TextView) findViewById(R.id.txt_score);
		
		new userBalanceTask().execute();
	}
	@Override
	protected void onDestroy() {
		// The reference is cleared only if it still points to this instance, so a newer instance
		// created before this one is destroyed keeps its reference.
		if(_activity==this){
			_activity=null;
		}
		super.onDestroy();
	}
	/**
	 * 刷新
	 */
	public void reload(){
		// Each call starts a new task, because an AsyncTask instance can run only once.
		new userBalanceTask().execute();
	}
	public void click(View v){
		// The view tag must be a numeric string; tag 3 only shows a "not yet available" toast.
		switch (Integer.parseInt(v.getTag().toString())) {
		case 1:
			startActivity(new Intent(this, ConsumptionActivity.class));
			break;
		case 2:
			startActivity(new Intent(this, PayListActivity.class));
			break;
		case 3:
			Tool.showToast(this, "尚未开通敬请期待!");
			break;
		}
	}
	class userBalanceTask extends AsyncTask<String,String,ResultEntity>{

		@Override
		protected ResultEntity doInBackground(String... params) {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("op", "1"));
			nvp.add(new BasicNameValuePair("uid", Constant.getUserId(PayCodeActivity.this)));
			return MethodService.getUserBalance(nvp);
		}
		@Override
		protected void onPostExecute(ResultEntity result) {
			super.onPostExecute(result);
			// On success the msg field carries the balance text, shown after "￥", and the stored
			// cookie is refreshed. On failure msg is shown as a toast and the balance falls back
			// to "￥0.00".
			if(result.isCode()){
				Tool.updateCookieValue(PayCodeActivity.this);
				txt_score.setText("￥"+result.getMsg());
			}else{
				Tool.showToast(PayCodeActivity.this, result.getMsg());
				txt_score.setText("￥0.00");
			}
		}
	}
}
