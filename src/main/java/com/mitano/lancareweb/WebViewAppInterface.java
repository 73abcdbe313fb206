/*
 * Connects a WebView page's JavaScript to native Android features. Each @JavascriptInterface
 * method is called from page script and then opens an activity (often for a result named by the
 * request-code constants), shows an ActionSheet, uploads files over HTTP, hands off to a payment
 * SDK, or sets static flags that other classes read. Replies reach the page as "javascript:" URLs
 * loaded into _webView, usually posted to the WebView's thread. Many flows take two steps: a first
 * call stores ids in fields or LCWebApplication statics and shows a sheet, then onItemClick routes
 * the tapped item by tag to a gallery or camera intent. Worker-thread uploads report back through
 * myHandler with message codes 3, 4 and 5, and FinalHttp uploads copy response cookies into the
 * WebView's CookieManager.
 */
package com.mitano.lancareweb;

import android.content.pm.PackageManager;
import com.mitano.lancareweb.natives.dao.UrlManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.location.Address;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.android.scanner.CaptureActivity;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mitano.lancaredoctor.wxapi.ShareUtil;
import com.mitano.lancareweb.aliapi.AliPayUtil;
import com.mitano.lancareweb.aliapi.PayUtil;
import com.mitano.lancareweb.facedetect.RegisterAndRecognizeActivity;
import com.mitano.lancareweb.facedetect.util.ConfigUtil;
import com.mitano.lancareweb.location.LocationBean;
import com.mitano.lancareweb.natives.AskDoctorActivity;
import com.mitano.lancareweb.natives.LocationMapActivity;
import com.mitano.lancareweb.natives.ReplyActivity;
import com.mitano.lancareweb.natives.ScannerIdCardActivity;
import com.mitano.lancareweb.natives.SignBoardActivity;
import com.mitano.lancareweb.natives.archives.TimeLineActivity;
import com.mitano.lancareweb.natives.chat.AssociatorActivity;
import com.mitano.lancareweb.natives.chat.ChatDisplayActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.contract.ContractCompleteActivity;
import com.mitano.lancareweb.natives.contract.ContractDisplayActivity;
import com.mitano.lancareweb.natives.contract.SignContractSecondActivity;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.BaseInfoResult;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.HospitalEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.mine.AddressManagerActivity;
import com.mitano.lancareweb.natives.mine.MoreInfoActivity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.util.CaptureUtils;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.SendIMMessageUtil;
import com.google.gson.Gson;
import com.http.RetrofitHttp.HttpHelper;
import com.http.RetrofitHttp.service.NewRequestJsonService;
import com.lancare.sign.image.SignActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.micode.soundrecorder.SoundRecorder;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import win.smartown.android.library.certificateCamera.CameraActivity;

/**
 * android传递给H5的JAVA接口
 *
 */

public class WebViewAppInterface implements ActionSheet.MenuItemClickListener {


	/**
	 * The page that calls into this object; every reply is a "javascript:" URL loaded here, mostly
	 * through post() because bridge methods run on the WebView's JavaBridge thread rather than the
	 * thread that owns the view.
	 */
	private WebView _webView;
	private AlertDialog uploadAvatarAlertDialog;
	/**
	 * These public static ints and the final constants below are request codes for
	 * startActivityForResult. The result comes back to the hosting activity's onActivityResult
	 * under the same number, and the values are kept distinct so each flow can be told apart.
	 */
	public static int CASE_CAMERA=1986;
	public static int JUNKANG_CASE_CAMERA=39;
	public static int JUNKANG_SELECT_PICTURE=38;

	/**
	 * Output file for the camera paths. Each camera method recreates it as PHOTO_FILE_NAME at the
	 * root of external storage, so every capture overwrites the same file and only the latest
	 * photo remains.
	 */
	private File tempFile;

	private static final String APP_CACAHE_DIRNAME = "/webcache";
	Context mContext;

	public AudioManager audioManager;
	/**
	 * One recorder is shared by audio_stop, audio_play(String) and the duration lookup in
	 * uploadAudio, so all of them act on the same instance for the life of this object.
	 */
	private AudioRecorder mr = new AudioRecorder("lancareAudio");
	String cartCount;
	ImageView info_error_img;
	String uploadFile;
	/**
	 * The log tag is taken from MainActivity's simple name, not from this class.
	 */
	private static final String TAG = MainActivity.class.getSimpleName();
	public static final String KEY_PHOTO_PATH = "photo_path";
	/**
	 * The same fixed file name is used for every capture and is also passed to
	 * CaptureUtils.takePhoto in the four-argument takePhoto.
	 */
	private static final String PHOTO_FILE_NAME = "temp_lancare_avatar.jpg";
	// 图库
	public static final int PHOTO_REQUEST_GALLERY_FORASK = 22;
	// 拍照
	public static final int PHOTO_REQUEST_CAMERA_FORASK = 21;
	// 图库
	public static final int PHOTO_REQUEST_GALLERY_FORQUALIFICATION = 23;
	// 拍照
	public static final int PHOTO_REQUEST_CAMERA_FORQUALIFICATION = 24;
	// 图库
	public static final int PHOTO_REQUEST_GALLERY_CREDITGRAD = 18;
	// 拍照
	public static final int PHOTO_REQUEST_CAMERA_CREDITGRAD = 17;

	// 相机
	public static final int PHOTO_REQUEST_CAMERA = 11;

	public static final int OPEN_GPRS_SERVICE = 8;

	// 图库
	public static final int PHOTO_REQUEST_GALLERY = 12;

	public static final int PHOTO_REQUEST_CUT = 13;

	// 通过其他方式选取文件
	public static final int TEMP_PHOTO_REQUEST_FILE = 14;
	/**
	 * These two codes go with the static UPLOAD_* fields. select_txt(url,...) and
	 * takePhoto(url,...) fill those fields before starting the activity, so the code that handles
	 * these results can read the upload target from them.
	 */
	public static final int COMMON_REQUEST_SELECT_FILE = 15;
	public static final int COMMON_REQUEST_SELECT_PHOTO = 16;
	// 通过方式选取照片
	public static final int COMMON_REQUEST_SELECT_FILE_WITH_PARAMS = 42;
	/**
	 * Used by startCompareFace. Like COMMON_REQUEST_SELECT_FILE_WITH_PARAMS, it carries the upload
	 * url, params and callback as intent extras instead of fields.
	 */
	public static final int COMMON_REQUEST_FACE_COMPARE = 43;
	public static final int SCAN_IDCARD_REQUEST = 44;
	/**
	 * qrcodeScan uses SCANNIN_GREQUEST_CODE. qrcodeScanShape uses SCANNIN_DISANFANG_CODE and also
	 * stores its key in LCWebApplication._key before scanning.
	 */
	public static final int SCANNIN_GREQUEST_CODE=19;
	public static final int SCANNIN_DISANFANG_CODE=30;
	public static final int TEMP_PHOTO_REQUEST_GALLERY = 31;
	public static final int TEMP_PHOTO_REQUEST_CAMERA = 32;

	public static final int CONSULTACTION_PHOTO_REQUEST_GALLERY = 33;
	public static final int CONSULTACTION_PHOTO_REQUEST_CAMERA = 34;
	public static final int PHOTO_REQUEST_MUMTI_PICTURE = 35;

	public static final int MEMBER_PHOTO_REQUEST_GALLERY = 36;
	public static final int MEMBER_PHOTO_REQUEST_CAMERA = 37;
	public static final int WAP_FILECHOOSER_RESULTCODE = 3;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_RECORD_SOUND = 4;

	public static final int SELECT_TXT_BY_PICK_FILE = 20;

	public static final int MATERIAL_SIGN_REQUEST = 25;
	public static final int ELECTRONIC_SIGN_REQUEST = 40;
	public static final int SIGN_BOARD_REQEUST = 41;

	/**
	 * Passed to the multi-image selector as default_list. dctorUploadArchives and uplaodJunKang
	 * replace it with a new empty list just before the size check, so those two always open with
	 * nothing preselected.
	 */
	public ArrayList<String> mSelectPath = new ArrayList<>();
	/**
	 * selectedMode and maxNum configure the selector in dctorUploadArchives and uplaodJunKang;
	 * select_txt uses selectedMode only. multiUpload and uploadPicture pass their own literal
	 * values instead.
	 */
	int selectedMode = 1;
	int maxNum = 4;
	/**
	 * Request code for dctorUploadArchives. It is static with no initializer, so it holds the int
	 * default 0 until something assigns it.
	 */
	public static int SELECT_PICTURE;

	// 图片类型
	private final String IMAGE_TYPE = "image/*";

	/**
	 * Starts as the application-wide progress dialog. Each upload method replaces it with a new
	 * dialog from createLoadingDialog before showing it. Callbacks and myHandler dismiss whichever
	 * dialog the field holds when they run.
	 */
	public Dialog mainDialog = LCWebApplication._progressDialog;
	public List<Address> locationInfo = new ArrayList<Address>();
	/**
	 * uploadEX and upload_UpdateEX fill docID and photoID, and upload sends them as doc_id and
	 * photo_id. docID is reset to 0 whenever an upload response arrives; photoID keeps its value
	 * until one of those two methods sets it again.
	 */
	private int docID = 0;
	private int photoID = 0;
	private long exitTime = 0;
	/**
	 * preUploadAskImg stores tmp_post_id and session_id; preUploadQualificationImg also sets
	 * session_id. The later upload calls check both for "" and abort with a toast, so the pre-call
	 * must come first.
	 */
	private String tmp_post_id="";
	/**
	 * Index of the ask image to replace or delete. delTempImage sets it; "-1" is both the start
	 * value and what a successful delete restores.
	 */
	private String tmp_post_img_index="-1";
	private String session_id="";
	/**
	 * Id of the clip that audio_play(String,String) started most recently. It is used to tell the
	 * page which play control to reset when a different clip starts.
	 */
	String audio_id="";
	private String type_name;
	/**
	 * The idc_* fields carry uploadIdcard's arguments across the ActionSheet, so onItemClick can
	 * pass them to the gallery selector or the certificate camera once the user picks.
	 */
	private String idc_type="";
	private String idc_url="";
	private String idc_params="";
	private String idc_callback="";
	private Uri soundUri;
	private String soundPath;
	private String picPath;
	IWXAPI api;
	/**
	 * Creates the WeChat API handle for this context and registers the app id with the client. The
	 * constructor calls it, so api is set before wxpay or openWeiXin can run.
	 */
	private void regToWx(){
		api = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID_PLACEHOLDER", true);
		api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
	}

	/**
	 * The context must be the hosting activity, not an application context. Many methods cast it
	 * to BaseWebViewActivity, MainActivity or Activity to start activities for a result or to run
	 * on the UI thread.
	 */
	public WebViewAppInterface(Context context, WebView webView)
	{

		this.mContext = context;
		_webView=webView;
		regToWx();

	}

	// ===============================上传头像BEGIN===========================================================

	/**
	 * 上传头像
	 */
	@JavascriptInterface
	public void preUploadUserAvatar(String str_json, int type) {

		// Applies the sheet style, then shows two items: position 0 is the gallery and position 1
		// is the camera. onItemClick routes on the tag set in the last line, which here leads to
		// gallery() or camera().
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet actionSheet = new ActionSheet(mContext);
		actionSheet.setCancelButtonTitle("取消");
		actionSheet.addItems("从图片库选择", "打开相机");
		actionSheet.setItemClickListener(this);
		actionSheet.setCancelableOnTouchMenuOutside(true);
		actionSheet.showMenu();
		actionSheet.setTag("preUploadUserAvatar");

	}

