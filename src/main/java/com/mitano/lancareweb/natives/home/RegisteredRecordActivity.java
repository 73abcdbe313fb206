/*
 * Shows registration history as a tab bar over a pager, with one recycler page per time range sent
 * by the server. onCreate binds the views and requests the tab list. Every network callback posts
 * a message code to handlerHolder, and handlerMessage does all view updates. When the titles
 * arrive, each tab gets one page, one empty data list in map and a page number of 1 in pagerMap,
 * and then the selected tab's first page is requested. Later pages load when the user scrolls to
 * the bottom, and tabs that already hold records are not fetched again when selected.
 */
package com.mitano.lancareweb.natives.home;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.RegisteredPagerAdapter;
import com.mitano.lancareweb.natives.adapter.RegisteredRecordAdapter;
import com.mitano.lancareweb.natives.entity.RegisteredTitleEntity;
import com.mitano.lancareweb.natives.entity.SingleRegisteredRecordEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.widget.NoScrollViewPager;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisteredRecordActivity extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener, RegisteredPagerAdapter.PagerViewDataRefreshListener {
    @BindView(R.id.title_layout)
    LinearLayout title_layout;
    @BindView(R.id.net_error_layout)
    FrameLayout net_error_layout;

    /**
     * True from a load-more request until the next handler message, so repeated idle scroll events
     * send no extra requests.
     */
    private boolean isLoadMoring;

    @BindView(R.id.null_data_layout)
    FrameLayout null_data_layout;

    @BindView(R.id.txt_tips)
    TextView txt_tips;

    @BindView(R.id.tablayout_registered)
    TabLayout tablayout_registered;

    @BindView(R.id.viewpager_record)
    NoScrollViewPager viewpager_record;

    private LayoutInflater mInflater;
    private RegisteredPagerAdapter pagerAdapter;

    /**
     * Tab entries from the server. It is null until the title request succeeds, which the retry
     * and FAIL_NET paths test.
     */
    private List<RegisteredTitleEntity> tablayoutS;
    private List<View> recyclerViews = new ArrayList<>();
    /**
     * Both maps are keyed by tab index. map holds each tab's loaded records and is shared with the
     * pager adapter through setRecycleData. pagerMap holds the page number to request, starting at
     * 1.
     */
    private Map<Integer,List> map = new HashMap<>();
    private Map<Integer,Integer> pagerMap = new HashMap<>();

    private HandlerUtils.HandlerHolder handlerHolder;
    /**
     * Message codes sent through handlerHolder and dispatched in handlerMessage.
     */
    private final int SUCCESS = 1;
    private final int SUCCESS_TITLE = 2;
    private final int FAIL = 3;
    private final int  FAIL_NET = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_record);
        ButterKnife.bind(this);
        mInflater = LayoutInflater.from(this);
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        initView();
        getTitleData();
    }

    private void getTitleData() {
        HttpHelper.getJsonService().historyTab().enqueue(new Callback<HttpResult<List<RegisteredTitleEntity>>>() {
            @Override
            public void onResponse(Call<HttpResult<List<RegisteredTitleEntity>>> call, Response<HttpResult<List<RegisteredTitleEntity>>> response) {
                // Only an HTTP success whose body has res 1 counts. Anything else, including a
                // null body, is reported as a network failure.
                if (response.isSuccessful()) {
                    HttpResult<List<RegisteredTitleEntity>> body = response.body();
                    if (body != null && body.getRes() == 1) {
                        tablayoutS = body.getData();
                        handlerHolder.obtainMessage(SUCCESS_TITLE).sendToTarget();
                        return;
                    }
                }
                handlerHolder.obtainMessage(FAIL_NET).sendToTarget();
            }

            @Override
            public void onFailure(Call<HttpResult<List<RegisteredTitleEntity>>> call, Throwable t) {
                handlerHolder.obtainMessage(FAIL_NET).sendToTarget();
            }
        });
    }

    /**
     * Must run after SUCCESS_TITLE has filled recyclerViews and map, because the adapter takes
     * both. setupWithViewPager builds the tabs from the pager adapter, and the loop then labels
     * them with each entry's desc.
     */
    public void initPager() {
        pagerAdapter = new RegisteredPagerAdapter(RegisteredRecordActivity.this, recyclerViews);
        pagerAdapter.setPagerViewDataRefreshListener(this);
        pagerAdapter.setRecycleData(map);
        viewpager_record.setAdapter(pagerAdapter);
        tablayout_registered.setupWithViewPager(viewpager_record);
        tablayout_registered.setTabTextColors(getResources().getColor(R.color.registered_tablayout_txt), getResources().getColor(R.color.member_right_check));

        for (int i=0;i<tablayoutS.size(); i++) {
            tablayout_registered.getTabAt(i).setText(tablayoutS.get(i).getDesc());
        }

        viewpager_record.setCurrentItem(0);
        viewpager_record.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab that already holds records only refreshes its footer state. An empty tab
                // shows the loading dialog and fetches the page stored in pagerMap.
                if (map.get(position).size()>0) {
                    handlerHolder.obtainMessage(SUCCESS).sendToTarget();
                } else {
                    DialogUtil.getInstance().show(RegisteredRecordActivity.this,"努力加载中...");
                    /** 加数据**/
                    getOnaPageData(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        title_layout.setOnClickListener(this);
        net_error_layout.setOnClickListener(this);
    }

    /**
     * Requests the page number stored for the tab together with the tab's type. A non-empty reply
     * is appended to that tab's list. An empty or null data list, or any failure, steps the page
     * number back by one with a floor of 1, so the next load-more asks for the same page again.
     * For example, a tab on page 2 that requests page 3 and gets nothing returns to 2, and the
     * next scroll asks for 3 again. Empty replies post FAIL and failures post FAIL_NET.
     */
    private void getOnaPageData(final int position) {
        int post = pagerMap.get(position);
        HttpHelper.getJsonService().tabHistory(post+"", tablayoutS.get(position).getType()).enqueue(new Callback<HttpResult<List<SingleRegisteredRecordEntity>>>() {
            @Override
            public void onResponse(Call<HttpResult<List<SingleRegisteredRecordEntity>>> call, Response<HttpResult<List<SingleRegisteredRecordEntity>>> response) {
                if (response.isSuccessful()) {
                    HttpResult<List<SingleRegisteredRecordEntity>> body = response.body();
                    if (body != null && body.getRes() == 1) {
                        List<SingleRegisteredRecordEntity> data = body.getData();
                        if (body.getData() != null) {
                            if (body.getData().size() > 0) {
                                map.get(position).addAll(data);
                                handlerHolder.obtainMessage(SUCCESS).sendToTarget();
                            } else {
                                int anInt = pagerMap.get(position);
                                anInt--;
                                if (anInt < 1) {
                                    anInt = 1;
                                }
                                pagerMap.put(position, anInt);
                                handlerHolder.obtainMessage(FAIL).sendToTarget();
                            }
                        } else {
                            int anInt = pagerMap.get(position);
                            anInt--;
                            if (anInt < 1) {
                                anInt = 1;
                            }
                            pagerMap.put(position, anInt);
                            handlerHolder.obtainMessage(FAIL).sendToTarget();
                        }
                        return;
                    }
                }
                // Reuses the failure path, with a null throwable, for non-success HTTP codes and
                // res values other than 1.
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<HttpResult<List<SingleRegisteredRecordEntity>>> call, Throwable t) {
                int anInt = pagerMap.get(position);
                anInt--;
                if (anInt < 1) {
                    anInt = 1;
                }
                pagerMap.put(position, anInt);
                handlerHolder.obtainMessage(FAIL_NET).sendToTarget();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout:
                finish();
                break;
            case R.id.net_error_layout:
                DialogUtil.getInstance().show(this,"努力加载中...");
                // Retry reloads the titles if none arrived, and otherwise the selected tab's
                // current page.
                currentItem = tablayout_registered.getSelectedTabPosition();
                if (tablayoutS==null || tablayoutS.isEmpty()) {
                    getTitleData();
                } else {
                    getOnaPageData(currentItem);
                }
                break;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message closes the loading dialog and ends any pending load-more, whatever its
        // outcome.
        DialogUtil.getInstance().close();
        isLoadMoring = false;
        switch (msg.what) {
            case SUCCESS_TITLE:
                if (tablayoutS.size()>0) {
                    net_error_layout.setVisibility(View.GONE);
                    viewpager_record.setVisibility(View.VISIBLE);
                    null_data_layout.setVisibility(View.GONE);
                    tablayout_registered.setVisibility(View.VISIBLE);
                }
                // Builds one inflated page, one empty record list and page number 1 for each tab,
                // in the same order, before initPager hands them to the adapter.
                for (int i=0; i<tablayoutS.size(); i++) {
                    View view = mInflater.inflate(R.layout.registered_recycleview, viewpager_record, false);
                    recyclerViews.add(view);
                    List<SingleRegisteredRecordEntity> list = new ArrayList<>();
                    map.put(i, list);
                    pagerMap.put(i, 1);
                }
                initPager();
                /** 加数据**/
                if (tablayoutS.size()>0) {
                    DialogUtil.getInstance().show(RegisteredRecordActivity.this,"努力加载中...");
                    currentItem = tablayout_registered.getSelectedTabPosition();
                    getOnaPageData(currentItem);
                }
                break;
            case SUCCESS:
                net_error_layout.setVisibility(View.GONE);
                viewpager_record.setVisibility(View.VISIBLE);
                null_data_layout.setVisibility(View.GONE);
                RegisteredRecordAdapter adapter = getAdapter();
                if (adapter != null) {
                    // State 0 is set after a successful load; load-more sets 1 and an empty reply
                    // sets 2.
                    adapter.changeState(0);
                }
                break;
            case FAIL:
                currentItem = tablayout_registered.getSelectedTabPosition();
                // An empty reply on a tab with no records shows the null-data layout, with text
                // built from swithTitle. A tab that already has records keeps them and only
                // changes its footer state.
                if (map.get(currentItem).size() == 0) {
                    viewpager_record.setVisibility(View.GONE);
                    null_data_layout.setVisibility(View.VISIBLE);
                    txt_tips.setText(swithTitle(tablayoutS.get(currentItem).getType())+"暂无挂号记录");
                } else {
                    viewpager_record.setVisibility(View.VISIBLE);
                    null_data_layout.setVisibility(View.GONE);
                }
                RegisteredRecordAdapter adapters = getAdapter();
                if (adapters != null) {
                    adapters.changeState(2);
                }
                break;
            case FAIL_NET:
                // Without titles, only the error layout is shown, and clicking it retries the
                // title request. With titles, an empty tab that fails shows the error layout, and
                // a tab with records keeps them.
                if (tablayoutS==null) {
                    net_error_layout.setVisibility(View.VISIBLE);
                    viewpager_record.setVisibility(View.GONE);
                    null_data_layout.setVisibility(View.GONE);
                    tablayout_registered.setVisibility(View.GONE);
                } else {
                    currentItem = tablayout_registered.getSelectedTabPosition();
                    if (map.get(currentItem).size() == 0) {
                        viewpager_record.setVisibility(View.GONE);
                        null_data_layout.setVisibility(View.GONE);
                        net_error_layout.setVisibility(View.VISIBLE);
                    } else {
                        RegisteredRecordAdapter netAdapter = getAdapter();
                        if (netAdapter != null) {
                            netAdapter.changeState(0);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData(int newState, LinearLayoutManager layoutManager) {
        RegisteredRecordAdapter adapter = getAdapter();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        // Loads more only when all of these hold: an adapter exists, no load is pending, the list
        // has child views, scrolling has stopped, the last visible item is the last item, and the
        // adapter holds at least 10 items. The page number is bumped before the delayed request.
        // The request uses currentItem as it stands when the 500 ms delay ends.
        if(adapter!=null && !isLoadMoring && childCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition ==  itemCount-1   && adapter.getItemCount() > 9)
        {
            adapter.changeState(1);
            isLoadMoring = true;
            currentItem = tablayout_registered.getSelectedTabPosition();
            int anInt = pagerMap.get(currentItem);
            anInt++;
            pagerMap.put(currentItem, anInt);
            handlerHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getOnaPageData(currentItem);
                }
            },500);
        }
    }

    /**
     * Index of the selected tab, read again from the tab bar before each use.
     */
    private int currentItem;
    /**
     * The pager adapter keeps the current page view, whose tag under page_recycle holds that
     * page's RegisteredRecordAdapter. Returns null when there is no current view.
     */
    public RegisteredRecordAdapter getAdapter(){

        View view = pagerAdapter.getmCurrentView();
        if (null != view) {
            return (RegisteredRecordAdapter)view.getTag(R.id.page_recycle);
        }

        return null;
    }

    /**
     * Maps the server tab types 3D, 1W and 1M to their labels; any other value gives an empty
     * string.
     */
    public String swithTitle(String s) {
        if(s.equals("3D")){
            return "最近三天";
        }else if(s.equals("1W")){
            return "最近一周";
        }else if(s.equals("1M")){
            return "最近一月";
        }
        return "";
    }
}
