/*
 * Shows the signed-in user's wallet: the avatar, name and mobile are read from values stored
 * through Constant, and a FinalHttp POST fills the balance fields. onCreate shows a progress
 * dialog that both request callbacks close. onResume re-queries the red-dot flag and switches
 * between the member and doctor layouts by the stored rank. go(View) dispatches on numeric view
 * tags to scanning, detail screens and web pages. A QR scan result comes back through
 * onActivityResult and is routed to a member QR screen, a scanner-pay screen or a web scan page.
 */
package com.mitano.lancareweb.natives.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.FinanceEntity;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MineWalletActivity extends BaseActivity{

	TextView txt_user_name;
	TextView txt_user_mobile;
	
	TextView txt_allmoney;
	TextView txt_amount;
	TextView txt_todayincome;
	CircularImage img_head;
	
	/**
	 * Each activity sets its own display options on the shared loader; here every placeholder
	 * state uses the default head drawable.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    private ImageView img_show_dot_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_wallet_layout);
		
		img_head=(CircularImage) findViewById(R.id.img_head);
		//是否显示小圆点
		this.img_show_dot_2 = (ImageView) this.findViewById(R.id.img_show_dot_2);
		
		// The shared loader is given a default configuration before the first displayImage call
		// below, which needs it configured.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	    options = new DisplayImageOptions.Builder()
	            .cacheInMemory(true)
	            .showImageOnLoading(R.drawable.default_user_head)
	            .showImageForEmptyUri(R.drawable.default_user_head)
	            .showImageOnFail(R.drawable.default_user_head).cacheOnDisc(true)
	            .build();
	    // The avatar address is the value UrlManager.host returns for the avatar base, followed by
	    // the stored head_img value; loading, empty-URI and failure all show the default head.
	    imageLoader.displayImage(UrlManager.host("https://m.service.example/i/avatars/")+Constant.getValue(this, "head_img"), img_head,options, display);
	          
		txt_user_name=(TextView) findViewById(R.id.txt_user_name);
		txt_user_mobile=(TextView) findViewById(R.id.txt_user_mobile);
		
		txt_allmoney=(TextView) findViewById(R.id.txt_allmoney);
		txt_amount=(TextView) findViewById(R.id.txt_amount);
		txt_todayincome=(TextView) findViewById(R.id.txt_todayincome);
		
		txt_user_name.setText(Constant.getValue(this, "full_name"));
		txt_user_mobile.setText(Constant.getValue(this, "mobile"));
		
		ll_member_gone=(LinearLayout) findViewById(R.id.ll_member_gone);
		ll_member_show=(LinearLayout) findViewById(R.id.ll_member_show);
		ll_doctor_show=(LinearLayout) findViewById(R.id.ll_doctor_show);
		ll_doctor_gone=(LinearLayout) findViewById(R.id.ll_doctor_gone);
		// Constant.IS_SHOW_DOT is a shared flag where "0" means show the dot; here it uses
		// whatever value was last stored, and onResume refreshes it from the server.
		if("0".equals(Constant.IS_SHOW_DOT)){
			img_show_dot_2.setVisibility(View.VISIBLE);
		}else{
			img_show_dot_2.setVisibility(View.GONE);
		}
		
		// The dialog must be shown before getData, because getData's success and failure callbacks
		// are what close it.
		DialogUtil.getInstance().show(this, "数据请求中...");
		getData();
		Utils.recordPoint(this,"钱包");
	}
	/**
	 * These four layouts are found in onCreate and switched in pairs by onResume according to the
	 * stored rank.
	 */
	LinearLayout ll_member_gone,ll_member_show,ll_doctor_show,ll_doctor_gone;
	public void go(View v){
		// The view tag must be a numeric string; a non-numeric tag throws NumberFormatException,
		// and a number with no case does nothing.
		switch (Integer.parseInt(v.getTag().toString())) {
		//扫一扫
		case 1:
			Intent in = new Intent();
			in.setClass(MineWalletActivity.this, CaptureActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 19 is the value onActivityResult checks to pick up the scan result.
			startActivityForResult(in, 19);
			break;
		//消费明细
		case 2:
			startActivity(new Intent(this, ConsumptionActivity.class));
			break;
			
		case 3:
			startActivity(new Intent(this,DisplayActivity.class).putExtra("url", "https://m.service.example/settings/score/tab:payscore"));
			break;
		case 4:
			startActivity(new Intent(this,DisplayActivity.class).putExtra("url", "https://m.service.example/settings/finance"));
			break;
		case 5:
			startActivity(new Intent(this,DisplayActivity.class).putExtra("url", "https://m.service.example/settings/score"));
			break;
		case 6:
			startActivity(new Intent(this,ReceiveFrameActivity.class).putExtra("tab", 2));
			break;
		// Tags 6 and 7 both open ReceiveFrameActivity on tab 2.
		case 7:
			startActivity(new Intent(this,ReceiveFrameActivity.class).putExtra("tab", 2));
			break;
		case 8:
			locationToWebView("https://m.service.example/scoretocash_cardlist");
			break;
		}
	}
	/**
	 * 获取钱包数据
	 */
	public void getData(){
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(this));
		final FinalHttp fh = new FinalHttp();
		// The stored cookie string and the application's user agent are sent so the server treats
		// this POST as the signed-in session.
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		// Only uid is posted; the callback parses a JSON body where res 1 means success and data
		// holds the finance object.
		fh.post(UrlManager.MINEFINANCE, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(MineWalletActivity.this, "数据请求失败，请检查网络");
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// A non-empty cookie from the response is copied into the WebView
					// CookieManager for the service host, keeping the web session in step with
					// this native request.
					if(!Tool.getResponeCookie(fh).equals("")){
						CookieManager cookie = CookieManager.getInstance();
						cookie.setCookie("https://m.service.example/", Tool.getResponeCookie(fh));
					}
					JSONObject jo = new JSONObject(t.toString());
					if(jo.getInt("res")==1){
						Gson g = new Gson();
						// Gson maps the data string onto FinanceEntity; if the result is null, the
						// text views keep their layout defaults.
						FinanceEntity f = g.fromJson(jo.getString("data"), new TypeToken<FinanceEntity>(){}.getType());
						if(f!=null){
							// The total and the amount get a "元" suffix, while today's income is
							// shown as returned.
							txt_allmoney.setText(f.getAllmoney()+"元");
							txt_amount.setText(f.getAmount()+"元");
							txt_todayincome.setText(f.getTodayIncome());
						}
					}else{
						// Any res other than 1 shows the server's msg field as a toast.
						Tool.showToast(MineWalletActivity.this, jo.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed body shows the same network toast as a transport failure; the
					// dialog was already closed above.
					Tool.showToast(MineWalletActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
	}
	/**
	 * 基本信息
	 * @param v
	 */
	public void baseInfo(View v){
		startActivity(new Intent(this, DisplayActivity.class).putExtra("url", "https://m.service.example/settings/profile"));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		switch (requestCode) {
		case 19:
			if (resultCode == RESULT_OK) {
				// data.getExtras() runs before the try, so only failures inside the block reach
				// the catch. A null result string, for example, makes url.contains throw, and that
				// is caught with the "unsupported code" toast.
				Bundle bundle = data.getExtras();
				try {					
					String url=bundle.getString("result");
					// The member prefix is tested first; for example, the prefix followed by 42
					// opens MineQrCoderActivity with op 2 and userId "42", since replaceAll strips
					// every occurrence of the prefix.
					if(url.contains("lancare_member_")){
						startActivity(new Intent(this,MineQrCoderActivity.class).putExtra("op", 2).putExtra("userId", url.replaceAll("lancare_member_", "")));
					}else{
						if(tianyuScannerPay(url)){
							startActivity(new Intent(this,ScannerPayActivity.class).putExtra("url", url));
						}else{
							// Text that is neither a member code nor a scanner-pay code is
							// appended unchanged after "url:" and opened in the web scan page.
							String _url="https://m.service.example/qrcode/scan/url:"+url;						
							startActivity(new Intent(this,DisplayActivity.class).putExtra("url",_url));
						}
					}				
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
				}
				
			} else {
				Toast.makeText(this, "用户取消了扫一扫。", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Returns true only for text that contains "SP_" and "LK" and splits on "_" into more than
	 * three parts, with part 1 equal to the fixed system id and part 2 equal to "1". For example,
	 * "SP_198681_1_LK9" splits into four parts and returns true.
	 */
	private boolean tianyuScannerPay(String url){
		boolean isBack=false;
		try {
			if(!StringUtils.isEmpty(url) && url.indexOf("SP_")!=-1 && url.indexOf("LK")!=-1){
				String[] codeArrays=url.split("_");
				if(codeArrays!=null && codeArrays.length>3){
					String sysId=codeArrays[1];
					String qrType=codeArrays[2];
					if(!StringUtils.isEmpty(sysId) && "198681".equals(sysId) && "1".equals(qrType) && !StringUtils.isEmpty(codeArrays[2])){
						isBack=true;
					}
				}
			}
		} catch (Exception e) {
			// Any exception during the checks leaves the result false, so the text falls through
			// to the web scan page.
			e.printStackTrace();
		}
		return isBack;
	}
	
	/**
	 * 查询 是否 显示小圆点
	 */
	private void getIsShowDot() {
		HashMap<String,String>params=new HashMap<String, String>();
		// The post carries no parameters; 111 is passed as the request id, and the callbacks do
		// not use it.
		MyAsyncHttp.post(UrlManager.IS_SHOW_DOT_URL, params, true,111,
				new JsonCallback(){

					@Override
					public void onError(Exception e, int id) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(JSONObject jo, int id) {
						Log.d("dd", "### getIsShowDot = "+jo.toString());
						try {
							if(jo.getInt("res")==1){
								// A count above zero stores "0" (show the dot), and zero or less
								// stores "1"; for example, data 3 shows the dot and data 0 hides
								// it. The stored value is what onCreate reads next time.
								int num = jo.getInt("data");
								if(num>0){
									Constant.IS_SHOW_DOT = "0";
								}else{
									Constant.IS_SHOW_DOT = "1";
								}
								if("0".equals(Constant.IS_SHOW_DOT)){
									img_show_dot_2.setVisibility(View.VISIBLE);
								}else{
									img_show_dot_2.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onAfter(int id) {
					}

					@Override
					public void onBefore(int id) {
					}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The dot query runs on every resume, so returning from another screen refreshes the dot.
		getIsShowDot();
		// Only the rank "member" gets the member layout; any other stored rank gets the doctor
		// layout.
		if(Constant.getSharedPreferencesValueByKeyString(MineWalletActivity.this, "rank").equals("member")){
			//普通会员
			ll_member_gone.setVisibility(View.GONE);
			ll_member_show.setVisibility(View.VISIBLE);
			ll_doctor_gone.setVisibility(View.VISIBLE);
			ll_doctor_show.setVisibility(View.GONE);
		}else{
			//医生
			ll_member_gone.setVisibility(View.VISIBLE);
			ll_member_show.setVisibility(View.GONE);
			ll_doctor_gone.setVisibility(View.GONE);
			ll_doctor_show.setVisibility(View.VISIBLE);
		}
	}
}