	@JavascriptInterface
	public void uploadTempImage(String sessionName,String functionName){
		// The session and callback names go into LCWebApplication statics, not fields, so they are
		// still available when the TEMP_PHOTO_REQUEST_GALLERY or TEMP_PHOTO_REQUEST_CAMERA result
		// comes back.
		LCWebApplication.sessionName=sessionName;
		LCWebApplication.functionName=functionName;
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet actionSheet = new ActionSheet(mContext);
		actionSheet.setCancelButtonTitle("取消");
		actionSheet.addItems("从图片库选择", "打开相机");
		actionSheet.setItemClickListener(this);
		actionSheet.setCancelableOnTouchMenuOutside(true);
		actionSheet.showMenu();
		actionSheet.setTag("uploadTempImage");
	}
	@JavascriptInterface
	public void uploadMemberAvater(String memberId){
		// Stores memberId in LCWebApplication for the MEMBER_PHOTO_REQUEST_GALLERY and
		// MEMBER_PHOTO_REQUEST_CAMERA results that this sheet leads to.
		LCWebApplication.memberId=memberId;
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet actionSheet = new ActionSheet(mContext);
		actionSheet.setCancelButtonTitle("取消");
		actionSheet.addItems("从图片库选择", "打开相机");
		actionSheet.setItemClickListener(this);
		actionSheet.setCancelableOnTouchMenuOutside(true);
		actionSheet.showMenu();
		actionSheet.setTag("uploadMemberAvater");
	}
	@JavascriptInterface
	public void uploadCosultation(String sessionName,String functionName){
		// Same flow as uploadTempImage except for the tag, which onItemClick maps to the
		// CONSULTACTION_PHOTO_REQUEST_* codes.
		LCWebApplication.sessionName=sessionName;
		LCWebApplication.functionName=functionName;
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet actionSheet = new ActionSheet(mContext);
		actionSheet.setCancelButtonTitle("取消");
		actionSheet.addItems("从图片库选择", "打开相机");
		actionSheet.setItemClickListener(this);
		actionSheet.setCancelableOnTouchMenuOutside(true);
		actionSheet.showMenu();
		actionSheet.setTag("uploadCosultation");
	}
	@JavascriptInterface
	public void preUploadAskImg(String tmp_post_id,String session_id) {
		// Stores the ids that uploadAskImg later requires. If uploadAskImg runs before this, both
		// are still "" and it stops with an error toast.
		this.tmp_post_id=tmp_post_id;
		this.session_id=session_id;
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet actionSheet = new ActionSheet(mContext);
		actionSheet.setCancelButtonTitle("取消");
		actionSheet.addItems("从图片库选择", "打开相机");
		actionSheet.setItemClickListener(this);
		actionSheet.setCancelableOnTouchMenuOutside(true);
		actionSheet.showMenu();
		actionSheet.setTag("preUploadAskImg");
	}

	@JavascriptInterface
	public void preUploadQualificationImg(String tab,String session_id) {
		// Only session_id is stored; uploadQualificationImg checks it later. The sheet leads to
		// galleryForQualification or cameraForQualification.
		this.session_id=session_id;
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet actionSheet = new ActionSheet(mContext);
		actionSheet.setCancelButtonTitle("取消");
		actionSheet.addItems("从图片库选择", "打开相机");
		actionSheet.setItemClickListener(this);
		actionSheet.setCancelableOnTouchMenuOutside(true);
		actionSheet.showMenu();
		actionSheet.setTag("preUploadQualificationImg");
	}

	@JavascriptInterface
	public void electronicSign() {
		// Opens the signature screen for a result. electronicSign and materialSign differ only in
		// request code (ELECTRONIC_SIGN_REQUEST or MATERIAL_SIGN_REQUEST), and that code is what
		// tells the two results apart.
		Intent i=new Intent();
		i.setClass(mContext, SignActivity.class);
		((BaseWebViewActivity)mContext).startActivityForResult(i,ELECTRONIC_SIGN_REQUEST);

	}

	@JavascriptInterface
	public void materialSign(){
		Intent i=new Intent();
		i.setClass(mContext, SignActivity.class);
		((BaseWebViewActivity)mContext).startActivityForResult(i,MATERIAL_SIGN_REQUEST);
	}

	@JavascriptInterface
	public void qrcodeScan(String str_json) {
		Intent intent = new Intent();
		intent.setClass(mContext, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// backVersion picks the activity class the context is cast to. The cast must match the
		// real host, otherwise startActivityForResult is never reached and a ClassCastException is
		// thrown.
		if(LCWebApplication.backVersion){
			((MainActivity) mContext).startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
		}else {
			((BaseWebViewActivity) mContext).startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
		}

	}

	@JavascriptInterface
	public void snapShotFromWebview() {
		Picture picture = null;
		_webView.setDrawingCacheEnabled(true);
		// capturePicture records the whole page content, not just the visible part, so the bitmap
		// is content width by height. For example, 1080×20000 in ARGB_8888 at 4 bytes per pixel
		// needs about 86 MB.
		picture = _webView.capturePicture();
		// 获取内容的宽高
		int width = picture.getWidth();
		int height =picture.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		picture.draw(canvas);
		// Saves the bitmap into the MediaStore image collection with a fixed title and an empty
		// description. Both branches below send the same media-scan broadcast for the external
		// storage root.
		MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "lancareSnapShotPhoto", "");
		_webView.setDrawingCacheEnabled(false);
		if(LCWebApplication.backVersion){
			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" +  Environment.getExternalStorageDirectory())));
		}else{
			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" +  Environment.getExternalStorageDirectory())));

		}
	}

