/*
 * Shows six statistics rows inside a pull-to-refresh scroll view, where each row is a
 * ThirdItemView backed by its own paged endpoint. A full reload comes from lazyLoad, a pull from
 * the top, or a StatsticsEvent for the "third_type" tab. Each of these maps a period key through
 * typeMap into currentType, then calls getData(token, time), which reuses or builds the six rows
 * and sends one request per row. A row's load-more click requests only that row's next page.
 * Replies go to loadSuccess or loadFailure, and onDestroyView cancels the newest call of each row.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.LazyBaseFragment;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.datastatistics.ThirdDetailActivity;
import com.mitano.lancareweb.natives.datastatistics.bean.StatsticsEvent;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdBusinessBean;
import com.mitano.lancareweb.natives.datastatistics.view.ThirdItemView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.http.RetrofitHttp.HttpHelper;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThirdBusinessFragment extends LazyBaseFragment implements ThirdItemView.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.pull_refresh_container)
    LinearLayout pullRefreshContainer;

    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView pullRefreshScrollview;
    private DataStatisticsActivity activity;
    /**
     * Request token for the current period, taken from the typeMap values; it starts at "day", and
     * a key missing from typeMap turns it into null.
     */
    private String currentType = "day";
    Unbinder unbinder;
    /**
     * Rows in creation order, reused across full reloads so each keeps its slot in the container;
     * an empty list makes the next full reload clear the container and build all six rows again.
     */
    private List<ThirdItemView> viewList = new ArrayList<>();
    private int reqStatus = 0;
    /**
     * Newest call per row; each request for a row overwrites its field, so only that call can be
     * cancelled in onDestroyView.
     */
    private Call<ThirdBusinessBean> beanCall1;
    private Call<ThirdBusinessBean> beanCall2;
    private Call<ThirdBusinessBean> beanCall3;
    private Call<ThirdBusinessBean> beanCall4;
    private Call<ThirdBusinessBean> beanCall5;
    private Call<ThirdBusinessBean> beanCall6;
    /**
     * Maps the activity's period keys to the tokens the endpoints accept; it is filled in
     * initView, so a load that runs before initView gets a null token.
     */
    private Map<String, String> typeMap = new HashMap<>();

    public static ThirdBusinessFragment newInstance() {
        return new ThirdBusinessFragment();
    }

    /**
     * Runs r and swallows any Throwable, reporting it to Umeng analytics and logging it under the
     * class and method two frames up the stack, which is the method that called checkAndRun.
     */
    protected final void checkAndRun(Runnable r) {
        try {
            r.run();
        } catch (Throwable e) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
            MobclickAgent.reportError(getContext().getApplicationContext(), e);
            Log.e(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName(), e.toString());
        }
    }

    @Override
    protected void initView() {
        typeMap.put("gbdays", "day");
        typeMap.put("gbweeks", "week");
        typeMap.put("gbmonths", "month");
        typeMap.put("gbyears", "year");
        // Only a pull from the top triggers a refresh, which reloads every row for the current
        // period with the current time in seconds.
        pullRefreshScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                checkAndRun(new Runnable() {
                    @Override
                    public void run() {
                        getData(currentType, System.currentTimeMillis() / 1000);
                    }
                });
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DataStatisticsActivity) {
            activity = (DataStatisticsActivity) context;
        }
    }

    @Override
    protected void lazyLoad() {
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                currentType = typeMap.get(activity.currentType);
                getData(currentType, System.currentTimeMillis() / 1000);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(final StatsticsEvent messageEvent) {
        // Events for other tabs are ignored; a matching event scrolls back to the top before
        // reloading with the event's own period key.
        if (messageEvent.getCurrentTab().equals("third_type")) {

            checkAndRun(new Runnable() {
                @Override
                public void run() {
                    currentType = typeMap.get(messageEvent.getCurrentType());
                    pullRefreshScrollview.getRefreshableView().smoothScrollTo(0, 0);
                    getData(currentType, System.currentTimeMillis() / 1000);
                }
            });


        }
    }

    /**
     * Shows the loading dialog, then for indexes 0 to 5 either resets and reloads the existing
     * row, or creates a row for that index, wires this fragment as its item and load-more
     * listener, and requests its first page.
     */
    private void getData(String token, long time) {
        DialogUtil.getInstance().show(getContext(), getString(R.string.str_dialog_body));
        // A page-1 failure removes one row but empties the whole list, so other rows may still sit
        // in the container; clearing it here stops the rebuilt rows from being added next to them.
        if (viewList.isEmpty()) {
            pullRefreshContainer.removeAllViews();
        }
        for (int i = 0; i < 6; i++) {
            if (i < viewList.size()) {
                ThirdItemView thirdItemView = viewList.get(i);
                // The page is reset before the request because getData(token, time, view) asks for
                // the page after the row's current one.
                thirdItemView.resetPage();
                getData(token, time, thirdItemView);
                continue;
            }
            ThirdItemView itemView = new ThirdItemView(getContext(), i);
            itemView.setOnItemClickListener(this);
            itemView.setLoadMoreListener(this);
            itemView.setTag(i);
            getData(token, time, itemView);
            // Only a view without a parent is recorded and added, so the same view is never
            // attached twice.
            if (itemView.getParent() == null) {
                viewList.add(itemView);
                pullRefreshContainer.addView(itemView);
            }
        }
    }

    /**
     * Requests one row's next page, one past the row's current page, from the endpoint chosen by
     * the row's id, sending the time as a string. Each branch stores its call for cancellation,
     * and its callbacks close the dialog and pass the result to loadSuccess or loadFailure with
     * that row's title. An id outside 0 to 5 sends nothing.
     */
    private void getData(String token, long time, ThirdItemView thirdItemView) {
        int id = thirdItemView.getId();
        int page = thirdItemView.getPage() + 1;
        switch (id) {
            case 0:
                beanCall1 = HttpHelper.getJsonService().getConsultation(token, String.valueOf(page), String.valueOf(time));
                beanCall1.enqueue(new Callback<ThirdBusinessBean>() {
                    @Override
                    public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                        DialogUtil.getInstance().close();
                        loadSuccess(id, page, response, thirdItemView, "会诊");
                    }

                    @Override
                    public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                        loadFailure(page, thirdItemView);
                        DialogUtil.getInstance().close();
                    }
                });
                break;
            case 1:
                beanCall2 = HttpHelper.getJsonService().getLocalTransfer(token, String.valueOf(page), String.valueOf(time));
                beanCall2.enqueue(new Callback<ThirdBusinessBean>() {
                    @Override
                    public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                        loadSuccess(id, page, response, thirdItemView, "本地转诊");
                        DialogUtil.getInstance().close();
                    }

                    @Override
                    public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                        DialogUtil.getInstance().close();
                        loadFailure(page, thirdItemView);
                    }
                });
                break;
            case 2:
                beanCall3 = HttpHelper.getJsonService().getRemoteTransfer(token, String.valueOf(page), String.valueOf(time));
                beanCall3.enqueue(new Callback<ThirdBusinessBean>() {
                    @Override
                    public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                        DialogUtil.getInstance().close();
                        loadSuccess(id, page, response, thirdItemView, "异地转诊");
                    }

                    @Override
                    public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                        DialogUtil.getInstance().close();
                        loadFailure(page, thirdItemView);
                    }
                });
                break;
            case 3:
                beanCall4 = HttpHelper.getJsonService().getGreenChannel(token, String.valueOf(page), String.valueOf(time));
                beanCall4.enqueue(new Callback<ThirdBusinessBean>() {
                    @Override
                    public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                        DialogUtil.getInstance().close();
                        loadSuccess(id, page, response, thirdItemView, "绿色通道");
                    }

                    @Override
                    public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                        DialogUtil.getInstance().close();
                        loadFailure(page, thirdItemView);
                    }
                });
                break;
            case 4:
                beanCall5 = HttpHelper.getJsonService().getThirdpartyexamination(token, String.valueOf(page), String.valueOf(time));
                beanCall5.enqueue(new Callback<ThirdBusinessBean>() {
                    @Override
                    public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                        DialogUtil.getInstance().close();
                        loadSuccess(id, page, response, thirdItemView, "第三方检验");
                    }

                    @Override
                    public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                        DialogUtil.getInstance().close();
                        loadFailure(page, thirdItemView);
                    }
                });
                break;
            case 5:
                beanCall6 = HttpHelper.getJsonService().getDDFAO(token, String.valueOf(page), String.valueOf(time));
                beanCall6.enqueue(new Callback<ThirdBusinessBean>() {
                    @Override
                    public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                        DialogUtil.getInstance().close();
                        loadSuccess(id, page, response, thirdItemView, "DDFAO");
                    }

                    @Override
                    public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                        DialogUtil.getInstance().close();
                        loadFailure(page, thirdItemView);
                    }
                });
                break;
        }
    }

    /**
     * A body with res 1 gets the row's title and is shown unless the page is past the last one.
     * With total_page 3, page 4 shows a toast and leaves the row as it was, while total_page 0
     * always shows the data. Any other body on page 1 removes the row and empties viewList; on
     * later pages it is ignored. The refresh indicator is completed either way.
     */
    private void loadSuccess(int id, final int page, final Response<ThirdBusinessBean> response, final ThirdItemView thirdItemView, final String title) {
        Logger.i("i page " + id + " " + page);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                ThirdBusinessBean itemResponse = response.body();
                if (itemResponse != null && itemResponse.res == 1) {
                    itemResponse.title = title;
                    if (page > itemResponse.total_page && itemResponse.total_page > 0) {
                        Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    } else {
                        thirdItemView.setData(itemResponse, page);
                    }
                } else if (page == 1) {
                    pullRefreshContainer.removeView(thirdItemView);
                    viewList.clear();
                }
                pullRefreshScrollview.onRefreshComplete();
            }
        });
    }

    /**
     * A failed page 1 removes the row and empties viewList as in loadSuccess; a failed later page
     * leaves the row and its data in place.
     */
    private void loadFailure(int page, ThirdItemView thirdItemView) {
        if (page == 1) {
            pullRefreshContainer.removeView(thirdItemView);
            viewList.clear();
        }
        pullRefreshScrollview.onRefreshComplete();
    }

    /**
     * Load-more handler for a row: it requests only the enclosing row's next page for the current
     * period, and the final cast expects the clicked view to sit inside a ThirdItemView.
     */
    @Override
    public void onClick(View view) {
        // walk up the hierarchy to the enclosing ThirdItemView
        ViewGroup parent = (ViewGroup) view.getParent();
        while (parent!=null&&!(parent instanceof ThirdItemView)){
            if(parent.getParent()!=null){
                parent=(ViewGroup)parent.getParent();
            }
        }
        DialogUtil.getInstance().show(getContext(), getString(R.string.str_dialog_body));
        getData(currentType, System.currentTimeMillis() / 1000, (ThirdItemView) parent);
    }

    /**
     * Opens the detail screen for the tapped entry only when it has both a non-empty title and a
     * non-empty group_id; otherwise it shows an error toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThirdBusinessBean.DataBean dataBean = (ThirdBusinessBean.DataBean) parent.getAdapter().getItem(position);
        if (dataBean != null && !TextUtils.isEmpty(dataBean.title) && !TextUtils.isEmpty(dataBean.group_id)) {
            ThirdDetailActivity.start(getContext(), dataBean.title, dataBean.group_id);
        } else {
            Toast.makeText(getContext(), "数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void setReqStatus(int status) {
        this.reqStatus = this.reqStatus | (status + 1);
    }

    private boolean isAllTrue() {
        return 0b111111 == reqStatus;
    }

    private void resetReqStatus() {
        this.reqStatus = 0;
    }

    /**
     * Releases the bindings, then cancels the stored call of each row that has sent a request.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (beanCall1 != null) {
            beanCall1.cancel();
        }

        if (beanCall2 != null) {
            beanCall2.cancel();
        }
        if (beanCall3 != null) {
            beanCall3.cancel();
        }
        if (beanCall4 != null) {
            beanCall4.cancel();
        }
        if (beanCall5 != null) {
            beanCall5.cancel();
        }
        if (beanCall6 != null) {
            beanCall6.cancel();
        }
    }

    /**
     * Layout inflated by LazyBaseFragment for this screen.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_third_business;
    }
}
