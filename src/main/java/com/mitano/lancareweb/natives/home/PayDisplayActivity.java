/*
 * Shows one pay code, using the amount, status, date, description and code-image URL passed as
 * intent extras, and lets the user cancel it. cancelCode runs MethodService.cancelCode with op 5,
 * the code id and the user id on a worker thread and hands the result to a Handler. On success the
 * Handler removes the entry from the open PayListActivity list, asks an open PayCodeActivity to
 * reload its balance, refreshes the cookie and closes this screen.
 */
package com.mitano.lancareweb.natives.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayDisplayActivity extends BaseActivity{

	TextView txt_amount;
	TextView txt_type;
	TextView txt_date;
	TextView txt_statusdescription;
	ImageView img_qcode;
	
	/**
	 * Holds the code id from the extras; cancelCode sends it.
	 */
	String id="";
	
	ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_display_layout);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	    options = new DisplayImageOptions.Builder()
	            .cacheInMemory(true)
	            .showImageOnLoading(R.drawable.squer_img)
	            .showImageForEmptyUri(R.drawable.squer_img)
	            .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
	            .build();
		initView();
		// The activity must be started with extras; getExtras() is dereferenced directly, and the
		// id read here is what the cancel request sends.
		id=getIntent().getExtras().getString("id");
		txt_amount.setText(getIntent().getExtras().getString("amount"));
		txt_type.setText(getIntent().getExtras().getString("status"));
		txt_date.setText(getIntent().getExtras().getString("insertdate"));
		txt_statusdescription.setText(getIntent().getExtras().getString("statusdescription"));
		// The code extra is loaded as an image URL; loading, an empty URI and failure all show the
		// square placeholder.
		imageLoader.displayImage(getIntent().getExtras().getString("code"), img_qcode,options, display);
	}
	public void initView(){
		txt_amount=(TextView) findViewById(R.id.txt_amount);
		txt_type=(TextView) findViewById(R.id.txt_type);
		txt_date=(TextView) findViewById(R.id.txt_date);
		txt_statusdescription=(TextView) findViewById(R.id.txt_statusdescription);
		img_qcode=(ImageView) findViewById(R.id.img_qcode);
	}
	/**
	 * 撤销
	 * @param v
	 */
	public void cancelCode(View v){
		// The dialog stays open until the Handler runs, which closes it on both the success and
		// the failure path.
		DialogUtil.getInstance().show(PayDisplayActivity.this, "正在撤销...");
		// The Handler is created in cancelCode, which runs from a view click on the main thread,
		// so handleMessage runs there and may touch views and the other activities.
		final Handler h = new Handler(){
			public void handleMessage(Message msg) {
				ResultEntity result = (ResultEntity) msg.obj;
				if(result.isCode()){
					//从支付列表中移除该项并刷新支付列表
					if(PayListActivity._activity!=null){
						// The position extra must be this code's index in PayListActivity's list;
						// a missing extra makes Bundle.getInt return 0, which removes the first
						// entry.
						PayListActivity._activity.list.remove(getIntent().getExtras().getInt("position"));
						PayListActivity._activity.adapter.notifyDataSetChanged();
					}
					//刷新支付码界面支付余额
					if(PayCodeActivity._activity!=null){
						// The pay-code screen reloads its balance only if it is still open.
						PayCodeActivity._activity.reload();
					}
					
					Tool.updateCookieValue(PayDisplayActivity.this);
					DialogUtil.getInstance().close();
					Tool.showToast(PayDisplayActivity.this, "撤销成功!");
					// On success the dialog is closed here; finishing the screen ends the
					// flow.
					finish();
				}else{
					DialogUtil.getInstance().close();
					Tool.showToast(PayDisplayActivity.this, result.getMsg());
				}
			};
		};
		// The network call runs off the main thread, and its ResultEntity is passed back as
		// msg.obj.
		new Thread(){
			public void run() {
				super.run();
				Message msg = new Message();
				List<NameValuePair> nvp = new ArrayList<NameValuePair>();
				nvp.add(new BasicNameValuePair("op", "5"));
				nvp.add(new BasicNameValuePair("id", id));
				nvp.add(new BasicNameValuePair("uid", Constant.getUserId(PayDisplayActivity.this)));
				msg.obj = MethodService.cancelCode(nvp);
				h.sendMessage(msg);
			};
		}.start();
	}
}
