/*
 * Lists one user's signed package orders for the logged-in doctor, paged 20 at a time with
 * pull-to-refresh in both directions. getDate posts docid, userid and the page and hands the
 * parsed rows to dispalyList, which rebuilds the adapter for page 1 and appends later pages;
 * failures move currentPage back. A row opens OrderPayDisplayActivity, and its box, shown when
 * hasretroactive is 1, opens ContractDisplayActivity for a result. Result code 100 here, or
 * updateData called by OrderPayDisplayActivity, clears that flag. The static _activity lets other
 * screens reach the live instance and is cleared in onDestroy.
 */
package com.mitano.lancareweb.natives.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.contract.ContractDisplayActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ContractOrderEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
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

/**
 * 
 * 类描述：已签约套餐
 * 
 */
public class SignMealActivity extends BaseActivity {
	
	/**
	 * Latest created instance, set in onCreate; OrderPayDisplayActivity uses it to finish this
	 * screen or update a row.
	 */
	public static SignMealActivity _activity;
	
	PullToRefreshListView meal_list;
	/**
	 * Rows shown by the adapter, which reads this field directly rather than its own copy.
	 */
	ArrayList<ContractOrderEntity> list;
	Adapter adapter;
	RelativeLayout ll_no_data;
	FrameLayout no_network;
	
	/**
	 * 1-based page. Pull-up increments it before the request and failures decrement it, so a retry
	 * asks for the same page: page 3 fails, it returns to 2, and the next pull-up asks for 3
	 * again.
	 */
	int currentPage = 1;
	int pageSize = 20;
	
