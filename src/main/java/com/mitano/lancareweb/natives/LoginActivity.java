/*
 * Runs the sign-in screen. Typed credentials are checked and sent on a worker thread, and the
 * result goes back to a UI-thread Handler. On success that Handler writes the user's profile into
 * shared preferences, sets push tags from the saved rank, and opens or refreshes the tabbed frame
 * screen. On each resume the screen clears the stored cookie string, may re-login silently from
 * saved preferences when "isReLogin" is set, and may run a role-switch login when "changeRole" is
 * set. On create it also asks the server for version info and can open the upgrade screen; that
 * request is cancelled in onPause.
 */
package com.mitano.lancareweb.natives;

import com.garvarel.common.stream.test.TestActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.baidu.android.pushservice.PushManager;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.location.LocationBean;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.mine.MineActivity;
import com.mitano.lancareweb.natives.mine.SettingActivity;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MobileHelper;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.http.RetrofitHttp.HttpHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

	/**
	 * Holds the current instance so other screens can reach it. It is set in onCreate and cleared
	 * in onDestroy only while it still points at that instance, so a newer login screen is not
	 * nulled when an older one is destroyed.
	 */
	public static LoginActivity _activity;
	EditText edit_user_account, edit_user_pass;
	LinearLayout ll_account_clean, ll_pass_clean;
	ImageView img_eye, img_cover;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * City name with its last character removed by afterGetCity, then sent as "cityName" by
	 * activityTask.
	 */
	String currentCity;
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	DisplayImageOptions options;
	ListView lv_history;
	/**
	 * City code looked up from currentCity; it stays empty until afterGetCity runs and is sent as
	 * "cityCode".
	 */
	String code = "";
	private String pwd = "YOUR_PASSWORD";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// The shared loader must be initialised before activityTask calls displayImage on the
		// cover view.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Cover images are cached both in memory and on disk, so a repeat load of the same URL can
		// skip the network.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		_activity = this;
		edit_user_account = (EditText) findViewById(R.id.edit_user_account);
		edit_user_pass = (EditText) findViewById(R.id.edit_user_pass);
		ll_account_clean = (LinearLayout) findViewById(R.id.ll_account_clean);
		ll_pass_clean = (LinearLayout) findViewById(R.id.ll_pass_clean);
		img_eye = (ImageView) findViewById(R.id.img_eye);
		img_cover = (ImageView) findViewById(R.id.img_cover);
		lv_history = (ListView) findViewById(R.id.lv_history);
		// Keeps the account field free of spaces and shows its clear button only while the field
		// has text.
		edit_user_account.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 去掉账号中的空格
				if (s.toString().contains(" ")) {
					// Splits on every space and joins the pieces back, so "138 0013" becomes
					// "1380013". setText fires this watcher again, but the new text has no space,
					// so the second pass only updates the clear button.
					String[] str = s.toString().split(" ");
					String str2 = "";
					for (int i = 0; i < str.length; i++) {
						str2 += str[i];
					}
					edit_user_account.setText(str2);
					// Puts the caret back at the position where the edit began, because setText
					// would otherwise move it.
					edit_user_account.setSelection(start);
				}
				
				if (edit_user_account.getText().length() > 0) {
					ll_account_clean.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the button's space in the layout, so the
					// field does not shift while the user types.
					ll_account_clean.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edit_user_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edit_user_pass.getText().length() > 0) {
					ll_pass_clean.setVisibility(View.VISIBLE);
				} else {
					ll_pass_clean.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Fills in the last saved account with the caret at its end. The equals check means
		// Constant.getValue is expected to return "" rather than null for a missing key.
		if (!Constant.getValue(this, "account").equals("")) {
			edit_user_account.setText(Constant.getValue(this, "account"));
			edit_user_account.setSelection(Constant.getValue(this, "account")
					.length());
		}
		// Starts the version check as soon as the screen is built. onPause cancels it through
		// versionInfoCall.
		updateVersion();
	}

	/**
	 * Drops the last character of a non-empty city name, so "杭州市" becomes "杭州". It then looks up
	 * the city code and saves the code and name only when they are non-empty. Both fields must be
	 * set before activityTask starts, because its background step reads them.
	 */
	private void afterGetCity(LocationBean loc) {
		currentCity = loc.getCity();
		if (!currentCity.equals("") && currentCity.length() > 0) {
			currentCity = currentCity.substring(0, currentCity.length() - 1);
		}
		code = Tool.getCityCode(LoginActivity.this, currentCity);
		if (!code.equals("")) {
			Constant.editSharedPreferences("city_code", code,
					getApplicationContext());
		}
		if (!currentCity.equals("")) {
			LCWebApplication.userInfo.setCityName(currentCity);
			Constant.editSharedPreferences("current_city_name", currentCity,
					getApplicationContext());
		}
		new activityTask().execute();
	}

	public void goMessageLogin(View v) {
		startActivity(new Intent(LoginActivity.this, MessageLoginActivity.class));
	}
	
	public void test(View v) {
		startActivity(new Intent(LoginActivity.this, TestActivity.class));
	}
	
	/**
	 * Lists the mobile numbers that MobileHelper has stored in the history list view.
	 */
	public void displayMobile(View v) {
		lv_history.setAdapter(new Adapter(MobileHelper.getInstance(this).getAllMobile()));
	}
	
	/**
	 * Manual login. An empty account or password shows a toast and returns before any dialog or
	 * thread starts. The clicked view's tag becomes the "role" request value, so every button
	 * wired to this method must carry a tag.
	 */
	public void Login(final View v) {
		if (edit_user_account.getText().toString().equals("")) {
			Tool.showToast(LoginActivity.this, "请输入账号");
			return;
		}

		if (edit_user_pass.getText().toString().equals("")) {
			Tool.showToast(LoginActivity.this, "请输入密码");
			return;
		}
		DialogUtil.getInstance().show(LoginActivity.this, "登录中...");

		// Created on the UI thread, so handleMessage runs there and can touch views and start
		// activities after the worker thread posts its result.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				ResultEntity ret = (ResultEntity) msg.obj;
				// Any reply, success or failure, clears the manual-logout flag that onResume
				// checks before an automatic relogin.
				LCWebApplication.isHandLoginOut = false;
				if (ret.isCode()) {
					Utils.recordPoint(LoginActivity.this, "App-普通登录成功");
					Constant.editSharedPreferences("isRoad", true,
							LoginActivity.this);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("user_id", ret.getUser().getUserId());
					map.put("vip", ret.getUser().getVip());
					map.put("session_id", ret.getUser().getSessionId());
					// Role "0" or "1" is stored as returned and any other number is stored as "2",
					// so "5" becomes "2". A non-numeric role makes parseInt throw.
					if (Integer.parseInt(ret.getUser().getRole()) == 0) {
						map.put("user_role", ret.getUser().getRole());
					} else if (Integer.parseInt(ret.getUser().getRole()) == 1) {
						map.put("user_role", ret.getUser().getRole());
					} else {
						map.put("user_role", "2");
					}
					map.put("rank", ret.getUser().getRank());
					map.put("user_name", ret.getUser().getUserName());
					map.put("full_name", ret.getUser().getFullName());
					map.put("account", edit_user_account.getText().toString()
							.trim());
					map.put("head_img", ret.getUser().getUserImage());
					// The stored password is the MD5 of the typed text, the same hash the request
					// sent. That lets the onResume relogin send the stored value as "password"
					// without hashing it again.
					map.put("user_pass", StringUtil
							.md5(edit_user_pass.getText().toString()));
					map.put("second_pass", ret.getUser().getUserPass());
					map.put("totleday", ret.getUser().getTotleday());
					map.put("family_doctor_avatar", ret.getUser()
							.getFamily_doctor_avatar());
					map.put("family_doctor_name", ret.getUser()
							.getFamily_doctor_name());
					map.put("family_doctor_link", ret.getUser()
							.getFamily_doctor_link());
					map.put("family_doctor_id", ret.getUser()
							.getFamily_doctor_id());
					map.put("mealtitle", ret.getUser().getMealtitle());
					map.put("mealleftday", ret.getUser().getMealleftday());
					map.put("gender", ret.getUser().getGender());
					map.put("province_name", ret.getUser()
							.getProvinceName());
					map.put("city_name", ret.getUser().getCityName());
					map.put("are_name", ret.getUser().getAreName());
					map.put("street_name", ret.getUser().getStreetName());
					
					// Saves the cookies that SingleUtil holds after the login call so later
					// requests can reuse them.
					map.put("cookie", SingleUtil.getInstance().getCookie());
					map.put("allcookie", SingleUtil.getInstance().getAllCookie());
					map.put("mobile", ret.getUser().getUserMobile());
					if(ret.getUser().getLevel() != null)
						map.put("level", ret.getUser().getLevel());

					map.put("baidu_push_user_id",LCWebApplication.userInfo.getUserId());

					// The whole map is written before the push tag is built below, because that
					// code reads "rank" back from preferences.
					Constant.editSharedPreferences(map, LoginActivity.this);
					Constant.editSharedPreferences("difftime",
							System.currentTimeMillis(), LoginActivity.this);
					Tool.showToast(LoginActivity.this, "登录成功!");

					// An existing frame screen is reused: the home tab is refreshed and selected
					// instead of a second frame being launched. This step expects
					// HomeActivity._activity to be set whenever FrameActivity._activity is.
					if (FrameActivity._activity != null) {
						Constant.editSharedPreferences("isShowDialog", true,
								LoginActivity.this);
						HomeActivity._activity.refush();
						FrameActivity._activity.selectTab(R.id.radio_main);
					} else {
						startActivity(new Intent(LoginActivity.this,
								FrameActivity.class));
					}
					// The push service gets one tag, derived from the rank just saved.
					List<String> tags = new ArrayList<>();
					tags.add(Tool.getUserRoleTag(Constant.getValue(LoginActivity.this, "rank")));
					PushManager.setTags(getApplicationContext(), tags);
					DialogUtil.getInstance().close();
					// overridePendingTransition is called right after finish, so the custom
					// animations apply to this screen's exit.
					LoginActivity.this.finish();
					overridePendingTransition(R.anim.actshowout,
							R.anim.actshowback);
				} else {
					Utils.recordPoint(LoginActivity.this, "App-普通登录失败");
					DialogUtil.getInstance().close();
					// The failure text comes from the server result, with no local message added.
					Tool.showToast(LoginActivity.this, ret.getMsg());
				}
			}
		};
		// MethodService.Login is called synchronously here, off the UI thread. Its result reaches
		// the Handler through Message.obj.
		new Thread() {
			public void run() {
				super.run();
				Message msg = new Message();
				// Identifier for push registration, sent as "baidu_push_user_id" along with a
				// fixed device type of "1".
				String userId = LCWebApplication.getSystemUserInfo(LoginActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("username",
						edit_user_account.getText().toString()));
				params.add(new BasicNameValuePair("password",
						StringUtil.md5(edit_user_pass.getText().toString())));
				params.add(new BasicNameValuePair("baidu_push_user_id", userId));
				params.add(new BasicNameValuePair("baidu_push_user_device_type","1"));
				params.add(new BasicNameValuePair("role", v.getTag().toString()));
				params.add(new BasicNameValuePair("host", Tool
						.getDevelopmentEnvironment()));
				params.add(new BasicNameValuePair("from_type", "1"));
				// A fresh random UUID for every attempt is sent as "newsessioncode".
				String txactionid = UUID.randomUUID().toString();
				params.add(new BasicNameValuePair("newsessioncode", txactionid));
				// Adds the tracking parameters that Utils builds for this event name.
				params.addAll(Utils.getCountList("App-普通登录请求点击登录按钮"));
				msg.obj = MethodService.Login(params);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Dispatches on the view's tag parsed as an integer: 1 clears the account, 2 clears the
	 * password, 3 toggles password visibility, 4 opens password recovery and 5 opens registration.
	 * Other numbers do nothing, and a tag that is not a number throws.
	 */
	public void op(View v) {

		switch (Integer.parseInt(v.getTag().toString())) {
		case 1:// 清除账号
			edit_user_account.setText("");
			break;
		case 2:// 清除密码
			edit_user_pass.setText("");
			break;
		case 3:
			// Only the exact combination CLASS_TEXT|VARIATION_PASSWORD switches to visible text.
			// Every other input type goes to the else branch and becomes masked, so the eye icon
			// follows the field's actual type.
			if (edit_user_pass.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT)) {// 隐藏密码
				edit_user_pass.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				img_eye.setBackgroundResource(R.drawable.pwd_show);
			} else {// 显示密码
				edit_user_pass.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				img_eye.setBackgroundResource(R.drawable.pwd_hide);
			}
			// Changing the input type can move the caret, so it is put back at the end of the
			// password.
			Editable pass = edit_user_pass.getText();
			Selection.setSelection(pass, pass.length());
			break;
		case 4:// 忘记密码
			startActivity(new Intent(LoginActivity.this,
					FindPassActivity.class));
			break;
		case 5:// 注册
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Closes the settings, frame and mine screens if they are open, then this one. Any exception
	 * from those finishes is caught and logged, so this.finish still runs.
	 */
	public void LoginBack(View v) {
		try {
			if (SettingActivity._activity != null) {
				SettingActivity._activity.finish();
			}
			if (FrameActivity._activity != null) {
				FrameActivity._activity.finish();
			}
			if (MineActivity._activity != null) {
				MineActivity._activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.finish();
	}

	/**
	 * On release of the back key, closes the same three screens and then calls System.exit(0),
	 * which ends the whole process. Key presses and other keys go straight to the default
	 * dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			try {
				if (SettingActivity._activity != null) {
					SettingActivity._activity.finish();
				}
				if (FrameActivity._activity != null) {
					FrameActivity._activity.finish();
				}
				if (MineActivity._activity != null) {
					MineActivity._activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			System.exit(0);
			this.finish();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Kept as a field so onPause can cancel the request still in flight.
	 */
	private Call<VersionInfo> versionInfoCall;

	/**
	 * Sends the platform "android" and the installed version code as a string, then handles the
	 * reply asynchronously on Retrofit's callback.
	 */
	public void updateVersion() {
		versionInfoCall = HttpHelper.getJsonService().getVersionInfo("android",
				String.valueOf(Tool.getAppVersionCode(LoginActivity.this)));
		versionInfoCall.enqueue(new Callback<VersionInfo>() {

			@Override
			public void onResponse(Call<VersionInfo> call,
					Response<VersionInfo> response) {
				if (response.isSuccessful()) {
					VersionInfo versionInfo = response.body();
					// Acts only on a parsed body whose res equals 1. HTTP errors and network
					// failures are ignored.
					if (versionInfo != null && versionInfo.getRes() == 1) {
						// mustup 1 always opens the upgrade screen. mustup 0 opens it only when
						// the server's version name differs from the stored "versioncode" value,
						// so a server "2.1" against a stored "2.1" shows nothing. Any other mustup
						// value does nothing.
						if (versionInfo.getMustup() == 1) {
							startActivity(new Intent(LoginActivity.this,
									MultiModeUpgradeActivity.class)
									.putExtra("version", versionInfo));
						} else if (versionInfo.getMustup() == 0) {
							if (!versionInfo
									.getVersionName()
									.equals(Constant
											.getSharedPreferencesValueByKeyString(
													LoginActivity.this,
													"versioncode"))) {
								startActivity(new Intent(LoginActivity.this,
										MultiModeUpgradeActivity.class)
										.putExtra("version", versionInfo));
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Call<VersionInfo> call, Throwable t) {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled Retrofit call reports through onFailure, which is empty, so no upgrade
		// screen is started while this screen is paused.
		if (versionInfoCall != null) {
			versionInfoCall.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
		if (_activity == this) {
			_activity = null;
		}
	}

	/**
	 * Fetches a promotional cover for the current city and code and, when a cover URL comes back,
	 * shows it at the bottom of the screen as a link.
	 */
	class activityTask extends AsyncTask<String, String, ResultEntity> {

		@Override
		protected ResultEntity doInBackground(String... params) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("cityName", currentCity));
			list.add(new BasicNameValuePair("cityCode", code));
			list.addAll(Utils.getCountList("选择普通登录"));
			return MethodService.getActivity(list);
		}

		@Override
		protected void onPostExecute(final ResultEntity result) {
			super.onPostExecute(result);
			// A null or empty cover leaves the image view untouched, with no click handler.
			if (result.getCover() != null && !result.getCover().equals("")) {
				imageLoader.displayImage(result.getCover(), img_cover, options,
						display);
				img_cover.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the returned URL in DisplayActivity with titlebar mode 2.
						startActivity(new Intent(LoginActivity.this,
								DisplayActivity.class).putExtra("titlebar", 2)
								.putExtra("url", result.getUrl()));
					}
				});

				// Height is 30/80 of the screen width, with the multiplication done first to keep
				// integer precision: 1080 × 30 = 32400, and 32400 / 80 = 405 pixels.
				int height = (Tool.getDisplay(LoginActivity.this).getWidth() * 30) / 80;
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, height);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				img_cover.setLayoutParams(params);
			}
		}
	}

	/**
	 * Logs in again with the stored mobile, stored "user_pass" and stored "second_pass", asking
	 * for the other role: a saved rank of "member" requests role "2", anything else requests "0".
	 * The "changeRole" flag is reset on both success and failure, so the next onResume does not
	 * repeat the switch.
	 */
	public void changeRole() {

		// This dialog variant is used here and for the automatic relogin in onResume.
		DialogUtil.getInstance().showNoTouch(LoginActivity.this, "身份切换中...");

		final Handler h = new Handler() {
			public void handleMessage(Message msg) {

				ResultEntity ret = (ResultEntity) msg.obj;

				LCWebApplication.isHandLoginOut = false;

				if (ret.isCode()) {
					Constant.editSharedPreferences("isRoad", true,
							LoginActivity.this);
					Constant.editSharedPreferences("changeRole", false,
							LoginActivity.this);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("user_id", ret.getUser().getUserId());
					map.put("vip", ret.getUser().getVip());
					map.put("session_id", ret.getUser().getSessionId());
					if (Integer.parseInt(ret.getUser().getRole()) == 0) {
						map.put("user_role", ret.getUser().getRole());
					} else if (Integer.parseInt(ret.getUser().getRole()) == 1) {
						map.put("user_role", ret.getUser().getRole());
					} else {
						map.put("user_role", "2");
					}
					map.put("rank", ret.getUser().getRank());
					map.put("user_name", ret.getUser().getUserName());
					map.put("full_name", ret.getUser().getFullName());
					map.put("head_img", ret.getUser().getUserImage());
					// The saved password becomes the previous "second_pass", and "second_pass" is
					// then replaced by the value the server returned.
					map.put("user_pass",
							Constant.getValue(LoginActivity.this,
									"second_pass"));
					map.put("second_pass", ret.getUser().getUserPass());
					map.put("totleday", ret.getUser().getTotleday());
					map.put("family_doctor_avatar", ret.getUser()
							.getFamily_doctor_avatar());
					map.put("family_doctor_name", ret.getUser()
							.getFamily_doctor_name());
					map.put("family_doctor_link", ret.getUser()
							.getFamily_doctor_link());
					map.put("family_doctor_id", ret.getUser()
							.getFamily_doctor_id());
					map.put("mealtitle", ret.getUser().getMealtitle());
					map.put("mealleftday", ret.getUser().getMealleftday());
					map.put("gender", ret.getUser().getGender());
					map.put("province_name", ret.getUser().getProvinceName());
					map.put("city_name", ret.getUser().getCityName());
					map.put("are_name", ret.getUser().getAreName());
					map.put("street_name", ret.getUser().getStreetName());
					
					map.put("level", ret.getUser().getLevel());
					
					map.put("cookie", SingleUtil.getInstance().getCookie());
					map.put("allcookie", SingleUtil.getInstance().getAllCookie());

					Constant.editSharedPreferences(map, LoginActivity.this);
					Constant.editSharedPreferences("difftime",
							System.currentTimeMillis(), LoginActivity.this);
					Tool.showToast(LoginActivity.this, "身份切换成功!");

					// Same navigation as a manual login, but without setting "isShowDialog".
					if (FrameActivity._activity != null) {
						HomeActivity._activity.refush();
						FrameActivity._activity.selectTab(R.id.radio_main);
					} else {
						startActivity(new Intent(LoginActivity.this,
								FrameActivity.class));
					}
					List<String> tags = new ArrayList<>();
					tags.add(Tool.getUserRoleTag(Constant.getValue(LoginActivity.this, "rank")));
					PushManager.setTags(getApplicationContext(), tags);
					DialogUtil.getInstance().close();
					LoginActivity.this.finish();
					overridePendingTransition(R.anim.actshowout,
							R.anim.actshowback);
				} else {
					DialogUtil.getInstance().close();
					Tool.showToast(LoginActivity.this, ret.getMsg());
					Constant.editSharedPreferences("changeRole", false,
							LoginActivity.this);
				}
			}
		};

		new Thread() {
			public void run() {
				super.run();
				Message msg = new Message();
				String userId = LCWebApplication.getSystemUserInfo(LoginActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("username", Constant.getValue(
						LoginActivity.this, "mobile")));
				params.add(new BasicNameValuePair("password", Constant.getValue(
						LoginActivity.this, "user_pass")));
				params.add(new BasicNameValuePair("password1", Constant
						.getValue(LoginActivity.this, "second_pass")));
				params.add(new BasicNameValuePair("baidu_push_user_id", userId));

				params.add(new BasicNameValuePair(
						"baidu_push_user_device_type", "1"));
				params.add(new BasicNameValuePair("from_type", "1"));

				String role1 = Constant.getValue(LoginActivity.this, "rank");
				String role;
				if (role1.equals("member")) {
					role = "2";
				} else {
					role = "0";
				}
				params.add(new BasicNameValuePair("role", role));
				params.add(new BasicNameValuePair("host", Tool
						.getDevelopmentEnvironment()));
				// Unlike the other login paths, this request also carries the current stored
				// session as "SESSIONID".
				params.add(new BasicNameValuePair("SESSIONID",
						Constant.getSession(LoginActivity.this)));
				String txactionid = UUID.randomUUID().toString();
				params.add(new BasicNameValuePair("newsessioncode", txactionid));
				msg.obj = MethodService.Login(params);
				h.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Clears the stored cookie string on every resume. It then runs a one-time silent relogin when
	 * "isReLogin" is set and the user has not logged out by hand, and finally either starts a role
	 * switch or calls Constant.loginOut.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Constant.editSharedPreferences("cookieString", "", this);

		// 需要重新登录时用保存的账号密码自动登录
		if (Constant.getSharedPreferencesValueByKeyBoolean(this, "isReLogin")
				&& !LCWebApplication.isHandLoginOut) {
			// The flag is cleared before the request starts, so a later resume cannot start a
			// second relogin even if this one fails.
			Constant.editSharedPreferences("isReLogin", false, this);
			LCWebApplication.isHandLoginOut = false;

			DialogUtil.getInstance().showNoTouch(LoginActivity.this, "登录中...");

			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					// Unlike Login, this Handler never touches the frame screen. On success it
					// saves the profile, sets push tags and finishes.
					ResultEntity ret = (ResultEntity) msg.obj;

					if (ret.isCode()) {
						Utils.recordPoint(LoginActivity.this, "App-普通登录成功");
						Constant.editSharedPreferences("isRoad", true,
								LoginActivity.this);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("user_id", ret.getUser().getUserId());
						map.put("vip", ret.getUser().getVip());
						map.put("session_id", ret.getUser().getSessionId());
						if (Integer.parseInt(ret.getUser().getRole()) == 0) {
							map.put("user_role", ret.getUser().getRole());
						} else if (Integer.parseInt(ret.getUser().getRole()) == 1) {
							map.put("user_role", ret.getUser().getRole());
						} else {
							map.put("user_role", "2");
						}
						map.put("rank", ret.getUser().getRank());
						map.put("user_name", ret.getUser().getUserName());
						map.put("full_name", ret.getUser().getFullName());
						map.put(
								"account",
								edit_user_account.getText().toString().trim());
						map.put("head_img", ret.getUser().getUserImage());
						// Keeps the already hashed password from preferences, because this login
						// sent that stored value.
						map.put("user_pass",
								Constant.getValue(LoginActivity.this,
										"user_pass"));
						map.put("second_pass", ret.getUser().getUserPass());
						map.put("totleday", ret.getUser().getTotleday());
						map.put("family_doctor_avatar", ret.getUser()
								.getFamily_doctor_avatar());
						map.put("family_doctor_name", ret.getUser()
								.getFamily_doctor_name());
						map.put("family_doctor_link", ret.getUser()
								.getFamily_doctor_link());
						map.put("family_doctor_id", ret.getUser()
								.getFamily_doctor_id());
						map.put("mealtitle", ret.getUser().getMealtitle());
						map.put("mealleftday", ret.getUser().getMealleftday());
						map.put("gender", ret.getUser().getGender());
						map.put("province_name", ret.getUser()
								.getProvinceName());
						map.put("city_name", ret.getUser().getCityName());
						map.put("are_name", ret.getUser().getAreName());
						map.put("street_name", ret.getUser().getStreetName());
						
						map.put("cookie", SingleUtil.getInstance().getCookie());
						map.put("allcookie", SingleUtil.getInstance().getAllCookie());
						map.put("level", ret.getUser().getLevel());
						map.put("mobile", ret.getUser().getUserMobile());
						map.put("baidu_push_user_id",LCWebApplication.userInfo.getUserId());

						Constant.editSharedPreferences(map, LoginActivity.this);
						Constant.editSharedPreferences("difftime",
								System.currentTimeMillis(), LoginActivity.this);
						Tool.showToast(LoginActivity.this, "登录成功!");

						List<String> tags = new ArrayList<>();
						tags.add(Tool.getUserRoleTag(Constant.getValue(LoginActivity.this, "rank")));
						PushManager.setTags(getApplicationContext(), tags);
						DialogUtil.getInstance().close();
						LoginActivity.this.finish();
						overridePendingTransition(R.anim.actshowout,
								R.anim.actshowback);
					} else {
						Utils.recordPoint(LoginActivity.this, "App-普通登录失败");
						DialogUtil.getInstance().close();
						Tool.showToast(LoginActivity.this, ret.getMsg());
					}
				}
			};
			new Thread() {
				public void run() {
					super.run();
					Message msg = new Message();
					String userId = LCWebApplication.getSystemUserInfo(LoginActivity.this);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					Constant.getValue(LoginActivity.this, "account");
					Constant.getValue(LoginActivity.this, "user_pass");
					params.add(new BasicNameValuePair("username", Constant
							.getValue(LoginActivity.this, "account")));
					params.add(new BasicNameValuePair("password", Constant
							.getValue(LoginActivity.this, "user_pass")));
					params.add(new BasicNameValuePair("baidu_push_user_id",
							userId));

					params.add(new BasicNameValuePair(
							"baidu_push_user_device_type", "1"));

					// The role comes from the "user_role" saved at the last login ("0", "1" or
					// "2"), not from a button tag.
					params.add(new BasicNameValuePair("role", Constant
							.getValue(LoginActivity.this, "user_role")));
					params.add(new BasicNameValuePair("host", Tool
							.getDevelopmentEnvironment()));
					params.add(new BasicNameValuePair("from_type", "1"));
					String txactionid = UUID.randomUUID().toString();
					params.add(new BasicNameValuePair("newsessioncode",
							txactionid));
					msg.obj = MethodService.Login(params);
					handler.sendMessage(msg);
				}
			}.start();
		}

		// Runs on every resume after the relogin check, whether or not a relogin thread was
		// started. When "changeRole" is false, Constant.loginOut is called.
		if (Constant.getSharedPreferencesValueByKeyBoolean(this, "changeRole")) {
			changeRole();
		} else {
			Constant.loginOut(this);
		}
	}

	/**
	 * List adapter for the stored mobile numbers shown by displayMobile. Its row count is the size
	 * of the list passed in.
	 */
	class Adapter extends BaseAdapter {
		private ArrayList<String> _array;
		
		public Adapter(ArrayList<String> array) {
			_array = array;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return _array.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
		
	}
	
}
