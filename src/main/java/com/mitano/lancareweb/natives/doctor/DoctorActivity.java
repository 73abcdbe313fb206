/*
 * Shows a paged list of doctors from MethodService.getFindDoctorList in either a list or a grid,
 * and both views read the one shared list field. Each load runs doctorTask with the current page
 * and whichever city, area, department and sort filters are non-empty. On success, onPostExecute
 * hands the rows to the list adapter first and the grid adapter second. The first successful load
 * also builds the three drop-down menus of ExpandTabView. Menu picks and pull-down reset to page
 * 1, and pull-up moves to the next page.
 */
package com.mitano.lancareweb.natives.doctor;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.apache.http.message.BasicNameValuePair;

/**
 * 找医生模块activity
 * 
 */
public class DoctorActivity extends BaseActivity {
	ExpandTabView expandtab_view;
	ArrayList<View> mViewArray = new ArrayList<View>();
	PullToRefreshGridView doctor_gv;
	PullToRefreshListView doctor_list;
	/**
	 * Rows shown by both Adapter and GvAdapter. Each adapter reads this field on every call, so
	 * when dispalyLists or dispalyList assigns a new list, both views switch to it together.
	 */
	ArrayList<DoctorEntity> list = new ArrayList<DoctorEntity>();
	ImageView img_back_top;
	ImageView img_model;
	/**
	 * The three menu panels, created once in onPostExecute from the first successful result and
	 * the local sortList.
	 */
	ViewLeft viewSort, viewDpartment;
	ViewMiddle viewCity;
	TextView txt_1, txt_2, txt_3;

