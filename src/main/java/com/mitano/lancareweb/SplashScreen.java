/*
 * Startup screen: onCreate goes full screen, starts push, location and the network-listener
 * service, and shows the version of com.mitano.lancarebusiness. If the user_agreement flag is
 * already true, it opens the next screen after 2900 ms. Otherwise getAgreementContent fetches the
 * privacy policy and agreementDialog shows it. The next screen is HomeDoctorActivity when
 * Constant.IsLogin is true and LoginAndRegisterActivity otherwise, and the splash finishes behind
 * it.
 */
package com.mitano.lancareweb;

import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.view.Window;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.mitano.lancareweb.dialog.AgreementDialog;
import com.mitano.lancareweb.location.LocationClass;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.push.PushUtils;
import com.mitano.lancareweb.util.Logger;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 闪屏页，初始化推送、开始定位，首次启动时展示隐私协议。
 *
 */
public class SplashScreen extends BaseActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) throws IllegalStateException {
		super.onCreate(savedInstanceState);

		// It has to be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		// FLAG_FULLSCREEN hides the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   //添加去掉手机头部状态栏代址行
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_screen);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		// 初始化百度push（0：使用api_key登录）
		PushManager.startWork(getApplicationContext(),
				0,
				PushUtils.getMetaValue(getApplicationContext(), "api_key"));
		// 开始定位
		LocationClass.getInstance().initLocation(getApplicationContext());// 初始化定位
		LocationClass.getInstance().runLocation(getApplicationContext(), null);

		// 监听网络状态
		listtenerNetworkStatus();

		PackageManager mPackageManager = this.getPackageManager();

		try {
			// The version shown is that of package com.mitano.lancarebusiness; if it can't be read,
			// the exception is caught and the label keeps its layout text.
			Typeface faceurl = Typeface.create("Microsoft Yahei", Typeface.BOLD);
			PackageInfo info = mPackageManager.getPackageInfo(
					"com.mitano.lancarebusiness", 0);
			TextView currentVersion = (TextView) findViewById(R.id.versionNumber);
			currentVersion.setTypeface(faceurl);
			currentVersion.setText(info.versionName);// 当前版本号
		} catch (Exception e) {
			e.printStackTrace();
		}

		// In this file the flag is set only by agree(); until then the else branch fetches the
		// agreement instead of routing directly.
		if (Constant.getSharedPreferencesValueByKeyBoolean(this,"user_agreement")){
			// This is the same routing as skip() but with a 2900 ms delay; the Handler is created
			// on the main thread, so run() executes there.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent i;
					if (Constant.IsLogin(SplashScreen.this)) {
						// 进入主页面
						i = new Intent(SplashScreen.this,HomeDoctorActivity.class);
						SplashScreen.this.startActivity(i);
						SplashScreen.this.finish();
					} else {
						i = new Intent(SplashScreen.this,LoginAndRegisterActivity.class);
						SplashScreen.this.startActivity(i);
						SplashScreen.this.finish();
					}

				}
			}, 2900);

		}else {
			getAgreementContent();
		}
	}

	/**
	 * 获取隐私协议
	 */
	public void getAgreementContent() {
		// Posts to UrlManager.PRIVACYPOLICY with the stored cookie and the app user agent in two
		// headers, waiting at most 20 * 1000 = 20000 ms. Every outcome except res == 1 with
		// readable data ends in skip().
		FinalHttp http = new FinalHttp();
		http.addHeader("Cookie", Tool.getCookieString());
		http.addHeader("User-Agent", LCWebApplication.userAgentValue);
		http.addHeader("HTTP_LANCAREAPP_AGENT",LCWebApplication.userAgentValue);

		http.configTimeout(20 * 1000);
		http.post(UrlManager.PRIVACYPOLICY, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed or timed-out request routes onward without a dialog, and the flag stays
				// unset, so the next launch tries again.
				super.onFailure(t, errorNo, strMsg);
				skip();
			}

			@Override
			public void onSuccess(Object result) {
				try {
					// A non-empty response cookie from Tool.getResponeCookie is copied into the
					// WebView CookieManager for the site, so web pages loaded later can send it.
					if (!Tool.getResponeCookie(http).equals("")) {
						// 写入cookie
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setCookie("https://m.healthapp.example/", Tool.getResponeCookie(http));
					}

					JSONObject json = new JSONObject(result.toString());
					// Any other res value shows no dialog and falls back to skip().
					if (json.getInt("res") == 1) {
						// Missing data, title or content throws a JSONException, which is caught
						// below and also routes via skip().
						JSONObject data = json.getJSONObject("data");
						agreementDialog(data.getString("title"),data.getString("content"));
					} else {
						skip();
					}

				}catch (Exception e){
					skip();
				}
			}

		});
	}

	/**
	 * 跳转
	 */
	public void skip(){
		// Runs on the main thread after 2000 ms; the login check is made at that moment, not when
		// skip() is called.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent i;
				if (Constant.IsLogin(SplashScreen.this)) {
					// 进入主页面
					i = new Intent(SplashScreen.this,HomeDoctorActivity.class);
					SplashScreen.this.startActivity(i);
					SplashScreen.this.finish();
				} else {
					i = new Intent(SplashScreen.this,LoginAndRegisterActivity.class);
					SplashScreen.this.startActivity(i);
					SplashScreen.this.finish();
				}

			}
		}, 2000);
	}

	/**
	 * 弹出对话框
	 */
	public void agreementDialog(String title,String content){
		AgreementDialog dialog = new AgreementDialog(this,title,content);
		// The dialog can't be cancelled by back or by an outside touch, so only the agree or
		// disagree buttons close it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnClickButtonListener(new AgreementDialog.OnClickButtonListener() {
			@Override
			public void agree() {
				// Storing true sends later launches straight to the delayed routing in onCreate.
				Constant.editSharedPreferences("user_agreement", true,SplashScreen.this);
				skip();
				dialog.dismiss();
			}

			@Override
			public void disagree() {
				// Nothing is stored, so the dialog returns on the next launch; finish() closes the
				// splash without opening another screen.
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * @Description: 监听当前网络状态
	 */
	private void listtenerNetworkStatus() {
		// Starts ListenNetStateService as a started, not bound, service, so it does not stop when
		// this activity finishes.
		Intent mIntent = new Intent(SplashScreen.this,
				ListenNetStateService.class);
		startService(mIntent);

	}

	// 获取签名信息
	public void getSingInfo() {
		PackageInfo sign = null;
		try {
			PackageManager pm = getPackageManager();

			sign = pm.getPackageInfo("com.mitano.lancarebusiness",
					PackageManager.GET_SIGNATURES);

			// Reads the first signing certificate of com.mitano.lancarebusiness; any failure,
			// including an empty signature array, is caught and printed.
			byte[] rawCert = sign.signatures[0].toByteArray();
			parseSignature(rawCert);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the bytes as an X.509 certificate and logs its public key text and decimal serial
	 * number, through both Logger.LogE and standard output; a parse failure is only printed.
	 */
	public void parseSignature(byte[] signature) {
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			String pubKey = cert.getPublicKey().toString();
			String singNumber = cert.getSerialNumber().toString();

			Logger.LogE("pubKey:", pubKey);
			Logger.LogE("signNumber:", singNumber);
			System.out.println("pubKey:" + pubKey);
			System.out.println("signNumber:" + singNumber);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The body is empty and super is not called, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

}
