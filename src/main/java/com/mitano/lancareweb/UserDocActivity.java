/*
 * Shows a web page in a WebView, taking its URL from the docurl extra, with an icon-font back
 * button that finishes the activity through onKeyDown.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class UserDocActivity extends Activity {
	/**
	 * Extra key that callers must set on the launching Intent; getStringExtra returns null when it
	 * is absent.
	 */
	public final static String DOC_URL = "docurl";
	private WebView userDocWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_doc);
		LCWebApplication.addActivity(this);
		
		// The font is loaded from assets on each create; a missing font file throws and stops
		// onCreate.
		Typeface iconfont = Typeface.createFromAsset(getAssets(),"fonts/icomoon.ttf");
		TextView leftButton = (TextView) findViewById(R.id.go_back);
		leftButton.setTextColor(Color.rgb(255, 255, 255));
		leftButton.setTextSize(30f);
		leftButton.setTypeface(iconfont);
		leftButton.setGravity(Gravity.CENTER_VERTICAL);
		leftButton.setClickable(true);
		
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The fake back key goes through onKeyDown, which finishes the activity.
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				onKeyDown(KeyEvent.KEYCODE_BACK, event);
			}
		});

		
		userDocWebView = (WebView) findViewById(R.id.push_web);
		WebSettings settings = userDocWebView.getSettings();
		
		// Built-in zoom stays on for pinch gestures while the on-screen zoom buttons are hidden; a
		// wide viewport with overview mode fits wide pages to the screen width.
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptEnabled(true); // 支持js
		settings.setAllowFileAccess(true); // 设置可以访问文件
		settings.setSupportZoom(true); // 支持缩放
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		
		Intent i = getIntent();
		String docUrl = i.getStringExtra(DOC_URL);
		// The client is set before loadUrl, so the first page load already goes through
		// MyWebViewClient.
		userDocWebView.setWebViewClient(new MyWebViewClient(this, userDocWebView,0));
		userDocWebView.loadUrl(docUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key finishes the activity before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
