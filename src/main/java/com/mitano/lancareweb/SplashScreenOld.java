/*
 * Startup screen without an agreement step: onCreate starts push, location and the
 * network-listener service, and shows this package's own version. After 2900 ms it opens
 * HomeDoctorActivity when Constant.IsLogin is true, or LoginAndRegisterActivity otherwise, then
 * finishes. getSingInfo and parseSignature read and log this package's first signing certificate.
 */
package com.mitano.lancareweb;

import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.mitano.lancareweb.location.LocationClass;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.push.PushUtils;
import com.mitano.lancareweb.util.Logger;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SplashScreenOld extends Activity {   
	
	
    @Override public void onCreate(Bundle savedInstanceState) throws IllegalStateException {   
        super.onCreate(savedInstanceState);
        // Unlike SplashScreen, no title or fullscreen flags are set here, so the window keeps its
        // theme's title and status bar.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        
        
        // 初始化百度push（0：使用api_key登录）
      	PushManager.startWork(getApplicationContext(), 0,
      				PushUtils.getMetaValue(this, "api_key"));
      	// The layout is set after PushManager.startWork, and findViewById for the version label
      	// below needs it in place first.
      	setContentView(R.layout.splash_screen);
      	
      	// 开始定位
  		LocationClass.getInstance().initLocation(this);// 初始化定位
  		// Both location calls use this activity as their context; initLocation comes first.
  		LocationClass.getInstance().runLocation(this, null);
  		
  		//监听网络状态
      	listtenerNetworkStatus();

      	PackageManager mPackageManager=this.getPackageManager();
		  
		  try {
			  Typeface faceurl = Typeface.create("Microsoft Yahei", Typeface.BOLD);
			  // The version comes from com.mitano.lancareweb; a missing package or view is caught,
			  // and the layout text stays.
			  PackageInfo info=mPackageManager.getPackageInfo("com.mitano.lancareweb", 0); 
			  TextView currentVersion=(TextView)findViewById(R.id.versionNumber);
			  currentVersion.setTypeface(faceurl);
			  currentVersion.setText(info.versionName);//当前版本号
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
  		
        // The Handler belongs to the main thread, so run() starts the next screen there after 2900
        // ms, checking login state only at that moment.
        new Handler().postDelayed(new Runnable() { 
        	public void run() { 
        			
        		 Intent i;
     			if (Constant.IsLogin(SplashScreenOld.this)) {
     				//进入主页面
     				i = new Intent(SplashScreenOld.this,
     						HomeDoctorActivity.class);
     				SplashScreenOld.this.startActivity(i);
     				SplashScreenOld.this.finish();
     			}else{
     				i = new Intent(SplashScreenOld.this,
     						LoginAndRegisterActivity.class);
     				SplashScreenOld.this.startActivity(i);
     				SplashScreenOld.this.finish();
     			}
    
        		}  
        		}, 2900); 
        
        } 
        
	/**
	 * @Description: 监听当前网络状态
	 */
	private void listtenerNetworkStatus(){
		// Started, not bound, so the service does not stop when this activity finishes.
		Intent mIntent = new Intent(SplashScreenOld.this, ListenNetStateService.class);
		startService(mIntent);
		
	}
	
    //获取签名信息
	public void getSingInfo(){
		PackageInfo sign = null;
		try{
			PackageManager pm = getPackageManager();
		
			// Any failure, including a missing package or an empty signatures array, is caught and
			// printed.
			sign = pm.getPackageInfo("com.mitano.lancareweb",
					PackageManager.GET_SIGNATURES);
			
			byte[] rawCert = sign.signatures[0].toByteArray();
			parseSignature(rawCert);
		
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Parses DER bytes as X.509 and logs the public key text and the decimal serial number; a
	 * CertificateException is only printed.
	 */
	public void parseSignature(byte[] signature) {
		try{
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
			String pubKey = cert.getPublicKey().toString();
			String singNumber = cert.getSerialNumber().toString();
			
			Logger.LogE("pubKey:", pubKey);
			Logger.LogE("signNumber:", singNumber);
			System.out.println("pubKey:"+pubKey);
			System.out.println("signNumber:"+singNumber);
		}catch (CertificateException e){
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
     * The body is empty and super is not called, so the back key is ignored while the splash
     * waits.
     */
    @Override public void onBackPressed()  {   
    
    }  
}
