/*
 * Shows one saved reading passed in extras (high_pressure, low_pressure, heart_rate and time in
 * milliseconds), together with the stored user name and avatar. The two pressure numbers are
 * coloured by band using six colours, which are also painted on six legend views. The screen
 * offers a call dialog and a link to the history page. toList sets result 100 so the input screen
 * closes as well.
 */
package com.mitano.lancareweb.natives.bloodpressure;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.IntentUtil;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.CallDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.DateUtil;
import com.mitano.lancareweb.widget.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MeasureResultActivity extends BaseActivity{

	private TextView txtMeasureTime;
	private TextView txt_high_pressure;
	private TextView txt_low_pressure;
	private TextView txt_heart_rate;
	private TextView txtName;
	/**
	 * The shared loader is initialised in initImageLoader before displayImage is called.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	DisplayImageOptions options;
	CircularImage img_head;
	RelativeLayout myarchives_call;
	CallDialog callDialog;
	View view1,view2,view3,view4,view5,view6;
	/**
	 * Indexes 0..5 go from the lowest band to the highest, and the same colours fill view1..view6
	 * as a legend.
	 */
	String[] colors={"#749474", "#a0c673", "#d0d678", "#e6be62", "#d48b55", "#c6565b"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure_result);
		initView();
	}

	private void initView() {
		myarchives_call=(RelativeLayout) findViewById(R.id.myarchives_call);
		myarchives_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callDo();
			}
		});

		txtMeasureTime = (TextView) findViewById(R.id.txtMeasureTime);
		txt_high_pressure = (TextView) findViewById(R.id.txt_high_pressure);
		txt_low_pressure = (TextView) findViewById(R.id.txt_low_pressure);
		txt_heart_rate = (TextView) findViewById(R.id.txt_heart_rate);
		txtName = (TextView) findViewById(R.id.txtName);
		img_head = (CircularImage) findViewById(R.id.img_head);
		view1=findViewById(R.id.view1);
		view2=findViewById(R.id.view2);
		view3=findViewById(R.id.view3);
		view4=findViewById(R.id.view4);
		view5=findViewById(R.id.view5);
		view6=findViewById(R.id.view6);
		// All extras are read inside this try block. If the intent carries no extras, getExtras()
		// returns null and the exception is printed, leaving later fields, colours included,
		// unset.
		try {
			initImageLoader();
			txt_high_pressure.setText(getIntent().getExtras().getInt(
					"high_pressure")+"");
			txt_low_pressure.setText(getIntent().getExtras().getInt(
					"low_pressure")+"");
			txt_heart_rate.setText(getIntent().getExtras().getInt("heart_rate")+"");
			// The time extra is in milliseconds and is formatted with DateUtil format 0.
			txtMeasureTime.setText(DateUtil.parseDateLong(getIntent().getExtras().getLong(
							"time"), 0));
			txtName.setText(Constant.getValue(this, "full_name"));// 名字及头像信息
			// A stored head_img of "file" skips the remote load entirely.
			if (!(Constant.getValue(this, "head_img").equals("file"))) {
				imageLoader.displayImage("https://avatars.example/i/avatars/"
						+ Constant.getValue(this, "head_img"), img_head,
						options, display);
			}
			initColor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initImageLoader() {
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The default head image is used while loading, for an empty URI and on failure, and
		// results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.default_user_head)
				.showImageForEmptyUri(R.drawable.default_user_head)
				.showImageOnFail(R.drawable.default_user_head).cacheOnDisc(true)
				.build();
	}

	/**
	 * 联系我的机构
	 */
	private void callDo() {
		callDialog = new CallDialog(this, new CallDialog.CallListener() {

			@Override
			public void confirm() {
				// Confirm dials the number from the phone string resource; cancel does nothing.
				IntentUtil.callPhone(MeasureResultActivity.this,
						getString(R.string.phone));
			}

			@Override
			public void cancel() {

			}
		});
		callDialog.show();
	}

	public void toList(View v) {
		Intent i1 = new Intent(MeasureResultActivity.this, DisplayActivity.class).putExtra("url", UrlManager.BASEURL
						+ "settings/healthrecords/act:history/tab:pressure");
		// REORDER_TO_FRONT reuses a DisplayActivity already in the task instead of stacking a new
		// one.
		i1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i1);
		// Code 100 makes InputBloodPressureActivity finish too, since it started this screen with
		// request code 1.
		setResult(100);
		finish();
	}
	private void initColor(){
		view1.setBackgroundColor(Color.parseColor(colors[0]));
		view2.setBackgroundColor(Color.parseColor(colors[1]));
		view3.setBackgroundColor(Color.parseColor(colors[2]));
		view4.setBackgroundColor(Color.parseColor(colors[3]));
		view5.setBackgroundColor(Color.parseColor(colors[4]));
		view6.setBackgroundColor(Color.parseColor(colors[5]));
		// Systolic bands: up to 90 uses colour 0, 91–130 colour 1, 131–140 colour 2, 141–160
		// colour 3, 161–180 colour 4, and above 180 colour 5. For example, 120 takes colour 1.
		int p=getIntent().getExtras().getInt("high_pressure");
		if(p<=90){
			txt_high_pressure.setTextColor(Color.parseColor(colors[0]));
		}else if(p>90&&p<=130){
			txt_high_pressure.setTextColor(Color.parseColor(colors[1]));
		}else if(p>130&&p<=140){
			txt_high_pressure.setTextColor(Color.parseColor(colors[2]));
		}else if(p>140&&p<=160){
			txt_high_pressure.setTextColor(Color.parseColor(colors[3]));
		}else if(p>160&&p<=180){
			txt_high_pressure.setTextColor(Color.parseColor(colors[4]));
		}else if(p>180){
			txt_high_pressure.setTextColor(Color.parseColor(colors[5]));
		}else{
			txt_high_pressure.setTextColor(Color.parseColor(colors[1]));
		}
		
		
		// Diastolic bands: up to 60 uses colour 0, 61–85 colour 1, 86–90 colour 2, 91–100 colour
		// 3, 101–110 colour 4, and above 110 colour 5. For example, 80 takes colour 1.
		int p1=getIntent().getExtras().getInt("low_pressure");
		if(p1<=60){
			txt_low_pressure.setTextColor(Color.parseColor(colors[0]));
		}else if(p1>60&&p1<=85){
			txt_low_pressure.setTextColor(Color.parseColor(colors[1]));
		}else if(p1>85&&p1<=90){
			txt_low_pressure.setTextColor(Color.parseColor(colors[2]));
		}else if(p1>90&&p1<=100){
			txt_low_pressure.setTextColor(Color.parseColor(colors[3]));
		}else if(p1>100&&p1<=110){
			txt_low_pressure.setTextColor(Color.parseColor(colors[4]));
		}else if(p1>110){
			txt_low_pressure.setTextColor(Color.parseColor(colors[5]));
		}else{
			txt_low_pressure.setTextColor(Color.parseColor(colors[1]));
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog exists only after callDo has run, so it may still be null here.
		if (callDialog != null) {
			callDialog.onDestory();
		}
		super.onDestroy();
	}
}
