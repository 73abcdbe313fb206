/*
 * Chrome client that forwards geolocation prompts and page titles to the WebChromeClient passed in
 * at construction. The three openFileChooser overloads match the methods older WebViews look up
 * for file inputs. The two longer ones ignore acceptType and capture and pass the callback to the
 * one-argument form, which is left for subclasses.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页的 WebChromeClient：定位授权和标题交给传入的 client，
 * 并声明旧版 WebView 选择文件时调用的 openFileChooser（由子类实现）。
 */
public class MyWebChromeClient extends WebChromeClient {
    protected final WebChromeClient mClient;
    protected final Activity mActivity;

    public MyWebChromeClient(WebChromeClient client, Activity activity) {
        mClient = client;
        mActivity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        mClient.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mClient.onReceivedTitle(view, title);
    }

    /**
     * Empty here, so in this class the upload callback is never invoked unless a subclass
     * overrides this method.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        openFileChooser(uploadFile);
    }
}
