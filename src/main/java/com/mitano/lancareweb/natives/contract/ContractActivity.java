/*
 * Shows a care-package service contract, fills in the agreement text and field labels fetched from
 * the server, collects signatures, three declaration choices and guardian details, and posts them
 * all with the signature images. onCreate copies intent extras into fields and views, then getData
 * fetches the text; its reply decides which label rows show and whether a doctor signature already
 * exists (singn, docSgin). openSignBoard launches SignBoardActivity, and onActivityResult sets
 * isSgin or docSgin from result codes 101 and 102 and shows the saved image. sure refuses to send
 * until both flags are true, then uploads and either opens the order page or shows a toast before
 * calling ActivityManagerUtils.exit().
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.SignBoardActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ProtocolTextEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ActivityManagerUtils;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * The signing screen; the view fields below are bound in initView and must be bound before
 * onCreate writes extras into them.
 */
public class ContractActivity extends BaseActivity {

    TextView txt_meal_name, txt_jia_name, txt_yi_name, txt_identity, txt_address, txt_contract_diff, txt_jia_sign_date, txt_yi_sign_date, txt_content;
    ImageView img_doctor_sign, img_contract_user_sgin;
    EditText edit_mobile, edit_guarder_one, edit_guarder_two, edit_guarder_three, edit_guarder_one_mobile, edit_guarder_two_mobile, edit_guarder_three_mobile, edit_additional;
    LinearLayout ll_sign, ll_bottom, ll_doctor_sign, ll_additional_box, ll_jia_box, ll_yi_box, ll_mobile_box, ll_id_num_box, ll_address_box, ll_ask_three_box;

    TextView txt_jia_lab, txt_yi_lab, txt_lab_mobile, txt_id_no_lab, txt_address_lab, txt_ask_one, txt_ask_two, txt_ask_three, txt_contract_title, txt_expiry_lab;

    ImageView img_one_agree, img_one_unagree, img_two_agree, img_two_unagree, img_three_one, img_three_two, img_three_three, img_three_four;
    ScrollView sl_box;
    Button btn_sure;

    /**
     * Copied from the intent extras in onCreate and sent back unchanged in sure; getString returns
     * null for an absent key, which replaces the empty default.
     */
    String m_id = "", userId = "", c_id = "", end_time = "", bagin_time = "", ntroducer_mobile = "";

    //声明1 2 3
    String declaration_one = "1", declaration_two = "1", declaration_three = "配偶";
    // 省市区
    String provinceid, cityid, areaid, streetid, villageid, communityid;

    /**
     * Shared Universal Image Loader singleton; onCreate calls init on it before getData uses it to
     * show the doctor signature.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();// Get singleton instance
    DisplayImageOptions options;
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    /**
     * isSgin turns true only on result 101; docSgin turns true when getData gets a non-empty
     * paper_url or on result 102. sure sends nothing unless both are true.
     */
    boolean isSgin = false, docSgin = false;// 用户，医生 签名
    /**
     * Read from the "ispay" extra; in this class it only picks the button label, 1 giving "支付" and
     * anything else "完成".
     */
    int ispay = 0;// 是否支付
    /**
     * Holds paper_url from getData. Empty means the server has no doctor signature, which lets
     * openSignBoard open role 1 and makes sure upload the doctor image file.
     */
    String singn = "";

    String gender = "";// 性别

    String protocols_1_79="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_layout);
        // Registers this activity with ActivityManagerUtils, whose exit() is called after a
        // successful signing.
        ActivityManagerUtils.getInstance().addActivity(this);
        // 初始化 UNIVERSAL
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The same placeholder drawable covers loading, an empty URI and a failed load, so an
        // empty paper_url still shows an image; results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img).showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();

        // Must run before the extras below are written into the views, or every view reference is
        // still null.
        initView();
        // getExtras() is dereferenced directly, so this screen expects to be started with an
        // extras bundle.
        userId = getIntent().getExtras().getString("userId");
        end_time = getIntent().getExtras().getString("end_time");
        bagin_time = getIntent().getExtras().getString("bagin_time");
        m_id = getIntent().getExtras().getString("m_id");
        c_id = getIntent().getExtras().getString("c_id");
        gender = getIntent().getExtras().getString("gender");
        ntroducer_mobile = getIntent().getExtras().getString("introducer_mobile");

