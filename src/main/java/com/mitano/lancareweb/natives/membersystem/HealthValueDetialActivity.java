/*
 * Lists the user's health value details page by page in a pull-to-refresh list, and shows an
 * empty-state panel when there are no entries. onCreate binds the views, enables pulling both ways
 * and fetches the first page. Pulls and the empty-state click change the shared currentPage and
 * pull_status fields and call getDate again. getDate posts with FinalHttp and parses the reply,
 * then passes a typed response or an error message to resultHandler. The handler replaces or
 * extends datas and refreshes the adapter. Each request and reply reads whichever page and
 * direction were set last.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.membersystem.adapter.HealthDetialAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthValueDetialBean;
import com.mitano.lancareweb.natives.membersystem.view.HealthSpaceHeader;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康体验值明细
 */

public class HealthValueDetialActivity extends BaseActivity {

    @BindView(R.id.health_list)
    PullToRefreshListView healthList;
    @BindView(R.id.ll_no_data)
    RelativeLayout noDataLayout;

    /**
     * pull_status decides, when a reply arrives, whether its entries replace the list or are
     * appended to it.
     */
    private static final int PULL_UP = 0; // 上拉
    private static final int PULL_DOWN = 1; // 下拉
    /**
     * These are message codes for resultHandler. Their values overlap the pull constants, but they
     * are only compared against msg.what.
     */
    private static final int HEALTH_DETIAL_SUCCESS = 1;
    private static final int ERROR_RESULT = 0;
    /**
     * Pages count from 1. Pull-down and the no-data click reset it to 1, and pull-up adds 1,
     * which is taken back if that request fails.
     */
    private int currentPage = 1;
    /**
     * It starts as PULL_DOWN so the first reply replaces the empty list.
     */
    private int pull_status = PULL_DOWN;
    private Unbinder unbinder;
    private HealthSpaceHeader spaceHeader;
    private HealthDetialAdapter detialAdapter;
    /**
     * This is the one list the adapter shows; the adapter gets this same reference when created
     * and on every update.
     */
    private List<HealthValueDetialBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_value_detial);
        setTranslucentStatusByRes(this, false, R.color.white);
        setStatusTextColor(true);
        unbinder = ButterKnife.bind(this);
        initView();
        // The first load runs with page 1 and PULL_DOWN, taken from the field initializers.
        getDate();
    }

    private void initView(){
        // BOTH enables both callbacks below: pulling down reloads from page 1, and pulling up asks
        // for the next page.
        healthList.setMode(PullToRefreshBase.Mode.BOTH);
        healthList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                pull_status = PULL_DOWN;
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // For example, with pages 1 and 2 loaded, pull-up asks for page 3. If that fails
                // the page drops back to 2, so the next pull-up asks for 3 again.
                currentPage += 1;
                pull_status = PULL_UP;
                getDate();
            }
        });

    }

    public void getDate(){

        // The page goes as text with the user id and a fixed tab value. The request carries the
        // stored cookie and the app's user agent, and times out after 20 seconds.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("tab", "phealthdetailed");
        params.put("page", currentPage + "");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.GET_HEALTH_VALUE_DETIAL, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure undoes a pull-up's page increase, ends the refresh spinner and
                // closes the shared loading dialog.
                if (pull_status == PULL_UP) {
                    currentPage -= 1;
                }
                if (healthList != null) {
                    healthList.onRefreshComplete();
                }
                DialogUtil.getInstance().close();
                Tool.showToast(HealthValueDetialActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    // For res 1, the reply is parsed again with fastjson into a BaseResponse
                    // holding a list of beans. For res 0, the msg text is passed on, or an empty
                    // string if it is missing. Any other res value sends no message.
                    if (object.getInt("res") == 1) {
                        // Results go through resultHandler, which is tied to the main thread's
                        // Looper because it is created while the activity is constructed.
                        resultHandler.obtainMessage(HEALTH_DETIAL_SUCCESS,JSON.parseObject(object.toString(),new TypeReference<BaseResponse<List<HealthValueDetialBean>>>(){})).sendToTarget();
                    }else if(object.getInt("res") == 0){
                        resultHandler.obtainMessage(ERROR_RESULT,object.optString("msg", "")).sendToTarget();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // A reply that is not valid JSON, or has no res, is handled like a network
                    // failure, except that the loading dialog was already closed above.
                    if (pull_status == PULL_UP) {
                        currentPage -= 1;
                    }
                    if (healthList != null) {
                        healthList.onRefreshComplete();
                    }
                    Tool.showToast(HealthValueDetialActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after onDestroy finds the views unbound.
            if (healthList == null) {
                return;
            }
            switch (msg.what){
                case HEALTH_DETIAL_SUCCESS:
                    BaseResponse<List<HealthValueDetialBean>> response = (BaseResponse<List<HealthValueDetialBean>>) msg.obj;
                    // A null data list leaves datas as it was, but setValueAdapter still runs, so
                    // the refresh spinner still ends.
                    List<HealthValueDetialBean> data = response.getData();
                    if(data!=null){
                        if(pull_status == PULL_DOWN){
                            datas.clear();
                            datas.addAll(data);
                        }else if(pull_status == PULL_UP){
                            datas.addAll(data);
                        }
                        // Visibility follows the merged list, so an empty page appended after
                        // earlier entries keeps the list on screen.
                        if(datas.size()!=0){
                            noDataLayout.setVisibility(View.GONE);
                            healthList.setVisibility(View.VISIBLE);
                        }else{
                            noDataLayout.setVisibility(View.VISIBLE);
                            healthList.setVisibility(View.GONE);
                        }
                    }
                    setValueAdapter(datas);
                    break;
                case ERROR_RESULT:
                    // A server error undoes a pull-up's page increase, the same way a failed
                    // request does.
                    if(pull_status == PULL_UP){
                        currentPage -= 1;
                    }
                    healthList.onRefreshComplete();
                    Toast.makeText(HealthValueDetialActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void setValueAdapter(List<HealthValueDetialBean> list){
        // The first call creates the header and the adapter. The header is added before setAdapter
        // because older ListView versions need header views added first.
        if(detialAdapter == null){
            spaceHeader = new HealthSpaceHeader(this);
            detialAdapter = new HealthDetialAdapter(this,list);
            healthList.getRefreshableView().addHeaderView(spaceHeader);
            healthList.setAdapter(detialAdapter);
        }else {
            // Later calls pass the same datas reference again and tell the adapter to redraw.
            detialAdapter.setListData(list);
            detialAdapter.notifyDataSetChanged();
        }
        // Both branches end the refresh spinner here.
        healthList.onRefreshComplete();
    }

    @OnClick({R.id.back,R.id.ll_no_data})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ll_no_data:
                // Tapping the empty panel reloads from page 1, just as a pull-down does.
                currentPage = 1;
                pull_status = PULL_DOWN;
                getDate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls healthList and noDataLayout, and the request callbacks and resultHandler
        // check healthList before they touch any view.
        unbinder.unbind();
        currentPage = 1;
        pull_status = PULL_DOWN;
    }
}
