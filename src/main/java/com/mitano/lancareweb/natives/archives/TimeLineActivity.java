/*
 * Shows a user's timeline of record entries in a pull-to-refresh list, loaded from the server one
 * page at a time and filtered by a time-range menu and a type menu. Every fetch is a new
 * timelineTask. Each task takes its page number when it is created and reads the user id and the
 * Time and Type filters while building its request. It then passes the result to dispalyList on
 * the UI thread. dispalyList replaces the shared list field for page 1 and appends to it for later
 * pages, and the Adapter draws that field. The loading dialog opened in onCreate and on menu
 * selection is closed in onPostExecute.
 */
package com.mitano.lancareweb.natives.archives;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.SearchActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.TimeLineEntity;
import com.mitano.lancareweb.natives.ui.dropmenu.DropDownMenu;
import com.mitano.lancareweb.natives.ui.dropmenu.OnMenuSelectedListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TimeLineActivity extends BaseActivity {
	PullToRefreshListView timeline_list;
	ArrayList<TimeLineEntity> list;
	Adapter adapter;
	/**
	 * Sent as the pgn parameter on every request.
	 */
	int pageSize = 10;
	/**
	 * Page number the next task takes. Page 1 means replace the list and higher pages mean append.
	 * Pull-up raises it before starting a task, and an empty later page steps it back.
	 */
	int currentPage = 1;
	DropDownMenu menu_one;
	DropDownMenu menu_two;
	/**
	 * Selected row index of menu_one, sent as the time parameter. The initial value 0 is the
	 * menu's first entry.
	 */
	int Time = 0;
	/**
	 * Selected row index of menu_two, sent as the type parameter. It also decides whether ll_top
	 * shows and which page goDisplay opens.
	 */
	int Type = 0;
	/**
	 * Set in onCreate to the instance being created.
	 */
	public static TimeLineActivity _activity = null;

	@Override
	protected void onDestroy() {
		// Cleared only if it still points at this instance, so destroying an older instance after
		// a newer one has registered leaves the newer one in place.
		if (_activity == this) {
			_activity = null;
		}
		super.onDestroy();
	}
	String userid = "";
	LinearLayout ll_top;
	RelativeLayout ll_no_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_line_layout);
		// The launching intent must carry extras. Its id string becomes the uid parameter of every
		// request.
		userid = getIntent().getExtras().getString("id");
		initMenu();
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		_activity = this;
		// Shown before the first fetch and closed in that task's onPostExecute.
		DialogUtil.getInstance().show(this, "正在加载...");
		ll_no_msg = (RelativeLayout) findViewById(R.id.ll_no_msg);
		timeline_list = (PullToRefreshListView) findViewById(R.id.timeline_list);
		// Both directions are enabled: pulling down reloads page 1 and pulling up fetches the next
		// page.
		timeline_list.setMode(Mode.BOTH);
		timeline_list
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						currentPage = 1;
						new timelineTask().execute();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Raised before the task is created, because the task copies currentPage
						// in its field initializer.
						currentPage++;
						new timelineTask().execute();

					}
				});

		timeline_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// position 0 is taken by the list view's header
						if (list.get(arg2 - 1).getUrl().equals("")) {
							// An entry without a URL cannot be opened here, so only a toast is
							// shown.
							Tool.showToast(TimeLineActivity.this,
									"无法查看,请到PC版查看!");
						} else {
							startActivity(new Intent(TimeLineActivity.this,
									DisplayActivity.class).putExtra("url",
									list.get(arg2 - 1).getUrl()));
						}

					}
				});

		// Initial load of page 1, with both filters at index 0.
		new timelineTask().execute();
	}

	public void search(View v) {
		startActivity(new Intent(TimeLineActivity.this, SearchActivity.class)
				.putExtra("type", "2"));
	}

	/**
	 * Configures both drop-down menus the same way except for their item lists and show counts. It
	 * wires each selection to a fresh page-1 fetch.
	 */
	public void initMenu() {
		menu_one = (DropDownMenu) findViewById(R.id.menu_one);
		menu_two = (DropDownMenu) findViewById(R.id.menu_two);
		menu_one.setmMenuCount(1);
		menu_one.setmShowCount(6);
		menu_one.setShowCheck(true);
		menu_one.setmMenuTitleTextSize(15);
		menu_one.setmMenuTitleTextColor(getResources().getColor(
				R.color.hint_color));
		menu_one.setmMenuListTextSize(15);
		menu_one.setmMenuListTextColor(getResources().getColor(
				R.color.hint_color));
		menu_one.setmMenuBackColor(getResources().getColor(R.color.transparent));
		menu_one.setmMenuPressedBackColor(getResources().getColor(
				R.color.transparent));
		menu_one.setmMenuPressedTitleTextColor(getResources().getColor(
				R.color.hint_color));
		menu_one.setmCheckIcon(R.drawable.ico_make);
		menu_one.setmUpArrow(R.drawable.t_droparrow);
		menu_one.setmDownArrow(R.drawable.t_droparrow);
		menu_one.setShowDivider(false);
		menu_one.setmMenuListBackColor(getResources().getColor(R.color.white));
		menu_one.setmMenuListSelectorRes(R.color.white);
		menu_one.setmArrowMarginTitle(25);
		List<String[]> items = new ArrayList<String[]>();
		// The row indices 0–3 of these entries are what gets sent as the time parameter.
		String[] item0 = { "全部", "近一周", "近一月", "近一年" };
		items.add(item0);
		menu_one.setmMenuItems(items);
		menu_one.setDefaultMenuTitle(item0);

		menu_two.setmMenuCount(1);
		menu_two.setmShowCount(7);
		menu_two.setShowCheck(true);
		menu_two.setmMenuTitleTextSize(15);
		menu_two.setmMenuTitleTextColor(getResources().getColor(
				R.color.hint_color));
		menu_two.setmMenuListTextSize(15);
		menu_two.setmMenuListTextColor(getResources().getColor(
				R.color.hint_color));
		menu_two.setmMenuBackColor(getResources().getColor(R.color.transparent));
		menu_two.setmMenuPressedBackColor(getResources().getColor(
				R.color.transparent));
		menu_two.setmMenuPressedTitleTextColor(getResources().getColor(
				R.color.hint_color));
		menu_two.setmCheckIcon(R.drawable.ico_make);
		menu_two.setmUpArrow(R.drawable.t_droparrow);
		menu_two.setmDownArrow(R.drawable.t_droparrow);
		menu_two.setShowDivider(false);
		menu_two.setmMenuListBackColor(getResources().getColor(R.color.white));
		menu_two.setmMenuListSelectorRes(R.color.white);
		menu_two.setmArrowMarginTitle(25);
		List<String[]> items1 = new ArrayList<String[]>();
		// Ten entries, so Type ranges over 0–9.
		String[] item1 = { "全部", "图文档案", "就诊记录", "体检报告", "监测数据", "检查检验",
				"健康小结", "专科档案", "健康档案", "随访记录" };
		items1.add(item1);
		menu_two.setmMenuItems(items1);
		menu_two.setDefaultMenuTitle(item1);

		menu_one.setMenuSelectedListener(new OnMenuSelectedListener() {

			@Override
			public void onSelected(View listview, int RowIndex,int ColumnIndex) {
				DialogUtil.getInstance().show(TimeLineActivity.this, "正在加载...");
				// The row index becomes the filter. The page is reset to 1 so the result replaces
				// the list instead of being appended.
				Time = RowIndex;
				currentPage = 1;
				new timelineTask().execute();
			}
		});

		menu_two.setMenuSelectedListener(new OnMenuSelectedListener() {

			@Override
			public void onSelected(View listview, int RowIndex,
					int ColumnIndex) {
				DialogUtil.getInstance().show(TimeLineActivity.this, "正在加载...");
				Type = RowIndex;
				currentPage = 1;
				// ll_top shows for indices 1–8 and hides for index 0 (the first entry) and index 9
				// (the last).
				if(Type>0&&Type<9){
					ll_top.setVisibility(View.VISIBLE);
				}else{
					ll_top.setVisibility(View.GONE);
				}
				new timelineTask().execute();
			}
		});
	}

	/**
	 * Chooses replace or append from currentPage, which onPostExecute sets to the finishing task's
	 * page for this call. On page 1 it assigns a new empty list before building the Adapter,
	 * because the Adapter constructor fills that field. For example, a 10-item page 1 gives a list
	 * of size 10, and an 8-item page 2 then appends to make 18.
	 */
	public void dispalyList(ArrayList<TimeLineEntity> list1) {
		if (currentPage == 1) {
			list = new ArrayList<TimeLineEntity>();
			adapter = new Adapter(list1);
			timeline_list.setAdapter(adapter);
		} else {
			list.addAll(list1);
			adapter.notifyDataSetChanged();
		}
		// Ends the pull-to-refresh indicator in both branches.
		timeline_list.onRefreshComplete();

	}

	/**
	 * Draws the activity's list field, not a copy of its own, so rows appended in dispalyList
	 * appear after notifyDataSetChanged.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		public Adapter(ArrayList<TimeLineEntity> list1) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Relies on dispalyList having just replaced list with an empty one.
			list.addAll(list1);
			this.notifyDataSetChanged();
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
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.time_line_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getTitle().setText(list.get(position).getTitle());
			// Hour and minute are joined with a colon and no padding, so how the time looks
			// depends on the strings the entity returns.
			holder.getTime().setText(
					list.get(position).getHour() + ":"
							+ list.get(position).getMinute());
			// Date and year are made visible first because a recycled row may have been hidden by
			// the same-day check below.
			holder.getData().setVisibility(View.VISIBLE);
			holder.getYear().setText(list.get(position).getYear());
			holder.getYear().setVisibility(View.VISIBLE);
			// the date is only shown on the first entry of each day
			if (position > 0) {
				// Only month and day are compared, so two neighbouring entries with the same month
				// and day count as the same day. For example, 3/14 followed by 3/14 hides the
				// second row's date and year.
				String md = list.get(position - 1).getMonth() + "/"
						+ list.get(position - 1).getDay();
				String md1 = list.get(position).getMonth() + "/"
						+ list.get(position).getDay();
				if (md1.equals(md)) {
					holder.getData().setVisibility(View.INVISIBLE);
					holder.getYear().setVisibility(View.INVISIBLE);
				} else {
					holder.getData().setText(
							list.get(position).getMonth() + "/"
									+ list.get(position).getDay());
				}
			} else {

				holder.getData().setText(
						list.get(position).getMonth() + "/"
								+ list.get(position).getDay());
			}

			// Reset before the switch because type 4 hides the arrow and rows are recycled.
			holder.getImgArrow().setVisibility(View.VISIBLE);
			// The entry type picks the colour set: 1 purple, 2 green, 3 blue, 4 red with no arrow,
			// 5 yellow, and any other value purple.
			switch (list.get(position).getType()) {
			case 1:
				holder.getType().setBackgroundResource(R.drawable.t_icon_purple);
				holder.getTypeArrow().setBackgroundResource(
						R.drawable.t_panel_arrowpurple);
				holder.getBox().setBackgroundResource(
						R.drawable.purple_round_bg);
				break;
			case 2:
				holder.getType().setBackgroundResource(R.drawable.t_icon_green);
				holder.getTypeArrow().setBackgroundResource(
						R.drawable.t_panel_arrowgreen);
				holder.getBox().setBackgroundResource(
						R.drawable.green_round_bg);
				break;
			case 3:
				holder.getType().setBackgroundResource(R.drawable.t_icon_blue);
				holder.getTypeArrow().setBackgroundResource(
						R.drawable.t_panel_arrowblue);
				holder.getBox().setBackgroundResource(
						R.drawable.blue_round_bg);
				break;
			case 4:
				holder.getImgArrow().setVisibility(View.GONE);
				holder.getType().setBackgroundResource(R.drawable.t_icon_red);
				holder.getTypeArrow().setBackgroundResource(
						R.drawable.t_panel_arrowred);
				holder.getBox().setBackgroundResource(
						R.drawable.red_round_bg);
				break;
			case 5:
				holder.getType().setBackgroundResource(R.drawable.t_icon_yellow);
				holder.getTypeArrow().setBackgroundResource(
						R.drawable.t_panel_arrowyellow);
				holder.getBox().setBackgroundResource(
						R.drawable.yellow_round_bg);
				break;
			default:
				holder.getType().setBackgroundResource(R.drawable.t_icon_purple);
				holder.getTypeArrow().setBackgroundResource(
						R.drawable.t_panel_arrowpurple);
				holder.getBox().setBackgroundResource(
						R.drawable.purple_round_bg);
				break;
			}

			return convertView;
		}

	}

	/**
	 * Wraps one inflated row. Each getter looks up its child view on first access and returns the
	 * cached reference after that.
	 */
	public class ViewHolder {
		private View baseView;
		RelativeLayout rl_box;

		public ViewHolder(View view) {
			baseView = view;
		}

		private TextView txt_date, txt_title, txt_time, txt_year;
		private ImageView img_type;
		private ImageView img_select;
		private ImageView img_type_arrow;
		private ImageView img_arrow;
		private LinearLayout ll_box;

		public TextView getData() {
			if (txt_date == null) {
				txt_date = (TextView) baseView.findViewById(R.id.txt_date);
			}
			return txt_date;
		}

		public TextView getTitle() {
			if (txt_title == null) {
				txt_title = (TextView) baseView.findViewById(R.id.txt_title);
			}
			return txt_title;

		}

		public TextView getTime() {
			if (txt_time == null) {
				txt_time = (TextView) baseView.findViewById(R.id.txt_time);
			}
			return txt_time;
		}

		public TextView getYear() {
			if (txt_year == null) {
				txt_year = (TextView) baseView.findViewById(R.id.txt_year);
			}
			return txt_year;

		}

		public ImageView getType() {
			if (img_type == null) {
				img_type = (ImageView) baseView.findViewById(R.id.img_type);
			}
			return img_type;

		}

		public ImageView getImageSelect() {
			if (img_select == null) {
				img_select = (ImageView) baseView.findViewById(R.id.img_select);
			}
			return img_select;

		}

		public ImageView getTypeArrow() {
			if (img_type_arrow == null) {
				img_type_arrow = (ImageView) baseView
						.findViewById(R.id.img_type_arrow);
			}
			return img_type_arrow;

		}

		public ImageView getImgArrow() {
			if (img_arrow == null) {
				img_arrow = (ImageView) baseView.findViewById(R.id.img_arrow);
			}
			return img_arrow;
		}

		public LinearLayout getBox() {
			if (ll_box == null) {
				ll_box = (LinearLayout) baseView.findViewById(R.id.ll_box);
			}
			return ll_box;
		}
		public RelativeLayout getRelBox(){
			if(rl_box==null){
				rl_box =(RelativeLayout)baseView.findViewById(R.id.rl_box);
			}
			return rl_box ;
		}
	}

	/**
	 * Fetches one page off the UI thread. The page is fixed from currentPage when the task object
	 * is constructed, so later changes to currentPage do not change which page this task asks for.
	 */
	class timelineTask extends AsyncTask<String, String, ArrayList<TimeLineEntity>> {
		final int page = currentPage;

		@Override
		protected ArrayList<TimeLineEntity> doInBackground(String... arg0) {
			// The filter fields are read when the request is built, so a filter change made before then
			// already affects this request.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("uid", userid));
			nameValuePairs.add(new BasicNameValuePair("pgn", "" + pageSize));
			nameValuePairs.add(new BasicNameValuePair("pg",
					"" + page));
			nameValuePairs.add(new BasicNameValuePair("time", "" + Time));
			nameValuePairs.add(new BasicNameValuePair("type", "" + Type));
			// The returned list is handed to onPostExecute on the UI thread.
			return MethodService.getTimeLine(nameValuePairs);
		}

		@Override
		protected void onPostExecute(ArrayList<TimeLineEntity> result) {
			super.onPostExecute(result);

			// currentPage is switched to this task's page only for the dispalyList call, because
			// that method decides replace or append from it, and the newer value is restored
			// afterwards. For example, with currentPage at 3 and a page-2 task finishing,
			// dispalyList sees 2 and appends, then currentPage goes back to 3.
			int latest = currentPage;
			currentPage = page;
			dispalyList(result);
			currentPage = latest;
			// An empty page after page 1 means the end of the data, or a failed request (the
			// service returns an empty list then), so the counter steps back to ask for it again.
			// An empty first page instead shows the no-data view below.
			if (result.size() == 0 && page > 1) {
				// Steps back only if no newer request has changed the counter. For example, a
				// pull-up from 3 to 4 that comes back empty sets it back to 3, so the next pull-up
				// asks for page 4 again.
				if (currentPage == page) currentPage--;
				Tool.showToast(TimeLineActivity.this, "没有更多数据");
			}
			// Checks the accumulated list rather than this result, so an empty later page keeps
			// the rows already shown.
			if (list.size() == 0) {
				ll_top.setVisibility(View.GONE);
				ll_no_msg.setVisibility(View.VISIBLE);
			} else {
				ll_no_msg.setVisibility(View.GONE);
			}
			// Called after every fetch, including pull refreshes that did not open the dialog.
			DialogUtil.getInstance().close();

		}

	}
	/**
	 * Opens a web page in DisplayActivity chosen by the current Type filter. Types 1 and 2 build
	 * the address with the stored user id, types 3 and 4 use the same fixed address, and any other
	 * Type does nothing.
	 */
	public void goDisplay(View v){
		switch(Type){
		case 1:
			startActivity(new Intent(TimeLineActivity.this,DisplayActivity.class).putExtra("url","https://m.timeline.example/settings/docs/uid:"+Constant.getUserId(this)+"/currentlist:currentlist"));
			break;
		case 2:
			startActivity(new Intent(TimeLineActivity.this,DisplayActivity.class).putExtra("url", "https://m.timeline.example/lk/docs/tab:visitingrecord/id:"+Constant.getUserId(this)));
			break;
		case 3:
			startActivity(new Intent(TimeLineActivity.this, DisplayActivity.class).putExtra("url","https://m.timeline.example/settings/healthrecords/act:history/tab:pressure"));
			break;
		case 4:

			startActivity(new Intent(TimeLineActivity.this, DisplayActivity.class).putExtra(
					"url", "https://m.timeline.example/settings/healthrecords/act:history/tab:pressure"));
			break;
		}
	}

}
