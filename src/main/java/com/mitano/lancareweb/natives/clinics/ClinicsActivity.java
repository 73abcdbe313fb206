/*
 * Shows a paged list of clinics from a remote service, in either a pull-to-refresh list or a grid,
 * and both views read one shared backing list. Each pull or reload sets or advances currentPage
 * and starts a clinicTask. The task sends the page size, the page number and any city, area and
 * sort filters to MethodService.getClinicsList. Its onPostExecute then calls dispalyLists before
 * dispalyList with the same page. The first successful response also builds the city and sort
 * drop-down menus, and their selections change the filter fields and call reLoad to fetch page one
 * again.
 */
package com.mitano.lancareweb.natives.clinics;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.MapActivity;
import com.mitano.lancareweb.natives.SearchActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.CityEntity;
import com.mitano.lancareweb.natives.entity.ClinicsEntity;
import com.mitano.lancareweb.natives.entity.FindClinicEntity;
import com.mitano.lancareweb.natives.entity.MenuListEntity;
import com.mitano.lancareweb.natives.entity.SupportEntity;
import com.mitano.lancareweb.natives.ui.listmenu.view.ExpandTabView;
import com.mitano.lancareweb.natives.ui.listmenu.view.ViewLeft;
import com.mitano.lancareweb.natives.ui.listmenu.view.ViewMiddle;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ClinicsActivity extends BaseActivity {
	ViewMiddle viewCity;
	ViewLeft viewSort;
	Adapter adapter;
	ExpandTabView expandtab_view;
	/**
	 * Menu views in tab order (index 0 city, index 1 sort); getPositon maps a view to its tab
	 * index, and it stays empty until the first successful response builds the menus.
	 */
	ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * The one backing list read by both adapters through ClinicsActivity.this.list; it is replaced
	 * on page one and appended to on later pages.
	 */
	ArrayList<ClinicsEntity> list = new ArrayList<ClinicsEntity>();
	PullToRefreshListView clinic_list;
	PullToRefreshGridView clinic_gv;
	/**
	 * Sent as "pgn" and "pg"; currentPage counts from 1, and page 1 is the value that makes the
	 * display methods replace rather than append.
	 */
	int pageSize = 10;
	int currentPage = 1;
	ImageView img_back_top;
	boolean listModel = true;
	ImageView img_model;
	TextView txt_1;
	TextView txt_2;
	TextView txt_3;
	LinearLayout ll_back;
	ArrayList<MenuListEntity> sortList;
	DisplayImageOptions options_round;
	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	GvAdapter GvAdapter;
	/**
	 * Height in pixels of each grid image, computed in onCreate from the screen width.
	 */
	int h = 0;
	/**
	 * An empty string means the filter is left out of the request entirely.
	 */
	String cityid = "";
	String areaid = "";
	String sort = "";
	String keyword = "";
	/**
	 * Set after the menus are built, so later responses do not build them again.
	 */
	boolean loadMenu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown before the layout is set; clinicTask.onPostExecute closes it on both success and
		// failure.
		DialogUtil.getInstance().show(this, "数据加载中...");
		setContentView(R.layout.clinic_layout);
		// Three fixed sort options handed to ViewLeft when the menus are built; a selection comes
		// back through the sort listener.
		sortList = new ArrayList<MenuListEntity>();
		MenuListEntity defaultSort = new MenuListEntity();
		defaultSort.setId("1");
		defaultSort.setTitle("默认");
		MenuListEntity signSort = new MenuListEntity();
		signSort.setId("2");
		signSort.setTitle("签约量");
		MenuListEntity scoreSort = new MenuListEntity();
		scoreSort.setId("6");
		scoreSort.setTitle("评分");
		sortList.add(defaultSort);
		sortList.add(signSort);
		sortList.add(scoreSort);
		// Must be initialised before any adapter calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options_round = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img).displayer(new RoundedBitmapDisplayer(5))
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();
		initView();
		// Integer arithmetic with division before multiplication, so truncation happens first; a
		// 1080-pixel-wide screen gives 540 - 50 = 490, 490 / 3 = 163, and 163 * 2 = 326.
		h = (Tool.getDisplay(this).getWidth() / 2 - 50) / 3 * 2;
		// BOTH enables pull-down (reload page one) and pull-up (next page) on each view.
		clinic_gv.setMode(PullToRefreshBase.Mode.BOTH);
		clinic_list.setMode(PullToRefreshBase.Mode.BOTH);
		clinic_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to page one makes dispalyLists and dispalyList replace the shared list
				// instead of appending.
				currentPage = 1;
				new clinicTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page number is advanced before the request, once a first page is shown;
				// doInBackground reads it as the "pg" parameter.
				if (adapter != null) currentPage++;
				new clinicTask().execute();
			}
		});
		clinic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the first two rows are header views
				if (position < 2) {
					return;
				}
				startActivity(new Intent(ClinicsActivity.this, DisplayActivity.class).putExtra("url",
						"https://m.clinic-app.example/" + list.get(position - 2).getGroupname()));
			}
		});
		clinic_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		clinic_gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				currentPage = 1;
				new clinicTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Same rule as the list view; both adapters are created together on every
				// successful page-one response, so either guard tracks whether a first page is
				// shown.
				if (GvAdapter != null) currentPage++;
				new clinicTask().execute();
			}
		});
		clinic_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid has no header rows, so position indexes the shared list directly.
				startActivity(new Intent(ClinicsActivity.this, DisplayActivity.class).putExtra("url",
						"https://m.clinic-app.example/" + list.get(position).getGroupname()));
			}
		});
		new clinicTask().execute();
	}

	/**
	 * Both views are filled by every response, so switching modes only swaps visibility and the
	 * icon and needs no reload.
	 */
	public void selectModel(View v) {
		if (listModel) {
			img_model.setBackgroundResource(R.drawable.gv_model_icon);
			listModel = false;
			clinic_list.setVisibility(View.GONE);
			clinic_gv.setVisibility(View.VISIBLE);
		} else {
			img_model.setBackgroundResource(R.drawable.list_model_icon);
			listModel = true;
			clinic_list.setVisibility(View.VISIBLE);
			clinic_gv.setVisibility(View.GONE);
		}
	}

	public void search(View v) {
		startActivity(new Intent(ClinicsActivity.this, SearchActivity.class).putExtra("type", "0"));
	}

	/**
	 * The list jumps straight to the top, while the grid scrolls there smoothly.
	 */
	public void goTop(View v) {
		if (listModel) {
			clinic_list.getRefreshableView().setSelection(0);
		} else {
			clinic_gv.getRefreshableView().smoothScrollToPosition(0);
		}
	}

	/**
	 * Used by the menu selections; resetting the page makes the response replace the list under
	 * the new filters.
	 */
	public void reLoad() {
		DialogUtil.getInstance().show(this, "正在加载，请稍后...");
		currentPage = 1;
		new clinicTask().execute();
	}

	/**
	 * Must run after dispalyLists on the same response: on page one it replaces the shared list
	 * again and its adapter's constructor adds the page, so the list ends up holding that page
	 * once; on later pages it only refreshes the grid.
	 */
	public void dispalyList(ArrayList<ClinicsEntity> list) {
		if (currentPage == 1) {
			this.list = new ArrayList<ClinicsEntity>();
			GvAdapter = new GvAdapter(list);
			clinic_gv.setAdapter(GvAdapter);
		} else {
			// the shared list was already extended by dispalyLists
			GvAdapter.notifyDataSetChanged();
		}
		clinic_gv.onRefreshComplete();
	}

	/**
	 * On page one a new shared list is created and the Adapter constructor adds the page to it; on
	 * later pages the page is appended here, so the grid adapter sees the new rows too.
	 */
	public void dispalyLists(ArrayList<ClinicsEntity> list) {
		if (currentPage == 1) {
			this.list = new ArrayList<ClinicsEntity>();
			adapter = new Adapter(list);
			clinic_list.setAdapter(adapter);
		} else {
			this.list.addAll(list);
			adapter.notifyDataSetChanged();
		}
		clinic_list.onRefreshComplete();
	}

	private void initView() {
		expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);
		clinic_gv = (PullToRefreshGridView) findViewById(R.id.clinic_gv);
		clinic_list = (PullToRefreshListView) findViewById(R.id.clinic_list);
		img_back_top = (ImageView) findViewById(R.id.img_back_top);
		img_model = (ImageView) findViewById(R.id.img_model);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		// The header is added to the list only, which is why the list's click handler offsets
		// positions and the grid's does not.
		LinearLayout head = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.doctor_head_layout, null);
		clinic_list.getRefreshableView().addHeaderView(head);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
	}

	/**
	 * Builds the badge placed first in every clinic's support row, using R.string.nine in the
	 * top_blue colour.
	 */
	public LinearLayout lancareItem() {
		LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.support_item_layout, null);
		TextView txt_icon = (TextView) itemLayout.findViewById(R.id.txt_icon);
		txt_icon.setText(R.string.nine);
		txt_icon.setTextColor(getResources().getColor(R.color.top_blue));
		return itemLayout;
	}

	/**
	 * Closes the open drop-down and retitles the matching tab only when the new title differs; a
	 * view not found in mViewArray leaves the titles unchanged.
	 */
	private void onRefresh(View view, String title, String id) {
		expandtab_view.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandtab_view.getTitle(position).equals(title)) {
			expandtab_view.setTitle(title, position);
		}
	}

	/**
	 * Compares by identity and returns -1 when the view is absent, as it is before the menus are
	 * built.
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
		// A true return from onPressBack consumes the back press; only a false return finishes the
		// activity.
		if (!expandtab_view.onPressBack()) {
			finish();
		}

	}

	public void goNearClinic(View v) {
		startActivity(new Intent(this, MapActivity.class).putExtra("op", 1));
	}

	/**
	 * Caches child views lazily: each getter calls findViewById once per row view and reuses the
	 * result afterwards. The list rows use getHeadImage, and the grid cells use getGvHead and
	 * getScoreBox.
	 */
	public class ViewHolder {
		private View baseView;
		private TextView txt_name;
		private TextView txt_hospital;
		private TextView txt_score;
		private ImageView img_head;
		private ImageView img_gv_head;
		private LinearLayout ll_support;
		private TextView txt_num_followers;
		private TextView txt_consult_num;
		private LinearLayout ll_score_box;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public LinearLayout getScoreBox() {
			if (ll_score_box == null) {
				ll_score_box = (LinearLayout) baseView.findViewById(R.id.ll_score_box);
			}
			return ll_score_box;
		}

		public ImageView getHeadImage() {
			if (img_head == null) {
				img_head = (ImageView) baseView.findViewById(R.id.img_head);
			}
			return img_head;
		}

		public ImageView getGvHead() {
			if (img_gv_head == null) {
				img_gv_head = (ImageView) baseView.findViewById(R.id.img_gv_head);
			}
			return img_gv_head;
		}

		public TextView getName() {
			if (txt_name == null) {
				txt_name = (TextView) baseView.findViewById(R.id.txt_name);
			}
			return txt_name;
		}

		public TextView getHospital() {
			if (txt_hospital == null) {
				txt_hospital = (TextView) baseView.findViewById(R.id.txt_hospital);
			}
			return txt_hospital;
		}

		public TextView getScore() {
			if (txt_score == null) {
				txt_score = (TextView) baseView.findViewById(R.id.txt_score);
			}
			return txt_score;
		}

		public LinearLayout getSupportBox() {
			if (ll_support == null) {
				ll_support = (LinearLayout) baseView.findViewById(R.id.ll_support);
			}
			return ll_support;
		}

		public TextView getSignCount() {
			if (txt_num_followers == null) {
				txt_num_followers = (TextView) baseView.findViewById(R.id.txt_num_followers);
			}
			return txt_num_followers;
		}

		public TextView getConsultCount() {
			if (txt_consult_num == null) {
				txt_consult_num = (TextView) baseView.findViewById(R.id.txt_consult_num);
			}
			return txt_consult_num;
		}
	}

	/**
	 * Holds no rows of its own: getCount and getView read the activity's shared list, so appending
	 * to that list and calling notifyDataSetChanged is enough to show new rows.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		public Adapter(ArrayList<ClinicsEntity> list) {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			ClinicsActivity.this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return ClinicsActivity.this.list.size();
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
			// Recycled row views keep their holder in the tag, so lookups are not repeated on
			// every bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.clinics_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage("https://m.clinic-app.example/i/avatars/" + ClinicsActivity.this.list.get(position).getAvatar(),
					holder.getHeadImage(), options_round, display);
			holder.getName().setText(ClinicsActivity.this.list.get(position).getTitle());
			holder.getHospital().setText(ClinicsActivity.this.list.get(position).getAddress());
			holder.getScore().setText(ClinicsActivity.this.list.get(position).getRank_average_total() + "分");
			holder.getConsultCount().setText(ClinicsActivity.this.list.get(position).getNum_feedback());
			holder.getSignCount().setText(ClinicsActivity.this.list.get(position).getNum_followers());
			// The support box is cleared first because a recycled row still holds the previous
			// clinic's badges. A clinic with two support entries gets three badges: the fixed one
			// from lancareItem, then one per entry, with text and colour looked up in Tool.map by
			// support id.
			if (ClinicsActivity.this.list.get(position).getSupport().size() > 0) {
				holder.getSupportBox().removeAllViews();
				holder.getSupportBox().addView(lancareItem());
				for (SupportEntity support : ClinicsActivity.this.list.get(position).getSupport()) {
					LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(ClinicsActivity.this)
							.inflate(R.layout.support_item_layout, null);
					TextView txt_icon = (TextView) itemLayout.findViewById(R.id.txt_icon);
					txt_icon.setText(Tool.map.get(Integer.valueOf(support.getSupport_id())).getStringCode());
					txt_icon.setTextColor(getResources()
							.getColor(Tool.map.get(Integer.valueOf(support.getSupport_id())).getColorCode()));
					holder.getSupportBox().addView(itemLayout);
				}
			} else {
				holder.getSupportBox().removeAllViews();
				holder.getSupportBox().addView(lancareItem());
			}
			// Visibility follows the most recently bound row: binding any row past index 6 shows
			// the back-to-top button, and binding rows 0 to 6 hides it again.
			if (position > 6) {
				img_back_top.setVisibility(View.VISIBLE);
			} else {
				img_back_top.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	public class GvAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GvAdapter(ArrayList<ClinicsEntity> list) {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			ClinicsActivity.this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return ClinicsActivity.this.list.size();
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.clinics_gv_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Alpha ranges from 0 to 255, so 153 makes the score box background 60 percent opaque.
			holder.getScoreBox().getBackground().setAlpha(153);
			// Fixes each grid image at the computed height h while filling the cell's width.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, h);
			holder.getGvHead().setLayoutParams(lp);
			imageLoader.displayImage("https://m.clinic-app.example/i/avatars/" + ClinicsActivity.this.list.get(position).getAvatar(),
					holder.getGvHead(), options_round, display);
			holder.getName().setText(ClinicsActivity.this.list.get(position).getTitle());
			holder.getHospital().setText(ClinicsActivity.this.list.get(position).getAddress());
			holder.getScore().setText(ClinicsActivity.this.list.get(position).getRank_average_total() + "分");
			holder.getConsultCount().setText(ClinicsActivity.this.list.get(position).getNum_feedback());
			holder.getSignCount().setText(ClinicsActivity.this.list.get(position).getNum_followers());
			if (ClinicsActivity.this.list.get(position).getSupport().size() > 0) {
				holder.getSupportBox().removeAllViews();
				holder.getSupportBox().addView(lancareItem());
				for (SupportEntity support : ClinicsActivity.this.list.get(position).getSupport()) {
					LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(ClinicsActivity.this)
							.inflate(R.layout.support_item_layout, null);
					TextView txt_icon = (TextView) itemLayout.findViewById(R.id.txt_icon);
					txt_icon.setText(Tool.map.get(Integer.valueOf(support.getSupport_id())).getStringCode());
					txt_icon.setTextColor(getResources()
							.getColor(Tool.map.get(Integer.valueOf(support.getSupport_id())).getColorCode()));
					holder.getSupportBox().addView(itemLayout);
				}
			} else {
				holder.getSupportBox().removeAllViews();
				holder.getSupportBox().addView(lancareItem());
			}
			if (position > 6) {
				img_back_top.setVisibility(View.VISIBLE);
			} else {
				img_back_top.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Reads the paging and filter fields when the task runs, so a request always uses the values
	 * current at that moment.
	 */
	class clinicTask extends AsyncTask<String, String, FindClinicEntity> {

		@Override
		protected FindClinicEntity doInBackground(String... args) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("pgn", pageSize + ""));
			params.add(new BasicNameValuePair("pg", currentPage + ""));
			// Empty filters are left out, so with no selection only "pgn" and "pg" are sent.
			if (!areaid.equals("")) {
				params.add(new BasicNameValuePair("areaid", areaid + ""));
			}
			if (!cityid.equals("")) {
				params.add(new BasicNameValuePair("cityid", cityid + ""));
			}
			if (!sort.equals("")) {
				params.add(new BasicNameValuePair("sort", sort + ""));
			}
			// A null return takes the failure branch in onPostExecute.
			return MethodService.getClinicsList(params);
		}

		@Override
		protected void onPostExecute(FindClinicEntity fdentity) {
			super.onPostExecute(fdentity);
			// A null result leaves the list and the menus unchanged, closes the dialog, ends the
			// refresh and steps the page back.
			if (fdentity == null) {
				DialogUtil.getInstance().close();
				clinic_list.onRefreshComplete();
				clinic_gv.onRefreshComplete();
				if (currentPage > 1) currentPage--;
				return;
			}
			// The cookie is updated only on a successful response.
			Tool.updateCookieValue(ClinicsActivity.this);
			dispalyLists(fdentity.getClinics());
			dispalyList(fdentity.getClinics());
			DialogUtil.getInstance().close();
			// Only the grid's visibility is reapplied here from listModel; the list's visibility
			// is left as selectModel set it.
			if (listModel) {
				clinic_gv.setVisibility(View.GONE);
			} else {
				clinic_gv.setVisibility(View.VISIBLE);
			}
			// The menus are built from the city data of the first successful response only.
			if (!loadMenu) {
				viewCity = new ViewMiddle(ClinicsActivity.this, fdentity.getCity());
				viewCity.setOnSelectListener(new ViewMiddle.OnSelectListener() {

					@Override
					public void getValue(String name, String id) {
						onRefresh(viewCity, name, id);
						txt_1.setText(name);
						// A name containing 全 sets the city filter and clears the area; any other
						// name sets the area and keeps the current city.
						if (name.contains("全")) {
							cityid = id;
							areaid = "";
						} else {
							areaid = id;
						}
						reLoad();
					}
				});
				viewCity.setOnSelectOneListener(new ViewMiddle.OnSelectOneListener() {

					@Override
					public void getValue(ArrayList<CityEntity> list) {
						// An empty selection resets both location filters and the tab text to 全国,
						// then fetches page one.
						if (list.size() == 0) {
							onRefresh(viewCity, "全国", "0");
							currentPage = 1;
							cityid = "";
							areaid = "";
							txt_1.setText("全国");
							reLoad();
						}
					}
				});
				viewSort = new ViewLeft(ClinicsActivity.this, sortList);
				// The selection becomes the sort parameter for the next request, and reLoad
				// fetches page one with it.
				viewSort.setOnSelectListener(new ViewLeft.OnSelectListener() {

					@Override
					public void getValue(String name, String id) {
						txt_2.setText(id);
						onRefresh(viewSort, id, name);
						sort = name;
						reLoad();
					}
				});
				// The order must match mTextArray below, because getPositon's index selects the
				// tab title that onRefresh changes.
				mViewArray = new ArrayList<View>();
				mViewArray.add(viewCity);
				mViewArray.add(viewSort);
				ArrayList<String> mTextArray = new ArrayList<String>();
				mTextArray.add("全国");
				mTextArray.add("默认");
				expandtab_view.setValue(mTextArray, mViewArray);
				loadMenu = true;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The back row shows only when this activity is not embedded in a parent activity.
		if (getParent() == null) {
			ll_back.setVisibility(View.VISIBLE);
		} else {
			ll_back.setVisibility(View.GONE);
		}
	}
}
