// Stand-in for ShareSDK's WeChat callback screen (cn.sharesdk.wechat.utils): the activity WeChat returns to; hands a received message to the two hooks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 微信回到本应用时打开的界面：把微信发来的请求交给 onGetMessageFromWXReq / onShowMessageFromWXReq，随后关闭。
 */
public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        if (req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(null);
        } else if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            onShowMessageFromWXReq(((ShowMessageFromWX.Req) req).message);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
    }

    /** 微信向本应用要内容。 */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** 微信请本应用显示一条消息。 */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
