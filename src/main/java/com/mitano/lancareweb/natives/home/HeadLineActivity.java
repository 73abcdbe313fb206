/*
 * Shows a paged headline list for the saved city in a pull-to-refresh list view. initView wires
 * the adapter and listener and loads the first page, and each pull calls requestData, which posts
 * the city code to HEAD_LINE with the page number appended. The page field is shared state across
 * requests. Pulling down resets it to 1 and replaces the list, and pulling up fetches the next
 * page and appends it. page advances only after a page whose data was applied.
 */
package com.mitano.lancareweb.natives.home;

import android.os.Bundle;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.HeadLineAdapter;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.HeadLineResult;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 名医头条
 */
public class HeadLineActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView ac_head_line_refresh;
    private HeadLineAdapter adapter;
    /**
     * Next page to request; it starts at 1 and is incremented after each applied response, so
     * after the first load it is 2.
     */
    private int page = 1;
    private View empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_line);
        initView();
    }

    private void initView() {
        TitleLayout.setBackEvent(this);
        adapter = new HeadLineAdapter(this);
        ac_head_line_refresh = (PullToRefreshListView) findViewById(R.id.ac_head_line_refresh);
        empty_view = findViewById(R.id.empty_view);
        ac_head_line_refresh.getRefreshableView().setAdapter(adapter);
        ac_head_line_refresh.setMode(PullToRefreshBase.Mode.BOTH);//都可以滑动刷新
        ac_head_line_refresh.setOnRefreshListener(this);
        // A null divider with zero height removes the separators between rows.
        ac_head_line_refresh.getRefreshableView().setDivider(null);
        ac_head_line_refresh.getRefreshableView().setDividerHeight(0);
        requestData();
    }

    private void requestData() {
        DialogUtil.getInstance().show(this, "正在加载数据，请稍后...");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("city_id_change", Constant.getValue(this, "city_code")));
        // The page number is concatenated onto the URL, so page 3 requests HEAD_LINE + "3"; the
        // city comes from the stored city_code value.
        HttpRequest.getInstance().requestPost(UrlManager.HEAD_LINE + page, param,
                new OnHttpRequestListenerImpl() {

                    @Override
                    public void onFailed(String error) {
                        super.onFailed(error);
                        onRequestComplete();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The refresh indicator is stopped before parsing, so it ends on success
                        // just as on failure.
                        onRequestComplete();
                        HeadLineResult modle = GsonUtil.getModle(result, HeadLineResult.class);
                        // An empty later page shows a toast and returns before page++, so the next
                        // pull-up asks for the same page again.
                        if (page > 1) {
                            if (modle.getData().isEmpty()) {
                                Tool.showToast(HeadLineActivity.this, "没有更多数据了");
                                return;
                            }
                            adapter.addData(modle.getData());
                        } else {
                            // Page 1 replaces the adapter's data and shows empty_view only when
                            // that first page has no items.
                            empty_view.setVisibility(modle.getData().isEmpty() ? View.VISIBLE : View.GONE);
                            adapter.setData(modle.getData());
                        }
                        page++;
                    }
                });
    }

    private void onRequestComplete() {
        ac_head_line_refresh.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes the success handler replace the list instead of appending to it.
        page = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        requestData();
    }
}
