/*
 * Lets the user pick a hospital. On start it asks the Baidu location client for the current city
 * and maps the city name to a code with Tool.getCityCode. It then posts that code, with paging
 * values, to the hospital endpoint. The JSON reply's data array is parsed with Gson into
 * HospitalEntity objects and drawn through the inner Adapter and ViewHolder. Tapping a row returns
 * that entity to the caller with result code 100 and closes the screen. The fields city_id and
 * currentPage decide what getDate requests; the location callback, the city picker result, the
 * refresh listener and refush change them.
 */
package com.mitano.lancareweb.natives.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.HospitalEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectHospitalActivity extends BaseActivity {

	RelativeLayout ll_no_data;
	PullToRefreshListView hospital_list;
	/**
	 * Rows the adapter draws and the item click reads. dispalyList replaces this list on each
	 * non-empty load, so it stays null until the first load that has data.
	 */
	ArrayList<HospitalEntity> list;
	Adapter adapter;
	/**
	 * 1-based page number sent as current_page. Pull-down and refush reset it to 1, and pull-up
	 * adds one.
	 */
	int currentPage = 1;
	int pageSize = 10;
	TextView txt_city;
	LocationClient mLocationClient;
	/**
	 * Code sent as city_id. It stays empty until locating succeeds or a city is picked, and refush
	 * uses the empty value to choose between retrying location and reloading.
	 */
	String city_id ="";
	FrameLayout no_network;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_hospital_layout);
		ll_no_data = (RelativeLayout) findViewById(R.id.ll_no_data);
		no_network = (FrameLayout) findViewById(R.id.no_network);
		txt_city = (TextView) findViewById(R.id.txt_city);
		hospital_list = (PullToRefreshListView) findViewById(R.id.hospital_list);
		// Pulling is switched off with Mode.DISABLED, so the listener below only takes effect
		// while a pull mode is enabled.
		hospital_list.setMode(PullToRefreshBase.Mode.DISABLED);
		hospital_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						currentPage = 1;
						getDate();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						currentPage++;
						getDate();
					}

				});

		hospital_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// the list view's header occupies position 0
				setResult(100, new Intent(SelectHospitalActivity.this, AppointmentActivity.class).putExtra("obj", list.get(position - 1)));
				finish();
			}
		});
		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		// Options are set before start() at the end of onCreate, so the first fix uses them.
		initLocationOption();
		// 注册监听函数
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// A missing location or city counts as failure: the label is reset, locating
				// stops, and a dialog offers the city picker (request code 1, answered in
				// onActivityResult) or cancel.
				if (location == null || location.getCity() == null) {
					ll_no_data.setVisibility(View.VISIBLE);
					no_network.setVisibility(View.GONE);
					txt_city.setText("选择城市");
					// 停止定位
					mLocationClient.stop();
					final SelfDialog dialog = new SelfDialog(SelectHospitalActivity.this);
					dialog.setTitle("定位失败");
					dialog.setMessage("定位失败，请检查权限是否设置或者网络异常");
					dialog.setYesOnclickListener("切换城市", new SelfDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							startActivityForResult(new Intent(SelectHospitalActivity.this,SelectCityTempActivity.class), 1);
							dialog.dismiss();
						}
					});
					dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
						@Override
						public void onNoClick() {
							dialog.dismiss();
						}
					});
					dialog.show();
				}else{
					txt_city.setText(location.getCity());
					// 去掉城市名最后一个字符
					String cityName = location.getCity().substring(0, location.getCity().length() - 1);
					city_id = Tool.getCityCode(SelectHospitalActivity.this, cityName);
					// Loading starts only after city_id is set. Locating stops after one good fix,
					// so later callbacks do not call getDate again.
					getDate();
					mLocationClient.stop();
				}
			}
		});

		mLocationClient.start();

	}

	/**
	 * Asks for GPS, bd09ll coordinates, high-accuracy mode and full address data, which the
	 * callback reads through getCity().
	 */
	public void initLocationOption() {

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 设置是否使用gps

		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		// 需要地址信息
		option.setAddrType("all");

		mLocationClient.setLocOption(option);

	}

	/**
	 * View-taking click handler that opens the city picker with request code 1; the choice comes
	 * back through onActivityResult.
	 */
	public void getCityList(View v) {
		startActivityForResult(new Intent(SelectHospitalActivity.this,
				SelectCityTempActivity.class), 1);
	}

	/**
	 * Posts page_size, current_page and city_id with the stored cookie and the app user agent,
	 * under a progress dialog and a 20000 ms (20 s) timeout. Each outcome below closes the dialog,
	 * and each sets both the no-data and no-network panels, so at most one of them shows.
	 */
	public void getDate() {
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("page_size", "" + pageSize);
		params.put("current_page", "" + currentPage);
		params.put("city_id", city_id);
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT",
				LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETHOSPITAL, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ll_no_data.setVisibility(View.GONE);
				no_network.setVisibility(View.VISIBLE);
				DialogUtil.getInstance().close();
				Tool.showToast(SelectHospitalActivity.this,
						"数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				ll_no_data.setVisibility(View.GONE);
				no_network.setVisibility(View.GONE);
				DialogUtil.getInstance().close();
				try {
					// A non-empty cookie from this response is copied into the WebView cookie
					// store for the app host.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager cookieMgr = CookieManager.getInstance();
						cookieMgr.setCookie("https://m.app-host.example/",
								Tool.getResponeCookie(fh));
					}
					JSONObject object = new JSONObject(t.toString());
					// res == 1 means data holds the hospital array. Any other value shows the
					// no-data panel and the server's msg text.
					if (object.getInt("res") == 1) {
						Gson gson = new Gson();
						ArrayList<HospitalEntity> temp = gson.fromJson(object.getString("data"),
                                new TypeToken<ArrayList<HospitalEntity>>() {
                                }.getType());
						dispalyList(temp);
					} else {
						ll_no_data.setVisibility(View.VISIBLE);
						no_network.setVisibility(View.GONE);
						Tool.showToast(SelectHospitalActivity.this, object.getString("msg"));
					}
				} catch (JSONException e) {
					ll_no_data.setVisibility(View.GONE);
					no_network.setVisibility(View.VISIBLE);
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(SelectHospitalActivity.this,
							"数据请求失败，请检查网络");
				}
			}
		});
	}

	/**
	 * An empty page shows the no-data panel and leaves the current adapter in place. Otherwise
	 * list is recreated before the Adapter is built, because the Adapter constructor appends into
	 * list. So each load replaces the rows: a page 2 with 10 hospitals shows just those 10.
	 */
	public void dispalyList(ArrayList<HospitalEntity> temp) {
		if (temp.size() == 0) {
			this.ll_no_data.setVisibility(View.VISIBLE);
			no_network.setVisibility(View.GONE);
			return;
		}
		list = new ArrayList<HospitalEntity>();
		adapter = new Adapter(temp);
		hospital_list.setAdapter(adapter);
	}

	@Override
	protected void onStop() {
		// 停止定位
		mLocationClient.stop();
		super.onStop();
	}

	/**
	 * Copies the given hospitals into the activity's list and draws one row per entry; getCount
	 * follows list.size().
	 */
	class Adapter extends BaseAdapter {

		LayoutInflater inflater;

		public Adapter(ArrayList<HospitalEntity> temp) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list.addAll(temp);
			this.notifyDataSetChanged();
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
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(int item, View convertView, ViewGroup arg2) {
			// Rows are recycled: a new view stores its ViewHolder in its tag, and a reused view
			// hands that holder back.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.select_hospita_iteml_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getHospitaName().setText(list.get(item).getHospital_name());
			String address = list.get(item).getAddress().equals("") ? "暂无地址"
					: list.get(item).getAddress();
			holder.getHospitaAddress().setText("地址:" + address);
			// A power value of "0" hides the notice line; any other value shows the entity's
			// message there.
			if (list.get(item).getPower().equals("0")) {
				holder.getTxtHosspitaPower().setVisibility(View.GONE);
			} else {
				holder.getTxtHosspitaPower().setVisibility(View.VISIBLE);
				holder.getTxtHosspitaPower().setText(list.get(item).getMessage());
			}
			return convertView;
		}

	}

	/**
	 * Looks up each TextView on first use and caches it, so a recycled row runs findViewById at
	 * most once per field.
	 */
	public class ViewHolder {
		private View baseView;
		private TextView txt_hospita_name;
		private TextView txt_hospita_address;
		private TextView txt_hospita_power;

		public ViewHolder(View view) {
			baseView = view;
		}

		public TextView getHospitaName() {
			if (txt_hospita_name == null) {
				txt_hospita_name = (TextView) baseView
						.findViewById(R.id.txt_hospita_name);
			}
			return txt_hospita_name;
		}

		public TextView getHospitaAddress() {
			if (txt_hospita_address == null) {
				txt_hospita_address = (TextView) baseView
						.findViewById(R.id.txt_hospita_address);
			}
			return txt_hospita_address;
		}

		public TextView getTxtHosspitaPower() {
			if (txt_hospita_power == null) {
				txt_hospita_power = (TextView) baseView
						.findViewById(R.id.txt_hospita_power);
			}
			return txt_hospita_power;
		}
	}

	@Override
	public void onDestroy() {
		// The null check and the isStarted guard let this run after locating has already been
		// stopped in onStop or in the callback.
		if (null != mLocationClient) {
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
			}
		}
		super.onDestroy();
	}

	/**
	 * Retry handler. With no city code it restarts locating, and the location callback then loads
	 * data. Otherwise it reloads page 1 for the current city.
	 */
	public void refush(View v) {
		if(city_id.equals("")){
			mLocationClient.start();
		}else{
			currentPage = 1;
			getDate();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with code 100 is taken as a city choice, and its extras must carry cityCode
		// and cityName. The new code replaces city_id before the reload.
		if (resultCode == 100) {
			String cityCode = data.getExtras().getString("cityCode");
			String cityName = data.getExtras().getString("cityName");
			txt_city.setText(cityName);
			city_id = cityCode;
			getDate();
		}
	}
}
