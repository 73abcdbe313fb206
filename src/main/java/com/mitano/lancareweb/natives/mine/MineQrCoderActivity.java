/*
 * Shows a member card in one of two modes, chosen by the "op" intent extra. With op 1 it shows the
 * signed-in user's stored avatar and name and draws a QR code of their member id on a background
 * task. Otherwise it hides the QR image, posts the "userId" extra to a member-info endpoint and
 * fills avatar, name, gender, age, mobile and ID number from the JSON reply. Both modes use the
 * image loader and display options set up at the start of onCreate, so that setup must come before
 * any displayImage call.
 */
package com.mitano.lancareweb.natives.mine;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.ZXingUtils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MineQrCoderActivity extends BaseActivity {

    CircularImage img_head;
    ImageView img_qcode;
    TextView txt_name;
    TextView txt_sex;
    TextView txt_age;
    TextView txt_mobile;
    TextView txt_id_no;
    LinearLayout ll_info;

    private View load_img_progress;

    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

    /**
     * Stays empty in the QR mode; only the member-info branch sets it, and getData sends it as the
     * "uid" parameter.
     */
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_qr_coder_layout);

        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The default head drawable covers all three cases: while the image loads, when the URI is
        // empty and when the load fails.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_user_head).showImageForEmptyUri(R.drawable.default_user_head)
                .showImageOnFail(R.drawable.default_user_head).cacheOnDisc(true).build();

        img_head = (CircularImage) findViewById(R.id.img_head);
        img_qcode = (ImageView) findViewById(R.id.img_qcode);
        txt_name = (TextView) findViewById(R.id.txt_name);
        load_img_progress = findViewById(R.id.load_img_progress);

        txt_sex = (TextView) findViewById(R.id.txt_sex);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_id_no = (TextView) findViewById(R.id.txt_id_no);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);

        // getExtras() must not be null here. Any op other than 1, including a missing one (getInt
        // then returns 0), takes the member-info branch.
        if (getIntent().getExtras().getInt("op") == 1) {
            // 个人二维码
            ll_info.setVisibility(View.GONE);
            img_qcode.setVisibility(View.VISIBLE);
            imageLoader.displayImage("https://m.app-host.example/i/avatars/" + Constant.getValue(this, "head_img"), img_head,
                    options, display);
            // An empty stored full name shows placeholder text instead of a blank label.
            txt_name.setText(Constant.getValue(this, "full_name").equals("") ? "暂无姓名" : Constant.getValue(this, "full_name"));
            new CreateQRImage().execute();
        } else {
            ll_info.setVisibility(View.VISIBLE);
            img_qcode.setVisibility(View.GONE);

            userId = getIntent().getExtras().getString("userId", "");
            getData();
        }
    }

    public void getData() {
        // The progress dialog opened here is closed at the start of both callbacks, before any
        // parsing, so a parse error still leaves it closed.
        DialogUtil.getInstance().show(this, "数据请求中...");
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", userId);
        final FinalHttp fh = new FinalHttp();
        // Sends the stored cookie string and the app's user agent with the request, and allows up
        // to 20000 ms before failing.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.QRCODEMEMBERINFO, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(MineQrCoderActivity.this, "数据请求失败!");
            }

            @Override
            public void onSuccess(Object msg) {
                super.onSuccess(msg);
                DialogUtil.getInstance().close();
                try {

                    // If the response set a cookie, it is copied into the WebView CookieManager
                    // for the site, so embedded web pages share the refreshed session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.app-host.example/", Tool.getResponeCookie(fh));
                    }

                    JSONObject json = new JSONObject(msg.toString());
                    // A "res" of 1 means "data" holds the user object. Any other value shows the
                    // server's "msg". A missing key or malformed body throws JSONException and
                    // ends in the generic failure toast.
                    if (json.getInt("res") == 1) {
                        Gson gson = new Gson();
                        User mUser = gson.fromJson(json.getString("data"), new TypeToken<User>() {
                        }.getType());
                        imageLoader.displayImage("https://m.app-host.example/i/avatars/" + mUser.getAvatar(), img_head, options, display);
                        txt_name.setText(mUser.getFullname().equals("") ? "暂无姓名" : mUser.getFullname());
                        // Only "f" is shown as female; every other value, including an empty one,
                        // is shown as male.
                        txt_sex.setText("性别 :" + (mUser.getGender().equals("f") ? "女" : "男"));
                        txt_age.setText("年龄 : " + (mUser.getAge().equals("") ? "暂未填写" : mUser.getAge()));
                        txt_mobile.setText("手机 : " + (mUser.getMobile().equals("") ? "暂未填写" : mUser.getMobile()));
                        txt_id_no.setText("身份证 : " + (mUser.getCitizen_id_number().equals("") ? "暂未填写" : mUser.getCitizen_id_number()));
                    } else {
                        Tool.showToast(MineQrCoderActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tool.showToast(MineQrCoderActivity.this, "数据请求失败!");
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Lifting a finger anywhere on the activity's own touch area closes the screen. The event
        // is still passed to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            this.finish();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and show, then hide, the progress view.
     * The QR encoding runs in doInBackground, off the main thread.
     */
    class CreateQRImage extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            load_img_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The encoded text is a fixed prefix followed by the stored user id, rendered as a
            // 1240 by 1240 pixel bitmap.
            return ZXingUtils.createQRImage("lancare_member_" + Constant.getUserId(MineQrCoderActivity.this), 1240, 1240);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            load_img_progress.setVisibility(View.GONE);
            img_qcode.setImageBitmap(result);
        }
    }
}
