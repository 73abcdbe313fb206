/*
 * Shows a full-screen error page for the application-wide WebView and hides that WebView while it
 * is open. Touching retry while offline shows a toast. When online it reloads the WebView, closes
 * this page and shows the WebView again.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 自定义错误页面
 */
public class OnlineErrorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LCWebApplication.webView.setVisibility(View.INVISIBLE);
		setContentView(R.layout.online_error);
		LinearLayout retry = (LinearLayout) this
				.findViewById(R.id.online_error_btn_retry);

		// When offline, the toast fires only on ACTION_DOWN and true consumes the whole gesture.
		// When online, the first touch event reloads and finishes, and false leaves the event
		// unconsumed.
		retry.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!LCWebApplication.NetState) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Toast.makeText(OnlineErrorActivity.this, "网络不可用，请检查网络设置。",
								Toast.LENGTH_SHORT).show();
					}
					return true;
				} else {
					LCWebApplication.webView.reload();
					finish();
					LCWebApplication.webView.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, so this page can only be left through a successful retry.
		if (keyCode == event.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
