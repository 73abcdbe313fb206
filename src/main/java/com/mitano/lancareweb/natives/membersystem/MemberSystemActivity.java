/*
 * Shows the rights for each member level and opens a detail dialog for a chosen right. onCreate
 * turns the stored level name into a number, builds the header and footer views and asks the
 * server for that level's rights. Both network callbacks parse the reply and post it to
 * resultHandler, which fills the list or opens MemberSystemDialog on the main thread. EventBus
 * events change the level on display (EventMemberBean) or pick a right from the header
 * (EventAliasBean). Registration happens in onCreate and is undone in onDestroy.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.membersystem.adapter.AccessAdapter;
import com.mitano.lancareweb.natives.membersystem.bean.CaseBean;
import com.mitano.lancareweb.natives.membersystem.bean.EventAliasBean;
import com.mitano.lancareweb.natives.membersystem.bean.EventMemberBean;
import com.mitano.lancareweb.natives.membersystem.bean.IntroductionDetialBean;
import com.mitano.lancareweb.natives.membersystem.bean.RightsBean;
import com.mitano.lancareweb.natives.membersystem.view.CaseFooterView;
import com.mitano.lancareweb.natives.membersystem.view.CaseHeaderView;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberSystemActivity extends BaseActivity {

    @BindView(R.id.member_list)
    RecyclerView memberList;
    /**
     * Message codes for resultHandler: ERROR_RESULT carries a String message, MEMBER_LEVEL_SUCCESS
     * a BaseResponse<RightsBean>, MEMBER_DETIAL_SUCCESS a BaseResponse<IntroductionDetialBean>.
     */
    private static final int ERROR_RESULT = 0;
    private static final int MEMBER_LEVEL_SUCCESS = 1;
    private static final int MEMBER_DETIAL_SUCCESS = 2;
    /**
     * Created on the first successful rights reply and reused after that, so later replies only
     * swap its data.
     */
    private AccessAdapter accessAdapter;
    //当前会员登录与对应会员等级
    private int memberLevel;
    //指定定义的接口等级只有四个。普通、银卡、金卡、VIP
    private int currentLevel;
    private CaseFooterView caseFooterView;
    private CaseHeaderView caseHeaderView;
    //会员等级描述信息
    private MemberSystemDialog systemDialog;
    /**
     * Raw level name read from stored values in onCreate; checkCurrentLevel maps it to memberLevel
     * and currentLevel.
     */
    private String userLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_system);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        systemDialog = new MemberSystemDialog(this);

        userLevel = Constant.getValue(this, "level");
        // The level must be resolved before initView, which hands currentLevel to the header, and
        // before the first request, which sends it as "level".
        checkCurrentLevel(userLevel);
        initView();
        getMemberSystemInfo(currentLevel);
        Utils.recordPoint(this, "会员体系");

    }

    private void initView() {
        caseHeaderView = new CaseHeaderView(this);
        caseFooterView = new CaseFooterView(this);
        caseHeaderView.setCurrentMemberLevel(currentLevel);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.member_level_lay).size(1).build());
    }


    //检测当前会员等级
    private void checkCurrentLevel(String type) {
        // Example: "金卡会员" sets both fields to 3. Only the VIP name ignores case, so "VIP会员" also
        // gives 4. A name matching none of the four leaves both fields unchanged, which is 0 on
        // the first call.
        if (type.equals("普通会员")) {
            currentLevel = 1;
            memberLevel = 1;
        } else if (type.equals("银卡会员")) {
            currentLevel = 2;
            memberLevel = 2;
        } else if (type.equals("金卡会员")) {
            currentLevel = 3;
            memberLevel = 3;
        } else if (type.equalsIgnoreCase("vip会员")) {
            currentLevel = 4;
            memberLevel = 4;
        }

    }

    /**
     * "to" becomes the list rows and "td" the header's requirement list. The first call builds the
     * adapter and attaches the header and footer. Later calls replace its rows and apply the
     * current level again.
     */
    private void setDataAdapter(List<CaseBean> to, List<CaseBean> td) {
        if (accessAdapter == null) {
            accessAdapter = new AccessAdapter(this, to);
            accessAdapter.setOnAccessListener(new AccessAdapter.OnAccessListener() {
                @Override
                public void onItemClickListener(String alias, int position) {
                    // A row click clears the header's selection, redraws the rows, scrolls to the
                    // clicked row and then loads that right's detail.
                    caseHeaderView.resetCaseCheckStatus();
                    accessAdapter.notifyDataSetChanged();
                    memberList.smoothScrollToPosition(position);
                    getMemberSystemDetial(alias);
                }
            });
            accessAdapter.setCurrentLevel(currentLevel);
            memberList.setAdapter(accessAdapter);
            accessAdapter.setHeaderView(caseHeaderView);
            accessAdapter.setFooterView(caseFooterView);

        } else {
            accessAdapter.setmDatas(to);
            accessAdapter.setCurrentLevel(currentLevel);
            accessAdapter.notifyDataSetChanged();
        }
        caseHeaderView.setRequirementAdapter(td, currentLevel);
        caseHeaderView.checkImageDisplay(currentLevel);

    }

    /**
     * Switches the level on display and reloads its rights. memberLevel is not touched, so the
     * detail dialog still uses the user's own level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMemberBean msg) {
        currentLevel = msg.getId();
        getMemberSystemInfo(currentLevel);
    }


    /**
     * The header-side twin of a row click: it clears the rows' selection, marks the header item at
     * the event's position and loads the detail for its alias.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAliasBean msg) {
        accessAdapter.resetAccessStatus();
        caseHeaderView.refreshCheckStatus(msg.getPosition());
        getMemberSystemDetial(msg.getAlias());
    }

    /**
     * The parameter hides the field of the same name, so the level sent is the argument, which
     * callers take from currentLevel.
     */
    private void getMemberSystemInfo(int memberLevel) {
        // The loading dialog is closed in both callbacks. A reply whose "res" is neither 1 nor 0
        // shows nothing, and a reply that is not JSON is only logged.
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", Constant.getUserId(this));
        ajaxParams.put("level", String.valueOf(memberLevel));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.configTimeout(1000 * 20);
        finalHttp.post(UrlManager.GET_MEMBER_RIGHTS, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jb = new JSONObject(object.toString());
                    if (jb.getInt("res") == 1) {
                        // The anonymous TypeReference keeps the generic type, so fastjson parses
                        // "data" as a RightsBean rather than a plain map.
                        resultHandler.obtainMessage(MEMBER_LEVEL_SUCCESS, JSON.parseObject(jb.toString(), new TypeReference<BaseResponse<RightsBean>>() {
                        })).sendToTarget();
                    } else if (jb.getInt("res") == 0) {
                        // A missing "msg" gives an empty toast.
                        resultHandler.obtainMessage(ERROR_RESULT, jb.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the right's alias together with the stored city code and the user id.
     */
    private void getMemberSystemDetial(String alias) {
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders afp = new AjaxParamsHeaders();
        afp.put("alias", alias);
        afp.put("citycode", Constant.getValue(this, "city_code"));
        afp.put("uid", Constant.getUserId(LCWebApplication._context));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.configTimeout(1000 * 20);
        finalHttp.post(UrlManager.GET_MEMBER_DETIALS, afp, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jb = new JSONObject(object.toString());
                    if (jb.getInt("res") == 1) {
                        resultHandler.obtainMessage(MEMBER_DETIAL_SUCCESS, JSON.parseObject(jb.toString(), new TypeReference<BaseResponse<IntroductionDetialBean>>() {
                        })).sendToTarget();
                    } else if (jb.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, jb.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The Handler is created on the thread that builds the activity, the main thread, so every
     * result below touches views on that thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR_RESULT:
                    Toast.makeText(MemberSystemActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MEMBER_LEVEL_SUCCESS:
                    BaseResponse response = (BaseResponse) msg.obj;
                    // Access entries become list rows and requirement entries go to the header.
                    setDataAdapter(((RightsBean) response.getData()).getAccess(), ((RightsBean) response.getData()).getRequirement());
                    break;
                case MEMBER_DETIAL_SUCCESS:
                    BaseResponse bs = (BaseResponse) msg.obj;
                    // A detail that arrives while the dialog is already open, or after the
                    // screen is destroyed, is dropped. A response with null data never opens it.
                    if (bs.getData() != null && !systemDialog.isShowing() && !isDestroyed()) {
                        // The user's own level is passed, not the level on display. Every setter
                        // has to run before show(), because the dialog copies its fields into its
                        // views in onStart.
                        systemDialog.setCurrentLevel(memberLevel);
                        systemDialog.setIntrodution(((IntroductionDetialBean) bs.getData()).getIntroduce());
                        systemDialog.setTitle(((IntroductionDetialBean) bs.getData()).getTitle());
                        systemDialog.setAreaData(((IntroductionDetialBean) bs.getData()).getRestriction());
                        systemDialog.setTelInfo(((IntroductionDetialBean) bs.getData()).getConsult_desc());
                        systemDialog.setListData(((IntroductionDetialBean) bs.getData()).getLevel_desc());
                        // Closing only dismisses the dialog, so its stored data stays for the next
                        // show.
                        systemDialog.setNoOnclickListener(new MemberSystemDialog.onNoOnclickListener() {
                            @Override
                            public void onDismissListener() {
                                systemDialog.dismiss();
                            }
                        });
                        systemDialog.show();
                    }
                    break;
            }
        }
    };

    @OnClick(R.id.back)
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The header's own cleanup runs first; unregistering afterwards stops further events from
        // reaching this closed screen.
        caseHeaderView.onDestory();
        EventBus.getDefault().unregister(this);

    }
}
