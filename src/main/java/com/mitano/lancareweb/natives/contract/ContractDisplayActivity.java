/*
 * Shows a service contract loaded from the server, lets the user answer its declaration questions
 * and collect signatures, and posts the completed contract back. onCreate reads cid, docid, index
 * and op from the intent extras, binds the views in initView and calls getData, whose callback
 * fills the views and stores userid, status_id, mid and any server-side doctor signature URL in
 * fields. The select*Part handlers keep the three declaration strings in step with their radio
 * images. openSignBoard starts SignBoardActivity, and onActivityResult loads the returned
 * signature file and sets isSgin or docSgin. sure checks those flags and the inputs, uploads the
 * fields with the signature files, and on success returns result 100 with index and finishes.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.SignBoardActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.doctor.OrderPayDisplayActivity;
import com.mitano.lancareweb.natives.doctor.SignMealActivity;
import com.mitano.lancareweb.natives.entity.ProtocolEntity;
import com.mitano.lancareweb.natives.entity.ProtocolTextEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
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

public class ContractDisplayActivity extends BaseActivity {
    /**
     * cid and docid come from the launch intent and are sent with both the load request and the
     * submit request.
     */
    String cid;
    String docid;
    EditText edit_additional;
    EditText edit_address;
    EditText edit_guarder_one;
    EditText edit_guarder_one_mobile;
    EditText edit_guarder_three;
    EditText edit_guarder_three_mobile;
    EditText edit_guarder_two;
    EditText edit_guarder_two_mobile;
    EditText edit_identity;
    EditText edit_mobile;
    ImageView img_contract_user_sgin;
    ImageView img_doctor_sign;
    ImageView img_one_agree;
    ImageView img_one_unagree;
    ImageView img_three_four;
    ImageView img_three_one;
    ImageView img_three_three;
    ImageView img_three_two;
    ImageView img_two_agree;
    ImageView img_two_unagree;
    LinearLayout ll_additional_box;
    LinearLayout ll_address_box;
    LinearLayout ll_ask_three_box;
    LinearLayout ll_bottom;
    LinearLayout ll_doctor_sign;
    LinearLayout ll_id_num_box;
    LinearLayout ll_jia_box;
    LinearLayout ll_mobile_box;
    LinearLayout ll_sign;
    LinearLayout ll_yi_box;
    /**
     * mid, userid and status_id are copied from the loaded contract in getData and echoed back
     * unchanged by sure. Before a successful load, mid and userid are null.
     */
    String mid;
    FrameLayout no_network;
    DisplayImageOptions options;
    ScrollView sl_box;
    TextView txt_address_lab;
    TextView txt_ask_one;
    TextView txt_ask_three;
    TextView txt_ask_two;
    TextView txt_content;
    TextView txt_contract_diff;
    TextView txt_contract_title;
    TextView txt_expiry_lab;
    TextView txt_id_no_lab;
    TextView txt_jia_lab;
    TextView txt_jia_name;
    TextView txt_jia_sign_date;
    TextView txt_lab_mobile;
    TextView txt_meal_name;
    TextView txt_yi_lab;
    TextView txt_yi_name;
    TextView txt_yi_sign_date;
    String userid;
    String status_id = "";
    /**
     * Holds the doctor signature image URL the server returned as protocols_1_42. Empty means the
     * server has no doctor signature; then openSignBoard opens for every tag and sure uploads the
     * local doctor signature file as docimg.
     */
    String singn = "";
    ImageLoader imageLoader = ImageLoader.getInstance();
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    /**
     * Defaults that sure sends when the user never taps the radios: agree for the first two
     * questions and the first of the four options for the third.
     */
    String declaration_one = "同意";
    String declaration_two = "同意";
    String declaration_three = "配偶";
    /**
     * isSgin is set when the sign board returns 101, and sure refuses to submit without it.
     * docSgin is set by a 102 result or by a server-side signature, and it is checked only when
     * the stored rank is doctor.
     */
    boolean isSgin = false;
    boolean docSgin = false;
    /**
     * index is passed back untouched in the result intent. op equal to 1 selects
     * OrderPayDisplayActivity as the result intent's class; any other value, including the default
     * 0, selects SignMealActivity.
     */
    int index = 0;
    int op = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_display_layout);
        // The loader is initialised on every creation. The options use the same placeholder while
        // loading, for an empty URI and on failure, and cache images in memory and on disc.
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.squer_img).showImageForEmptyUri(R.drawable.squer_img).showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();
        // getExtras() must not be null, so this activity must be started with extras. A missing
        // index or op reads as 0.
        this.cid = getIntent().getExtras().getString("cid");
        this.docid = getIntent().getExtras().getString("docid");
        this.index = getIntent().getExtras().getInt("index");
        this.op = getIntent().getExtras().getInt("op");
        // initView must run before getData because the response callback writes straight into the
        // bound views.
        initView();
        getData();
    }

    public void getData() {
        // The loading dialog opened here is closed on every path through both callbacks.
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("cid", this.cid);
        params.put("docid", this.docid);
        final FinalHttp fh = new FinalHttp();
        // The session cookie is sent with the request, and the app's user agent value is sent
        // under two header names. Requests time out after 20000 ms.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.SEEONLINESIGN, params, new AjaxCallBack<Object>() {
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                // A failure shows the no_network overlay, and refush reloads from there.
                ContractDisplayActivity.this.no_network.setVisibility(View.VISIBLE);
                Tool.showToast(ContractDisplayActivity.this, "请求失败,请检查网络");
            }

            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                ContractDisplayActivity.this.no_network.setVisibility(View.GONE);
                try {
                    // A cookie in the response is stored in the platform cookie store for the
                    // site, so the session is kept up to date.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
                    }
                    // The body is a JSON object with res, msg, data and an optional tipdata. data
                    // is parsed into ProtocolEntity, and a missing data key throws JSONException
                    // and reaches the catch below.
                    JSONObject jsonObject = new JSONObject(t.toString());
                    Gson gson = new Gson();
                    ProtocolEntity entity = (ProtocolEntity) gson.fromJson(jsonObject.getString("data"), new TypeToken<ProtocolEntity>() {
                    }.getType());
                    // A res other than 1, or null data, shows the server's message and closes the
                    // screen without filling anything.
                    if (entity == null || jsonObject.getInt("res") != 1) {
                        Tool.showToast(ContractDisplayActivity.this, jsonObject.getString("msg"));
                        ContractDisplayActivity.this.finish();
                        return;
                    }
                    String content = entity.getAgreement();
                    // Html.fromHtml drops the markup. A single replace pass then halves runs of
                    // blank lines: "a\n\n\n\nb" becomes "a\n\nb", and "a\n\nb" becomes "a\nb".
                    ContractDisplayActivity.this.txt_content.setText(Html.fromHtml(content).toString().replace("\n\n", "\n"));
                    // The additional-terms box appears only when the agreement HTML has an element
                    // with id protocols_1_79. That element's value attribute prefills the field,
                    // and the whole text is selected so typing replaces it.
                    Element elementAd = Jsoup.parse(content).getElementById("protocols_1_79");
                    if (elementAd != null) {
                        ContractDisplayActivity.this.ll_additional_box.setVisibility(View.VISIBLE);
                        String ad = elementAd.attr("value");
                        if (ad != null && ad.length() > 0) {
                            ContractDisplayActivity.this.edit_additional.setText(ad);
                            ContractDisplayActivity.this.edit_additional.setSelection(0, ad.length());
                        }
                    }
                    ContractDisplayActivity.this.txt_meal_name.setText(entity.getProtocols_1_38());
                    ContractDisplayActivity.this.txt_jia_name.setText(entity.getProtocols_1_21());
                    ContractDisplayActivity.this.txt_yi_name.setText(entity.getProtocols_2_15());
                    // A mobile number, ID number or address supplied by the server is shown and
                    // locked. An empty value leaves the field editable for the user to fill.
                    if (!entity.getProtocols_2_16().equals("")) {
                        ContractDisplayActivity.this.edit_mobile.setText(entity.getProtocols_2_16());
                        ContractDisplayActivity.this.edit_mobile.setEnabled(false);
                    }
                    if (!entity.getProtocols_1_46().equals("")) {
                        ContractDisplayActivity.this.edit_identity.setText(entity.getProtocols_1_46());
                        ContractDisplayActivity.this.edit_identity.setEnabled(false);
                    }
                    if (!entity.getProtocols_2_53().equals("")) {
                        ContractDisplayActivity.this.edit_address.setText(entity.getProtocols_2_53());
                        ContractDisplayActivity.this.edit_address.setEnabled(false);
                    }
                    // The contract period is shown as begin time, the separator character, then
                    // end time. Both signature dates show the server's current time.
                    ContractDisplayActivity.this.txt_contract_diff.setText(entity.getBegintime() + "至" + entity.getEndtime());
                    ContractDisplayActivity.this.txt_jia_sign_date.setText(entity.getNowtime());
                    ContractDisplayActivity.this.txt_yi_sign_date.setText(entity.getNowtime());
                    // An empty protocols_1_42 means there is no doctor signature, so the doctor
                    // signing prompt is shown. Otherwise the image is loaded from that URL and
                    // stored in singn, and docSgin is set so sure does not ask the doctor to sign.
                    if (entity.getProtocols_1_42().equals("")) {
                        ContractDisplayActivity.this.ll_doctor_sign.setVisibility(View.VISIBLE);
                        ContractDisplayActivity.this.img_doctor_sign.setVisibility(View.GONE);
                    } else {
                        ContractDisplayActivity.this.docSgin = true;
                        ContractDisplayActivity.this.singn = entity.getProtocols_1_42();
                        ContractDisplayActivity.this.img_doctor_sign.setVisibility(View.VISIBLE);
                        ContractDisplayActivity.this.imageLoader.displayImage(entity.getProtocols_1_42(), ContractDisplayActivity.this.img_doctor_sign, ContractDisplayActivity.this.options, ContractDisplayActivity.this.display);
                    }
                    // These three values are not shown. They are only sent back in sure.
                    ContractDisplayActivity.this.userid = entity.getUserid();
                    ContractDisplayActivity.this.status_id = entity.getStatus_id();
                    ContractDisplayActivity.this.mid = entity.getProtocols_1_41();
                    // tipdata is optional. When it is missing, optString yields an empty string,
                    // Gson yields null, and the early return leaves the labels and rows as the
                    // layout defines them.
                    ProtocolTextEntity tipentity = (ProtocolTextEntity) gson.fromJson(jsonObject.optString("tipdata"), new TypeToken<ProtocolTextEntity>() {
                    }.getType());
                    if (tipentity == null) {
                        return;
                    }
                    // For each tip item, an ishow of 1 replaces the row's label and shows the row;
                    // any other value hides the row. The same pattern repeats for the next four
                    // rows.
                    if (tipentity.getFirstname().getIshow() == 1) {
                        ContractDisplayActivity.this.txt_jia_lab.setText(tipentity.getFirstname().getShowname());
                        ContractDisplayActivity.this.ll_jia_box.setVisibility(View.VISIBLE);
                    } else {
                        ContractDisplayActivity.this.ll_jia_box.setVisibility(View.GONE);
                    }
                    if (tipentity.getSecondname().getIshow() == 1) {
                        ContractDisplayActivity.this.txt_yi_lab.setText(tipentity.getSecondname().getShowname());
                        ContractDisplayActivity.this.ll_yi_box.setVisibility(View.VISIBLE);
                    } else {
                        ContractDisplayActivity.this.ll_yi_box.setVisibility(View.GONE);
                    }
                    if (tipentity.getSecondtel().getIshow() == 1) {
                        ContractDisplayActivity.this.txt_lab_mobile.setText(tipentity.getSecondtel().getShowname());
                        ContractDisplayActivity.this.ll_mobile_box.setVisibility(View.VISIBLE);
                    } else {
                        ContractDisplayActivity.this.ll_mobile_box.setVisibility(View.GONE);
                    }
                    if (tipentity.getSecondcard().getIshow() == 1) {
                        ContractDisplayActivity.this.txt_id_no_lab.setText(tipentity.getSecondcard().getShowname());
                        ContractDisplayActivity.this.ll_id_num_box.setVisibility(View.VISIBLE);
                    } else {
                        ContractDisplayActivity.this.ll_id_num_box.setVisibility(View.GONE);
                    }
                    if (tipentity.getSecondaddr().getIshow() == 1) {
                        ContractDisplayActivity.this.txt_address_lab.setText(tipentity.getSecondaddr().getShowname());
                        ContractDisplayActivity.this.ll_address_box.setVisibility(View.VISIBLE);
                    } else {
                        ContractDisplayActivity.this.ll_address_box.setVisibility(View.GONE);
                    }
                    // The labels for questions one and two are always replaced, whatever their
                    // ishow value.
                    ContractDisplayActivity.this.txt_ask_one.setText(tipentity.getAsk1().getShowname());
                    ContractDisplayActivity.this.txt_ask_two.setText(tipentity.getAsk2().getShowname());
                    // Question three's row is the only question row that can be hidden.
                    if (tipentity.getAsk3().getIshow() == 1) {
                        ContractDisplayActivity.this.ll_ask_three_box.setVisibility(View.VISIBLE);
                        ContractDisplayActivity.this.txt_ask_three.setText(tipentity.getAsk3().getShowname());
                    } else {
                        ContractDisplayActivity.this.ll_ask_three_box.setVisibility(View.GONE);
                    }
                    // The guardian name hints are only replaced when ishow is 1. The guardian
                    // fields stay visible either way.
                    if (tipentity.getAsk4().getIshow() == 1) {
                        ContractDisplayActivity.this.edit_guarder_one.setHint(tipentity.getAsk4().getShowname());
                    }
                    if (tipentity.getAsk5().getIshow() == 1) {
                        ContractDisplayActivity.this.edit_guarder_two.setHint(tipentity.getAsk5().getShowname());
                    }
                    if (tipentity.getAsk6().getIshow() == 1) {
                        ContractDisplayActivity.this.edit_guarder_three.setHint(tipentity.getAsk6().getShowname());
                    }
                    if (tipentity.getAgreementtitle().getIshow() == 1) {
                        ContractDisplayActivity.this.txt_contract_title.setText(tipentity.getAgreementtitle().getShowname());
                    }
                    // The duration step either shows both the label and the date range and
                    // returns, or hides both. It is the last step, so the early return skips
                    // nothing.
                    if (tipentity.getDuration().getIshow() == 1) {
                        ContractDisplayActivity.this.txt_expiry_lab.setVisibility(View.VISIBLE);
                        ContractDisplayActivity.this.txt_contract_diff.setVisibility(View.VISIBLE);
                        ContractDisplayActivity.this.txt_expiry_lab.setText(tipentity.getDuration().getShowname());
                        return;
                    }
                    ContractDisplayActivity.this.txt_expiry_lab.setVisibility(View.GONE);
                    ContractDisplayActivity.this.txt_contract_diff.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    ContractDisplayActivity.this.no_network.setVisibility(View.VISIBLE);
                    Tool.showToast(ContractDisplayActivity.this, "请求失败,请检查网络");
                }
            }
        });
    }

    /**
     * Reruns the full load, which parses the response again and refills every field, overwriting
     * values the user typed.
     */
    public void refush(View v) {
        getData();
    }

    /**
     * Must run after setContentView. Every view field stays null until this runs.
     */
    public void initView() {
        this.txt_meal_name = (TextView) findViewById(R.id.txt_meal_name);
        this.txt_jia_name = (TextView) findViewById(R.id.txt_jia_name);
        this.txt_yi_name = (TextView) findViewById(R.id.txt_yi_name);
        this.txt_content = (TextView) findViewById(R.id.txt_content);
        this.txt_contract_diff = (TextView) findViewById(R.id.txt_contract_diff);
        this.txt_jia_sign_date = (TextView) findViewById(R.id.txt_jia_sign_date);
        this.txt_yi_sign_date = (TextView) findViewById(R.id.txt_yi_sign_date);
        this.img_one_agree = (ImageView) findViewById(R.id.img_one_agree);
        this.img_one_unagree = (ImageView) findViewById(R.id.img_one_unagree);
        this.img_two_agree = (ImageView) findViewById(R.id.img_two_agree);
        this.img_two_unagree = (ImageView) findViewById(R.id.img_two_unagree);
        this.img_three_one = (ImageView) findViewById(R.id.img_three_one);
        this.img_three_two = (ImageView) findViewById(R.id.img_three_two);
        this.img_three_three = (ImageView) findViewById(R.id.img_three_three);
        this.img_three_four = (ImageView) findViewById(R.id.img_three_four);
        this.img_doctor_sign = (ImageView) findViewById(R.id.img_doctor_sign);
        this.img_contract_user_sgin = (ImageView) findViewById(R.id.img_contract_user_sgin);
        this.edit_additional = (EditText) findViewById(R.id.edit_additional);
        this.edit_guarder_one = (EditText) findViewById(R.id.edit_guarder_one);
        this.edit_guarder_one_mobile = (EditText) findViewById(R.id.edit_guarder_one_mobile);
        this.edit_guarder_two = (EditText) findViewById(R.id.edit_guarder_two);
        this.edit_guarder_two_mobile = (EditText) findViewById(R.id.edit_guarder_two_mobile);
        this.edit_guarder_three = (EditText) findViewById(R.id.edit_guarder_three);
        this.edit_guarder_three_mobile = (EditText) findViewById(R.id.edit_guarder_three_mobile);
        this.edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        this.edit_identity = (EditText) findViewById(R.id.edit_identity);
        this.edit_address = (EditText) findViewById(R.id.edit_address);
        this.sl_box = (ScrollView) findViewById(R.id.sl_box);
        this.ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
        this.ll_doctor_sign = (LinearLayout) findViewById(R.id.ll_doctor_sign);
        this.ll_additional_box = (LinearLayout) findViewById(R.id.ll_additional_box);
        this.ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        this.no_network = (FrameLayout) findViewById(R.id.no_network);
        this.ll_jia_box = (LinearLayout) findViewById(R.id.ll_jia_box);
        this.ll_yi_box = (LinearLayout) findViewById(R.id.ll_yi_box);
        this.ll_mobile_box = (LinearLayout) findViewById(R.id.ll_mobile_box);
        this.ll_id_num_box = (LinearLayout) findViewById(R.id.ll_id_num_box);
        this.ll_address_box = (LinearLayout) findViewById(R.id.ll_address_box);
        this.ll_ask_three_box = (LinearLayout) findViewById(R.id.ll_ask_three_box);
        this.txt_jia_lab = (TextView) findViewById(R.id.txt_jia_lab);
        this.txt_yi_lab = (TextView) findViewById(R.id.txt_yi_lab);
        this.txt_lab_mobile = (TextView) findViewById(R.id.txt_lab_mobile);
        this.txt_id_no_lab = (TextView) findViewById(R.id.txt_id_no_lab);
        this.txt_address_lab = (TextView) findViewById(R.id.txt_address_lab);
        this.txt_ask_one = (TextView) findViewById(R.id.txt_ask_one);
        this.txt_ask_two = (TextView) findViewById(R.id.txt_ask_two);
        this.txt_ask_three = (TextView) findViewById(R.id.txt_ask_three);
        this.txt_contract_title = (TextView) findViewById(R.id.txt_contract_title);
        this.txt_expiry_lab = (TextView) findViewById(R.id.txt_expiry_lab);
    }

    /**
     * The clicked view's tag is parsed as an int, so a non-numeric tag throws. Both radios are
     * cleared first; then a tag of 1 checks agree and any other tag checks disagree.
     * declaration_one is sent as protocols_1_25.
     */
    public void selectOnePart(View v) {
        int tag = Integer.parseInt(v.getTag().toString());
        this.img_one_agree.setBackgroundResource(R.drawable.radio_no_checked);
        this.img_one_unagree.setBackgroundResource(R.drawable.radio_no_checked);
        if (tag == 1) {
            this.img_one_agree.setBackgroundResource(R.drawable.radio_checked);
            this.declaration_one = "同意";
            return;
        }
        this.img_one_unagree.setBackgroundResource(R.drawable.radio_checked);
        this.declaration_one = "不同意";
    }

    /**
     * Works like selectOnePart for the second question. declaration_two is sent as protocols_1_26.
     */
    public void selectTwoPart(View v) {
        int tag = Integer.parseInt(v.getTag().toString());
        this.img_two_agree.setBackgroundResource(R.drawable.radio_no_checked);
        this.img_two_unagree.setBackgroundResource(R.drawable.radio_no_checked);
        if (tag == 1) {
            this.img_two_agree.setBackgroundResource(R.drawable.radio_checked);
            this.declaration_two = "同意";
            return;
        }
        this.img_two_unagree.setBackgroundResource(R.drawable.radio_checked);
        this.declaration_two = "不同意";
    }

    /**
     * Tags 1 to 4 choose the relation (spouse, parents, children, other) that is sent as
     * protocols_1_27. Any other tag clears all four images and leaves declaration_three as it was.
     */
    public void selectThreePart(View v) {
        int tag = Integer.parseInt(v.getTag().toString());
        this.img_three_one.setBackgroundResource(R.drawable.radio_no_checked);
        this.img_three_two.setBackgroundResource(R.drawable.radio_no_checked);
        this.img_three_three.setBackgroundResource(R.drawable.radio_no_checked);
        this.img_three_four.setBackgroundResource(R.drawable.radio_no_checked);
        switch (tag) {
            case 1:
                this.img_three_one.setBackgroundResource(R.drawable.radio_checked);
                this.declaration_three = "配偶";
                break;
            case 2:
                this.img_three_two.setBackgroundResource(R.drawable.radio_checked);
                this.declaration_three = "父母";
                break;
            case 3:
                this.img_three_three.setBackgroundResource(R.drawable.radio_checked);
                this.declaration_three = "儿女";
                break;
            case 4:
                this.img_three_four.setBackgroundResource(R.drawable.radio_checked);
                this.declaration_three = "其他";
                break;
        }
    }

    /**
     * The tag is passed as the "role" extra with request code 1. When the doctor signature came
     * from the server, a tag of 1 does nothing, so that signature cannot be redrawn. Any other tag
     * always opens the board.
     */
    public void openSignBoard(View v) {
        int tag = Integer.parseInt(v.getTag().toString());
        if (this.singn.equals("") || tag != 1) {
            startActivityForResult(new Intent(this, SignBoardActivity.class).putExtra("role", tag), 1);
        }
    }

    /**
     * Only the result code is checked, and the request code is ignored. 101 means a user signature
     * was saved at user_sign_url, 102 means a doctor signature was saved at doctor_sign_url, and
     * any other code, such as cancelling, changes nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            this.isSgin = true;
            this.ll_sign.setVisibility(View.GONE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and half height, so an 800x400 signature
            // becomes 400x200 and uses a quarter of the memory.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(LCWebApplication.user_sign_url, options);
            this.img_contract_user_sgin.setImageBitmap(bitmap);
            // Focus moves to the bottom bar, then the posted task scrolls to the end so the
            // signature and the submit area are in view.
            this.ll_bottom.setFocusable(true);
            this.ll_bottom.setFocusableInTouchMode(true);
            this.ll_bottom.requestFocus();
            // Posting puts the scroll after the current message, so it runs after the visibility
            // change just made. FOCUS_DOWN scrolls to the bottom.
            new Handler().post(new Runnable() {
                public void run() {
                    ContractDisplayActivity.this.sl_box.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        if (resultCode == 102) {
            this.docSgin = true;
            // The prompt is hidden and the locally drawn doctor signature is shown. singn stays
            // empty, so sure uploads this file as docimg.
            this.ll_doctor_sign.setVisibility(View.GONE);
            this.img_doctor_sign.setVisibility(View.VISIBLE);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(LCWebApplication.doctor_sign_url, options2);
            this.img_doctor_sign.setImageBitmap(bitmap);
            this.ll_bottom.setFocusable(true);
            this.ll_bottom.setFocusableInTouchMode(true);
            this.ll_bottom.requestFocus();
            new Handler().post(new Runnable() {
                public void run() {
                    ContractDisplayActivity.this.sl_box.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    public void sure(View v) {
        // The checks run in order, and the first one that fails shows a toast and sends nothing.
        // Either a mobile number or an ID number is enough.
        if (this.edit_mobile.getText().toString().equals("") && this.edit_identity.getText().toString().equals("")) {
            Tool.showToast(this, "联系电话或身份证号填其一");
        } else if (this.edit_address.getText().toString().replaceAll("", " ").trim().equals("")) {
            Tool.showToast(this, "请填写住址!");
        } else if (Constant.getValue(this, "rank").equals("doctor") && !this.docSgin) {
            Tool.showToast(this, "请医生签名!");
        } else if (this.isSgin) {
            DialogUtil.getInstance().show(this, "正在请求...");
            AjaxParamsHeaders params = new AjaxParamsHeaders();
            // Every text value is trimmed, the three declarations come from the radio handlers,
            // and protocols_1_78 is always sent empty.
            try {
                params.put("protocols_1_21", this.txt_jia_name.getText().toString().trim());
                params.put("protocols_1_38", this.txt_meal_name.getText().toString().trim());
                params.put("protocols_2_15", this.txt_yi_name.getText().toString().trim());
                params.put("protocols_2_16", this.edit_mobile.getText().toString().trim());
                params.put("protocols_1_46", this.edit_identity.getText().toString().trim());
                params.put("protocols_2_53", this.edit_address.getText().toString().trim());
                params.put("protocols_1_25", this.declaration_one);
                params.put("protocols_1_26", this.declaration_two);
                params.put("protocols_1_27", this.declaration_three);
                params.put("protocols_2_17_7", this.edit_guarder_one.getText().toString().trim());
                params.put("protocols_2_18_7", this.edit_guarder_one_mobile.getText().toString().trim());
                params.put("protocols_2_17_8", this.edit_guarder_two.getText().toString().trim());
                params.put("protocols_2_18_8", this.edit_guarder_two_mobile.getText().toString().trim());
                params.put("protocols_2_17_9", this.edit_guarder_three.getText().toString().trim());
                params.put("protocols_2_18_9", this.edit_guarder_three_mobile.getText().toString().trim());
                params.put("protocols_1_79", this.edit_additional.getText().toString().trim());
                params.put("protocols_1_41", this.mid);
                params.put("userid", this.userid);
                params.put("statusid", this.status_id);
                params.put("docid", this.docid);
                params.put("protocols_1_78", "");
                params.put("cid", this.cid);
                // Adding a File throws FileNotFoundException when the file is missing. The
                // exception is caught, so the request is still posted with the parameters added so
                // far. A missing user signature file also skips docimg.
                params.put("img", new File(LCWebApplication.user_sign_url));
                // The local doctor signature file is uploaded only when the server had no doctor
                // signature.
                if (this.singn.equals("")) {
                    params.put("docimg", new File(LCWebApplication.doctor_sign_url));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            final FinalHttp fh = new FinalHttp();
            fh.addHeader("Cookie", Tool.getCookieString());
            fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
            fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
            fh.configTimeout(20000);
            fh.post(UrlManager.SETONLINESIGN, params, new AjaxCallBack<Object>() {
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogUtil.getInstance().close();
                    Tool.showToast(ContractDisplayActivity.this, "请求失败,请检查网络");
                }

                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    DialogUtil.getInstance().close();
                    try {
                        if (!Tool.getResponeCookie(fh).equals("")) {
                            CookieManager.getInstance().setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
                        }
                        JSONObject jsonObject = new JSONObject(t.toString());
                        // res 1 and res 2 are handled the same way: toast, result 100 carrying
                        // index, then finish. Any other res keeps the screen open with the
                        // server's message so the user can correct it and submit again.
                        if (jsonObject.getInt("res") == 1) {
                            Tool.showToast(ContractDisplayActivity.this, jsonObject.getString("msg"));
                            if (ContractDisplayActivity.this.op == 1) {
                                // The caller receives result code 100 and the index it passed in.
                                // Only the intent's class depends on op.
                                ContractDisplayActivity.this.setResult(100, new Intent(ContractDisplayActivity.this, OrderPayDisplayActivity.class).putExtra("index", ContractDisplayActivity.this.index));
                            } else {
                                ContractDisplayActivity.this.setResult(100, new Intent(ContractDisplayActivity.this, SignMealActivity.class).putExtra("index", ContractDisplayActivity.this.index));
                            }
                            ContractDisplayActivity.this.finish();
                        } else if (jsonObject.getInt("res") == 2) {
                            Tool.showToast(ContractDisplayActivity.this, jsonObject.getString("msg"));
                            if (ContractDisplayActivity.this.op == 1) {
                                ContractDisplayActivity.this.setResult(100, new Intent(ContractDisplayActivity.this, OrderPayDisplayActivity.class).putExtra("index", ContractDisplayActivity.this.index));
                            } else {
                                ContractDisplayActivity.this.setResult(100, new Intent(ContractDisplayActivity.this, SignMealActivity.class).putExtra("index", ContractDisplayActivity.this.index));
                            }
                            ContractDisplayActivity.this.finish();
                        } else {
                            Tool.showToast(ContractDisplayActivity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Tool.showToast(ContractDisplayActivity.this, "请求失败,请检查网络");
                    }
                }
            });
        } else {
            Tool.showToast(this, "请用户签名!");
        }
    }
}
