/*
 * Lists the registration applications with status 2 in a pull-to-refresh view, ten records per
 * page. Pulling down reloads page 1; pulling up raises currentPage and requests the next page.
 * getDate sends the filters, and its reply goes through dispalyList into the public list field
 * that the inner Adapter renders. currentPage ties these steps together: it is chosen before each
 * request and lowered again if a later page fails. Tapping a row opens the result screen or a web
 * page, depending on the record's url_type.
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

public class RegistrationRecordTwoActivity extends BaseActivity {
	PullToRefreshListView registration_record_list;
	public Adapter adapter;
	RelativeLayout ll_no_data;
	/**
	 * Static handle to the running instance, assigned in onCreate and released in onDestroy.
	 */
	public static RegistrationRecordTwoActivity _activity;
	FrameLayout no_network;
	/**
	 * This field is the Adapter's data source; it is swapped for a new list on page 1 and extended
	 * on later pages.
	 */
	public ArrayList<RegistrationRecordEntity> list = new ArrayList<RegistrationRecordEntity>();
	/**
	 * Pages count from 1 and are sent as current_page, with a fixed size of 10.
	 */
	int currentPage = 1,pageSize=10;
	/**
	 * Sent as the status filter and forwarded to the result screen as "op"; this screen uses 2.
	 */
	int op = 2;
	public boolean bl=false;//返回时是否刷新列表
	private String searchKeyWord = "";//查询关键字
	private boolean isMember=true;//是否是本人
	int homecare_type=1;//预约类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_record_layout);
		ll_no_data=(RelativeLayout)findViewById(R.id.ll_no_data);
		no_network=(FrameLayout)findViewById(R.id.no_network);
		_activity=this;
		// Only a stored rank equal to "member" adds user_id to requests; it is read once per
		// creation.
		isMember=Constant.getValue(RegistrationRecordTwoActivity.this, "rank").equals("member");//判断是否是本人
		//预约类型
		homecare_type=getIntent().getIntExtra("homecare_type", 1);
		registration_record_list=(PullToRefreshListView)findViewById(R.id.registration_record_list);
		// Both pull directions are enabled; each one goes to its own callback below.
		registration_record_list.setMode(PullToRefreshBase.Mode.BOTH);
		registration_record_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 tells dispalyList to replace the rows rather than add to them.
				currentPage=1;
				getDate();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is raised before the request, so getDate sends the next page. Until
				// a first page has been shown, a pull-up loads page 1 again.
				if(adapter!=null){
					currentPage++;
				}
				getDate();
			}
		});
		registration_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the pull-to-refresh header row, so the record is at position-1;
				// position 3 maps to list element 2.
				RegistrationRecordEntity entitySend= list.get(position-1);
				// url_type 1 goes to the result screen with the record, id, index and op; 2 loads
				// url_address in DisplayActivity; other values are ignored.
				switch (entitySend.getUrl_type()) {
				case 1:
					//挂号结果
					startActivity(new Intent(RegistrationRecordTwoActivity.this, AppointmentResultActivity.class)
					.putExtra("obj", list.get(position-1))
					.putExtra("apply_id", list.get(position-1).getId())
					.putExtra("position", position-1)
					.putExtra("op",op));
					break;

				case 2:
					startActivity(new Intent(RegistrationRecordTwoActivity.this, DisplayActivity.class)
					.putExtra("url", entitySend.getUrl_address()));
					break;

				default:
					break;
				}
				
			}
		});
		getDate();
	}
	

	/**
	 * Opens a waiting dialog, which every callback path closes, and posts the filters. Because the
	 * reply is asynchronous, callers must set currentPage before calling.
	 */
	public void getDate(){
		DialogUtil.getInstance().show(RegistrationRecordTwoActivity.this, "正在请求...");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("page_size", pageSize+"");
		params.put("current_page", currentPage+"");
		params.put("opener_id", Constant.getUserId(RegistrationRecordTwoActivity.this));
		// Read from the "tabTwo" key and sent as user_id only for members.
		String opener_id = Constant.getValue(RegistrationRecordTwoActivity.this, "tabTwo");
		if(isMember){//如果是本人，加上user_id
			params.put("user_id", opener_id);
		}
		params.put("status", op+"");
		params.put("keyword",searchKeyWord);
		params.put("homecare_type",String.valueOf(homecare_type));
		final FinalHttp fh=new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent",LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT",LCWebApplication.userAgentValue);
		// After 20 seconds without a reply, the failure callback runs.
		fh.configTimeout(20*1000);
		fh.post(UrlManager.GETAPPLYLIST, params, new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Rolls back the pull-up increment: if page 3 was asked for and failed,
				// currentPage returns to 2 and the next pull-up retries page 3.
				if(currentPage>1){
					currentPage--;
				}
				registration_record_list.onRefreshComplete();
				// The no-network view replaces the no-data view, and the current rows are kept.
				no_network.setVisibility(View.VISIBLE);
				ll_no_data.setVisibility(View.GONE);
				DialogUtil.getInstance().close();
				Tool.showToast(RegistrationRecordTwoActivity.this, "数据请求失败，请检查网络");
			}
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				DialogUtil.getInstance().close();
				// A non-empty cookie string that Tool reads from the response is stored in the
				// WebView cookie manager for the site.
				try {
					//存cookie
					if(!Tool.getResponeCookie(fh).equals("")){
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setCookie("https://m.records-app.example/",Tool.getResponeCookie(fh));
					}
					//处理结果
					JSONObject object = new JSONObject(o.toString());
					// res 1 means the data array is parsed into records; otherwise an empty page
					// is shown along with the server's msg.
					if(object.getInt("res")==1){
						Gson gson=new Gson();
						ll_no_data.setVisibility(View.GONE);
						no_network.setVisibility(View.GONE);
						// A local list that hides the field; dispalyList folds it into the field.
						ArrayList<RegistrationRecordEntity> list = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<RegistrationRecordEntity>>() {}.getType());
						dispalyList(list);
					}else{
						ArrayList<RegistrationRecordEntity> list = new ArrayList<RegistrationRecordEntity>();
						dispalyList(list);
						Tool.showToast(RegistrationRecordTwoActivity.this, object.getString("msg"));
					}
				} catch (JSONException e) {
					// A JSON parse error or a missing key is treated like a failed request,
					// including the page rollback.
					e.printStackTrace();
					if(currentPage>1){
						currentPage--;
					}
					registration_record_list.onRefreshComplete();
					no_network.setVisibility(View.VISIBLE);
					ll_no_data.setVisibility(View.GONE);
					DialogUtil.getInstance().close();
					Tool.showToast(RegistrationRecordTwoActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
		
	}
	
	/**
	 * Page 1 replaces the rows and later pages append to them. For example, 20 rows plus a page 3
	 * of 4 rows gives 24. An empty first page clears the list and shows the no-data view, while an
	 * empty later page only shows a toast. Every path ends the pull indicator.
	 */
	public void dispalyList(final ArrayList<RegistrationRecordEntity> list){
		// An empty first page clears the shown rows and shows the no-data view.
		if(currentPage==1 && list.size()==0){
			this.list.clear();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			ll_no_data.setVisibility(View.VISIBLE);
			registration_record_list.onRefreshComplete();
			return;
		}
		ll_no_data.setVisibility(View.GONE);
		if(currentPage==1){
			// The field is reset to an empty list, and the Adapter constructor then copies the
			// parameter's rows into it.
			this.list=new ArrayList<RegistrationRecordEntity>();
			adapter=new Adapter(list);
			registration_record_list.setAdapter(adapter);
		}else{
			if(list.size()==0){
				Tool.showToast(RegistrationRecordTwoActivity.this, "没有更多数据了!");
				registration_record_list.onRefreshComplete();
				return;
			}else{
				this.list.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
		
		registration_record_list.onRefreshComplete();
	}
	
	/**
	 * 查询
	 */
	public void refush(String keyWord, int homecare_type){
		// Stores the new keyword and type for every later request, paging included, and restarts
		// from page 1.
		searchKeyWord = keyWord;
		this.homecare_type = homecare_type;
		currentPage=1;
		getDate();
	}
	public void refush( View view){
		// Reloads from page 1, keeping the current keyword and type.
		currentPage=1;
		getDate();
	}
	
	/**
	 * Caches each child view of one row after its first lookup, so rebinding a recycled row does
	 * not search the view tree again.
	 */
	public class ViewHolder{
		private ImageView img_result;	//挂号结果
		private TextView txt_user_name;//申请人
		private TextView txt_depart_name;//科室名称
		private TextView txt_hospital_name;//医院名称
		private TextView  txt_date;//挂号日期 时间
		private View baseView;
		public ViewHolder(View view) {
			this.baseView=view;
		}
		public ImageView getResult(){
			if(img_result==null){
				img_result = (ImageView)baseView.findViewById(R.id.img_result);
			}
			return img_result;
		}
		public TextView getUserName(){
			if(txt_user_name==null){
				txt_user_name=(TextView)baseView.findViewById(R.id.txt_user_name);
			}
			return txt_user_name;
		}
		public TextView getDepartName(){
			if(txt_depart_name==null){
				txt_depart_name=(TextView)baseView.findViewById(R.id.txt_depart_name);
			}
			return txt_depart_name;
		}
		public TextView getHospitalName(){
			if(txt_hospital_name==null){
				txt_hospital_name=(TextView)baseView.findViewById(R.id.txt_hospital_name);
			}
			return txt_hospital_name;
		}
		public TextView getData(){
			if(txt_date==null){
				txt_date=(TextView)baseView.findViewById(R.id.txt_date);
			}
			return txt_date;
		}
	}
	
	/**
	 * Renders the activity's list field directly, so replacing or growing it and then calling
	 * notifyDataSetChanged updates the view. The constructor appends its argument to that field.
	 */
	class Adapter extends BaseAdapter{
		private LayoutInflater inflater;
		public Adapter(ArrayList<RegistrationRecordEntity> list){
			inflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RegistrationRecordTwoActivity.this.list.addAll(list);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return RegistrationRecordTwoActivity.this.list.size();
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
			// A view is inflated only when no recycled one is available, and its holder is stored
			// as the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.registration_record_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getUserName().setText(RegistrationRecordTwoActivity.this.list.get(position).getUser_name());
			//设置预约状态
			if(RegistrationRecordTwoActivity.this.list.get(position).getStatus()==1){
				// Status 1 shows the success icon and 3 the cancel icon; any other status leaves
				// the background unchanged.
				holder.getResult().setBackgroundResource(R.drawable.appointment_success_icon);
			}else if(RegistrationRecordTwoActivity.this.list.get(position).getStatus()==3){
				holder.getResult().setBackgroundResource(R.drawable.appointment_cancel_icon);
			}
			holder.getDepartName().setText(RegistrationRecordTwoActivity.this.list.get(position).getDept_name());
			holder.getHospitalName().setText("就诊医院:"+(RegistrationRecordTwoActivity.this.list.get(position).getHospital_name().equals("")?"":RegistrationRecordTwoActivity.this.list.get(position).getHospital_name()));
			// Joins the register date, a space, the weekday StringUtils computes from that date,
			// and time_desc.
			holder.getData().setText(RegistrationRecordTwoActivity.this.list.get(position).getRegister_date()+" "+StringUtils.getWeekByDateStr(RegistrationRecordTwoActivity.this.list.get(position).getRegister_date())+RegistrationRecordTwoActivity.this.list.get(position).getTime_desc());
			return convertView;
	}
		
	}
	
	/**
	 * A set bl causes one reload from page 1 on resume, and the flag is then cleared.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(bl){
			currentPage=1;
			getDate();
			bl=false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reset only if it still refers to this instance, so a newer instance's reference
		// survives.
		if(_activity==this){
			_activity=null;
		}
	}
}
