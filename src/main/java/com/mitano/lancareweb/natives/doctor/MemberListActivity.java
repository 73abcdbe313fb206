/*
 * Shows a doctor's members in a pull-to-refresh list, fetched 20 per page and filtered by the
 * search box text, with three signing counters above it. onCreate wires the views, then starts
 * getDate and getStatistics. Each request posts to the server with the saved cookie and user-agent
 * headers, copies any returned cookie into the WebView CookieManager, and updates the screen from
 * its callback. getDate hands parsed members to dispalyList, which either builds a new Adapter for
 * page 1 or appends to the shared list field that the Adapter reads. Row buttons open other
 * activities for the chosen member.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.contract.SignContractSecondActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.StatisticsEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**我的会员**/
public class MemberListActivity extends BaseActivity {
	/**刷新**/
	PullToRefreshListView mine_member_list;
	/**无数据布局**/
	RelativeLayout ll_no_data;

	/**
	 * The three counters filled by getStatistics; each falls back to "0" when the request fails,
	 * the server answers with a res other than 1, or the reply cannot be parsed.
	 */
	TextView txt_sign_member_count;
	TextView txt_sign_meal_count;
	TextView txt_family_sign_count;
	EditText edit_search;

	/**
	 * Shown when a member request fails or its reply cannot be parsed, and hidden again on the
	 * next reply that arrives.
	 */
	FrameLayout no_network;

	int currentPage=1;//当前页码
	int pageSize=20;//每页显示记录

