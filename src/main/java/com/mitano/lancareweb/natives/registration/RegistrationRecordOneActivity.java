/*
 * Shows a paged, pull-to-refresh list of appointment records with status fixed at 1, narrowed by a
 * keyword and a homecare type. getDate posts the page request, and dispalyList merges the result
 * into the shared list. Page 1 replaces the list and builds a new Adapter, later pages are
 * appended, and an empty first page shows the no-data view. Failures show the no-network view and
 * roll back currentPage. Other code can reach the live instance through the static _activity to
 * call refush, or set bl so that the next onResume reloads page 1.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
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
public class RegistrationRecordOneActivity extends BaseActivity {

	PullToRefreshListView registration_record_list;
	/**
	 * Points at the most recently created instance. onDestroy clears it only while it still points
	 * at that instance.
	 */
	public static RegistrationRecordOneActivity _activity;
	/**
	 * Never null: it starts empty, and dispalyList either clears it or replaces it on page 1.
	 */
	public ArrayList<RegistrationRecordEntity> list = new ArrayList<RegistrationRecordEntity>();
	public Adapter adapter;
	RelativeLayout ll_no_data;
	FrameLayout no_network;
	int currentPage = 1;
	int pageSize = 10;
	
	/**
	 * Status filter, fixed at 1, and also passed to the detail screen.
	 */
	int op = 1;
	/**
	 * When true, the next onResume reloads from page 1 and resets it to false.
	 */
	public boolean bl = false;
	
	private boolean isMember = true;// True. 会员  False. 非会员
	private String searchKeyWord = "";
	
	/**
	 * Sent as homecare_type. It starts from the intent extra (default 1), and refush(String, int)
	 * can change it.
	 */
	int homecare_type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_record_layout);
		ll_no_data = (RelativeLayout) findViewById(R.id.ll_no_data);
		no_network = (FrameLayout) findViewById(R.id.no_network);
		_activity = this;
		// Membership decides below whether user_id is sent at all.
		isMember = Constant.getValue(this, "rank").equals("member");
		homecare_type = getIntent().getIntExtra("homecare_type", 1);
		registration_record_list = (PullToRefreshListView) findViewById(R.id.registration_record_list);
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
						// Until a first page has been shown, a pull-up loads page 1 again.
						if (adapter != null) {
							currentPage++;
						}
						getDate();

					}
				});

		registration_record_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// Clicked positions run one ahead of indexes in list, so position-1 is
						// used here and is also passed on as the record's index.
						RegistrationRecordEntity entity = list.get(position-1);
						// url_type 1 opens the detail screen with the record, its id, its list
						// index and op. Type 2 opens the record's url_address in DisplayActivity,
						// and any other value does nothing.
						switch (entity.getUrl_type()) {
						case 1://详情
							startActivity(new Intent(RegistrationRecordOneActivity.this,
									AppointmentResultActivity.class).putExtra("obj",
											list.get(position-1)).putExtra("apply_id", list.get(position-1).getId()).putExtra("position", position-1).putExtra("op", op));
							break;
						case 2:// url_address
							startActivity(new Intent(RegistrationRecordOneActivity.this,
									DisplayActivity.class).putExtra("url", entity.getUrl_address()));
							break;
						default:
							break;
						}
					}
				});

		getDate();
	}

	/**
	 * 获取以往的预约记录
	 */
	public void getDate() {
		DialogUtil.getInstance().show(RegistrationRecordOneActivity.this,
				"正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("page_size", pageSize + "");
		params.put("current_page", currentPage + "");
		params.put("opener_id", Constant.getUserId(RegistrationRecordOneActivity.this));
		// user_id comes from the stored tabOne value, not from Constant.getUserId, and is sent
		// only for members; opener_id is the current user id in either case.
		String user_id = Constant.getValue(RegistrationRecordOneActivity.this, "tabOne");
		if(isMember){
			params.put("user_id", user_id);
		}
		params.put("status", op + "");
		params.put("keyword", searchKeyWord);
		params.put("homecare_type", String.valueOf(homecare_type));

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		// The user agent is sent twice, once more under a custom HTTP_LANCAREAPP_AGENT header.
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETAPPLYLIST, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undo the pull-up advance so that the failed page is asked for again next time;
				// page 1 stays 1.
				if (currentPage > 1) {
					currentPage--;
				}
				// The no-network view takes the place of the no-data view.
				no_network.setVisibility(View.VISIBLE);
				ll_no_data.setVisibility(View.GONE);
				DialogUtil.getInstance().close();
				registration_record_list.onRefreshComplete();
				Tool.showToast(RegistrationRecordOneActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				try {
					if (!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie(
								"https://m.provider.example/",
								Tool.getResponeCookie(fh));
					}
					JSONObject json = new JSONObject(t.toString());
					ArrayList<RegistrationRecordEntity> item;
					if(json.getInt("res") == 1){
						Gson gson = new Gson();
						ll_no_data.setVisibility(View.GONE);
						no_network.setVisibility(View.GONE);
						item = gson.fromJson(
								json.getString("data"),
								new TypeToken<ArrayList<RegistrationRecordEntity>>() {
								}.getType());
						dispalyList(item);
					}else{
						// Any res other than 1 is shown as an empty page. On page 1 that empties
						// the list and shows the no-data view, and on later pages it shows the
						// no-more-data toast; the server's msg is toasted afterwards.
						item = new ArrayList<RegistrationRecordEntity>();
						dispalyList(item);
						Tool.showToast(RegistrationRecordOneActivity.this,
								json.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not valid JSON is treated like a network failure.
					if (currentPage > 1) {
						currentPage--;
					}
					no_network.setVisibility(View.VISIBLE);
					ll_no_data.setVisibility(View.GONE);
					DialogUtil.getInstance().close();
					registration_record_list.onRefreshComplete();
					Tool.showToast(RegistrationRecordOneActivity.this, "数据请求失败，请检查网络");
				}
			}

		});
	}

	/**
	 * 展示数据
	 * 
	 * @param item
	 */
	public void dispalyList(ArrayList<RegistrationRecordEntity> item) {
		// An empty first page empties the list and shows the no-data view, then returns.
		if(currentPage == 1 && item.size() == 0){
			ll_no_data.setVisibility(View.VISIBLE);
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			registration_record_list.onRefreshComplete();
			return;
		}
		ll_no_data.setVisibility(View.GONE);
		// list is replaced before the Adapter is built, because its constructor fills the outer
		// list with item.
		if (currentPage == 1) {
			list = new ArrayList<RegistrationRecordEntity>();
			adapter = new Adapter(item);
			registration_record_list.setAdapter(adapter);
		} else {
			// An empty later page leaves list as it was.
			if (item.size() == 0) {
				Tool.showToast(RegistrationRecordOneActivity.this, "没有更多数据了!");
				registration_record_list.onRefreshComplete();
				return;
			}
			list.addAll(item);
			adapter.notifyDataSetChanged();
		}
		registration_record_list.onRefreshComplete();
	}
	
	/**
	 * Starts a new search: stores the keyword and homecare type for all later requests, then
	 * reloads page 1.
	 */
	public void refush(String key, int type) {
		this.searchKeyWord = key;
		this.homecare_type = type;
		currentPage = 1;
		getDate();
	}
	
	/**
	 * Has the public (View) shape an android:onClick handler needs; v is not read. Reloads page 1
	 * with the current filters.
	 */
	public void refush(View v) {
		currentPage = 1;
		getDate();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// bl is public, so it can be set while another screen is in front; the reload then runs
		// once on return.
		if(bl){
			currentPage = 1;
			getDate();
			bl = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static reference, so it is cleared only
		// if it still points here.
		if (_activity == this) {
			_activity = null;
		}
	}

	/**
	 * Looks up each child view on first use and caches it, so recycled rows skip repeated
	 * findViewById calls.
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
	 * Reads the activity's list field directly, so appending to list and notifying is enough to
	 * show a new page.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		public Adapter(ArrayList<RegistrationRecordEntity> item) {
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
			// A row is inflated and tagged with a new ViewHolder only when there is no recycled
			// view to reuse.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.registration_record_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.getUserName().setText(list.get(position).getUser_name());
			
			// Status 1 gets the success icon and status 3 gets the cancel icon.
			if(list.get(position).getStatus()==1){
				holder.getResult().setBackgroundResource(R.drawable.appointment_success_icon);
			}else if(list.get(position).getStatus()==3){
				holder.getResult().setBackgroundResource(R.drawable.appointment_cancel_icon);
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
