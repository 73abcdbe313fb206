/*
 * Shows the signed-in user's basic profile and lets them replace their avatar. On creation it
 * posts the user id, parses the reply into a BaseInfoResult and fills the name fields, while the
 * avatar is drawn from an image name kept in preferences. An avatar change runs through a chain of
 * activity results: the gallery or camera result (PHOTO_REQUEST_GALLERY / PHOTO_REQUEST_CAMERA)
 * goes to crop(), the crop result (PHOTO_REQUEST_CUT) goes to uploadImage(), and a successful
 * upload stores the new image name and redraws the avatar. Request code 50001 brings an edited
 * profile back from MoreInfoActivity. The static _activity and isRequest fields let other code
 * reach the live screen or ask for a reload on the next resume, and a logout event string posted
 * on EventBus closes the screen.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.BaseInfoEntity;
import com.mitano.lancareweb.natives.entity.BaseInfoResult;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础信息
 *
 */
public class BaseInfoActivity extends BaseActivity implements ActionSheet.MenuItemClickListener {
    /**
     * Avatar view, drawn once in initView and again after each successful upload.
     */
    private ImageView ac_base_info_header_img;
    /**
     * 姓名
     */
    private KeyValueItem ac_base_info_name;
    /**
     * 用户名称
     */
    private KeyValueItem ac_base_info_user_name;
    /**
     * Last profile reply; null until the first request succeeds, and replaced by the parcel
     * returned from MoreInfoActivity.
     */
    private BaseInfoResult baseInfoResult;
    /**
     * 是否是医生 true 医生 false 普通用户
     */
    private boolean isDoctor = false;
    /**
     * File shared across the avatar flow: the camera target while capturing, then the cropped
     * output that uploadImage compresses and sends.
     */
    private File tempFile;
    /**
     * 用来标识请求照相功能的activity
     */
    public static final int PHOTO_REQUEST_CAMERA = 11;

    /**
     * 用来标识请求gallery的activity
     */
    public static final int PHOTO_REQUEST_GALLERY = 12;

    /**
     * 用来标识请求裁剪图片后的activity
     */
    public static final int PHOTO_REQUEST_CUT = 13;
    /**
     * Used as a directory name under external storage for the cropped image, not as an intent key.
     */
    public static final String KEY_PHOTO_PATH = "photo_path";
    /**
     * Same name is used twice: for the camera capture at the storage root and for the crop output
     * inside the KEY_PHOTO_PATH folder.
     */
    private static final String PHOTO_FILE_NAME = "temp_lancare_avatar.jpg";
    public static final String ACTION_LOGOUT_FINISH = "natives.ddfaoamp.logout.finish";
    /**
     * Static handle to the live screen; onDestroy clears it only while it still points to this
     * instance.
     */
    public static BaseInfoActivity _activity;
    /**
     * Reload request flag; onResume fetches the profile again when it is true and then resets it.
     */
    public static boolean isRequest = false;

