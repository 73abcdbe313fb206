/*
 * Shows a search box and a list of past keywords for one search category, then opens a result
 * screen for the chosen keyword. The category comes from the "type" extra: "0", "1" and "2" lead
 * to the clinic, doctor and timeline result activities. onResume reloads the stored keywords
 * through HistoryHelper and wraps them in a new HistoryAdapter. That adapter's constructor copies
 * them into the shared history field and shows or hides the list and its footer. The click
 * listener and getView both read that field, so an adapter must be built before either runs.
 */
package com.mitano.lancareweb.natives;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.archives.TimeLineResultActivity;
import com.mitano.lancareweb.natives.clinics.ClinicsResultActivity;
import com.mitano.lancareweb.natives.doctor.DoctorResultActivity;
import com.mitano.lancareweb.natives.entity.SearchEntity;
import com.mitano.lancareweb.natives.util.HistoryHelper;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {
	EditText edit_key;
	ListView lv_history;
	LinearLayout list_footer;
	ArrayList<SearchEntity> history;
	/**
	 * Overwritten in onCreate from the "type" extra, so the launch intent must carry extras. A
	 * value other than "0", "1" or "2" makes search and list clicks open no result screen.
	 */
	String type="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		Bundle bd = this.getIntent().getExtras();
		type = bd.getString("type");
		edit_key=(EditText) this.findViewById(R.id.edit_key);
		lv_history=(ListView) this.findViewById(R.id.lv_history);
		// Inflated once and kept in list_footer so HistoryAdapter can remove this same view when
		// history is empty and add it back later.
		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.history_foot_layout, null);
		lv_history.addFooterView(list_footer);
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Positions at or past history.size() belong to the footer row, so the click is
				// ignored. For example, with three keywords the footer is position 3.
				if(position>=history.size()){
					return;
				}
				if(type.equals("0")){
					Intent intent=new Intent(SearchActivity.this,ClinicsResultActivity.class);
					intent.putExtra("keyword", history.get(position).getName());
					startActivity(intent);
				}else if(type.equals("1")){
					Intent intent=new Intent(SearchActivity.this,DoctorResultActivity.class);
					intent.putExtra("keyword", history.get(position).getName());
					startActivity(intent);
				}else if(type.equals("2")){
					Intent intent=new Intent(SearchActivity.this,TimeLineResultActivity.class);
					intent.putExtra("keyword", history.get(position).getName());
					startActivity(intent);
				}
				// Empties the box so a return from the result screen starts with no leftover
				// input.
				SearchActivity.this.edit_key.setText("");
			}
		});
	}
	/**
	 * Empty input only shows a toast. Any other text is stored under the current type before the
	 * result screen opens, so it appears in the list on the next onResume.
	 */
	public void search(View v){
		if(edit_key.getText().toString().equals("")){
			Tool.showToast(SearchActivity.this, "请输入搜索内容");
			return;
		}
		HistoryHelper.getInstance(this).addSreachKey(edit_key.getText().toString(),type);
		if(type.equals("0")){
			Intent intent=new Intent(SearchActivity.this,ClinicsResultActivity.class);
			intent.putExtra("keyword", edit_key.getText().toString());
			startActivity(intent);
		}else if(type.equals("1")){
			Intent intent=new Intent(SearchActivity.this,DoctorResultActivity.class);
			intent.putExtra("keyword", edit_key.getText().toString());
			startActivity(intent);
		}else if(type.equals("2")){
			Intent intent=new Intent(SearchActivity.this,TimeLineResultActivity.class);
			intent.putExtra("keyword", edit_key.getText().toString());
			startActivity(intent);
		}
		edit_key.setText("");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so a keyword just searched shows up at once.
		// Passing type keeps a separate list per category.
		ArrayList<SearchEntity> datas = HistoryHelper.getInstance(this).getSrechKeyTop10(type);
		HistoryAdapter adapter = new HistoryAdapter(datas);
		lv_history.setAdapter(adapter);
	}
	//清除历史记录
	public void cleanHistory(View v){
		try {
			HistoryHelper.getInstance(this).deleteAllSreachKey(type);
			// The adapter constructor replaces this field again with its own empty copy, then
			// hides the list and drops the footer.
			history = new ArrayList<SearchEntity>();
			HistoryAdapter adapter = new HistoryAdapter(history);
			lv_history.setAdapter(adapter);
		} catch (Exception e) {
			 e.printStackTrace();
		}
		
	}
	
	/**
	 * Caches the title TextView of one recycled row, looking it up with findViewById only on first
	 * use.
	 */
	public class ViewHolder {
		private View baseView;
		private TextView txt_title;
		public ViewHolder(View view) {
			this.baseView = view;
		}
		public TextView getTitle() {
			if (txt_title == null) {
				txt_title = (TextView) baseView.findViewById(R.id.txt_title);
			}
			return txt_title;
		}
	}
	public class HistoryAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public HistoryAdapter(ArrayList<SearchEntity> datas) {
			inflater = (LayoutInflater) SearchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each construction replaces the activity's history field with a fresh copy of datas,
			// so the click listener sees the rows this adapter shows.
			history = new ArrayList<SearchEntity>();
			if(datas.size()>0){
				lv_history.setVisibility(View.VISIBLE);
				history.addAll(datas);
				// Re-adds the footer only if an earlier empty list removed it, so it is never
				// attached twice.
				if(lv_history.getFooterViewsCount() == 0&&lv_history!=null){
					lv_history.addFooterView(list_footer);
				}
			}else{
				lv_history.setVisibility(View.GONE);
				if(lv_history.getFooterViewsCount() > 0&&list_footer!=null){
					lv_history.removeFooterView(list_footer);
				}
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return history.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			// The id is the row position; row data is read from history directly rather than
			// through getItem.
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (view == null) {
				// A row is inflated only when the ListView offers no recycled view; otherwise the
				// tag set here gives back the stored holder.
				view = inflater.inflate(R.layout.search_history_item_layout, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.getTitle().setText(history.get(position).getName());
			return view;
		}

	}
}
