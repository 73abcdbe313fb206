/*
 * Shows doctor search results for a keyword passed in the starting intent, as either a
 * pull-to-refresh list or a grid that share one backing list. doctorTask fetches one page using
 * the current keyword, filters and sort code. Its onPostExecute passes that page to dispalyLists
 * and then to dispalyList, and on the first successful response it builds the city, department and
 * sort drop-down panels. Choosing a panel option updates the filter fields and calls reLoad, which
 * restarts at page 1; pulling down also restarts, and pulling up requests the next page. The
 * loading dialog opened in onCreate or reLoad is closed when a task finishes, whether or not it
 * got a result.
 */
package com.mitano.lancareweb.natives.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.mitano.lancareweb.natives.entity.CityEntity;
import com.mitano.lancareweb.natives.entity.DoctorEntity;
import com.mitano.lancareweb.natives.entity.FindDoctorEntity;
import com.mitano.lancareweb.natives.entity.MenuListEntity;
import com.mitano.lancareweb.natives.ui.listmenu.view.ExpandTabView;
import com.mitano.lancareweb.natives.ui.listmenu.view.ViewLeft;
import com.mitano.lancareweb.natives.ui.listmenu.view.ViewMiddle;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.CircularImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DoctorResultActivity extends BaseActivity {
	ExpandTabView expandtab_view;

	PullToRefreshGridView doctor_gv;
	GvAdapter GvAdapter;

	PullToRefreshListView doctor_list;
	Adapter adapter;

	ViewLeft viewSort;
	ViewLeft viewDpartment;
	ViewMiddle viewCity;

	ImageView img_back_top;
	ImageView img_model;

	/**
	 * Drop-down panels in tab order; getPositon matches by identity, so a panel's index here is
	 * its tab index. The list stays empty until the first successful response.
	 */
	ArrayList<View> mViewArray = new ArrayList<View>();
	LinearLayout ll_search, ll_top, ll_back;

	TextView txt_1, txt_2, txt_3;

	/**
	 * Backing list read by both adapters and by the item click handlers; it is replaced with a new
	 * list on page 1 and appended to on later pages.
	 */
	ArrayList<DoctorEntity> list = new ArrayList<DoctorEntity>();
	ArrayList<MenuListEntity> sortList;
	/**
	 * currentPage is 1-based; pull-up increments it before the request, and a failed request steps
	 * it back.
	 */
	int pageSize = 10, currentPage = 1;
	/**
	 * True while the list is shown and false while the grid is shown; selectModel flips it.
	 */
	boolean listModel = true;

	ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	DisplayImageOptions options_round;

	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

	int gridImageHeight = 0;
	/**
	 * Filters sent with each request; an empty value is left out of the request, but keyword is
	 * always sent.
	 */
	String cityid = "", areaid = "", departmentid = "", sort = "", keyword = "";
	boolean loadMenu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog stays up until the first doctorTask's onPostExecute closes it.
		DialogUtil.getInstance().show(this, "正在加载，请稍后...");
		Bundle data = getIntent().getExtras();
		// The starting intent must carry extras with a "keyword" entry, because getExtras returns
		// null when there are none.
		keyword = data.getString("keyword");
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
				.build();
		// Same as options, but with a corner radius of 5 for grid avatars.
		options_round = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.displayer(new RoundedBitmapDisplayer(5))
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
				.build();
		// Sort choices for the sort panel hold only the base codes 1, 2, 4 and 6; the odd codes 3,
		// 5 and 7 come only from the flip in the sort listener.
		sortList = new ArrayList<>();
		MenuListEntity model = new MenuListEntity();
		model.setId("1");
		model.setTitle("默认");
		MenuListEntity model2 = new MenuListEntity();
		model2.setId("2");
		model2.setTitle("签约数");
		MenuListEntity model3 = new MenuListEntity();
		model3.setId("4");
		model3.setTitle("咨询数");
		MenuListEntity model4 = new MenuListEntity();
		model4.setId("6");
		model4.setTitle("评分");
		sortList.add(model);
		sortList.add(model2);
		sortList.add(model3);
		sortList.add(model4);
		setContentView(R.layout.doctor_layout);
		initView();
		ll_search.setVisibility(View.GONE);
		ll_top.setVisibility(View.GONE);
		ll_back.setVisibility(View.VISIBLE);
		// Grid avatars are sized from half the screen width minus 50; for example, on a
		// 1080-pixel-wide display each image is 540 - 50 = 490 pixels tall.
		int with = Tool.getDisplay(this).getWidth() / 2;
		gridImageHeight = with - 50;
		// BOTH enables pull-down (restart at page 1) and pull-up (next page) on each view.
		doctor_gv.setMode(PullToRefreshBase.Mode.BOTH);
		doctor_list.setMode(PullToRefreshBase.Mode.BOTH);
		doctor_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to page 1 makes the display methods replace the list rather
						// than append to it.
						currentPage = 1;
						new doctorTask().execute();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up advances the page; onPostExecute steps it back if the request
						// fails.
						currentPage++;
						new doctorTask().execute();
					}

				});
		doctor_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int index, long arg3) {
						// Positions 0 and 1 are skipped and position 2 maps to list entry 0,
						// because the list carries header rows ahead of the doctors.
						if (index < 2)
							return;
						startActivity(new Intent(DoctorResultActivity.this,
								DisplayActivity.class).putExtra("url",
								list.get(index - 2).getLink()));
					}
				});
		doctor_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {


			}
		});
		doctor_gv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						currentPage = 1;
						new doctorTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						currentPage++;
						new doctorTask().execute();
					}

				});
		doctor_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int index, long arg3) {
						// The grid has no header rows, so its positions index list directly.
						startActivity(new Intent(DoctorResultActivity.this,
								DisplayActivity.class).putExtra("url",
								list.get(index).getLink()));
					}
				});
		doctor_gv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
		// First page load; the drop-down panels are built from its response.
		new doctorTask().execute();
	}

	public void goTop(View v) {
		// The list jumps straight to the top, while the grid scrolls there smoothly.
		if (listModel) {
			doctor_list.getRefreshableView().setSelection(0);
		} else {
			doctor_gv.getRefreshableView().smoothScrollToPosition(0);
		}

	}

	/**
	 * This always restarts from page 1 and shows the loading dialog, which onPostExecute closes.
	 */
	public void reLoad() {
		DialogUtil.getInstance().show(this, "正在加载，请稍后...");
		currentPage = 1;
		new doctorTask().execute();
	}

	private void initView() {
		expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);
		doctor_gv = (PullToRefreshGridView) findViewById(R.id.doctor_gv);
		doctor_list = (PullToRefreshListView) findViewById(R.id.doctor_lists);
		img_back_top = (ImageView) findViewById(R.id.img_back_top);
		img_model = (ImageView) findViewById(R.id.img_model);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		// Header inflated with no parent and placed ahead of the doctor rows; this is why list
		// click positions are offset.
		LinearLayout ll_layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.doctor_head_layout, null);
		doctor_list.getRefreshableView().addHeaderView(ll_layout);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
	}

	/**
	 * Closes the open drop-down and retitles the tab that owns the given panel; a view not found
	 * in mViewArray leaves all titles unchanged.
	 */
	private void onRefresh(View view, String title, String id) {
		expandtab_view.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandtab_view.getTitle(position).equals(title)) {
			expandtab_view.setTitle(title, position);
		}

	}

	/**
	 * Linear identity search that returns -1 when the view is absent, which onRefresh treats as no
	 * tab to retitle.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// The activity finishes only when the tab view reports that it did not consume the back
		// press.
		if (!expandtab_view.onPressBack()) {
			finish();
		}

	}

	public void search(View v) {
		startActivity(new Intent(DoctorResultActivity.this, SearchActivity.class).putExtra("type", "1"));
	}

	/**
	 * Flips between list and grid, swapping which view is visible and changing the toggle icon;
	 * the data and page are shared, so no reload is needed.
	 */
	public void selectModel(View v) {
		if (listModel) {
			img_model.setBackgroundResource(R.drawable.list_model_icon);
			listModel = false;
			doctor_list.setVisibility(View.GONE);
			doctor_gv.setVisibility(View.VISIBLE);
		} else {
			img_model.setBackgroundResource(R.drawable.gv_model_icon);
			listModel = true;
			doctor_list.setVisibility(View.VISIBLE);
			doctor_gv.setVisibility(View.GONE);
		}
	}

	/**
	 * On page 1 this replaces the field with a fresh list a second time, and the new GvAdapter
	 * copies the page into it, so both views end up reading that one list.
	 */
	public void dispalyList(ArrayList<DoctorEntity> list) {
		if (currentPage == 1) {
			this.list = new ArrayList<DoctorEntity>();
			GvAdapter = new GvAdapter(list);
			doctor_gv.setAdapter(GvAdapter);
		} else {
			// dispalyLists, called just before with the same page, has already appended it to the
			// list that both adapters read.
			GvAdapter.notifyDataSetChanged();
		}
		doctor_gv.onRefreshComplete();
	}
	/**
	 * Must run before dispalyList for the same page, since on later pages only this call appends.
	 * On page 1 its fresh list is soon replaced, and Adapter still works because it reads the
	 * field rather than a copy.
	 */
	public void dispalyLists(ArrayList<DoctorEntity> list) {
		if (currentPage == 1) {
			this.list = new ArrayList<DoctorEntity>();
			adapter = new Adapter(list);
			doctor_list.setAdapter(adapter);
		} else {
			this.list.addAll(list);
			adapter.notifyDataSetChanged();
		}
		doctor_list.onRefreshComplete();
	}

	/**
	 * Grid adapter whose count and rows come from the activity's list field at bind time, so it
	 * follows whichever list the field currently holds.
	 */
	public class GvAdapter extends BaseAdapter {
		@SuppressLint("InflateParams")
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * Copies the page into the activity's list; callers reset that list first so page 1 is not
		 * doubled.
		 */
		public GvAdapter(ArrayList<DoctorEntity> list) {
			DoctorResultActivity.this.list.addAll(list);
			notifyDataSetChanged();
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			// getItem and getItemId return placeholders; click handlers read list directly
			// instead.
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and then reused, with the ViewHolder stored in the tag
			// caching child lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.doctor_gv_item_layout,
						null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			RelativeLayout.LayoutParams paramsss = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, gridImageHeight);
			viewHolder.getGvHead().setLayoutParams(paramsss);
			imageLoader.displayImage(list.get(position).getAvatar(),
					viewHolder.getGvHead(), options_round, display);
			// An alpha of 153 out of 255 makes the score box background about 60% opaque.
			viewHolder.getScoreBox().getBackground().setAlpha(153);
			viewHolder.getName().setText(list.get(position).getFullname());
			viewHolder.getScore()
					.setText(list.get(position).getStar_sum() + "分");
			viewHolder.getPositional().setText(
					list.get(position).getDoctor_positional());
			// An empty title hides its view; visibility is set both ways because rows are
			// recycled.
			if (list.get(position).getDoctor_positional().equals("")) {
				viewHolder.getPositional().setVisibility(View.GONE);
			} else
				viewHolder.getPositional().setVisibility(View.VISIBLE);
			viewHolder.getSex().setVisibility(View.GONE);
			if (list.get(position).getGender().equals("m")) {
				viewHolder.getSex().setBackgroundResource(R.drawable.male_icon);
			} else {
				viewHolder.getSex().setBackgroundResource(
						R.drawable.female_icon);
			}
			// An empty score clears the stars; otherwise the score is truncated to whole stars, so
			// "4.7" gives 4.
			if (list.get(position).getStar_sum().equals("")) {
				viewHolder.getStarBox().removeAllViews();
			} else {
				setStar(viewHolder.getStarBox(), (int) Double.parseDouble(list.get(position).getStar_sum()));
			}
			viewHolder.getHospital().setText(list.get(position).getHospital());
			viewHolder.getSignCount().setText(
					list.get(position).getNum_followers());
			viewHolder
					.getConsultCount()
					.setText(list.get(position).getConsult_num());
			// Back-to-top visibility follows the row bound last: binding position 7 or later shows
			// it, and rebinding rows 0 to 6 while scrolling up hides it.
			if (position > 6) {
				img_back_top.setVisibility(View.VISIBLE);
			} else {
				img_back_top.setVisibility(View.GONE);
			}
			return convertView;
		}

	}
	/**
	 * List-row counterpart of GvAdapter with the same shared list and holder, but it uses the
	 * unrounded options on a CircularImage avatar and shows no stars.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		public Adapter(ArrayList<DoctorEntity> list) {
			DoctorResultActivity.this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.doctor_item_layout,null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(list.get(position).getAvatar(), viewHolder.getHeadImage(), options, display);
			viewHolder.getName().setText(list.get(position).getFullname());
			viewHolder.getScore().setText(list.get(position).getStar_sum() + "分");
			viewHolder.getPositional().setText(list.get(position).getDoctor_positional());
			if(list.get(position).getDoctor_positional().equals("")){
				viewHolder.getPositional().setVisibility(View.GONE);
			}else
				viewHolder.getPositional().setVisibility(View.VISIBLE);
			viewHolder.getSex().setVisibility(View.GONE);
			if (list.get(position).getGender().equals("m")) {
				viewHolder.getSex().setBackgroundResource(R.drawable.male_icon);
			} else {
				viewHolder.getSex().setBackgroundResource(R.drawable.female_icon);
			}
			viewHolder.getHospital().setText(list.get(position).getHospital());
			viewHolder.getSignCount().setText(list.get(position).getNum_followers());
			viewHolder.getConsultCount().setText(list.get(position).getConsult_num());
			if (position > 6) {
				img_back_top.setVisibility(View.VISIBLE);
			} else {
				img_back_top.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Rebuilds the row's stars as count copies of star_layout; a count of zero or less leaves the
	 * box empty.
	 */
	public void setStar(LinearLayout ll_star_box, int count) {
		ll_star_box.removeAllViews();
		for (int i = 0; i < count; i++) {
			LinearLayout ll = (LinearLayout) LayoutInflater
					.from(DoctorResultActivity.this).inflate(
							R.layout.star_layout, null);
			ll_star_box.addView(ll);
		}
	}

	/**
	 * Caches one row's child views on first access; like findViewById, a getter returns null if
	 * its id is absent from that row's layout.
	 */
	public class ViewHolder {
		private View baseView;
		private CircularImage img_head ;
		private ImageView img_gv_head,img_sex;
		private TextView txt_name,txt_score,txt_hospital,txt_positional,txt_num_followers,txt_consult_num;
		private LinearLayout ll_score_box,ll_star_box;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public CircularImage getHeadImage() {
			if (img_head == null) {
				img_head = (CircularImage) baseView
						.findViewById(R.id.img_head);
			}
			return img_head;
		}
		public ImageView getSex() {
			if (img_sex == null) {
				img_sex = (ImageView) baseView
						.findViewById(R.id.img_sex);
			}
			return img_sex;
		}

		public ImageView getGvHead() {
			if (img_gv_head == null) {
				img_gv_head = (ImageView) baseView
						.findViewById(R.id.img_gv_head);
			}
			return img_gv_head;
		}

		public TextView getName() {
			if (txt_name == null) {
				txt_name = (TextView) baseView.findViewById(R.id.txt_name);
			}
			return txt_name;
		}

		public TextView getScore() {
			if (txt_score == null) {
				txt_score = (TextView) baseView.findViewById(R.id.txt_score);
			}
			return txt_score;
		}

		public TextView getHospital() {
			if (txt_hospital == null) {
				txt_hospital = (TextView) baseView
						.findViewById(R.id.txt_hospital);
			}
			return txt_hospital;
		}
		public TextView getPositional() {
			if (txt_positional == null) {
				txt_positional = (TextView) baseView
						.findViewById(R.id.txt_positional);
			}
			return txt_positional;
		}

		public TextView getSignCount() {
			if (txt_num_followers == null) {
				txt_num_followers = (TextView) baseView
						.findViewById(R.id.txt_num_followers);
			}
			return txt_num_followers;
		}

		public TextView getConsultCount() {
			if (txt_consult_num == null) {
				txt_consult_num = (TextView) baseView
						.findViewById(R.id.txt_consult_num);
			}
			return txt_consult_num;
		}

		public LinearLayout getScoreBox() {
			if (ll_score_box == null) {
				ll_score_box = (LinearLayout) baseView
						.findViewById(R.id.ll_score_box);
			}
			return ll_score_box;
		}

		public LinearLayout getStarBox() {
			if (ll_star_box == null) {
				ll_star_box = (LinearLayout) baseView
						.findViewById(R.id.ll_star_box);
			}
			return ll_star_box;
		}
	}

	class doctorTask extends AsyncTask<String, String, FindDoctorEntity> {
		@Override
		protected FindDoctorEntity doInBackground(String... arg0) {
			// Fields are read on the background thread when the task runs, so the request uses the
			// values current at that moment.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pgn", pageSize + ""));
			params.add(new BasicNameValuePair("pg", currentPage + ""));
			params.add(new BasicNameValuePair("keyword", keyword + ""));
			if (!areaid.equals(""))
				params.add(new BasicNameValuePair("areaid", areaid + ""));
			if (!cityid.equals(""))
				params.add(new BasicNameValuePair("cityid", cityid + ""));
			if (!departmentid.equals(""))
				params.add(new BasicNameValuePair("departmentid", departmentid
						+ ""));
			if (!sort.equals(""))
				params.add(new BasicNameValuePair("sort", sort + ""));
			// A null return is treated as a failure in onPostExecute.
			return MethodService.getFindDoctorList(params);
		}

		@Override
		protected void onPostExecute(FindDoctorEntity result) {
			super.onPostExecute(result);
			// On failure the page is stepped back so the next pull-up asks for the same page
			// again: a failed page 3 leaves currentPage at 2, and pulling up retries page 3. Both
			// refresh headers and the dialog are closed, because any of them may be active.
			if (result == null) {
				if (currentPage > 1)
					currentPage--;
				doctor_list.onRefreshComplete();
				doctor_gv.onRefreshComplete();
				DialogUtil.getInstance().close();
				return;
			}
			Tool.updateCookieValue(DoctorResultActivity.this);
			DoctorResultActivity.this.dispalyLists(result.getDoctor());
			DoctorResultActivity.this.dispalyList(result.getDoctor());
			// Only the grid's visibility is adjusted here; the list keeps the visibility
			// selectModel gave it.
			if(listModel){
				doctor_gv.setVisibility(View.GONE);
			}else {
				doctor_gv.setVisibility(View.VISIBLE);
			}
			// Panels are built once, from the first successful response's city and department
			// data, so later reloads keep the user's selections.
			if (!loadMenu) {
				viewCity = new ViewMiddle(DoctorResultActivity.this,
						result.getCity());
				viewCity.setOnSelectListener(new ViewMiddle.OnSelectListener() {

					@Override
					public void getValue(String title, String cityids) {
						onRefresh(viewCity, title, cityids);
						txt_1.setText(title);
						// A title containing 全 selects a whole city, so its id becomes cityid and
						// any area is cleared; other titles set areaid and keep the current
						// cityid.
						if (title.contains("全")) {
							cityid = cityids;
							areaid = "";
						} else {
							areaid = cityids;
						}
						reLoad();
					}
				});
				viewCity.setOnSelectOneListener(new ViewMiddle.OnSelectOneListener() {

					@Override
					public void getValue(ArrayList<CityEntity> cityList) {
						// An empty city list resets to the nationwide choice and clears both the
						// city and area filters.
						if(cityList.size()==0){
							onRefresh(viewCity, "全国", "0");
							currentPage=1;
							cityid = "";
							areaid = "";
							txt_1.setText("全国");
							reLoad();
						}
					}
				});
				viewDpartment = new ViewLeft(DoctorResultActivity.this,
						result.getDepartment());
				viewDpartment
						.setOnSelectListener(new ViewLeft.OnSelectListener() {

							@Override
							public void getValue(String distance, String showText) {
								onRefresh(viewDpartment, showText, distance);
								txt_2.setText(showText);
								// The first callback argument is the id sent as departmentid; the
								// second is the text shown on the tab.
								departmentid = distance;
								reLoad();
							}
						});
				viewSort = new ViewLeft(DoctorResultActivity.this, sortList);
				viewSort.setOnSelectListener(new ViewLeft.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						onRefresh(viewSort, showText, distance);
						// Picking a different option takes its id; picking the active option again
						// flips within its pair.
						// For example, from default, picking "2" stores 2 and then flips it to 3,
						// and picking "2" again turns 3 back into 2.
						String current = sort.equals("3") || sort.equals("5") || sort.equals("7")
								? String.valueOf(Integer.parseInt(sort) - 1) : sort;
						// current maps an active odd code back to its base (5 becomes 4), so it
						// can be compared with the picked code. Picking 1 always yields 1, and
						// picking a different base starts that pair at its odd code: from 3,
						// picking 4 stores 4 and then flips it to 5.
						if (sort.equals("") || sort.equals("1") || !current.equals(distance)) {
							sort = distance;
						}
						// Toggle between the paired sort codes on each selection
						if (sort.equals("2")) {
							sort = "3";
						} else if (sort.equals("3")) {
							sort = "2";
						} else if (sort.equals("4")) {
							sort = "5";
						} else if (sort.equals("5")) {
							sort = "4";
						} else if (sort.equals("6")) {
							sort = "7";
						} else if (sort.equals("7")) {
							sort = "6";
						}else if (sort.equals("") || sort.equals("1")) {
							sort = "1";
						}
						txt_3.setText(showText);
						reLoad();
					}
				});
				// Order must match mTextArray: index 0 is city, 1 is department and 2 is sort;
				// getPositon turns a panel into this index to retitle its tab.
				mViewArray = new ArrayList<>();
				mViewArray.add(viewCity);
				mViewArray.add(viewDpartment);
				mViewArray.add(viewSort);
				ArrayList<String> mTextArray = new ArrayList<String>();
				mTextArray.add("全国");
				mTextArray.add("全部");
				mTextArray.add("默认");
				expandtab_view.setValue(mTextArray, mViewArray);
				loadMenu=true;
			}

			// Closes the dialog opened by onCreate or reLoad.
			DialogUtil.getInstance().close();
		}
	}
}
