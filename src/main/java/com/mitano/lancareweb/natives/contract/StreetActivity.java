/*
 * Lets the user pick a street under a given district and hands the choice back to the caller as an
 * activity result. onCreate reads the district id from the launching intent and calls getData.
 * getData posts a street query to the server and, on a successful reply, parses the data array
 * into ProvinceEntity items shown through the inner Adapter. Tapping a row packs that row's id and
 * name into a UnionEntity, returns it with result code 101 and finishes. A network failure reveals
 * a no-network panel whose refush handler reruns getData.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ProvinceEntity;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class StreetActivity extends BaseActivity {
	ListView lv_street;
	Adapter adapter;
	RelativeLayout ll_no_data;
    FrameLayout no_network;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.street_layout);
		// The launching intent must carry extras with a "did" entry, which becomes the fatherid
		// parameter of the request.
		String did = getIntent().getExtras().getString("did");
		districtId = did;
		lv_street = (ListView) findViewById(R.id.lv_street);
		ll_no_data=(RelativeLayout)findViewById(R.id.ll_no_data);
        no_network=(FrameLayout)findViewById(R.id.no_network);
		getData();
	}
	/**
	 * Field initializers run at construction, before onCreate, so this default does not overwrite
	 * the value assigned from the intent.
	 */
	String districtId = "";

	public void getData() {
		DialogUtil.getInstance().show(StreetActivity.this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("key", "street");
		params.put("fatherid", districtId);
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// 20 * 1000 milliseconds gives a 20-second timeout.
		fh.configTimeout(20 * 1000);
		fh.post(UrlManager.GETPROVINCE, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				// Failure only shows the no-network panel, and the list keeps whatever adapter it
				// already had.
				no_network.setVisibility( View.VISIBLE);
			}

			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				no_network.setVisibility( View.GONE);
				DialogUtil.getInstance().close();
				try {
					// A non-empty cookie string from the response is written into the WebView
					// CookieManager for the site host, so WebView requests to that host send it
					// too.
					String cookies = Tool.getResponeCookie(fh);
					if (!cookies.equals(""))
						CookieManager.getInstance().setCookie(
								"https://m.healthapp.example/", Tool.getResponeCookie(fh));
					JSONObject jb = new JSONObject(obj.toString());
					// A res of 1 marks success with the street list in data. Any other value shows
					// the server's msg as a toast and leaves the list untouched.
					if (jb.getInt("res") == 1) {
						Gson gson = new Gson();
						ArrayList<ProvinceEntity> union_list = gson.fromJson(
								jb.getString("data"),
								new TypeToken<ArrayList<ProvinceEntity>>() {
								}.getType());
						if (union_list == null || union_list.size() == 0) {
							ll_no_data.setVisibility( View.VISIBLE);
						} else {
							ll_no_data.setVisibility( View.GONE);
							adapter = new Adapter(union_list);
							lv_street.setAdapter(adapter);
						}
					} else {
						Tool.showToast(StreetActivity.this,
								jb.getString("msg"));
					}
				} catch (JSONException e) {
                    // A body that is not valid JSON, or one missing the res, data or msg key, ends
                    // up here and is shown as the empty-data state.
                    e.printStackTrace();
					DialogUtil.getInstance().close();
					ll_no_data.setVisibility( View.VISIBLE);
				}
			}
		});
	}

	class Adapter extends BaseAdapter {
		ArrayList<ProvinceEntity> _list = new ArrayList<ProvinceEntity>();
		LayoutInflater inflater = (LayoutInflater) StreetActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public Adapter(ArrayList<ProvinceEntity> list) {
			_list = list;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return _list.size();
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
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so the layout is inflated
			// only for new rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.province_item_layout,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getProvince().setText(_list.get(position).getName());
			// A fresh listener is attached on every bind because the position it captures changes
			// when a row is recycled.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UnionEntity entity = new UnionEntity();
					entity.setSid(_list.get(position).getId());
					entity.setsName(_list.get(position).getName());
					// Returns result code 101 with the chosen street's id and name in a
					// UnionEntity under the "obj" extra. The village picker sets different
					// UnionEntity fields and uses 102.
					StreetActivity.this.setResult(
							101,
							new Intent(StreetActivity.this,
									AddressActivity.class).putExtra("obj",
									entity));
					StreetActivity.this.finish();
				}
			});
			return convertView;
		}

	}

	public class ViewHolder {
		View baseView;
		TextView txt_province;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * Looks up the name TextView on first use and caches it in the holder, so later binds of a
		 * recycled row skip findViewById.
		 */
		public TextView getProvince() {
			if (txt_province == null) {
				txt_province = (TextView) baseView
						.findViewById(R.id.txt_province);
			}
			return txt_province;
		}

	}
	/**
	 * Retry entry point. Its single View parameter fits the signature Android requires for an
	 * android:onClick handler.
	 */
	public void refush(View v){
		getData();
	}
}