	/**
	 * currentPage is 1-based. When a result arrives, page 1 replaces the rows and any higher page
	 * appends them. pageSize is sent as "pgn" and currentPage as "pg".
	 */
	int pageSize = 10, currentPage = 1;
	/**
	 * True while the list view is showing and the grid is hidden. goTop, selectModel and
	 * onPostExecute each branch on it.
	 */
	boolean listModel = true;
	ImageLoader imageLoader = ImageLoader.getInstance();
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	DisplayImageOptions options, options_round;
	/**
	 * Height in pixels given to each grid item's image, set in onCreate after the screen width is
	 * known.
	 */
	int h = 0;
	/**
	 * Request filters. An empty string means the parameter is left out of the request. sort holds
	 * one of "1" to "7", set by the sort menu listener.
	 */
	String cityid = "", areaid = "", departmentid = "", sort = "", keyword = "";
	/**
	 * Holds only the ids 1, 2, 4 and 6. The values 3, 5 and 7 never come from this menu directly;
	 * they arise only from the flip in the sort listener.
	 */
	ArrayList<MenuListEntity> sortList;
	/**
	 * Keeps the menus from being rebuilt on later loads, so the user's menu titles and selections
	 * survive paging and filtering.
	 */
	boolean loadMenu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This dialog stays up until onPostExecute of the first load closes it, on both the
		// success and the null path.
		DialogUtil.getInstance().show(this, "正在加载，请稍后...");
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.showImageOnFail(R.drawable.squer_img)
				.cacheOnDisc(true)
				.build();
		// Same placeholders as options, but drawn with 5-pixel rounded corners for the grid
		// avatars.
		options_round = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.displayer(new RoundedBitmapDisplayer(5))
				.showImageOnFail(R.drawable.squer_img)
				.cacheOnDisc(true)
				.build();
		// Entries of the sort menu in display order. The first title also matches the sort tab's
		// initial title set in onPostExecute.
		sortList = new ArrayList<MenuListEntity>();
		MenuListEntity entity = new MenuListEntity();
		entity.setId("1");
		entity.setTitle("默认");
		MenuListEntity entity1 = new MenuListEntity();
		entity1.setId("2");
		entity1.setTitle("签约数");
		MenuListEntity entity2 = new MenuListEntity();
		entity2.setId("4");
		entity2.setTitle("咨询数");
		MenuListEntity entity3 = new MenuListEntity();
		entity3.setId("6");
		entity3.setTitle("评分");
		sortList.add(entity);
		sortList.add(entity1);
		sortList.add(entity2);
		sortList.add(entity3);
		// initView must run after setContentView, because its findViewById calls would otherwise
		// return null.
		setContentView(R.layout.doctor_layout);
		initView();
		// Half the screen width minus 50. For example, a 1080-pixel-wide display gives 490-pixel
		// grid images.
		h = Tool.getDisplay(this).getWidth() / 2 - 50;
		// 同时支持下拉刷新和上拉加载更多
		doctor_gv.setMode(PullToRefreshBase.Mode.BOTH);
		doctor_list.setMode(PullToRefreshBase.Mode.BOTH);
		// Pull-down reloads page 1. Pull-up increments currentPage before the request runs. If
		// that request returns null, onPostExecute steps the page back so the next pull-up asks
		// for the same page again.
		doctor_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						currentPage = 1;
						new doctorTask().execute();
					}

					// 上拉加载更多监听
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
						currentPage++;
						new doctorTask().execute();
					}
				});
		// 列表项点击监听
		doctor_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The list view has two header rows at positions 0 and 1, one of them the
						// head layout added in initView. Data rows therefore start at position 2,
						// and the row at position 5 opens list.get(3).
						if (position < 2)
							return;
						// 项目点击事件
						startActivity(new Intent(DoctorActivity.this,
								DisplayActivity.class).putExtra("url",
								list.get(position - 2).getLink()));
					}
				});
		doctor_list
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});
		// 上拉加载更多监听
		doctor_gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			// 下拉刷新
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					currentPage = 1;
					new doctorTask().execute();

				}

				// 上拉加载更多监听
				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					currentPage++;
					new doctorTask().execute();
				}
			});
		// 点击监听
		doctor_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 项目点击事件
				startActivity(new Intent(DoctorActivity.this,
						DisplayActivity.class).putExtra("url",
						list.get(position).getLink()));
			}
		});
		doctor_gv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Initial load of page 1 with no filters. It also triggers the one-time menu build.
		new doctorTask().execute();
	};

	/**
	 * 返回顶部
	 * 
	 * @param v
	 */
	public void goTop(View v) {
		// Only the visible view is scrolled. The list jumps straight to the top, while the grid
		// scrolls there smoothly.
		if (listModel) {
			doctor_list.getRefreshableView().setSelection(0);
		} else {
			doctor_gv.getRefreshableView().smoothScrollToPosition(0);
		}
	}

	/**
	 * 加载数据
	 */
	public void reLoad() {
		// This shows the loading dialog, which onPostExecute closes.
		DialogUtil.getInstance().show(this, "正在加载，请稍后...");
		// A filter change always restarts at page 1, so the new result replaces the rows instead
		// of being appended.
		currentPage = 1;
		new doctorTask().execute();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);
		doctor_gv = (PullToRefreshGridView) findViewById(R.id.doctor_gv);
		doctor_list = (PullToRefreshListView) findViewById(R.id.doctor_lists);
		img_back_top = (ImageView) findViewById(R.id.img_back_top);
		img_model = (ImageView) findViewById(R.id.img_model);
		LinearLayout ll_head = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.doctor_head_layout, null);
		doctor_list.getRefreshableView().addHeaderView(ll_head);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
	}

	/**
	 * 刷新menu数据
	 * 
	 * @param v
	 * @param title
	 * @param value
	 */
	private void onRefresh(View v, String title, String value) {
		// Closes the open drop-down first, then renames the tab that owns v. The title is set only
		// when v was found in mViewArray and the title actually changes.
		expandtab_view.onPressBack();
		int position = getPositon(v);
		if (position >= 0 && !expandtab_view.getTitle(position).equals(title)) {
			expandtab_view.setTitle(title, position);
		}
	}

	/**
	 * Matches by reference, not equals. It returns -1 for an unknown view, and for any view before
	 * the menus are built, because mViewArray is empty until then.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 返回按钮
	 */
	@Override
	public void onBackPressed() {
		// Back first closes an open drop-down. The activity finishes only when onPressBack returns
		// false.
		if (!expandtab_view.onPressBack()) {
			finish();
		}

	}

	/**
	 * 搜索
	 * 
	 * @param v
	 */
	public void search(View v) {
		// The extra "type" = "1" is passed to SearchActivity; its meaning is decided there.
		startActivity(new Intent(DoctorActivity.this, SearchActivity.class)
				.putExtra("type", "1"));
	}

	/**
	 * 切换模式 网格和列表
	 * 
	 * @param v
	 */
	public void selectModel(View v) {
		// Swaps which view is visible and the icon shown on the toggle. Both adapters are fed on
		// every load, so switching needs no reload.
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
	 * 绑定网格数据
	 * 
	 * @param arrayList
	 */
	public void dispalyList(ArrayList<DoctorEntity> arrayList) {
		// Relies on dispalyLists having run first with the same rows. On page 1 it replaces list
		// again, so the rows added there are dropped and GvAdapter adds them once. On later pages
		// dispalyLists has already appended them, so only a notify is needed here.
		if (currentPage == 1) {
			list = new ArrayList<DoctorEntity>();
			GvAdapter = new GvAdapter(arrayList);
			doctor_gv.setAdapter(GvAdapter);
		} else {
			// 列表与网格共用同一数据，dispalyLists 已追加本页数据
			GvAdapter.notifyDataSetChanged();
		}
		doctor_gv.onRefreshComplete();
	}

	/**
	 * On page 1 it starts a fresh list and a new adapter. On later pages it appends to the
	 * existing list, which both adapters read.
	 */
	public void dispalyLists(ArrayList<DoctorEntity> arrayList) {
		if (currentPage == 1) {
			list = new ArrayList<DoctorEntity>();
			adapter = new Adapter(arrayList);
			doctor_list.setAdapter(adapter);
		} else {
			list.addAll(arrayList);
			adapter.notifyDataSetChanged();
		}
		doctor_list.onRefreshComplete();
	}

	/**
	 * 设置星星
	 * 
	 * @param linearLayout
	 * @param secount
	 */
	public void setStar(LinearLayout linearLayout, int secount) {
		// Clears the box first so a recycled grid cell never keeps stars from an earlier row. A
		// count of 0 or less leaves it empty.
		linearLayout.removeAllViews();
		for (int i = 0; i < secount; i++) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.star_layout, null);
			linearLayout.addView(layout);
		}
	}

	Adapter adapter;
	GvAdapter GvAdapter;

	/**
	 * Adapter for the list view. It keeps no rows of its own and reads the activity's list field
	 * on every call.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * Adds the first page to the shared list at construction, which is why the callers reset
		 * list just before creating an adapter.
		 */
		public Adapter(ArrayList<DoctorEntity> dir) {
			list.addAll(dir);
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

		/**
		 * Reuses convertView and its ViewHolder when given, so each row layout is inflated and
		 * looked up only once.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.doctor_item_layout,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(list.get(position).getAvatar(),
					holder.getHeadImage(), options, display);
			holder.getName().setText(list.get(position).getFullname());
			holder.getScore().setText(list.get(position).getStar_sum() + "分");
			holder.getPositional().setText(
					list.get(position).getDoctor_positional());
			// Hides the title view for doctors with an empty title, so a reused row does not show
			// an empty gap.
			if (list.get(position).getDoctor_positional().equals("")) {
				holder.getPositional().setVisibility(View.GONE);
			} else {
				holder.getPositional().setVisibility(View.VISIBLE);
			}
			// The gender icon is chosen from "m" versus anything else, while the view itself stays
			// hidden.
			holder.getSex().setVisibility(View.GONE);
			if (list.get(position).getGender().equals("m")) {
				holder.getSex().setBackgroundResource(R.drawable.male_icon);
			} else {
				holder.getSex().setBackgroundResource(R.drawable.female_icon);
			}
			// An empty specialty is shown as "暂无" after the "擅长:" prefix.
			holder.getTags()
					.setText(
							"擅长:"
									+ (list.get(position).getTags().equals("") ? "暂无"
											: list.get(position).getTags()));
			holder.getHospital().setText(list.get(position).getHospital());
			holder.getSignCount().setText(
					list.get(position).getNum_followers());
			holder.getConsultCount().setText(
					list.get(position).getConsult_num());
			// Shows the back-to-top button once a row past index 6 is drawn, and hides it when a
			// row at index 0 to 6 is drawn. It therefore follows the most recently bound row, not
			// the scroll position.
			if (position > 6) {
				img_back_top.setVisibility(View.VISIBLE);
			} else {
				img_back_top.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Adapter for the grid view. It reads the same shared list as Adapter, and its cells also show
	 * star rows and a translucent score box.
	 */
	public class GvAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public GvAdapter(ArrayList<DoctorEntity> dir) {
			list.addAll(dir);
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.doctor_gv_item_layout,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The image height h comes from the screen width, so grid cells keep the same size
			// across devices.
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, h);
			holder.getGvHead().setLayoutParams(lp);
			imageLoader.displayImage(list.get(position).getAvatar(),
					holder.getGvHead(), options_round, display);
			// 153 of 255 leaves the score box background about 60% opaque.
			holder.getScoreBox().getBackground().setAlpha(153);
			holder.getName().setText(list.get(position).getFullname());
			holder.getTags()
					.setText(
							"擅长:"
									+ (list.get(position).getTags().equals("") ? "暂无"
											: list.get(position).getTags()));
			holder.getScore().setText(list.get(position).getStar_sum() + "分");
			holder.getPositional().setText(
					list.get(position).getDoctor_positional());
			if (list.get(position).getDoctor_positional().equals("")) {
				holder.getPositional().setVisibility(View.GONE);
			} else {
				holder.getPositional().setVisibility(View.VISIBLE);
			}
			holder.getSex().setVisibility(View.GONE);
			if (list.get(position).getGender().equals("m")) {
				holder.getSex().setBackgroundResource(R.drawable.male_icon);
			} else {
				holder.getSex().setBackgroundResource(R.drawable.female_icon);
			}
			// The score is parsed as a double and truncated, so "4.7" gives 4 stars. An empty
			// score clears the box instead of being parsed.
			if (list.get(position).getStar_sum().equals("")) {
				holder.getStarBox().removeAllViews();
			} else {
				setStar(holder.getStarBox(), (int) Double.parseDouble(list.get(position).getStar_sum()));
			}
			holder.getHospital().setText(list.get(position).getHospital());
			holder.getSignCount().setText(
					list.get(position).getNum_followers());
			holder.getConsultCount().setText(
					list.get(position).getConsult_num());
			if (position > 6) {
				img_back_top.setVisibility(View.VISIBLE);
			} else {
				img_back_top.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * 优化控件显示提高响应速度
	 * 
	 */
	public class ViewHolder {
		/**
		 * Row view cache shared by both adapters. Each getter looks up its child view on first use
		 * and keeps it. The list layout uses getHeadImage, while the grid layout uses getGvHead,
		 * getScoreBox and getStarBox, so each getter should be called only for a layout that
		 * contains that id.
		 */
		private View baseView;
		private CircularImage img_head;
		private ImageView img_gv_head, img_sex;
		private TextView txt_name, txt_hospital, txt_score,
				txt_num_followers, txt_consult_num, txt_positional, txt_good_at;
		private LinearLayout ll_star_box, ll_score_box;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public CircularImage getHeadImage() {
			if (img_head == null) {
				img_head = (CircularImage) baseView.findViewById(R.id.img_head);
			}
			return img_head;
		}

		public ImageView getSex() {
			if (img_sex == null) {
				img_sex = (ImageView) baseView.findViewById(R.id.img_sex);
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

		public TextView getTags() {
			if (txt_good_at == null) {
				txt_good_at = (TextView) baseView
						.findViewById(R.id.txt_good_at);
			}
			return txt_good_at;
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

	/**
	 * 获取医生列表信息
	 * 
	 */
	class doctorTask extends AsyncTask<String, String, FindDoctorEntity> {

		@Override
		protected FindDoctorEntity doInBackground(String... params) {
			// For example, page 2 with only cityid "5" set sends pgn=10, pg=2, cityid=5. Empty
			// filters are not sent at all.
			List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
			values.add(new BasicNameValuePair("pgn", pageSize + ""));
			values.add(new BasicNameValuePair("pg", currentPage + ""));
			if (!areaid.equals(""))
				values.add(new BasicNameValuePair("areaid", areaid + ""));
			if (!cityid.equals(""))
				values.add(new BasicNameValuePair("cityid", cityid + ""));
			if (!departmentid.equals(""))
				values.add(new BasicNameValuePair("departmentid", departmentid
						+ ""));
			if (!sort.equals(""))
				values.add(new BasicNameValuePair("sort", sort + ""));
			return MethodService.getFindDoctorList(values);
		}

		@Override
		protected void onPostExecute(FindDoctorEntity result) {
			super.onPostExecute(result);
			// A null result leaves the lists and menus as they were and ends the loading state.
			if (result == null) {
				// Undoes the pull-up increment. Page 1 is never decremented, so currentPage stays
				// at 1 or more.
				if (currentPage > 1)
					currentPage--;
				// Both views are told the refresh is over, because either one may have started it.
				doctor_list.onRefreshComplete();
				doctor_gv.onRefreshComplete();
				DialogUtil.getInstance().close();
				return;
			}
			Tool.updateCookieValue(DoctorActivity.this);
			// The list must be filled before the grid. See dispalyList for why this order keeps
			// each row exactly once.
			dispalyLists(result.getDoctor());
			dispalyList(result.getDoctor());
			// Re-applies the grid's visibility to match the current mode after each load.
			if (listModel) {
				doctor_gv.setVisibility(View.GONE);
			} else {
				doctor_gv.setVisibility(View.VISIBLE);
			}
			if (!loadMenu) {
				// The city and department menus are built from lists carried in this first
				// response, so later responses do not change them.
				viewCity = new ViewMiddle(DoctorActivity.this, result.getCity());
				viewCity.setOnSelectListener(new ViewMiddle.OnSelectListener() {
					@Override
					public void getValue(String showText, String value) {
						onRefresh(viewCity, showText, value);
						txt_1.setText(showText);
						// A label containing "全" is taken as a whole-city pick. It sets cityid and
						// clears areaid, while any other label sets only areaid and keeps the
						// city.
						if (showText.contains("全")) {
							cityid = value;
							areaid = "";
						} else {
							areaid = value;
						}
						reLoad();
					}
				});
				viewCity.setOnSelectOneListener(new ViewMiddle.OnSelectOneListener() {
					@Override
					public void getValue(ArrayList<CityEntity> result) {
						// An empty selection resets the menu to nationwide. It clears both city
						// and area ids so neither is sent.
						if (result.size() == 0) {
							onRefresh(viewCity, "全国", "0");
							currentPage = 1;
							cityid = "";
							areaid = "";
							txt_1.setText("全国");
							reLoad();
						}
					}
				});
				viewDpartment = new ViewLeft(DoctorActivity.this,
						result.getDepartment());
				viewDpartment
						.setOnSelectListener(new ViewLeft.OnSelectListener() {
							@Override
							public void getValue(String option, String showText) {
								onRefresh(viewDpartment, showText, option);
								txt_2.setText(showText);
								// The chosen department id replaces any earlier one. Only an empty
								// id would stop it from being sent.
								departmentid = option;
								reLoad();
							}
						});
				viewSort = new ViewLeft(DoctorActivity.this, sortList);
				viewSort.setOnSelectListener(new ViewLeft.OnSelectListener() {
					@Override
					public void getValue(String option, String showText) {
						onRefresh(viewSort, showText, option);
						// A pick made while sort is empty or "1", or of a criterion other than the
						// current one, takes the chosen id. Every pick then flips sort within its
						// pair (2↔3, 4↔5, 6↔7). For example, choosing "签约数" from the default
						// sets "2", which is flipped to "3" at once; choosing it again gives "2".
						if(sort.equals("")||sort.equals("1")||Integer.parseInt(sort) / 2 != Integer.parseInt(option) / 2){
							sort = option;
						}
						if(sort.equals("2")){
							sort = "3";
						}else if(sort.equals("3")){
							sort ="2";
						}else if(sort.equals("4")){
							sort ="5";
						}else if(sort.equals("5")){
							sort ="4";
						}else if(sort.equals("6")){
							sort ="7";
						}else if(sort.equals("7")){
							sort ="6";
						}else if(sort.equals("")||sort.equals("1")){
							sort ="1";
						}

						txt_3.setText(showText);
						reLoad();
					}
				});
				// The order here sets each tab's index, which getPositon returns. It must line up
				// with mTextArray, whose entries are the initial titles of the same tabs.
				mViewArray = new ArrayList<View>();
				mViewArray.add(viewCity);
				mViewArray.add(viewDpartment);
				mViewArray.add(viewSort);
				ArrayList<String> mTextArray = new ArrayList<String>();
				mTextArray.add("全国");
				mTextArray.add("全部");
				mTextArray.add("默认");
				expandtab_view.setValue(mTextArray, mViewArray);
				// Set only after the menus are fully wired, so a failed first load (null result)
				// leaves menu building to the next successful one.
				loadMenu = true;
			}
			// Closes the dialog opened by onCreate or reLoad. Pull-to-refresh loads open none.
			DialogUtil.getInstance().close();
		}

	}
}
