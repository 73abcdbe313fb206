/*
 * Collects one blood pressure reading from three number wheels and a chosen date and time, posts
 * it to the server with an MD5 check value, and on success opens MeasureResultActivity. onResume
 * rebuilds the wheels at their defaults and resets the measurement time to now, so coming back to
 * this screen discards earlier choices. The date and time dialogs opened from onClick overwrite
 * the shared time fields, and upload reads them. Wheel positions become values by adding 30. If
 * the result screen returns code 100, this screen also closes, and the back key and backC ask
 * before leaving.
 */
package com.mitano.lancareweb.natives.bloodpressure;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.DateUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.wheelview.OnWheelChangedListener;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.NumericWheelAdapter;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InputBloodPressureActivity extends BaseActivity implements
		View.OnClickListener{

	/**
	 * Each wheel's selected position maps to its value as position + 30, because every adapter
	 * built in initWheel starts at 30.
	 */
	private WheelView high_pressure;// 高压
	private WheelView low_pressure;// 低压
	private WheelView heart_rate;// 心率
	private TextView txtDate;// 日期
	private TextView txtTime;// 时间
	// 测量时间
	int curYear;
	int curMonth;
	int curDay;
	int curHour;
	int curMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_blood_pressure);
		init();
		Utils.recordPoint(this, "录入血压");
	}

	private void init() {
		high_pressure = (WheelView) findViewById(R.id.high_pressure);
		low_pressure = (WheelView) findViewById(R.id.low_pressure);
		heart_rate = (WheelView) findViewById(R.id.heart_rate);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtTime = (TextView) findViewById(R.id.txtTime);
	}

	/**
	 * 初始化WheelView
	 * 
	 * @param wheelView
	 *            wheelview
	 */
	private void initWheel(final WheelView wheelView) {
		final NumericWheelAdapter mWheelAdapter;
		// The heart rate wheel spans 30..220 (191 items) and the pressure wheels span 30..240 (211
		// items).
		if (wheelView.getId() == heart_rate.getId()) {
			mWheelAdapter = new NumericWheelAdapter(this, 30, 220);
		} else {
			mWheelAdapter = new NumericWheelAdapter(this, 30, 240);
		}
		mWheelAdapter.setLabel(" ");
		wheelView.setViewAdapter(mWheelAdapter);
		// The tag is null only on the first call for a wheel, so the change listener is added once
		// and does not pile up on each onResume. The tag then always holds the newest adapter.
		final boolean firstInit = wheelView.getTag() == null;
		wheelView.setTag(mWheelAdapter);
		mWheelAdapter.setTextColor(R.color.black);
		mWheelAdapter.setTextSize(20);
		wheelView.setCyclic(false);
		// 设定默认值
		switch (wheelView.getId()) {
		case R.id.high_pressure:
			// returnPosition(30, 240, 120) gives 90, so the wheel opens on 120; 80 and 70 work the
			// same way below.
			wheelView.setCurrentItem(returnPosition(30, 240, 120));
			break;

		case R.id.low_pressure:
			wheelView.setCurrentItem(returnPosition(30, 240, 80));
			break;
		case R.id.heart_rate:
			wheelView.setCurrentItem(returnPosition(30, 220, 70));
			break;

		default:
			break;
		}

		if (firstInit) {
			wheelView.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// The adapter is read from the tag rather than from the captured one, because
					// later onResume calls replace the adapter.
					NumericWheelAdapter adapter = (NumericWheelAdapter) wheelView.getTag();
					String currentText = (String) adapter
							.getItemText(wheelView.getCurrentItem());
					setTextViewSize(currentText, adapter);
				}
			});
		}
		mWheelAdapter.setPosition(wheelView.getCurrentItem());
	}

	/**
	 * 改变选中的值的样式
	 * 
	 * @param currentText
	 *            当前选择的WheelView的现在用户操作的位置Item内容
	 * @param mWheelAdapter
	 *            mWheelAdapter
	 */
	private void setTextViewSize(String currentText,
			NumericWheelAdapter mWheelAdapter) {
		ArrayList<View> testViews = mWheelAdapter.getTestViews();
		int size = testViews.size();
		String currentText2;
		// Items are matched by their text, so the visible item that shows the selected number is
		// enlarged and darkened and all others are shrunk and greyed; numeric labels are unique,
		// so at most one item matches.
		for (int i = 0; i < size; i++) {
			TextView tvs = (TextView) testViews.get(i);
			currentText2 = tvs.getText().toString().trim();// WheelView中的当前项的内容
			if (currentText.equals(currentText2)) {
				tvs.setTextSize(20);
				tvs.setTextColor(Color.BLACK);
			} else {
				tvs.setTextSize(18);
				tvs.setTextColor(Color.parseColor("#FF585858"));
			}
		}
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtDate:
			// This dialog ignores time picks and only updates the date fields and txtDate.
			BloodFragmentDialog d = new BloodFragmentDialog();
			d.setChoiceDate(new BloodFragmentDialog.ChoiceDate() {
				@Override
				public void choiceTime(int hourOfDay, int minute) {

				}

				@Override
				public void choiceDate(int year, int month, int day) {
					curYear = year;
					curMonth = month;
					curDay = day;
					txtDate.setText(curYear + "年" + curMonth + "月" + curDay
							+ "日");
				}
			});
			d.show(getFragmentManager(), "date");
			break;
		case R.id.txtTime:
			BloodFragmentDialog t = new BloodFragmentDialog();
			t.setChoiceDate(new BloodFragmentDialog.ChoiceDate() {
				@Override
				public void choiceTime(int hourOfDay, int minute) {
					curHour = hourOfDay;
					curMinute = minute;
					String minute2;
					if (minute < 10) {
						minute2 = "0" + minute;
					} else {
						minute2 = minute + "";
					}
					txtTime.setText(hourOfDay + ":" + minute2);
				}

				@Override
				public void choiceDate(int year, int month, int day) {
					curYear = year;
					curMonth = month;
					curDay = day;
				}
			});
			// The time dialog receives the current date as arguments; if it reports a date, the
			// fields change but txtDate is not refreshed.
			Bundle bundle = new Bundle();
			bundle.putInt("year", curYear);
			bundle.putInt("month", curMonth);
			bundle.putInt("day", curDay);
			t.setArguments(bundle);
			t.show(getFragmentManager(), "time");
			break;
		default:
			break;
		}
	}

	public void save(View v) {
		try {
			
			// Position 90 gives 120. A reading is rejected only when diastolic is strictly above
			// systolic, so equal values pass.
			int sbp = high_pressure.getCurrentItem() + 30;
			int dbp = low_pressure.getCurrentItem() + 30;
			if(dbp>sbp){
				Utils.showTextToast(this, "低压值不能高于高压值");
				return;
			}
			int pulse = heart_rate.getCurrentItem() + 30;
			upload(sbp, dbp, pulse);
		} catch (Exception e) {
			// Any failure is only printed and nothing is uploaded.
			e.printStackTrace();
		}
	}

	public void upload(final int sbp,final int dbp,final int pulse) {
		String uid = Constant.getUserId(InputBloodPressureActivity.this);
		Map<String, String> params = new HashMap<String, String>();
	    // The measurement time is assembled as "year-month-day hour:minute:00" from the shared
	    // fields, with seconds always zero.
	    final long timeMillis = DateUtil.parseDate(
				curYear + "-" + curMonth + "-" + curDay + " " + curHour + ":"
						+ curMinute + ":00", 0).getTime();
		// Seconds are sent to the server, and the milliseconds are kept for the result screen.
		long timeSeconds = timeMillis/1000;
		String guid = "YOUR_GUID";
		String serial = "YOUR_SERIAL";
		String key = "YOUR_CRC_KEY";
		// The check value hashes uid, seconds, sbp, dbp, pulse, serial, guid and key in this exact
		// order, so changing the order or formatting changes the digest. The key is hashed but
		// never sent as a parameter.
		String temp = uid + timeSeconds + sbp + dbp + pulse + serial + guid + key;
		String crc = StringUtil.md5(temp);
		params.put("uid", uid);
		params.put("checkTime", timeSeconds + "");
		params.put("sbp", sbp + "");
		params.put("dbp", dbp + "");
		params.put("pulse", pulse + "");
	 	params.put("serial", serial);
	 	params.put("guid", guid);
	 	params.put("crc", crc);
		// Sign 111 tags this request so that onDestroy can stop it by the same number.
		MyAsyncHttp.post(UrlManager.KANGKANG, params, 111, new JsonCallback() {

			@Override
			public void onBefore(int sign) {
				DialogUtil.getInstance().show(InputBloodPressureActivity.this,
						"数据上传中...");
			}

			@Override
			public void onAfter(int sign) {
				DialogUtil.getInstance().close();
			}

			@Override
			public void onResponse(JSONObject response, int sign) {
				try {
					Log.e("lancare", response.toString());
					int sta = response.getInt("statusCode");
					// Only statusCode 1 counts as success; any other code shows the
					// duplicate-entry message.
					if (sta == 1) {
						Tool.showToast(InputBloodPressureActivity.this, "录入成功");
						Intent intent = new Intent(InputBloodPressureActivity.this,MeasureResultActivity.class);
						Bundle b = new Bundle();
						b.putInt("high_pressure", sbp);
						b.putInt("low_pressure", dbp);
						b.putInt("heart_rate", pulse);
						b.putLong("time", timeMillis);
						intent.putExtras(b);
						// Request code 1 pairs with the check in onActivityResult.
						startActivityForResult(intent, 1);
					} else {
						Tool.showToast(InputBloodPressureActivity.this,
								"请不要频繁录入重复数据");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Exception e, int sign) {
				Toast.makeText(InputBloodPressureActivity.this, "网络错误请检查网络", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 is set by MeasureResultActivity.toList, so going to the history list also
		// closes this input screen.
		if (resultCode == 100 && requestCode == 1) {
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key shows the leave-confirmation dialog instead of closing directly.
		case KeyEvent.KEYCODE_BACK:
			returnConfirmation();
			break;

		default:
			break;
		}
		return false;
	}

	private void returnConfirmation() {
		// Title and message are null, so the empty checks skip them and only the content text is
		// set.
		initDialog(null, null, "数据将不会记录，是否退出?");
	}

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
		// "Yes" dismisses the dialog and closes the screen without saving; "No" only dismisses it.
		selfDialog.setYesOnclickListener("是", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				selfDialog.dismiss();
				finish();
			}
		});
		selfDialog.setNoOnclickListener("否", new SelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				selfDialog.dismiss();
			}
		});
		selfDialog.setCancelable(true);
		selfDialog.show();
	}

	public void backC(View v) {
		returnConfirmation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any pending upload by the same sign 111 that was used in upload.
		MyAsyncHttp.stopHttpBySign(111);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the wheels go back to 120/80/70 and the time goes back to
		// now.
		initWheel(high_pressure);
		initWheel(low_pressure);
		initWheel(heart_rate);
		// 获取当前系统时间
		Calendar c = Calendar.getInstance();
		curYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to match the 1-based month shown and
		// uploaded.
		curMonth = c.get(Calendar.MONTH) + 1;
		curDay = c.get(Calendar.DAY_OF_MONTH);
		curHour = c.get(Calendar.HOUR_OF_DAY);
		curMinute = c.get(Calendar.MINUTE);

		txtDate.setText(curYear + "年" + curMonth + "月" + curDay + "日");
		// Only the minute is zero-padded, so 9:05 shows as "9:05" and not "09:05".
		txtTime.setText(curHour + ":" + (curMinute < 10 ? "0" + curMinute : "" + curMinute));
		txtDate.setOnClickListener(this);
		txtTime.setOnClickListener(this);
	}

	/**
	 * 计算值在[start, end]范围内对应的WheelView位置
	 * 
	 * @param start
	 *            start
	 * @param end
	 *            end
	 * @param value
	 *            value
	 * @return 位置
	 */
	private int returnPosition(int start, int end, int value) {
		// A linear scan counts steps from start until it reaches value. For example, start 30 and
		// value 80 give 50. A value outside the range returns end - start + 1.
		int i = 0;
		for (int j = start; j < end + 1; j++) {
			if (j == value) {
				return i;
			} else {
				i++;
			}
		}
		return i;
	}

	private int returnValueByPosition(int start, int end, int value) {
		for (int j = start; j < end + 1; j++) {
			if (j == value) {
				return 0;
			}
		}
		return 0;
	}
}
