/*
 * Shows a paged, pull-to-refresh list of appointment records for the user id from
 * Constant.getUserId, filtered by the op status that the launching intent carries. onCreate wires
 * the pull gestures and row clicks, then loads page 1. Each load goes through getDate, which posts
 * the page request and either hands the parsed records to dispalyList or calls endFailedPull.
 * currentPage, list and adapter are shared by all of these: page 1 replaces the list and builds a
 * new Adapter, and later pages are appended to it. Tapping a row opens AppointmentResultActivity
 * with that record.
 */
package com.mitano.lancareweb.natives.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.RegistrationRecordEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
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
 * 预约记录列表<br/>
 */
public class RegistrationRecordActivity extends BaseActivity {

	PullToRefreshListView registration_record_list;

	/**
	 * Records the adapter shows. This stays null until the first page-1 response arrives, and the
	 * pull-up handler uses that to tell whether a page is on screen.
	 */
	ArrayList<RegistrationRecordEntity> list;
	/**
	 * Rebuilt on every page-1 load; later pages only notify it.
	 */
	Adapter adapter;
	/**
	 * Page number sent as current_page, starting at 1. Pull-down resets it to 1, and pull-up
	 * advances it before the request is sent once a first page is shown. A failed pull-up takes
	 * it back.
	 */
	int currentPage = 1;
	int pageSize = 10;

