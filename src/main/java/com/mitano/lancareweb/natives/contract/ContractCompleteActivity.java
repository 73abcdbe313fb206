/*
 * Shows a completed contract as read-only. onCreate binds the views, reads cid and docid from the
 * launching Intent, and getDate posts them to the contract-display URL. The success callback fills
 * the labels, guarantor fields, signature images and radio icons from the parsed ProtocolEntity.
 * It then uses a second payload to show, hide or relabel rows. When the phone field is empty,
 * supplementClick opens SupplementPhoneActivity, and onActivityResult writes the returned number
 * back into txt_mobile.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Intent;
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
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ProtocolEntity;
import com.mitano.lancareweb.natives.entity.ProtocolTextEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ContractCompleteActivity extends BaseActivity {
	/**
	 * Overlay shown when the request fails or the response cannot be parsed, and hidden again on
	 * success.
	 */
	FrameLayout no_network;
	ScrollView sl_box;
	/**
	 * Contract id taken from the launching Intent; it is sent with each request and forwarded to
	 * the phone-supplement screen.
	 */
	String cid;
	/**
	 * Overwritten in onCreate by the Intent extra, so the empty default only holds before that.
	 */
	String docid = "";

	/*********** label ***************/
	TextView txt_meal_name, txt_jia_name, txt_yi_name, txt_jia_lab, txt_yi_lab, txt_lab_mobile, txt_id_no_lab,
			txt_address_lab, txt_ask_one, txt_ask_two, txt_ask_three, txt_contract_title, txt_expiry_lab;

	/********* end *********/
	TextView txt_mobile, txt_identity, txt_address, txt_contract_diff, txt_jia_sign_date, txt_yi_sign_date;
	TextView txt_content;
	EditText edit_additional;
	LinearLayout ll_additional_box, ll_jia_box, ll_yi_box, ll_mobile_box, ll_id_num_box, ll_address_box,
			ll_ask_three_box;
	EditText edit_guarder_one, edit_guarder_one_mobile, edit_guarder_two, edit_guarder_two_mobile, edit_guarder_three,
			edit_guarder_three_mobile;

	ImageView img_one_agree, img_one_unagree, img_two_agree, img_two_unagree, img_three_one, img_three_two,
			img_three_three, img_three_four, img_doctor_sign, img_contract_user_sgin;
	/**
	 * Library singleton; the init call in onCreate must run before the displayImage calls made in
	 * the response callback.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	/**
	 * Passed to every displayImage call in this screen, alongside options.
	 */
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contract_complete_layout);
		// Must precede any displayImage call; the signature images loaded in the success callback
		// depend on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.squer_img) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.squer_img)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.squer_img) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
		// Views are bound before getDate starts, because both callback branches write into them.
		initView();
		// Both extras are required; the request sends them as the cid and docid parameters.
		cid = getIntent().getExtras().getString("cid");
		docid = getIntent().getExtras().getString("docid");
		getDate();
	}

	/**
	 * 补充电话
	 * 
	 * @param view
	 */
	public void supplementClick(View view) {
		// Only an empty phone can be supplemented; if a number is shown, the click does nothing.
		// onActivityResult does not check the request code 1 and reacts only to the result code.
		if (!txt_mobile.getText().toString().trim().equals("")) {
			return;
		}
		startActivityForResult(new Intent(this, SupplementPhoneActivity.class).putExtra("cid", cid), 1);
	}

	/**
	 * Binds each field to its layout view; it must run before getDate, since the callbacks set
	 * text, backgrounds and visibility on these fields.
	 */
	public void initView() {

		txt_meal_name = (TextView) findViewById(R.id.txt_meal_name); // 套餐项目
		txt_jia_name = (TextView) findViewById(R.id.txt_jia_name);// 甲方名字
		txt_yi_name = (TextView) findViewById(R.id.txt_yi_name); // 乙方名字
		txt_mobile = (TextView) findViewById(R.id.txt_mobile);// 电话
		txt_identity = (TextView) findViewById(R.id.txt_identity);// 身份证
		txt_address = (TextView) findViewById(R.id.txt_address);// 地址
		txt_contract_diff = (TextView) findViewById(R.id.txt_contract_diff); // 签约时间
		txt_jia_sign_date = (TextView) findViewById(R.id.txt_jia_sign_date); // 甲方签约时间
		txt_yi_sign_date = (TextView) findViewById(R.id.txt_yi_sign_date); // 乙方签约时间
		txt_content = (TextView) findViewById(R.id.txt_content);
		edit_guarder_one = (EditText) findViewById(R.id.edit_guarder_one);
		edit_guarder_one_mobile = (EditText) findViewById(R.id.edit_guarder_one_mobile); // 第一个担保人
		edit_guarder_two = (EditText) findViewById(R.id.edit_guarder_two);
		edit_guarder_two_mobile = (EditText) findViewById(R.id.edit_guarder_two_mobile); // 第二个担保人
		edit_guarder_three = (EditText) findViewById(R.id.edit_guarder_three);
		edit_guarder_three_mobile = (EditText) findViewById(R.id.edit_guarder_three_mobile); // 第三个担保人
		edit_additional = (EditText) findViewById(R.id.edit_additional);
		img_one_agree = (ImageView) findViewById(R.id.img_one_agree);
		img_one_unagree = (ImageView) findViewById(R.id.img_one_unagree);
		img_two_agree = (ImageView) findViewById(R.id.img_two_agree);
		img_two_unagree = (ImageView) findViewById(R.id.img_two_unagree);
		img_three_one = (ImageView) findViewById(R.id.img_three_one);
		img_three_two = (ImageView) findViewById(R.id.img_three_two);
		img_three_three = (ImageView) findViewById(R.id.img_three_three);
		img_three_four = (ImageView) findViewById(R.id.img_three_four);
		img_doctor_sign = (ImageView) findViewById(R.id.img_doctor_sign);// 医生签名
		img_contract_user_sgin = (ImageView) findViewById(R.id.img_contract_user_sgin);// 病人签名
		ll_additional_box = (LinearLayout) findViewById(R.id.ll_additional_box);
		no_network = (FrameLayout) findViewById(R.id.no_network);
		sl_box = (ScrollView) findViewById(R.id.sl_box);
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

	/**
	 * Posts cid and docid with the stored cookie, and sends the app's user-agent both as
	 * User-Agent and in a custom header, with a 20000 ms timeout. A progress dialog stays up until
	 * either callback closes it.
	 */
	public void getDate() {
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("cid", cid);
		params.put("docid", docid);
		// Final so the success callback can read the response cookies from this same client
		// instance.
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.CONTRACTDISPLAY, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the previously shown content stays in place; only the overlay and a
				// toast appear, and refush can retry.
				DialogUtil.getInstance().close();
				no_network.setVisibility(View.VISIBLE);
				Tool.showToast(ContractCompleteActivity.this, "请求失败,请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				no_network.setVisibility(View.GONE);
				DialogUtil.getInstance().close();

				try {
					// A non-empty response cookie is stored in the WebView CookieManager for the
					// fixed service host.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setCookie("https://m.service.example/",
								Tool.getResponeCookie(fh));
					}
					// The body is read as JSON with res, data and tipdata keys. A missing key or
					// malformed text throws JSONException and goes to the catch below.
					JSONObject obj = new JSONObject(t.toString());
					Gson gson = new Gson();
					ProtocolEntity pe = gson.fromJson(obj.getString("data"), new TypeToken<ProtocolEntity>() {
					}.getType());
					// The screen is filled only when data parses and res equals 1. Any other res
					// leaves the views as they were and shows no message.
					if (pe != null && obj.getInt("res") == 1) {

						txt_meal_name.setText(pe.getProtocols_1_38());
						txt_jia_name.setText(pe.getProtocols_1_21());
						txt_yi_name.setText(pe.getProtocols_2_15());
						txt_mobile.setText(pe.getProtocols_2_16());
						txt_identity.setText(pe.getProtocols_1_46());
						txt_address.setText(pe.getProtocols_2_53());

						String content = pe.getAgreement();
						
						// An empty phone gets the bg_color highlight, marking the field that
						// supplementClick can fill in.
						if (pe.getProtocols_2_16().equals("")) {
							txt_mobile.setBackgroundColor(getResources().getColor(R.color.bg_color));
						}
						// Html.fromHtml strips the tags for display, and replacing doubled
						// newlines compresses blank lines. For example, a\n\nb becomes a\nb, while
						// four newlines become two.
						txt_content.setText(Html.fromHtml(content).toString().replace("\n\n", "\n"));
						// The raw HTML is parsed again only to check whether the agreement holds
						// an element with id protocols_1_79. Its presence, not its text, decides
						// whether the additional box is shown.
						Document doc = Jsoup.parse(content);
						Element additional = doc.getElementById("protocols_1_79");
						if (additional != null) {
							ll_additional_box.setVisibility(View.VISIBLE);
							String additional_value = pe.getProtocols_1_79();
							// A non-empty stored value is shown selected and the field is
							// disabled. With a null or empty value, the field stays blank and
							// editable.
							if (additional_value != null && additional_value.length() > 0) {
								edit_additional.setText(additional_value);
								edit_additional.setSelection(0, additional_value.length());
								edit_additional.setEnabled(false);
							}
						}

						edit_guarder_one.setText(pe.getProtocols_2_17_7());
						edit_guarder_one_mobile.setText(pe.getProtocols_2_18_7());
						edit_guarder_two.setText(pe.getProtocols_2_17_8());
						edit_guarder_two_mobile.setText(pe.getProtocols_2_18_8());
						edit_guarder_three.setText(pe.getProtocols_2_17_9());
						edit_guarder_three_mobile.setText(pe.getProtocols_2_18_9());
						// The period is begin time, then the joining character, then end time. It
						// is hidden later if the duration entry is switched off.
						txt_contract_diff.setText(pe.getBegintime() + "至" + pe.getEndtime());
						txt_jia_sign_date.setText(pe.getProtocols_1_39());
						txt_yi_sign_date.setText(pe.getProtocols_1_40());
						// Signatures load asynchronously; the placeholder from options stays until
						// each image arrives or fails.
						imageLoader.displayImage(pe.getProtocols_1_42(), img_doctor_sign, options, display);
						imageLoader.displayImage(pe.getProtocols_1_43(), img_contract_user_sgin, options, display);

						// All eight icons are reset first, so a reload never leaves a stale check.
						// Each group then gets exactly one checked icon below.
						img_one_agree.setBackgroundResource(R.drawable.radio_no_checked);
						img_one_unagree.setBackgroundResource(R.drawable.radio_no_checked);
						img_two_agree.setBackgroundResource(R.drawable.radio_no_checked);
						img_two_unagree.setBackgroundResource(R.drawable.radio_no_checked);
						img_three_one.setBackgroundResource(R.drawable.radio_no_checked);
						img_three_two.setBackgroundResource(R.drawable.radio_no_checked);
						img_three_three.setBackgroundResource(R.drawable.radio_no_checked);
						img_three_four.setBackgroundResource(R.drawable.radio_no_checked);
						// Any value other than the exact agree literal, including an empty one,
						// checks the unagree icon.
						if (pe.getProtocols_1_25().equals("同意")) {
							img_one_agree.setBackgroundResource(R.drawable.radio_checked);
						} else {
							img_one_unagree.setBackgroundResource(R.drawable.radio_checked);
						}

						if (pe.getProtocols_1_26().equals("同意")) {
							img_two_agree.setBackgroundResource(R.drawable.radio_checked);
						} else {
							img_two_unagree.setBackgroundResource(R.drawable.radio_checked);
						}

						// Three exact literals map to the first three icons; any other value falls
						// through to the fourth.
						if (pe.getProtocols_1_27().equals("配偶")) {
							img_three_one.setBackgroundResource(R.drawable.radio_checked);
						} else if (pe.getProtocols_1_27().equals("父母")) {
							img_three_two.setBackgroundResource(R.drawable.radio_checked);
						} else if (pe.getProtocols_1_27().equals("儿女")) {
							img_three_three.setBackgroundResource(R.drawable.radio_checked);
						} else {
							img_three_four.setBackgroundResource(R.drawable.radio_checked);
						}

						// The second payload controls labels and visibility. For each entry, Ishow
						// equal to 1 shows the row with Showname as its label, and any other value
						// hides the row.
						ProtocolTextEntity tipde = gson.fromJson(obj.getString("tipdata"),
								new TypeToken<ProtocolTextEntity>() {
								}.getType());
						if (tipde != null) {
							if (tipde.getFirstname().getIshow() == 1) {
								txt_jia_lab.setText(tipde.getFirstname().getShowname());
								ll_jia_box.setVisibility(View.VISIBLE);
							} else {
								ll_jia_box.setVisibility(View.GONE);
							}

							if (tipde.getSecondname().getIshow() == 1) {
								txt_yi_lab.setText(tipde.getSecondname().getShowname());
								ll_yi_box.setVisibility(View.VISIBLE);
							} else {
								ll_yi_box.setVisibility(View.GONE);
							}

							if (tipde.getSecondtel().getIshow() == 1) {
								txt_lab_mobile.setText(tipde.getSecondtel().getShowname());
								ll_mobile_box.setVisibility(View.VISIBLE);
							} else {
								ll_mobile_box.setVisibility(View.GONE);
							}

							if (tipde.getSecondcard().getIshow() == 1) {
								txt_id_no_lab.setText(tipde.getSecondcard().getShowname());
								ll_id_num_box.setVisibility(View.VISIBLE);
							} else {
								ll_id_num_box.setVisibility(View.GONE);
							}

							if (tipde.getSecondaddr().getIshow() == 1) {
								txt_address_lab.setText(tipde.getSecondaddr().getShowname());
								ll_address_box.setVisibility(View.VISIBLE);
							} else {
								ll_address_box.setVisibility(View.GONE);
							}

							// The first two questions are always relabeled and have no visibility
							// switch.
							txt_ask_one.setText(tipde.getAsk1().getShowname());

							txt_ask_two.setText(tipde.getAsk2().getShowname());

							if (tipde.getAsk3().getIshow() == 1) {
								ll_ask_three_box.setVisibility(View.VISIBLE);
								txt_ask_three.setText(tipde.getAsk3().getShowname());
							} else {
								ll_ask_three_box.setVisibility(View.GONE);
							}

							// Ask4 to Ask6 only set hints on the guarantor name fields; when Ishow
							// is not 1, the layout's hint remains.
							if (tipde.getAsk4().getIshow() == 1) {
								edit_guarder_one.setHint(tipde.getAsk4().getShowname());
							}

							if (tipde.getAsk5().getIshow() == 1) {
								edit_guarder_two.setHint(tipde.getAsk5().getShowname());
							}

							if (tipde.getAsk6().getIshow() == 1) {
								edit_guarder_three.setHint(tipde.getAsk6().getShowname());
							}

							if (tipde.getAgreementtitle().getIshow() == 1) {
								txt_contract_title.setText(tipde.getAgreementtitle().getShowname());
							}

							// Duration switches the label and the period text together.
							if (tipde.getDuration().getIshow() == 1) {
								txt_expiry_lab.setVisibility(View.VISIBLE);
								txt_contract_diff.setVisibility(View.VISIBLE);
								txt_expiry_lab.setText(tipde.getDuration().getShowname());
							} else {
								txt_expiry_lab.setVisibility(View.GONE);
								txt_contract_diff.setVisibility(View.GONE);
							}
						}

					}
				} catch (JSONException e) {
					// A parse error shows the same overlay and toast as a network failure. Views
					// filled before the exception keep their new values.
					e.printStackTrace();
					DialogUtil.getInstance().close();
					no_network.setVisibility(View.VISIBLE);
					Tool.showToast(ContractCompleteActivity.this, "请求失败,请检查网络");
				}
				// Posted so it runs after the current message, scrolling the refilled content back
				// to the top. It runs on both the success and parse-error paths.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						sl_box.fullScroll(ScrollView.FOCUS_UP);
					}
				});
			}
		});
	}

	/**
	 * Reruns the whole request. The success path resets every radio icon it sets, so repeated
	 * calls leave no stale selection.
	 */
	public void refush(View view) {
		getDate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 carries a mobile extra, which clears the highlight and shows the number.
		// Any other result code, such as a cancelled screen, changes nothing.
		if (resultCode == 100) {
			txt_mobile.setBackgroundColor(getResources().getColor(R.color.transparent));
			String mobile = data.getExtras().getString("mobile");
			txt_mobile.setText(mobile);
		}
	}

}