        txt_meal_name.setText(getIntent().getExtras().getString("meal_name"));
        txt_jia_name.setText(getIntent().getExtras().getString("jia_name"));
        edit_mobile.setText(getIntent().getExtras().getString("full_mobile"));
        txt_yi_name.setText(getIntent().getExtras().getString("user_name"));
        txt_identity.setText(getIntent().getExtras().getString("full_id_no"));
        txt_address.setText(getIntent().getExtras().getString("address"));
        txt_contract_diff.setText(getIntent().getExtras().getString("diff_data"));
        // Both signing-date rows get the same original_bagin_time value.
        txt_jia_sign_date.setText(getIntent().getExtras().getString("original_bagin_time"));
        txt_yi_sign_date.setText(getIntent().getExtras().getString("original_bagin_time"));

        provinceid = getIntent().getExtras().getString("provinceid");
        cityid = getIntent().getExtras().getString("cityid");
        areaid = getIntent().getExtras().getString("areaid");
        streetid = getIntent().getExtras().getString("streetid");
        villageid = getIntent().getExtras().getString("villageid");
        communityid = getIntent().getExtras().getString("communityid");

        // getInt gives 0 when the key is absent, so a missing extra shows "完成".
        ispay = getIntent().getExtras().getInt("ispay");
        if (ispay == 1) {
            btn_sure.setText("支付");
        } else {
            btn_sure.setText("完成");
        }
        // A prefilled mobile becomes read-only by removing its key listener and painting the
        // background white; an empty one stays editable.
        if (!edit_mobile.getText().toString().equals("")) {
            edit_mobile.setKeyListener(null);
            edit_mobile.setBackgroundColor(getResources().getColor(R.color.white));

        }


