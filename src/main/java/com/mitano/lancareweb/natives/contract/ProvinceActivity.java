/*
 * Shows a three-column cascading picker for province, city and district, and hands the finished
 * choice back to the calling activity. onCreate loads the provinces; tapping a province loads its
 * cities, tapping a city loads its districts, and tapping a district returns the result and closes
 * the screen. All three loads post to the same endpoint and differ only in the "key" value and the
 * "fatherid" of the parent row. Each tap writes the chosen name and id into shared string fields,
 * and the district tap packs all six of them into the returned entity.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

/**
 * 省市区列表框
 */
public class ProvinceActivity extends BaseActivity{

	/**
	 * One list per level. The callbacks fill each list by swapping in a new adapter, so these
	 * fields must be bound in initView before any request returns.
	 */
	ListView lv_province, lv_city, lv_district;
	Adapter adapter;
	CityAdapter cityAdapter;
	DistrictAdapter districtAdapter;
	
	/**
	 * Chosen name and id per level, empty until a row is tapped. Nothing checks them before the
	 * district tap reads all six.
	 */
	String province="", city="", district="", pid="",cid="",did="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_layout);
		initView();
		
		getData();
	}
	
	/**
	 * Requests the province level with no parent id. On success a new Adapter replaces the
	 * province list. On failure or bad JSON the dialog closes and a network-error toast is shown.
	 */
	public void getData(){
		
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders param = new AjaxParamsHeaders();
		param.put("key", "province");
		
		// Declared final so the callback can read this instance's response cookies.
		final FinalHttp fh = new FinalHttp();
	    fh.addHeader("Cookie",Tool.getCookieString());
	    fh.addHeader("User-Agent",LCWebApplication.userAgentValue);
		// The timeout is given in milliseconds, so 20*1000 is 20000 ms, or 20 seconds.
		fh.configTimeout(20*1000);
		
		fh.post(UrlManager.GETPROVINCE, param, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(ProvinceActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try{
					
					// A non-empty response cookie is written into the WebView CookieManager, so
					// web pages loaded later send it too. It is compared against an empty string,
					// so a null return would throw here.
					if(!Tool.getResponeCookie(fh).equals("")){
						CookieManager.getInstance().setCookie("https://m.provider.example/", Tool.getResponeCookie(fh));
					}
					JSONObject result = new JSONObject(t.toString());
					// A "res" of 1 marks success; any other value shows the server's "msg". A
					// missing key throws JSONException, which is handled like a network failure.
					if(result.getInt("res") == 1){
					
						// The "data" field is a JSON array string. The TypeToken lets Gson keep
						// the ArrayList<ProvinceEntity> element type that erasure would otherwise
						// drop.
						ArrayList<ProvinceEntity> list = new Gson().fromJson(result.getString("data"),
								new TypeToken<ArrayList<ProvinceEntity>>(){}.getType());
						
						adapter = new Adapter(list);
						lv_province.setAdapter(adapter);
						
					}else{
						
						Tool.showToast(ProvinceActivity.this, result.getString("msg"));
					}
				}catch(JSONException e){
					
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(ProvinceActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
		
	}
	
	/**
	 * Loads the cities of the province whose id is passed as "fatherid", and replaces the city
	 * list on success. It follows the same cookie and error handling as getData.
	 */
	public void getCityData(String id){
		
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders param = new AjaxParamsHeaders();
		param.put("key", "city");
		param.put("fatherid", id);
		
		final FinalHttp fh = new FinalHttp();
	    fh.addHeader("Cookie",Tool.getCookieString());
	    fh.addHeader("User-Agent",LCWebApplication.userAgentValue);
		fh.configTimeout(20*1000);
		
		fh.post(UrlManager.GETPROVINCE, param, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(ProvinceActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try{
					
					if(!Tool.getResponeCookie(fh).equals("")){
						CookieManager.getInstance().setCookie("https://m.provider.example/", Tool.getResponeCookie(fh));
					}
					JSONObject result = new JSONObject(t.toString());
					if(result.getInt("res") == 1){
					
						ArrayList<ProvinceEntity> list = new Gson().fromJson(result.getString("data"),
								new TypeToken<ArrayList<ProvinceEntity>>(){}.getType());
						
						cityAdapter = new CityAdapter(list);
						lv_city.setAdapter(cityAdapter);
						
					}else{
						
						Tool.showToast(ProvinceActivity.this, result.getString("msg"));
					}
				}catch(JSONException e){
					
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(ProvinceActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
		
	}
	
	/**
	 * Loads the districts of the given city, with "key" set to "area". Unlike the other two loads,
	 * it sends no Cookie header and writes back no response cookie.
	 */
	public void getDistrictData(String id){
		
		DialogUtil.getInstance().show(this, "正在请求...");
		AjaxParamsHeaders param = new AjaxParamsHeaders();
		param.put("key", "area");
		param.put("fatherid", id);
		FinalHttp fh = new FinalHttp();
	    fh.addHeader("User-Agent",LCWebApplication.userAgentValue);
		fh.configTimeout(20*1000);
		
		fh.post(UrlManager.GETPROVINCE, param, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(ProvinceActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try{
					JSONObject result = new JSONObject(t.toString());
					if(result.getInt("res") == 1){
					
						ArrayList<ProvinceEntity> list = new Gson().fromJson(result.getString("data"),
								new TypeToken<ArrayList<ProvinceEntity>>(){}.getType());
						
						districtAdapter = new DistrictAdapter(list);
						lv_district.setAdapter(districtAdapter);
						
					}else{
						
						Tool.showToast(ProvinceActivity.this, result.getString("msg"));
					}
				}catch(JSONException e){
					
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(ProvinceActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
		
	}
	
	/**
	 * Must run before getData, because the request callbacks dereference these three fields.
	 */
	private void initView(){
		
		lv_province = (ListView)findViewById(R.id.lv_province);
		lv_city = (ListView)findViewById(R.id.lv_city);
		lv_district = (ListView)findViewById(R.id.lv_district);
	}
	
	/**
	 * Row holder shared by all three adapters, since they inflate the same item layout. The
	 * TextView is looked up only on the first getProvince call and then cached.
	 */
	public class ViewHolder{
		
		View baseView;
		
		public ViewHolder(View view){
			
			baseView = view;
		}
		
		TextView txt_province;
		
		public TextView getProvince(){
			
			if(txt_province == null){
				txt_province = (TextView)baseView.findViewById(R.id.txt_province);
			}
			return txt_province;
			
		}
	}
	
	/**
	 * Adapter for the last column. _index is -1 until a row is tapped, so no row starts
	 * highlighted.
	 */
	class DistrictAdapter extends BaseAdapter{
		
		ArrayList<ProvinceEntity> _list;
		LayoutInflater inflater;
		int _index = -1;
		
		public DistrictAdapter (ArrayList<ProvinceEntity> list){
			
			inflater = (LayoutInflater) getSystemService(
					LAYOUT_INFLATER_SERVICE);
			_list = list;
			notifyDataSetChanged();
		}
		
		/**
		 * Empties the adapter's own list in place and redraws, which leaves the district column
		 * blank without replacing the adapter. It does nothing if the list is null.
		 */
		public void clean(){
			
			if(_list != null){
				_list.clear();
				notifyDataSetChanged();
			}
		}
		
		public void select(int i){
			
			_index = i;
		}
		
		@Override
		public int getCount() {
			return _list.size();
		}

		@Override
		public Object getItem(int position) {
			// Items have no objects or ids. Rows read _list directly through the position captured
			// in getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			
			ViewHolder viewHolder = null;
			// A new row is inflated only when the ListView has none to recycle. The holder rides
			// in the view tag so later binds skip the lookup.
			if(view == null){
				view = inflater.inflate(R.layout.province_item_layout, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)view.getTag();
			}
			
			// Both branches set the background and text color, because a recycled row may still
			// carry the highlight of the row it last showed.
			if(_index == position){
				
				view.setBackgroundResource(R.color.gray_bg);
				viewHolder.getProvince().setTextColor(getResources().getColor(R.color.top_blue));
				
			}else{
				
				view.setBackgroundResource(R.color.white);
				viewHolder.getProvince().setTextColor(getResources().getColor(R.color.input_text_color));
			}
			viewHolder.getProvince().setText(_list.get(position).getName());
			
			// The listener is attached again on every bind so that its captured position matches
			// the row now shown.
			view.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					district = _list.get(position).getName();
					// The district id comes from getAreaID, while the province uses getProvinceID
					// and the city uses getId.
					did = _list.get(position).getAreaID();
					districtAdapter.select(position);
					districtAdapter.notifyDataSetChanged();
					
					//回传参数
					UnionEntity entity = new UnionEntity(pid,province,cid,city,did,district,"","","","","","");
					setResult(100, new Intent(ProvinceActivity.this,AddressActivity.class).
							putExtra("obj", entity));
					finish();
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Adapter for the middle column. It draws rows the same way as the district list, but a tap
	 * loads the next level instead of finishing.
	 */
	class CityAdapter extends BaseAdapter{
		
		ArrayList<ProvinceEntity> _list;
		LayoutInflater inflater;
		int _index = -1;
		
		public CityAdapter (ArrayList<ProvinceEntity> list){
			
			inflater = (LayoutInflater) getSystemService(
					LAYOUT_INFLATER_SERVICE);
			_list = list;
			notifyDataSetChanged();
		}
		
		public void select(int i){
			
			_index = i;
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
		public View getView(final int position, View view, ViewGroup parent) {
			
			ViewHolder viewHolder = null;
			if(view == null){
				view = inflater.inflate(R.layout.province_item_layout, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)view.getTag();
			}
			
			if(_index == position){
				
				view.setBackgroundResource(R.color.gray_bg);
				viewHolder.getProvince().setTextColor(getResources().getColor(R.color.top_blue));
				
			}else{
				
				view.setBackgroundResource(R.color.white);
				viewHolder.getProvince().setTextColor(getResources().getColor(R.color.input_text_color));
			}
			viewHolder.getProvince().setText(_list.get(position).getName());
			
			view.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					city = _list.get(position).getName();
					cid = _list.get(position).getId();
					// Moves the highlight. For example, tapping row 2 sets _index to 2, so the
					// redraw greys row 2 and resets every other row to white.
					cityAdapter.select(position);
					cityAdapter.notifyDataSetChanged();
					
					// The district request is keyed by this city's getId value, the same value
					// stored in cid.
					getDistrictData(_list.get(position).getId());
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Adapter for the first column. It is created by getData, and a tap starts the city load.
	 */
	class Adapter extends BaseAdapter{
		
		ArrayList<ProvinceEntity> _list;
		LayoutInflater inflater;
		int _index = -1;
		
		public Adapter (ArrayList<ProvinceEntity> list){
			
			inflater = (LayoutInflater) getSystemService(
					LAYOUT_INFLATER_SERVICE);
			_list = list;
			notifyDataSetChanged();
		}
		
		public void select(int i){
			
			_index = i;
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
		public View getView(final int position, View view, ViewGroup parent) {
			
			ViewHolder viewHolder = null;
			if(view == null){
				view = inflater.inflate(R.layout.province_item_layout, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)view.getTag();
			}
			
			if(_index == position){
				
				view.setBackgroundResource(R.color.gray_bg);
				viewHolder.getProvince().setTextColor(getResources().getColor(R.color.top_blue));
				
			}else{
				
				view.setBackgroundResource(R.color.white);
				viewHolder.getProvince().setTextColor(getResources().getColor(R.color.input_text_color));
			}
			viewHolder.getProvince().setText(_list.get(position).getName());
			
			view.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					province = _list.get(position).getName();
					pid = _list.get(position).getProvinceID();
					adapter.select(position);
					adapter.notifyDataSetChanged();
					// A new province empties the district and city columns at once. The city column
					// is filled again once the new city response succeeds.
					if(districtAdapter != null) districtAdapter.clean();
					city = "";
					cid = "";
					cityAdapter = null;
					lv_city.setAdapter(null);
					
					// The cities are requested by the province's getProvinceID value, the same
					// value stored in pid.
					getCityData(_list.get(position).getProvinceID());
				}
			});
			return view;
		}
		
	}
}
