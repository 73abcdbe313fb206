/*
 * Handles requests that the WeChat client sends through ShareSDK's WechatHandlerActivity. A
 * get-message request launches this app's launch intent. A show-message request toasts the extra
 * info of an app-extend object and ignores other message types.
 */
package com.mitano.lancaredoctor.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * <p>
 * 微信客户端回调activity示例
 */
public class WXEntryActivity extends WechatHandlerActivity {

	/**处理微信发出的向第三方应用请求app message**/
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg){
		//这里直接跳转到主页
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
	    startActivity(iLaunchMyself);
	}

	/**处理微信发出的向第三方应用展示app message的请求**/
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg){
		//显示消息中附带的扩展信息
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
