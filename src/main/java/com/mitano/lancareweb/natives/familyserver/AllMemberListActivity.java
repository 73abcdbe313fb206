/*
 * Shows the members of one family space in a pull-to-refresh grid, pages through the server's
 * member list, and lets the user open or delete a member. getMemberData posts a page request, and
 * its callback passes the parsed result to resultHandler, which merges it into memberBeens and
 * calls setMemberAdapter to render. Failed loads go to onMemberDataFailed, which rolls back the
 * page counter and stops the refresh spinner. A delete starts from the adapter callback, goes
 * through a confirm dialog to deleteMember, and its success message removes the member locally.
 * currentPage and pull_status are shared state that must be set before each getMemberData call.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.adapter.AllMemberAdapter;
import com.mitano.lancareweb.natives.familyserver.bean.FamilySpaceDetialBean;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭成员列表
 */

public class AllMemberListActivity extends BaseActivity {

    /**
     * Message codes sent to resultHandler; each one selects a case in handleMessage.
     */
    private static final int ERROR_RESULT = 0;
    private static final int DELETE_SUCCESS = 1;
    private static final int FAMILY_DETIAL_SUCCESS = 2;

    /**
     * Values for pull_status: PULL_DOWN means the fetched page replaces the list, PULL_UP means it
     * is appended.
     */
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 0;
    @BindView(R.id.member_list)
    PullToRefreshGridView memberList;

