/*
 * Factory of payment channels keyed by an int type, each with one pay call. The type-1 channel
 * runs PayTask on a worker thread and reports on the main thread with a toast and an EventBus
 * string. The type-2 channel builds a PayReq from JSON. The type-3 channel sets a shared flag and
 * starts payment. Other types report cancel to the page.
 */
package com.mitano.lancareweb.aliapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mitano.lancareweb.LCWebApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 支付工具：1 支付宝，2 微信，3 银联，0 其他（不支持）。
 * pay(activity, 预支付返回的数据, 未装微信时的提示)。
 * 支付宝结果以 EventBus 发出发起页面的类名（未支付时加 ".error"），微信结果由 WXPayEntryActivity 以 BaseResp 发出。
 */
public abstract class PayUtil {

    /**
     * Any type other than 1, 2 or 3 gets NoPay, so callers always receive a non-null channel.
     */
    public static PayUtil create(int payType) {
        switch (payType) {
            case 1:
                return new AliPay();
            case 2:
                return new WeiXinPay();
            case 3:
                return new UnionPay();
            default:
                return new NoPay();
        }
    }

    public abstract void pay(Activity activity, String data, String alert);

    /** 通知网页支付状态：success / cancel */
    static void notifyPage(final String state) {
        // The JavaScript call is posted so that it runs on the view's UI thread. With no
        // registered view, the state is dropped.
        if (LCWebApplication.webViewDisplay != null) {
            LCWebApplication.webViewDisplay.post(new Runnable() {
                @Override
                public void run() {
                    LCWebApplication.webViewDisplay.loadUrl("javascript:payState('" + state + "')");
                }
            });
        }
    }

    /** 数据是 JSON 时取其中 key 的值，否则整段即为所需的值 */
    static String valueOf(String data, String key) {
        try {
            JSONObject json = new JSONObject(data);
            // For example, {"tn":"123"} with key "tn" gives "123". A JSON object without the key
            // gives the whole data string, and text that is not a JSON object is returned
            // unchanged.
            return json.optString(key, data);
        } catch (JSONException e) {
            return data;
        }
    }

    /** 支付宝：在后台线程调起支付，结果回到主线程 */
    static class AliPay extends PayUtil {
        @Override
        public void pay(final Activity activity, String data, String alert) {
            final String orderInfo = valueOf(data, "orderInfo");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the payment flow returns, so it runs on a new thread. Its
                    // result map is handed back to the main looper.
                    final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onAliPayResult(activity, result);
                        }
                    });
                }
            }).start();
        }
    }

    /** 支付宝返回码 9000 为支付成功（发出类名），其余为未支付（发出类名 + ".error"）；网页由发起页面的订阅者通知 */
    static void onAliPayResult(Activity activity, Map<String, String> result) {
        if ("9000".equals(result.get("resultStatus"))) {
            Toast.makeText(activity, "支付成功。", Toast.LENGTH_LONG).show();
            // The event is the starting activity's class name, which lets subscribers tell which
            // page's payment finished.
            EventBus.getDefault().post(activity.getClass().getName());
        } else {
            Toast.makeText(activity, "支付未完成。", Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(activity.getClass().getName() + ".error");
        }
    }

    /** 微信：数据为 appid、partnerid、prepayid、package、noncestr、timestamp、sign */
    static class WeiXinPay extends PayUtil {
        @Override
        public void pay(Activity activity, String data, String alert) {
            JSONObject json;
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                Toast.makeText(activity, "支付数据有误", Toast.LENGTH_LONG).show();
                notifyPage("cancel");
                return;
            }
            // appid from the same JSON creates the API, registers the app and fills the request.
            // Missing keys become empty strings through optString.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, json.optString("appid"));
            if (!api.isWXAppInstalled()) {
                // Shows the caller's alert text when given and a default message otherwise, then
                // tells the page the payment was cancelled.
                Toast.makeText(activity, TextUtils.isEmpty(alert) ? "您还没有安装微信" : alert, Toast.LENGTH_LONG).show();
                notifyPage("cancel");
                return;
            }
            api.registerApp(json.optString("appid"));
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            api.sendReq(req);
        }
    }

    /** 银联：数据中的 tn 为交易流水号 */
    static class UnionPay extends PayUtil {
        @Override
        public void pay(Activity activity, String data, String alert) {
            // Sets the shared UPPState flag before the payment screen opens. Nothing here clears
            // it.
            LCWebApplication.UPPState = true;
            // The transaction number is read through valueOf, so both a bare value and a JSON
            // object with tn work.
            UPPayAssistEx.startPay(activity, null, null, valueOf(data, "tn"), "00");
        }
    }

    static class NoPay extends PayUtil {
        @Override
        public void pay(Activity activity, String data, String alert) {
            Toast.makeText(activity, "不支持的支付方式", Toast.LENGTH_LONG).show();
            notifyPage("cancel");
        }
    }
}
