/*
 * Shows the paged results of a keyword search in a pull-to-refresh list and an equivalent grid
 * that the user can switch between. clinicTask fetches each page through MethodService, using the
 * request state held in keyword, currentPage, cityid, areaid and sort. Both adapters read the one
 * shared list field, so page 1 replaces its contents and later pages are appended before both
 * views are notified. The first successful response also builds the city/area and sort menus in
 * the ExpandTabView, and each menu choice updates that state and reloads from page 1. Tapping a
 * row opens DisplayActivity with a page address built from the row's group name.
 */
package com.mitano.lancareweb.natives.clinics;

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

/** 
*
*医生集团搜索结果界面
*
*/
public class ClinicsResultActivity extends BaseActivity {

	ExpandTabView expandtab_view;
	/**
	 * Menu panels in tab order, city/area first and sort second; getPositon maps a panel back to
	 * its tab index by this order. It is empty until the first successful response builds the
	 * menus.
	 */
	ArrayList<View> mViewArray = new ArrayList<View>();
	PullToRefreshGridView clinic_gv;
	PullToRefreshListView clinic_list;
	ImageView img_back_top;
	ImageView img_model;
	/**
	 * Backing rows shared by both adapters, which read this field through the outer instance
	 * rather than holding a copy, so replacing it is seen by both at once.
	 */
	ArrayList<ClinicsEntity> list = new ArrayList<ClinicsEntity>();
	/**
	 * Rows requested per page, sent as pgn.
	 */
	int pageSize = 10;
	/**
	 * 1-based page number sent as pg. Pull-up raises it, pull-down and reLoad reset it to 1, and a
	 * null response lowers it again.
	 */
	int currentPage = 1;
	/**
	 * True while the list is showing and the grid is hidden; selectModel flips it, and goTop and
	 * onPostExecute read it.
	 */
	boolean listModel = true;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options_round;
	AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
	LinearLayout ll_back;
	/**
	 * Pixel height of a grid cell's image, computed once in onCreate from the screen width.
	 */
	int itemHeight = 0;
	ViewMiddle viewCity;
	ViewLeft viewSort;
	/**
	 * An empty string means the filter is left out of the request; the city menu sets either
	 * cityid or areaid.
	 */
	String cityid = "";
	String areaid = "";
	String sort = "";
	LinearLayout ll_top;
	LinearLayout ll_search;
	TextView txt_1;
	TextView txt_2;
	TextView txt_3;
	String keyword = "";
	/**
	 * Fixed sort choices offered by the sort menu, built in onCreate before any response arrives.
	 */
	ArrayList<MenuListEntity> sortList;
	/**
	 * Set once the filter menus are built, so later responses do not rebuild them or reset their
	 * tab titles.
	 */
	boolean loadMenu = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading dialog opened here is closed in clinicTask.onPostExecute on both a null and
		// a non-null result.
		DialogUtil.getInstance().show(this, "数据加载中...");
		// Requires the launching intent to carry extras; without a bundle this line throws before
		// the layout is set.
		keyword = getIntent().getExtras().getString("keyword");
		setContentView(R.layout.clinic_layout);
		
