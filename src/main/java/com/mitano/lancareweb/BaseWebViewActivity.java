/*
 * Hosts a WebView-based page and bridges it to native Android features such as file pickers,
 * cameras, QR and ID-card scans, signatures, location and payment results. A subclass hands in its
 * WebView through initWebView, which configures the settings, a JavaScript interface, the page and
 * chrome clients, and the long-press and download handlers. Native screens started from the page
 * come back through onActivityResult, which picks a branch by request code. Each branch either
 * uploads files over HTTP or records a path in static fields of LCWebApplication. The page then
 * hears the outcome through javascript: URLs loaded into the same WebView. Shared state lives both
 * in this activity's fields and in LCWebApplication statics, so the order of these callbacks
 * matters.
 */
package com.mitano.lancareweb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitano.lancareweb.natives.JunKangUploadActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.doctor.DoctorUploadArchivesActivity;
import com.mitano.lancareweb.natives.http.HttpUpLoadResult;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.album.utils.FileUtils;
import com.mitano.lancareweb.util.CaptureUtils;
import com.mitano.lancareweb.util.Logger;
import com.google.gson.Gson;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.http.RetrofitHttp.FileUploadHelper;
import com.http.RetrofitHttp.HttpHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import win.smartown.android.library.certificateCamera.CameraActivity;