    /**
     * 接收广播
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // Any other event string is ignored.
        if (msg.equals(ACTION_LOGOUT_FINISH)) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info);
        _activity = this;
        initView();
        requestDate(); // 请求数据
        // Registration is paired with the unregister call in onDestroy, so the subscriber lives
        // exactly as long as the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The identity check means a newer instance that already replaced the reference is not
        // cleared when an older one is destroyed.
        if (_activity == this) {
            _activity = null;
        }
    }

    /**
     * 请求用户数据
     */
    private void requestDate() {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        // The user id read through Constant is the only parameter of the profile request.
        list.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        DialogUtil.getInstance().show(this, "数据请求中，请稍等...");
        HttpRequest.getInstance().requestPost(UrlManager.USER_BASE_INFO, list, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                // The parsed reply is kept in baseInfoResult so that the "more info" screen can
                // receive it later.
                baseInfoResult = GsonUtil.getModle(result, BaseInfoResult.class);
                // 设置数据
                setViewData(baseInfoResult.getData());
                Logger.LogE(result);
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        TitleLayout.setBackEvent(this);
        ac_base_info_header_img = (ImageView) findViewById(R.id.ac_base_info_header_img);

        ac_base_info_name = (KeyValueItem) findViewById(R.id.ac_base_info_name);
        ac_base_info_user_name = (KeyValueItem) findViewById(R.id.ac_base_info_user_name);

        // The avatar URL is the site's avatar path plus the image name stored under "head_img". A
        // name containing the default doctor placeholder shows the bundled image; anything else is
        // loaded as a circle.
        String url = "https://m.healthdesk.example/i/avatars/" + Constant.getValue(this, "head_img");
        if (url.contains("_noavatar_doctor.gif")) {
            Glide.with(this).load(R.mipmap.default_doctor_header).into(ac_base_info_header_img);
        } else {
            GlideUtil.getInstance().loadImageViewToCircle(this, url, ac_base_info_header_img);
        }

    }

    /**
     * 设置界面上的数据
     * @param entity
     */
    private void setViewData(BaseInfoEntity entity) {
        // 设置姓名
        String name = TextUtils.isEmpty(entity.getFullname()) ? "(未填写)" : entity.getFullname();
        // An empty or null full name shows the "(not filled in)" label instead.
        ac_base_info_name.setValue(name);

        // 设置用户名称
        ac_base_info_user_name.setValue(entity.getUsername());

    }

    /**
     * 页面点击事件
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_base_info_header_img: // 头像点击事件
                updateHead();
                break;

            case R.id.ac_base_info_qrcode_layout: // 二维码点击事件
                // The "op" extra with value 1 is read by MineQrCoderActivity.
                startActivity(new Intent(this, MineQrCoderActivity.class).putExtra("op", 1));
                break;
            case R.id.ac_base_info_address: // 地址栏目点击事件
                startActivity(new Intent(this, AddressManagerActivity.class));
                break;
            case R.id.ac_base_info_more: // 其他信息点击事件
                isDoctor = !isDoctor;
                // Request code 50001 is matched in onActivityResult to take the edited profile
                // back. If the first request has not finished, baseInfoResult is still null here.
                startActivityForResult(new Intent(this, MoreInfoActivity.class)
                        .putExtra("testIsDoctor", isDoctor)
                        .putExtra("baseInfoEntity", baseInfoResult), 50001);
                break;
            case R.id.ac_base_name_auth: // 实名认证
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", "https://m.healthdesk.example/verified"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick, capture or crop does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 50001:
                    // Replaces the held profile with the "resultDate" parcel and refreshes the
                    // visible fields.
                    baseInfoResult = data.getParcelableExtra("resultDate");
                    setViewData(baseInfoResult.getData());
                    break;
                case PHOTO_REQUEST_GALLERY:
                    // The gallery returns the chosen image URI in the result intent's data.
                    if (data != null)
                        crop(data.getData());
                    break;
                case PHOTO_REQUEST_CAMERA:
                    if (hasSdcard()) {
                        tempFile = new File(
                                Environment.getExternalStorageDirectory(), "temp_lancare_avatar.jpg");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri photoUri = FileProvider.getUriForFile(this, "com.mitano.lancarebusiness.fileProvider", tempFile);
                            crop(photoUri);
                        } else {
                            Uri photoUri = Uri.fromFile(tempFile);
                            crop(photoUri);
                        }
                    }
                    else {
                        Toast.makeText(BaseInfoActivity.this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    try {
                        // Rebuilds the same path that crop() gave as EXTRA_OUTPUT, so uploadImage
                        // reads the cropped file.
                        String nyPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                                BaseInfoActivity.KEY_PHOTO_PATH;
                        tempFile = new File(nyPhotoPath, PHOTO_FILE_NAME);
                        uploadImage();

                    } catch (Exception e) {
                        // Failures are only logged; the upload dialog has not been shown yet at
                        // this point.
                        Logger.LogE("PHOTO_REQUEST_CUT", e.toString());
                    }
                    break;
            }
        }
    }

    /**
     * 更新用户头像
     */
    public void updateHead() {
        // The theme is set before the ActionSheet is built so the sheet takes the iOS7 style.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle("取消");
        // The item order defines the positions in onItemClick: 0 is the gallery, any other
        // position is the camera.
        menuView.addItems("从图片库选择", "打开相机");
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    /**
     * 获取拍照或相册选择的的用户头像
     * @param position
     * @param itemString
     */
    @Override
    public void onItemClick(int position, String itemString) {
        if (position == 0) {
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
            intentFromGallery.setType("image/*"); // 设置文件类型
            startActivityForResult(intentFromGallery,
                    PHOTO_REQUEST_GALLERY);
        } else {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // Creates a "pic" folder under storage; the capture file below is written at the
                // storage root, not inside it.
                String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic";
                File photoFile = new File(photoPath);
                if (!photoFile.exists()) {
                    photoFile.mkdir();
                }

                // Creates the empty target file at the storage root. A failure to create it is
                // only printed, and the capture still starts.
                tempFile = new File(
                        Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                try {
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                // The read grant, together with the FileProvider URI, lets the camera app open the
                // file it writes the photo into.
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, "com.mitano.lancarebusiness.fileProvider", tempFile));

                startActivityForResult(intentFromCapture,
                        PHOTO_REQUEST_CAMERA);
            } else {
                Toast.makeText(BaseInfoActivity.this, "Sdcard不存在", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * 获取图片后,进入编辑状态
     * @param uri
     */
    private void crop(Uri uri) {
        // 剪切图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Standard crop-intent extras follow. "crop" set to "true" asks the crop activity to show
        // its crop frame.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //判断内存卡是否可用
        if (hasSdcard()) {
            // 存放剪切后的图片
            String nyPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                    BaseInfoActivity.KEY_PHOTO_PATH;
            File nyPhotoFile = new File(nyPhotoPath);
            if (!nyPhotoFile.exists()) {
                // mkdirs also creates any missing parent folders.
                nyPhotoFile.mkdirs();
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Read access covers the input URI; write access is given for the output location.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            File newFile = new File(nyPhotoPath, PHOTO_FILE_NAME);
            // The crop writes its result to KEY_PHOTO_PATH/temp_lancare_avatar.jpg. Without
            // storage no EXTRA_OUTPUT is set.
            Uri photoUri = Uri.fromFile(newFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }

        // A 1:1 ratio plus 300×300 output gives a square avatar, 300 pixels per side.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("noFaceDetection", true);
        // The bitmap is not returned inside the result intent; the PHOTO_REQUEST_CUT handler reads
        // the output file instead.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 上传图片
     */
    public void uploadImage()
    {
        // The dialog is closed on every exit path: the FileNotFoundException branch, onFailure,
        // and the end of onSuccess.
        DialogUtil.getInstance().show(this, "上传中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        try {
            params.put("uid", Constant.getUserId(this));
            // If the file is missing, the user is told the upload failed and no post is sent.
            params.put("img", Tool.CompressImage(tempFile));
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            Tool.showToast(this, "上传失败!");
            DialogUtil.getInstance().close();
            return;
        }

        // 使用Header处理Cookie
        final FinalHttp fh = new FinalHttp();
        // The app cookie string and the app user agent go with the multipart post, which uses two
        // header names.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        // 1000 × 20 = 20,000 ms, a 20-second timeout.
        fh.configTimeout(1000 * 20);

        fh.post(UrlManager.UPLOADACATAR, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Shows the server's message when there is one, otherwise a generic failure text.
                Tool.showToast(BaseInfoActivity.this, strMsg == null ? "上传失败!" : strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A non-empty response cookie is copied into the WebView cookie store for the
                    // site root.
                    String cookie = Tool.getResponeCookie(fh);
                    if (!cookie.equals("")) {
                        CookieManager.getInstance().setCookie(
                                "https://m.healthdesk.example/", cookie);
                    }

                    JSONObject jsObj = new JSONObject(t.toString());

                    // A "res" value of "1", compared ignoring case, means success. A missing "res"
                    // key throws JSONException and ends in the failure toast.
                    if (jsObj.getString("res").equalsIgnoreCase("1")) {
                        // If the reply has no "url" field, url stays empty and that empty string
                        // is passed to the image loader.
                        String url = "";
                        if(jsObj.has("url")){
                            url = "https://m.healthdesk.example/i/avatars/" + jsObj.getString("url");
                            // The stored name is what initView uses to build the avatar URL the
                            // next time this screen opens.
                            Constant.editSharedPreferences("head_img",jsObj.getString("url"), BaseInfoActivity.this);
                        }
                        if(url.contains("_noavatar_doctor.gif")){
                            Glide.with(BaseInfoActivity.this).load(R.mipmap.default_doctor_header).into(ac_base_info_header_img);
                        } else {
                            GlideUtil.getInstance().loadImageViewToCircle(BaseInfoActivity.this, url, ac_base_info_header_img);
                        }
                        Toast.makeText(BaseInfoActivity.this, "上传成功！", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Toast.makeText(BaseInfoActivity.this, "上传失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(BaseInfoActivity.this, "上传失败!");
                }
                // Reached after both the JSON success branch and the JSON error branch.
                DialogUtil.getInstance().close();
            }
        });
    }


    /**
     * 检查sd卡
     * @return
     */
    private boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        boolean has = false;
        // Only the MEDIA_MOUNTED state counts as available; states such as read-only do not.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            has = true;
        }
        return has;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once for each time the flag is set, then clears it.
        if (isRequest) {
            requestDate();
            isRequest = false;
        }
    }

}
