/*
 * Drives a profile screen. onResume refills the user's name, avatar, gender, member badge, address
 * and family-doctor block from values read through Constant. It also starts two background tasks:
 * one sets the message icon on HomeActivity, the other sets the new-order count on FrameActivity.
 * Menu taps arrive in go(), which maps each view's numeric tag to a web page, sharing, a dial
 * dialog, a role switch or a native screen. Changing the avatar runs as a chain of activity
 * results: the action sheet opens the gallery or camera, that result goes to the crop activity,
 * and the crop result triggers uploadImage, which posts the file and stores the returned image
 * name.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.mitano.lancaredoctor.wxapi.ShareUtil;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.membersystem.MemberClubActivity;
import com.mitano.lancareweb.natives.outpatientpay.OutpatientPayListActivity;
import com.mitano.lancareweb.natives.registration.RegistrationRecordFrameActivity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the menu listener so the avatar action sheet reports item taps back through
 * onItemClick.
 */
public class MineActivityOld extends BaseActivity implements ActionSheet.MenuItemClickListener {
    /**
     * The same file name serves as the camera output in the storage root and as the crop output
     * inside the KEY_PHOTO_PATH folder, so the two files differ only by folder.
     */
    private static final String PHOTO_FILE_NAME = "temp_user_avatar.jpg";
    /**
     * Set in onActivityResult just before cropping or uploading; uploadImage reads it, so it must
     * point at the cropped file by the time the crop result arrives.
     */
    private File tempFile;
    /**
     * Used as the name of the sub-folder of external storage where the cropped image is written.
     */
    public static final String KEY_PHOTO_PATH = "photo_path";

    ImageView img_sex, level_member;
    /**
     * Request codes for the three startActivityForResult calls; onActivityResult dispatches on
     * them, so they must stay distinct.
     */
    public static final int PHOTO_REQUEST_GALLERY = 12;
    public static final int PHOTO_REQUEST_CAMERA = 11;// 拍照

    public static final int PHOTO_REQUEST_CUT = 13;// 结果
    CircularImage img_head;
    /**
     * Set in onCreate and read by the upload callback, which checks it for null before reloading
     * the avatar.
     */
    public static MineActivityOld _activity;