        // Called last because it sends m_id, which must already be read from the extras.
        getData();
    }

    /*
        初始化控件
     */
    public void initView() {
        // Binds every widget by id; the layout contract_layout must contain each of these ids or
        // the later setText and setVisibility calls fail.
        txt_meal_name = (TextView) findViewById(R.id.txt_meal_name);
        txt_jia_name = (TextView) findViewById(R.id.txt_jia_name);
        txt_yi_name = (TextView) findViewById(R.id.txt_yi_name);
        txt_identity = (TextView) findViewById(R.id.txt_identity);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_contract_diff = (TextView) findViewById(R.id.txt_contract_diff);
        txt_jia_sign_date = (TextView) findViewById(R.id.txt_jia_sign_date);
        txt_yi_sign_date = (TextView) findViewById(R.id.txt_yi_sign_date);
        txt_content = (TextView) findViewById(R.id.txt_content);
        img_doctor_sign = (ImageView) findViewById(R.id.img_doctor_sign);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        img_contract_user_sgin = (ImageView) findViewById(R.id.img_contract_user_sgin);

        edit_guarder_one = (EditText) findViewById(R.id.edit_guarder_one);
        edit_guarder_two = (EditText) findViewById(R.id.edit_guarder_two);
        edit_guarder_three = (EditText) findViewById(R.id.edit_guarder_three);

        edit_guarder_one_mobile = (EditText) findViewById(R.id.edit_guarder_one_mobile);
        edit_guarder_two_mobile = (EditText) findViewById(R.id.edit_guarder_two_mobile);
        edit_guarder_three_mobile = (EditText) findViewById(R.id.edit_guarder_three_mobile);


        img_one_agree = (ImageView) findViewById(R.id.img_one_agree);
        img_one_unagree = (ImageView) findViewById(R.id.img_one_unagree);
        img_two_agree = (ImageView) findViewById(R.id.img_two_agree);
        img_two_unagree = (ImageView) findViewById(R.id.img_two_unagree);
        img_three_one = (ImageView) findViewById(R.id.img_three_one);
        img_three_two = (ImageView) findViewById(R.id.img_three_two);
        img_three_three = (ImageView) findViewById(R.id.img_three_three);
        img_three_four = (ImageView) findViewById(R.id.img_three_four);
        ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
        sl_box = (ScrollView) findViewById(R.id.sl_box);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_doctor_sign = (LinearLayout) findViewById(R.id.ll_doctor_sign);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        ll_additional_box = (LinearLayout) findViewById(R.id.ll_additional_box);
        edit_additional = (EditText) findViewById(R.id.edit_additional);
        ll_jia_box = (LinearLayout) findViewById(R.id.ll_jia_box);
        ll_yi_box = (LinearLayout) findViewById(R.id.ll_yi_box);
        ll_mobile_box = (LinearLayout) findViewById(R.id.ll_mobile_box);
        ll_id_num_box = (LinearLayout) findViewById(R.id.ll_id_num_box);
        ll_address_box = (LinearLayout) findViewById(R.id.ll_address_box);
        ll_ask_three_box = (LinearLayout) findViewById(R.id.ll_ask_three_box);

        txt_jia_lab = (TextView) findViewById(R.id.txt_jia_lab);
        txt_yi_lab = (TextView) findViewById(R.id.txt_yi_lab);
        txt_lab_mobile = (TextView) findViewById(R.id.txt_lab_mobile);
        txt_id_no_lab = (TextView) findViewById(R.id.txt_id_no_lab);
        txt_address_lab = (TextView) findViewById(R.id.txt_address_lab);
        txt_ask_one = (TextView) findViewById(R.id.txt_ask_one);
        txt_ask_two = (TextView) findViewById(R.id.txt_ask_two);
        txt_ask_three = (TextView) findViewById(R.id.txt_ask_three);
        txt_contract_title = (TextView) findViewById(R.id.txt_contract_title);
        txt_expiry_lab = (TextView) findViewById(R.id.txt_expiry_lab);
    }

    /*
        获取协议文本
     */
    public void getData() {
        // The progress dialog opened here is closed first in both onFailure and onSuccess.
        DialogUtil.getInstance().show(this, "正在请求...");

        // 参数
        AjaxParamsHeaders aph = new AjaxParamsHeaders();
        // packageid comes from the m_id extra and docId from Constant.getUserId, the same pair
        // sure sends later.
        aph.put("packageid", m_id);
        aph.put("docId", Constant.getUserId(this));
        // Cookie
        final FinalHttp http = new FinalHttp();
        // Sends the stored cookie string and the app's user agent, once as User-Agent and again
        // under the custom HTTP_LANCAREAPP_AGENT header.
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        // 20 * 1000 ms, a 20-second timeout; on timeout onFailure shows the network toast.
        http.configTimeout(20 * 1000);// 设置超时时间
        http.post(UrlManager.SIGNCONTRACTOMLINE, aph, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(ContractActivity.this, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    // Any cookie returned with the response is copied into the WebView
                    // CookieManager for the site host, so web views share the session.
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie("https://m.contract-host.example/", Tool.getResponeCookie(http));

                    }
                    // Only res == 1 fills the form; any other value leaves the layout's default
                    // labels and shows no message.
                    JSONObject json = new JSONObject(t.toString());
                    if (json.getInt("res") == 1) {

                        String body = json.getString("body");
                        // The HTML body is turned into plain text and blank lines are shrunk;
                        // replace works left to right without overlap, so "A\n\nB" becomes "A\nB"
                        // and three newlines become two.
                        txt_content.setText(Html.fromHtml(body).toString().replace("\n\n", "\n"));

                        // The same HTML is parsed again with Jsoup to find the element with id
                        // protocols_1_79; when present, the additional-terms box is shown.
                        Element tagElement = Jsoup.parse(body).getElementById("protocols_1_79");

                        if (tagElement != null) {
                            ll_additional_box.setVisibility(View.VISIBLE);
                            String value = tagElement.attr("value");

                            // A non-empty value attribute prefills the box and selects all of it,
                            // so the first keystroke replaces the server text.
                            if (value != null && value.length() > 0) {
                                edit_additional.setText(value);
                                edit_additional.setSelection( 0,value.length());
                            }
                        }

                        // tipdata is a JSON object parsed by Gson; each section carries ishow and
                        // showname, and ishow == 1 shows the row with the server label while any
                        // other value hides it.
                        String tipdata = json.getString("tipdata");
                        Gson gson = new Gson();
                        ProtocolTextEntity protocolTextEntity = gson.fromJson(tipdata, new TypeToken<ProtocolTextEntity>() {
                        }.getType());

                        if (protocolTextEntity != null) {
                            if (protocolTextEntity.getFirstname().getIshow() == 1) {
                                txt_jia_lab.setText(protocolTextEntity.getFirstname().getShowname());
                                ll_jia_box.setVisibility(View.VISIBLE);
                            } else {
                                ll_jia_box.setVisibility(View.GONE);
                            }

                            if (protocolTextEntity.getSecondname().getIshow() == 1) {
                                txt_yi_lab.setText(protocolTextEntity.getSecondname().getShowname());
                                ll_yi_box.setVisibility(View.VISIBLE);
                            } else {
                                ll_yi_box.setVisibility(View.GONE);
                            }

                            if (protocolTextEntity.getSecondtel().getIshow() == 1) {
                                txt_lab_mobile.setText(protocolTextEntity.getSecondtel().getShowname());
                                ll_mobile_box.setVisibility(View.VISIBLE);
                            } else {
                                ll_mobile_box.setVisibility(View.GONE);
                            }

                            if (protocolTextEntity.getSecondcard().getIshow() == 1) {
                                txt_id_no_lab.setText(protocolTextEntity.getSecondcard().getShowname());
                                ll_id_num_box.setVisibility(View.VISIBLE);
                            } else {
                                ll_id_num_box.setVisibility(View.GONE);
                            }

                            if (protocolTextEntity.getSecondaddr().getIshow() == 1) {
                                txt_address_lab.setText(protocolTextEntity.getSecondaddr().getShowname());
                                ll_address_box.setVisibility(View.VISIBLE);
                            } else {
                                ll_address_box.setVisibility(View.GONE);
                            }

                            // ask1 and ask2 labels are always set from the server without checking
                            // ishow.
                            txt_ask_one.setText(protocolTextEntity.getAsk1().getShowname());
                            txt_ask_two.setText(protocolTextEntity.getAsk2().getShowname());
                            if (protocolTextEntity.getAsk3().getIshow() == 1) {
                                ll_ask_three_box.setVisibility(View.VISIBLE);
                                txt_ask_three.setText(protocolTextEntity.getAsk3().getShowname());
                            } else {
                                ll_ask_three_box.setVisibility(View.GONE);
                            }


                            // ask4 to ask6 only change the guardian hints; those fields stay
                            // visible whatever ishow is.
                            if (protocolTextEntity.getAsk4().getIshow() == 1) {
                                edit_guarder_one.setHint(protocolTextEntity.getAsk4().getShowname());
                            }


                            if (protocolTextEntity.getAsk5().getIshow() == 1) {
                                edit_guarder_two.setHint(protocolTextEntity.getAsk5().getShowname());
                            }
                            if (protocolTextEntity.getAsk6().getIshow() == 1) {
                                edit_guarder_three.setHint(protocolTextEntity.getAsk6().getShowname());
                            }

                            // The title is replaced only when ishow is 1; otherwise the layout's
                            // title stays.
                            if (protocolTextEntity.getAgreementtitle().getIshow() == 1) {
                                txt_contract_title.setText(protocolTextEntity.getAgreementtitle().getShowname());
                            }

                            // duration controls both the expiry label and the contract-period text
                            // passed in as diff_data.
                            if (protocolTextEntity.getDuration().getIshow() == 1) {
                                txt_expiry_lab.setVisibility(View.VISIBLE);
                                txt_contract_diff.setVisibility(View.VISIBLE);
                                txt_expiry_lab.setText(protocolTextEntity.getDuration().getShowname());
                            } else {
                                txt_expiry_lab.setVisibility(View.GONE);
                                txt_contract_diff.setVisibility(View.GONE);
                            }
                        }

                        //加载图片
                        imageLoader.displayImage(json.getString("paper_url"), img_doctor_sign, options, display);
                        // paper_url is the doctor signature on the server; it is kept in singn and
                        // also shown in img_doctor_sign.
                        singn = json.getString("paper_url");
                        // Empty means the doctor must sign here: the doctor signing row is shown
                        // and docSgin stays false; a non-empty URL counts as already signed and
                        // hides that row.
                        if (json.getString("paper_url").equals("")) {
                            docSgin = false;
                            ll_doctor_sign.setVisibility(View.VISIBLE);
                        } else {
                            docSgin = true;
                            ll_doctor_sign.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the try block, so it scrolls even when res is not 1 or parsing
                // failed; posting to a Handler lets it run after the new text is laid out.
                if (!edit_mobile.getText().toString().equals("")) {
                    new Handler().post(new Runnable() {
                        public void run() {
                            sl_box.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }

            }
        });

    }

    /*
        打开签名板
    */
    public void openSignBoard(View view) {
        // The clicked view's tag must hold an integer role, which is passed to SignBoardActivity
        // as "role".
        int index = Integer.parseInt(view.getTag().toString());
        // Role 1 opens only while singn is empty; e.g. with a server signature present, tag "1"
        // does nothing and tag "2" still opens the board.
        if (singn.equals("") || index != 1) {
            startActivityForResult(new Intent(ContractActivity.this, SignBoardActivity.class).putExtra("role", index), 1);
        }
    }

    /*
    选择签名
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode, not requestCode; 101 is the user signature read
        // back from LCWebApplication.user_sign_url.
        if (resultCode == 101) {// 用户签名
            isSgin = true;
            ll_sign.setVisibility(View.GONE);
            // inSampleSize 2 decodes at half width and half height, a quarter of the pixels, e.g.
            // 800x400 becomes 400x200.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2; //宽高设为原来的二分之一
            Bitmap bitmap = BitmapFactory.decodeFile(LCWebApplication.user_sign_url, options);
            img_contract_user_sgin.setImageBitmap(bitmap);
            // Focus moves to the bottom bar before the scroll so the view ends at the bottom of
            // the form.
            ll_bottom.setFocusable(true);
            ll_bottom.setFocusableInTouchMode(true);
            ll_bottom.requestFocus();

            // Posted so the scroll runs after the new signature image is laid out.
            new Handler().post(new Runnable() {
                public void run() {
                    sl_box.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
        // 102 is the doctor signature from LCWebApplication.doctor_sign_url; it sets docSgin even
        // when the server had none. Other result codes change nothing.
        if (resultCode == 102) {// 医生签名
            docSgin = true;
            ll_doctor_sign.setVisibility(View.GONE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2; //宽高设为原来的二分之一
            Bitmap bitmap = BitmapFactory.decodeFile(LCWebApplication.doctor_sign_url, options);
            img_doctor_sign.setImageBitmap(bitmap);
            ll_bottom.setFocusable(true);
            ll_bottom.setFocusableInTouchMode(true);
            ll_bottom.requestFocus();
            new Handler().post(new Runnable() {
                public void run() {
                    sl_box.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /*
        确定签约
     */
    public void sure(View view) {
        // The doctor check comes first, so with neither signature only the doctor prompt appears.
        if (!docSgin) {
            Tool.showToast(this, "请医生签名!");
            return;
        }
        if (!isSgin) {
            Tool.showToast(this, "请用户签名!");
            return;
        }
        DialogUtil.getInstance().show(this, "正在请求...");

        // 参数
        AjaxParamsHeaders aph = new AjaxParamsHeaders();
        // The same path onActivityResult decoded the user signature from; it is uploaded as "img".
        File file = new File(LCWebApplication.user_sign_url);
        // Putting a File into the params can throw FileNotFoundException, hence the try around the
        // puts.
        try {
            aph.put("userId", userId);//用户Id
            aph.put("groupId", c_id);//家庭编号
            aph.put("docId", Constant.getUserId(this));// 医生编号
            aph.put("packageid", m_id);// 套餐编号
            aph.put("fullname", txt_yi_name.getText().toString().trim());//乙方姓名
            // The possibly edited mobile is sent under the key protocols_2_16.
            aph.put("protocols_2_16", edit_mobile.getText().toString().trim());//乙方电话
            // step and isService are fixed values for this request.
            aph.put("step", "3");
            aph.put("isService", "0");
            aph.put("address", txt_address.getText().toString());//地址
            aph.put("introducer_mobile", ntroducer_mobile);//介绍人
            aph.put("end_time", end_time);//结束时间
            aph.put("bagin_time", bagin_time);//开始时间
            aph.put("saveService", "1");//固定填1
            aph.put("protocols_1_21", txt_jia_name.getText().toString());//甲方
            aph.put("protocols_1_38", txt_meal_name.getText().toString());//套餐
            // Declarations default to "1", "1" and "配偶" unless the select methods changed them.
            aph.put("declaration_one", declaration_one);  //1同意 2不同意
            aph.put("declaration_two", declaration_two);  //1同意 2不同意
            aph.put("declaration_three", declaration_three);  //关系：配偶、父母、儿女、其他
            aph.put("guarder_one", edit_guarder_one.getText().toString().trim()); //监护人1
            aph.put("guarder_one_mobile", edit_guarder_one_mobile.getText().toString().trim());  //监护人1手机号
            aph.put("guarder_two", edit_guarder_two.getText().toString().trim());  //监护人2
            aph.put("guarder_two_mobile", edit_guarder_two_mobile.getText().toString().trim());  //监护人2手机号
            aph.put("guarder_three", edit_guarder_three.getText().toString().trim());  //监护人3
            aph.put("guarder_three_mobile", edit_guarder_three_mobile.getText().toString().trim());  //监护人3手机号

            aph.put("gender", gender);  // 用户性别

            //省市区
            aph.put("provinceid", provinceid);
            aph.put("cityid", cityid);
            aph.put("areaid", areaid);
            aph.put("streetid", streetid);
            aph.put("villageid", villageid);
            aph.put("communityid", communityid);
            // The additional-terms text is sent trimmed whether or not its box was shown.
            aph.put("protocols_1_79", edit_additional.getText().toString().trim());

            aph.put("img", file);//用户签名图片
            // With singn empty, docSgin could only be true through result 102, so the doctor image
            // comes from the signing board file.
            if (singn.equals("")) {
                aph.put("docimg", new File(LCWebApplication.doctor_sign_url));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Cookie
        final FinalHttp http = new FinalHttp();
        // Same headers and timeout as getData.
        http.addHeader("Cookie", Tool.getCookieString());
        http.addHeader("User-Agent", LCWebApplication.userAgentValue);
        http.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        http.configTimeout(20 * 1000);// 设置超时时间
        http.post(UrlManager.SIGNCONTRACT, aph, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(ContractActivity.this, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(http).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie("https://m.contract-host.example/", Tool.getResponeCookie(http));
                    }
                    JSONObject json = new JSONObject(t.toString());
                    // On res == 1 with orderId > 0, DisplayActivity opens the order page whose
                    // path ends with "oid:" and the id, e.g. "oid:57"; orderId 0 or less only
                    // shows the success toast.
                    if (json.getInt("res") == 1) {
                        if (json.getInt("orderId") > 0) {
                            Intent intent = new Intent(ContractActivity.this, DisplayActivity.class);
                            intent.putExtra("url", "https://m.contract-host.example/contract/oid:" + json.getInt("orderId"));
                            startActivity(intent);
                        } else {
                            Tool.showToast(ContractActivity.this, "签约成功!");
                        }
                        // Called after either success branch, once the order page has been
                        // started.
                        ActivityManagerUtils.getInstance().exit();
                    } else {
                        // Any res other than 1 shows the server's msg text and keeps the screen
                        // open.
                        Tool.showToast(ContractActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
        声明 1
     */
    public void selectOnePart(View view) {
        // Tag "1" picks agree and stores "1"; any other tag picks disagree and stores "2". Both
        // images are reset first so only one shows checked.
        int index = Integer.parseInt(view.getTag().toString());
        img_one_agree.setBackgroundResource(R.drawable.radio_no_checked);
        img_one_unagree.setBackgroundResource(R.drawable.radio_no_checked);
        if (index == 1) {
            img_one_agree.setBackgroundResource(R.drawable.radio_checked);
            declaration_one = "1";
        } else {
            img_one_unagree.setBackgroundResource(R.drawable.radio_checked);
            declaration_one = "2";
        }
    }

    /*
        声明 2
     */
    public void selectTwoPart(View view) {
        // Same rules as selectOnePart for the second declaration: tag 1 stores "1", anything else
        // "2".
        int index = Integer.parseInt(view.getTag().toString());
        img_two_agree.setBackgroundResource(R.drawable.radio_no_checked);
        img_two_unagree.setBackgroundResource(R.drawable.radio_no_checked);
        if (index == 1) {
            img_two_agree.setBackgroundResource(R.drawable.radio_checked);
            declaration_two = "1";
        } else {
            img_two_unagree.setBackgroundResource(R.drawable.radio_checked);
            declaration_two = "2";
        }
    }

    /*
        声明 3
     */
    public void selectThreePart(View view) {
        // Tags 1 to 4 store spouse, parents, children or other, the values sent as
        // declaration_three. Any other tag clears all four marks but keeps the old value.
        int index = Integer.parseInt(view.getTag().toString());
        img_three_one.setBackgroundResource(R.drawable.radio_no_checked);
        img_three_two.setBackgroundResource(R.drawable.radio_no_checked);
        img_three_three.setBackgroundResource(R.drawable.radio_no_checked);
        img_three_four.setBackgroundResource(R.drawable.radio_no_checked);
        switch (index) {
            case 1:
                img_three_one.setBackgroundResource(R.drawable.radio_checked);
                declaration_three = "配偶";
                break;
            case 2:
                img_three_two.setBackgroundResource(R.drawable.radio_checked);
                declaration_three = "父母";
                break;
            case 3:
                img_three_three.setBackgroundResource(R.drawable.radio_checked);
                declaration_three = "儿女";
                break;
            case 4:
                img_three_four.setBackgroundResource(R.drawable.radio_checked);
                declaration_three = "其他";
                break;
        }
    }
}