		sortList = new ArrayList<MenuListEntity>();
		MenuListEntity entity = new MenuListEntity();
		entity.setId("1");
		entity.setTitle("默认");
		MenuListEntity entity1 = new MenuListEntity();
		entity1.setId("2");
		entity1.setTitle("签约量");
		MenuListEntity entity2 = new MenuListEntity();
		entity2.setId("6");
		entity2.setTitle("评分");
		sortList.add(entity);
		sortList.add(entity1);
		sortList.add(entity2);
		// The shared image loader is initialised with default settings; options_round then gives
		// avatars a placeholder for loading, empty and failed images, memory and disc caching, and
		// 5 px rounded corners.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options_round = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.squer_img)
				.showImageForEmptyUri(R.drawable.squer_img)
				.displayer(new RoundedBitmapDisplayer(5))
				.showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
				.build();
		initView();
		// The top bar and search bar of this layout are hidden on this screen, while ll_back is
		// shown further down.
		ll_top.setVisibility(View.GONE);
		ll_search.setVisibility(View.GONE);
		// Integer division runs left to right: on a 1080 px wide screen, 1080 / 2 = 540, minus 50
		// gives 490, divided by 3 gives 163, and times 2 gives 326 px.
		itemHeight = (Tool.getDisplay(this).getWidth() / 2 - 50) / 3 * 2;
		// BOTH enables pulling in both directions, so pull-down reloads page 1 and pull-up fetches
		// the next page.
		clinic_gv.setMode(PullToRefreshBase.Mode.BOTH);
		clinic_list.setMode(PullToRefreshBase.Mode.BOTH);
		clinic_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down restarts at page 1, which replaces the list. Pulling up requests
				// the next page, which is appended, or page 1 again while none is shown.
				currentPage = 1;
				new clinicTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (adapter != null) currentPage++;
				new clinicTask().execute();
			}
		});
		clinic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The list carries rows ahead of the data, one of them the header added in
				// initView, so positions below 2 are ignored. Position 2 opens list entry 0.
				if(position < 2)
					return;
				startActivity(new Intent(ClinicsResultActivity.this, DisplayActivity.class).putExtra("url", "https://m.clinics.example/" + list.get(position - 2).getGroupname()));
			}
		});
		clinic_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		clinic_gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				currentPage = 1;
				new clinicTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				if (GvAdapter != null) currentPage++;
				new clinicTask().execute();
			}
		});
		clinic_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The grid has no header rows, so its position indexes list directly.
				startActivity(new Intent(ClinicsResultActivity.this, DisplayActivity.class).putExtra("url", "https://m.clinics.example/" + list.get(position).getGroupname()));
			}
		});
		ll_back.setVisibility(View.VISIBLE);
		// The first load asks for page 1 with no area, city or sort filter set.
		new clinicTask().execute();
	}
	
	/**
	 * Both views stay bound to the same data on every page, so switching between them needs no
	 * reload.
	 */
	public void selectModel(View v) {
		if(listModel) {
			img_model.setBackgroundResource(R.drawable.gv_model_icon);
			listModel = false;
			clinic_list.setVisibility(View.GONE);
			clinic_gv.setVisibility(View.VISIBLE);
		}else {
			img_model.setBackgroundResource(R.drawable.list_model_icon);
			listModel = true;
			clinic_list.setVisibility(View.VISIBLE);
			clinic_gv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens SearchActivity with type 0; this screen keeps its own keyword and filters.
	 */
	public void search(View v) {
		startActivity(new Intent(this, SearchActivity.class).putExtra("type", "0"));
	}
	
	/**
	 * The list jumps straight to the first row, while the grid scrolls smoothly back to it.
	 */
	public void goTop(View v) {
		if (listModel) {
			clinic_list.getRefreshableView().setSelection(0);
		}else {
			clinic_gv.getRefreshableView().smoothScrollToPosition(0);
		}
	}
	
	/**
	 * Every filter menu choice ends here; starting again from page 1 makes the new results replace
	 * the old rows in both views.
	 */
	public void reLoad() {
		DialogUtil.getInstance().show(this, "正在加载，请稍后...");
		currentPage = 1;
		new clinicTask().execute();
	}

	/** 功能：展示GridView */
	public void dispalyList(ArrayList<ClinicsEntity> data) {
			// Page 1 replaces the backing list and builds a new adapter that fills it. Later pages
			// are already appended to the shared list by dispalyLists, so this only notifies.
			if (currentPage == 1) {
				list = new ArrayList<ClinicsEntity>();
				GvAdapter = new GvAdapter(data);
				clinic_gv.setAdapter(GvAdapter);
			} else {
				GvAdapter.notifyDataSetChanged();
			}
			clinic_gv.onRefreshComplete();
		}
	
	/** 功能：展示ListView */
	public void dispalyLists(ArrayList<ClinicsEntity> data) {
			if (currentPage == 1) {
				// The list adapter fills this new list, but dispalyList runs next and replaces it
				// again. On page 1 the rows therefore end up in the list the grid adapter filled,
				// which both adapters read.
				list = new ArrayList<ClinicsEntity>();
				adapter = new Adapter(data);
				clinic_list.setAdapter(adapter);
			} else {
				list.addAll(data);
				adapter.notifyDataSetChanged();
			}
			clinic_list.onRefreshComplete();
		}
		
	Adapter adapter;

	/**初始化UI*/
	private void initView() {
		expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);
		clinic_gv = (PullToRefreshGridView) findViewById(R.id.clinic_gv);
		clinic_list = (PullToRefreshListView) findViewById(R.id.clinic_list);
		img_back_top = (ImageView) findViewById(R.id.img_back_top);
		img_model = (ImageView) findViewById(R.id.img_model);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		// Header row placed above the list's data rows; list taps skip the leading positions
		// because of rows like this one.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.doctor_head_layout, null);
		clinic_list.getRefreshableView().addHeaderView(layout);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
	}

	@Override
	public void onBackPressed() {
		// The tab view gets the first chance at the back key, and the activity finishes only when
		// onPressBack returns false.
		if (!expandtab_view.onPressBack()) {
			finish();
		}
	}
	
	GvAdapter GvAdapter;
	
	/**
	 * List-mode adapter. getCount and getView read the outer list rather than a copy, so any
	 * change to list followed by notifyDataSetChanged shows up here.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		/**
		 * Appends the page to whatever list the field holds at construction, so the caller must
		 * replace list first or the rows would be held twice.
		 */
		public Adapter(ArrayList<ClinicsEntity> resultlist) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list.addAll(resultlist);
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
			// Rows are recycled: a new row inflates the layout and stores a ViewHolder in its tag,
			// and a reused row takes that holder back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.clinics_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage("https://m.clinics.example/i/avatars/"
					+ list.get(position).getAvatar(), holder.getHeadImage(),
					options_round, display);
			holder.getName().setText(list.get(position).getTitle());
			holder.getHospital()
					.setText(list.get(position).getAddress());
			holder.getScore()
					.setText(list.get(position).getRank_average_total() + "分");
			holder.getConsultCount()
					.setText(list.get(position).getNum_feedback());
			holder.getSignCount()
					.setText(list.get(position).getNum_followers());
			// The badge box is cleared on every bind because a recycled row still holds the
			// previous row's badges. The lancareItem badge always comes first, followed by one
			// badge per support entry.
			if(list.get(position).getSupport().size() > 0) {
				holder.getSupportBox().removeAllViews();
				holder.getSupportBox().addView(lancareItem());
				for(SupportEntity e : list.get(position).getSupport()) {
					LinearLayout layout = (LinearLayout) LayoutInflater.from(ClinicsResultActivity.this).inflate(R.layout.support_item_layout, null);
					TextView txt = (TextView) layout.findViewById(R.id.txt_icon);
					// support_id must parse as an integer, or Integer.valueOf throws; the parsed
					// id selects the badge's text and colour entry in Tool.map.
					txt.setText(Tool.map.get(Integer.valueOf(e.getSupport_id())).getStringCode());
					txt.setTextColor(getResources().getColor(Tool.map.get(Integer.valueOf(e.getSupport_id())).getColorCode()));
					holder.getSupportBox().addView(layout);
				}
			}else {
				holder.getSupportBox().removeAllViews();
				holder.getSupportBox().addView(lancareItem());
			}
			// The back-to-top button follows the last row bound: binding any row from index 7 on,
			// the eighth row onward, shows it, and binding an earlier row hides it again.
			if(position > 6) {
				img_back_top.setVisibility(View.VISIBLE);
			}else {
				img_back_top.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Grid-mode adapter, working like Adapter except for the cell layout, the see-through score
	 * box and the fixed image height.
	 */
	public class GvAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GvAdapter(ArrayList<ClinicsEntity> resultlist) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list.addAll(resultlist);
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
				convertView = inflater.inflate(R.layout.clinics_gv_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An alpha of 153 out of 255 leaves the score box background about 60 percent opaque.
			holder.getScoreBox().getBackground().setAlpha(153);
			// Each bind gives the image the full cell width and the itemHeight computed in
			// onCreate.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
			holder.getGvHead().setLayoutParams(params);
			imageLoader.displayImage("https://m.clinics.example/i/avatars/"
					+ list.get(position).getAvatar(), holder.getGvHead(),
					options_round, display);
			holder.getName().setText(list.get(position).getTitle());
			holder.getHospital()
					.setText(list.get(position).getAddress());
			holder.getScore()
					.setText(list.get(position).getRank_average_total() + "分");
			holder.getConsultCount()
					.setText(list.get(position).getNum_feedback());
			holder.getSignCount()
					.setText(list.get(position).getNum_followers());
			if(list.get(position).getSupport().size() > 0) {
				holder.getSupportBox().removeAllViews();
				holder.getSupportBox().addView(lancareItem());
				for(SupportEntity e : list.get(position).getSupport()) {
					LinearLayout layout = (LinearLayout) LayoutInflater.from(ClinicsResultActivity.this).inflate(R.layout.support_item_layout, null);
					TextView txt = (TextView) layout.findViewById(R.id.txt_icon);
					txt.setText(Tool.map.get(Integer.valueOf(e.getSupport_id())).getStringCode());
					txt.setTextColor(getResources().getColor(Tool.map.get(Integer.valueOf(e.getSupport_id())).getColorCode()));
					holder.getSupportBox().addView(layout);
				}
			}else {
				holder.getSupportBox().removeAllViews();
				holder.getSupportBox().addView(lancareItem());
			}
			if(position > 6) {
				img_back_top.setVisibility(View.VISIBLE);
			}else {
				img_back_top.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Builds the badge that every row shows first, with the nine string resource in the top_blue
	 * colour.
	 */
	public LinearLayout lancareItem() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.support_item_layout, null);
		TextView txt = (TextView) layout.findViewById(R.id.txt_icon);
		txt.setText(R.string.nine);
		txt.setTextColor(getResources().getColor(R.color.top_blue));
		return layout;
	}
	
	/**
	 * Closes the open menu panel, then retitles its tab with the chosen text. Nothing is retitled
	 * when the panel is not in mViewArray (index -1) or the title already matches.
	 */
	private void onRefresh(View view, String showText, String show) {
        expandtab_view.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandtab_view.getTitle(position).equals(showText)) {
            expandtab_view.setTitle(showText, position);
        }
    }

    /**
     * Matches by reference rather than equals, and returns -1 when the view is not a registered
     * panel.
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
     * Serves both row layouts. Each getter looks up its view on the first call and caches it, so
     * findViewById runs at most once per view in a recycled row.
     */
    public class ViewHolder {
        private View baseView;
        private LinearLayout ll_score_box;
        private ImageView img_head;
        private ImageView img_gv_head;
        private TextView txt_name;
        private TextView txt_hospital;
        private TextView txt_score;
        private LinearLayout ll_support;
        private TextView txt_num_followers;
        private TextView txt_consult_num;
        
        public ViewHolder(View base) {
			this.baseView = base;
		}
        
        public LinearLayout getScoreBox() {
        	if(ll_score_box == null) {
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
     * Fetches one page in the background from the current request state, then, on the UI thread,
     * shows it in both views and builds the menus once.
     */
    class clinicTask extends AsyncTask<String, String, FindClinicEntity> {

    	@Override
    	protected FindClinicEntity doInBackground(String... params) {
    		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
    		// pgn is the page size, pg the 1-based page number and keys the search keyword. The
    		// filter menus' area, city and sort go along when set.
    		paramsList.add(new BasicNameValuePair("pgn", pageSize + ""));
    		paramsList.add(new BasicNameValuePair("pg", currentPage + ""));
    		paramsList.add(new BasicNameValuePair("keys", keyword + ""));
    		// Each filter is sent only when it is non-empty, so a cleared filter drops out of the
    		// request entirely.
    		if(!areaid.equals(""))
    			paramsList.add(new BasicNameValuePair("areaid", areaid + ""));
    		if(!cityid.equals(""))
    			paramsList.add(new BasicNameValuePair("cityid", cityid + ""));
    		if(!sort.equals(""))
    			paramsList.add(new BasicNameValuePair("sort", sort + ""));
    		return MethodService.getClinicsList(paramsList);
    	}
    	
    	@Override
    	protected void onPostExecute(FindClinicEntity result) {
    		super.onPostExecute(result);
    		// A null result keeps the current rows and menus, closes the dialog, ends the refresh
    		// and steps the page counter back.
    		if(result == null) {
    			DialogUtil.getInstance().close();
    			clinic_list.onRefreshComplete();
    			clinic_gv.onRefreshComplete();
    			// Undoing the pull-up increment means the next pull-up asks for the same page
    			// again; for example, a failed page 3 leaves currentPage at 2.
    			if(currentPage > 1)
    				currentPage--;
    			return;
    		}
    		Tool.updateCookieValue(ClinicsResultActivity.this);
    		// Both views get the same page. The list call must come first, because only
    		// dispalyLists appends later pages to the shared list that dispalyList then announces
    		// to the grid.
    		dispalyLists(result.getClinics());
    		dispalyList(result.getClinics());
    		DialogUtil.getInstance().close();
    		// Only the grid's visibility follows listModel here; the list's visibility is left as
    		// selectModel last set it.
    		if(listModel) {
    			clinic_gv.setVisibility(View.GONE);
    		}else {
    			clinic_gv.setVisibility(View.VISIBLE);
    		}
    		// The menus are built from the first successful response's city data and then kept
    		// unchanged across later pages and filter changes.
    		if(!loadMenu) {
    			viewCity = new ViewMiddle(ClinicsResultActivity.this, result.getCity());
    			viewCity.setOnSelectListener(new ViewMiddle.OnSelectListener() {

    				@Override
    				public void getValue(String showText, String cityid) {
    					onRefresh(viewCity, showText, cityid);
    					txt_1.setText(showText);
    					// A choice whose text contains 全 counts as a whole city, so its id goes to
    					// the cityid field and the area filter is cleared. Any other choice keeps
    					// the current city and sends its id as areaid. The explicit outer
    					// reference is needed because the parameter shadows the field.
    					if(showText.contains("全")) {
    						ClinicsResultActivity.this.cityid = cityid;
    						areaid = "";
    					}else {
    						areaid = cityid;
    					}
    					reLoad();
    				}
    			});
    			viewCity.setOnSelectOneListener(new ViewMiddle.OnSelectOneListener() {
					
					@Override
					public void getValue(ArrayList<CityEntity> result) {
						// An empty selection resets the filter to the nationwide state: city and
						// area are cleared and the tab is retitled 全国 before reloading.
						if(result.size() == 0) {
    						onRefresh(viewCity, "全国", "0");
    						currentPage = 1;
    						cityid = "";
    						areaid = "";
    						txt_1.setText("全国");
    						reLoad();
    					}
					}
				});
    			viewSort = new ViewLeft(
    					ClinicsResultActivity.this, sortList);
    			viewSort.setOnSelectListener(new ViewLeft.OnSelectListener() {

    				@Override
    				public void getValue(String distance, String showText) {
    					txt_2.setText(showText);
    					onRefresh(viewSort, showText, distance);
    					// The chosen sort value stays set across later page fetches and filter
    					// reloads until another sort entry is picked.
    					sort = distance;
    					reLoad();
    				}
    			});
    			// Panels are registered in the same order as the tab titles below, so getPositon
    			// returns 0 for viewCity and 1 for viewSort.
    			mViewArray = new ArrayList<View>();
    			mViewArray.add(viewCity);
    			mViewArray.add(viewSort);
    			ArrayList<String> mTextArray = new ArrayList<String>();
    			mTextArray.add("全国");
    			mTextArray.add("默认");
    			// The initial tab titles match the unfiltered first request: nationwide for the
    			// city tab and the first sortList entry for sorting.
    			expandtab_view.setValue(mTextArray, mViewArray);
    			loadMenu = true;
    		}
    	}
    	
    }
    
    /**
     * Opens the map screen with op set to 1.
     */
    public void goNearClinic(View v) {
		startActivity(new Intent(this, MapActivity.class).putExtra("op", 1));
	}
	
}
