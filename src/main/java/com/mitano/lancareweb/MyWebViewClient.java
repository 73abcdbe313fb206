/*
 * Decides how every WebView navigation is handled and manages the page chrome around it.
 * shouldOverrideUrlLoading may consume a URL, open a native screen, append a validation string,
 * block it by a black/white list, or reload it with an extra header. onPageStarted shows a shared
 * progress dialog and repeats the list check. onPageFinished hides the dialog, injects JavaScript,
 * sets DisplayActivity toolbar widgets from static flags and then resets those flags. Context,
 * activity, page tag and flags are static and shared across instances, and setContext must run
 * before anything uses activity. On failure the client either swaps an error view into the
 * WebView's parent layout or opens OnlineErrorActivity.
 */
package com.mitano.lancareweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mitano.lancareweb.bean.BWlistInfo;
import com.mitano.lancareweb.natives.LoginActivity;
import com.mitano.lancareweb.natives.MapActivity;
import com.mitano.lancareweb.natives.RegisterActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.LoginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyWebViewClient extends WebViewClient {

	private WebView _webview;
	/**
	 * nativeAativity and the show* flags below are static. They are set before a page finishes,
	 * read by onPageFinished and reset to 0 at its end, so each setting applies to one page load
	 * only.
	 */
	public static int nativeAativity;
	private static String mName;
	private static String mText;
	public static int showMenu =0;
	public static int showShare =0;
	public static int showFilter =0;
	public static int rightButtonShow =0;
	public static int rightButtonShowNew =0;
	public static int showJiLu =0;
	public static int showPass =0;
	public static int showTitleTab =0;
	public static int shopCartShow = 0;
	public static int showCoupon =0;
	public static int showXiaoJie = 0;
	/**
	 * True while mErrorView sits in the WebView's parent. showErrorPage sets it and hideErrorPage
	 * clears it. shouldOverrideUrlLoading combines it with the offline state.
	 */
	private boolean mIsErrorPage;
	private static Context mContext;
	private View mErrorView;
	/**
	 * A value of 1 selects the display-page branches in shouldOverrideUrlLoading and
	 * onPageFinished.
	 */
	private static int pageTag;
	/**
	 * Assigned only in setContext. The list checks, autoLogin and the isFinishing checks all
	 * depend on setContext having run first.
	 */
	private static Activity activity;

	/**
	 * Writes the static mContext and pageTag, so the most recently built client decides them for
	 * every instance. When backVersion is true, the webView argument is ignored and the
	 * application-wide WebView is used.
	 */
	public MyWebViewClient(Context context, WebView webView, int tag) {
		this.mContext = context;
		MyWebViewClient.pageTag = tag;
		if(LCWebApplication.backVersion)
			this._webview = LCWebApplication.webView;
		else{
			this._webview=webView;
		}
	}

	public static void setContext(Context context, int tag){
		MyWebViewClient.mContext = context;
		MyWebViewClient.pageTag = tag;
		// The cast requires the context to be an Activity and throws ClassCastException otherwise.
		activity = (Activity) mContext;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
								   SslError error)// webView加载Https可能要用到的Ssl证书
	{
		// Any certificate error cancels the load, so a page with an invalid certificate is never
		// shown.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d("web", url);
		// Cookies are accepted and synced before each routing decision, so session cookies carry
		// over to the next load.
		CookieSyncManager syncManager = CookieSyncManager
				.createInstance(mContext);
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		syncManager.sync();
		// Display-page routing applies only when backVersion is false and pageTag is 1. The posted
		// script hides the page header and footer and passes "1" when Util.getScreenSize is above
		// 8, otherwise "0".
		if (!LCWebApplication.backVersion && pageTag==1) {
			LCWebApplication.webViewDisplay.post(new Runnable() {
				@Override
				public void run() {
					_webview.loadUrl("javascript:closeHeader()");
					_webview.loadUrl("javascript:closeFooter()");
					_webview.loadUrl("javascript:getScreenSize('"+(Util.getScreenSize(mContext)>8?"1":"0")+"')");
				}
			});
			// Every home or dashboard URL is consumed here. An app-host dashboard detail URL is
			// reloaded in this WebView, and anything else closes DisplayActivity and reloads the
			// main WebView.
			if (url.contains("home")
					|| url.contains("dashboard")) {
					if(url.contains("dashboard/detail") && isAppUrl(url)){
						if (url.startsWith("http:") || url.startsWith("https:")
								|| url.startsWith("file:")||url.startsWith("tel:")) {

							HashMap<String, String> extraHeaders = new HashMap<String, String>();
							extraHeaders.put("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
							_webview.loadUrl(url,extraHeaders);
							return true;
						}
						return true;
					}

				if (DisplayActivity._activity != null) {
					if (MainActivity._activity != null)
						MainActivity._activity._webView.reload();
					DisplayActivity._activity.finish();
				}
				return true;
			} else if(url.contains("signin/signout:ok")
					|| url.contains("signin")) {
				if (DisplayActivity._activity != null)
					DisplayActivity._activity.finish();
				CookieSyncManager.createInstance(mContext);
				CookieManager cm = CookieManager.getInstance();
				cm.removeAllCookie();
				if (LoginActivity._activity != null)
					LoginActivity._activity.finish();
				if(!LCWebApplication.isHandLoginOut)
					Constant.editSharedPreferences("isReLogin",true,mContext);
				LoginManager.autoLogin(activity);
				Constant.removeSharedPreferences(activity, Constant.order_map);
				Constant.removeSharedPreferences(activity, Constant.black_white_list);
				return true;
			} else if(url.contains("https://m.webapp.example/settings/healthtype/id:"+Constant.getUserId(mContext)+"/t:lk")){
				if (DisplayActivity._activity != null) {
					DisplayActivity._activity.finish();
				}
				return true;
			} else if(url.equals("https://m.webapp.example/signup")||url.equals("https://m.webapp.example/signup/tab:1")){
				mContext.startActivity(new Intent(mContext, RegisterActivity.class));
				return true;
			} else if(url.equals("https://m.webapp.example/clinics/nearby")){
				Intent i = new Intent(mContext, MapActivity.class);
				i.putExtra("op", 1);
				mContext.startActivity(i);
				return true;
			} else if(url.equals("https://m.webapp.example/hospitals/tab:map")) {
				Intent i = new Intent(mContext, MapActivity.class);
				i.putExtra("op", 2);
				mContext.startActivity(i);
				return true;
			}
		}
		// Everything from here on applies to every page, including the main WebView. Exact sign-in
		// URLs are swallowed without loading.
		if((url.equals("https://m.webapp.example/signin/signout:ok")||url.equals("https://m.webapp.example/signin"))){
			return true;
		} else if(url.startsWith("tel:")){
			// tel: links are handed to the system through an ACTION_VIEW intent.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mContext.startActivity(intent);
			return true;
		}else if (mIsErrorPage && !LCWebApplication.NetState) {
			Toast.makeText(mContext, "网络已断开，请检查网络设置。",
					Toast.LENGTH_SHORT).show();
			return true;
		} else if(url.equals("https://m.webapp.example/settings")){
			return true;
		}
		// When offline, every remaining navigation is dropped with the same toast.
		if(!LCWebApplication.NetState){
			Toast.makeText(mContext, "网络已断开，请检查网络设置。",
					Toast.LENGTH_SHORT).show();
			return true;
		}

		//补全url
		if(Constant.IsLogin(mContext) && !url.contains(".alipay.com") && !url.contains(".abchina.com") && !url.contains("signin/signout:ok")
				&& isAppUrl(url)){
			// Logged-in navigation to app hosts gets the validation string unless it is already
			// present. If the string were "?t=abc", ".../goods?id=3" would become
			// ".../goods?id=3&t=abc" and ".../goods" would become ".../goods?t=abc".
			if(!url.contains(Constant.getValidateString(mContext))){
				if(url.contains("?"))
					url += "&" + Constant.getValidateString(mContext).replace("?","");
				else
					url += Constant.getValidateString(mContext);
			}
		}
		// Only http, https, file and tel URLs go past this point. Any other scheme is consumed
		// without loading.
		if (url.startsWith("http:") || url.startsWith("https:")
				|| url.startsWith("file:")||url.startsWith("tel:")) {
			// With list checking on (bwListStatus 1), external hosts and file URLs must contain
			// the content of some stored entry. A match of type 2 with used 1 is blocked, and so
			// is a URL with no match at all, including when the list is null. Any other match is
			// allowed through.
			if(LCWebApplication.bwListStatus == 1
					&& (!isAppUrl(url) || url.startsWith("file:"))){
				boolean flag = false;
				List<BWlistInfo> infos = Constant.getList(activity,Constant.black_white_list);
				if(infos!=null){
					for (BWlistInfo info : infos){
						if(url.contains(info.getContent())){
							flag = true;
							if(info.getType() == 2 && info.getUsed() == 1) {
								Toast.makeText(activity, "此链接是黑名单，已禁用", Toast.LENGTH_SHORT).show();
								showErrorPage();
								return true;
							}
						}
					}
				}
				if(!flag){
					Toast.makeText(activity, "此链接不存在!", Toast.LENGTH_SHORT).show();
					showErrorPage();
					return true;
				}
			}

		} else {
			return true;
		}
		// Below API 26 the client loads the URL itself with the agent header and returns true.
		// From API 26 on it returns false, and the WebView loads the URL without that header.
		if (Build.VERSION.SDK_INT < 26) {
			HashMap<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
			_webview.loadUrl(url, extraHeaders);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		// The dialog lives in LCWebApplication and is created lazily. If show throws, a new dialog
		// is built and shown, but only while activity is not finishing.
		if(LCWebApplication._progressDialog==null){
			LCWebApplication._progressDialog= LCWebApplication.createLoadingDialog(mContext, "数据加载中，请稍后...");
		}
		if(!LCWebApplication._progressDialog.isShowing()){
			try {
				if(!activity.isFinishing())
					LCWebApplication._progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				LCWebApplication._progressDialog= LCWebApplication.createLoadingDialog(mContext, "数据加载中，请稍后...");
				if(!activity.isFinishing())
					LCWebApplication._progressDialog.show();
			}
		}
		// Input stays disabled until onPageFinished, which re-enables the WebView only when it
		// found the dialog showing.
		_webview.setEnabled(false);

		// Repeats the list check for loads that skip shouldOverrideUrlLoading, such as loadUrl
		// calls. URLs that method routes or exempts are excluded. A blocked page puts up the error
		// view and returns early.
		if(!url.contains("signin/signout:ok") && !url.contains("signin") && !url.contains("signout") && !url.startsWith("tel:")
				&& !url.equals("https://m.webapp.example/settings")
		&& !url.contains("home")
		&& !url.contains("dashboard")
		&& !url.contains("https://m.webapp.example/settings/healthtype/id:"+Constant.getUserId(mContext)+"/t:lk")
		&& !url.equals("https://m.webapp.example/signup")&& !url.equals("https://m.webapp.example/signup/tab:1")
				&&!url.equals("https://m.webapp.example/clinics/nearby")&& !url.equals("https://m.webapp.example/hospitals/tab:map")
				&& !url.contains(".alipay.com") && !url.contains(".abchina.com") && LCWebApplication.bwListStatus == 1
				&& (!isAppUrl(url) || url.startsWith("file:"))){
			boolean flag = false;
			List<BWlistInfo> infos = Constant.getList(activity,Constant.black_white_list);
			if(infos!=null){
				for (BWlistInfo info : infos){
					if(url.contains(info.getContent())){
						flag = true;
						if(info.getType() == 2 && info.getUsed() == 1) {
							Toast.makeText(activity, "此链接是黑名单，已禁用", Toast.LENGTH_SHORT).show();
							showErrorPage();
							return;
						}
					}
				}
			}
			if(!flag){
				Toast.makeText(activity, "此链接不存在!", Toast.LENGTH_SHORT).show();
				showErrorPage();
				return;
			}
		}
	}

	/** 页面加载失败：记下失败的地址（供页面 reloadurl 重新加载），显示错误页 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The failing URL is kept globally so a later retry can reload it.
		LCWebApplication.failingUrl = failingUrl;
		if (LCWebApplication.backVersion) {
			mContext.startActivity(new Intent(mContext, OnlineErrorActivity.class));
		} else {
			showErrorPage();
		}
	}

	/**
	 * Only stores the text and name. onPageFinished applies them to the native button when
	 * nativeAativity is nonzero.
	 */
	public static void startActivity(String text,String name){
		mText= text;
		mName = name;
	}

	static boolean isAppUrl(String url) {
		Uri uri = Uri.parse(url);
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return true;
		String host = uri.getHost();
		if (host == null)
			return false;
		host = host.toLowerCase(Locale.ROOT);
		for (String domain : new String[]{"webapp.example", "webapp-alt.example", "partner.example"}) {
			if (host.equals(domain) || host.endsWith("." + domain))
				return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LCWebApplication.ISOPEN = 0;
		// The dialog is dismissed and set to null, so the next onPageStarted creates a new one.
		if(LCWebApplication._progressDialog!=null
				&&LCWebApplication._progressDialog.isShowing()){
			try {
				LCWebApplication._progressDialog.dismiss();
				LCWebApplication._progressDialog=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			_webview.setEnabled(true);
		}
		// Full-size layout params undo the 0x0 params that hideErrorPage leaves on the WebView.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		_webview.setLayoutParams(Params);
		Log.e("======",url);
		// On the root or dashboard page, a non-blank city name from userInfo is pushed into the
		// page through change_city_by_name.
		boolean getOk = url.equalsIgnoreCase("https://m.webapp.example/") || url.equalsIgnoreCase("https://m.webapp.example/dashboard");
		if (getOk)
			if (!LCWebApplication.userInfo.getCityName().trim().equalsIgnoreCase("")) {
				_webview.loadUrl("javascript:change_city_by_name('"+ LCWebApplication.userInfo.getCityName().trim()+"')");
			}
		if (!LCWebApplication.backVersion && pageTag==1) {
			LCWebApplication.webViewDisplay.post(new Runnable() {
				@Override
				public void run() {
					_webview.loadUrl("javascript:closeHeader()");
					_webview.loadUrl("javascript:closeFooter()");
					_webview.loadUrl("javascript:getScreenSize('"+(Util.getScreenSize(mContext)>8?"1":"0")+"')");
				}
			});
			// The WebView title is copied unless it contains "http", which means the title is a
			// raw URL. img_close is shown only when there is back history.
			if (DisplayActivity.txt_title != null
			&& _webview.getTitle()!=null && !_webview.getTitle().contains("http")
					&& !_webview.getTitle().contains("https"))
				DisplayActivity.txt_title.setText(_webview.getTitle());
			if (_webview.canGoBack())
				DisplayActivity.img_close.setVisibility(View.VISIBLE);
			else
				DisplayActivity.img_close.setVisibility(View.GONE);
			// Each toolbar item is visible exactly when its flag is nonzero. The right button
			// shows if either right-button flag is set, using LCWebApplication.rightText.
			if (DisplayActivity._activity != null) {
				if (showMenu == 0) DisplayActivity._activity.MenuSwitch(View.GONE);
				else DisplayActivity._activity.MenuSwitch(View.VISIBLE);
				if (showShare == 0) DisplayActivity._activity.ShareSwitch(View.GONE);
				else DisplayActivity._activity.ShareSwitch(View.VISIBLE);
				if(showXiaoJie == 0) DisplayActivity._activity.XiaoJieSwitch(View.GONE);
				else DisplayActivity._activity.XiaoJieSwitch(View.VISIBLE);
				if (showJiLu == 0) DisplayActivity._activity.JiLuSwitch(View.GONE);
				else DisplayActivity._activity.JiLuSwitch(View.VISIBLE);
				if (showPass == 0) DisplayActivity._activity.PassSwitch(View.GONE);
				else DisplayActivity._activity.PassSwitch(View.VISIBLE);
				if (showFilter == 0) DisplayActivity._activity.FilterSwitch(View.GONE);
				else DisplayActivity._activity.FilterSwitch(View.VISIBLE);
				if(showTitleTab == 0) DisplayActivity._activity.showTitleTab(View.GONE);
				else {
					DisplayActivity._activity.scv.setSelectedIndex(LCWebApplication.tabIndex);
					DisplayActivity._activity.scv.setTexts(LCWebApplication.tabTextArray);
					DisplayActivity._activity.showTitleTab(View.VISIBLE);
				}
				if (showCoupon == 0) DisplayActivity._activity.MineCoupon(View.GONE);
				else DisplayActivity._activity.MineCoupon(View.VISIBLE);
				if(shopCartShow == 0) DisplayActivity._activity.showShopCart(View.GONE);
				else DisplayActivity._activity.showShopCart(View.VISIBLE);
				if (rightButtonShow == 0 && rightButtonShowNew == 0)
					DisplayActivity._activity.showRightButton(View.GONE);
				else{
					DisplayActivity.txt_right.setText(LCWebApplication.rightText);
					DisplayActivity._activity.showRightButton(View.VISIBLE);
				}
				if (nativeAativity != 0) {
					DisplayActivity.ll_native.setVisibility(View.VISIBLE);
					DisplayActivity.txt_native.setText(mText);
					DisplayActivity._activity.rightNative(mText, mName);
				}
			}
			String[] split = url.replace(Constant.getValidateString(mContext),"").split("https://");
			if(split.length>1) {
				String[] str = split[1].split("/");

				if(str.length>1){
					if(str[1].contains("settings")){
						if(str.length>2){
							if(str[2].equals("memberdocs")){
								DisplayActivity.img_serach.setVisibility(View.GONE);
							}else if(str[2].lastIndexOf('s')!= str[2].length()-1
									&& !str[2].contains("search")
									&&!str[2].contains("examination")
									||(split[1].contains("pressure"))) {
								DisplayActivity.img_serach.setVisibility(View.GONE);
							}else {
								DisplayActivity.img_serach.setVisibility(View.VISIBLE);
								DisplayActivity.ll_native.setVisibility(View.GONE);
							}
						}else {
							DisplayActivity.img_serach.setVisibility(View.GONE);
							DisplayActivity.ll_native.setVisibility(View.GONE);
						}

					}else if(str[1].contains("goods")) {
						DisplayActivity.img_serach.setVisibility(View.GONE);
					}else {
						if(str[1].lastIndexOf('s')== str[1].length()-1
							|| str[1].contains("search")) {
							DisplayActivity.img_serach.setVisibility(View.VISIBLE);
						}
						else {
							DisplayActivity.img_serach.setVisibility(View.GONE);
							DisplayActivity.ll_native.setVisibility(View.GONE);
						}
					}
				}

			}
		}
		// The flags are reset after every finish, whatever the pageTag, so the next page starts
		// with the toolbar items hidden.
		showMenu = 0;
		showShare = 0;
		showXiaoJie = 0;
		showJiLu = 0;
		showPass = 0;
		showFilter = 0;
		showCoupon = 0;
		rightButtonShow = 0;
		rightButtonShowNew = 0;
		nativeAativity = 0;
		showTitleTab = 0;
		shopCartShow = 0;
	}

	/**
	 * 显示加载失败时的错误页面
	 */
	protected void showErrorPage() {
		// The parent must be a LinearLayout. Children are removed from index 0 until one remains,
		// then the error view is inserted at index 0, so [webview] becomes [error, webview]. A
		// URL-like or null title is blanked.
		if(_webview==null)return;
		LinearLayout webParentView = (LinearLayout) _webview.getParent();

		if(DisplayActivity.txt_title != null) {
			if(_webview.getTitle() == null || _webview.getTitle().contains("http"))
				DisplayActivity.txt_title.setText("");
			else
				DisplayActivity.txt_title.setText(_webview.getTitle());
		}
		initErrorPage();// 初始化自定义错误页面

		while (webParentView.getChildCount() > 1) {
			webParentView.removeViewAt(0);
		}
		LinearLayout.LayoutParams errorViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		webParentView.addView(mErrorView, 0, errorViewParams);

		mIsErrorPage = true;
	}

	/**
	 * 隐藏错误页面
	 */
	protected void hideErrorPage() {
		// The WebView is shrunk to 0x0 and index 0 is removed until one child is left, so [error,
		// webview] becomes [webview]. onPageFinished later restores full size.
		LinearLayout webParentView = (LinearLayout) _webview.getParent();
		LinearLayout.LayoutParams err=new LinearLayout.LayoutParams(0,0);
		mIsErrorPage = false;
		while (webParentView.getChildCount() > 1) {
			_webview.setLayoutParams(err);
			webParentView.removeViewAt(0);
		}
	}

	/**
	 * 可以根据这个函数的逻辑，定制自己的错误页面
	 */
	protected void initErrorPage() {
		// The error view is inflated once and reused. When online, retry reloads the WebView and
		// removes the error view; when offline it only shows a toast.
		if (mErrorView == null) {
			mErrorView = View.inflate(mContext, R.layout.online_error, null);
			LinearLayout retry = (LinearLayout) mErrorView
					.findViewById(R.id.online_error_btn_retry);
			retry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!LCWebApplication.NetState) {
						Toast.makeText(mContext, "网络不可用，请检查网络设置。",
								Toast.LENGTH_SHORT).show();
					} else {
						_webview.reload();
						hideErrorPage();
					}
				}
			});
			// A null listener still marks the root clickable, so touches on the error view stop
			// there.
			mErrorView.setOnClickListener(null);
		}
	}
}
