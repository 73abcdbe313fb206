/*
 * Receives WeChat payment results. The WXAPI handles the starting intent in onCreate and each
 * later intent in onNewIntent, then calls onResp. For pay responses, onResp reports cancel or
 * success to the shared web view through a JavaScript payState call, shows a toast, finishes the
 * activity and posts the response on the default EventBus.
 */
package com.mitano.lancaredoctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mitano.lancareweb.LCWebApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus模式
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent comes first so that getIntent returns the newest intent when this activity is
		// reused.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of other types are ignored and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// -2: 用户取消, 0: 支付成功
			if(resp.errCode == -2) {
				// The web view is a shared static field that may be null; post queues the loadUrl
				// on its UI thread.
				if (LCWebApplication.webViewDisplay != null) {
					LCWebApplication.webViewDisplay.post(new Runnable() {
						@Override
						public void run() {
							LCWebApplication.webViewDisplay
									.loadUrl("javascript:payState('" + "cancel" + "')");
						}
					});
				}
				Toast.makeText(this, String.valueOf("用户取消了微信支付。"), Toast.LENGTH_LONG).show();

			}else if(resp.errCode == 0) {
				if (LCWebApplication.webViewDisplay != null) {
					LCWebApplication.webViewDisplay.post(new Runnable() {
						@Override
						public void run() {
							LCWebApplication.webViewDisplay
									.loadUrl("javascript:payState('" + "success" + "')");
						}
					});
				}
				Toast.makeText(this, String.valueOf("支付成功。"), Toast.LENGTH_LONG).show();

			}

			// Any other errCode skips the web view and the toast but still finishes the activity
			// and posts the response.
			finish();
		    // Subscribers receive the raw BaseResp whatever its errCode, after finish has been
		    // requested.
		    EventBus.getDefault().post(resp);
		}
	}
}