/**
 * Base activity that owns one WebView and routes results from native screens back into it. Nothing
 * here creates the WebView; a subclass must pass it to initWebView before any result or resume
 * logic can touch _webView.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BaseWebViewActivity extends Activity {
    private static final String TAG = BaseWebViewActivity.class.getSimpleName();

    public List<Address> locationInfo = new ArrayList<Address>();

    CookieManager cookieManager;

    public static final String KEY_PHOTO_PATH = "photo_path";

    private static final String PHOTO_FILE_NAME = "temp_lancare_avatar.jpg";

    /**
     * Most recently resolved local path of a picked or captured file; the gallery and document
     * branches overwrite it on every use.
     */
    private String picPath = "";
    private Uri photoUri, soundUri;
    private String avatarUploadFile, soundPath;
    private File tempFile;
    /**
     * Pending file-chooser callback from the page; it is held until the chooser returns and then
     * cleared, so at most one chooser request is outstanding at a time.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Reset to 0 by handler message 3; nothing else in this class reads it.
     */
    private int docID = 0;
    private long exitTime = 0;
    private int OPEN_GPRS_SERVICE = 999;

    private ImageView info_error_img;

    /**
     * The WebView every callback script is loaded into; set only by initWebView.
     */
    public WebView _webView;

    private Intent intentLocationService;

    /**
     * Last Retrofit upload started for a signature image, kept in a field so the enqueued request
     * has a reference beyond the branch that started it.
     */
    private Call<HttpUpLoadResult> call;

    /**
     * Page kind supplied by the subclass and passed on to MyWebViewClient; it must be set before
     * initSetting builds that client.
     */
    private int pageTag = 0;

    /**
     * Starts as the application-wide progress dialog and is replaced by a new loading dialog when
     * a material signature upload begins, so later dismiss calls act on that newer dialog.
     */
    public Dialog mainDialog = LCWebApplication._progressDialog;

    /**
     * Latest multi-picture selection from the doctor or secondary upload pickers; the file-select
     * branches use local lists of the same name instead of this field.
     */
    public ArrayList<String> mSelectPath = new ArrayList<>();

    /**
     * Only defers to the superclass; layout and WebView setup are left to the subclass and its
     * call to initWebView.
     */
    @SuppressLint("SetJavaScriptEnabled") @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The view and tag are stored first because initSetting reads both fields, in particular
     * pageTag when it constructs the page client.
     */
    public void initWebView(WebView webView, int tag) {
        _webView = webView;
        pageTag = tag;
        initSetting();
    }

    /**
     * Applies every WebView setting and attaches all handlers in one pass; calling it again
     * replaces the clients and adds another JavaScript interface object under the same name.
     */
    @SuppressWarnings("deprecation") void initSetting() {
        WebSettings mWebSettings = _webView.getSettings();
        mWebSettings.setUserAgentString(LCWebApplication.userAgentValue);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Ensure webview follows the device screen pixels
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // Maps screen density to a default zoom: high density gives FAR, medium gives MEDIUM and
        // low gives CLOSE. Any other density, such as 320 dpi, falls to the default branch and
        // keeps the MEDIUM value assigned above.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            default:
                break;
        }
        mWebSettings.setDefaultZoom(zoomDensity);

        // Geolocation, DOM storage and the web database are enabled together so pages can use
        // location and local storage without extra prompts from this side.
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);

        // 打开页面时， 自适应屏幕
        mWebSettings.setUseWideViewPort(true);// 适应分辨率
        // Built-in zoom is on, while display zoom controls were turned off above, so pinch zoom
        // works without the on-screen buttons.
        mWebSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置默认缓存模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// https 页里 http 的图片照常显示，http 的脚本不加载
        }

        // Downloads are not saved by the app; the listener passes each URL to another application
        // through a view intent.
        _webView.setDownloadListener(new MyWebViewDownLoadListener());

        // Exposes native methods to page scripts; the interface object gets this activity and the
        // WebView so it can start the native screens whose results come back to onActivityResult.
        _webView.addJavascriptInterface(new WebViewAppInterface(this, _webView), "LanCareWeb");
        // The page client receives pageTag, which is why initWebView stores the tag before calling
        // here.
        _webView.setWebViewClient(new MyWebViewClient(this, _webView, pageTag));

        // The chrome client wraps a plain WebChromeClient and overrides only the geolocation
        // prompt, the legacy file chooser hooks and title updates.
        _webView.setWebChromeClient(new MyWebChromeClient(new WebChromeClient(), this) {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to every requesting origin without asking the user; the third
                // argument false means the grant is not remembered across calls.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                // The callback is kept in the field so onActivityResult can answer it under the
                // file-chooser request code; a new call overwrites any callback still pending.
                uploadMessage = uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");

                // Accepts any MIME type from any openable source, shown through a system chooser
                // with a title string.
                startActivityForResult(Intent.createChooser(i, "选择图片源"), WebViewAppInterface.WAP_FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String title) {
                // The two- and three-argument overloads drop the title and capture hints and reuse
                // the single-argument path.
                openFileChooser(uploadMsgs);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String title, String capture) {
                openFileChooser(uploadMsgs);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is copied into DisplayActivity only while its static activity
                // reference is set and the title is non-empty, so an empty title never blanks the
                // existing text.
                if (DisplayActivity._activity != null) {
                    if (!TextUtils.isEmpty(title)) {
                        DisplayActivity.txt_title.setText(title);
                    }
                }
            }
        });


        // Returning true consumes the long press and suppresses the WebView's default text
        // selection and context behaviour.
        _webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String checkUrl = _webView.getUrl();
                // Only pages whose URL contains "disease/" get the default long-press handling,
                // because returning false lets the event continue.
                if (checkUrl.contains("disease/")) {
                    return false;
                }
                return true;
            }
        });


    }

    /**
     * Dispatches on the request code in a fixed order; most branches return once handled. The
     * doctor and secondary picture branches and the signature-board branch do not return, so after
     * them control reaches the payment-result check at the end, which quietly returns when the
     * intent has no "pay_result" extra.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressWarnings({ "deprecation", "unchecked" })
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        Bundle bundle;
        if (requestCode == WebViewAppInterface.WAP_FILECHOOSER_RESULTCODE) {
            if (uploadMessage != null) {
                // The page always gets an answer: the picked URI on success, or null when
                // cancelled or when no intent came back, after which the field is cleared so a
                // later result cannot reach a stale callback.
                uploadMessage.onReceiveValue(resultCode == RESULT_OK && result != null ? result.getData() : null);
                uploadMessage = null;
            }

            return;
        }
        if (requestCode == WebViewAppInterface.TEMP_PHOTO_REQUEST_FILE) {
            if (resultCode == RESULT_OK) {
                // The returned URI is resolved to a file path by FileUtils; an empty path is
                // reported with a toast instead of starting an upload.
                String filePath = FileUtils.getPathFromUri(this, result.getData());
                Logger.LogI("file： " + filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    uploadTransDoc(filePath, UrlManager.UPLOAD_TRANS_DOC);
                } else {
                    Toast.makeText(this, "选择文件失败", Toast.LENGTH_LONG).show();
                }
            }

            return;
        }

        if (requestCode == WebViewAppInterface.COMMON_REQUEST_SELECT_FILE) {
            if (resultCode == RESULT_OK) {
                // This local list hides the field of the same name; the upload uses the fixed URL
                // and callback name held in WebViewAppInterface.
                ArrayList<String> mSelectPath = result.getStringArrayListExtra("select_result");
                if (mSelectPath.size() > 0) {
                    commonFilesUpload(mSelectPath, WebViewAppInterface.UPLOAD_URL, WebViewAppInterface.UPLOAD_CALLBACK);
                }
            }

            return;
        }
        if (requestCode == WebViewAppInterface.COMMON_REQUEST_SELECT_FILE_WITH_PARAMS) {
            if (resultCode == RESULT_OK) {
                // Here the URL, callback and extra form parameters travel inside the result intent
                // itself, set by the native picker from what the page asked for.
                ArrayList mSelectPath = result.getStringArrayListExtra("select_result");
                String params = result.getStringExtra("upload_params");
                String url = result.getStringExtra("upload_url");
                String callback = result.getStringExtra("upload_callback");
                JSONObject json = null;
                // An empty or malformed params string leaves json null, and the upload then sends
                // only the files.
                if (!TextUtils.isEmpty(params)) {
                    try {
                        json = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mSelectPath.size() > 0) {
                    commonFilesUploadWithParams(mSelectPath, url, json, callback);
                }
            }

            return;
        }
        // The camera screen signals success with its own RESULT_CODE rather than RESULT_OK, so
        // both values must match for this branch to run.
        if (requestCode == CameraActivity.REQUEST_CODE && resultCode == CameraActivity.RESULT_CODE) {
            String file = CameraActivity.getResult(result);
            if (!TextUtils.isEmpty(file)) {
                ArrayList mSelectPath = new ArrayList<String>();
                mSelectPath.add(file);
                String params = result.getStringExtra("upload_params");
                String url = result.getStringExtra("upload_url");
                String callback = result.getStringExtra("upload_callback");
                JSONObject json = null;
                if (!TextUtils.isEmpty(params)) {
                    try {
                        json = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The captured file is sent as a one-element list through the same parameterised
                // upload used by the file picker.
                if (!TextUtils.isEmpty(file)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(file);
                    commonFilesUploadWithParams(list, url, json, callback);
                }
            }

            return;
        }
        if (requestCode == WebViewAppInterface.COMMON_REQUEST_FACE_COMPARE) {
            if (resultCode == RESULT_OK) {
                // The face-compare screen returns the image path under "path" plus the same upload
                // extras as the other parameterised branches.
                String file = result.getStringExtra("path");
                String params = result.getStringExtra("upload_params");
                String url = result.getStringExtra("upload_url");
                String callback = result.getStringExtra("upload_callback");
                JSONObject json = null;
                if (!TextUtils.isEmpty(params)) {
                    try {
                        json = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(file)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(file);
                    commonFilesUploadWithParams(list, url, json, callback);
                }
            }

            return;
        }
        if (requestCode == WebViewAppInterface.SCAN_IDCARD_REQUEST && resultCode == RESULT_OK) {
            // The OCR result is expected to be JSON text; it is passed unquoted as the argument to
            // the page function named in LCWebApplication.idcardCallback. A parse error is caught
            // and nothing is sent to the page.
            String OCRResult = result.getStringExtra("OCRResult");
            try {
                JSONObject jo = new JSONObject(OCRResult);
                // Loading is posted to the WebView's own queue so the script runs on its thread
                // after this callback returns.
                _webView.post(new Runnable() {
                    @Override public void run() {

                        String callbackScript = "javascript:" + LCWebApplication.idcardCallback + "(" + jo.toString() + ")";
                        _webView.loadUrl(callbackScript);
                    }
                });
            } catch (Exception e) {

            }
            return;
        }
        if (requestCode == WebViewAppInterface.COMMON_REQUEST_SELECT_PHOTO) {
            if (resultCode == RESULT_OK) {
                // 通过Result判断存储卡是否可用
                if (hasSdcard()) {
                    String filePath = CaptureUtils.getAppCachePath(this) + File.separator + PHOTO_FILE_NAME;
                    commonFileUpload(filePath, WebViewAppInterface.UPLOAD_URL, WebViewAppInterface.UPLOAD_CALLBACK);
                } else {
                    Toast.makeText(BaseWebViewActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }
            }

            return;
        }

        if (requestCode == WebViewAppInterface.SCANNIN_GREQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    // The scanned text is appended to a fixed address and that page is loaded; a
                    // missing extras bundle throws, which is caught and shown as an unsupported
                    // code.
                    final String url = "https://m.clinic-portal.example/qrcode/scan/url:" + result.getExtras().getString("result");
                    _webView.post(new Runnable() {
                        @Override public void run() {
                            _webView.loadUrl(url);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                }
            }

            return;
        }
        if (requestCode == WebViewAppInterface.SCANNIN_DISANFANG_CODE) {
            if (resultCode == RESULT_OK) {
                bundle = result.getExtras();
                try {
                    // 扫描到的内容
                    final String qrcode = bundle.getString("result");
                    _webView.post(new Runnable() {
                        @Override public void run() {
                            // The scanned text is escaped before being placed inside the
                            // single-quoted argument; the key from LCWebApplication is placed in
                            // the script as it is.
                            _webView.loadUrl("javascript:setValues('" + LCWebApplication._key + "','" + escapeJsString(qrcode) + "')");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                }
            }

            return;
        }
        if (requestCode == WebViewAppInterface.ELECTRONIC_SIGN_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The signature path is stored application-wide so a later upload can find it, and
                // its raw value is given to finish_sign_img.
                LCWebApplication.signatureUploadFile = result.getStringExtra("signPath");
                _webView.loadUrl("javascript:finish_sign_img('" + LCWebApplication.signatureUploadFile + "')");
            } else {
                Toast.makeText(this, "取消了电子签名。", Toast.LENGTH_LONG).show();
            }

            return;
        }

        //上传电子签名
        if (requestCode == WebViewAppInterface.MATERIAL_SIGN_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {
                    LCWebApplication.signatureUploadFile = result.getStringExtra("signPath");
                    String tipInfo = getString(R.string.str_dialog_body);
                    final String uid = Constant.getUserId(this);
                    // Without a user id the branch stops before any dialog is shown, so there is
                    // nothing to dismiss.
                    if ("".equals(uid))
                        return;

                    // The new loading dialog replaces mainDialog, and both callbacks below dismiss
                    // this instance.
                    mainDialog = LCWebApplication.createLoadingDialog(this, tipInfo.toString());
                    mainDialog.show();
                    File file = new File(LCWebApplication.signatureUploadFile);
                    String path = UrlManager.host("https://m.clinic-portal.example/2/upload_material");
                    AjaxParams params = new AjaxParams();
                    params.put("uid", Constant.getUserId(BaseWebViewActivity.this));
                    params.put("username", Constant.getValue(BaseWebViewActivity.this, "full_name"));
                    params.put("SESSIONID", Constant.getSession(BaseWebViewActivity.this));
                    params.put("img", file);
                    // 开始上传文件
                    final FinalHttp fh = new FinalHttp();
                    fh.addHeader("Cookie", Tool.getCookieString());
                    fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
                    fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
                    fh.configTimeout(20000);
                    // The multipart post carries the user id, full name, session and the signature
                    // image, with a 20000 ms timeout.
                    fh.post(path, params, new AjaxCallBack<Object>() {
                        @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            Tool.showToast(BaseWebViewActivity.this, strMsg == null ? "上传失败!" : strMsg);
                            mainDialog.dismiss();
                        }

                        @Override public void onSuccess(Object t) {
                            super.onSuccess(t);
                            try {
                                // Any cookie returned by the server is copied into the WebView's
                                // cookie store so the page session matches the native request.
                                if (!Tool.getResponeCookie(fh).equals("")) {
                                    CookieManager.getInstance().setCookie("https://m.clinic-portal.example/", Tool.getResponeCookie(fh));
                                }
                                JSONObject _jo = new JSONObject(t.toString());
                                // A "res" value of "1", compared ignoring case, counts as success
                                // and reloads the page to show the new material; a JSON error
                                // skips the toasts but the dialog is still dismissed below.
                                if (_jo.getString("res").equalsIgnoreCase("1")) {
                                    Tool.showToast(BaseWebViewActivity.this, "上传成功!");
                                    _webView.reload();
                                } else {
                                    Toast.makeText(BaseWebViewActivity.this, "上传失败！", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mainDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    Logger.LogE("返回结果:", e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(this, "上传失败，稍后重试!", Toast.LENGTH_LONG).show();
                    mainDialog.dismiss();
                }
            }

            return;
        }

        // On success this request restarts location updates through location(); any other result
        // only shows a toast.
        if (requestCode == 8) {
            if (resultCode == RESULT_OK) {
                location();
            } else {
                Toast.makeText(this, "取消了GPS设定。", Toast.LENGTH_LONG).show();
            }
            return;
        }

        if (requestCode == WebViewAppInterface.SELECT_RECORD_SOUND) {
            if (resultCode == RESULT_OK) {
                // Audio selection is handled by doSound, which reads the file path through the
                // media DATA column.
                doSound(requestCode, result);
            }
            return;
        }

        // All four camera request codes share doPhoto, which ignores which of them triggered it.
        if (resultCode == RESULT_OK && (requestCode == WebViewAppInterface.SELECT_PIC_BY_TACK_PHOTO || requestCode == WebViewAppInterface.PHOTO_REQUEST_CAMERA_CREDITGRAD || requestCode == WebViewAppInterface.PHOTO_REQUEST_CAMERA_FORASK || requestCode == WebViewAppInterface.PHOTO_REQUEST_CAMERA_FORQUALIFICATION)) {
            doPhoto(requestCode, result);
            return;
        }

        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.SELECT_TXT_BY_PICK_FILE) {
            if (result == null) {
                Toast.makeText(this, "选择文件出错", Toast.LENGTH_LONG).show();
                return;
            } else {
                // The raw URI is kept so its path can be used when no content lookup yields a file
                // path.
                photoUri = result.getData();
                Log.e("-------", photoUri.toString());
                picPath = "";
                try {
                    // On API 19 and above the document id is split on ":" and its second part is
                    // looked up by _ID among external images. For a document id "image:42", the
                    // query uses "42".
                    if (Build.VERSION.SDK_INT > 18) {// API 19向上兼容
                        String documentId = DocumentsContract.getDocumentId(result.getData());
                        String[] projection = { MediaStore.Images.ImageColumns.DATA };
                        // If the id has no ":" or the query returns null, an exception is thrown
                        // and the fallback below queries the URI directly.
                        Cursor cursor = getBaseContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + "=?", new String[] { documentId.split(":")[1] }, null);
                        // 获得用户选择的图片的索引值
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                        if (cursor.moveToFirst()) {
                            picPath = cursor.getString(columnIndex);// 最后根据索引值获取图片路径
                        }
                        Log.e("picPath1", picPath);
                        cursor.close();

                    } else {
                        String[] projection = { MediaStore.Images.ImageColumns.DATA };
                        Cursor cursor = getBaseContext().getContentResolver().query(result.getData(), projection, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        cursor.moveToFirst();
                        picPath = cursor.getString(column_index);
                        Log.e("picPath2", picPath);
                        cursor.close();
                    }
                } catch (Exception e) {
                    // Second attempt: the DATA column of the URI itself; if this also fails, the
                    // URI's own path is used.
                    try {
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getBaseContext().getContentResolver().query(result.getData(), proj, null, null, null);
                        // 获得用户选择的图片的索引值
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst(); // 将光标移至开头
                        // 最后根据索引值获取图片路径
                        picPath = cursor.getString(column_index);
                        Log.e("picPath3", picPath);
                        cursor.close();
                    } catch (Exception ex) {
                        // Last resort: the path component of the URI, which may not be a real file
                        // path for content URIs.
                        picPath = photoUri.getPath();
                        Log.e("picPath4", picPath + "----ex:" + ex.getMessage());
                    }
                }
                Log.e("picPath5", picPath);
                // A lookup that found no row leaves picPath empty, so the URI path is used here as
                // well.
                if (picPath.isEmpty()) {
                    picPath = photoUri.getPath();
                }

            }

            // The extension check is case-sensitive and matches only the list in
            // LCWebApplication.fileExt, each with a leading dot. A path ending in ".PDF" passes
            // only if "PDF" itself is in that list.
            boolean isExt = false;
            for (int i = 0; i < LCWebApplication.fileExt.length; i++) {
                String ext = "." + LCWebApplication.fileExt[i];
                if (picPath.endsWith(ext)) {
                    isExt = true;
                    break;
                }
            }
            if (isExt) {
                // Only the name after the last "/" is shown to the page; the full path is stored
                // in LCWebApplication.uploadFile for the later upload. For "/a/b/report.pdf" the
                // page receives "report.pdf".
                String fileName = picPath.substring(picPath.lastIndexOf("/") + 1);
                LCWebApplication.uploadFile = picPath;
                _webView.loadUrl("javascript:finish_select_img('" + escapeJsString(fileName) + "')");
            } else {
                Toast.makeText(this, "支持的文件类型：gif,jpg,png,xls,xlsx,xlsm,pdf,zip,mht,tif,xps,doc,docx,docm,txt", Toast.LENGTH_LONG).show();
            }

            return;
        }

        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.TEMP_PHOTO_REQUEST_GALLERY) {
            // All columns are requested; a null cursor means the provider could not be queried, so
            // the URI path is used instead.
            Cursor actualimagecursor = getContentResolver().query(result.getData(), null, null, null, null);
            String img_path = "";
            if (actualimagecursor == null) {

                img_path = result.getData().getPath();
            } else {
                if (actualimagecursor.moveToFirst()) {
                    img_path = actualimagecursor.getString(actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                actualimagecursor.close();
            }
            // An empty path means the cursor had no rows, and a toast replaces the upload.
            if (img_path != null && !img_path.isEmpty()) {
                uploadImage(img_path);
            } else {
                Tool.showToast(this, "选择图片文件出错");
                return;
            }

            return;
        }
        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.TEMP_PHOTO_REQUEST_CAMERA) {
            // 通过Result判断存储卡是否可用
            if (hasSdcard()) {
                // The camera is assumed to have written to this fixed file in the storage root,
                // and that file is what gets uploaded.
                tempFile = new File(Environment.getExternalStorageDirectory(), "temp_image.jpg");
                uploadImage(tempFile.getAbsolutePath());
            } else {
                Toast.makeText(BaseWebViewActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
            }

            return;
        }

        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.CONSULTACTION_PHOTO_REQUEST_GALLERY) {
            Cursor actualimagecursor = getContentResolver().query(result.getData(), null, null, null, null);
            String img_path = "";
            if (actualimagecursor == null) {

                img_path = result.getData().getPath();
            } else {
                if (actualimagecursor.moveToFirst()) {
                    img_path = actualimagecursor.getString(actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                actualimagecursor.close();
            }
            if (img_path != null && !img_path.isEmpty()) {
                uploadCosultation(img_path);
            } else {
                Tool.showToast(this, "选择图片文件出错");
                return;
            }

            return;
        }
        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.CONSULTACTION_PHOTO_REQUEST_CAMERA) {
            // 通过Result判断存储卡是否可用
            if (hasSdcard()) {
                // Same shape as the temp-image branches, but the consultation upload reads a file
                // with its own fixed name.
                tempFile = new File(Environment.getExternalStorageDirectory(), "cosultation_image.jpg");
                uploadCosultation(tempFile.getAbsolutePath());
            } else {
                Toast.makeText(BaseWebViewActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
            }

            return;
        }

        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.MEMBER_PHOTO_REQUEST_GALLERY) {
            Cursor actualimagecursor = getContentResolver().query(result.getData(), null, null, null, null);
            String img_path = "";
            if (actualimagecursor == null) {

                img_path = result.getData().getPath();
            } else {
                if (actualimagecursor.moveToFirst()) {
                    img_path = actualimagecursor.getString(actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                actualimagecursor.close();
            }
            if (img_path != null && !img_path.isEmpty()) {
                uploadMemberAvater(img_path);
            } else {
                Tool.showToast(this, "选择图片文件出错");
                return;
            }

            return;
        }
        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.MEMBER_PHOTO_REQUEST_CAMERA) {
            // 通过Result判断存储卡是否可用
            if (hasSdcard()) {
                // Member camera photos use their own fixed file, which uploadMemberAvater
                // compresses before sending.
                tempFile = new File(Environment.getExternalStorageDirectory(), "member_image.jpg");
                uploadMemberAvater(tempFile.getAbsolutePath());
            } else {
                Toast.makeText(BaseWebViewActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
            }

            return;
        }

        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.SELECT_PICTURE) {
            // The selection is stored in the field and handed to DoctorUploadArchivesActivity;
            // there is no return, so control moves on to the later checks.
            mSelectPath = result.getStringArrayListExtra("select_result");
            if (mSelectPath.size() > 0) {
                startActivity(new Intent(BaseWebViewActivity.this, DoctorUploadArchivesActivity.class).putStringArrayListExtra("array", mSelectPath));
            }
        }

        // Unlike the gallery case, the camera result is forwarded without checking that the list
        // is non-empty.
        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.CASE_CAMERA) {
            mSelectPath = result.getStringArrayListExtra("select_result");
            startActivity(new Intent(BaseWebViewActivity.this, DoctorUploadArchivesActivity.class).putStringArrayListExtra("array", mSelectPath));
        }

        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.JUNKANG_SELECT_PICTURE) {
            mSelectPath = result.getStringArrayListExtra("select_result");
            if (mSelectPath.size() > 0) {
                startActivity(new Intent(BaseWebViewActivity.this, JunKangUploadActivity.class).putStringArrayListExtra("array", mSelectPath));
            }
        }

        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.JUNKANG_CASE_CAMERA) {
            mSelectPath = result.getStringArrayListExtra("select_result");
            startActivity(new Intent(BaseWebViewActivity.this, JunKangUploadActivity.class).putStringArrayListExtra("array", mSelectPath));
        }

        // Four gallery request codes share this branch, which only records the picked file; the
        // upload itself happens later from LCWebApplication.uploadFile.
        if (resultCode == RESULT_OK && (requestCode == WebViewAppInterface.SELECT_PIC_BY_PICK_PHOTO || requestCode == WebViewAppInterface.PHOTO_REQUEST_GALLERY_CREDITGRAD || requestCode == WebViewAppInterface.PHOTO_REQUEST_GALLERY_FORASK || requestCode == WebViewAppInterface.PHOTO_REQUEST_GALLERY_FORQUALIFICATION)) {
            if (result == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }

            photoUri = result.getData();
            if (photoUri == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                photoUri = result.getData();
                Logger.LogE("Lostinai", photoUri.getPath());
                String[] pro = { MediaStore.Images.Media.DATA };
                // A null cursor or a missing DATA column ends the branch; the second case is
                // caught below and only logged.
                Cursor mCursor = getBaseContext().getContentResolver().query(photoUri, pro, null, null, null);
                if (mCursor == null) {
                    Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    return;
                }
                int mcolumn_index = mCursor.getColumnIndexOrThrow(pro[0]);
                mCursor.moveToFirst(); // 将光标移至开头
                picPath = mCursor.getString(mcolumn_index);
                mCursor.close();
                LCWebApplication.uploadFile = picPath;
                String fileName = picPath;
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                _webView.loadUrl("javascript:finish_select_img('" + escapeJsString(fileName) + "')");
            } catch (Exception ex) {
                Logger.LogE("Lostinai", ex.toString());
            }

            return;
        }
        // Gallery avatar picks go through the crop screen first; a null intent is ignored.
        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.PHOTO_REQUEST_GALLERY) {

            if (result != null) {
                crop(result.getData());
            }

            return;
        }
        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.PHOTO_REQUEST_CAMERA) {
            // 通过Result判断存储卡是否可用
            if (hasSdcard()) {
                // Camera avatars are read from the storage root, while the cropped output is
                // written under the photo_path folder, so the two files do not collide.
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(BaseWebViewActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
            }
            return;
        }

        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.PHOTO_REQUEST_MUMTI_PICTURE) {// 多图选择
            // The selection is stored application-wide so uploadMumtiCosultation can clear it
            // after a successful upload.
            LCWebApplication.mSelectPath = result.getStringArrayListExtra("select_result");
            if (LCWebApplication.mSelectPath.size() > 0) {
                uploadMumtiCosultation(LCWebApplication.mSelectPath);
            }

            return;
        }

        if (resultCode == RESULT_OK && requestCode == WebViewAppInterface.PHOTO_REQUEST_CUT) {
            try {
                // This path must match the output location set in crop(); the page only gets the
                // file name, for example temp_lancare_avatar.jpg.
                String bmp_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + KEY_PHOTO_PATH;
                tempFile = new File(bmp_path, PHOTO_FILE_NAME);
                LCWebApplication.avatarUploadFile = tempFile.getPath();
                String fileName = LCWebApplication.avatarUploadFile;
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);

                _webView.loadUrl("javascript:finish_select_avatar('" + fileName + "')");
                Logger.LogE("fileName = ", fileName);
            } catch (Exception ex) {
                Logger.LogE("PHOTO_REQUEST_CUT", ex.toString());
            }

            return;
        }

        // 签名图片上传
        if (requestCode == WebViewAppInterface.SIGN_BOARD_REQEUST && resultCode == 101) {
            if (result == null) {
                return;
            } else {
                String url = result.getStringExtra("address");
                final String functionName = result.getStringExtra("functionName");

                // The uploaded file is LCWebApplication.user_sign_url, not a path from the intent;
                // the intent supplies only the target address and the callback function name.
                call = HttpHelper.getFileUpService().uploadSignaturePhoto(url, FileUploadHelper.prepareFilePart("img", new File(LCWebApplication.user_sign_url)));
                call.enqueue(new retrofit2.Callback<HttpUpLoadResult>() {
                    @Override public void onResponse(Call<HttpUpLoadResult> call, Response<HttpUpLoadResult> response) {
                        HttpUpLoadResult res = response.body();
                        Gson gson = new Gson();
                        // The parsed response body is turned back into JSON text with Gson and
                        // passed unquoted to the page function; a null body becomes the text null.
                        doSignBoard(gson.toJson(res), functionName);
                    }

                    // A failed request produces no toast and no page callback.
                    @Override public void onFailure(Call<HttpUpLoadResult> call, Throwable t) {
                    }
                });
            }
        }

        // Everything below handles payment results, and any intent without extras or without
        // "pay_result" ends here.
        if (result == null || result.getExtras() == null) {
            return;
        }
        String payResult = result.getExtras().getString("pay_result");
        if (payResult == null) {
            return;
        }
        // UPPState is cleared in every recognised outcome so that onResume, which runs after this
        // method, does not send a second cancel to the page.
        if (payResult.equalsIgnoreCase("success")) {
            LCWebApplication.UPPState = false;

            // 成功，让_webview调用js成功
            _webView.post(new Runnable() {
                @Override public void run() {
                    _webView.loadUrl("javascript:payState('success')");
                }
            });

        } else if (payResult.equalsIgnoreCase("fail")) {
            // A failure is reported to the page as 'cancel', the same value used for a user
            // cancel.
            LCWebApplication.UPPState = false;
            // 失败
            Toast.makeText(this, "支付失败！", Toast.LENGTH_LONG).show();
            // 调用js失败
            _webView.post(new Runnable() {
                @Override public void run() {
                    _webView.loadUrl("javascript:payState('cancel')");
                }
            });

        } else if (payResult.equalsIgnoreCase("cancel")) {
            // Any value other than success, fail or cancel leaves UPPState set, and onResume will
            // then report 'cancel'.
            LCWebApplication.UPPState = false;
            // 调用js失败
            _webView.post(new Runnable() {
                @Override public void run() {
                    _webView.loadUrl("javascript:payState('cancel')");
                }
            });
        }
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Letters and digits are copied unchanged; everything else, including spaces and
            // quotes, is escaped.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Called from a network callback, so the script is posted to the WebView instead of being
     * loaded directly.
     */
    private void doSignBoard(String retResClient, final String functionName) {
        final String res = retResClient;
        _webView.post(new Runnable() {
            @Override public void run() {

                // The response text is placed as a raw argument, so it must already be a valid
                // JavaScript expression such as a JSON object.
                String callbackScript = "javascript:" + functionName + "(" + res + ")";
                _webView.loadUrl(callbackScript);
            }
        });
    }

    /**
     * The file name comes from the fixed name under the storage root, not from the intent, so the
     * upload uses whatever is stored at that location.
     */
    private void doPhoto(int requestCode, Intent data) {
        try {
            // With the fixed name ending in ".jpg", the extension check below passes whenever this
            // path is built.
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            picPath = tempFile.getPath();
            if (picPath == null || (!picPath.endsWith(".png") && !picPath.endsWith(".PNG") && !picPath.endsWith(".jpg") && !picPath.endsWith(".JPG"))) {
                Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
                return;
            }
            LCWebApplication.uploadFile = picPath;
            String fileName = picPath;
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            _webView.loadUrl("javascript:finish_select_camera('" + fileName + "')");
        } catch (Exception ex) {
            Logger.LogE("SELECT_PIC_BY_TACK_PHOTO", ex.toString());
        }
    }

    /**
     * Resolves the chosen audio URI to a file path through the media DATA column and hands the
     * file name to the page.
     */
    private void doSound(int requestCode, Intent result) {
        soundUri = result.getData();
        String[] proj = { MediaStore.Images.Media.DATA };

        Cursor cursor = getBaseContext().getContentResolver().query(soundUri, proj, null, null, null);
        int column_index = -1;
        // A null cursor leaves soundPath as it was, so a value from an earlier selection is reused
        // in that case.
        if (cursor != null) {
            column_index = cursor.getColumnIndexOrThrow(proj[0]);
            cursor.moveToFirst();
            soundPath = cursor.getString(column_index);
        }
        Logger.LogD(TAG, "soundPath = " + soundPath);
        // The full path is stored application-wide for the later upload, and only its last path
        // segment goes to finish_select_sound.
        if (soundPath != null) {
            LCWebApplication.audioUploadFile = soundPath;
            String fileName = soundPath;
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            _webView.loadUrl("javascript:finish_select_sound('" + fileName + "')");
        } else {
            Toast.makeText(this, "选择语音文件不存在。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Applies one-shot flags that other screens set in LCWebApplication; each is cleared before or
     * as it is acted on, so a later resume does not repeat it.
     */
    @Override protected void onResume() {
        super.onResume();
        // A returning screen can ask for one step back in WebView history.
        if (LCWebApplication.wxgoback) {
            LCWebApplication.wxgoback = false;
            _webView.goBack();
        }

        // A pending notification URL is loaded once, then the URL and flag are reset.
        if (LCWebApplication.notified) {
            _webView.loadUrl(LCWebApplication.notify_url);
            LCWebApplication.notify_url = "";
            LCWebApplication.notified = false;
        }
        // If a payment screen returned without a recognised result, the page is told it was
        // cancelled.
        if (LCWebApplication.UPPState) {
            LCWebApplication.UPPState = false;

            _webView.post(new Runnable() {
                @Override public void run() {
                    _webView.loadUrl("javascript:payState('cancel')");
                }
            });

        }

        Tool.getCookieString();
    }

    /**
     * Reports the menu as created without adding any items.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * 打开GPS设备。
     */
    private void openGPSSettings() {
        // When GPS is on, location tracking starts at once; otherwise only a toast is shown and no
        // settings screen is opened.
        LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            location();
            return;
        }

        Toast.makeText(this, "请开启GPS！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call registers a new receiver instance and starts LocationSvc; the receiver is not
     * stored, so it stays registered for as long as the activity does.
     */
    private void location() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("locationAction");
        registerReceiver(new LocationBroadcastReceiver(), intentFilter);
        intentLocationService = new Intent();
        intentLocationService.setClass(this, LocationSvc.class);
        startService(intentLocationService);
    }

    /**
     * Accepts only "locationAction" broadcasts and copies the "location" extra into the
     * application's user info as the city name.
     */
    private class LocationBroadcastReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals("locationAction")) {
                return;
            }

            String info = intent.getStringExtra("location");
            LCWebApplication.userInfo.setCityName(info);

        }
    }

    /**
     * Back presses are consumed with no action, so the back key never finishes this activity or
     * steps back in WebView history.
     */
    @Override public void onBackPressed() {
        return;
    }

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @SuppressLint("HandlerLeak") @SuppressWarnings("deprecation") @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Cases 3 and 4 are the same except that 3 also resets docID; on "res" equal to "1"
            // the returned id is passed to the page's redirect function.
            switch (msg.what) {
                case 2:// 按 EXIT 退出
                    Toast.makeText(BaseWebViewActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    docID = 0;
                    try {
                        JSONObject o = new JSONObject(msg.obj.toString());
                        if (o.getString("res").equalsIgnoreCase("1")) {
                            Toast.makeText(BaseWebViewActivity.this, "上传成功！返回值：" + o.getString("id"), Toast.LENGTH_LONG).show();
                            _webView.loadUrl("javascript:redirect(" + o.getString("id") + ")");
                        } else {
                            Toast.makeText(BaseWebViewActivity.this, "上传失败，稍后重试！返回值：" + o.getString("id"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(BaseWebViewActivity.this, "上传失败，稍后重试。", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4:
                    try {
                        JSONObject o = new JSONObject(msg.obj.toString());
                        if (o.getString("res").equalsIgnoreCase("1")) {
                            Toast.makeText(BaseWebViewActivity.this, "上传成功！返回值：" + o.getString("id"), Toast.LENGTH_LONG).show();
                            _webView.loadUrl("javascript:redirect(" + o.getString("id") + ")");
                        } else {
                            Toast.makeText(BaseWebViewActivity.this, "上传失败，稍后重试！返回值：" + o.getString("id"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(BaseWebViewActivity.this, "上传失败，稍后重试。", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts the system crop screen for a square 300x300 JPEG, and its result returns as
     * PHOTO_REQUEST_CUT.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        if (hasSdcard()) {
            // The photo_path folder is created when missing, so the crop screen has a place to
            // write its output.
            String bmp_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + KEY_PHOTO_PATH;

            File file = new File(bmp_path);
            if (!file.exists()) {
                file.mkdirs();
            }

            // The output URI is set only when storage is mounted; without it the crop screen is
            // given no output file, and the PHOTO_REQUEST_CUT branch still points the page at the
            // expected path.
            intent.putExtra("output", Uri.fromFile(new File(bmp_path, PHOTO_FILE_NAME)));
        }
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // 裁切后的图片写入输出Uri，不通过返回数据传递
        intent.putExtra("return-data", false);

        startActivityForResult(intent, WebViewAppInterface.PHOTO_REQUEST_CUT);

    }

    /**
     * Returns true only for the fully mounted state; read-only or removed storage gives false.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hands each download URL to whichever app handles a view intent for it, ignoring the MIME
     * type and length.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDispositio, String mimetype, long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Uploads one image to UPLOADTEMP together with the session id and the temp name from
     * LCWebApplication. The file goes into the form as given, with no compression.
     */
    public void uploadImage(String path) {
        DialogUtil.getInstance().show(BaseWebViewActivity.this, "上传中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        try {
            final File file = new File(path);
            params.put("SESSIONID", Constant.getSession(BaseWebViewActivity.this));
            params.put("temp_name", LCWebApplication.sessionName);
            params.put("img", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Every FinalHttp upload here sends the same cookie and agent headers and a 20000 ms
        // timeout.
        String url = UrlManager.UPLOADTEMP;
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(BaseWebViewActivity.this, "上传失败!,请重试!");
                DialogUtil.getInstance().close();
            }

            @Override public void onSuccess(Object t) {
                super.onSuccess(t);
                Logger.LogE("结果:", t.toString());
                try {
                    // A cookie from the response is written back for the site so the WebView stays
                    // in the same session as this request.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.clinic-portal.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject _jo = new JSONObject(t.toString());
                    if (_jo.getString("res").equalsIgnoreCase("1")) {
                        // On success the "msg" field holds the uploaded file's address, which is
                        // passed as a quoted string to the page function named in
                        // LCWebApplication.functionName.
                        final String fileUrl = _jo.getString("msg");
                        // 上传成功直接通知当前页面,不用刷新整个网页
                        _webView.post(new Runnable() {
                            @Override public void run() {
                                _webView.loadUrl("javascript:" + LCWebApplication.functionName + "('" + fileUrl + "')");
                            }
                        });

                    } else {
                        Tool.showToast(BaseWebViewActivity.this, "上传失败!稍后重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtil.getInstance().close();
            }
        });

    }

    /**
     * Same flow as uploadImage but posts to UPLOADCONSULTATION without a session id field.
     */
    public void uploadCosultation(String path) {
        DialogUtil.getInstance().show(BaseWebViewActivity.this, "上传中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        try {
            final File file = new File(path);
            params.put("temp_name", LCWebApplication.sessionName);
            params.put("img", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String url = UrlManager.UPLOADCONSULTATION;
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(BaseWebViewActivity.this, "上传失败!,请重试!");
                DialogUtil.getInstance().close();
            }

            @Override public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.clinic-portal.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject _jo = new JSONObject(t.toString());
                    if (_jo.getString("res").equalsIgnoreCase("1")) {
                        // 上传成功直接通知当前页面,不用刷新整个网页
                        _webView.post(new Runnable() {
                            @Override public void run() {
                                // No argument list is appended here; the stored functionName is
                                // run as-is, so it has to hold a complete expression such as a
                                // call.
                                _webView.loadUrl("javascript:" + LCWebApplication.functionName);
                            }
                        });

                    } else {
                        Tool.showToast(BaseWebViewActivity.this, "上传失败!稍后重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtil.getInstance().close();
            }
        });

    }

    /**
     * Uploads a compressed copy of the image as the avatar for LCWebApplication.memberId, and
     * reloads the whole page on success.
     */
    public void uploadMemberAvater(String path) {
        DialogUtil.getInstance().show(BaseWebViewActivity.this, "上传中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        try {
            File file = new File(path);
            params.put("uid", LCWebApplication.memberId);
            // Tool.CompressImage runs on the calling thread before the request is sent.
            params.put("img", Tool.CompressImage(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String url = UrlManager.UPLOADMEMBERAVATER;
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(BaseWebViewActivity.this, "上传失败!,请重试!");
                DialogUtil.getInstance().close();
            }

            @Override public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.clinic-portal.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject _jo = new JSONObject(t.toString());
                    if (_jo.getString("res").equalsIgnoreCase("1")) {
                        _webView.post(new Runnable() {
                            @Override public void run() {
                                _webView.reload();
                            }
                        });

                    } else {
                        Tool.showToast(BaseWebViewActivity.this, "上传失败!稍后重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtil.getInstance().close();
            }
        });

    }

    /**
     * Compresses and posts several images on a background thread, then reports on the calling
     * thread through a Handler. This method is reached from onActivityResult, so that thread is
     * the main one.
     */
    public void uploadMumtiCosultation(final ArrayList<String> pics) {
        DialogUtil.getInstance().show(BaseWebViewActivity.this, "上传中...");
        // Created before the thread starts so it binds to the caller's looper, and its
        // handleMessage runs there.
        final Handler uiHandler = new Handler() {
            @SuppressWarnings("deprecation") @Override public void handleMessage(Message msg) {

                // An IOException during upload leaves the text empty, and parsing "" throws
                // JSONException, which shows the failure toast.
                String resultContent = msg.obj.toString();

                try {
                    JSONObject _jo = new JSONObject(resultContent);
                    if (_jo.getString("res").equalsIgnoreCase("1")) {
                        // The shared selection is cleared only after a successful upload, so a
                        // failed batch stays in LCWebApplication.mSelectPath.
                        LCWebApplication.mSelectPath.clear();
                        _webView.post(new Runnable() {
                            @Override public void run() {
                                _webView.loadUrl("javascript:" + LCWebApplication.functionName);
                            }
                        });

                    } else {
                        Tool.showToast(BaseWebViewActivity.this, "上传失败!稍后重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(BaseWebViewActivity.this, "上传失败!稍后重试!");
                }
                DialogUtil.getInstance().close();
            }
        };

        // Compression and the blocking multipart post both run off the UI thread; UI work goes
        // only through uiHandler.
        new Thread() {
            @Override public void run() {
                super.run();
                Message msg = new Message();
                String retStr = "";
                ArrayList<File> fileList = new ArrayList<File>();

                for (String path : pics) {
                    File file = new File(path);
                    fileList.add(Tool.CompressImage(file));
                }
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    String url = UrlManager.UPLOADCONSULTATION;
                    params.put("SESSIONID", Constant.getSession(BaseWebViewActivity.this));
                    params.put("temp_name", LCWebApplication.sessionName);
                    // The session id and temp name are sent as form fields next to every
                    // compressed file.
                    retStr = UploadUtil.postMoreFile(url, params, fileList);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                msg.obj = retStr;
                uiHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Uploads one translation document to the given URL with a generated file id and the current
     * user id.
     */
    private void uploadTransDoc(String path, String url) {
        DialogUtil.getInstance().show(BaseWebViewActivity.this, "上传中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        try {
            final File file = new File(path);

            Random random = new Random();
            // The id is "file" followed by a random number from 0 to 9999 and the current time in
            // milliseconds. A random 42 at time 1234567 gives "file421234567".
            String fileID = "file" + random.nextInt(10000) + System.currentTimeMillis();
            params.put("fileid", fileID);
            params.put("upload-memberid", Constant.getUserId(BaseWebViewActivity.this));
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(BaseWebViewActivity.this, "上传失败!,请重试!");
                DialogUtil.getInstance().close();
            }

            @Override public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.clinic-portal.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject _jo = new JSONObject(t.toString());
                    if (_jo.getString("res").equalsIgnoreCase("1")) {
                        final String filePath = t.toString();

                        // The whole raw response text, not a single field, is passed unquoted to
                        // displayUrl, so the page receives the parsed reply as an object.
                        _webView.loadUrl("javascript:displayUrl(" + filePath + ")");

                    } else {
                        // On failure the server's own "msg" text is shown.
                        Tool.showToast(BaseWebViewActivity.this, _jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * Same request shape as uploadTransDoc, but on success it runs the callback string directly as
     * script.
     */
    private void commonFileUpload(String filePath, String url, final String callBack) {
        DialogUtil.getInstance().show(BaseWebViewActivity.this, "上传中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        try {
            final File file = new File(filePath);

            Random random = new Random();
            String fileID = "file" + random.nextInt(10000) + System.currentTimeMillis();
            params.put("fileid", fileID);
            params.put("upload-memberid", Constant.getUserId(BaseWebViewActivity.this));
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tool.showToast(BaseWebViewActivity.this, "上传失败!,请重试!");
                DialogUtil.getInstance().close();
            }

            @Override public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.clinic-portal.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject _jo = new JSONObject(t.toString());
                    if (_jo.getString("res").equalsIgnoreCase("1")) {
                        // The callback is inserted as it is, so the caller must pass a complete
                        // expression such as a function call.
                        _webView.loadUrl("javascript:" + callBack);
                    } else {
                        Tool.showToast(BaseWebViewActivity.this, _jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * Uploads several compressed images with the current user id through MyAsyncHttp; onBefore and
     * onAfter show and close the progress dialog around the request.
     */
    private void commonFilesUpload(List<String> filePaths, String url, final String callBack) {

        Map<String, String> params = new HashMap<>();
        params.put("upload-memberid", Constant.getUserId(BaseWebViewActivity.this));

        File[] files = new File[filePaths.size()];
        for (int i = 0; i < filePaths.size(); i++) {
            // Each path is replaced by the compressed file that Tool returns before the request is
            // built.
            files[i] = Tool.getCompressedImgPath(filePaths.get(i));
        }

        // Request id 111 is passed to every callback method but is not checked here.
        MyAsyncHttp.postFile(url, params, files, 111, new JsonCallback() {
            @Override public void onBefore(int requestId) {
                DialogUtil.getInstance().show(BaseWebViewActivity.this, "正在上传...");
            }

            @Override public void onAfter(int requestId) {
                DialogUtil.getInstance().close();
            }

            @Override public void onResponse(JSONObject response, int requestId) {
                try {
                    if (response.getInt("res") == 1) {
                        String param = response.toString();
                        // A callback already ending in "()" is run as-is; otherwise the reply JSON
                        // is passed as its argument. With the name "done" the page runs
                        // done({...}), and with "done()" it runs done().
                        if (callBack.endsWith("()")) {
                            _webView.loadUrl("javascript:" + callBack);
                        } else {
                            _webView.loadUrl("javascript:" + callBack + "(" + param + ")");
                        }
                        // The server's "msg" is shown on success and on failure; a missing field
                        // or a non-integer "res" ends in the generic failure toast.
                        Tool.showToast(BaseWebViewActivity.this, response.getString("msg"));
                    } else {
                        Tool.showToast(BaseWebViewActivity.this, response.getString("msg"));
                    }
                } catch (Exception e) {
                    Tool.showToast(BaseWebViewActivity.this, "上传失败,请稍后重试!");
                }
            }

            @Override public void onError(Exception e, int requestId) {
                Tool.showToast(BaseWebViewActivity.this, "上传失败,请稍后重试!");

            }
        });

    }

    /**
     * Same as commonFilesUpload except that the form fields come from the caller's JSON and no
     * user id is added.
     */
    private void commonFilesUploadWithParams(List<String> filePaths, String url, JSONObject params, final String callBack) {
        Map<String, String> requestParams = new HashMap<>();
        // With null params only the files are posted.
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // Every value becomes its string form: {"a":1,"b":true} gives "1" and "true",
                    // and a nested object gives its JSON text.
                    requestParams.put(key, String.valueOf(params.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        File[] files = new File[filePaths.size()];
        for (int i = 0; i < filePaths.size(); i++) {
            files[i] = Tool.getCompressedImgPath(filePaths.get(i));
        }

        // Dialog handling, callback formatting and toasts follow the same rules as
        // commonFilesUpload.
        MyAsyncHttp.postFile(url, requestParams, files, 111, new JsonCallback() {
            @Override public void onBefore(int requestId) {
                DialogUtil.getInstance().show(BaseWebViewActivity.this, "正在上传...");
            }

            @Override public void onAfter(int requestId) {
                DialogUtil.getInstance().close();
            }

            @Override public void onResponse(JSONObject response, int requestId) {
                try {
                    if (response.getInt("res") == 1) {
                        String param = response.toString();
                        if (callBack.endsWith("()")) {
                            _webView.loadUrl("javascript:" + callBack);
                        } else {
                            _webView.loadUrl("javascript:" + callBack + "(" + param + ")");
                        }
                        Tool.showToast(BaseWebViewActivity.this, response.getString("msg"));
                    } else {
                        Tool.showToast(BaseWebViewActivity.this, response.getString("msg"));
                    }
                } catch (Exception e) {
                    Tool.showToast(BaseWebViewActivity.this, "上传失败,请稍后重试!");
                }
            }

            @Override public void onError(Exception e, int requestId) {
                Tool.showToast(BaseWebViewActivity.this, "上传失败,请稍后重试!");
            }
        });

    }

}
