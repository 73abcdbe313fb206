/*
 * Shows one status-filtered list of outpatient payment orders, loaded page by page from a server
 * with pull-to-refresh and load-more. The status code comes from the fragment arguments set by the
 * list activity. Each request posts the page number, page size and status, then parses the JSON
 * reply into beans. Page 1 replaces the list shown by the adapter; later pages are appended to it.
 * onResume and a tap on the empty view both restart from page 1.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import com.mitano.lancareweb.natives.dao.UrlManager;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragment;
import com.mitano.lancareweb.dialog.CDialog;
import com.mitano.lancareweb.natives.adapter.OutpatientPayAdapter;
import com.mitano.lancareweb.natives.entity.OutpatientListBean;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.swiperecyclerview.SwipeRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 门诊缴费订单列表
 */

public class OutpatientPayListFragment extends BaseFragment implements SwipeRecyclerView.SwipeRefreshListener {

    @BindView(R.id.fg_outpatient_list)
    SwipeRecyclerView fg_outpatient_list;
    @BindView(R.id.empty_view)
    TextView empty_view;
    /**
     * 订单状态
     */
    private int orderStatus = 1;
    /**
     * The next page to request. onRefresh resets it to 1, and it grows only after a non-empty
     * reply, so an empty or failed load-more asks for the same page again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private OutpatientPayAdapter adapter;
    private boolean isFirstLoad = true;
    /**
     * The list the adapter displays. Click positions are indexes into it, so it must be the same
     * list last passed to adapter.setData.
     */
    private List<OutpatientListBean> bean;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's view.
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_outpatient_list, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments, the method returns before the adapter, layout manager and listeners
        // are set up.
        if (CheckUtil.checkIsNull(bundle)) {
            return;
        }
        //获取订单状态
        orderStatus = bundle.getInt("orderType");
        adapter = new OutpatientPayAdapter(getContext());
        fg_outpatient_list.setAdapter(adapter);
        fg_outpatient_list.setLayoutManager(new LinearLayoutManager(getContext()));
        fg_outpatient_list.setOnSwipeRefreshListener(this);

        // Starts as an empty list so the click callbacks have a list to index before the first
        // reply arrives.
        bean = new ArrayList<>();
        /*item的点击事件*/
        adapter.setOnItemClickListener(new OutpatientPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Items whose status is 2 do not open the detail screen.
                if (bean.get(position).getStatus() == 2) {
                    return;
                }
                startActivity(new Intent(getContext(), OutpatientPayDetailActivity.class)
                        .putExtra("outpatientOrderId", bean.get(position).getOrderno()));
            }

            @Override
            public void onPayClick(int position) {
                if (bean.get(position).getStatus() == 2) {
                    return;
                }
                startActivity(new Intent(getContext(), OutpatientPayDetailActivity.class)
                        .putExtra("outpatientOrderId", bean.get(position).getOrderno()));
            }

            @Override
            public void onRefundClick(int position) {
                // Refund does no request of its own; it only shows the dial prompt.
                showAlertDialog("如需退款操作，请拨打400-000-0000");
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes, for example when returning from the
        // detail screen.
        onRefresh();
    }

    @OnClick(R.id.empty_view)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_view://重试
                onRefresh();
                break;
        }
    }

    /**
     * 拨打电话弹窗
     */
    private void showAlertDialog(String msg) {
        // Confirm opens the dialer with the number filled in; cancel only closes the dialog.
        new CDialog.Builder(getContext())
                .title("提示")
                .message(msg)
                .setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer without placing the call, so the user still
                        // has to start the call themselves.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:4000000000"));
                        getContext().startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }



    private void requestData() {
        // A loading dialog is shown at the start of every request.
        DialogUtil.getInstance().show(getContext(), getString(R.string.str_dialog_body));
        List<NameValuePair> params = new ArrayList<>();

        // All values are sent as strings. For example, the first page of status 0 sends
        // start_page=1, end_page=10 and order_status=0.
        params.add(new BasicNameValuePair("start_page", "" + pageNum));
        params.add(new BasicNameValuePair("end_page", "" + pageSize));
        params.add(new BasicNameValuePair("order_status", "" + orderStatus));
        HttpRequest httpRequest = HttpRequest.getInstance();
        httpRequest.requestPost(UrlManager.host("https://m.health.example/payment/zhenhou/orders/get_order_list"), params, new OnHttpRequestListenerImpl() {

            @Override
            public void onSuccess(String response) {
                fg_outpatient_list.setRefreshing(false);
                // The TypeToken captures List<OutpatientListBean>, a generic type that a plain
                // class literal cannot express, so Gson builds a list of beans.
                Type type = new TypeToken<List<OutpatientListBean>>() {
                }.getType();
                Gson gson = new Gson();
                List<OutpatientListBean> beanList = gson.fromJson(getDataFromArray(response), type);
                if (beanList.isEmpty()) {//如果返回的结果是空
                    // An empty reply leaves pageNum unchanged, so a later load-more requests the
                    // same page again.
                    if (pageNum == 1) {//如果是第一页，说明是没有订单
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view.setText("暂无订单");
                    } else {//如果不是第一页，说明后续没有数据可拉取了
                        Utils.showTextToast(getContext(), "没有更多数据了");
                    }
                } else {//请求的结果不为空，隐藏空View
                    empty_view.setVisibility(View.GONE);
                    if (pageNum == 1) {//如果是第一页，则直接将数据赋值
                        // Page 1 replaces the list reference, while later pages append to it. For
                        // example, two full pages give 20 items and pageNum becomes 3.
                        bean = beanList;
                    } else {//不是第一页则将数据添加在后面
                        bean.addAll(beanList);
                    }
                    adapter.setData(bean);
                    pageNum++;
                }

            }

            @Override
            public void onFailed(String errorMessage) {
                // 多个请求同时进行时只在“全部”页提示失败，其余只关闭加载框
                if (httpRequest.getListenerList().size() > 1 && orderStatus == 3) {
                    super.onFailed(errorMessage);
                } else if (httpRequest.getListenerList().size() == 1) {
                    super.onFailed(errorMessage);
                } else {
                    DialogUtil.getInstance().close();
                }
                fg_outpatient_list.setRefreshing(false);
                empty_view.setText("网络请求失败，轻点屏幕重试");
                empty_view.setVisibility(View.VISIBLE);
                // On failure the list is emptied and the empty view shows the retry text, whose
                // click calls onRefresh. pageNum is left unchanged.
                if (bean == null) {
                    bean = new ArrayList<>();
                }
                bean.clear();
                adapter.setData(bean);
            }
        });
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page, so the next successful reply replaces the
        // list instead of appending.
        pageNum = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the current pageNum, which the last non-empty reply already advanced.
        requestData();
    }

}
