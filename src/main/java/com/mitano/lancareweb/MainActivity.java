/*
 * Hosts a WebView created in code and publishes it and this activity through static fields. On
 * destroy it clears both, but only if this instance is still the registered one.
 */
package com.mitano.lancareweb;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * 旧版主网页：全应用共用的 WebView（LCWebApplication.webView）所在页面。
 */
public class MainActivity extends BaseWebViewActivity {
    public static MainActivity _activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        _activity = this;
        LCWebApplication.webView = webView;
        initWebView(webView, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the statics, and clearing them then would
        // drop its WebView.
        if (_activity == this) {
            _activity = null;
            LCWebApplication.webView = null;
        }
    }
}
