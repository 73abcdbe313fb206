/*
 * Shows a paged, pull-to-refresh list of records fetched through getMemberRecordsList, filtered by
 * a time range, a state and a query text. The filters come from the fragment arguments in onCreate
 * and later from reFreshData, and onViewCreated sets up the error view and the list before loading
 * page one. loadData sends one request for the current page. Its callback replaces the adapter for
 * page one, appends to it for later pages, and rolls the page counter back when a later page
 * fails. Tapping a row opens the detail activity, and an OK result from it reloads page one.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitFragment;
import com.mitano.lancareweb.base.ExceptionViewWorker;
import com.mitano.lancareweb.bean.DRecordListBean;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.RecordStateBtn;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.RetrofitHttp.HttpHelper;
import com.yolanda.nohttp.Logger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 健康管理信息预约/条件查询记录Fragment
 */

public class DRecordsFragment extends BaseInitFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * These three filters go out with every request; reFreshData overwrites time and state only
     * with non-empty values but always overwrites the query text.
     */
    private String mParamsTimeStr;//时间范围
    private String mParamsStateType;//状态
    private String mParamsQueryStr;//查询内容

    //空页面
    private ExceptionViewWorker exceptionViewWorker;
    /**
     * These views are set by DRecordsFragment_ViewBinding and nulled again by its unbind.
     */
    @BindView(R.id.root_framelayout)
    FrameLayout rootFramelayout;
    @BindView(R.id.record_listview)
    PullToRefreshListView mRecordListview;
    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * Page asked for by the next or in-flight request, starting at 1; pull-up increments it before
     * loading, and rollBackPage undoes that increment on failure.
     */
    private int page = 1;//第几页
    private final int pageSize = 10;//此页多少
    private RecordsAdapter recordsAdapter;
    /**
     * Holds only the most recent request, so that onDestroyView can cancel it; a newer load
     * replaces the reference.
     */
    private Call<DRecordListBean> call;
    /**
     * Argument keys; onCreate reads PARAMS_TIME and PARAMS_TYPE.
     */
    public static final String PARAMS_TIME = "PARAMS_TIME";
    public static final String PARAMS_QUERY = "PARAMS_QUERY";
    public static final String PARAMS_TYPE = "PARAMS_TYPE";

    public DRecordsFragment() {
    }

    /**
     * Sets only the time range, so the state read in onCreate stays null unless the caller adds
     * PARAMS_TYPE itself.
     */
    public static DRecordsFragment newInstance(String time) {
        DRecordsFragment fragment = new DRecordsFragment();
        Bundle args = new Bundle();
        args.putString(PARAMS_TIME, time);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @params time   时间范围
     * @params type   预约状态
     * @params querys 查询内容
     */
    public void reFreshData(String time, String type, String querys) {
        // Resetting to page one makes the callback replace the list instead of appending to it. An
        // empty time or type keeps the previous filter: for example, reFreshData("", "2", null)
        // keeps the old time, sets the state to "2" and clears the query.
        page = 1;
        try {
            if (!TextUtils.isEmpty(time)) {
                mParamsTimeStr = time;
            }
            if (!TextUtils.isEmpty(type)) {
                mParamsStateType = type;
            }
            mParamsQueryStr = querys;
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them every filter starts as null.
        if (getArguments() != null) {
            mParamsTimeStr = getArguments().getString(PARAMS_TIME);
            mParamsStateType = getArguments().getString(PARAMS_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drecord_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                // The error view's retry callback reloads from page one; init then wires up the
                // list and starts the first load.
                exceptionViewWorker = new ExceptionViewWorker(rootFramelayout, new ExceptionViewWorker.ExceptionCallBack() {
                    @Override
                    public void onExceptionCallBack() {
                        page = 1;
                        loadData();
                    }
                });
                init();
            }
        });
    }

    /**
     * Mode BOTH turns on pull-down (reload page one) and pull-up (next page); this fragment acts
     * as both the refresh listener and the item-click listener.
     */
    private void init() {

        //设置上拉下拉
        mRecordListview.setMode(PullToRefreshBase.Mode.BOTH);
        //设置上拉下拉监听
        mRecordListview.setOnRefreshListener(this);
        //ListView条目点击事件
        mRecordListview.setOnItemClickListener(this);

        loadData();
    }

    private void loadData() {
        // A progress dialog opens for every load and is closed in both callbacks.
        DialogUtil.getInstance().show(getActivity(), getString(R.string.str_dialog_body));
        // Captures the page this request asks for, because page can change before the response
        // arrives; the callback uses requestPage to choose between replacing and appending, and to
        // roll back.
        final int requestPage = page;
        // Sends the current filters, a page size of 10 and the current page number.
        call = HttpHelper.getJsonService().getMemberRecordsList(mParamsTimeStr, mParamsStateType, mParamsQueryStr, pageSize, page);
        call.enqueue(new Callback<DRecordListBean>() {
            @Override
            public void onResponse(Call<DRecordListBean> call, Response<DRecordListBean> response) {
                DialogUtil.getInstance().close();
                // Any response, even an error result, first hides the empty view and the exception
                // view; the code below shows them again when needed.
                emptyView.setVisibility(View.GONE);
                exceptionViewWorker.hidenExceptionView();
                // A null body, which Retrofit gives for a non-successful HTTP status, is shown as
                // a network exception.
                DRecordListBean result = response.body();
                if (result != null) {
                    // A res of 1 means success; any other value shows msg as a toast and rolls the
                    // page back.
                    if (1 == result.res) {
                        // Later pages append to the existing adapter; if no adapter exists yet,
                        // the page is dropped.
                        if (requestPage > 1) {
                            if (recordsAdapter != null) {
                                recordsAdapter.addData(result.data);
                                recordsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Page one builds a new adapter over result.data, so the list is
                            // replaced, and an empty page one shows the empty view. A null data
                            // list leaves the previous adapter on screen.
                            if (result.data != null) {
                                recordsAdapter = new RecordsAdapter(result.data);
                                mRecordListview.setAdapter(recordsAdapter);
                                if (result.data.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        Tool.showToast(getActivity(), result.msg);
                        // For example, a failed request for page 3 sets page back to 2, so the
                        // next pull-up asks for page 3 again.
                        rollBackPage(requestPage);
                    }
                } else {
                    exceptionViewWorker.showNetException(getActivity());
                    rollBackPage(requestPage);
                }
                // Ends the pull-to-refresh animation whatever the outcome was.
                mRecordListview.onRefreshComplete();
                DialogUtil.getInstance().close();
            }

            @Override
            public void onFailure(Call<DRecordListBean> call, Throwable t) {
                DialogUtil.getInstance().close();
                Logger.i("onFailure " + t.getClass().getSimpleName());
                rollBackPage(requestPage);
                mRecordListview.onRefreshComplete();
                // A failure always rolls the page back and stops the refresh, but only timeouts
                // and unknown hosts show the exception view; other failures leave the screen as it
                // is.
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                    exceptionViewWorker.showNetException(getActivity());
                }
            }
        });
    }

    private void rollBackPage(int requestPage) {
        // Undoes the increment only if no newer load has changed page in the meantime, and page
        // one is never rolled back. For example, requestPage 3 with page still 3 gives 2; if a
        // pull-down has reset page to 1, it stays 1.
        if (requestPage > 1 && page == requestPage) {
            page--;
        }
    }

    //下拉刷新 重新加载第一页
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the response replace the adapter instead of appending.
        page = 1;
        loadData();
    }

    //上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The increment happens before the request, so loadData reads the new value.
        page++;
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the last request made, because the views its callback uses go away with the
        // fragment's view.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the pull-to-refresh header
        if (position <= recordsAdapter.getData().size() && position > 0) {
            // For example, with 10 records, positions 1 to 10 map to adapter items 0 to 9; the
            // detail screen receives that record's apply_id.
            DRecordListBean.DataBean item = (DRecordListBean.DataBean) recordsAdapter.getItem(position - 1);
            Intent intent = new Intent();
            intent.setClass(getActivity(), DExplainDetailActivity.class);//这里可以做详情页的跳转
            intent.putExtra("APPLY_ID", item.apply_id);
            // Started for a result so that onActivityResult can reload the list when the detail
            // screen returns RESULT_OK.
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Request code that onActivityResult matches before reloading after the detail screen.
     */
    public final static int REQUEST_CODE = 1000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //重新加载所有数据
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Reloads from page one with the same filters, replacing the whole list.
            page = 1;
            loadData();
        }
    }

    /**
     * List adapter over the records; page one creates it with the response list, and later pages
     * add to that same list.
     */
    public class RecordsAdapter extends BaseAdapter {

        private List<DRecordListBean.DataBean> lists = new ArrayList<>();

        public RecordsAdapter(List<DRecordListBean.DataBean> lists) {
            // Keeps the given list object itself, so addData appends into the list the page-one
            // response held.
            this.lists = lists;
        }

        /**
         * A null page is ignored.
         */
        public void addData(List<DRecordListBean.DataBean> list) {
            if (list != null) {
                lists.addAll(list);
            }
        }

        public List<DRecordListBean.DataBean> getData() {
            return lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ListHolder holder = null;
            try {
                // Rows are reused: the holder is stored on the row view as a keyed tag and read
                // back when the ListView passes in a recycled view.
                if (view != null) {
                    holder = (ListHolder) view.getTag(R.id.record_item_time_s);
                } else {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.d_record_list_item, null);
                    holder = new ListHolder();
                    holder.recordItemImg = (ImageView) view.findViewById(R.id.record_item_img);
                    holder.recordItemTimeS = (TextView) view.findViewById(R.id.record_item_time_s);
                    holder.recordItemTimeE = (TextView) view.findViewById(R.id.record_item_time_e);
                    holder.recordItemType = (TextView) view.findViewById(R.id.record_item_type);
                    holder.recordItemUsername = (TextView) view.findViewById(R.id.record_item_username);
                    holder.recordItemStateBtn = (RecordStateBtn) view.findViewById(R.id.record_item_state_btn);
                    holder.recordItemArrow = (ImageView) view.findViewById(R.id.record_item_arrow);
                    view.setTag(R.id.record_item_time_s, holder);
                }
                DRecordListBean.DataBean item = lists.get(i);
                holder.recordItemImg.setVisibility(View.VISIBLE);
                // apply_check_time is split on '-', with the first part shown as the start and the
                // second as the end; for example, "09:00-10:00" gives "09:00" and "10:00". A value
                // without '-' throws, the catch below swallows it, and the row stays partly
                // filled.
                String[] s = item.apply_check_time.split("-");
                holder.recordItemTimeS.setText(s[0]);
                holder.recordItemTimeE.setText(s[1]);
                holder.recordItemType.setText(item.check_obj_text);
                // Joins name and mobile with a comma, then strTrim strips a leading or trailing
                // comma; for example, a name "A" with no mobile gives "A," and then "A".
                String string = "";
                if (!TextUtils.isEmpty(item.fullname)) {
                    string += item.fullname + ",";
                }
                if (!TextUtils.isEmpty(item.mobile)) {
                    string += item.mobile;
                }
                holder.recordItemUsername.setText(strTrim(string, ","));
                holder.recordItemStateBtn.setText(item.apply_status_text);
                // Only status 4 leaves the button's clickable state untouched; any other status
                // makes the button not clickable.
                if (4 != item.apply_status) {
                    holder.recordItemStateBtn.setClickable(false);
                }
                holder.recordItemArrow.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Returns null for empty input. It drops one character when the separator is at index 0,
         * then removes the first remaining separator only when that is also the last character;
         * for example, "A," gives "A" and ",B" gives "B".
         */
        private String strTrim(String string, String split) {
            try {
                if (TextUtils.isEmpty(string)) {
                    return null;
                }
                if (string.indexOf(split) == 0) {
                    string = string.substring(1, string.length());
                }
                int lastIndex = string.indexOf(split);
                if (lastIndex == string.length() - 1) {
                    string = string.substring(0, lastIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return string;
        }

        /**
         * Caches the row's child views, so getView looks them up only once for each inflated row.
         */
        private class ListHolder {
            private ImageView recordItemImg;
            private TextView recordItemTimeS;
            private TextView recordItemTimeE;
            private TextView recordItemType;
            private TextView recordItemUsername;
            private RecordStateBtn recordItemStateBtn;
            private ImageView recordItemArrow;
        }
    }

}
