/*
 * Shared base for native screens. It provides a finish handler for layout back buttons, status-bar
 * styling, a customer service call that dials only after confirmation, and opening a URL in the
 * web container activity by class name. It also holds the common check that an API result's res
 * equals "1". The translucent-status helpers only forward to BaseInitActivity.
 */
package com.mitano.lancareweb.natives;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.mitano.lancareweb.IntentUtil;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.dialog.CallDialog;
import com.mitano.lancareweb.natives.newbean.BaseResultBean;

/**
 * 原生页面基类:返回键、状态栏设置、拨打客服电话、打开网页
 */
public class BaseActivity extends Activity {
    /** 网页容器页面 */
    static final String DISPLAY_ACTIVITY = "com.mitano.lancareweb.DisplayActivity";

    /** 布局中 onClick="back" 的返回按钮 */
    public void back(View view) {
        finish();
    }

    /** 状态栏文字颜色:isDarkFont 为深色文字(API 23 及以上) */
    public void setStatusTextColor(boolean isDarkFont) {
        // The light-status-bar flag exists from API 23 on; on older versions nothing changes and
        // the text keeps its default color.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared. Other visibility flags already on
            // the decor view are kept by OR-ing or AND-ing against the current value.
            decor.setSystemUiVisibility(isDarkFont ? (ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    : (ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

    /** 沉浸式状态栏,见 BaseInitActivity.setTranslucentStatus */
    public static void setTranslucentStatus(Context context, boolean isTranslucent, int statusBarColor) {
        BaseInitActivity.setTranslucentStatus(context, isTranslucent, statusBarColor);
    }

    public static void setTranslucentStatusByRes(Context context, boolean isTranslucent, int statusBarColorRes) {
        BaseInitActivity.setTranslucentStatusByRes(context, isTranslucent, statusBarColorRes);
    }

    /** 状态栏高度(像素) */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; an id of 0 means it is not defined, so the
        // height is reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 弹出客服电话提示,确认后拨号 */
    public void showPhonePrompt() {
        // Dialing happens only on confirm; cancel does nothing.
        new CallDialog(this, new CallDialog.CallListener() {
            @Override
            public void confirm() {
                IntentUtil.callPhone(BaseActivity.this, getString(R.string.phone));
            }

            @Override
            public void cancel() {
            }
        }).show();
    }

    /** 在网页容器中打开 url */
    public void locationToWebView(String url) {
        // The container is addressed by a class-name string, so renaming that activity fails only
        // at run time; the page receives the address in the "url" extra.
        startActivity(new Intent().setClassName(this, DISPLAY_ACTIVITY).putExtra("url", url));
    }

    /** 接口返回 res 为 "1" 时成功,同 BaseAppCompatActivity.checkResult */
    public boolean checkResult(BaseResultBean obj) {
        // A null bean, or any res other than exactly "1", counts as failure.
        return obj != null && "1".equals(obj.getRes());
    }
}