	/**
	 * Status filter sent as the status parameter.
	 */
	int op=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_record_layout);
		// getExtras() must be non-null, so the starting intent has to carry extras; a missing op
		// reads as 0.
		op = getIntent().getExtras().getInt("op");
		registration_record_list = (PullToRefreshListView) findViewById(R.id.registration_record_list);
		// BOTH lets pull-down reload from page 1 and pull-up fetch the next page.
		registration_record_list.setMode(PullToRefreshBase.Mode.BOTH);
		registration_record_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						currentPage = 1;
						getDate();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// While list is still null, a pull-up asks for page 1 again instead of
						// page 2.
						if (list != null) {
							currentPage++;
						}
						getDate();

					}
				});

		registration_record_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Clicked positions here run one ahead of indexes in list, so the record
						// is read at position-1.
						startActivity(new Intent(RegistrationRecordActivity.this,
								AppointmentResultActivity.class).putExtra("obj",
										list.get(position-1)));
					}
				});

		getDate();
	}

	/**
	 * 获取以往的预约记录
	 */
	public void getDate() {
		// A blocking dialog is shown for each request, and every outcome path below closes it.
		DialogUtil.getInstance().show(RegistrationRecordActivity.this,
				"正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("page_size", pageSize + "");
		params.put("current_page", currentPage + "");
		// opener_id and user_id both carry the same id.
		params.put("opener_id", Constant.getUserId(RegistrationRecordActivity.this));
		params.put("user_id", Constant.getUserId(RegistrationRecordActivity.this));
		params.put("status", op + "");

		final FinalHttp fh = new FinalHttp();
		// Stored cookies and the app's user agent go with the request; the timeout is 20000 ms.
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETAPPLYLIST, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				endFailedPull();
				Tool.showToast(RegistrationRecordActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					// A non-empty cookie string taken from the response is written into the
					// WebView CookieManager under the site URL.
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(
								"https://m.provider.example/",
								Tool.getResponeCookie(fh));
					}
					JSONObject json = new JSONObject(t.toString());
					// res 1 means success, with the records as a JSON array string under data. Any
					// other res shows the server's msg and rolls the page back.
					if (json.getInt("res") == 1) {
						Gson gson = new Gson();
						// The TypeToken keeps the generic element type, so Gson builds
						// RegistrationRecordEntity objects.
						ArrayList<RegistrationRecordEntity> item = gson.fromJson(
								json.getString("data"),
								new TypeToken<ArrayList<RegistrationRecordEntity>>() {
								}.getType());
						dispalyList(item);
					} else {
						endFailedPull();
						Tool.showToast(RegistrationRecordActivity.this,
								json.getString("msg"));
					}

				} catch (JSONException e) {
					// A body that is not valid JSON is handled like a network failure.
					e.printStackTrace();
					DialogUtil.getInstance().close();
					endFailedPull();
					Tool.showToast(RegistrationRecordActivity.this, "数据请求失败，请检查网络");
				}
			}

		});
	}

	/**
	 * Stops the refresh indicator and undoes the page advance of a failed pull-up. Failing on page
	 * 3 returns currentPage to 2, so the next pull-up asks for page 3 again; page 1 stays 1.
	 */
	private void endFailedPull() {
		registration_record_list.onRefreshComplete();
		if (currentPage > 1) {
			currentPage--;
		}
	}

	/**
	 * 展示数据
	 * 
	 * @param item
	 */
	public void dispalyList(ArrayList<RegistrationRecordEntity> item) {
		// list must be replaced before the Adapter is built, because the Adapter constructor
		// copies item into the outer list field.
		if (currentPage == 1) {
			list = new ArrayList<RegistrationRecordEntity>();
			adapter = new Adapter(item);
			registration_record_list.setAdapter(adapter);
		} else {
			// An empty later page leaves list and adapter unchanged.
			if (item.size() == 0) {
				Tool.showToast(RegistrationRecordActivity.this, "没有更多数据了!");
				registration_record_list.onRefreshComplete();
				return;
			}
			list.addAll(item);
			adapter.notifyDataSetChanged();
		}
		registration_record_list.onRefreshComplete();
	}

	/**
	 * Looks up each child view of a row on first use and caches it, so a recycled row skips
	 * repeated findViewById calls.
	 */
	public class ViewHolder {
		private View baseView;
		private ImageView img_result;// 预约结果图标
		private TextView txt_user_name;// 用户名
		private TextView txt_depart_name;// 部门名称
		private TextView txt_hospital_name;// 医院名称
		private TextView txt_date;// 时间

		public ViewHolder(View convertView) {
			this.baseView = convertView;
		};

		public ImageView getResult() {
			if (img_result == null) {
				img_result = (ImageView) baseView.findViewById(R.id.img_result);
			}
			return img_result;
		}

		public TextView getUserName() {
			if (txt_user_name == null) {
				txt_user_name = (TextView) baseView
						.findViewById(R.id.txt_user_name);
			}
			return txt_user_name;
		}

		public TextView getDepartName() {
			if (txt_depart_name == null) {
				txt_depart_name = (TextView) baseView
						.findViewById(R.id.txt_depart_name);
			}
			return txt_depart_name;
		}

		public TextView getHospitalName() {
			if (txt_hospital_name == null) {
				txt_hospital_name = (TextView) baseView
						.findViewById(R.id.txt_hospital_name);
			}
			return txt_hospital_name;
		}

		public TextView getData() {
			if (txt_date == null) {
				txt_date = (TextView) baseView.findViewById(R.id.txt_date);
			}
			return txt_date;
		}

	}

	/**
	 * Reads records straight from the activity's list field, so appending to list and notifying is
	 * enough to show a new page. getItem and getItemId return fixed values, and the click handler
	 * indexes list itself.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		public Adapter(
				ArrayList<RegistrationRecordEntity> item) {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			list.addAll(item);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder holder = null;
			// Rows are recycled: a row is inflated and tagged with a new ViewHolder only when
			// convertView is null.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.registration_record_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.getUserName().setText(list.get(position).getUser_name());
			
			// Status 1 gets the success icon and status 3 the cancel icon. Other statuses clear the
			// icon.
			if(list.get(position).getStatus()==1){
				holder.getResult().setBackgroundResource(R.drawable.appointment_success_icon);
			}else if(list.get(position).getStatus()==3){
				holder.getResult().setBackgroundResource(R.drawable.appointment_cancel_icon);
			}else{
				holder.getResult().setBackgroundResource(0);
			}
			holder.getDepartName().setText(list.get(position).getDept_name());
			// The hospital line is a fixed label followed by the hospital name.
			holder.getHospitalName().setText(
					"就诊医院:" + (list.get(position).getHospital_name().equals("") ? "" : list.get(position).getHospital_name()));
			// The date line is the register date, a space, the weekday that
			// StringUtils.getWeekByDateStr derives from that date, then time_desc with no
			// separator.
			holder.getData().setText(
					list.get(position).getRegister_date()
							+ " "
							+ StringUtils.getWeekByDateStr(list
									.get(position).getRegister_date()) + list.get(position).getTime_desc());
			return convertView;
		}

	}

}
