/*
 * Shows a paged, pull-to-refresh list of the members of one family space, chosen by the "spaceid"
 * extra. getMemberListData posts the page index, page size and city code to the family space info
 * endpoint. Its HTTP callback parses the reply and posts a message to resultHandler, which either
 * merges the users into memberBeens and refreshes the adapter, or rolls the page back and shows a
 * toast. currentPage and pull_status are set before each request and read again when its reply
 * arrives. The settings button opens the manager screen for a result, and that result either
 * closes this screen or reloads page 1.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.adapter.FamilyMemberAdapter;
import com.mitano.lancareweb.natives.familyserver.bean.FamilySpaceDetialBean;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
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

public class FamilySpaceMemberActivity extends BaseActivity {
    /**
     * PULL_DOWN and PULL_UP are values for pull_status, while ERROR_RESULT and MEMBER_LIST_SUCCESS
     * are message codes for resultHandler; the two pairs share numbers but are only compared
     * within their own pair.
     */
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 0;
    private static final int ERROR_RESULT = 0;
    private static final int MEMBER_LIST_SUCCESS = 1;
    @BindView(R.id.member_list)
    PullToRefreshListView memberList;
    @BindView(R.id.title_name)
    TextView titleName;
    private Unbinder unbinder;
    private int spaceId;
    private String spaceName;
    /**
     * Page index sent as pageIndex, starting at 1; a pull-down resets it to 1, a pull-up advances
     * it before the request, and a failed pull-up steps it back.
     */
    private int currentPage = 1;
    private int pageSize=20;
    /**
     * Both flags come from the latest reply that carries data: houseHolder sets the adapter's
     * owner mode and isCreater is passed to the manager screen.
     */
    private boolean houseHolder;
    private boolean isCreater;
    /**
     * This list is the one handed to the adapter; it is cleared and refilled in place and never
     * reassigned.
     */
    private List<MemberBean> memberBeens = new ArrayList<>();
    private FamilyMemberAdapter adapter;
    /**
     * 上拉or下拉状态
     * 0 上拉加载更多
     * 1 下拉重新加载
     */
    private int pull_status = PULL_DOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_space_member);
        unbinder = ButterKnife.bind(this);
        // A missing extra leaves -1, which is still sent to the server as spaceid.
        spaceId = getIntent().getIntExtra("spaceid", -1);
        initView();
        // The first load runs with currentPage 1 and PULL_DOWN, so its reply fills the empty list.
        getMemberListData();
    }

    private void initView() {
        // BOTH turns on pull-down refresh and pull-up loading for the same list.
        memberList.setMode(PullToRefreshBase.Mode.BOTH);
        memberList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                pull_status = PULL_DOWN;
                getMemberListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: with page 1 shown, a pull-up sends pageIndex 2 and pageSize 20, asking
                // for the next 20 members.
                currentPage++;
                pull_status = PULL_UP;
                getMemberListData();
            }
        });
    }

    private void getMemberListData() {
        // The dialog is closed in both onFailure and onSuccess, so every request closes what it
        // opened.
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("spaceid", String.valueOf(spaceId));
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("citycode", Constant.getValue(this, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 20000 ms, so a silent server ends in onFailure after 20 seconds.
        fh.configTimeout(20000);
        fh.post(UrlManager.GET_FAMILY_SPACE_INFO, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                // unbind sets memberList to null in onDestroy, so a reply that arrives after the
                // screen is destroyed is ignored here.
                if (memberList == null) {
                    return;
                }
                // Undoes the pull-up's advance so the next pull-up asks for the same page again;
                // for example, page 3 fails, currentPage returns to 2, and the next pull-up
                // requests page 3 again.
                if (pull_status == PULL_UP) {
                    currentPage--;
                }
                memberList.onRefreshComplete();
            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                DialogUtil.getInstance().close();
                if (memberList == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // Only res 1 and res 0 post a message, as does a body that is not JSON or
                    // lacks res. Any other value leaves the list as it was.
                    if (jsonObject.getInt("res") == 1) {
                        // The body is read twice, first with org.json for the res check and then
                        // with fastjson into a typed BaseResponse. The list is changed only in the
                        // handler that receives this message.
                        resultHandler.obtainMessage(MEMBER_LIST_SUCCESS, JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<FamilySpaceDetialBean>>() {
                        })).sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, jsonObject.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(ERROR_RESULT, "加载失败").sendToTarget();
                }

            }
        });
    }

    /**
     * A Handler created without a Looper uses the looper of the thread that constructs the
     * activity. handleMessage runs on that thread, so memberBeens and the views are changed from
     * one thread only.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR_RESULT:
                    // Same rollback as onFailure, here for replies with res 0 or bodies that could
                    // not be parsed.
                    if (pull_status == PULL_UP) {
                        currentPage--;
                    }
                    memberList.onRefreshComplete();
                    // msg.obj is either the server's msg text, which may be empty, or the fixed
                    // text sent when parsing fails.
                    Toast.makeText(FamilySpaceMemberActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MEMBER_LIST_SUCCESS:
                    BaseResponse<FamilySpaceDetialBean> response= (BaseResponse<FamilySpaceDetialBean>) msg.obj;
                    // A reply without data skips the merge, but the adapter and title are still
                    // refreshed with the values already held.
                    if (response.getData() != null) {
                        // A pull-down replaces the list and a pull-up appends to it; for example,
                        // 20 members shown plus a pull-up returning 15 gives 35.
                        if (pull_status == PULL_DOWN) {
                            memberBeens.clear();
                            memberBeens.addAll(response.getData().getUsers());
                        } else if (pull_status == PULL_UP) {
                            memberBeens.addAll(response.getData().getUsers());
                        }
                        spaceName = response.getData().getTitle();
                        isCreater = response.getData().getIscreateuser() == 1;
                        houseHolder = response.getData().getIshomeowner() == 1;
                    }
                    if (memberBeens != null) {
                        setMemberAdapter();
                    }
                    // spaceName stays null until a reply with data has been received.
                    titleName.setText(spaceName);
                    break;
            }

        }
    };

    /**
     * The first call builds the adapter, wires its callbacks and attaches it to the list. Later
     * calls push the current owner flag and list and then notify the adapter. Both paths end the
     * pull-to-refresh indicator.
     */
    public void setMemberAdapter() {
        if (adapter == null) {
            adapter = new FamilyMemberAdapter(this, memberBeens);
            adapter.setOwner(houseHolder);
            adapter.setOnMemberCheckListener(new FamilyMemberAdapter.OnFamilyMemberListener() {
                @Override
                public void onHealthListener(boolean hasChecked, String memberName) {
                    // The health and medicine callbacks navigate only when their flag is true,
                    // while the free-disease callback always navigates.
                    if (hasChecked) {
                        jumpToWebView(memberName);
                    }
                }

                @Override
                public void onFreeDiseaseListener(String memberName) {
                    jumpToWebView(memberName);
                }

                @Override
                public void onOpenMedicineListener(boolean hasChecked, String memberName) {
                    if (hasChecked) {
                        jumpToWebView(memberName);
                    }
                }

                @Override
                public void onAppointmentListener(boolean hasReserved, int userid, String memberName) {
                    if (hasReserved) {
                        // The appointment screen receives the space id, the member name and the
                        // user id, the last converted to a String.
                        Intent intent = new Intent(FamilySpaceMemberActivity.this, AppointmentActivity.class);
                        intent.putExtra("spaceid", spaceId);
                        intent.putExtra("memberName", memberName);
                        intent.putExtra("userId", String.valueOf(userid));
                        startActivity(intent);
                    }
                }

                @Override
                public void onEditMemberListener(String memberName,int id) {
                    // The member screen is opened in edit mode, identified by the "from" extra set
                    // to "edit", for the member id passed in.
                    Intent intent = new Intent(FamilySpaceMemberActivity.this, FamilyMemberActivity.class);
                    intent.putExtra("from", "edit");
                    intent.putExtra("member_id", id);
                    intent.putExtra("spaceid", spaceId);
                    intent.putExtra("member_name", memberName);
                    startActivity(intent);
                }
            });
            memberList.setAdapter(adapter);
        } else {
            adapter.setOwner(houseHolder);
            adapter.setListData(memberBeens);
            adapter.notifyDataSetChanged();
        }
        memberList.onRefreshComplete();
    }

    @OnClick({R.id.back, R.id.setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting:
                Intent intent=new Intent(this,FamilyManagerActivity.class);
                intent.putExtra("spaceid",spaceId);
                intent.putExtra("iscreater",isCreater);
                // Request code 10 is the value onActivityResult checks before reading exit_family.
                startActivityForResult(intent,10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with exit_family true stores a reload flag for the family list and closes this
        // screen. RESULT_OK without it changes nothing. Any other result code reloads page 1 from
        // scratch.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                boolean exit_family=data.getBooleanExtra("exit_family",false);
                if(exit_family){
                    Constant.editSharedPreferences("reLoad_family_list",true,this);
                    finish();
                }
            }
        } else {
            currentPage = 1;
            pull_status = PULL_DOWN;
            getMemberListData();
        }

    }

    private void jumpToWebView(String memberName) {
        Intent intent = new Intent(this, DisplayActivity.class);
        // The string the adapter passed in goes to DisplayActivity under the "url" extra.
        intent.putExtra("url", memberName);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls memberList and titleName. Removing the pending messages next stops
        // handleMessage from running against those cleared fields.
        unbinder.unbind();
        resultHandler.removeCallbacksAndMessages(null);
        currentPage = 1;
        pull_status = PULL_DOWN;
    }
}
