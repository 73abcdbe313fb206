/*
 * Shows one family space's five permission switches for the current user and lets them leave the
 * family. onCreate reads spaceid, routes touches on every switch through onTouch, then getSetting
 * loads the current flags from GETAUTH into the switches and into ishomeowner. A finger-up on a
 * switch becomes a changeSetting call to SETAUTH, and the switch is set only from that call's
 * result. The isBusy flag allows one change at a time. The exit link opens a confirm dialog, and
 * its confirm button runs signOutFamily, which posts to DELETE_FAMILY_MEMBER.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.newbean.PermissionBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.suke.widget.SwitchButton;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionSettingActivity extends BaseActivity implements
		View.OnTouchListener {
	
    /**
     * Error overlay; getSetting shows it when loading fails and hides it on any success callback.
     */
    FrameLayout no_network;
	private SwitchButton sw_one, sw_two, sw_three, sw_four, sw_five;
	private TextView exitFamily;
	private RelativeLayout person_data;
	/**
	 * ishomeowner is filled by getSetting from the server bean; checkExitFamily treats 1 and 2 as
	 * the only meaningful values.
	 */
	private int spaceid, ishomeowner;
	// true：当前正在设置中
	boolean isBusy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_setting_layout);
		initView();
		// getExtras() must not be null here, so the starting intent has to carry extras; a missing
		// "spaceid" key reads as 0.
		spaceid = getIntent().getExtras().getInt("spaceid");
		sw_one.setOnTouchListener(this);
		sw_two.setOnTouchListener(this);
		sw_three.setOnTouchListener(this);
		sw_four.setOnTouchListener(this);
		sw_five.setOnTouchListener(this);
		// Loading starts only after the listeners are attached, so the switches shown are the
		// server's values rather than the layout defaults.
		getSetting();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true below consumes every touch event, so SwitchButton never toggles itself;
		// its checked state changes only in changeSetting's callbacks.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			SwitchButton sw = (SwitchButton) v;
			int value;
			// The value is the requested new state, taken from the current one: checked (on) sends
			// 2 to turn it off, and unchecked sends 1 to turn it on. For example, tapping an
			// unchecked switch sends value 1.
			if (sw.isChecked()) {
				value = 2;
			} else {
				value = 1;
			}
			// Each switch maps to a fixed type code: sw_one to "2", sw_two to "4", sw_three to
			// "6", sw_four to "7" and sw_five to "8".
			switch (v.getId()) {
			case R.id.sw_one:
				changeSetting((SwitchButton) v, "2", value);
				break;

			case R.id.sw_two:
				changeSetting((SwitchButton) v, "4", value);
				break;

			case R.id.sw_three:
				changeSetting((SwitchButton) v, "6", value);
				break;

			case R.id.sw_four:
				changeSetting((SwitchButton) v, "7", value);
				break;

			case R.id.sw_five:
				changeSetting((SwitchButton) v, "8", value);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		return true;
	}
	public void initView() {
		exitFamily = (TextView) findViewById(R.id.exit_family);
		sw_one = (SwitchButton) findViewById(R.id.sw_one);
		sw_two = (SwitchButton) findViewById(R.id.sw_two);
		sw_three = (SwitchButton) findViewById(R.id.sw_three);
		sw_four = (SwitchButton) findViewById(R.id.sw_four);
		sw_five = (SwitchButton) findViewById(R.id.sw_five);
		person_data=(RelativeLayout) findViewById(R.id.person_data);
		no_network=(FrameLayout) findViewById(R.id.no_network);
		
		exitFamily.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initDialog("确定","取消","确定退出该家庭吗?");
			}
		});
	}

	/**
	 * 根据返回的ishomeowner判断  权限   是否可退出 
	 */
	private void checkExitFamily() {
		// Owner (1) hides both the personal-data row and the exit link; 2 shows both. Any other
		// value, including the default 0 before loading, leaves visibility unchanged.
		if (ishomeowner == 1) {
			person_data.setVisibility(View.GONE);
			exitFamily.setVisibility(View.GONE);
		} else if (ishomeowner == 2) {
			person_data.setVisibility(View.VISIBLE);
			exitFamily.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 退出家庭
	 */
	private void signOutFamily() {
		DialogUtil.getInstance().show(this, "正在退出...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		// Both uid and mid are the logged-in user's id, so the member removed is the current user.
		params.put("uid", Constant.getUserId(this));
		params.put("mid", Constant.getUserId(this));
		params.put("spaceid", String.valueOf(spaceid));
		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.DELETE_FAMILY_MEMBER, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A network failure only closes the progress dialog; no message is shown.
						super.onFailure(t, errorNo, strMsg);
						DialogUtil.getInstance().close();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						DialogUtil.getInstance().close();
						try {
							JSONObject json = new JSONObject(t.toString());
							// res 1 reports RESULT_OK to the caller and closes. res 0 shows the
							// server's msg. Any other res does nothing.
							if (json.getInt("res")==1) {
									setResult(RESULT_OK);
									finish();
							}else if (json.getInt("res")==0) {
								Tool.showToast(PermissionSettingActivity.this, json.optString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Tool.showToast(PermissionSettingActivity.this, "数据请求失败，请检查网络");
						}
					}
				});
	}

	/**
	 * 更改 权限设置
	 * 
	 * @param swButton
	 *            被点击的开关
	 * @param type
	 *            要的设置属性
	 * @param value
	 *            要设置的值
	 */
	public void changeSetting(final SwitchButton swButton, String type,final int value) {
		// A tap while a request is in flight is dropped. It causes no visual change, because
		// onTouch already stopped the switch from toggling.
		if (isBusy) {
			return;
		}
		isBusy = true;
		DialogUtil.getInstance().showNoTouch(PermissionSettingActivity.this,
				"正在设置...");

		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(PermissionSettingActivity.this));
		params.put("spaceid", String.valueOf(spaceid));
		params.put("mid", Constant.getUserId(PermissionSettingActivity.this));
		params.put("type", type);
		params.put("value", String.valueOf(value));
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// Unlike signOutFamily, this request also sends the user agent in a second, app-specific
		// header.
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.SETAUTH, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				isBusy = false;
				// On failure the switch goes back to its state before the tap. Value 2 was sent
				// from a checked switch, so it becomes checked again.
				if (value == 2) {
					swButton.setChecked(true);
				}else {
					swButton.setChecked(false);
				}
				DialogUtil.getInstance().close();
				Tool.showToast(PermissionSettingActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// A non-empty Set-Cookie response is copied into the WebView CookieManager, so
					// web pages keep the refreshed session.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setCookie("https://m.example/",Tool.getResponeCookie(fh));
					}
					// isBusy is cleared before parsing so that later taps are accepted again. The
					// catch block clears it too, for the case where the cookie step throws
					// JSONException.
					isBusy = false;
					JSONObject json = new JSONObject(t.toString());
					// On success the switch moves to the requested state: value 2 (turn off)
					// unchecks it, and value 1 checks it. Any other res restores the previous
					// state and shows the server's msg.
					if (json.getInt("res") == 1) {
						if (value == 2) {
							swButton.setChecked(false);
						}else {
							swButton.setChecked(true);
						}
						Tool.showToast(PermissionSettingActivity.this,
								json.getString("msg"));
					} else {
						if (value == 2) {
							swButton.setChecked(true);
						}else {
							swButton.setChecked(false);
						}
						Tool.showToast(PermissionSettingActivity.this,
								json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that is not valid JSON, or lacks res or msg, is treated like a
					// network failure: the switch is restored and the progress dialog is closed
					// again.
					if (value == 2) {
						swButton.setChecked(true);
					}else {
						swButton.setChecked(false);
					}
					isBusy = false;
					DialogUtil.getInstance().close();
					Tool.showToast(PermissionSettingActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
	}

	/**
	 * 获取权限设置
	 */
	public void getSetting() {
		DialogUtil.getInstance().showNoTouch(PermissionSettingActivity.this,
				"设置获取中...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("uid", Constant.getUserId(PermissionSettingActivity.this));

		params.put("spaceid", String.valueOf(spaceid));
		params.put("mid", Constant.getUserId(PermissionSettingActivity.this));
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETAUTH, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				no_network.setVisibility(View.VISIBLE);
				DialogUtil.getInstance().close();
				Tool.showToast(PermissionSettingActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				no_network.setVisibility(View.GONE);
				DialogUtil.getInstance().close();
				try {
					// The same cookie copy as in changeSetting keeps the web session in step with
					// native requests.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setCookie("https://m.example/",Tool.getResponeCookie(fh));
					}
					JSONObject json = new JSONObject(t.toString());
					// Only res 1 fills the switches. Data is parsed with Gson; a null bean leaves
					// the switches and ishomeowner untouched.
					if (json.getInt("res") == 1) {
						Gson gson = new Gson();
						PermissionBean bean = gson.fromJson(json.getString("data"), 
								new TypeToken<PermissionBean>() {}.getType());
						
						if (bean != null) {
							ishomeowner = bean.getIshomeowner();
							// A power flag of 1 means on; any other number shows the switch as
							// off. This matches changeSetting, where value 1 turns a switch on.
							if (bean.getVisit_power() == 1) {
								sw_one.setChecked(true);
							} else {
								sw_one.setChecked(false);
							}

							if (bean.getRegister_power() == 1) {
								sw_two.setChecked(true);
							} else {
								sw_two.setChecked(false);
							}

							if (bean.getModify_power() == 1) {
								sw_three.setChecked(true);
							} else {
								sw_three.setChecked(false);
							}

							if (bean.getInocu_power() == 1) {
								sw_four.setChecked(true);
							} else {
								sw_four.setChecked(false);
							}

							if (bean.getReferral_power() == 1) {
								sw_five.setChecked(true);
							} else {
								sw_five.setChecked(false);
							}
							//根据权限 显示 是否可以退出家庭
							checkExitFamily();
						}
					} else {
						Tool.showToast(PermissionSettingActivity.this,
								json.getString("msg"));
					}
				} catch (JSONException e) {
					// Malformed JSON shows the error overlay, the same as a network failure.
					no_network.setVisibility(View.VISIBLE);
					DialogUtil.getInstance().close();
					Tool.showToast(PermissionSettingActivity.this, "数据请求失败，请检查网络");
				}
			}
		});

	}
	
	/*
	 * dialog
	 */
	private void initDialog(String contentleft,String contentright,String message) {
		// The left text labels the confirm button and the right text labels the cancel button.
		// Confirm starts signOutFamily and then dismisses the dialog, so the progress dialog
		// appears while the request runs.
		new StandardDialog.Builder(this)
		.setCancleButton(contentright)
		.setConfirmButton(contentleft)
		.setMessage(message)
		.setDialogListener(new StandardDialog.OnDialogClickListener() {
			
			@Override
			public void onConfirmClick(Dialog dialog) {
				signOutFamily();
				dialog.dismiss();
			}
			
			@Override
			public void onCancleClick(Dialog dialog) {
				dialog.dismiss();
			}
		})
		.create().show();
	}
	
	/**
	 * Reloads the settings with getSetting. It takes a View so it can serve as a click handler,
	 * for example on the error overlay. A successful reload hides no_network again.
	 */
	public void refush(View view) {
		getSetting();
	}
}
