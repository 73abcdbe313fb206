/*
 * Loads a paged list of app-activity rows for the type chosen in the hosting
 * DataStatisticsActivity. It shows them in a list under a header, with a total-visit count above.
 * A first page is fetched on lazy load, on pull-to-refresh and on a matching StatsticsEvent, and
 * tapping the down image fetches the next page and appends it. The shared flag pullDown tells the
 * single response handler whether to replace or append rows, so every caller sets it and
 * currentPage before calling getAppActiveData. Tapping a row opens AppActiveSearchActivity with
 * that row's title.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.LazyBaseFragment;
import com.mitano.lancareweb.natives.datastatistics.AppActiveSearchActivity;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.datastatistics.adapter.AppActiveAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.StatsticsEvent;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppActiveBean;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppActiveList;
import com.mitano.lancareweb.natives.datastatistics.header.AppActiveHeader;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 *蓝卡app活跃用户类型
 *
 */
public class AppActiveFragment extends LazyBaseFragment {

    /**
     * True only for a next-page request from the down image; then an empty page shows a toast
     * instead of the no-data view, and rows are appended rather than replaced.
     */
    private boolean pullDown = false;

    @BindView(R.id.app_active_count)
    TextView appActiveCount;
    @BindView(R.id.app_active_info)
    MineListView appActiveInfo;
    @BindView(R.id.down)
    ImageView down;
    @BindView(R.id.app_active_lr)
    RelativeLayout appActiveLr;
    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView pullRefreshScrollview;
    @BindView(R.id.nodata)
    TextView nodata;

    /**
     * Created once, together with the adapter, and added as the list header.
     */
    private AppActiveHeader appActiveHeader;
    private AppActiveAdapter appActiveAdapter;
    private DataStatisticsActivity activity;
    private Call<HttpResult<AppActiveList>> resultCall;
    /**
     * One-based page index sent with the request; set back to 1 for a first-page load and
     * incremented by the down image.
     */
    private int currentPage = 1;
    /**
     * Backing list shared with the adapter, so it is changed in place with clear and addAll and
     * never reassigned.
     */
    private List<AppActiveBean> appActiveList = new ArrayList<>();

    public static AppActiveFragment newInstance() {
        return new AppActiveFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_app_active;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only when the host is a DataStatisticsActivity; pull-to-refresh, lazy
        // load and the down tap all read activity.currentType.
        if (context instanceof DataStatisticsActivity) {
            activity = (DataStatisticsActivity) context;
        }
    }

    @Override
    protected void initView() {
        // Only pulling from the top is enabled; later pages come from the down image, not from
        // pulling up.
        pullRefreshScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resets to a first-page load so the response replaces the rows shown.
                pullDown = false;
                currentPage = 1;
                getAppActiveData(activity.currentType, currentPage, System.currentTimeMillis());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Same first-page reset as pull-to-refresh, run when the fragment first loads.
        currentPage = 1;
        pullDown = false;
        getAppActiveData(activity.currentType, currentPage, System.currentTimeMillis());
    }

    /**
     * Shows the progress dialog and requests one page, passing type, index and the current time in
     * milliseconds, all as strings; the result arrives later in onSuccess.
     */
    private void getAppActiveData(String type, int index, long time) {
        DialogUtil.getInstance().show(getActivity(), "正在请求...");
        resultCall = HttpHelper.getJsonService().getAppActive(type, String.valueOf(index), String.valueOf(time));
        resultCall.enqueue(new ResultCallBack<AppActiveList>() {
            @Override
            public void onSuccess(AppActiveList appActiveLists) {
                // Ends the pull spinner on every successful response, including null or empty
                // ones, before any branch.
                pullRefreshScrollview.onRefreshComplete();
                // A null body or null list leaves every view as it was.
                if (appActiveLists != null && appActiveLists.getList() != null) {
                    // An empty page means no data on a first load, but only the end of the list
                    // when paging.
                    if (appActiveLists.getList().size() == 0) {
                        if (!pullDown) {
                            nodata.setVisibility(View.VISIBLE);
                            appActiveLr.setVisibility(View.GONE);
                        } else {
                            Tool.showToast(getActivity(), "没有更多数据");
                        }
                    } else {
                        nodata.setVisibility(View.GONE);
                        appActiveLr.setVisibility(View.VISIBLE);
                        // Paging appends the new page to the rows shown; a first-page load clears
                        // them first, so a refresh replaces old rows.
                        if (pullDown) {
                            appActiveList.addAll(appActiveLists.getList());
                        } else {
                            appActiveList.clear();
                            appActiveList.addAll(appActiveLists.getList());
                        }

                        // Counts the whole accumulated list: a first page of 20 rows shows the
                        // animated down image, and 12 rows hide it.
                        if (appActiveList.size() < 20) {
                            down.setVisibility(View.GONE);
                        } else {
                            down.setVisibility(View.VISIBLE);
                            GlideUtil.getInstance().loadImageViewDynamicGif(getActivity(), R.drawable.down, down);
                        }

                        // The label holds the total, and setKeyColor styles only the number; a
                        // total of 350 gets the number 350 highlighted inside its label.
                        setKeyColor("总访问量(" + appActiveLists.getTotal_visit() + ")", appActiveLists.getTotal_visit() + "", appActiveCount, R.style.statics_light_style);
                        setAppActiveAdapter();
                    }
                }
            }
        });
    }

    /**
     * The first call builds the header and adapter and attaches them. Later calls only notify the
     * adapter, because appActiveList is the same list it already holds.
     */
    private void setAppActiveAdapter() {
        if (appActiveAdapter == null) {
            appActiveHeader = new AppActiveHeader(getActivity());
            appActiveAdapter = new AppActiveAdapter(getActivity(), appActiveList, new AppActiveAdapter.OnItemListener() {
                @Override
                public void onItemClick(AppActiveBean beens) {
                    Intent intent = new Intent(getActivity(), AppActiveSearchActivity.class);
                    intent.putExtra("module_name", beens.getTitle());
                    startActivity(intent);
                }
            });
            // The header is added before setAdapter, which older Android ListView versions
            // require.
            appActiveInfo.addHeaderView(appActiveHeader);
            appActiveInfo.setAdapter(appActiveAdapter);
        } else {
            appActiveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新及网络请求数据
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refreshAppData(StatsticsEvent statsticsEvent) {
        // Handles only events for the app-active tab, and uses the event's type instead of the
        // activity's. With POSTING it runs on the thread that posted the event.
        if (statsticsEvent.getCurrentTab().equals("app_active_type")) {
            currentPage = 1;
            pullDown = false;
            // Scrolls back to the top, since the list is about to be replaced by page one.
            pullRefreshScrollview.getRefreshableView().smoothScrollTo(0, 0);
            getAppActiveData(statsticsEvent.getCurrentType(), currentPage, System.currentTimeMillis());
        }
    }

    @OnClick({R.id.down})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.down:
                // Marks a next-page load and advances the page, for example from 1 to 2, before
                // requesting it.
                pullDown = true;
                currentPage++;
                getAppActiveData(activity.currentType, currentPage, System.currentTimeMillis());
                break;
        }
    }
}
