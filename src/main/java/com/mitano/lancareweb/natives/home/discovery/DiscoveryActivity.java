/*
 * Shows a paged list of DiscoveryBean items in a ListView inside a PullToRefreshView. processus
 * posts the page number, together with the extras from Utils.getCountMap, to UrlManager.PROCESSUS.
 * It parses the data array with Gson and appends the items to the list that DiscoveryAdapter also
 * reads. A pull-down clears the list and reloads page 1, and a pull-up asks for the page after
 * current_page. A loading dialog covers each request, and both refresh indicators are reset when
 * it ends.
 */
package com.mitano.lancareweb.natives.home.discovery;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.PullToRefreshView;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	PullToRefreshView sl_box;// 下拉刷新view
	ListView card_list;// 发现列表view
	LinearLayout rl_no_card;// 列表为空时的布局
	private List<DiscoveryBean> discoveryBeanList;
	private DiscoveryAdapter adapter;
	/**
	 * Number of pages loaded so far; it only advances when a reply brings at least one item, so an
	 * empty page leaves it unchanged and the next pull-up asks for the same page again.
	 */
	private int current_page = 0;// 当前页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery);
		initView();
	}

	private void initView() {
		sl_box = (PullToRefreshView) findViewById(R.id.sl_box);
		card_list = (ListView) findViewById(R.id.card_list);
		rl_no_card = (LinearLayout) findViewById(R.id.rl_no_card);
		sl_box.setFooter(true);
		sl_box.setOnFooterRefreshListener(this);
		sl_box.setOnHeaderRefreshListener(this);
		// The empty layout shows whenever the adapter has no rows, including while the first page
		// is loading.
		card_list.setEmptyView(rl_no_card);
		discoveryBeanList = new ArrayList<DiscoveryBean>();
		adapter = new DiscoveryAdapter(this, discoveryBeanList);
		card_list.setAdapter(adapter);
		processus(1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {// 加载更多监听
		processus(current_page + 1);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {// 下拉刷新监听
		// Clearing and notifying before the request empties the screen at once, and resetting to 0
		// means the first non-empty reply brings current_page back to 1.
		discoveryBeanList.clear();
		adapter.notifyDataSetChanged();
		current_page = 0;
		processus(1);
	}

	/**
	 * 发现列表
	 */
	private void processus(final int page) {
		Map<String, String> map = new HashMap<>();
		map.put("pg", "" + page);
		map.putAll(Utils.getCountMap("领券中心"));
		MyAsyncHttp.post(UrlManager.PROCESSUS, map, 111, new JsonCallback() {

			@Override
			public void onBefore(int requestCode) {
				DialogUtil.getInstance().show(DiscoveryActivity.this,
						"正在加载中...");
			}

			@Override
			public void onAfter(int requestCode) {
				DialogUtil.getInstance().close();
				// Both indicators are finished whichever gesture started the request, because the
				// callback only knows the page number.
				sl_box.onFooterRefreshComplete();
				sl_box.onHeaderRefreshComplete();

			}

			@Override
			public void onResponse(JSONObject response, int requestCode) {
				Log.e("lancare", response.toString());
				try {
					if (response.getInt("res") == 1) {
						ArrayList<DiscoveryBean> discoveryList = new Gson()
								.fromJson(response.getString("data"),
										new TypeToken<ArrayList<DiscoveryBean>>() {
										}.getType());
						if (discoveryList != null && discoveryList.size() > 0) {
							// Example: with current_page at 2, a pull-up requests page 3, and a
							// non-empty reply raises current_page to 3.
							current_page++;
							discoveryBeanList.addAll(discoveryList);
						}
						// Notifies even when no items came back, so the list redraws after a
						// header refresh that returned nothing.
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Exception e, int requestCode) {
				Utils.handleError(DiscoveryActivity.this);
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void back(View v) {
		finish();
	}

}
