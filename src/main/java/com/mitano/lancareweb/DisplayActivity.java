/*
 * Shows a web page in a WebView under a native title bar, and the page and the bar drive each
 * other. onCreate takes the URL from a deep-link intent or from the "url" extra, appends the
 * validation query string and loads it. Native buttons call page functions by loading
 * "javascript:" URLs, mostly posted through the WebView. Static fields here and on
 * LCWebApplication (the current WebView, ISOPEN, popFuntionName, functionName) hold shared state,
 * so onResume points LCWebApplication.webViewDisplay back at this instance. The back key and the
 * title-bar buttons check that state before going back in history or finishing.
 */
package com.mitano.lancareweb;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alan.imagebrowser.gestureimage.IconTextView;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.home.ReceiveFrameActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.ui.SegmentControlView;
import com.mitano.lancareweb.natives.util.ActivityManagerUtils;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DisplayActivity extends BaseWebViewActivity {
    /**
     * Holds the last created instance, set in onCreate. Each new instance also overwrites the
     * static views below, so they refer to the newest one.
     */
    public static DisplayActivity _activity = null;
    public static IconTextView img_back;
    public static IconTextView img_close;
    public static LinearLayout img_serach;//搜索按钮
    public static LinearLayout ll_xiaojie;//会员提醒按钮
    public static LinearLayout ll_menu;//总菜单按钮
    public static LinearLayout ll_share;//分享按钮
    public static LinearLayout ll_jilu;
    public static LinearLayout ll_pass;
    public static LinearLayout ll_filter;
    public static LinearLayout ll_coupon;//我的优惠券
    public static LinearLayout ll_right_box;
    public static TextView txt_title;//标题
    public static TextView txt_right;
    public static TextView shop_num;//商品数量
    public RelativeLayout rl_shop_cart_box;
    public WebView webview;
    public static LinearLayout ll_native;
    RelativeLayout rl_title;
    ViewGroup parent;
    public static TextView txt_native;
    public static SegmentControlView scv;
    String url = "";
    /**
     * Applies title-bar changes sent by showRightButtonNow (what 0: right text, with the
     * visibility code in arg1) and by showTitle (what 1: title text). It is built without a Looper
     * argument, so it uses the Looper of the thread that first initializes this class.
     */
    public static Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String text = (String) msg.obj;
                    int show = msg.arg1;
                    txt_right.setText(text);
                    // arg1 follows the same rule as the other switches: 0 shows the box and any
                    // other value hides it.
                    showRightButton(show);
                    break;
                case 1:
                    String title = (String) msg.obj;
                    txt_title.setText(title);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_layout);
        // Skips registration when this instance is already in the shared list, so the list holds
        // no duplicate.
        if (!ActivityManagerUtils.activities.contains(this)) {
            ActivityManagerUtils.getInstance().addActivity(this);
        }
        _activity = this;

        //标题
        parent = (ViewGroup) findViewById(R.id.ll_box);
        img_back = (IconTextView) findViewById(R.id.img_back);
        img_close = (IconTextView) findViewById(R.id.img_close);
        img_serach = (LinearLayout) findViewById(R.id.ll_serach);
        ll_xiaojie = (LinearLayout) findViewById(R.id.ll_xiaojie);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_jilu = (LinearLayout) findViewById(R.id.ll_jilu);
        ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        ll_right_box = (LinearLayout) findViewById(R.id.ll_right_box);
        rl_shop_cart_box = (RelativeLayout) findViewById(R.id.rl_shop_cart_box);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_right = (TextView) findViewById(R.id.txt_right);
        ll_native = (LinearLayout) findViewById(R.id.ll_native);
        txt_native = (TextView) findViewById(R.id.txt_native);
        shop_num = (TextView) findViewById(R.id.shop_num);


        // The same WebView goes into the application-wide field, which other classes use to reach
        // the current page, and into the instance field, which onResume uses to restore that
        // shared field.
        LCWebApplication.webViewDisplay = (WebView) findViewById(R.id.webview_container);
        webview = (WebView) findViewById(R.id.webview_container);

        initWebView(LCWebApplication.webViewDisplay, 1);
        scv = (SegmentControlView) findViewById(R.id.scv);
        scv.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(final int newSelectedIndex) {
                LCWebApplication.webViewDisplay.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the page function named by LCWebApplication.tabFunctionName with
                        // the index as a quoted string. With index 2 and function name f, this
                        // loads javascript:f('2').
                        webview.loadUrl("javascript:" + LCWebApplication.tabFunctionName + "('" + newSelectedIndex + "')");
                    }
                });
            }
        });

        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            // 只在链接带 type=1（已有查询串）时加载；身份参数用 & 接上，只接给应用自己的网站和服务器
            String url = intent.getDataString().replace("lancareapp", "http");
            if (MyWebViewClient.isAppUrl(url)
                    || Uri.parse(UrlManager.BASEURL).getHost().equalsIgnoreCase(Uri.parse(UrlManager.host(url)).getHost())) {
                // The link already has a query, so every ? in the validation string becomes &. A
                // string like ?a=1 is appended as &a=1.
                url += Constant.getValidateString(this).replace("?", "&");
            }
            // Only type=1 loads the page. Any other or missing type sends the user onward and
            // finishes this activity.
            String type = data.getQueryParameter("type");
            if (type != null && type.equals("1")) {
                LCWebApplication.webViewDisplay.loadUrl(UrlManager.host(url));

            } else {
                if (Constant.IsLogin(this)) {
                    // When FrameActivity._activity is null, the app is started from the splash
                    // screen. Otherwise only a toast is shown.
                    if (FrameActivity._activity == null) {
                        startActivity(new Intent(this, SplashScreen.class));
                    } else {
                        Tool.showToast(this, "app已经启动");
                    }
                } else {
                    startActivity(new Intent(this, LoginAndRegisterActivity.class));
                }
                // Runs after both login branches, so a deep link without type=1 never leaves this
                // activity open.
                finish();
            }
        } else {
            // Without deep-link data the extras are required. With titlebar 2 the url extra is
            // loaded as given, with no validation string.
            if (getIntent().getExtras().getInt("titlebar") == 2) {//代表要打开引流页面
                url = getIntent().getExtras().getString("url");
            } else {
                url = getIntent().getExtras().getString("url");
                // Joins the validation string with & when the url already has a query. page?id=3
                // plus ?a=1 becomes page?id=3&a=1, while a url without ? gets ?a=1 appended.
                if (!TextUtils.isEmpty(url) && url.contains("?")) {
                    url += "&" + Constant.getValidateString(this).replace("?", "");
                } else {
                    url += Constant.getValidateString(this);
                }
            }

            // titlebar 1 hides the whole native title bar. Other values, including 2, leave it
            // shown.
            if (getIntent().getExtras().getInt("titlebar") == 1) {//代表不要标题栏
                rl_title.setVisibility(View.GONE);
            }

            LCWebApplication.webViewDisplay.loadUrl(UrlManager.host(url));
            Log.e("url",url);
        }
        // Registers after the first load has started, and onDestroy unregisters. This still runs
        // for a deep link that called finish(), and that instance's onDestroy balances it.
        EventBus.getDefault().register(this);
    }

    /**
     * Handles the payment SDK response posted on EventBus. Only the instance in the foreground
     * reacts, so several open pages do not all report. errCode 0 sends success to the page through
     * _webView, and any other code sends cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForWei(BaseResp resp) {
        if(Utils.isForeground(this,this.getClass().getName())){
            if (resp.errCode == 0) {
                _webView.loadUrl("javascript:payState('success')");
            } else {
                _webView.loadUrl("javascript:payState('cancel')");
            }
        }
    }

    /**
     * EventBus delivers every posted String to both String subscribers. This one acts only on this
     * class's fully qualified name, and the error handler only on that name plus ".error", so a
     * message triggers at most one of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForAli(String result) {
        if (result.equals(this.getClass().getName())&&Utils.isForeground(this,this.getClass().getName())) {
            _webView.loadUrl("javascript:payState('success')");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPayResultForError(String result) {
        if (result.equals(this.getClass().getName() + ".error")&&Utils.isForeground(this,this.getClass().getName())) {
            _webView.loadUrl("javascript:payState('cancel')");
        }
    }

    /**
     * Every switch from here through showShopCart uses the same rule: 0 shows the view and any
     * other value hides it.
     */
    public void MenuSwitch(int show) {
        if (show == 0) {
            ll_menu.setVisibility(View.VISIBLE);
        } else {
            ll_menu.setVisibility(View.GONE);
        }
    }

    public void showTitleTab(int show) {
        if (show == 0) {
            scv.setVisibility(View.VISIBLE);
        } else {
            scv.setVisibility(View.GONE);
        }
    }

    public void ShareSwitch(int show) {
        if (show == 0) {
            ll_share.setVisibility(View.VISIBLE);
        } else {
            ll_share.setVisibility(View.GONE);
        }
    }

    public void XiaoJieSwitch(int show) {
        if (show == 0) {
            ll_xiaojie.setVisibility(View.VISIBLE);
        } else {
            ll_xiaojie.setVisibility(View.GONE);
        }
    }

    public void JiLuSwitch(int show) {
        if (show == 0) {
            ll_jilu.setVisibility(View.VISIBLE);
        } else {
            ll_jilu.setVisibility(View.GONE);
        }
    }

    public void PassSwitch(int show) {
        if (show == 0) {
            ll_pass.setVisibility(View.VISIBLE);
        } else {
            ll_pass.setVisibility(View.GONE);
        }
    }

    public void FilterSwitch(int show) {
        if (show == 0) {
            ll_filter.setVisibility(View.VISIBLE);
        } else {
            ll_filter.setVisibility(View.GONE);
        }
    }

    public void MineCoupon(int show) {
        if (show == 0) {
            ll_coupon.setVisibility(View.VISIBLE);
        } else {
            ll_coupon.setVisibility(View.GONE);
        }
    }

    public void showShopCart(int show) {
        if (show == 0) {
            rl_shop_cart_box.setVisibility(View.VISIBLE);
        } else {
            rl_shop_cart_box.setVisibility(View.GONE);
        }
    }

    /**
     * Static so that uiHandler can call it. It acts on the right box of the latest instance.
     */
    public static void showRightButton(int show) {
        if (show == 0) {
            ll_right_box.setVisibility(View.VISIBLE);
        } else {
            ll_right_box.setVisibility(View.GONE);
        }
    }

    /**
     * Posts to uiHandler instead of touching views directly. If that handler runs on the UI
     * thread, callers on other threads can use this method.
     */
    public static void showRightButtonNow(int show, String text) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = show;
        msg.obj = text;
        uiHandler.sendMessage(msg);
    }

    public static void showTitle(String title) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = title;
        uiHandler.sendMessage(msg);
    }

    public void rightButton(final View view) {
        // The button's tag must hold integer text. It is parsed and passed as a quoted string, so
        // tag 3 loads javascript:get_showrightbutton('3').
        final int type = Integer.parseInt(view.getTag().toString());
        LCWebApplication.webViewDisplay.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("javascript:get_showrightbutton('" + type + "')");
            }
        });
    }

    public void publicButton(View view) {
        LCWebApplication.webViewDisplay.post(new Runnable() {
            @Override
            public void run() {
                // functionName is set elsewhere, and goBack, back and onKeyDown clear it.
                webview.loadUrl("javascript:" + LCWebApplication.functionName);
            }
        });
    }

    //我的优惠券
    public void MineCoupon(View view) {
        // Opens the coupon screen without touching the page.
        startActivity(new Intent(DisplayActivity.this, ReceiveFrameActivity.class));
    }

    public void sreach(View view) {
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("javascript:openSearchForm()");
            }
        });
    }

    public void menu(View view) {
        LCWebApplication.webViewDisplay.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("javascript:popover('w_drop_mask', 'w_mask')");
            }
        });
    }

    /**
     * Opens another DisplayActivity with only a url extra. getInt returns 0 for the missing
     * titlebar key, so the validation string is appended and the title bar stays shown.
     */
    public void XiaoJie(View view) {
        startActivity(new Intent(this, DisplayActivity.class).
                putExtra("url",
                        "https://m.shop.example/settings/healthstate/id:" + Constant.getUserId(this)));
    }

    public void share(View view) {
        LCWebApplication.webViewDisplay.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("javascript:shares()");
            }
        });
    }

    public void goShopCart(View view) {
        LCWebApplication.webViewDisplay.post(new Runnable() {
            @Override
            public void run() {
                // Navigates the WebView directly instead of calling a page function, and adds no
                // validation string.
                webview.loadUrl("https://m.shop.example/otc/favor_list");
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on key release, so one back press is handled once. The checks run in order:
        // with a popup open (ISOPEN 1) the page's close callback runs; without a callback the
        // confirm dialog shows; then the no-network toast; then WebView history; only after these
        // does the activity close.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (LCWebApplication.ISOPEN == 1 && !LCWebApplication.popFuntionName.equals("")) {
                LCWebApplication.webViewDisplay.post(new Runnable() {
                    @Override
                    public void run() {
                        webview.loadUrl("javascript:" + LCWebApplication.popFuntionName);
                        // Cleared after use, so the next back press with ISOPEN still 1 reaches
                        // the confirm dialog.
                        LCWebApplication.popFuntionName = "";
                    }
                });
                return true;
            } else if (LCWebApplication.ISOPEN == 1
                    && LCWebApplication.popFuntionName.equals("")) {
                showDialogBox("确定离开本页?");
                return true;
            } else if (!LCWebApplication.NetState) {
                Toast.makeText(getBaseContext(), "网络不可用，请检查网络设置。", Toast.LENGTH_SHORT).show();
                return true;
            } else if (LCWebApplication.webViewDisplay.canGoBack()) {
                Log.e("-----", _webView.copyBackForwardList().getCurrentItem().getUrl());
                LCWebApplication.webViewDisplay.goBack();
                return true;
            } else {
                // Removes the WebView from its parent before destroying it. onDestroy repeats both
                // steps inside a try block.
                parent.removeView(webview);
                webview.destroy();
                finish();
            }
        }

        // The last branch also reaches this line after finish(), so the back event still gets
        // default handling.
        return super.dispatchKeyEvent(event);
    }

    public void showDialogBox(String text) {
        final SelfDialog selfDialog = new SelfDialog(this);
        selfDialog.setTitle("提示");
        selfDialog.setMessage(text);
        selfDialog.setYesOnclickListener("确定",
                new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                        // Confirming clears ISOPEN so later back presses skip the popup checks. It
                        // then goes back one page, or closes when there is no history.
                        LCWebApplication.ISOPEN = 0;
                        if (LCWebApplication.webViewDisplay.canGoBack()) {
                            LCWebApplication.webViewDisplay.goBack();
                        } else {
                            finish();
                        }
                    }
                });
        selfDialog.setNoOnclickListener("取消",
                new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
        // Not cancelable, so the user must pick one of the two buttons.
        selfDialog.setCancelable(false);
        selfDialog.show();
    }


    public void goBack(View view) {
        // Resets the right-button state shared with MyWebViewClient and the page callbacks before
        // leaving.
        MyWebViewClient.rightButtonShow = 0;
        MyWebViewClient.rightButtonShowNew = 0;
        LCWebApplication.functionName = "";
        LCWebApplication.rightText = "";

        // Follows the same order as the back key in dispatchKeyEvent, without the network check.
        if (LCWebApplication.ISOPEN == 1 && !LCWebApplication.popFuntionName.equals("")) {
            LCWebApplication.webViewDisplay.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl("javascript:" + LCWebApplication.popFuntionName);
                    LCWebApplication.popFuntionName = "";
                }
            });
        } else if (LCWebApplication.ISOPEN == 1 && LCWebApplication.popFuntionName.equals("")) {
            showDialogBox("确定离开本页?");
        } else if (LCWebApplication.webViewDisplay.canGoBack()) {
            LCWebApplication.webViewDisplay.goBack();// 返回上一个页面
        } else {
            parent.removeView(webview);
            webview.destroy();
            finish();
        }
    }

    /**
     * Unlike goBack, ignores WebView history and closes the activity once no popup is open.
     */
    public void back(View view) {
        MyWebViewClient.rightButtonShow = 0;
        MyWebViewClient.rightButtonShowNew = 0;
        LCWebApplication.functionName = "";
        LCWebApplication.rightText = "";

        if (LCWebApplication.ISOPEN == 1 && !LCWebApplication.popFuntionName.equals("")) {
            LCWebApplication.webViewDisplay.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl("javascript:" + LCWebApplication.popFuntionName);
                    LCWebApplication.popFuntionName = "";
                }
            });
        } else if (LCWebApplication.ISOPEN == 1 && LCWebApplication.popFuntionName.equals("")) {
            showDialogBox("确定离开本页?");
        } else {
            parent.removeView(webview);
            webview.destroy();
            finish();
        }
    }

    // 城市选择跳转
    public void titleGo(View view) {
        // Acts only on the exact list-page URL carrying the current validation string. Any other
        // URL, including one with different parameters, leaves the tap with no effect.
        if (webview.getUrl().equals(
                "https://m.shop.example/otcs" + Constant.getValidateString(this))) {
            String url = "https://m.shop.example/otc/province" + Constant.getValidateString(this);
            webview.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Resets the shared popup flag so the next DisplayActivity does not start with a popup
        // marked open.
        LCWebApplication.ISOPEN = 0;
        if (LCWebApplication.displayList.contains(this)) {
            LCWebApplication.displayList.remove(this);
        }
        // Stops loading on this WebView, the shared display WebView and the application's other
        // WebView, then dismisses and clears the shared progress dialog. An exception is only
        // logged, so onDestroy still returns normally.
        try {
            if (webview != null) {
                webview.stopLoading();
            }
            if (LCWebApplication.webViewDisplay != null) {
                LCWebApplication.webViewDisplay.stopLoading();
            }
            if (LCWebApplication.webView != null) {
                LCWebApplication.webView.stopLoading();
            }
            if (LCWebApplication._progressDialog != null) {
                LCWebApplication._progressDialog.dismiss();
                LCWebApplication._progressDialog = null;
            }

            parent.removeView(webview);
            webview.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the shared WebView field to this instance, because a DisplayActivity opened on
        // top reassigned it in its onCreate.
        LCWebApplication.webViewDisplay = webview;
        // Locks the screen to landscape when Util.getScreenSize returns more than 8.
        if (Util.getScreenSize(this) > 8) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        try {
            MyWebViewClient.setContext(this, 1);
            if (Constant.IsLogin(this)
                    && Constant.getSharedPreferencesValueByKeyBoolean(this, "isJunKangLoad")) {
                // Clears each flag before acting, so show_img() or the reload runs once each time
                // the flag is set.
                Constant.editSharedPreferences("isJunKangLoad", false, this);
                LCWebApplication.webViewDisplay.post(new Runnable() {
                    @Override
                    public void run() {
                        webview.loadUrl("javascript:show_img()");
                    }
                });
            }
            if (Constant.IsLogin(this)
                    && Constant.getSharedPreferencesValueByKeyBoolean(this, "isRoad")) {
                Constant.editSharedPreferences("isRoad", false, this);
                webview.reload();
            }

            // resumeCallback is not cleared here, so the page function runs on every resume while
            // it is set.
            if (!StringUtils.isEmpty(LCWebApplication.resumeCallback)) {
                LCWebApplication.webViewDisplay.post(new Runnable() {
                    @Override
                    public void run() {
                        webview.loadUrl("javascript:" + LCWebApplication.resumeCallback);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activityName must be a fully qualified class name. Class.forName resolves it on each tap,
     * and a failure to resolve or start is only logged.
     */
    public void rightNative(final String text, final String activityName) {
        ll_native.setVisibility(View.VISIBLE);
        txt_native.setText(text);
        ll_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Class cls = Class.forName(activityName);
                    Intent intent = new Intent(DisplayActivity.this, cls);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only clears the shared right-button state. Returning false leaves the key to other
        // handling, and dispatchKeyEvent handles the back release.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyWebViewClient.rightButtonShow = 0;
            MyWebViewClient.rightButtonShowNew = 0;
            LCWebApplication.functionName = "";
            LCWebApplication.rightText = "";
        }
        return false;
    }
}
