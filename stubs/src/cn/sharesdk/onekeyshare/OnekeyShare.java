// Stand-in for ShareSDK's share panel (cn.sharesdk.onekeyshare): keeps what is to be shared; no share service, so every share ends cancelled.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 一键分享面板。保存分享内容；show() 之后在主线程以微信平台的 onCancel 作答（没有分享服务），
 * 作答时读取当时设置的回调，所以 show() 之后再 setCallback 也能收到。
 * 替身没有面板界面，最近一次 show() 的面板由 lastShown() 给出，其分享内容由 getShareParams() 给出。
 */
public class OnekeyShare {

    private static OnekeyShare lastShown;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Platform.ShareParams params = new Platform.ShareParams();
    private final List<CustomerLogo> customerLogos = new ArrayList<>();
    private final Set<String> hiddenPlatforms = new HashSet<>();
    private boolean disableSSO;
    private boolean dialogMode;
    private boolean silent;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        CustomerLogo customerLogo = new CustomerLogo();
        customerLogo.logo = logo;
        customerLogo.label = label;
        customerLogo.listener = listener;
        customerLogos.add(customerLogo);
    }

    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public static OnekeyShare lastShown() {
        return lastShown;
    }

    public Platform.ShareParams getShareParams() {
        return params;
    }

    /**
     * The context is ignored and no panel is shown. Hidden platforms, custom logos, silent and
     * dialog modes, SSO and customizeCallback are only stored, whereas ShareSDK's panel applies
     * them and calls customizeCallback before sharing.
     */
    public void show(Context context) {
        lastShown = this;
        final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // Posted to the main looper, so a test sees onCancel only after idling it. The callback
        // field is read at that point, not when show was called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel(platform, Platform.ACTION_SHARE);
                }
            }
        });
    }
}
