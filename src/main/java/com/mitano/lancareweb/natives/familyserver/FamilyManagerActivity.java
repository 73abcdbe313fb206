/*
 * Shows a family space's settings screen: it loads the space's details and members from the
 * server, shows them in a four-column grid, and lets the user rename the space, remove members or
 * leave the family. Each server call (getMemberData, deleteMember, changeFamilySpaceName) posts
 * form parameters with the stored cookie and user agent. A success reply goes to resultHandler as
 * a message coded by the constants below, and the handler updates the views. The shared fields
 * carry state between steps: spaceid from the launching intent, memberBeens for the grid, deleteId
 * and isExitFamily set before a delete, and name set before a rename. The details are loaded again
 * in onRestart, so changes made on screens opened from here appear on return.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.mitano.lancareweb.dialog.InputContentDialog;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.adapter.MemberMangerAdapter;
import com.mitano.lancareweb.natives.familyserver.bean.FamilySpaceDetialBean;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.recyclerview.SpaceItemTopDecoration;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These four codes are the msg.what values the network callbacks post to resultHandler;
     * ERROR_RESULT is received but changes nothing on screen.
     */
    private static final int ERROR_RESULT = 0;
    private static final int FAMILY_DETIAL_SUCCESS = 1;
    private static final int DELETE_SUCCESS = 2;
    private static final int CHANGE_SPACE_NAME_SUCCESS = 3;
    @BindView(R.id.space_info)
    RelativeLayout spaceInfo;
    @BindView(R.id.premission_setting)
    RelativeLayout premissionSetting;
    @BindView(R.id.family_form)
    RelativeLayout familyForm;
    @BindView(R.id.start_chat)
    RelativeLayout startChat;
    @BindView(R.id.member_list)
    RecyclerView memberList;
    @BindView(R.id.member_manager)
    RelativeLayout memberManager;
    @BindView(R.id.space_name)
    TextView spaceName;
    @BindView(R.id.show_all)
    TextView showAll;
    @BindView(R.id.exit_family)
    TextView exitFamily;
    private FamilySpaceDetialBean familySpaceDetialBean;
    /**
     * Replaced by each detail reply and handed to the adapter; index 0 always holds a blank
     * MemberBean inserted here, not a server member.
     */
    private List<MemberBean> memberBeens;
    /**
     * Comes from the launching intent's "spaceid" extra, or -1 when the extra is absent, and is
     * sent with every request.
     */
    private int spaceid;
    private boolean isCreater;
    private Unbinder unbinder;
    private MemberMangerAdapter memberAdapter;
    /**
     * Holds the server title after a detail load, or the text just accepted in the rename dialog,
     * which is stored before the rename request is sent.
     */
    private String name;
    /**
     * Set only when a delete or leave dialog is confirmed; DELETE_SUCCESS removes the members
     * whose userid equals it.
     */
    private int deleteId;
    private int grounpID;
    /**
     * True for the leave-family flow and false for the remove-member flow; DELETE_SUCCESS uses it
     * to choose between finishing and updating the grid.
     */
    private boolean isExitFamily;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Network
     * callbacks therefore only post messages, and all view changes happen inside handleMessage.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After onDestroy the bound views are null, so a late reply changes nothing.
            if (spaceName == null) {
                return;
            }
            switch (msg.what) {
                case ERROR_RESULT:
                    break;
                case FAMILY_DETIAL_SUCCESS:
                    // The cast matches the object posted by getMemberData, which is the only
                    // sender of this code.
                    BaseResponse<FamilySpaceDetialBean> spaceBean = (BaseResponse<FamilySpaceDetialBean>) msg.obj;
                    familySpaceDetialBean = spaceBean.getData();
                    if (familySpaceDetialBean != null) {
                        grounpID = familySpaceDetialBean.getLcimgroupid();
                        name = familySpaceDetialBean.getTitle();
                        memberBeens = familySpaceDetialBean.getUsers();
                        // Because of the blank entry, the threshold of 12 counts one extra item:
                        // 11 server members give size 12 and hide show_all, while 12 members give
                        // 13 and show it.
                        memberBeens.add(0, new MemberBean());
                        if(memberBeens.size() > 12){
                            showAll.setVisibility(View.VISIBLE);
                        }else{
                            showAll.setVisibility(View.GONE);
                        }
                        spaceName.setText(name);
                        setMemberAdapter();
                    }
                    break;
                case DELETE_SUCCESS:
                    if (isExitFamily) {
                        // Tells the caller through the result intent that the current user has
                        // left, using the boolean extra "exit_family".
                        setResult(RESULT_OK,new Intent().putExtra("exit_family",true));
                        finish();
                    } else {
                        // Matches on userid, not position, so the row for deleteId is found
                        // wherever it sits in the list.
                        for (int i = 0; i < memberBeens.size(); i++) {
                            if (deleteId == memberBeens.get(i).getUserid()) {
                                memberBeens.remove(i);
                            }
                        }
                        if(memberBeens.size() > 12){
                            showAll.setVisibility(View.VISIBLE);
                        }else{
                            showAll.setVisibility(View.GONE);
                        }
                        setMemberAdapter();
                    }

                    break;
                case CHANGE_SPACE_NAME_SUCCESS:
                    spaceName.setText(name);
                    Toast.makeText(FamilyManagerActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manager);
        unbinder = ButterKnife.bind(this);
        spaceid = getIntent().getIntExtra("spaceid", -1);
        // Defaults to false, so a launch without the extra gets the non-creator layout.
        isCreater = getIntent().getBooleanExtra("iscreater", false);
        initView();
        // The first load happens here; onRestart repeats it each time the user comes back to this
        // screen.
        getMemberData(spaceid);
    }

    private void initView() {
        memberList.setLayoutManager(new GridLayoutManager(this, 4));
        memberList.setItemAnimator(new DefaultItemAnimator());
        memberList.addItemDecoration(new SpaceItemTopDecoration(30));
        // Only a creator sees the rename row, the member manager and the grid. Everyone else sees
        // only the leave-family button.
        if (isCreater) {
            spaceInfo.setVisibility(View.VISIBLE);
            memberManager.setVisibility(View.VISIBLE);
            memberList.setVisibility(View.VISIBLE);
            exitFamily.setVisibility(View.GONE);
        } else {
            spaceInfo.setVisibility(View.GONE);
            memberManager.setVisibility(View.GONE);
            memberList.setVisibility(View.GONE);
            exitFamily.setVisibility(View.VISIBLE);
        }
    }


    private void getMemberData(int spaceid) {
        // The shared progress dialog is closed in both onFailure and onSuccess, so every finished
        // request dismisses it.
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("spaceid", String.valueOf(spaceid));
        params.put("citycode", Constant.getValue(this, "city_code"));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20000);
        finalHttp.post(UrlManager.GET_FAMILY_SPACE_INFO, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object resultObj) {
                super.onSuccess(resultObj);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(resultObj.toString());
                    // A res of 1 means success and 0 means error. Any other value posts no
                    // message, so the screen stays as it was.
                    if (jsonObject.getInt("res") == 1) {
                        BaseResponse<FamilySpaceDetialBean> spaceBean = JSON.parseObject(jsonObject.toString(),
                                new TypeReference<BaseResponse<FamilySpaceDetialBean>>() {
                                });
                        resultHandler.obtainMessage(FAMILY_DETIAL_SUCCESS, spaceBean).sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        String msg = jsonObject.optString("msg", "");
                        resultHandler.obtainMessage(ERROR_RESULT, msg).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Serves both flows: removing another member, and leaving the family, where userid is the
     * current user's own id.
     */
    private void deleteMember(final int spaceid, final int userid) {
        DialogUtil.getInstance().show(this, "删除成员...");
        AjaxParamsHeaders param = new AjaxParamsHeaders();
        param.put("mid", String.valueOf(userid));
        param.put("spaceid", String.valueOf(spaceid));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20000);
        finalHttp.post(UrlManager.DELETE_FAMILY_MEMBER, param, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object resultObj) {
                super.onSuccess(resultObj);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(resultObj.toString());
                    // The reply's msg text goes with the message, but DELETE_SUCCESS does not read
                    // it.
                    if (jsonObject.getInt("res") == 1) {
                        String msg = jsonObject.optString("msg", "");
                        resultHandler.obtainMessage(DELETE_SUCCESS, msg).sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        String msg = jsonObject.optString("msg", "");
                        resultHandler.obtainMessage(ERROR_RESULT, msg).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the new title with the current spaceid to UrlManager.CREATE_FAMILY_SPACE. On success,
     * the message carries the server's msg text, which the handler shows as a toast.
     */
    private void changeFamilySpaceName(String name) {
        DialogUtil.getInstance().show(this, "正在修改...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("title", name);
        params.put("spaceid", String.valueOf(spaceid));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20000);
        finalHttp.post(UrlManager.CREATE_FAMILY_SPACE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object resultObj) {
                super.onSuccess(resultObj);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(resultObj.toString());
                    if (jsonObject.getInt("res") == 1) {
                        String msg = jsonObject.optString("msg", "");
                        resultHandler.obtainMessage(CHANGE_SPACE_NAME_SUCCESS, msg).sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        String msg = jsonObject.optString("msg", "");
                        resultHandler.obtainMessage(ERROR_RESULT, msg).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the adapter and its click listener once, on the first detail load. Later calls pass
     * the current memberBeens to the existing adapter and redraw it.
     */
    private void setMemberAdapter() {
        if (memberAdapter == null) {
            memberAdapter = new MemberMangerAdapter(this, memberBeens);
            memberAdapter.setOnItemClickLitener(new MemberMangerAdapter.OnItemClickLitener() {

                @Override
                public void onDeleteMember(int deleteId, int position) {
                    isExitFamily = false;
                    // The adapter supplies the member id, and initDialog holds it until the user
                    // confirms.
                    initDialog("确定", "取消", "确定删除该家庭成员吗?", deleteId);
                }

                @Override
                public void onAddMember() {
                    Intent intent = new Intent(FamilyManagerActivity.this, SearchMemberActivity.class);
                    intent.putExtra("spaceid", spaceid);
                    startActivity(intent);
                }

                @Override
                public void onItemClick(int position, int id) {
                    Intent intent = new Intent(FamilyManagerActivity.this, FamilyMemberActivity.class);
                    intent.putExtra("from", "edit");
                    // The second callback argument is used as the index into memberBeens, so it
                    // must be a list position, counting the blank entry at 0.
                    intent.putExtra("member_id", memberBeens.get(id).getUserid());
                    intent.putExtra("spaceid", spaceid);
                    intent.putExtra("member_name", memberBeens.get(id).getFullname());
                    startActivity(intent);
                }
            });
            memberList.setAdapter(memberAdapter);
        } else {
            memberAdapter.setmData(memberBeens);
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getMemberData(spaceid);
    }

    @OnClick({R.id.back, R.id.space_info, R.id.premission_setting, R.id.family_form, R.id.show_all, R.id.start_chat,
            R.id.exit_family})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.space_info:
                editFamilySpaceName();
                break;
            case R.id.premission_setting:
                intent = new Intent(this, PermissionSettingActivity.class);
                intent.putExtra("spaceid", spaceid);
                startActivity(intent);
                break;
            case R.id.family_form:
                intent = new Intent(this, FamilySpaceActivity.class);
                intent.putExtra("spaceID", spaceid);
                intent.putExtra("space_name", name);
                startActivity(intent);
                break;
            case R.id.start_chat:
                // The group id is sent as a string under "uid" with session type 2. Before the
                // first detail reply, grounpID is 0 and name is null, so those values are passed.
                startActivity(new Intent(this, NewRcsttChatRoomActivity.class).putExtra("uid",String.valueOf(grounpID)).putExtra("sessiontype",2).putExtra("userName",name));
                break;
            case R.id.show_all:
                intent=new Intent(this,AllMemberListActivity.class);
                intent.putExtra("spaceid",spaceid);
                startActivity(intent);
                break;
            case R.id.exit_family:
                isExitFamily = true;
                // Leaving uses the same delete request, with the current user's id as the member
                // to remove.
                initDialog("确定", "取消", "确定退出该家庭吗?", Integer.valueOf(Constant.getUserId(this)));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound views to null, and the handler checks for that when a reply
        // arrives after this point.
        unbinder.unbind();
        isExitFamily = false;
    }

    /**
     * The id is written to deleteId only on confirmation, so cancelling leaves the previous value
     * and sends no request.
     */
    private void initDialog(String confirmStr, String cancleStr, String messageStr, final int id) {
        new StandardDialog.Builder(this).setCancleButton(cancleStr)
                .setConfirmButton(confirmStr)
                .setMessage(messageStr)
                .setDialogListener(new StandardDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        deleteId = id;
                        deleteMember(spaceid, id);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void editFamilySpaceName() {
        new InputContentDialog.Builder(this).setCancleButton("取消")
                .setConfirmButton("确定")
                .setTitle("确定修改家庭空间名称吗?")
                .setDialogListener(new InputContentDialog.OnDialogClickListener() {

                    @Override
                    public void onConfirmClick(String name, Dialog dialog) {
                        // An empty name and a name longer than 10 characters are both rejected
                        // with a toast, and the dialog stays open; exactly 10 characters is
                        // accepted.
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(FamilyManagerActivity.this, "名称不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(name.length()>10){
                            Toast.makeText(FamilyManagerActivity.this, "名称不能超过十个字", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The field is set before the request, so CHANGE_SPACE_NAME_SUCCESS can
                        // show it without the server echoing it back.
                        FamilyManagerActivity.this.name = name;
                        changeFamilySpaceName(FamilyManagerActivity.this.name);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create()
                .show();
    }
}