	@JavascriptInterface
	public void openQQ(String qq) {
		// The number is appended to the chat URI without encoding. If no installed app handles
		// that scheme, startActivity throws ActivityNotFoundException.
		String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@JavascriptInterface
	public void uploadUserAvatar(String uname, String pwd) {

		final Map<String, String> params = new HashMap<String, String>();
		// trim() is called first, so uname and pwd must not be null. The params map is filled
		// before the blank check, and blank credentials make the method return with no dialog and
		// no reply.
		uname=uname.trim();
		pwd=pwd.trim();
		params.put("username", uname);
		params.put("password", pwd);
		params.put("SESSIONID",Constant.getSession(mContext));
		CharSequence str_body = mContext
				.getString(R.string.str_dialog_body);
		if("".equals(uname) || "".equals(pwd))
		{
			return;
		}
		mainDialog = LCWebApplication.createLoadingDialog(mContext,
				str_body.toString());
		mainDialog.show();
		// Uploads the static LCWebApplication.avatarUploadFile, not the private avatarUploadFile
		// field, as the multipart part "img".
		final File file = new File(LCWebApplication.avatarUploadFile);
		final Map<String, File> files = new HashMap<String, File>();
		files.put("img", file);
		try {
			// The blocking UploadUtil.post runs on a new thread. Its result, or "" on any
			// exception, goes to myHandler as message 3. There "" fails JSON parsing and ends in
			// the failure toast plus dismiss, so the dialog is closed on both paths.
			new Thread(){

				@Override
				public void run() {
					Message msg = new Message();
					try {
						msg.what = 3;
						String url = UrlManager.host("https://m.clinic-app.example//2/upload_avatar");
						msg.obj = UploadUtil.post(url, params, files);
						myHandler.sendMessage(msg);
					} catch (Exception e) {
						msg.obj = "";
						myHandler.sendMessage(msg);
					}
				}

			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			mainDialog.dismiss();
		}

	}

	/**
	 * 删除图片
	 */
	@JavascriptInterface
	public void delTempImage(String tab,String tmp_post_img_index) {
		// The sheet has one item, "删除" at position 0. onItemClick turns it into
		// uploadAskImg(session_id, "del"), which sends the index stored here.
		this.tmp_post_img_index=tmp_post_img_index;
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet actionSheet = new ActionSheet(mContext);
		actionSheet.setCancelButtonTitle("取消");
		actionSheet.addItems("删除");
		actionSheet.setItemClickListener(this);
		actionSheet.setCancelableOnTouchMenuOutside(true);
		actionSheet.showMenu();
		actionSheet.setTag("delTempImage");

	}
	/**
	 * 上传图片
	 */
	@JavascriptInterface
	public void uploadAskImg(String content, final String tab) {
		CharSequence str_body = mContext
				.getString(R.string.str_dialog_body);
		// Precondition set by preUploadAskImg: both ids must be non-empty, otherwise the method
		// returns before any dialog or request.
		if("".equals(session_id) || "".equals(tmp_post_id))
		{
			Toast.makeText(mContext, "系统出错了，刷新重试。", Toast.LENGTH_LONG).show();
			return;
		}
		mainDialog = LCWebApplication.createLoadingDialog(mContext,
				str_body.toString());
		mainDialog.show();
		try {
			AjaxParamsHeaders params = new AjaxParamsHeaders();
			params.put("tmp_post_id", tmp_post_id);
			params.put("tmp_post_img_index", tmp_post_img_index);
			params.put("tab", tab);
			// The image part is the compressed copy of LCWebApplication.uploadFile, so the camera
			// or gallery result must have set that path first.
			params.put("img",Tool.getCompressedImgPath(LCWebApplication.uploadFile));
			final  FinalHttp fh = new FinalHttp();
			fh.addHeader("Cookie", Tool.getCookieString());
			fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
			fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
			// 1000*20 gives a 20,000 ms timeout. A stalled upload fails after 20 seconds, and
			// onFailure then dismisses the dialog.
			fh.configTimeout(1000*20);
			fh.post(UrlManager.host("https://m.clinic-app.example/2/upload_ask"),params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Tool.showToast(mContext,"上传失败!,请重试!");
					mainDialog.dismiss();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Logger.LogE("结果:", t.toString());
					try {
						// Copies any cookie the server returned into the WebView's CookieManager
						// so that later page requests use the same session. An empty string from
						// getResponeCookie skips the copy.
						if(!Tool.getResponeCookie(fh).equals("")){
							CookieManager cm= CookieManager.getInstance();
							cm.setCookie("https://m.clinic-app.example/",Tool.getResponeCookie(fh));
						}

						JSONObject jsonObject = new JSONObject(t.toString());


						// res is compared with "1" ignoring case. A missing res or id makes
						// getString throw JSONException, which the catch below turns into a toast.
						// Example: {"res":"1","id":"88"} with tab "del" resets the index and runs
						// del_img_ask('88').
						if (jsonObject.getString("res")
								.equalsIgnoreCase("1")) {
							if(tab.equals("del"))
							{
								tmp_post_img_index="-1";
								_webView.loadUrl("javascript:del_img_ask('"+jsonObject.getString("id")+"')");
							}else
							{
								_webView.loadUrl("javascript:create_img_ask('"+jsonObject.getString("id")+"')");
							}

						} else {
							Toast.makeText(mContext, "上传失败，稍后重试！",
									Toast.LENGTH_LONG).show();

						}

						mainDialog.dismiss();
					} catch (JSONException e) {
						Toast.makeText(mContext, "上传失败，稍后重试。",
								Toast.LENGTH_LONG).show();
						mainDialog.dismiss();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			mainDialog.dismiss();
		}

	}
	@JavascriptInterface
	public void uploadQualificationImg(String content, final String tab,final String paperType) {
		try {
			CharSequence str_body = mContext
					.getString(R.string.str_dialog_body);
			// The whole body is inside the try, so a failure while building params or reading the
			// file path lands in the outer catch, which shows a toast and dismisses the dialog.
			if("".equals(session_id) || "".equals(paperType)){
				Toast.makeText(mContext, "系统出错了，刷新重试。", Toast.LENGTH_LONG).show();
				return;
			}
			mainDialog = LCWebApplication.createLoadingDialog(mContext,
					str_body.toString());
			mainDialog.show();
			File file = new File(LCWebApplication.uploadFile);
			AjaxParams params=new AjaxParams();
			params.put("paper_type",paperType);
			params.put("tab", tab);
			params.put("img",Tool.getCompressedImgPath(file.getAbsolutePath()));
			final  FinalHttp fh = new FinalHttp();
			fh.addHeader("Cookie", Tool.getCookieString());
			fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
			fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
			fh.configTimeout(1000*20);
			fh.post(UrlManager.host("https://m.clinic-app.example/2/upload_qualifications"),params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Tool.showToast(mContext,strMsg==null?"上传失败!":strMsg);
					mainDialog.dismiss();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						if(!Tool.getResponeCookie(fh).equals("")){
							CookieManager cm= CookieManager.getInstance();
							cm.setCookie("https://m.clinic-app.example/",Tool.getResponeCookie(fh));
						}
						// docID is reset on every response that reaches onSuccess, before the body
						// is parsed, so a failed parse still clears it.
						docID = 0;
						JSONObject jsonObject = new JSONObject(t.toString());
						if (jsonObject.getString("res")
								.equalsIgnoreCase("1")) {
							Toast.makeText(mContext, "上传成功！",Toast.LENGTH_LONG).show();
							_webView.loadUrl("javascript:redirect('"
									+ jsonObject.getString("id") + "')");

						} else {
							Toast.makeText(mContext, "上传失败，稍后重试！",
									Toast.LENGTH_LONG).show();

						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "上传失败，稍后重试。",
								Toast.LENGTH_LONG).show();
					}
					mainDialog.dismiss();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "上传失败，稍后重试!",
					Toast.LENGTH_LONG).show();
			mainDialog.dismiss();

		}
	}

	/**
	 * @param docurl
	 *            地址
	 * @param position
	 *            点击的图片索引
	 */
	@JavascriptInterface
	public void openUserDoc(String docurl, int position) {

		Intent it = new Intent();
		// Only docurl is forwarded to UserDocActivity.
		it.putExtra("docurl", docurl);
		it.setClass(mContext, UserDocActivity.class);
		mContext.startActivity(it);

	}

	/**
	 * @param image_urls
	 *            地址
	 * @param position
	 *            点击的图片索引
	 */
	@JavascriptInterface
	public void openImage(String image_urls, int position) {

		Intent it = new Intent();
		// The raw image_urls string and the tapped index go to ShowWebImageActivity so the viewer
		// can open at that image.
		it.putExtra("image_urls", image_urls);
		it.putExtra("position", position);
		it.setClass(mContext, ShowWebImageActivity.class);
		mContext.startActivity(it);

	}

	@JavascriptInterface
	public void audio_start() {

		// Recording only starts when external storage is mounted; otherwise a toast is shown and
		// nothing else happens. The recording comes back under SELECT_RECORD_SOUND.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {

			// 1.创建Intent对象
			Intent intent = new Intent();
			intent.setClass(mContext, SoundRecorder.class);

			// 启动界面

			if(LCWebApplication.backVersion){
				((MainActivity) mContext).startActivityForResult(intent, SELECT_RECORD_SOUND);
			}else{

				((BaseWebViewActivity) mContext).startActivityForResult(intent,
						SELECT_RECORD_SOUND);
			}

		} else {
			Toast.makeText(mContext, "内存卡不存在", Toast.LENGTH_LONG).show();
		}

	}

	@JavascriptInterface
	public void audio_stop() {
		try {
			// Stops the shared recorder and stores its output path in the private audioUploadFile.
			// An IOException is only logged, and the previous path stays in place.
			mr.stop();
			audioUploadFile = mr.getMediaPath();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void audio_play(String audio_path) {
		// Delegates playback of the given path to the shared recorder; this overload has no id and
		// sends no reply to the page.
		mr.play(audio_path);
	}

	@JavascriptInterface
	public void audio_play(String audio_path,String id){
		try {
			// Works as a toggle. If a player exists, this call stops and releases it, clears the
			// field, tells the page playAudio(audio_id,0) and returns without starting the new
			// clip. So a first tap plays and a second tap stops.
			if(mediaPlayer!=null){
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer=null;
				_webView.post(new Runnable(){

					@Override
					public void run() {
						_webView.loadUrl("javascript:playAudio('"+audio_id+"',0)");
						Log.e("输出:","再次点击");
					}});
				return;
			}
			else {
				// prepareAsync returns at once and playback begins in onPrepared. setDataSource on
				// a bad path throws IOException or IllegalArgumentException, which the catches
				// below only log.
				mediaPlayer=new MediaPlayer();
				mediaPlayer.reset();
				mediaPlayer.setDataSource(audio_path);
				mediaPlayer.prepareAsync();
				// When an earlier clip id is recorded, the page is told to reset that control
				// before audio_id is replaced by the new id.
				if(!audio_id.equals("")){
					_webView.post(new Runnable(){

						@Override
						public void run() {
							_webView.loadUrl("javascript:playAudio('"+audio_id+"',0)");
							Log.e("输出:","关闭上一个");
						}});
					audio_id="";
				}
				audio_id=id;
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						Log.e("输出:","播放完成");
						// A prepared player that is already playing is stopped and reported as 0.
						// Otherwise it starts and the page gets playAudio(id,1).
						if (mediaPlayer.isPlaying())
						{
							mediaPlayer.stop();
							_webView.post(new Runnable(){
								@Override
								public void run() {
									_webView.loadUrl("javascript:playAudio('"+id+"',0)");
									Log.e("输出:","播放完成");
								}});
						}
						else
						{
							mediaPlayer.start();
							try {

								_webView.post(new Runnable(){
									@Override
									public void run() {
										_webView.loadUrl("javascript:playAudio('"+id+"',1)");
										Log.e("输出:","开始播放");
									}});
							}catch(Exception e){}
						}
					}
				});

			}

			// On completion the page gets playAudio(id,0), the player is released and the field is
			// cleared. The next tap therefore builds a new player instead of taking the stop
			// branch above.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						_webView.post(new Runnable() {
							@Override
							public void run() {
								_webView.loadUrl("javascript:playAudio('" + id + "',0)");
							}
						});
						mp.release();
						mediaPlayer = null;
					} catch (Exception e) {
					}
				}
			});

		} catch (IllegalArgumentException e) {
			// All four catches only log, so a failed setup leaves the page control as it was and
			// gives no reply.
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null means no clip is loaded. audio_play(String,String) reads this field to decide whether
	 * to stop or start.
	 */
	MediaPlayer mediaPlayer;
	@JavascriptInterface
	public void exit_sys() {
		LCWebApplication.exit();
	}

	/**
	 * 选择图片
	 */
	@JavascriptInterface
	public void select_file() {
		// Picks any image through ACTION_PICK; the result arrives under SELECT_PIC_BY_PICK_PHOTO.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		if(LCWebApplication.backVersion){
			((MainActivity) mContext).startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		}else{

			((BaseWebViewActivity) mContext).startActivityForResult(intent,
					SELECT_PIC_BY_PICK_PHOTO);
		}
	}
 
	/**
	 * 选择文件
	 */
	@JavascriptInterface
	public void select_txt() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("*/*");
		if(LCWebApplication.backVersion){
			((MainActivity) mContext).startActivityForResult(intent, SELECT_TXT_BY_PICK_FILE);
		}else{

			((BaseWebViewActivity) mContext).startActivityForResult(intent,
					SELECT_TXT_BY_PICK_FILE);
		}
	}

	/**
	 * 拍照
	 */

	@JavascriptInterface
	public void takePhoto() {

		// 1.创建Intent对象
		Intent intent = new Intent();
		// intent携带拍照的意图
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

		// Without mounted storage no EXTRA_OUTPUT is set, and a camera app then returns only a
		// small preview bitmap in the result data instead of writing tempFile.
		if (hasSdcard()) {
			// 应用内创建一个SD卡的临时文件，然后通过调用startActivityForResulth方法对其进行拍照
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 7.0及以上通过FileProvider提供Uri并授予读权限
			Uri imageUri;
			if(Build.VERSION.SDK_INT < 24){
				imageUri = Uri.fromFile(tempFile);
			}
			else
			{

				imageUri =FileProvider.getUriForFile(mContext,"com.mitano.lancarebusiness.fileProvider",tempFile);

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		}

		((BaseWebViewActivity) mContext).startActivityForResult(intent,
				SELECT_PIC_BY_TACK_PHOTO);
	}

	/********************* 上传随访相关内容 *************************/
	@JavascriptInterface
	public void upload_UpdateEX(String str_title, String uname, String pwd,
								String uid, String uploaded_doc_id, String uploaded_photo_id) {

		// Both ids go through Integer.parseInt, so a non-numeric value throws
		// NumberFormatException before any upload starts. Example: "12" and "3" are sent as doc_id
		// 12 and photo_id 3.
		this.docID = Integer.parseInt(uploaded_doc_id);
		this.photoID = Integer.parseInt(uploaded_photo_id);
		upload(str_title, uname, pwd, uid);

	}

	@JavascriptInterface
	public void uploadEX(String str_title, String uname, String pwd, String uid,
						 String uploaded_doc_id) {
		this.docID = Integer.parseInt(uploaded_doc_id);
		// Clears photoID so that a value from an earlier upload_UpdateEX call is not sent again.
		this.photoID = 0;
		upload(str_title, uname, pwd, uid);
	}

	@JavascriptInterface
	public void upload22(String str_title, String uname, String pwd, String uid,
						 String type_name) {

		// type_name is never cleared here, so later upload calls keep sending it until upload22
		// sets it again.
		this.type_name = type_name;
		upload(str_title, uname, pwd, uid);
	}

	// ====================================图片上传========================================
	/**
	 * 上传图片
	 *
	 */
	@JavascriptInterface
	public void upload(String str_title, String uname, String pwd, String uid) {
		// All three strings are trimmed, so null arguments throw. A blank title, user name or
		// password makes the method return quietly.
		str_title = str_title.trim();
		uname=uname.trim();
		pwd=pwd.trim();
		CharSequence str_body = mContext
				.getString(R.string.str_dialog_body);
		if("".equals(str_title) || "".equals(uname) || "".equals(pwd))

		{
			return;
		}
		mainDialog = LCWebApplication.createLoadingDialog(mContext,
				str_body.toString());
		mainDialog.show();
		try {
			AjaxParamsHeaders params=new AjaxParamsHeaders();
			params.put("title",str_title);
			params.put("username", uname);
			params.put("password", pwd);
			params.put("uid", uid);
			// doc_id and photo_id are sent as decimal strings of the int fields, and are 0 when no
			// EX call set them.
			params.put("doc_id", String.valueOf(docID));
			params.put("photo_id", String.valueOf(photoID));
			params.put("type_name", type_name);
			params.put("SESSIONID",Constant.getSession(mContext));
			params.put("img",Tool.getCompressedImgPath(LCWebApplication.uploadFile));

			final  FinalHttp fh = new FinalHttp();
			fh.addHeader("Cookie", Tool.getCookieString());
			fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
			fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
			fh.configTimeout(1000*20);
			fh.post(UrlManager.host("https://m.clinic-app.example/2/upload_docs"),params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Tool.showToast(mContext,"上传失败!,请重试!");
					mainDialog.dismiss();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Logger.LogE("结果:", t.toString());
					try {
						if(!Tool.getResponeCookie(fh).equals("")){
							CookieManager cm= CookieManager.getInstance();
							cm.setCookie("https://m.clinic-app.example/",Tool.getResponeCookie(fh));
						}
						// docID is reset before parsing, so each upload_docs response consumes the
						// doc id whether the upload succeeded or not.
						docID = 0;
						JSONObject jsonObject = new JSONObject(t.toString());
						if (jsonObject.getString("res")
								.equalsIgnoreCase("1")) {
							Toast.makeText(mContext, "上传成功！",Toast.LENGTH_LONG).show();
							_webView.loadUrl("javascript:redirect('"
									+ jsonObject.getString("id") + "')");

						} else {
							Toast.makeText(mContext, "上传失败，稍后重试！",
									Toast.LENGTH_LONG).show();

						}
						mainDialog.dismiss();
					} catch (JSONException e) {
						Toast.makeText(mContext, "上传失败，稍后重试。",
								Toast.LENGTH_LONG).show();
						mainDialog.dismiss();
					}
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
			mainDialog.dismiss();

		}

	}

	@JavascriptInterface
	public void uploadOffline(String uname, String pwd) {
		// Same flow as uploadUserAvatar except that it sends LCWebApplication.uploadFile to a
		// different endpoint. It shares message code 3, so the reply handling is identical.
		final Map<String, String> params = new HashMap<String, String>();
		uname=uname.trim();
		pwd=pwd.trim();
		params.put("username", uname);
		params.put("password", pwd);
		params.put("SESSIONID",Constant.getSession(mContext));
		CharSequence str_body = mContext
				.getString(R.string.str_dialog_body);
		if("".equals(uname) || "".equals(pwd))
		{
			return;
		}
		mainDialog = LCWebApplication.createLoadingDialog(mContext,
				str_body.toString());
		mainDialog.show();
		final File file = new File(LCWebApplication.uploadFile);

		final Map<String, File> files = new HashMap<String, File>();
		files.put("img", file);
		try {
			new Thread(){

				@Override
				public void run() {
					Message msg = new Message();
					try {
						msg.what = 3;
						String url = UrlManager.host("https://m.clinic-app.example//2/upload_offline");
						msg.obj = UploadUtil.post(url, params, files);
						myHandler.sendMessage(msg);
					} catch (Exception e) {
						msg.obj = "";
						myHandler.sendMessage(msg);
					}
				}

			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			mainDialog.dismiss();
		}

	}

	// ====================================上传音频====================================
	/**
	 * 跳转到原生回复页面
	 *
	 * @param ask_id
	 */
	@JavascriptInterface
	public void NativeUploadAudio(String ask_id) {
		// Opens the native reply screen, passing the ask id as the extra "ask_id".
		mContext.startActivity(new Intent(mContext, ReplyActivity.class)
				.putExtra("ask_id", ask_id));
	}

	/**
	 * 跳转到原生创建音频
	 */
	@JavascriptInterface
	public void askDoctorAudio( String content,String type_bid,String uname,String pwd,String is_pub,String askId) {
		// All arguments, including the credentials, are passed unchanged as intent extras; note
		// that askId is stored under the key "askid".
		mContext.startActivity(new Intent(mContext, AskDoctorActivity.class)
				.putExtra("content", content)
				.putExtra("type_bid", type_bid)
				.putExtra("uname",uname)
				.putExtra("pwd",pwd)
				.putExtra("is_pub", is_pub)
				.putExtra("askid",askId));
	}

	/**
	 * 上传音频
	 * @param content
	 * @param uname
	 * @param pwd
	 */
	@JavascriptInterface
	public void uploadAudio(String content, String type_bid, String uname, String pwd,String is_pub,String askId) {


		final Map<String, String> params = new HashMap<String, String>();
		content=content.trim();


		uname=uname.trim();
		pwd=pwd.trim();
		params.put("content", content);
		params.put("username", uname);
		params.put("password", pwd);
		params.put("is_pub", is_pub);
		params.put("SESSIONID",Constant.getSession(mContext));
		params.put("type_bid", type_bid);
		params.put("api", "android");
		// The duration is read from LCWebApplication.audioUploadFile while params are built,
		// before the blank check, so it is computed even when the method returns early.
		params.put("duration", "" + mr.getDuration(LCWebApplication.audioUploadFile,mContext));
		params.put("askid", String.valueOf(askId));
		System.out.println(content + "--" + type_bid + "--" + is_pub + "--" + askId);
		CharSequence str_body = mContext
				.getString(R.string.str_dialog_body);
		if("".equals(content) || "".equals(uname) || "".equals(pwd)) {
			return;
		}
		mainDialog = LCWebApplication.createLoadingDialog(mContext,
				str_body.toString());
		mainDialog.show();

		// The recording is sent as the multipart part "audio".
		final File file = new File(LCWebApplication.audioUploadFile);

		final Map<String, File> files = new HashMap<String, File>();
		files.put("audio", file);

		try {
			new Thread(){
				@Override
				public void run() {
					Message msg = new Message();

					// Unlike the code-3 paths, an empty result or an exception sends no message,
					// so the page gets no reply. The dialog is dismissed at the end of run on
					// every path.
					try {
						String url = UrlManager.host("https://m.clinic-app.example//2/upload_audio");
						String result = UploadUtil.post(url, params, files);
						if(!result.equals("")) {
							msg.what = 4;
							msg.obj = result;
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
					}

					mainDialog.dismiss();

				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			mainDialog.dismiss();
		}
	}
	/**
	 * 上传保单签字
	 *
	 */
	@JavascriptInterface
	public void signatureForPolicy(String uname, String pwd,String owner_id,String type,String contractid,String other) {
		uname=uname.trim();
		pwd=pwd.trim();
		if("".equals(uname) || "".equals(pwd))
		{
			return;
		}
		CharSequence str_body = mContext
				.getString(R.string.str_dialog_body);
		mainDialog = LCWebApplication.createLoadingDialog(mContext,
				str_body.toString());
		// The signature file is added to the params as a File, not through getCompressedImgPath,
		// so it is uploaded without being compressed.
		final File file = new File(LCWebApplication.signatureUploadFile);
		mainDialog.show();
		try {
			AjaxParamsHeaders params=new AjaxParamsHeaders();
			params.put("username", uname);
			params.put("password", pwd);
			params.put("owner_id", owner_id);
			params.put("type",type);
			params.put("contractid",contractid);
			params.put("other",other);
			params.put("api", "android");
			params.put("SESSIONID",Constant.getSession(mContext));
			params.put("img",file);
			final  FinalHttp fh = new FinalHttp();
			fh.addHeader("Cookie", Tool.getCookieString());
			fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
			fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
			fh.configTimeout(1000*20);
			fh.post(UrlManager.host("https://m.clinic-app.example/2/upload_policysignature"),params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Tool.showToast(mContext,"上传失败!,请重试!");
					mainDialog.dismiss();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Logger.LogE("结果:", t.toString());
					try {
						if(!Tool.getResponeCookie(fh).equals("")){
							CookieManager cm= CookieManager.getInstance();
							cm.setCookie("https://m.clinic-app.example/",Tool.getResponeCookie(fh));
						}
						JSONObject jsonObject = new JSONObject(t.toString());
						if (jsonObject.getString("res")
								.equalsIgnoreCase("1")) {
							Toast.makeText(mContext, "上传成功！",Toast.LENGTH_LONG).show();
							_webView.loadUrl("javascript:redirect('"
									+ jsonObject.getString("id") + "')");

						} else {
							Toast.makeText(mContext, "上传失败，稍后重试！",
									Toast.LENGTH_LONG).show();

						}
						mainDialog.dismiss();
					} catch (JSONException e) {
						Toast.makeText(mContext, "上传失败，稍后重试。",
								Toast.LENGTH_LONG).show();
						mainDialog.dismiss();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			mainDialog.dismiss();
		}

	}
	@JavascriptInterface
	public void uploadSignature(String content, String type_bid, String uname, String pwd,String is_pub,String askId)
	{

		// Same flow as uploadAudio, but the file is LCWebApplication.signatureUploadFile, still
		// sent under the part name "audio". A non-empty result is handled as message 4.
		final Map<String, String> params = new HashMap<String, String>();
		content=content.trim();


		uname=uname.trim();
		pwd=pwd.trim();
		params.put("content", content);
		params.put("username", uname);
		params.put("password", pwd);
		params.put("is_pub", is_pub);
		params.put("SESSIONID",Constant.getSession(mContext));
		params.put("type_bid", type_bid);
		params.put("api", "android");
		params.put("askid", String.valueOf(askId));
		CharSequence str_body = mContext
				.getString(R.string.str_dialog_body);
		if("".equals(content) || "".equals(uname) || "".equals(pwd))
		{
			return;
		}
		mainDialog = LCWebApplication.createLoadingDialog(mContext,
				str_body.toString());
		mainDialog.show();

		final File file = new File(LCWebApplication.signatureUploadFile);

		final Map<String, File> files = new HashMap<String, File>();
		files.put("audio", file);
		try{
			new Thread(){
				public void run() {
					Message msg = new Message();
					try {
						String url = UrlManager.host("https://m.clinic-app.example/2/upload_signature");
						String result = UploadUtil.post(url, params, files);
						if(!result.equals("")) {
							msg.what = 4;
							msg.obj = result;
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
					}
					mainDialog.dismiss();
				}
			}.start();
		}catch (Exception e) {
			e.printStackTrace();
			mainDialog.dismiss();
		}
	}
	@JavascriptInterface
	public void uploadMaterial(String usrid, String password) {
		// Both arguments must be non-empty, otherwise the method returns before the dialog. The
		// signature file is uploaded as "img", and a non-empty result becomes message 5.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("uid", usrid);
		params.put("username", password);
		params.put("SESSIONID",Constant.getSession(mContext));
		CharSequence str_body = mContext
				.getString(R.string.str_dialog_body);
		if("".equals(usrid) || "".equals(password))
		{
			return;
		}
		mainDialog = LCWebApplication.createLoadingDialog(mContext,
				str_body.toString());
		mainDialog.show();
		final File file = new File(LCWebApplication.signatureUploadFile);
		final Map<String, File> files = new HashMap<String, File>();
		files.put("img", file);
		try {
			new Thread()
			{

				@Override
				public void run() {
					String url = UrlManager.host("https://m.clinic-app.example/2/upload_material");
					try {
						String result = UploadUtil.post(url, params, files);
						if(!result.equals("")) {
							Message msg = new Message();
							msg.what = 5;
							msg.obj = result;
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
					}
					mainDialog.dismiss();
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			mainDialog.dismiss();
		}
	}

	@JavascriptInterface
	public String getUserId() {
		// Refreshes the application-level user info first, then returns the static string as it
		// stands, which may be null if nothing was loaded.
		LCWebApplication.getSystemUserInfo(mContext);
		return LCWebApplication.system_user_info;

	}

	@JavascriptInterface
	public void reloadurl() {
		// failingUrl is read when the call arrives. The toast and the reload run on the WebView's
		// thread through post.
		final String load = LCWebApplication.failingUrl;
		Log.e("reloadurl-------", load);
		_webView.post(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(mContext, "" + load, Toast.LENGTH_LONG).show();
				_webView.loadUrl(load);
			}
		});

	}

	@JavascriptInterface
	public void checkVersion() {

		// Opens the store listing for this package. If no app handles market: URIs, startActivity
		// throws ActivityNotFoundException.
		String url = "market://details?id=" + mContext.getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse(url));
		mContext.startActivity(marketIntent);
	}

	// 通过浏览器打开下载链接
	@JavascriptInterface
	public void openBrowserDownLoad(String url) {
		// Hands the URL to whichever app handles its scheme; the URL is not checked.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		mContext.startActivity(intent);
	}

	/**
	 * 取得app版本号
	 *
	 * @return
	 */
	@JavascriptInterface
	public String getVersion() {
		// Returns JSON such as {"sdk":28,"ver":15,"packageName":"…","verName":"2.1"}. If an
		// exception occurs, any keys already added are kept, and the result may be "{}".
		JSONObject version = new JSONObject();
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			int versionCode = pi.versionCode;

			version.put("sdk", android.os.Build.VERSION.SDK_INT);
			version.put("ver", versionCode);
			version.put("packageName", pi.packageName);
			version.put("verName", pi.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version.toString();
	}

	// ==========================================版本更新===============================================
	/**
	 * @param msg
	 *            JSON数据
	 */
	@JavascriptInterface
	public void app_update(String msg) {
		// The update JSON is stored in the static field before the update check starts.
		LCWebApplication.updateMsg = msg;
		AppUpdateManager update = new AppUpdateManager(mContext);
		update.checkUpdateInfo();// 检测更新

	}


	/**
	 * The Handler is created with the no-argument constructor, so it is bound to the Looper of the
	 * thread that builds this object, and handleMessage runs there. The upload threads use it to
	 * get results back to the WebView and the dialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				// Codes 0 and 1 do nothing, and code 2 only shows the press-again-to-exit toast.
				case 0:
					break;

				case 1:
					break;

				case 2:
					Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					break;
				case 3:// 随访的上传处理
					// Code 3 (avatar and offline uploads) also clears docID. It calls redirect
					// with the id in quotes, so the page receives it as a string.
					docID = 0;
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						if (jsonObject.getString("res")
								.equalsIgnoreCase("1")) {
							Toast.makeText(mContext, "上传成功！",Toast.LENGTH_LONG).show();
							_webView.loadUrl("javascript:redirect('"
									+ jsonObject.getString("id") + "')");

						} else {
							Toast.makeText(mContext, "上传失败，稍后重试！",
									Toast.LENGTH_LONG).show();

						}
					} catch (JSONException e) {
						Toast.makeText(mContext, "上传失败，稍后重试。",
								Toast.LENGTH_LONG).show();
					}
					mainDialog.dismiss();
					break;
				case 4:// 上传音频处理结果
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						if (jsonObject.getString("res")
								.equalsIgnoreCase("1")) {
							Toast.makeText(mContext, "上传成功！",Toast.LENGTH_LONG).show();
							// Codes 4 and 5 put the id into the script without quotes. {"id":"42"}
							// becomes redirect(42), a number literal, while a non-numeric id would
							// be read as an identifier.
							_webView.loadUrl("javascript:redirect("
									+ jsonObject.getString("id") + ")");

						} else {
							Toast.makeText(mContext, "上传失败，稍后重试！",
									Toast.LENGTH_LONG).show();

						}
					} catch (JSONException e) {
						Toast.makeText(mContext, "上传失败，稍后重试。",
								Toast.LENGTH_LONG).show();
					}
					break;
				case 5:
					try {
						JSONObject jsonObject = new JSONObject(
								msg.obj.toString());
						if (jsonObject.getString("res")
								.equalsIgnoreCase("1")) {
							Toast.makeText(mContext, "上传成功！",Toast.LENGTH_LONG).show();
							_webView.loadUrl("javascript:redirect("
									+ jsonObject.getString("id") + ")");

						} else {
							Toast.makeText(mContext, "上传失败，稍后重试！",
									Toast.LENGTH_LONG).show();

						}
					} catch (JSONException e) {
						Toast.makeText(mContext, "上传失败，稍后重试。",
								Toast.LENGTH_LONG).show();
					}
					break;
				// Codes 10 and 11 repeat uploadAskImg's create and delete handling. Code 11 resets
				// the index before parsing, so the reset happens even when the delete fails.
				case 10://新的上传图片返回处理
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						if (jsonObject.getString("res")
								.equalsIgnoreCase("1")) {
							_webView.loadUrl("javascript:create_img_ask('"+jsonObject.getString("id")+"')");

						} else {
							Toast.makeText(mContext, "上传失败，稍后重试！",
									Toast.LENGTH_LONG).show();

						}
					} catch (JSONException e) {
						Toast.makeText(mContext, "上传失败，稍后重试。",
								Toast.LENGTH_LONG).show();
					}
					break;
				case 11://新的删除图片返回处理
					tmp_post_img_index="-1";
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						if (jsonObject.getString("res")
								.equalsIgnoreCase("1")) {
							_webView.loadUrl("javascript:del_img_ask('"+jsonObject.getString("id")+"')");

						} else {
							Toast.makeText(mContext, "删除失败，稍后重试！",
									Toast.LENGTH_LONG).show();

						}
					} catch (JSONException e) {
						Toast.makeText(mContext, "删除失败，稍后重试。",
								Toast.LENGTH_LONG).show();
					}
					break;
			}
		}

	};

	/**********************************************************************************/
	public void gallery(){
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The gallery result arrives under PHOTO_REQUEST_GALLERY; the cast follows backVersion.
		intent.setType(IMAGE_TYPE);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
		if(LCWebApplication.backVersion){
			((MainActivity) mContext).startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		}else{

			((BaseWebViewActivity) mContext).startActivityForResult(intent,
					PHOTO_REQUEST_GALLERY);
		}
	}
	/**
	 * Same capture setup as takePhoto, with the result under PHOTO_REQUEST_CAMERA. It always casts
	 * to BaseWebViewActivity, while gallery() checks backVersion.
	 */
	public void camera(){
		// 激活相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			// 应用内创建一个SD卡的临时文件，然后通过调用startActivityForResulth方法对其进行拍照
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 7.0及以上通过FileProvider提供Uri并授予读权限
			Uri imageUri;
			if(Build.VERSION.SDK_INT < 24){
				imageUri = Uri.fromFile(tempFile);
			}
			else
			{

				imageUri =FileProvider.getUriForFile(mContext,"com.mitano.lancarebusiness.fileProvider",tempFile);

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// 设置文件输出为SD卡
		}

		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CAMERA
		((BaseWebViewActivity)mContext).startActivityForResult(intent,
				PHOTO_REQUEST_CAMERA);
	}
	/**
	 * 资格证图片
	 */
	public void galleryForQualification(){
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The qualification gallery result arrives under PHOTO_REQUEST_GALLERY_FORQUALIFICATION;
		// the cast follows backVersion.
		intent.setType(IMAGE_TYPE);
		// 开启一个带有返回值的Activity
		if(LCWebApplication.backVersion){
			((MainActivity) mContext).startActivityForResult(intent, PHOTO_REQUEST_GALLERY_FORQUALIFICATION);
		}else {
			((BaseWebViewActivity) mContext).startActivityForResult(intent,
					PHOTO_REQUEST_GALLERY_FORQUALIFICATION);
		}
	}

	/**
	 * Same capture setup as camera(), but it writes to tempFile and returns under
	 * PHOTO_REQUEST_CAMERA_FORQUALIFICATION, casting according to backVersion.
	 */
	public void cameraForQualification(){
		// 激活相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			// 应用内创建一个SD卡的临时文件，然后通过调用startActivityForResulth方法对其进行拍照
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 7.0及以上通过FileProvider提供Uri并授予读权限
			Uri imageUri;
			if(Build.VERSION.SDK_INT < 24){
				imageUri = Uri.fromFile(tempFile);
			}
			else
			{

				imageUri =FileProvider.getUriForFile(mContext,"com.mitano.lancarebusiness.fileProvider",tempFile);

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// 设置文件输出为SD卡
		}
		// 开启一个带有返回值的Activity
		if(LCWebApplication.backVersion){
			((MainActivity) mContext).startActivityForResult(intent, PHOTO_REQUEST_CAMERA_FORQUALIFICATION);
		}else {
			((BaseWebViewActivity) mContext).startActivityForResult(intent,
					PHOTO_REQUEST_CAMERA_FORQUALIFICATION);
		}
	}

	/**
	 * 咨询图片
	 */
	public void galleryForAsk(){
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The ask-image gallery result arrives under PHOTO_REQUEST_GALLERY_FORASK.
		intent.setType(IMAGE_TYPE);
		// 开启一个带有返回值的Activity
		if(LCWebApplication.backVersion){
			((MainActivity) mContext).startActivityForResult(intent, PHOTO_REQUEST_GALLERY_FORASK);
		}else {
			((BaseWebViewActivity) mContext).startActivityForResult(intent,
					PHOTO_REQUEST_GALLERY_FORASK);
		}

	}

	/**
	 * Same capture setup as cameraForQualification, with the result under
	 * PHOTO_REQUEST_CAMERA_FORASK.
	 */
	public void cameraForAsk(){
		// 激活相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			// 应用内创建一个SD卡的临时文件，然后通过调用startActivityForResulth方法对其进行拍照
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 7.0及以上通过FileProvider提供Uri并授予读权限
			Uri imageUri;
			if(Build.VERSION.SDK_INT < 24){
				imageUri = Uri.fromFile(tempFile);
			}
			else
			{

				imageUri =FileProvider.getUriForFile(mContext,"com.mitano.lancarebusiness.fileProvider",tempFile);

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// 设置文件输出为SD卡
		}
		// 开启一个带有返回值的Activity
		if(LCWebApplication.backVersion){
			((MainActivity) mContext).startActivityForResult(intent, PHOTO_REQUEST_CAMERA_FORASK);
		}else {
			((BaseWebViewActivity) mContext).startActivityForResult(intent,
					PHOTO_REQUEST_CAMERA_FORASK);
		}
	}
	// 判断是否有外存储设备
	private boolean hasSdcard() {
		// True only for MEDIA_MOUNTED. A read-only mount reports a different state and counts as
		// no storage.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	@Override
	public void onItemClick(int itemPosition,String tag) {

		// Tags are compared with ==, that is by reference. They match because setTag receives
		// these same string literals, which Java interns. A tag built at runtime with the same
		// text would not match. Position 0 is gallery, 1 is camera, and an unknown tag does
		// nothing.
		if (tag == "preUploadAskImg") {
			if (itemPosition == 0) {
				galleryForAsk();
			}

			if (itemPosition == 1) {

				cameraForAsk();
			}
		}
		if (tag == "preUploadUserAvatar") {
			if (itemPosition == 0) {
				gallery();
			}
			if (itemPosition == 1) {
				camera();
			}
		}
		if(tag=="uploadIdcard"){
			if (itemPosition == 0) {
				startIdcardGallary();
			}
			if (itemPosition == 1) {
				// The camera option only acts when idc_type is "1" or "2", which become the
				// certificate camera's type. Any other value makes the tap do nothing.
				if(idc_type.equals("1")){
					takeIdcardPhoto(1,idc_url, idc_params, idc_callback);
				}else if(idc_type.equals("2")){
					takeIdcardPhoto(2,idc_url, idc_params, idc_callback);
				}
			}
		}

		// Gallery and camera are written inline here, with results under
		// TEMP_PHOTO_REQUEST_GALLERY and TEMP_PHOTO_REQUEST_CAMERA. The callback names were stored
		// by uploadTempImage.
		if (tag == "uploadTempImage") {
			if (itemPosition == 0) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(IMAGE_TYPE);
				((BaseWebViewActivity) mContext).startActivityForResult(intent,
						TEMP_PHOTO_REQUEST_GALLERY);
			}
			if (itemPosition == 1) {
				// 激活相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (hasSdcard()) {
					// 应用内创建一个SD卡的临时文件，然后通过调用startActivityForResulth方法对其进行拍照
					tempFile = new File(Environment.getExternalStorageDirectory(),
							PHOTO_FILE_NAME);
					// 7.0及以上通过FileProvider提供Uri并授予读权限
					Uri imageUri;
					if(Build.VERSION.SDK_INT < 24){
						imageUri = Uri.fromFile(tempFile);
					}
					else
					{

						imageUri =FileProvider.getUriForFile(mContext,"com.mitano.lancarebusiness.fileProvider",tempFile);

						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

				}
				// 开启一个带有返回值的Activity
				((BaseWebViewActivity) mContext).startActivityForResult(intent,
						TEMP_PHOTO_REQUEST_CAMERA);

			}
		}
		if (tag == "uploadCosultation") {
			if (itemPosition == 0) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(IMAGE_TYPE);
				((BaseWebViewActivity) mContext).startActivityForResult(intent,
						CONSULTACTION_PHOTO_REQUEST_GALLERY);
			}
			if (itemPosition == 1) {
				// 激活相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (hasSdcard()) {
					// 应用内创建一个SD卡的临时文件，然后通过调用startActivityForResulth方法对其进行拍照
					tempFile = new File(Environment.getExternalStorageDirectory(),
							PHOTO_FILE_NAME);
					// 7.0及以上通过FileProvider提供Uri并授予读权限
					Uri imageUri;
					if(Build.VERSION.SDK_INT < 24){
						imageUri = Uri.fromFile(tempFile);
					}
					else
					{

						imageUri =FileProvider.getUriForFile(mContext,"com.mitano.lancarebusiness.fileProvider",tempFile);

						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

				}
				// 开启一个带有返回值的Activity
				((BaseWebViewActivity) mContext).startActivityForResult(intent,
						CONSULTACTION_PHOTO_REQUEST_CAMERA);

			}
		}

		if (tag == "preUploadQualificationImg") {
			if (itemPosition == 0) {
				galleryForQualification();
			}
			if (itemPosition == 1) {
				cameraForQualification();
			}
		}
		// Inline gallery and camera for member avatars, with results under
		// MEMBER_PHOTO_REQUEST_GALLERY and MEMBER_PHOTO_REQUEST_CAMERA. The member id was stored
		// by uploadMemberAvater.
		if(tag=="uploadMemberAvater"){
			if (itemPosition == 0) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				((BaseWebViewActivity) mContext).startActivityForResult(intent,
						MEMBER_PHOTO_REQUEST_GALLERY);
			}
			if (itemPosition == 1) {
				// 激活相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (hasSdcard()) {
					// 应用内创建一个SD卡的临时文件，然后通过调用startActivityForResulth方法对其进行拍照
					tempFile = new File(Environment.getExternalStorageDirectory(),
							PHOTO_FILE_NAME);
					// 7.0及以上通过FileProvider提供Uri并授予读权限
					Uri imageUri;
					if(Build.VERSION.SDK_INT < 24){
						imageUri = Uri.fromFile(tempFile);
					}
					else
					{

						imageUri =FileProvider.getUriForFile(mContext,"com.mitano.lancarebusiness.fileProvider",tempFile);

						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

				}
				// 开启一个带有返回值的Activity
				((BaseWebViewActivity) mContext).startActivityForResult(intent,
						MEMBER_PHOTO_REQUEST_CAMERA);

			}
		}
		if (tag == "delTempImage") {
			if (itemPosition == 0) {
					// Deleting goes through uploadAskImg with tab "del". It reuses
					// tmp_post_img_index from delTempImage and still needs the ids set by
					// preUploadAskImg.
					uploadAskImg(session_id,"del");
			}


		}
	}

	@JavascriptInterface
	public void share(String title, String content, String imageUrl, String url, final String functionName,String platform) {

		// Builds the share content, with url filling three slots of create, and shows the share
		// panel. No result is sent back to the page.
		ShareUtil.Build shareUtil=ShareUtil.create(mContext, title, content, imageUrl, url, url, url);
		shareUtil.share();
	}

	@JavascriptInterface
	public void shareCallBack(String title, String content, String imageUrl, String url,String platform, String shareed, final String functionName){
		ShareUtil.Build shareUtil=ShareUtil.create(mContext, title, content, imageUrl, url, url, url);
		// After sharing, the page's functionName is called with the result index and the platform
		// name. Example: index 0 on platform "Wechat" gives fn('0','Wechat').
		shareUtil.onShareCallBack(new ShareUtil.ShareCallBack() {
			@Override
			public void shareCallBack(final int index, final cn.sharesdk.framework.Platform platform,final int code) {
				_webView.post(new Runnable() {
					@Override
					public void run() {
						_webView.loadUrl("javascript:"+functionName+"('" + index + "','"+platform.getName()+"')");
					}
				});
			}
		}).share();

	}

	@JavascriptInterface
	public void shareCallbackClick(String title, String content, String imageUrl, String url, String platform, String shareed, final String functionName){
		ShareUtil.Build shareUtil=ShareUtil.create(mContext, title, content, imageUrl, url, url, url);
		// onShare is the hook that customises content, so the page is told which platform the user
		// picked before anything is sent, not how the share ended.
		cn.sharesdk.onekeyshare.OnekeyShare plate=shareUtil.share();
		plate.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(final cn.sharesdk.framework.Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
				_webView.post(new Runnable() {
					@Override
					public void run() {
						_webView.loadUrl("javascript:"+functionName+"('" + platform.getName() + "')");
					}
				});
			}
		});
	}


	@JavascriptInterface
	public String isBackGround() {
		// Returns the string "1" when the app is in the background and "0" otherwise, because the
		// bridge passes strings to the page more simply than booleans.
		return LCWebApplication.isBackgrounds(mContext)?"1":"0";
	}
	/********************************************支付模块************************************************/
	@JavascriptInterface
	public void pay(String orderNum, String money, final String payType,String title){
		// A zero amount such as "0" or "0.00" reports success at once and makes no server call. A
		// non-numeric amount makes parseFloat throw NumberFormatException.
		if(Float.parseFloat(money)==0){
			_webView.loadUrl("javascript:payState('success')");
			return;
		}
		// The server creates the order first. In onSuccess the payType string chooses the PayUtil
		// channel, for example "ALIPAY" goes to create(1), and the returned map is turned into
		// JSON for the SDK call.
		final NewRequestJsonService service= NewRequestJsonService.Factory.create();
		service.pay(orderNum,money,payType,title).enqueue(new ResultCallBack<Map<String,String>>() {
			@Override
			public void onSuccess(Map<String,String> result) {
				PayUtil util=null;
				// 1:支付宝 2:微信 3:银联 0:其他
				if(payType.equals("WXPAY")){
					util=PayUtil.create(2);
				}else if(payType.equals("ALIPAY")){
					util=PayUtil.create(1);
				}else if(payType.equals("UNIONPAY")){
					util=PayUtil.create(3);
				}else{
					util=PayUtil.create(0);
				}
                util.pay((Activity)mContext, GsonUtil.getStringForObject(result),"您未安装微信客户端");
			}
		});

	}
	@JavascriptInterface
	public void wxpay(String appid, String partnerid, String prepayid, String packageValue, String noncestr, String timestamp, String sign){
		// When WeChat is not installed, a toast is shown and the page gets payState('cancel')
		// before the method returns.
		if (!api.isWXAppInstalled()) {
			Tool.showToast(mContext,"您还没有安装微信");
			_webView.post(new Runnable(){
				@Override
				public void run() {
					_webView.loadUrl("javascript:payState('cancel')");
				}
			});
			return;
		}
		// The installed client's support level is compared with the fixed minimum below, and a
		// lower value cancels the payment on the page.
		int WXSupportApi = api.getWXAppSupportAPI();
		// 微信支付所需的最低SDK版本
		if (WXSupportApi < 570425345) {
			Tool.showToast(mContext,"当前版本不支持,请升级微信版本");
			_webView.post(new Runnable(){
				@Override
				public void run() {
					_webView.loadUrl("javascript:payState('cancel')");
				}
			});
			return;
		}
		// The request fields are copied unchanged from the page arguments, so they must be exactly
		// the values the server signed.
		PayReq requestWX = new PayReq();
		requestWX.appId=appid;
		requestWX.partnerId=partnerid;
		requestWX.prepayId=prepayid;
		requestWX.packageValue=packageValue;
		requestWX.nonceStr=noncestr;
		requestWX.timeStamp= timestamp;
		requestWX.sign=sign;
		requestWX.extData= "app data";
		try {
			_webView.post(new Runnable(){
				@Override
				public void run() {
					// The page is told 'paying' before sendReq. This method only ever reports
					// 'paying' or 'cancel'.
					_webView.loadUrl("javascript:payState('paying')");
				}
			});
			api.sendReq(requestWX);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void alipay(String orderInfo){
		// Any exception is swallowed, so a failure after the 'paying' post leaves the page in that
		// state.
		try {
			_webView.post(new Runnable(){
				@Override
				public void run() {
					_webView.loadUrl("javascript:payState('paying')");
				}
			});
			PayUtil util=PayUtil.create(1);
			util.pay((Activity)mContext, orderInfo, "");
		} catch (Exception e) {
		}
	}
	@JavascriptInterface
	public void alipay(String trade_no, String subject, String body, String price) {
		try {
			_webView.post(new Runnable() {
				@Override
				public void run() {
					_webView.loadUrl("javascript:payState('paying')");
				}
			});
			AliPayUtil aliPay = new AliPayUtil(mContext, trade_no, subject, body, price);
			aliPay.aliPay();
		}catch (Exception e){
		}
	}
	@JavascriptInterface
	public void uppay(String tn)
	{
		try {
			_webView.post(new Runnable(){
				@Override
				public void run() {
					_webView.loadUrl("javascript:payState('paying')");
				}
			});
			// UPPState is set true before the payment screen starts. Both branches make the same
			// startPay call.
			LCWebApplication.UPPState=true;
			if(LCWebApplication.backVersion){

				UPPayAssistEx.startPay(mContext, null, null, tn, "00");
			}else{
				UPPayAssistEx.startPay(mContext, null, null,  tn, "00");
			}

		} catch(Exception e) {
		}
	}


	@JavascriptInterface
	public void openBrower(String url){
		// Opens the URL inside the app's own DisplayActivity, not an external browser.
		Intent intent = new Intent(mContext,DisplayActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void closeWindow(){
		// Finishes the static DisplayActivity instance if there is one; otherwise nothing happens.
		if(DisplayActivity._activity!=null){
			DisplayActivity._activity.finish();
		}
	}

	@JavascriptInterface
	public void test(){
		_webView.post(new Runnable(){
			@Override
			public void run() {
				// Always calls the page's messageCode with the fixed value 123456.
				_webView.loadUrl("javascript:messageCode(123456)");
			}
		});
	}
	@SuppressWarnings("deprecation")
	@JavascriptInterface
	public void copyText(String text){
		// Puts the text on the clipboard as a plain-text clip labelled "text", replacing the
		// current primary clip.
		android.content.ClipboardManager  ClipboardManager =(android.content.ClipboardManager)  mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mClipDaTa1 = ClipData.newPlainText("text",text );
		ClipboardManager.setPrimaryClip(mClipDaTa1);
	}

	@JavascriptInterface
	public void showMenu(){
		// These show* methods only set static flags on MyWebViewClient to 1. Nothing in this class
		// resets them, so the flags stay set.
		MyWebViewClient.showMenu = 1;
	}
	@JavascriptInterface
	public void showShare(){
		MyWebViewClient.showShare=1;
	}
	@JavascriptInterface
	public void showXiaoJie(){
		MyWebViewClient.showXiaoJie=1;
	}
	@JavascriptInterface
	//1：显示履历，2：显示密码，3：显示筛选(我的医生)
	public void showRightButton(int index){
		// 1, 2 and 3 each set one button flag; any other index is ignored.
		switch (index){
			case 1:
				MyWebViewClient.showJiLu=1;
				break;
			case 2:
				MyWebViewClient.showPass=1;
				break;
			case 3:
				MyWebViewClient.showFilter=1;
				break;

		}
	}

	@JavascriptInterface
	public void showRightTextButton(String text,String functionName){
		// Stores the button text and the JS function in statics and marks the button for display.
		MyWebViewClient.rightButtonShow=1;
		LCWebApplication.functionName=functionName;
		LCWebApplication.rightText=text;
	}

@JavascriptInterface
	public void showRightTextButton(String text,String functionName,int isShow){
	// All flags and values are set first. isShow==1 then undoes them, so 1 hides the button and
	// clears the text and function. The final isShow and text are also passed to DisplayActivity
	// when it exists.
	MyWebViewClient.rightButtonShow=1;
	MyWebViewClient.rightButtonShowNew=1;
	LCWebApplication.functionName=functionName;
	LCWebApplication.rightText=text;

	if(isShow==1){
		MyWebViewClient.rightButtonShow=0;
		MyWebViewClient.rightButtonShowNew=0;
		LCWebApplication.functionName="";
		LCWebApplication.rightText="";
	}
	if(DisplayActivity._activity!=null){
		DisplayActivity.showRightButtonNow(isShow,text);
		}
	}
	@JavascriptInterface
	public void showTitleText(String  text){
		// Updates DisplayActivity's title only when an instance exists; otherwise the call does
		// nothing.
		if(DisplayActivity._activity!=null){
			DisplayActivity.showTitle(text);
		}
	}

	@JavascriptInterface
	public void showTitleTab(int index,String titleText,String functionName){
		// titleText must be a JSON string array, for example ["A","B"], which gives tabTextArray a
		// length of 2. Invalid JSON throws after showTitleTab has already been set to 1.
		MyWebViewClient.showTitleTab=1;
		String[] json=gson.fromJson(titleText,String[].class) ;
		LCWebApplication.tabIndex=index;
		LCWebApplication.tabTextArray=json;
		LCWebApplication.tabFunctionName=functionName;
	}

/**************************************首页http请求**************************************************/
	Gson gson=new Gson();
	@JavascriptInterface
	public void goRegister(String doctor){
		try {
			// A parse error or a failure to start the activity is caught and ignored, so the page
			// gets no feedback.
			HospitalEntity hospital=gson.fromJson(doctor ,HospitalEntity.class);
			Intent intent=new Intent();
			intent.setClass(mContext, AppointmentActivity.class);
			intent.putExtra("obj",hospital);
			mContext.startActivity(intent );
		} catch (Exception e) {
		}

	}
/**************************************百度地图**************************************************/
	@JavascriptInterface
	public void getCoordinate(){
		_webView.post(new Runnable(){
			@Override
			public void run() {
				// Both branches load the same script, so the page receives payState('paying')
				// whatever userInfo holds.
				if(LCWebApplication.userInfo!=null){
					_webView.loadUrl("javascript:payState('paying')");
				}else{
					_webView.loadUrl("javascript:payState('paying')");
				}
			}
		});
	}

	@JavascriptInterface
	public void setMapLocation(String x,String y,String name,String address){
		// Coordinates are passed as the strings the page sent; this overload does not set the type
		// extra.
		Intent intent=new Intent(mContext, LocationMapActivity.class);
		intent.putExtra("name",name);
		intent.putExtra("x", x);
		intent.putExtra("y", y);
		intent.putExtra("address", address);
		mContext.startActivity(intent);

	}
	@JavascriptInterface
	public void setMapLocation(String x,String y,String name,String address,String type){
		Intent intent=new Intent(mContext, LocationMapActivity.class);
		intent.putExtra("name",name);
		intent.putExtra("x", x);
		intent.putExtra("y", y);
		intent.putExtra("address", address);
		intent.putExtra("type", type);
		mContext.startActivity(intent);

	}

	@JavascriptInterface
	public void openWeiXin(String public_num) {
		// Copies the account id to the clipboard and shows a toast, then opens WeChat. A second
		// toast appears if openWXApp returns false.
		android.content.ClipboardManager  ClipboardManager =(android.content.ClipboardManager)  mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mClipDaTa1 = ClipData.newPlainText("text",public_num );
		ClipboardManager.setPrimaryClip(mClipDaTa1);
		Tool.showToast(mContext,"微信号已复制到剪贴板，请在微信中添加");
		boolean isUse=api.openWXApp();
		if(!isUse){
			Tool.showToast(mContext,"您还没有安装微信");
		}
	}
	@JavascriptInterface
	public void qrcodeScanShape(String key) {
		// The key is stored in LCWebApplication before the scanner starts; the result arrives
		// under SCANNIN_DISANFANG_CODE.
		LCWebApplication._key=key;
		Intent intent = new Intent();
		intent.setClass(mContext, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((BaseWebViewActivity) mContext).startActivityForResult(intent, SCANNIN_DISANFANG_CODE);

	}

	@JavascriptInterface
	public void callPhone(String str_json) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed and the user must press call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + str_json);
		intent.setData(data);
		mContext.startActivity(intent);
	}

	/**
	 * 多图上传
	 *
	 * @param sessionName
	 * @param functionName
	 */
	@JavascriptInterface
	public void multiUpload(String sessionName, String functionName) {
		// Stores the session and callback names in statics for the PHOTO_REQUEST_MUMTI_PICTURE
		// result and limits the selection to 5 images.
		LCWebApplication.sessionName = sessionName;
		LCWebApplication.functionName = functionName;
		// 启动MultiImageSelectorActivity
		Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
		// 是否显示拍摄图片
		intent.putExtra("show_camera", true);
		// 最大可选择图片数量
		intent.putExtra("max_select_count", 5);
		// 选择模式
		intent.putExtra("select_count_mode", 1);
		// 默认选择
		if (LCWebApplication.mSelectPath != null && LCWebApplication.mSelectPath.size() > 0) {
			// Any earlier selection kept in LCWebApplication.mSelectPath is shown as preselected.
			intent.putExtra("default_list", LCWebApplication.mSelectPath);
		}
		((BaseWebViewActivity) mContext).startActivityForResult(intent, PHOTO_REQUEST_MUMTI_PICTURE);
	}
	@JavascriptInterface
	public void openTimeLine(String uid){
		// The user id is passed as the extra "id"; the no-argument overload opens the same screen
		// without it.
		Intent intent=new Intent(mContext, TimeLineActivity.class);
		intent.putExtra("id", uid);
		mContext.startActivity(intent);
	}
	@JavascriptInterface
	public void openTimeLine(){
		Intent intent=new Intent(mContext, TimeLineActivity.class);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void getCurrentCity() {
		_webView.post(new Runnable() {
			@Override
			public void run() {
				// Reads the saved city name and removes its last character when the name contains
				// "市". For example, "杭州市" becomes "杭州" before the city-code lookup.
				String city = "";
				String name = "";
				try {
					name=Constant.getValue(mContext,"current_city_name");
					if(Constant.getValue(mContext,"current_city_name").contains("市")){
						name = name.substring(0, name.length() - 1);
					}
					city = Tool.getCityCode(mContext,name);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The page always gets a reply, with "" when the lookup throws.
				_webView.loadUrl("javascript:get_location('" + city + "')");
			}
		});
	}
	@JavascriptInterface
	public void goDeviceList(String uid){
		Intent intent=new Intent(mContext, DeviceListActivity.class);
		intent.putExtra("uid",uid);
		mContext.startActivity(intent);

	}

	@JavascriptInterface
	public void openChat(String uid,String userName) {
		Intent intent= new Intent(mContext,ChatDisplayActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("userName",userName);
		mContext.startActivity(intent);

	}

	@JavascriptInterface
	public void startNativeActivity(String json, String type){
		// Sets the flag first, then lets MyWebViewClient's static method start the activity named
		// by type with the JSON payload.
		MyWebViewClient.nativeAativity=1;
		MyWebViewClient.startActivity(json,type);
	}

	@JavascriptInterface
	public void onlineSign(String isOpen){
		// isOpen is passed through unchanged as an extra.
		mContext.startActivity(new Intent(mContext, SignContractSecondActivity.class).putExtra("isOpen",isOpen));
	}

	@JavascriptInterface
	public void dctorUploadArchives(String userId, String docId){
		// Stores both ids in LCWebApplication for the selector result, then opens a selector with
		// up to maxNum images under SELECT_PICTURE.
		LCWebApplication.userId=userId;
		LCWebApplication.docId=docId;
		mSelectPath=new ArrayList<>();
		Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count", maxNum);
		intent.putExtra("select_count_mode", selectedMode);
		if(mSelectPath != null && mSelectPath.size()>0){
			intent.putExtra("default_list", mSelectPath);
		}
		((BaseWebViewActivity) mContext).startActivityForResult(intent, SELECT_PICTURE);
	}

	@JavascriptInterface
	public void retroactiveProtocol(String cid, String docId){
		// Opens the contract display with index -1, plus the doc id and contract id.
		mContext.startActivity(new Intent(mContext, ContractDisplayActivity.class).putExtra("index",-1).putExtra("docid",docId).putExtra("cid",cid));
	}

	@JavascriptInterface
	public void completeProtocol(String cid, String docId){
		mContext.startActivity(new Intent(mContext, ContractCompleteActivity.class).putExtra("docid",docId).putExtra("cid",cid));
	}

	@JavascriptInterface
	public void uplaodJunKang(){
		// Same selector setup as dctorUploadArchives but with no stored ids, and the result
		// arrives under JUNKANG_SELECT_PICTURE.
		mSelectPath=new ArrayList<>();
		Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count", maxNum);
		intent.putExtra("select_count_mode", selectedMode);
		if(mSelectPath != null && mSelectPath.size()>0){
			intent.putExtra("default_list", mSelectPath);
		}
		((BaseWebViewActivity) mContext).startActivityForResult(intent, JUNKANG_SELECT_PICTURE);
	}


	@JavascriptInterface
	public void ToastMessage(String text){
		Tool.showToast(mContext, text);
	}

	@JavascriptInterface
	public void openChatRoom(String id,String userName) {
		try {
			// Any open chat room is finished before a new one starts, so only one exists at a
			// time. Exceptions are swallowed.
			if(NewRcsttChatRoomActivity.getInstance()!=null) {
				NewRcsttChatRoomActivity.getInstance().finish();
			}
			Intent intent = new Intent(mContext, NewRcsttChatRoomActivity.class);
			intent.putExtra("uid", id);
			intent.putExtra("userName", userName);
			mContext.startActivity(intent);
		} catch (Exception e) {
		}
	}

	@JavascriptInterface
	public void openGroupRoom(String id,String userName) {
		try {
			if(NewRcsttChatRoomActivity.getInstance()!=null) {
				NewRcsttChatRoomActivity.getInstance().finish();
			}
			Intent intent = new Intent(mContext, NewRcsttChatRoomActivity.class);
			intent.putExtra("uid", id);
			intent.putExtra("userName", userName);
			// sessiontype 2 is the only difference from openChatRoom.
			intent.putExtra("sessiontype", 2);
			mContext.startActivity(intent);
		} catch (Exception e) {
		}
	}

	@JavascriptInterface
	public void sendMedicinalMessage(String id,String userName,String link,String describe,String imageUrl){
		// This method checks the static _activity field rather than getInstance, then opens the
		// room with the medicinal card extras and medicinal set to "1".
		if(NewRcsttChatRoomActivity._activity!=null){
			NewRcsttChatRoomActivity._activity.finish();
		}
		Intent intent = new Intent(mContext, NewRcsttChatRoomActivity.class);
		intent.putExtra("uid", id);
		intent.putExtra("userName", userName);
		intent.putExtra("describe", describe);
		intent.putExtra("link", link);
		intent.putExtra("medicinal", "1");
		intent.putExtra("imageUrl", imageUrl);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void openIntelligentPharmacy(){
		mContext.startActivity(new Intent(mContext, PharmacyMainActivity.class));
	}

	//是否弹出
	@JavascriptInterface
	public void isPopOpen(String isPopOpen){
		// Sets ISOPEN to 1 and stores the page function name in statics.
		LCWebApplication.ISOPEN=1;
		LCWebApplication.popFuntionName=isPopOpen;
	}

	@JavascriptInterface
	public void payComplate(){
		// Saves the flag in SharedPreferences so it stays after the process ends.
		Constant.editSharedPreferences( "isPayComplate", true, mContext);
	}

	/**
	 * audio_stop writes the private audioUploadFile. The upload methods read LCWebApplication's
	 * static paths instead.
	 */
	private String audioUploadFile;
	private String avatarUploadFile;

	@JavascriptInterface
	public void upLoadTransDoc() {
		// ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the picker to items that can be opened
		// as a stream. The result arrives under TEMP_PHOTO_REQUEST_FILE.
		Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
		getContentIntent.setType("*/*");
		getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
		((BaseWebViewActivity)mContext).startActivityForResult(getContentIntent,
				TEMP_PHOTO_REQUEST_FILE);
	}

	@JavascriptInterface
	public void showShopCart(){
		// Only sets the cart flag; the count is set separately with setShopCartNum.
		MyWebViewClient.shopCartShow=1;
	}

	@JavascriptInterface
	public void setShopCartNum(String str){
		try {
			// The badge is updated on the UI thread. For example, "3" shows the badge with 3,
			// while "0" or a negative number hides it but still sets the text.
			cartCount=str;
			((Activity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(DisplayActivity._activity!=null) {
						if (Integer.parseInt(cartCount) > 0) {
							DisplayActivity.shop_num.setVisibility(View.VISIBLE);
							DisplayActivity.shop_num.setText(cartCount);
						} else {
							DisplayActivity.shop_num.setVisibility(View.GONE);
							DisplayActivity.shop_num.setText(cartCount);
						}
					}
				}
			});
		} catch (Exception e) {
		}

	}
	@JavascriptInterface
	public void takePhoto(String url,String maxCount,String type,String callback){
		// The static UPLOAD_* fields are written through this, then CaptureUtils builds the
		// capture intent for COMMON_REQUEST_SELECT_PHOTO.
		this.UPLOAD_URL=url;
		this.UPLOAD_COUNT=maxCount;
		this.UPLOAD_TYPE=type;
		this.UPLOAD_CALLBACK=callback;
		Intent intent=CaptureUtils.takePhoto(mContext, PHOTO_FILE_NAME);
		((BaseWebViewActivity) mContext).startActivityForResult(intent, COMMON_REQUEST_SELECT_PHOTO);
	}

	//选择文件后出发
	public static String UPLOAD_URL="";
	/**
	 * Static, so the values from the most recent call win across all instances and stay until the
	 * next call overwrites them.
	 */
	public static String UPLOAD_COUNT="";
	public static String UPLOAD_TYPE="";
	public static String UPLOAD_CALLBACK="";
	@JavascriptInterface
	public void select_txt(String url,String maxCount,String type,String callback) {

		type=TextUtils.isEmpty(type)?"*/*":type;
		this.UPLOAD_URL=url;
		this.UPLOAD_COUNT=maxCount;
		this.UPLOAD_TYPE=type;
		this.UPLOAD_CALLBACK=callback;
		Intent it = new Intent(mContext, MultiImageSelectorActivity.class);
		it.putExtra("show_camera", true);
		it.putExtra("max_select_count", Integer.valueOf(UPLOAD_COUNT));
		it.putExtra("select_count_mode", selectedMode);
		((BaseWebViewActivity)mContext).startActivityForResult(it, COMMON_REQUEST_SELECT_FILE);
	}
/**********************************************************************************************/

	/**
	 * 跳转到地址管理
	 */
	@JavascriptInterface
	public void jump2AddressManager(){
		// Opens the native address manager; nothing is returned to the page.
		mContext.startActivity(new Intent(mContext, AddressManagerActivity.class));
	}

	/**
	 * 比较距离
	 * @param x
	 * @param y
	 * @param functionName
	 */
	@JavascriptInterface
	public void calculationDistance(String x,String y,final String functionName){
		// Reads the saved location and builds LatLng(x, y), so x is the latitude and y the
		// longitude. The distance from DistanceUtil goes to functionName as a quoted string.
		LocationBean mLocationBean = (LocationBean) Constant.get(mContext,"location_info");
		final double m= DistanceUtil.getDistance(new LatLng(Double.parseDouble(x),Double.parseDouble(y)),new LatLng(mLocationBean.getLatitude(),mLocationBean.getLongitude())) ;
		_webView.post(new Runnable() {
			@Override
			public void run() {
				_webView.loadUrl("javascript:" + functionName + "('" +m  + "')");
			}
		});
	}

	/**
	 * 开启签名板
	 * @param address
	 * @param functionName
	 */
	@JavascriptInterface
	public void signBoard(String address, String functionName){
		// role 2 and the page's address and callback name go to SignBoardActivity, and the result
		// arrives under SIGN_BOARD_REQEUST.
		Intent intent=new Intent();
		intent.setClass(mContext, SignBoardActivity.class);
		intent.putExtra("role", 2);
		intent.putExtra("address", address);
		intent.putExtra("functionName", functionName);
		((BaseWebViewActivity) mContext).startActivityForResult(intent,
				SIGN_BOARD_REQEUST);
	}

	@JavascriptInterface
	public void uploadPicture(String uplod_url, String count, String object, String functionName){
		// count goes through Integer.valueOf, so a non-numeric value throws before the selector
		// opens. The upload url, params and callback travel as extras.
		Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
		// 是否显示拍摄图片
		intent.putExtra("show_camera", true);
		// 最大可选择图片数量
		intent.putExtra("max_select_count", Integer.valueOf(count));
		// 选择模式
		intent.putExtra("select_count_mode", 1);
		// 上传参数
		intent.putExtra("upload_params",object);
		intent.putExtra("upload_url",uplod_url);
		intent.putExtra("upload_callback",functionName);
		((BaseWebViewActivity) mContext).startActivityForResult(intent, COMMON_REQUEST_SELECT_FILE_WITH_PARAMS);
	}
	@JavascriptInterface
	public void getLocation(final String functionName){

		// A new LocationClient is made for each call and stops after its first answer, so one call
		// gives at most one reply.
		final LocationClient mLocationClient=new LocationClient(mContext);
		LocationClientOption option=new LocationClientOption();
		// Turns GPS on, asks for bd09ll coordinates in high-accuracy mode, and requests the full
		// address so that getCity and the street fields are filled in.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDAbstractLocationListener(){
			@Override
			public void onReceiveLocation(BDLocation location) {
				JSONObject jsonObject=new JSONObject();
				// Success needs both a location and a city. Otherwise the page gets
				// {"res":"0","msg":"定位失败!"}.
				if (location != null && location.getCity()!= null) {
					try {

						jsonObject.put("res","1");
						jsonObject.put("address",location.getAddress());
						jsonObject.put("city",location.getCity());
						jsonObject.put("province",location.getProvince());
						jsonObject.put("district",location.getDistrict());
						jsonObject.put("street",location.getStreet());
						jsonObject.put("streetnumber",location.getStreetNumber());
						jsonObject.put("addrstr",location.getAddrStr());
						jsonObject.put("latitude",location.getLatitude());
						jsonObject.put("longitude",location.getLongitude());
						callBackFuncation(functionName,jsonObject.toString());
						mLocationClient.stop();
					} catch (JSONException e) {
					}
				}else{
					try {

						jsonObject.put("res","0");
						jsonObject.put("msg","定位失败!");
						callBackFuncation(functionName,jsonObject.toString());
						mLocationClient.stop();
					} catch (JSONException e) {
					}
				}
			}
		});
		mLocationClient.start();
	}

	@JavascriptInterface
	public void callBackFuncation(String functionName,String json){
		// Wraps the JSON in single quotes. For example, "onLoc" with {"res":"0"} loads
		// javascript:onLoc('{"res":"0"}'), so the page receives a string it must parse itself.
		final String f=functionName;
		final String js=json;
		_webView.post(new Runnable(){
			@Override
			public void run() {
				_webView.loadUrl("javascript:" + f + "('" +js  + "')");
			}
		});
	}
	@JavascriptInterface
	public void startCompareFace(String url,String obj,String functionName){
		Intent intent=new Intent(mContext,RegisterAndRecognizeActivity.class);
		// The face-orientation setting is saved through ConfigUtil before the activity starts, so
		// it is already in place when the activity opens.
		ConfigUtil.setFtOrient(mContext, 5);
		intent.putExtra("upload_params",obj);
		intent.putExtra("upload_url",url);
		intent.putExtra("upload_callback",functionName);
		((BaseWebViewActivity) mContext).startActivityForResult(intent,
				COMMON_REQUEST_FACE_COMPARE);

	}

	@JavascriptInterface
	public void sendCardMessage(String uid,String username,String json,String courseId){
		// Passes the card JSON and the course id to the shared IM sender singleton.
		SendIMMessageUtil.getInstance().sendMessageToService(uid,username,json,courseId);
	}


	@JavascriptInterface
	public void uploadIdcard(String type,String url,String params,String functionName){

		// Stores the arguments in the idc_* fields before showing the sheet, because onItemClick
		// reads them after the user taps.
		this.idc_type=type;
		this.idc_url=url;
		this.idc_params=params;
		this.idc_callback=functionName;

		mContext.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet actionSheet = new ActionSheet(mContext);
		actionSheet.setCancelButtonTitle("取消");
		actionSheet.addItems("从图片库选择", "打开相机");
		actionSheet.setItemClickListener(this);
		actionSheet.setCancelableOnTouchMenuOutside(true);
		actionSheet.showMenu();
		actionSheet.setTag("uploadIdcard");

	}
	private void startIdcardGallary(){
		Intent it = new Intent(mContext, MultiImageSelectorActivity.class);
		it.putExtra("show_camera", true);
		it.putExtra("select_count_mode", 0);
		// The later show_camera extra overwrites the earlier one, so the selector opens without a
		// camera tile. Mode 0 and the stored upload extras go with it.
		it.putExtra("show_camera", false);
		it.putExtra("upload_params",idc_params);
		it.putExtra("upload_url",idc_url);
		it.putExtra("upload_callback",idc_callback);
		((BaseWebViewActivity) mContext).startActivityForResult(it, COMMON_REQUEST_SELECT_FILE_WITH_PARAMS);
	}
	/**
	 * *************idcard camera*********************
	 */
	private void takeIdcardPhoto(int type,String url,String params,String callback) {
		// 未授予相机权限时先申请权限
		if (ContextCompat.checkSelfPermission(mContext, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
			// Without camera permission the method asks for it with request code 18 and returns.
			// The user has to pick the camera again after granting it.
			ActivityCompat.requestPermissions((BaseWebViewActivity)mContext, new String[]{"android.permission.CAMERA"}, 18);
			return;
		}
		// Opens the certificate camera with the type ("1" becomes 1, "2" becomes 2) and the stored
		// upload url, params and callback.
		CameraActivity.openCertificateCamera((BaseWebViewActivity) mContext,type,url,params,callback);
	}


	@JavascriptInterface
	public void openNativeAvtivity(String json,String className){

		Intent intent=new Intent();
		// Each JSON key becomes a String extra through String.valueOf. For example,
		// {"id":5,"f":true} gives the extras "5" and "true". Invalid JSON shows a toast and stops
		// before the class lookup.
		if(!TextUtils.isEmpty(json)){
			try {

				JSONObject object=new JSONObject(json);
				Iterator<String> iterator=object.keys();
				while(iterator.hasNext()){

					String key=iterator.next();
					intent.putExtra(key,String.valueOf(object.get(key)));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Tool.showToast(mContext,"JSON参数字符串解析错误!请检查JSON字符串是否正确!");
				return;
			}
		}
		try {

			// className must be fully qualified. Class.forName fails with a toast when the class
			// cannot be found.
			Class<?> c=Class.forName(className);
			intent.setClass(mContext,c);
			mContext.startActivity(intent);

		} catch (ClassNotFoundException e) {
			Tool.showToast(mContext, "该Activity不存在!请检查包名是否正确!");
		}
	}

	@JavascriptInterface
	public void MemberDetail(String userObject,String sessionId,String tagString){
		try {
			// Parses the member entity and the tag list with TypeTokens. Any parse failure shows a
			// format-error toast and opens no screen.
			Type type = new com.google.gson.reflect.TypeToken<AssociatorEntity>(){}.getType();
			AssociatorEntity entity = gson.fromJson(userObject,type);
			Type tagType = new com.google.gson.reflect.TypeToken<ArrayList<String>>(){}.getType();
			ArrayList<String> tags = gson.fromJson(tagString, tagType);
			mContext.startActivity(new Intent(mContext, AssociatorActivity.class).putExtra("entity",entity).putExtra("uid",sessionId).putExtra("from",true).putExtra("sessiontype",2).putStringArrayListExtra("tags",tags));
		} catch (Exception e) {
			Tool.showToast(mContext,"数据格式转换错误,请检查数据格式是否正确。");
		}
	}

	@JavascriptInterface
	public void MemberDetail(final String userString){
		try {
			// The loading dialog is shown first and closed on every path: response, failure and
			// parse exception.
			DialogUtil.getInstance().show(mContext, "数据加载中,请稍后...");
			Type type = new com.google.gson.reflect.TypeToken<ContractEntity>(){}.getType();
			final ContractEntity fentity = gson.fromJson(userString,type);
			final String userId = fentity.getId();
			HttpHelper.getJsonService().getUserinfo(userId, Constant.getUserId(mContext)).enqueue(new retrofit2.Callback<HttpResult<AssociatorEntity>>() {
				@Override
				public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
					DialogUtil.getInstance().close();
					if(response.isSuccessful()){
						HttpResult<AssociatorEntity> result=response.body();
						// Only res==1 opens the detail screen. The avatar and tags come from the
						// page's entity, not from the server response.
						if(result.getRes()==1){
							AssociatorEntity entity=result.getData();
							entity.setAvater(fentity.getAvatar());
							mContext.startActivity(new Intent(mContext,AssociatorActivity.class).putExtra("entity",entity).putExtra("uid",userId).putExtra("from",true).putExtra("sessiontype",2).putStringArrayListExtra("tags",(ArrayList) fentity.getTags()));
						}else{
							Toast.makeText(mContext,result.getMsg(),Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mContext,"数据加载失败,请稍后重试",Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {
					// A network failure only closes the dialog; no toast or reply is given.
					DialogUtil.getInstance().close();
				}
			});
		} catch (Exception e) {
			DialogUtil.getInstance().close();
		}
	}

	@JavascriptInterface
	public void settingOnResume(String functionName){
		// Only stores the function name in LCWebApplication.resumeCallback.
		LCWebApplication.resumeCallback=functionName;
	}

	@JavascriptInterface
	public void getIdCardInfo(String jsFuntion){
		// The callback name is stored before the scanner starts; the result arrives under
		// SCAN_IDCARD_REQUEST.
		LCWebApplication.idcardCallback=jsFuntion;
		Intent intent=new Intent((BaseWebViewActivity)mContext,ScannerIdCardActivity.class);
		((BaseWebViewActivity)mContext).startActivityForResult(intent,SCAN_IDCARD_REQUEST);
	}

	@JavascriptInterface
	public void goDoctorInfo(String BaseInfoResultJson){
		try {
			Type type = new com.google.gson.reflect.TypeToken<BaseInfoResult>(){}.getType();
			// Parses the JSON into BaseInfoResult and opens MoreInfoActivity with testIsDoctor
			// true. A parse failure shows a toast instead.
			BaseInfoResult baseInfoResult = gson.fromJson(BaseInfoResultJson, type);
			mContext.startActivity(new Intent(mContext, MoreInfoActivity.class).putExtra("testIsDoctor",true).putExtra("baseInfoEntity",baseInfoResult));
		}catch (Exception e){
			Tool.showToast(mContext,"数据格式转换错误,请检查数据格式是否正确。");
		}
	}

}