	String userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_meal_layout);
		_activity = this;
		// The first load shows the progress dialog; both callbacks close it.
		DialogUtil.getInstance().show(this, "正在请求...");
		userid = getIntent().getExtras().getString("userid");
		meal_list = (PullToRefreshListView)findViewById(R.id.meal_list);
		meal_list.setMode(PullToRefreshBase.Mode.BOTH);
		meal_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1, which makes dispalyList rebuild the list.
				currentPage = 1;
				getDate();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				currentPage ++;
				getDate();
			}
		});
		ll_no_data = (RelativeLayout)findViewById(R.id.ll_no_data);
		no_network = (FrameLayout)findViewById(R.id.no_network);
		getDate();
	}
	
	
	public void getDate(){
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("docid", Constant.getUserId(SignMealActivity.this));
		params.put("userid", userid);
		params.put("pageIndex", currentPage + "");
		params.put("pageSize", pageSize + "");
		FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.MEMBERCONTRACTERSORDERLIST, params, new AjaxCallBack<Object>() {
			
			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2) {
				super.onFailure(arg0, arg1, arg2);
				// Rolls back the page that failed, but never below 1.
				if (currentPage > 1) currentPage --;
				meal_list.onRefreshComplete();
				DialogUtil.getInstance().close();
				no_network.setVisibility(View.VISIBLE);
				Tool.showToast(SignMealActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				DialogUtil.getInstance().close();
				no_network.setVisibility(View.GONE);
				try{
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setCookie("https://m.service.example/", Tool.getResponeCookie(fh));
					}
					JSONObject object =new JSONObject(response.toString());
					if (object.getInt("res") == 1) {
						ArrayList<ContractOrderEntity> list = null;
						Gson gson = new Gson();
						list = gson.fromJson(object.getString("data"),
								new TypeToken<ArrayList<ContractOrderEntity>>(){}.getType());
						dispalyList(list);
					}else{
						// A non-1 res also rolls the page back and stops the refresh spinner.
						if (currentPage > 1) currentPage --;
						meal_list.onRefreshComplete();
						Tool.showToast(SignMealActivity.this, object.getString("msg"));
					}
				}catch (JSONException e) {
					e.printStackTrace();
					if (currentPage > 1) currentPage --;
					meal_list.onRefreshComplete();
					no_network.setVisibility(View.VISIBLE);
					Tool.showToast(SignMealActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
	}
	
	/**
	 * Reload from page 1 with the progress dialog, as getDate shows none itself; its View argument
	 * fits an XML onClick handler.
	 */
	public void refush(View view){
		DialogUtil.getInstance().show(this, "正在请求...");
		currentPage = 1;
		getDate();
	}
	
	/**
	 * Page 1 with no rows shows the empty view. Page 1 with rows replaces the list and adapter; a
	 * later empty page shows a toast, and a later page with rows is appended. The refresh spinner
	 * is stopped on every path.
	 */
	public void dispalyList(ArrayList<ContractOrderEntity> data){
		if (currentPage == 1 && data.size() == 0) {
			ll_no_data.setVisibility(View.VISIBLE);
			meal_list.onRefreshComplete();
		}else{
			ll_no_data.setVisibility(View.GONE);
			if (currentPage == 1) {
				// The list must be new before the Adapter is built, because its constructor adds
				// data into this field.
				list = new ArrayList<ContractOrderEntity>();
				adapter = new Adapter(data);
				meal_list.setAdapter(adapter);
			}else{
				if (data.size() == 0) {
					Tool.showToast(this, "没有更多数据了!");
					meal_list.onRefreshComplete();
					return;
				}else{
					list.addAll(data);
					adapter.notifyDataSetChanged();
				}
			}
			meal_list.onRefreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == 100) {
				// Index is the row position passed when ContractDisplayActivity was opened;
				// clearing hasretroactive hides that row's box on redraw.
				int currentIndex = data.getExtras().getInt("index");
				list.get(currentIndex).setHasretroactive(0);
				adapter.notifyDataSetChanged();
			}
		
		}

	/**
	 * Draws rows from the outer list; getItem and getItemId return fixed values, so row data is
	 * always read from the list by position.
	 */
	class Adapter extends BaseAdapter{

		private LayoutInflater inflater;

		public Adapter(ArrayList<ContractOrderEntity> data) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Fills the outer list with the first page.
			SignMealActivity.this.list.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return SignMealActivity.this.list.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when no recycled view is given; otherwise reuses the ViewHolder
			// stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sign_meal_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getMealName().setText(SignMealActivity.this.list.get(position).getTitle());
			holder.getMealTime().setText(SignMealActivity.this.list.get(position).getBegintime() 
					+ "至" + SignMealActivity.this.list.get(position).getEndtime());
			holder.getMealPrice().setText(SignMealActivity.this.list.get(position).getOrderfee());
			holder.getMealState().setText("(" + SignMealActivity.this.list.get(position).getStatus_str() + ")");
			// Listeners are set on every bind so the captured position matches the row the
			// recycled view now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index extra lets OrderPayDisplayActivity later call updateData for this
					// row.
					startActivity(new Intent(SignMealActivity.this, OrderPayDisplayActivity.class)
					.putExtra("index", position)
					.putExtra("cid", SignMealActivity.this.list.get(position).getContractid())
					.putExtra("docid", Constant.getUserId(SignMealActivity.this)));
				}
			});
			// The box is shown only when hasretroactive is 1.
			if (SignMealActivity.this.list.get(position).getHasretroactive() == 1)
				holder.getBuQianBox().setVisibility(View.VISIBLE);
			else
				holder.getBuQianBox().setVisibility(View.GONE);
			holder.getBuQianBox().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// op 0 here versus op 1 from OrderPayDisplayActivity; request code 1, handled
					// in onActivityResult.
					startActivityForResult(new Intent(SignMealActivity.this, ContractDisplayActivity.class)
					.putExtra("op", 0)
					.putExtra("index", position)
					.putExtra("docid", Constant.getUserId(SignMealActivity.this))
					.putExtra("cid", SignMealActivity.this.list.get(position).getContractid()), 1);
				}
			});
			return convertView;
		}
	}
	@Override
	protected void onDestroy() {
		// Clears the static only if it still points at this instance, so a newer instance set in
		// its own onCreate is kept.
		if (_activity == this) {
			_activity = null;
		}
		super.onDestroy();
	}
	/**
	 * Called by OrderPayDisplayActivity after result code 100: clears the row's hasretroactive
	 * flag and redraws.
	 */
	public void updateData(int currentIndex){
		list.get(currentIndex).setHasretroactive(0);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Looks up each child view on its first request and caches it for later binds of the same row
	 * view.
	 */
	public class ViewHolder {

		private View baseView;// 当前view

		private TextView txt_meal_name, txt_meal_time, txt_meal_price, txt_meal_state;
		private LinearLayout ll_buqian;
		
		public ViewHolder(View view) {
			this.baseView = view;
		}

		public TextView getMealName() {
			if (txt_meal_name == null)
				txt_meal_name = (TextView) baseView.findViewById(R.id.txt_meal_name);
			return txt_meal_name;
		}
		
		public TextView getMealTime() {
			if (txt_meal_time == null)
				txt_meal_time = (TextView) baseView.findViewById(R.id.txt_meal_time);
			return txt_meal_time;
		}
		
		public TextView getMealPrice() {
			if (txt_meal_price == null)
				txt_meal_price = (TextView) baseView.findViewById(R.id.txt_meal_price);
			return txt_meal_price;
		}
		
		public TextView getMealState() {
			if (txt_meal_state == null)
				txt_meal_state = (TextView) baseView.findViewById(R.id.txt_meal_state);
			return txt_meal_state;
		}
		public LinearLayout getBuQianBox() {
			if (ll_buqian == null)
				ll_buqian = (LinearLayout) baseView.findViewById(R.id.ll_buqian);
			return ll_buqian;
		}
	}
}