    /**
     * 1-based page index sent as pageIndex; it goes up by one per load-more and is reset to 1 on
     * every refresh.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private AllMemberAdapter adapter;
    /**
     * Members gathered across pages; the adapter is given this same list reference.
     */
    private List<MemberBean> memberBeens = new ArrayList<>();
    /**
     * Family space id from the launching intent; it is -1 when the extra is absent and is still
     * sent as is.
     */
    private int spaceid;
    /**
     * Member id chosen for deletion, kept across the delete tap, the confirm dialog and the
     * success message that removes it locally.
     */
    private int deleteId;
    private int pull_status = PULL_DOWN;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_family_member);
        spaceid = getIntent().getIntExtra("spaceid", -1);
        // Binding must happen before initView, which uses memberList.
        unbinder = ButterKnife.bind(this);
        initView();
        getMemberData();
    }

    private void initView() {
        // BOTH enables pull-down refresh and pull-up load-more.
        memberList.setMode(PullToRefreshBase.Mode.BOTH);
        memberList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                pull_status = PULL_DOWN;
                getMemberData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request; onMemberDataFailed steps it back if the
                // load fails.
                currentPage++;
                pull_status = PULL_UP;
                getMemberData();
            }

        });
    }

    /**
     * Posts pageIndex=currentPage with pageSize 20 for spaceid. The response handler reads
     * pull_status to decide between replace and append, so callers set it first.
     */
    private void getMemberData() {
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("spaceid", String.valueOf(spaceid));
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("citycode", Constant.getValue(this, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_FAMILY_SPACE_INFO, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                onMemberDataFailed();
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                DialogUtil.getInstance().close();
                try {
                    JSONObject obj = new JSONObject(result.toString());
                    // res 1 means success: the whole body is parsed with fastjson into
                    // BaseResponse and passed to resultHandler. res 0 ends the refresh and toasts
                    // the server msg. Any other res value posts nothing.
                    if (obj.getInt("res") == 1) {
                        resultHandler.obtainMessage(FAMILY_DETIAL_SUCCESS, JSON.parseObject(obj.toString(), new TypeReference<BaseResponse<FamilySpaceDetialBean>>() {
                        })).sendToTarget();
                    } else if (obj.getInt("res") == 0) {
                        onMemberDataFailed();
                        resultHandler.obtainMessage(ERROR_RESULT, obj.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onMemberDataFailed();
                }
            }
        });
    }

    /**
     * Undoes the page advance of a failed load-more so the next pull retries the same page, e.g.
     * page 3 failing brings currentPage back to 2; it never goes below 1. The null check covers
     * callbacks that arrive after unbind.
     */
    private void onMemberDataFailed() {
        if (pull_status == PULL_UP && currentPage > 1) {
            currentPage--;
        }
        if (memberList != null) {
            memberList.onRefreshComplete();
        }
    }

    /**
     * Creates the adapter on the first result and wires its item callbacks; later calls only pass
     * in memberBeens and notify. Each call ends the pull-to-refresh animation.
     */
    private void setMemberAdapter() {
        if (adapter == null) {
            adapter = new AllMemberAdapter(this, memberBeens);
            adapter.setOnItemClickLitener(new AllMemberAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(int item, int position) {
                    Intent intent = new Intent(AllMemberListActivity.this, FamilyMemberActivity.class);
                    intent.putExtra("from", "edit");
                    // position indexes memberBeens, which the adapter shares.
                    intent.putExtra("member_id", memberBeens.get(position).getUserid());
                    intent.putExtra("spaceid", spaceid);
                    intent.putExtra("member_name", memberBeens.get(position).getFullname());
                    startActivity(intent);
                }

                @Override
                public void onDeleteMember(int delete_id, int position) {
                    // Only stores the id; the request is sent from the dialog's confirm button.
                    deleteId = delete_id;
                    initDialog("确定", "取消", "确定删除该家庭成员吗?");
                }

            });
            memberList.setAdapter(adapter);
        } else {
            adapter.setListData(memberBeens);
            adapter.notifyDataSetChanged();
        }

        memberList.onRefreshComplete();
    }

    /**
     * Posts mid and spaceid. On res 1 the server msg travels with DELETE_SUCCESS, and the handler
     * prunes the local list by deleteId instead of reloading it.
     */
    private void deleteMember(int spaceid, int mid) {
        DialogUtil.getInstance().show(this, "删除成员...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("mid", String.valueOf(mid));
        params.put("spaceid", String.valueOf(spaceid));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.DELETE_FAMILY_MEMBER, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure only closes the loading dialog; the list is left unchanged.
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                DialogUtil.getInstance().close();
                try {
                    JSONObject obj = new JSONObject(result.toString());
                    if (obj.getInt("res") == 1) {
                        resultHandler.obtainMessage(DELETE_SUCCESS, obj.optString("msg", "")).sendToTarget();
                    } else if (obj.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, obj.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the results of both requests and applies them to memberBeens and the grid.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // memberList is null once unbind has run, so late messages are dropped.
            if (memberList == null) {
                return;
            }
            switch (msg.what) {
                case ERROR_RESULT:
                    Toast.makeText(AllMemberListActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case DELETE_SUCCESS:
                    // Removes each entry whose userid equals deleteId and re-renders after each
                    // removal.
                    for (int i = 0; i < memberBeens.size(); i++) {
                        if (deleteId == memberBeens.get(i).getUserid()) {
                            memberBeens.remove(i);
                            setMemberAdapter();
                        }
                    }
                    break;
                case FAMILY_DETIAL_SUCCESS:
                    BaseResponse<FamilySpaceDetialBean> response = (BaseResponse<FamilySpaceDetialBean>) msg.obj;
                    // A response with null data still reaches setMemberAdapter, so the refresh
                    // indicator stops.
                    if (response.getData() != null) {
                        if (pull_status == PULL_DOWN) {
                            memberBeens.clear();
                            memberBeens.addAll(response.getData().getUsers());
                        } else if (pull_status == PULL_UP) {
                            memberBeens.addAll(response.getData().getUsers());
                        }
                    }
                    setMemberAdapter();
                    break;
            }
        }
    };

    /**
     * Builds the confirm dialog; confirming sends deleteId for the current spaceid.
     */
    private void initDialog(String sure, String cancle, String title) {
        StandardDialog standardDialog = new StandardDialog.Builder(this)
                .setCancleButton(cancle).setConfirmButton(sure)
                .setMessage(title).setDialogListener(new StandardDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        deleteMember(spaceid, deleteId);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create();
        standardDialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 on return, e.g. from the member edit screen, so the list is replaced with
        // fresh data.
        currentPage = 1;
        pull_status = PULL_DOWN;
        getMemberData();
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Drops pending result messages so none are handled after the activity is gone.
        resultHandler.removeCallbacksAndMessages(null);
        currentPage = 1;
        pull_status = PULL_DOWN;
    }
}
