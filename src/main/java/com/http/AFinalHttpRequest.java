/*
 * Posts form parameters to a URL through a fresh FinalHttp client, sending the app's cookie string
 * and user agent as headers. Both outcomes first close the dialog held by DialogUtil. On success,
 * any cookie returned in the response is copied into the WebView cookie store before the optional
 * FinalHttpResultListener is told.
 */
package com.http;

import android.webkit.CookieManager;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class AFinalHttpRequest {
    /**
     * Callers must implement onSuccess; onFailure does nothing unless overridden.
     */
    public abstract static class FinalHttpResultListener {
        protected abstract void onSuccess(Object t);

        protected void onFailure(Throwable t, int errorNo, String strMsg) {
        }
    }

    public static void request(AjaxParamsHeaders ajaxParams, String httpUrl, final FinalHttpResultListener listener) {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // A timeout of 20000 ms, that is 20 seconds.
        fh.configTimeout(20000);
        fh.post(httpUrl, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                // The listener may be null; the dialog is still closed either way.
                if (listener != null) {
                    listener.onFailure(t, errorNo, strMsg);
                }
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                // An empty cookie string means the response set none, so the WebView store is left
                // untouched.
                if (!Tool.getResponeCookie(fh).equals("")) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie("https://m.company.example/", Tool.getResponeCookie(fh));
                }
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }
        });
    }
}