    TextView txt_user_name, txt_new_order, txt_one, txt_meal_state, txt_address,
            txt_home_doctor_name, txt_meal, txt_two, txt_identity, out_patient_pay;
    LinearLayout ll_family_doctor;
    RelativeLayout rl_change_role, reg_layout;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options, option;
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    String role = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_layout);
        _activity = this;
        // Initialises the shared loader with default settings before the display options below are
        // built.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Both option sets show the default head drawable while loading and for an empty URI; this
        // one also caches on disk and shows it on failure, while the next decodes to RGB_565, two
        // bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.default_user_head)
                .showImageForEmptyUri(R.drawable.default_user_head).showImageOnFail(R.drawable.default_user_head)
                .cacheOnDisc(true).build();
        option = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.default_user_head)
                .showImageForEmptyUri(R.drawable.default_user_head).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Views must be looked up here, before onResume writes into them.
        initView();
        Utils.recordPoint(this, "我的");
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still points at this instance, so a newer instance that
        // already replaced it is kept.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    /**
     * 会员体系
     */
    public void toMemberSystem(View v) {
        startActivity(new Intent(this, MemberClubActivity.class));
    }

    public void qcode(View v) {
        startActivity(new Intent(this, MineQrCoderActivity.class).putExtra("op", 1));
    }

    /**
     * Looks up every view that onResume and the two tasks later update, from the mine_layout ids.
     */
    public void initView() {
        img_head = (CircularImage) findViewById(R.id.img_head);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        img_sex = (ImageView) findViewById(R.id.img_sex);
        level_member = (ImageView) findViewById(R.id.level_member);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_home_doctor_name = (TextView) findViewById(R.id.txt_home_doctor_name);
        txt_meal = (TextView) findViewById(R.id.txt_meal);
        txt_meal_state = (TextView) findViewById(R.id.txt_meal_state);
        txt_one = (TextView) findViewById(R.id.txt_one);
        txt_two = (TextView) findViewById(R.id.txt_two);
        out_patient_pay = (TextView) findViewById(R.id.out_patient_pay);
        txt_new_order = (TextView) findViewById(R.id.txt_new_order);
        txt_identity = (TextView) findViewById(R.id.txt_identity);
        ll_family_doctor = (LinearLayout) findViewById(R.id.ll_family_doctor);
        rl_change_role = (RelativeLayout) findViewById(R.id.rl_change_role);
        reg_layout = (RelativeLayout) findViewById(R.id.reg_layout);
    }

    /**
     * 跳转
     */
    public void go(View v) {
        // Each clickable row carries its case number as a view tag; the tag is parsed as an int,
        // and numbers without a case, such as 12 to 14, do nothing.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 1:// 我的钱包
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", "https://m.healthapp.example/settings/finance"));
                break;
            case 2:// 我的积分
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", "https://m.healthapp.example/settings/score"));
                break;
            case 3:// 我的订单
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", "https://m.healthapp.example/settings/orders"));
                break;
            case 4:// 分享
                ShareUtil.share(this);
                break;
            case 5:// 在线客服
                showNoticeDialog();

                break;
            case 6://切换会员、医生
                changeRole();
                break;
            case 7:// 设置
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case 8:// 签约订单
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", "https://m.healthapp.example/settings/contractorders"));
                break;
            case 9:
                // The user id and the stored city code become path segments, so uid 42 and city
                // code 110000 give segments uid:42 and cid:110000.
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", "https://m.healthapp.example/activechangetrains/uid:" + Constant.getUserId(this) + "/cid:" + Constant.getValue(this, "city_code")));
                break;
            case 10://挂号记录
                startActivity(new Intent(this, RegistrationRecordFrameActivity.class).putExtra("memberName", "").putExtra("isOther", 0));
                break;
            case 11:
                startActivity(new Intent(this, ProposalActivity.class));
                break;
            case 15://门诊缴费
                startActivity(new Intent(this, OutpatientPayListActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started before the views are filled; its result comes back later on the UI thread and
        // only touches txt_new_order and FrameActivity.
        new NewOrderTask().execute();
        txt_user_name.setText(Constant.getValue(this, "full_name"));
        // The stored head_img name is appended to the same avatar base path that the upload
        // callback uses.
        GlideUtil.getInstance().loadImageViewToCircle(MineActivityOld.this, "https://m.healthapp.example/i/avatars/" + Constant.getValue(MineActivityOld.this, "head_img"), img_head);
        // Gender "m" or "f" picks the icon; any other stored value, including an empty one, hides
        // it.
        if (Constant.getValue(this, "gender").equals("m")) {
            img_sex.setVisibility(View.VISIBLE);
            img_sex.setBackgroundResource(R.drawable.male_icon);
        } else if (Constant.getValue(this, "gender").equals("f")) {
            img_sex.setVisibility(View.VISIBLE);
            img_sex.setBackgroundResource(R.drawable.female_icon);
        } else {
            img_sex.setVisibility(View.GONE);
        }
        // Only members see the registration row and a level badge. The stored level name picks the
        // badge, outpatient pay shows for silver, gold and vip but not for the ordinary level, and
        // only the vip comparison ignores case.
        if (Constant.getValue(this, "rank").equals("member")) {
            reg_layout.setVisibility(View.VISIBLE);
            if (Constant.getValue(this, "level").equals("普通会员")) {
                level_member.setVisibility(View.VISIBLE);
                level_member.setBackgroundResource(R.drawable.mine_normal_member);
                out_patient_pay.setVisibility(View.GONE);
            } else if (Constant.getValue(this, "level").equals("银卡会员")) {
                level_member.setVisibility(View.VISIBLE);
                level_member.setBackgroundResource(R.drawable.mine_sliver_member);
                out_patient_pay.setVisibility(View.VISIBLE);
            } else if (Constant.getValue(this, "level").equals("金卡会员")) {
                level_member.setVisibility(View.VISIBLE);
                level_member.setBackgroundResource(R.drawable.mine_gold_member);
                out_patient_pay.setVisibility(View.VISIBLE);
            } else if (Constant.getValue(this, "level").equalsIgnoreCase("vip会员")) {
                level_member.setVisibility(View.VISIBLE);
                level_member.setBackgroundResource(R.drawable.mine_vip_member);
                out_patient_pay.setVisibility(View.VISIBLE);
            } else {
                level_member.setVisibility(View.GONE);
                out_patient_pay.setVisibility(View.GONE);
            }
            // The layout params are copied so the width and height are kept; members get no top
            // margin on the address.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(txt_address.getLayoutParams());
            params.setMargins(0, 0, 0, 0);
            txt_address.setLayoutParams(params);
        } else {
            // Other ranks get a top margin of 5 pixels instead, and the badge, registration row
            // and outpatient pay are hidden.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(txt_address.getLayoutParams());
            params.setMargins(0, 5, 0, 0);
            txt_address.setLayoutParams(params);
            level_member.setVisibility(View.GONE);
            reg_layout.setVisibility(View.GONE);
            out_patient_pay.setVisibility(View.GONE);
        }

        // The role switch row is shown only when a non-empty second_pass value is stored.
        if (Constant.getValue(this, "second_pass").equals("")) {
            rl_change_role.setVisibility(View.GONE);
        } else {
            rl_change_role.setVisibility(View.VISIBLE);
        }
        new MessageCountTask().execute();
        // Joins the four stored address parts with no separators, so province, city, area and
        // street read as one string.
        txt_address.setText(Constant.getValue(this, "province_name") + Constant.getValue(this, "city_name") + Constant.getValue(this, "are_name") + Constant.getValue(this, "street_name"));
        if (Constant.getSharedPreferencesValueByKeyString(this, "rank").equals("member")) {
            // user_role is parsed as an int, and 0 hides the family-doctor block. For other roles,
            // a meal with "0" days left also hides the block along with both day labels.
            if (Integer.parseInt(Constant.getValue(this, "user_role")) == 0) {
                ll_family_doctor.setVisibility(View.GONE);
            } else {
                ll_family_doctor.setVisibility(View.VISIBLE);
                txt_home_doctor_name.setText(Constant.getValue(this, "family_doctor_name"));
                txt_meal.setText(Constant.getValue(this, "mealtitle"));
                if (Constant.getValue(this, "mealleftday").equals("0")) {
                    txt_one.setVisibility(View.GONE);
                    txt_two.setVisibility(View.GONE);
                    ll_family_doctor.setVisibility(View.GONE);
                } else {
                    txt_one.setVisibility(View.VISIBLE);
                    txt_two.setVisibility(View.VISIBLE);
                    txt_meal_state.setText(Constant.getValue(this, "mealleftday"));
                }
            }
            // The label offers the opposite role: members see the switch to doctor, other ranks
            // the switch to member.
            txt_identity.setText("切换成医生");
        } else {
            txt_identity.setText("切换成会员");
            ll_family_doctor.setVisibility(View.GONE);
        }
    }

    /**
     * Switches role by signing out through the web page. The flags mark the logout as done by hand
     * and ask for a dialog and a role change afterwards. The push tag for the current rank is
     * deleted, so pushes sent to that tag stop reaching this device.
     */
    public void changeRole() {

        LCWebApplication.isHandLoginOut = true;
        Constant.editSharedPreferences("isShowDialog", true, this);
        Constant.editSharedPreferences("changeRole", true, this);

        List<String> tagList = new ArrayList<String>();
        tagList.add(Tool.getUserRoleTag(Constant.getValue(this, "rank")));
        PushManager.delTags(getApplicationContext(), tagList);

        startActivity(new Intent(this, DisplayActivity.class).putExtra("url", "https://m.healthapp.example/signout"));
    }

    /**
     * 完善基本信息界面
     */
    public void baseInfo(View v) {
        startActivity(new Intent(this, BaseInfoActivity.class));
    }

    /**
     * 拨打客服电话
     */
    public void showNoticeDialog() {
        // Passes null content, so the dialog shows only the title and the question.
        initDialog("在线客服", "是否拨打电话400-000-0000?", null);
    }

    /**
     * 弹出拨打电话的Dialog
     */
    private void initDialog(String title, String message, String content) {
        final SelfDialog selfDialog = new SelfDialog(this);
        if (!StringUtils.isEmpty(title)) {
            selfDialog.setTitle(title);
        }
        if (!StringUtils.isEmpty(message)) {
            selfDialog.setMessage(message);
        }
        if (!StringUtils.isEmpty(content)) {
            selfDialog.setContent(content);
        }

        selfDialog.setYesOnclickListener("拨打", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.setCancelable(false);
        selfDialog.show();
    }

    /**
     * 点击上传头像
     */
    public void updateHead(View v) {
        // Applies the sheet style to this activity's theme before the sheet is built.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.addItems("从图片库选择", "打开相机");
        actionSheet.setItemClickListener(this);
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }

    @Override
    public void onItemClick(int itemPosition, String s) {

        // Position 0 is the gallery item and any other position is the camera, matching the order
        // given to addItems.
        if (itemPosition == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its photo to the root of external storage; because EXTRA_OUTPUT is
            // set, the file is read back by name in onActivityResult rather than from the result
            // intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from any of the three steps are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CAMERA:
                    // The camera photo is cropped only when external storage is mounted; otherwise
                    // the user gets a toast.
                    if (hasSdcard()) {
                        tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                        crop(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(MineActivityOld.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }

                    break;

                case PHOTO_REQUEST_GALLERY:
                    // The gallery returns the picked image's Uri in the result intent.
                    if (data != null)
                        crop(data.getData());

                    break;

                case PHOTO_REQUEST_CUT:
                    try {

                        // The crop output path is rebuilt here from the same parts crop() used, so
                        // both must change together; any exception during upload setup is only
                        // logged.
                        String pathString = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + KEY_PHOTO_PATH;
                        tempFile = new File(pathString, PHOTO_FILE_NAME);
                        uploadImage();
                    } catch (Exception e) {
                        Logger.LogE("PHOTO_REQUEST_CUT", e.toString());
                    }

                    break;

            }

        }
    }

    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (hasSdcard()) {
            String pathString = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + KEY_PHOTO_PATH;
            File file = new File(pathString);
            // Creates the folder on first use so the crop activity has somewhere to write its
            // output.
            if (!file.exists()) {
                file.mkdirs();
            }
            intent.putExtra("output", Uri.fromFile(new File(pathString, PHOTO_FILE_NAME)));
        }

        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别

        // With return-data false the bitmap is not carried in the result intent; the upload reads
        // the output file instead.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Shows a progress dialog, then posts the user id and the compressed image with the session
     * cookie and user agent. The dialog is closed on every exit: a missing file, onFailure, and
     * onSuccess after parsing, even when JSON parsing throws.
     */
    public void uploadImage() {
        DialogUtil.getInstance().show(MineActivityOld.this, "上传中...");
        AjaxParams params = new AjaxParams();// 传入参数对象
        try {
            params.put("uid", Constant.getUserId(MineActivityOld.this));
            params.put("img", Tool.CompressImage(tempFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Tool.showToast(MineActivityOld.this, "上传失败!");
            DialogUtil.getInstance().close();
            return;
        }

        final FinalHttp fh = new FinalHttp();// 网络访问对象
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 20 * 1000 ms is a 20 second timeout.
        fh.configTimeout(20 * 1000);// 设置访问超时时间
        fh.post(UrlManager.UPLOADACATAR, params, new AjaxCallBack<Object>() {// 开始访问
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // 超时或者访问失败
                        super.onFailure(t, errorNo, strMsg);
                        // Shows the server's message when one is given, otherwise a generic
                        // failure text.
                        Tool.showToast(MineActivityOld.this, strMsg == null ? "上传失败!" : strMsg);
                        DialogUtil.getInstance().close();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        try {
                            // A cookie returned with the response is copied into the web view
                            // cookie store so the web pages keep the same session.
                            if (!Tool.getResponeCookie(fh).equals("")) {
                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.setCookie("https://m.healthapp.example/", Tool.getResponeCookie(fh));
                            }
                            JSONObject jsonobj = new JSONObject(data.toString());

                            // A res of "1" means success. The returned url is an image name,
                            // stored as head_img so the next onResume loads the same avatar.
                            if (jsonobj.getString("res").equalsIgnoreCase("1")) {
                                String url = "";
                                if (jsonobj.has("url")) {
                                    url = "https://m.healthapp.example/i/avatars/" + jsonobj.getString("url");
                                    Constant.editSharedPreferences("head_img", jsonobj.getString("url"), MineActivityOld.this);
                                }
                                // Checks the static instance because this activity may have been
                                // destroyed before the response arrived.
                                if (MineActivityOld._activity != null)
                                    GlideUtil.getInstance().loadImageViewToCircle(MineActivityOld._activity, url, img_head);
                                Toast.makeText(MineActivityOld.this, "上传成功！", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(MineActivityOld.this, "上传失败！", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtil.getInstance().close();
                    }
                }

        );
    }

    private boolean hasSdcard() {
        // Returns true only when external storage is mounted with read and write access.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 做了一个判断，判断是否有SD卡
            return true;
        } else {
            return false;
        }

    }

    public void message(View v) {
    }

    /**
     * Asks the server for the count of all messages for this user and role. A count above 0 shows
     * the has-messages icon on HomeActivity, and 0 or less shows the plain icon.
     */
    class MessageCountTask extends AsyncTask<String, String, MessageEntity> {
        @Override
        protected MessageEntity doInBackground(String... params) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("uid", Constant.getUserId(MineActivityOld.this)));
            list.add(new BasicNameValuePair("all", "1"));
            list.add(new BasicNameValuePair("role", Constant.getValue(MineActivityOld.this, "user_role")));
            return MethodService.getMessageCount(list);
        }

        @Override
        protected void onPostExecute(MessageEntity result) {
            super.onPostExecute(result);
            if (result.getData() > 0) {
                if (HomeActivity._activity != null)
                    HomeActivity._activity.img_message.setBackgroundResource(R.drawable.message_have_icon);
            } else {
                if (HomeActivity._activity != null)
                    HomeActivity._activity.img_message.setBackgroundResource(R.drawable.message_icon);
            }
        }

    }

    /**
     * Asks for new orders. On success the msg field holds the count, so "3" gives
     * setMessageCount(3) and shows the new-order badge. A null or failed result sets the count to
     * 0 and hides the badge.
     */
    class NewOrderTask extends AsyncTask<String, String, ResultEntity> {
        @Override
        protected ResultEntity doInBackground(String... params) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("uid", Constant.getUserId(MineActivityOld.this)));
            list.add(new BasicNameValuePair("order", "1"));
            list.add(new BasicNameValuePair("role", Constant.getValue(MineActivityOld.this, "user_role")));
            return MethodService.getNewOrder(list);
        }

        @Override
        protected void onPostExecute(ResultEntity result) {
            super.onPostExecute(result);
            if (null != result && result.isCode()) {
                if (FrameActivity._activity != null)
                    FrameActivity._activity.setMessageCount(Integer.parseInt(result.getMsg()));
                txt_new_order.setVisibility(View.VISIBLE);
            } else {
                if (FrameActivity._activity != null)
                    FrameActivity._activity.setMessageCount(0);
                txt_new_order.setVisibility(View.GONE);
            }
        }
    }

}
