/*
 * Shows one coupon whose data all arrives as Intent extras, and turns a single button into the
 * next action for that coupon. onCreate reads the extras, fires a request keyed by the coupon id,
 * and fills the card. It then picks the button's label and click handler from quantity, rob, op
 * and type. Claiming goes through getthiscoupon, which on success notifies the static Callback and
 * rewires the button. receivePoints handles actively collected coupons and closes the screen on
 * success, and a Callback is only notified if it was registered through setCallback before a claim
 * reply arrives.
 */
package com.mitano.lancareweb.natives.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ReceivePointsEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 * 
 */
public class CouponDisplay extends BaseActivity {

	/**
	 * Hook invoked for each claim reply in getthiscoupon whose res is 1, 2 or 3.
	 */
	public interface Callback {
		public void call();
	}

	/**
	 * Static, so it is shared by every instance and outlives the activity; it keeps the last value
	 * passed to setCallback, and a null value simply skips notification.
	 */
	static Callback callback;

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	AnimateFirstDisplayListener display;
	ImageView img_coupon;
	private TextView btn_use_immediately;
	/**
	 * Coupon data copied from the launching Intent extras; rob and quantity are read only after
	 * the views are set up.
	 */
	String coupon_img, url, balance, endtime, couno, balanceSur, cardCost,
			rob, title, id, is_active, quantity, explains, type;
	TextView txt_title, txt_end_time, txt_explains, txt_cbalance;
	/**
	 * Both come from int extras and default to 0 when absent, so a missing op falls through to the
	 * usable-coupon branch.
	 */
	int limituser, op;
	/**
	 * Card backgrounds chosen at random in onCreate; yellow fills two of the five slots, so it
	 * comes up with probability 2/5 against 1/5 for each other colour.
	 */
	int[] color = { R.drawable.yellow_bg, R.drawable.yellow_bg,
			R.drawable.pinck_bg, R.drawable.blue_bg, R.drawable.purple_bg };// 5种颜色

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_display_layout);

		// The shared ImageLoader has to be initialised before displayImage is called below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The coupon_ad drawable is shown while loading, for an empty URL and on failure; loaded
		// images get 10-pixel rounded corners and are cached in memory and on disc.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.coupon_ad)
				.showImageForEmptyUri(R.drawable.coupon_ad)
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageOnFail(R.drawable.coupon_ad).cacheOnDisc(true)
				.build();

		endtime = getIntent().getStringExtra("endtime");
		couno = getIntent().getStringExtra("couno");
		type = getIntent().getStringExtra("type");
		cardCost = getIntent().getStringExtra("cardCost");
		balanceSur = getIntent().getStringExtra("balanceSur");
		balance = getIntent().getStringExtra("balance");
		limituser = getIntent().getIntExtra("limituser", 0);
		id = getIntent().getStringExtra("id");
		op = getIntent().getIntExtra("op", 0);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		is_active = getIntent().getStringExtra("is_active");
		explains = getIntent().getStringExtra("explains");
		coupon_img = getIntent().getStringExtra("coupon_img");
		// The reply is only logged, so the rest of onCreate does not depend on this request.
		coupons_rob_look(id);// 接口

		// Math.random() lies in [0,1), so the cast yields 0 to 4, always a valid index into color;
		// for example 0.83 * 5 = 4.15 gives index 4.
		int randomNum = (int) (Math.random() * 5 + 0);// 随机数
		LinearLayout ll_box = (LinearLayout) findViewById(R.id.ll_box);
		ll_box.setBackgroundResource(color[randomNum]);// 换颜色

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(title);

		txt_end_time = (TextView) findViewById(R.id.txt_end_time);
		txt_end_time.setText("有效期至 : " + StringUtil.TimeStampToYear(endtime));

		txt_explains = (TextView) findViewById(R.id.txt_explains);
		txt_cbalance = (TextView) findViewById(R.id.txt_cbalance);
		txt_cbalance.setText(balance);
		txt_explains.setText(Html.fromHtml(explains));

		img_coupon = (ImageView) findViewById(R.id.img_coupon);
		btn_use_immediately = (TextView) findViewById(R.id.btn_use_immediately);

		imageLoader.displayImage(coupon_img,
				img_coupon, options, display);

		rob = getIntent().getStringExtra("rob");
		quantity = getIntent().getStringExtra("quantity");

		// Stock is checked first: a quantity below 1 shows the sold-out label and the button only
		// closes the screen, whatever rob or op say; an empty or missing quantity skips this
		// check.
		if (!StringUtils.isEmpty(quantity) && Integer.parseInt(quantity) < 1) {
			btn_use_immediately.setText("已抢光");
			btn_use_immediately.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			// rob equal to "1" leads to the usage states driven by op; any other value, null
			// included, shows the claim button wired to getthiscoupon.
			if ("1".equals(rob)) {
				if (op == 1) {// 已经使用过
					btn_use_immediately.setText("已使用");
					btn_use_immediately.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				} else if (op == 2) {// 过期
					btn_use_immediately.setText("已过期");
					btn_use_immediately.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				} else if (op == 3) {
					// op 3 hides the button entirely, leaving the card with no action.
					btn_use_immediately.setVisibility(View.GONE);
				} else {
					// Type "hsyk" keeps the button's space but makes it invisible, so it cannot be
					// tapped; every other type shows it.
					if("hsyk".equals(type)){
						btn_use_immediately.setVisibility(View.INVISIBLE);
					}else{
						btn_use_immediately.setVisibility(View.VISIBLE);
					}
					btn_use_immediately.setText("立即使用");
					btn_use_immediately
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// contract opens DisplayActivity on a fixed URL, mall returns
									// RESULT_OK to the caller and closes, and any other type acts
									// only when is_active is "1", collecting points through
									// receivePoints with the current user id and this coupon id.
									if ("contract".equals(type)) {// 签约
										startActivity(new Intent(
												CouponDisplay.this,
												DisplayActivity.class).putExtra(
												"url",
												"https://m.app.example/doctors"));
									} else if ("mall".equals(type)) {
										setResult(RESULT_OK);
										finish();
									} else {
										if ("1".equals(is_active)) {// 主动领取
											receivePoints(Constant.getUserId(CouponDisplay.this), id);
										}
									}
								}
							});
				}
			} else {

				// Unclaimed coupon: tapping claims it through getthiscoupon, which on success
				// replaces this handler with a use-now one.
				btn_use_immediately.setText("立即领取");
				btn_use_immediately.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getthiscoupon(id);// 领取代金券接口
					}
				});
			}
		}
	}

	/**
	 * Posts rob_id with request id 111; the shared loading dialog is shown in onBefore and closed
	 * in onAfter.
	 */
	private void coupons_rob_look(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("rob_id", id);
		MyAsyncHttp.post(UrlManager.COUPONS_ROB_LOOK, map, 111,
				new JsonCallback() {

					@Override
					public void onBefore(int requestId) {
						DialogUtil.getInstance().show(CouponDisplay.this,
								"加载中。。。");
					}

					@Override
					public void onAfter(int requestId) {
						DialogUtil.getInstance().close();
					}

					@Override
					public void onResponse(JSONObject response, int id) {
						Log.i("lancare", response.toString());
					}

					@Override
					public void onError(Exception e, int id) {
						e.printStackTrace();
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// DialogUtil is a singleton, so the loading dialog from coupons_rob_look is closed here in
		// case the activity goes away before that request's onAfter runs.
		DialogUtil.getInstance().close();
	}

	private void getthiscoupon(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("uid", Constant.getUserId(this));
		// Posts the coupon id and current user id with request id 1; this local reference lets the
		// anonymous callback show its error toast.
		CouponDisplay activityCache = this;
		MyAsyncHttp.post(UrlManager.GETRECEIVECOUPON, map, 1,
				new JsonCallback() {

					@Override
					public void onBefore(int requestId) {
					}

					@Override
					public void onAfter(int requestId) {
					}

					@Override
					public void onError(Exception e, int id) {
						Toast.makeText((Activity) activityCache,
								"网络错误请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(JSONObject response, int id) {
						Log.e("onResponse: ", response.toString());
						try {
							int res = response.getInt("res");
							// Codes 1, 2 and 3 all count as success: the registered Callback is
							// told and the button becomes use now. Any other code leaves the claim
							// button unchanged, and a reply without an int res ends in the
							// JSONException catch.
							if (res == 1 || res == 2 || res == 3) {
								if (CouponDisplay.callback != null) {
									CouponDisplay.callback.call();
								}
								btn_use_immediately.setText("立即使用");
								btn_use_immediately
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// This replacement handler covers only contract and
												// mall; unlike the one built in onCreate, other
												// types do nothing on tap.
												if ("contract".equals(type)) {// 签约
													startActivity(new Intent(
															CouponDisplay.this,
															DisplayActivity.class)
															.putExtra(
																	"url",
																	"https://m.app.example/doctors"));
												} else if ("mall".equals(type)) {
													setResult(RESULT_OK);
													finish();
												}
											}
										});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Stores the single static hook; a later call replaces the earlier one.
	 */
	public static void setCallback(Callback c) {
		callback = c;
	}

	/**
	 * 为优惠券领取积分
	 */
	public void receivePoints(String userId, String asrId) {
		// Posts userId and asrId with request id 111, and the reply is mapped onto
		// ReceivePointsEntity.
		Map<String, String> params = new HashMap<>();
		params.put("userId", userId);
		params.put("asrId", asrId);
		MyAsyncHttp.post(UrlManager.GET_SROCE_FOR_KAQUAN_URL, params, true, 111, new JsonCallback() {

			@Override
			public void onBefore(int requestId) {
			}

			@Override
			public void onAfter(int requestId) {
			}

			@Override
			public void onResponse(JSONObject response, int id) {
				ReceivePointsEntity modle = GsonUtil.getModle(response.toString(), ReceivePointsEntity.class);
				// res 1 shows the server's msg and closes the screen; any other res keeps the
				// screen open with a generic failure toast.
				if (modle.getRes() == 1) {
					Toast.makeText(CouponDisplay.this, modle.getMsg(), Toast.LENGTH_SHORT).show();
					CouponDisplay.this.finish();
				} else {
					Toast.makeText(CouponDisplay.this, "领取失败！请稍后再试~~", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Exception e, int id) {
				e.printStackTrace();
				Toast.makeText(CouponDisplay.this, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
			}
		});

	}
}
