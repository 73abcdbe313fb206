/*
 * Shows the signed-in user's payment records in a pull-to-refresh list that loads one page at a
 * time. onCreate shows a loading dialog and starts PayListTask, which fetches the page held in
 * currentPage off the main thread and passes the result to dispalyList. Pulling down resets
 * currentPage to 1 and rebuilds the list. Pulling up increments it and appends the new rows. The
 * list field is the single store read by the adapter, the click handler and dispalyList, and
 * tapping a row opens one of two detail screens depending on its status description.
 */
package com.mitano.lancareweb.natives.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.PayEntity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PayListActivity extends BaseActivity {
	PullToRefreshListView pay_list;
	/**
	 * One-based page number sent as the pg query parameter. A value of 1 means the list is
	 * replaced rather than appended to.
	 */
	int currentPage = 1;
	Dialog _progressDialog;
	public Adapter adapter;
	public ArrayList<PayEntity> list;
	LinearLayout ll_no_data;
	/**
	 * Static handle to the most recently created instance, set in onCreate and cleared in
	 * onDestroy.
	 */
	public static PayListActivity _activity;
	@Override
	protected void onDestroy() {
		// Clears the static handle only if it still points at this instance, so destroying an
		// older instance leaves a newer one's handle in place.
		if(_activity==this){
			_activity=null;
		}
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_list_layout);
		ll_no_data=(LinearLayout)findViewById(R.id.ll_no_data);
		_activity=this;
		// The dialog stays up until dispalyList cancels it.
		_progressDialog=LCWebApplication.createLoadingDialog(this, "数据加载中，请稍后...");
		_progressDialog.show();
		pay_list=(PullToRefreshListView)findViewById(R.id.pay_list);
		// BOTH enables pull-down (reload from page 1) and pull-up (fetch the next page).
		pay_list.setMode(PullToRefreshBase.Mode.BOTH);
		pay_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				currentPage=1;
				new PayListTask().execute();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				currentPage++;
				new PayListTask().execute();
			}

		});
		pay_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicked positions are one ahead of list indices, so the index is position-1: the
				// first data row arrives as position 1 and reads list.get(0). Records whose status
				// description equals the not-yet-used text go to PayDisplayActivity with their id
				// and index. All others go to PayDisplayTwoActivity, which gets the operator and
				// merchant instead.
				Intent intent = null;
				if(list.get(position-1).getStatusdescription().equals("尚未使用")){
					intent = new Intent(PayListActivity.this, PayDisplayActivity.class);
					intent.putExtra("position",position-1);
					intent.putExtra("id",list.get(position-1).getId());
					intent.putExtra("amount", list.get(position-1).getAmount());
					intent.putExtra("code", list.get(position-1).getCode());
					intent.putExtra("status", StringUtil.getPayType(list.get(position-1).getType()));
					intent.putExtra("insertdate", list.get(position-1).getInsertdate());
					intent.putExtra("statusdescription", list.get(position-1).getStatusdescription());
				}else{
					intent = new Intent(PayListActivity.this, PayDisplayTwoActivity.class);
					intent.putExtra("amount", list.get(position-1).getAmount());
					intent.putExtra("code", list.get(position-1).getCode());
					intent.putExtra("status", StringUtil.getPayType(list.get(position-1).getType()));
					intent.putExtra("insertdate", list.get(position-1).getInsertdate());
					intent.putExtra("statusdescription", list.get(position-1).getStatusdescription());
					intent.putExtra("operater_name", list.get(position-1).getOperater_name());
					intent.putExtra("merchant", list.get(position-1).getMerchant());
				}
				startActivity(intent);
			}

		});
		new PayListTask().execute();
	}
	class PayListTask extends AsyncTask<String, String, ArrayList<PayEntity>>{

		@Override
		protected ArrayList<PayEntity> doInBackground(String... params) {
			// Builds only the query string, which MethodService.getPayList turns into the list of
			// entries for that page.
			String url="?op=4&uid="+Constant.getUserId(PayListActivity.this)+"&pg="+currentPage;
			return MethodService.getPayList(url);
		}

		@Override
		protected void onPostExecute(ArrayList<PayEntity> result) {
			super.onPostExecute(result);
			Tool.updateCookieValue(PayListActivity.this);//更新cookie
			dispalyList(result);
			// An empty later page rolls the counter back so the next pull-up asks for the same
			// page again. From page 3, a pull-up sends pg=4; if nothing comes back, currentPage
			// returns to 3 and the next pull-up sends pg=4 again.
			if(currentPage>1&&result.size()==0) currentPage--;
		}
	}
	/**
	 * The parameter shadows the field. On page 1 the empty-state view is toggled, the field is
	 * replaced with a new list, and a new Adapter copies the page into it. Later pages are
	 * appended to the existing field and the adapter is told to redraw. In both cases the refresh
	 * indicator and the loading dialog are closed.
	 */
	public void dispalyList(ArrayList<PayEntity> list){
		if(currentPage==1){
			if(list.size()==0){
				ll_no_data.setVisibility(View.VISIBLE);
				pay_list.setVisibility(View.GONE);
			}else{
				ll_no_data.setVisibility(View.GONE);
				pay_list.setVisibility(View.VISIBLE);
			}
			this.list=new ArrayList<PayEntity>();
			adapter=new Adapter(list);
			pay_list.setAdapter(adapter);
		}else{
			this.list.addAll(list);
			adapter.notifyDataSetChanged();;
		}
		pay_list.onRefreshComplete();
		_progressDialog.cancel();
	}
	/**
	 * Reads rows straight from the activity's list field. The constructor copies its argument into
	 * that field, so dispalyList must set the field to a new list before constructing it.
	 */
	public class Adapter extends BaseAdapter{
		private LayoutInflater inflater;
		public Adapter(ArrayList<PayEntity> docList) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			PayListActivity.this.list.addAll(docList);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return PayListActivity.this.list.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if(convertView==null){
				convertView=inflater.inflate(R.layout.pay_list_item_layout, null);
				holder=new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.getTitle().setText(PayListActivity.this.list.get(position).getStatusdescription());
			holder.getDate().setText(PayListActivity.this.list.get(position).getInsertdate());
			// Status "2" shows the amount with a plus sign in blue, "1" with a minus sign in red,
			// and any other status with a minus sign in the input text colour.
			if(PayListActivity.this.list.get(position).getStatus().equals("2")){
				holder.getPrice().setTextColor(getResources().getColor(R.color.top_blue));
				holder.getPrice().setText("+ "+PayListActivity.this.list.get(position).getAmount());
			}else if(PayListActivity.this.list.get(position).getStatus().equals("1")){
				holder.getPrice().setTextColor(getResources().getColor(R.color.light_red));
				holder.getPrice().setText("- "+PayListActivity.this.list.get(position).getAmount());
			}else{
				holder.getPrice().setTextColor(getResources().getColor(R.color.input_text_color));
				holder.getPrice().setText("- "+PayListActivity.this.list.get(position).getAmount());
			}
			return convertView;
		}
	}
	/**
	 * Looks up each TextView on first request and caches it, so recycled rows skip repeated
	 * findViewById calls.
	 */
	public class ViewHolder{
		private TextView txt_title,txt_price,txt_date;
		private View baseView;
		public ViewHolder(View baseView) {
			this.baseView=baseView;
		}
		public TextView getTitle() {
			if(txt_title==null){
				txt_title=(TextView)baseView.findViewById(R.id.txt_title);
			}
			return txt_title;
		}
		public TextView getPrice() {
			if(txt_price==null){
				txt_price=(TextView)baseView.findViewById(R.id.txt_price);
			}
			return txt_price;
		}
		public TextView getDate() {
			if(txt_date==null){
				txt_date=(TextView)baseView.findViewById(R.id.txt_date);
			}
			return txt_date;
		}
	}
}
