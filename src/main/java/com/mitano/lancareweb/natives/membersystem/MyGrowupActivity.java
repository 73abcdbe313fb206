/*
 * Shows the member's growth page. On each resume it posts the user id to the health-info endpoint
 * and turns a res == 1 reply into a MyGrowUpBean. The bean goes through resultHandler, which fills
 * the four list adapters and the level progress bar, while a res == 0 reply becomes a toast
 * instead. The adapters are built on the first reply and only refreshed afterwards, and scrolling
 * switches the title bar between transparent and opaque. Views are bound in onCreate and released
 * in onDestroy, so replies that arrive once memberScore is null are dropped.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.membersystem.adapter.HealthContentAdapter;
import com.mitano.lancareweb.natives.membersystem.adapter.HealthMoreAdapter;
import com.mitano.lancareweb.natives.membersystem.adapter.HealthRuleAdapter;
import com.mitano.lancareweb.natives.membersystem.adapter.HealthValueAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.GrowupBean;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthContentBean;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthLevelRuleBean;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthMoreFunctionBean;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthValueBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MyGrowUpBean;
import com.mitano.lancareweb.natives.membersystem.view.HealthRuleHeaderView;
import com.mitano.lancareweb.natives.membersystem.view.HealthValueHeaderView;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.ui.badgetextview.LinearTextView;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.MyGrideView;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGrowupActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener {
    /**
     * Message codes for resultHandler: MEMBER_DATA_SUCCESS carries a BaseResponse and ERROR_RESULT
     * carries the server's msg string.
     */
    private static final int MEMBER_DATA_SUCCESS = 0x1;
    private static final int ERROR_RESULT = 0x0;

    @BindView(R.id.health_value_list)
    MineListView healthValueList;
    @BindView(R.id.health_content_list)
    MineListView healthContentList;
    @BindView(R.id.health_rule_list)
    MineListView healthRuleList;
    @BindView(R.id.function_list)
    MyGrideView functionList;
    @BindView(R.id.member_score)
    LinearTextView memberScore;
    @BindView(R.id.health_progress)
    ProgressBar healthProgress;
    @BindView(R.id.current_level)
    TextView currentLevel;
    @BindView(R.id.next_level)
    TextView nextLevel;
    @BindView(R.id.current_image)
    ImageView currentImage;
    @BindView(R.id.next_image)
    ImageView nextImage;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.member_level_right)
    RelativeLayout memberLevelRight;
    @BindView(R.id.health_exchange)
    ImageView healthExchange;
    private Unbinder unbinder;

    private HealthValueAdapter valueAdapter;
    private HealthContentAdapter contentAdapter;
    private HealthRuleAdapter ruleAdapter;
    private HealthMoreAdapter moreAdapter;
    /**
     * Range of the progress bar for the current level, recomputed in setData on every reply.
     */
    private int maxScore;
    /**
     * Raw health value from the last reply; setData reads it, so it must be set before setData
     * runs.
     */
    private int currentScore;
    /**
     * True only until the first request starts, so the loading dialog shows once rather than on
     * every resume.
     */
    private boolean isFirstLoad = true;
    private HealthRuleHeaderView ruleHeaderView;
    private HealthValueHeaderView valueHeaderView;
    private MyGrowUpBean growUpBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(MyGrowupActivity.this, true, 0);
        setContentView(R.layout.activity_grow_up);
        // Binding must follow setContentView because the views are looked up in the inflated
        // window; scroll is null before this point.
        unbinder = ButterKnife.bind(this);
        scroll.setOnScrollChangeListener(this);

        Utils.recordPoint(this, "会员体系");
    }


    /**
     * Created on the thread that builds the activity, so messages posted from the HTTP callback
     * are handled on that thread, where views may be touched.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MEMBER_DATA_SUCCESS:
                    BaseResponse response = (BaseResponse) msg.obj;
                    growUpBean = (MyGrowUpBean) response.getData();
                    // memberScore is nulled by unbind in onDestroy, so a reply arriving after the
                    // activity is destroyed is discarded here.
                    if (growUpBean != null && memberScore != null) {
                        // Stored before setData because setData reads currentScore for the score
                        // text and the progress.
                        currentScore = growUpBean.getHealh_value();
                        setHealthContentAdapter(growUpBean.getHealth_footer_content());
                        setHealthValueAdapter(growUpBean.getGet_health_value());
                        setRuleAdapter(growUpBean.getHealth_level_rule());
                        setMoreAdapter(growUpBean.getHealth_value_add());

                        setData(growUpBean.getHealth_upgrade_info());
                    }
                    break;
                case ERROR_RESULT:
                    Toast.makeText(MyGrowupActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the page refreshes after returning from the exchange, task or
        // sign-in screens.
        getGrowupDetial();
    }

    private void getGrowupDetial() {
        getGrowupDetial(isFirstLoad);
        // Cleared after the first call so that later resumes reload without the dialog.
        isFirstLoad = false;
    }

    private void getGrowupDetial(boolean isload) {
        if (isload) {
            DialogUtil.getInstance().show(this, "正在加载...");
        }

        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));


        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20000);
        // Posts with a 20-second timeout, sending the app's cookie string and user agent as
        // headers.
        finalHttp.post(UrlManager.GET_HEALTH_INFO, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure only the dialog is closed; the page keeps whatever it showed before.
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // A res == 1 reply is parsed again with fastjson into a typed BaseResponse. A
                    // res == 0 reply forwards msg, or an empty string, as a toast. Any other res
                    // value is ignored.
                    if (jsonObject.getInt("res") == 1) {
                        resultHandler.obtainMessage(MEMBER_DATA_SUCCESS, JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<MyGrowUpBean>>() {
                        })).sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, jsonObject.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks res is only logged.
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Expects the upgrade list to start with the current level and, unless that level is VIP会员, to
     * hold the next level at index 1. Below the top level the bar spans the gap between
     * thresholds: current cores 100, next cores 300 and score 180 give max 200 and progress 80. At
     * the top level the bar runs from 0 to the current level's cores, with the raw score as
     * progress.
     */
    public void setData(List<GrowupBean> list) {

        memberScore.setText(currentScore + "");
        int progress = currentScore;

        currentLevel.setText(list.get(0).getType_Chinese());
        // The top level has no next level, so the exchange button and the right-hand panel are
        // hidden and the next-level label is cleared.
        if (list.get(0).getType_Chinese().equalsIgnoreCase("VIP会员")) {
            healthExchange.setVisibility(View.GONE);
            checkLeftHealth(false);//控制右侧布局可见性
            nextLevel.setText("");
            maxScore = Integer.valueOf(list.get(0).getCores());
            healthProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_no_next_color));
        } else {
            healthExchange.setVisibility(View.VISIBLE);
            checkLeftHealth(true);
            nextLevel.setText(list.get(1).getType_Chinese());
            maxScore = list.get(1).getCores() - list.get(0).getCores();
            progress = currentScore - list.get(0).getCores();
            GlideUtil.getInstance().loadImageView(this, list.get(1).getUser_level_img(), nextImage);
            healthProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_next_color));
        }
        // setMax comes before setProgress so the progress is clamped against the new range rather
        // than the previous one.
        healthProgress.setMax(maxScore);
        healthProgress.setProgress(progress);
        GlideUtil.getInstance().loadImageView(this, list.get(0).getUser_level_img(), currentImage);

    }

    //更多功能
    private void setMoreAdapter(List<HealthMoreFunctionBean> healthValueAdd) {
        // The first reply builds the adapter and its click listener; later replies only swap the
        // data, so the listener is attached once.
        if (moreAdapter == null) {
            moreAdapter = new HealthMoreAdapter(this, healthValueAdd);
            moreAdapter.setOnItemClickLitener(new HealthMoreAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(String URI) {
                    // Each item's URI key selects a screen; keys other than circle, sign and task
                    // do nothing.
                    if (URI.equals("circle")) {
                        startActivity(new Intent(MyGrowupActivity.this,
                                LuckDrawActivity.class));
                    } else if (URI.equals("sign")) {
                        startActivity(new Intent(MyGrowupActivity.this,
                                MemberAttendanceActivity.class));
                    } else if (URI.equals("task")) {
                        startActivity(new Intent(MyGrowupActivity.this,
                                MemberTaskActivity.class));
                    }
                }
            });
            functionList.setAdapter(moreAdapter);
        } else {
            moreAdapter.setListData(healthValueAdd);
            moreAdapter.notifyDataSetChanged();
        }
    }

    //初始化健康等级初始数据
    private void setHealthContentAdapter(List<HealthContentBean> footerList) {
        // Same create-once, refresh-later pattern as the other adapters.
        if (contentAdapter == null) {
            contentAdapter = new HealthContentAdapter(this, footerList);
            healthContentList.setAdapter(contentAdapter);
        } else {
            contentAdapter.setListData(footerList);
            contentAdapter.notifyDataSetChanged();
        }
    }

    //健康值
    private void setHealthValueAdapter(List<HealthValueBean> getValueList) {
        if (valueAdapter == null) {
            // The header is added only in this first branch, so repeated replies do not stack
            // extra headers; it is added before setAdapter.
            valueHeaderView = new HealthValueHeaderView(this);
            valueHeaderView.setHealthValueTitle("类型", "奖励健康值", "奖励上限");
            valueAdapter = new HealthValueAdapter(this, getValueList);
            healthValueList.addHeaderView(valueHeaderView);
            healthValueList.setAdapter(valueAdapter);
        } else {
            valueAdapter.setListData(getValueList);
            valueAdapter.notifyDataSetChanged();
        }
    }

    //等级升级
    private void setRuleAdapter(List<HealthLevelRuleBean> levelList) {
        if (ruleAdapter == null) {
            // Column titles for level badge, level name and threshold value; added once, like the
            // value header.
            ruleHeaderView = new HealthRuleHeaderView(this);
            ruleHeaderView.setHealthRuleTitle("会员标识", "会员等级", "门槛健康值");
            ruleAdapter = new HealthRuleAdapter(this, levelList);
            healthRuleList.addHeaderView(ruleHeaderView);
            healthRuleList.setAdapter(ruleAdapter);
        } else {
            ruleAdapter.setListData(levelList);
            ruleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows or hides the right-hand panel that holds the next level.
     */
    private void checkLeftHealth(boolean isShow) {
        if (isShow) {
            memberLevelRight.setVisibility(View.VISIBLE);
        } else {
            memberLevelRight.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.back, R.id.health_exchange, R.id.health_detial})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.health_exchange:
                Intent intent = new Intent(this, HealthValueExChangeActivity.class);
                // exchange_method 0 is passed to the exchange screen, which decides its meaning.
                intent.putExtra("exchange_method", 0);
                startActivity(intent);
                break;
            case R.id.health_detial:
                startActivity(new Intent(this, HealthValueDetialActivity.class));
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound views; resultHandler's null check on memberScore relies on this.
        unbinder.unbind();
        // Headers exist only if a reply arrived, hence the null checks.
        if (ruleHeaderView != null) {
            ruleHeaderView.onDestory();
        }
        if (valueHeaderView != null) {
            valueHeaderView.onDestory();
        }

    }

    private void setTitleChanged(boolean lableAlpha) {
        // When scrolled below the top, the title and status bar take the solid title color; at the
        // top they return to transparent over the content.
        if (lableAlpha) {
            setTranslucentStatus(MyGrowupActivity.this, false, getResources().getColor(R.color.base_title_background_color));
            title.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
        } else {
            setTranslucentStatus(MyGrowupActivity.this, true, 0);
            title.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int oldScroll, int i3) {
        // i1 is the new vertical scroll offset, so any offset above 0 makes the title opaque.
        setTitleChanged(i1>0);
    }
}