	/**
	 * Rows read by the Adapter; null until the first page arrives, replaced by a fresh list on
	 * each page-1 load and extended on later pages.
	 */
	ArrayList<ContractEntity> list;
	Adapter adapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_list_layout);

		// Only getDate's callbacks close this dialog, so it stays up until the first member
		// request finishes, whatever happens to the statistics request.
		DialogUtil.getInstance().show(this,"正在请求...");

		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// One placeholder covers loading, an empty URL and a failed load; avatars are cached both
		// in memory and on disk.
		options=new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();
		
		mine_member_list=(PullToRefreshListView)this.findViewById(R.id.mine_member_list);
		// BOTH lets a pull down reload from page 1 and a pull up fetch the next page.
		mine_member_list.setMode(PullToRefreshBase.Mode.BOTH);//进入刷新模式
		mine_member_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Going back to page 1 makes dispalyList replace the rows instead of appending to
				// them.
				currentPage=1;
				getDate();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pages are 1-based and, once a list is shown, the number goes up before the request.
				// With pageSize 20, the third pull-up asks for records 41 to 60.
				if(list!=null) currentPage++;
				// While list is still null, currentPage stays 1, so a pull up just retries the
				// first page.
				getDate();
			}});
		
		ll_no_data=(RelativeLayout)this.findViewById(R.id.ll_no_data);

		edit_search=(EditText)this.findViewById(R.id.edit_search);
		
		no_network=(FrameLayout)this.findViewById(R.id.no_network);

		txt_sign_member_count=(TextView)this.findViewById(R.id.txt_sign_member_count);
		txt_sign_meal_count=(TextView)this.findViewById(R.id.txt_sign_meal_count);
		txt_family_sign_count=(TextView)this.findViewById(R.id.txt_family_sign_count);
		
		// The list and the counters are fetched in parallel and neither waits for the other.
		getDate();
		getStatistics();

		//计数统计
		Utils.recordPoint(MemberListActivity.this,"我的会员");
	}

	/**
	 * Rejects a blank keyword with a toast, otherwise reloads from page 1; since getDate reads the
	 * box itself, later pull refreshes keep using whatever keyword is typed.
	 */
	public void search(View view){
		if (edit_search.getText().toString().trim().equals("")){
			Tool.showToast(MemberListActivity.this,"请输入搜索关键词");
			return;
		}
		DialogUtil.getInstance().show(this,"数据搜索中...");
		currentPage=1;
		getDate();
	}

	/**
	 * Unlike search, this accepts an empty box, so it reloads page 1 of all members when nothing
	 * is typed.
	 */
	public void refush(View view){
		DialogUtil.getInstance().show(this,"数据搜索中...");
		currentPage=1;
		getDate();
	}

	public void getStatistics(){
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("docid", Constant.getUserId(this));
		// The start and end times are sent empty.
		params.put("starttime", "");
		params.put("endtime", "");

		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		// Timeout is in milliseconds, so 20000 gives each request 20 seconds.
		fh.configTimeout(20000);
		fh.post(UrlManager.SIGNSTATISTICS, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				txt_sign_member_count.setText("0");
				txt_sign_meal_count.setText("0");
				txt_family_sign_count.setText("0");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// A non-empty cookie from the reply is stored in the shared WebView
					// CookieManager, which keeps native requests and web pages on the same
					// session.
					if(!Tool.getResponeCookie(fh).equals("")) {
						CookieManager.getInstance().setCookie("https://m.health-app.example/", Tool.getResponeCookie(fh));
					}
					JSONObject j = null;
					j = new JSONObject(t.toString());
					if(j.getInt("res") == 1) {
						Gson gson = new Gson();
						TypeToken<StatisticsEntity> token = new TypeToken<StatisticsEntity>() {};
						// The whole reply, not a nested field, is mapped onto StatisticsEntity, so
						// the counts are expected at the top level beside res.
						StatisticsEntity data = gson.fromJson(t.toString(), token.getType());
						txt_sign_member_count.setText(String.valueOf(data.getTotalnum()));
						txt_sign_meal_count.setText(String.valueOf(data.getUsers_u()));
						txt_family_sign_count.setText(String.valueOf(data.getUsers_f()));
					} else {
						txt_sign_member_count.setText("0");
						txt_sign_meal_count.setText("0");
						txt_family_sign_count.setText("0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					txt_sign_member_count.setText("0");
					txt_sign_meal_count.setText("0");
					txt_family_sign_count.setText("0");
				}
			}

		});
	}

	/**
	 * Sends the member id, the trimmed search text and the paging fields, then reports the outcome
	 * through dispalyList or a toast; callers set currentPage before calling.
	 */
	public void getDate(){
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("docid", Constant.getUserId(this));
		params.put("keyword",edit_search.getText().toString().trim());
		params.put("pageIndex", ""+currentPage);
		params.put("pageSize", ""+pageSize);
		
		final FinalHttp fh = new FinalHttp();
		fh.addHeader("Cookie", Tool.getCookieString());
		fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
		fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		fh.configTimeout(20000);
		fh.post(UrlManager.GETALLMEMBER, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mine_member_list.onRefreshComplete();//刷新完
				// Undoes the pull-up increment so the same page is asked for again: a failed
				// request for page 3 leaves currentPage at 2, and the next pull up asks for 3 once
				// more.
				if(currentPage>1) currentPage--;
				no_network.setVisibility(View.VISIBLE);
				DialogUtil.getInstance().close();
				Tool.showToast(MemberListActivity.this, "数据请求失败，请检查网络");
			}
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogUtil.getInstance().close();
				no_network.setVisibility(View.GONE);
				try{
					if(!Tool.getResponeCookie(fh).equals("")){
						CookieManager.getInstance().setCookie("https://m.health-app.example/", Tool.getResponeCookie(fh));
					}
					JSONObject j = new JSONObject(t.toString());
					if(j.getInt("res")==1){					
						Gson gson = new Gson();
						// Only the data field holds the member array; res and msg sit beside it.
						String response = j.getString("data");
						TypeToken<ArrayList<ContractEntity>> token = new TypeToken<ArrayList<ContractEntity>>(){};
						ArrayList<ContractEntity> data = gson.fromJson(response, token.getType());
						dispalyList(data);
					}else{
						mine_member_list.onRefreshComplete();//刷新完
						// A refusal from the server shows its msg text and rolls the page back,
						// but unlike a parse error it leaves the no-network overlay hidden.
						if(currentPage>1) currentPage--;
						Tool.showToast(MemberListActivity.this, j.getString("msg"));
					}
				}catch (JSONException e) {
					e.printStackTrace();
					mine_member_list.onRefreshComplete();//刷新完
					if(currentPage>1) currentPage--;
					no_network.setVisibility(View.VISIBLE);
					Tool.showToast(MemberListActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
	}
	
	/**
	 * Decides between the empty view, a fresh first page and an appended page, and in every branch
	 * ends the pull-to-refresh animation.
	 */
	public void dispalyList(ArrayList<ContractEntity> data){
		// An empty first page shows the no-data view and returns before any adapter or list is
		// touched.
		if(currentPage==1&&data.size()==0){
			ll_no_data.setVisibility(View.VISIBLE);
			mine_member_list.onRefreshComplete();//刷新完
			return;
		}
		ll_no_data.setVisibility(View.GONE);
		if(currentPage==1){//第一页
			// The list must exist before the Adapter is built, because the constructor copies data
			// into this field.
			list=new ArrayList<ContractEntity>();
			adapter=new Adapter(data);
			mine_member_list.setAdapter(adapter);
		}else{
			// An empty later page just shows "no more data"; currentPage is not rolled back here,
			// so the next pull up asks for the page after it.
			if(data.size()==0){
				Tool.showToast(MemberListActivity.this, "没有更多数据了!");
				mine_member_list.onRefreshComplete();//刷新完
				return;
			}
			list.addAll(data);
			adapter.notifyDataSetChanged();
		}
		mine_member_list.onRefreshComplete();//刷新完
	}
	
	/**
	 * Draws one row per entry in the outer list field, so after list.addAll only
	 * notifyDataSetChanged is needed to show the new rows.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		/**
		 * Gets the inflater from the activity and copies the first page into list, which
		 * dispalyList has just reset to empty.
		 */
		public Adapter(ArrayList<ContractEntity> data) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list.addAll(data);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// saved in its tag is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.member_list_item_layout,null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.getUserName().setText(list.get(position).getFullname());
			holder.getUserMobile().setText(list.get(position).getMobile());
			holder.getUserAddress().setText(list.get(position).getMylocation());
			// Every field is set on each call, including the blank and GONE branches, because a
			// recycled row would otherwise keep the previous member's count, badge or group line.
			if(list.get(position).getMycontractsnum()>0){
				holder.getContractsNum().setText(""+list.get(position).getMycontractsnum());
			}else{
				holder.getContractsNum().setText("");
			}

			imageLoader.displayImage(list.get(position).getAvatar(),holder.getUserHead(),options,display);

			if(list.get(position).getIshomeowner() ==1){
				holder.getHuzhu().setVisibility(View.VISIBLE);
			}else{
				holder.getHuzhu().setVisibility(View.GONE);
			}

			if(list.get(position).getUser_crowd().size()>0){
				holder.getPersonBox().setVisibility(View.VISIBLE);
				// The group list's text form loses its brackets and every space, so a list holding
				// 高血压 and 糖尿病 becomes 高血压,糖尿病 before StringUtil.ToDBC is applied.
				holder.getPerson().setText(StringUtil.ToDBC(list.get(position).getUser_crowd().toString().replace("[","").replace("]","").replaceAll(" ","")));
			}else{
				holder.getPersonBox().setVisibility(View.GONE);
			}
	
			// Listeners are set again on each bind because rows are recycled; each one captures
			// position and reads list when clicked.
			holder.getInfo().setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					startActivity(new Intent(MemberListActivity.this,MemberSpaceActivity.class)
							.putExtra("userId", list.get(position).getId()));
				}});

			holder.getSignMeal().setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// The member id goes to MemberSpaceActivity under "userId" but to
					// SignMealActivity under "userid", so each receiver reads its own spelling.
					startActivity(new Intent(MemberListActivity.this,SignMealActivity.class)
							.putExtra("userid",list.get(position).getId()));
				}});
	
			holder.getArchives().setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// The health record page opens in DisplayActivity at a URL built from the
					// member id.
					startActivity(new Intent(MemberListActivity.this,DisplayActivity.class).putExtra("url","https://m.health-app.example/settings/healthtype/id:"+list.get(position).getId()+"/t:lk"));
				}});

			holder.getConsult().setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// The chat room gets both the member's full name and id.
					startActivity(new Intent(MemberListActivity.this,NewRcsttChatRoomActivity.class)
					.putExtra("userName", list.get(position).getFullname()).putExtra("uid", list.get(position).getId()));
				}});
			
			return convertView;
		}

	}
	
	
	/**
	 * Keeps the row's root view and looks up each child on its first request only, reusing it on
	 * later binds of the same recycled row.
	 */
	public class ViewHolder {   
		private View baseView;
		private TextView txt_user_name;//用户名
		private TextView txt_person; //关注人群
		private TextView txt_user_mobile; //手机
		private TextView txt_user_address; //地址	
		private TextView txt_contractsnum; //签约数
		private CircularImage img_user;//头像
		private LinearLayout ll_sign_meal;//签约套餐
		private LinearLayout ll_archives;//健康档案
		private LinearLayout ll_consult;//聊天
		private LinearLayout ll_person_box;//人群
		private RelativeLayout rl_info;//信息
		private ImageView img_huzhu;//户主
		public ViewHolder(View view){ 
            this.baseView = view;   
        } 
		public TextView getUserName(){
			if(txt_user_name == null) txt_user_name = (TextView) baseView.findViewById(R.id.txt_user_name);
			return txt_user_name;
		}
		public TextView getPerson(){
			if(txt_person == null) txt_person = (TextView) baseView.findViewById(R.id.txt_person);
			return txt_person;
		}
		public TextView getUserMobile(){
			if(txt_user_mobile == null) txt_user_mobile = (TextView) baseView.findViewById(R.id.txt_user_mobile);
			return txt_user_mobile;
		}
		public TextView getUserAddress(){
			if(txt_user_address == null) txt_user_address = (TextView) baseView.findViewById(R.id.txt_user_address);
			return txt_user_address;
		}
		public TextView getContractsNum(){
			if(txt_contractsnum == null) txt_contractsnum = (TextView) baseView.findViewById(R.id.txt_contractsnum);
			return txt_contractsnum;
		}
		public CircularImage getUserHead(){
			if(img_user == null) img_user = (CircularImage) baseView.findViewById(R.id.img_user);
			return img_user;
		}
		public LinearLayout getSignMeal(){
			if(ll_sign_meal == null) ll_sign_meal = (LinearLayout) baseView.findViewById(R.id.ll_sign_meal);
			return ll_sign_meal;
		}
		public LinearLayout getArchives(){
			if(ll_archives == null) ll_archives = (LinearLayout) baseView.findViewById(R.id.ll_archives);
			return ll_archives;
		}
		public LinearLayout getConsult(){
			if(ll_consult == null) ll_consult = (LinearLayout) baseView.findViewById(R.id.ll_consult);
			return ll_consult;
		}
		public LinearLayout getPersonBox(){
			if(ll_person_box == null) ll_person_box = (LinearLayout) baseView.findViewById(R.id.ll_person_box);
			return ll_person_box;
		}
		public RelativeLayout getInfo(){
			if(rl_info == null) rl_info = (RelativeLayout) baseView.findViewById(R.id.rl_info);
			return rl_info;
		}

		public ImageView getHuzhu(){
			if(img_huzhu == null) img_huzhu = (ImageView) baseView.findViewById(R.id.img_huzhu);
			return img_huzhu;
		}
	}

	/**
	 * Only empties the search box; the list is not reloaded until search, refush or a pull asks
	 * for it.
	 */
	public void cleanText(View view) {
		edit_search.setText("");
	}

	public void goSign(View view){
		// Opens the contract-signing screen with isOpen passed as the string "0" and op as the int
		// 2.
		startActivity(new Intent(this,SignContractSecondActivity.class).putExtra("isOpen","0").putExtra("op",2));
	}

}
