/*
 * Shows the member's current level, a list of upgrade levels and two prerequisite cards, in either
 * a cash-upgrade or a health-value-exchange mode chosen by the int extra under EXCHANGE_METHOD.
 * onCreate binds the views, payType styles the title bar and level header for the mode, and
 * getData fetches an ExchangeBean that setData turns into visibility, padding, card backgrounds
 * and the list adapter. The two prerequisite flags, family_doctor and health_records, set
 * isPerfect only when both are 1, and isPerfect decides what a level click opens. Clicking an
 * unfinished prerequisite card opens a web page for a result, and returning from it fetches the
 * data again. An OK result from an upgrade screen closes this one.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.ArtDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.adapter.UpgradeAdapter;
import com.mitano.lancareweb.natives.membersystem.bean.EventSignBean;
import com.mitano.lancareweb.natives.membersystem.newbean.ExchangeBean;
import com.mitano.lancareweb.natives.membersystem.newbean.UpgradeBean;
import com.mitano.lancareweb.natives.membersystem.view.ExchangeSpace;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.GlideUtil;
import com.http.RetrofitHttp.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class HealthValueExChangeActivity extends BaseActivity
{

    //判断会员升级跳转方式
    public static final String EXCHANGE_METHOD = "exchange_method";

    //现金升级
    private static final int CRASH = 1;
    //健康值兑换
    private static final int HEALTHVAULE = 0;

    //填写会员档案页
    public static final int PERSONAL_CODE = 1;
    //签约家庭医生页
    public static final int SIGN_CODE = 4;
    //会员升级跳转页
    public static final int CRASH_CODE = 2, HEALTH_CODE = 3;

    /**
     * Holds the latest server response. It stays null until the first request succeeds, is
     * replaced on every later fetch, and is read by setData, setAdapter and onClick.
     */
    private ExchangeBean exchangeBean;

    @BindView(R.id.title) RelativeLayout title;
    @BindView(R.id.scroll) NestedScrollView scrollView;
    @BindView(R.id.level_layout) LinearLayout levelLayout;
    @BindView(R.id.member_level_icon) ImageView memberLevelIcon;
    @BindView(R.id.member_level_name) TextView memberLevelName;
    @BindView(R.id.upgrade_list) MineListView upgradeList;

    @BindView(R.id.improving_personal_data) TextView personalData;
    @BindView(R.id.personal_layout) RelativeLayout personalLayout;

    @BindView(R.id.person_data) LinearLayout personData;
    @BindView(R.id.sign_data) LinearLayout signData;
    @BindView(R.id.title_info) TextView titleInfo;
    /**
     * Copied from each response in setData and opened when the person_data card is clicked.
     */
    private String url_ph;

    private Unbinder unbinder;
    private Call<HttpResult<ExchangeBean>> resultCall;
    /**
     * Recomputed on every setData, pushed to the adapter, and read by the level-click listener
     * when a click happens.
     */
    private boolean isPerfect;
    private UpgradeAdapter upgradeAdapter;
    private ExchangeSpace exchangeSpace;
    /**
     * Mode taken from the intent; it is also sent in the request and handed to the adapter.
     */
    private int type;

    /**
     * Travels inside each EventSignBean. onActivityResult sets it true after the SIGN_CODE page
     * and false after the PERSONAL_CODE page, and onDestroy resets it to false.
     */
    private boolean isRefresh = false;

    private String sign_url;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acticity_health_value_exchange);
        unbinder = ButterKnife.bind(this);

        // getIntExtra returns -1 when the extra is absent, and -1 matches neither mode.
        type = getIntent().getIntExtra(EXCHANGE_METHOD, -1);
        payType();
        getData();
    }

    /**
     * In cash mode the level header is shown and the title bar starts transparent, turning opaque
     * once the page scrolls. In health-value mode the header is hidden and the bar is opaque from
     * the start.
     */
    private void payType()
    {
        if (type == CRASH)
        {
            levelLayout.setVisibility(View.VISIBLE);
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
            {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                {
                    // Any offset below the top counts as scrolled: scrollY 1 gives an opaque bar,
                    // and scrolling back to 0 restores transparency.
                    setTitleChanged(scrollY > 0);
                }
            });

            setTranslucentStatus(this, true, 0);
            titleInfo.setText("会员升级");
        }
        else if (type == HEALTHVAULE)
        {
            levelLayout.setVisibility(View.GONE);
            setTranslucentStatus(this, false, getResources().getColor(R.color.base_title_background_color));
            title.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
            titleInfo.setText("健康值兑换");
        }
    }

    /**
     * Shows a loading dialog and enqueues the exchange-info request for the current user and mode.
     * Only onSuccess is overridden here; it stores the bean and renders it through setData. The
     * Call is kept in a field so onDestroy can cancel it.
     */
    private void getData()
    {
        DialogUtil.getInstance().show(this, "正在加载...");
        resultCall = HttpHelper.getJsonService().getExchangeInfo(Constant.getUserId(this), "healvalue-exchange", type);
        resultCall.enqueue(new ResultCallBack<ExchangeBean>()
        {
            @Override
            public void onSuccess(ExchangeBean bean)
            {
                exchangeBean = bean;
                setData();
            }
        });
    }

    /**
     * Does nothing when the response bean is null.
     */
    private void setData()
    {
        if (exchangeBean != null)
        {
            sign_url = exchangeBean.getUrl_sign();
            url_ph = exchangeBean.getUrl_ph();
            // Both flags must equal exactly 1. For example, health_records 1 with family_doctor 0
            // falls to the else branch with isPerfect false.
            if (exchangeBean.getFamily_doctor() == 1 && exchangeBean.getHealth_records() == 1)
            {//完善了个人档案，签约了家庭医生
                isPerfect = true;
                personalLayout.setVisibility(View.GONE);
                // In cash mode the list starts at the top. In health-value mode it is pushed down
                // by 40dp plus the status-bar height.
                if (type == CRASH)
                    upgradeList.setPadding(0, 0, 0, 0);
                else if (type == HEALTHVAULE)
                    upgradeList.setPadding(0, Util.dip2px(this, 40.0F) + getStatusBarHeight(this), 0, 0);
                // The else branch posts the same event when only the doctor is signed. So every
                // response with family_doctor 1 posts exactly one EventSignBean carrying the level
                // name and the current isRefresh.
                EventBus.getDefault().post(new EventSignBean(isRefresh,exchangeBean.getLevel_name()));


            }
            else
            {//未完善个人档案或未签约家庭医生
                isPerfect = false;
                personalLayout.setVisibility(View.VISIBLE);
                if (type == CRASH)
                {//会员升级
                    personalData.setText("需先完善个人档案、签约家庭医生");
                    Drawable drawable = getResources().getDrawable(R.drawable.crash_notice);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    personalData.setCompoundDrawables(drawable, null, null, null);

                    personalLayout.setPadding(0, 0, 0, Util.dip2px(this, 15.0F));
                }
                else if (type == HEALTHVAULE)
                {//健康价值兑换
                    personalData.setText("完善个人档案、签约家庭医生后,\n可以参与健康值兑换活动");
                    // Uses the same top offset as the list in the complete case, 40dp plus the
                    // status-bar height, and also adds 15dp at the bottom.
                    personalLayout.setPadding(0, Util.dip2px(this, 40.0F) + getStatusBarHeight(this), 0, Util.dip2px(this, 15.0F));
                }


                // Each card picks one of two backgrounds from its own flag. A value other than 0
                // or 1 leaves that card's background as it was.
                if (exchangeBean.getHealth_records() == 0)
                {//未完善档案
                    personData.setBackgroundResource(R.drawable.member_system_bg);
                }
                else if (exchangeBean.getHealth_records() == 1)
                {//已完善档案
                    personData.setBackgroundResource(R.drawable.member_system_perfect_information);
                }

                if (exchangeBean.getFamily_doctor() == 0)
                {//未签约家庭医生
                    signData.setBackgroundResource(R.drawable.member_system_bg);
                }
                else if (exchangeBean.getFamily_doctor() == 1)
                {//已签约家庭医生
                    signData.setBackgroundResource(R.drawable.member_system_perfect_information);
                    EventBus.getDefault().post(new EventSignBean(isRefresh,exchangeBean.getLevel_name()));
                }
            }
            // Runs after either branch, so the level name, icon and list refresh on every
            // response.
            memberLevelName.setText("当前等级: " + exchangeBean.getLevel_name());
            GlideUtil.getInstance().loadImageView(this, exchangeBean.getNow_img(), memberLevelIcon);
            setAdapter();
        }
    }

    /**
     * On the first response this builds the adapter, the footer and the click listener. Later
     * responses only swap in the new level list and isPerfect, so the listener created here is
     * reused.
     */
    private void setAdapter()
    {
        if (upgradeAdapter == null)
        {
            exchangeSpace = new ExchangeSpace(this);
            upgradeAdapter = new UpgradeAdapter(this, exchangeBean.getData_level(), type, new UpgradeAdapter.OnLevelClickListener()
            {
                @Override
                public void onLevelClick(UpgradeBean bean)
                {
                    // Reads the field at click time, so a later fetch that completes both
                    // prerequisites takes effect without a new listener.
                    if (isPerfect)
                    {
                        if (type == CRASH)
                        {
                            // Started for a result, and onActivityResult closes this screen when
                            // it returns RESULT_OK. The health-value branch works the same way
                            // with HEALTH_CODE.
                            MemberUpRightsCashActivity.start(HealthValueExChangeActivity.this, bean.getType(), CRASH_CODE);
                        }
                        else if (type == HEALTHVAULE)
                        {
                            MemberUpRightsHealthyActivity.start(HealthValueExChangeActivity.this, bean.getType(), HEALTH_CODE);
                        }
                    }
                    else
                    {
                        String message = "";
                        if (type == CRASH)
                        {
                            message = "完善个人资料、签约家庭医生后即可现金升级，享受更多权益呦~";
                        }
                        else if (type == HEALTHVAULE)
                        {
                            message = "完善个人资料、签约家庭医生后即可健康值兑换升级，享受更多权益呦~";
                        }
                        ArtDialog dialog = new ArtDialog(HealthValueExChangeActivity.this);
                        dialog.setTitle(message)
                                .setButton(getString(R.string.common_confirm), new ArtDialog.CustomAlertDialogClickListener()
                                {
                                    @Override
                                    public boolean onclick(View view)
                                    {
                                        return false;
                                    }
                                });


                    }
                }
            });
            upgradeAdapter.setPerfect(isPerfect);
            // The footer is added only once, because this branch runs only while upgradeAdapter is
            // still null.
            upgradeList.addFooterView(exchangeSpace);
            upgradeList.setAdapter(upgradeAdapter);
        }
        else
        {
            upgradeAdapter.setListData(exchangeBean.getData_level());
            upgradeAdapter.setPerfect(isPerfect);
            upgradeAdapter.notifyDataSetChanged();
        }
    }


    private void setTitleChanged(boolean isChanged)
    {
        if (isChanged)
        {
            setTranslucentStatus(this, false, getResources().getColor(R.color.base_title_background_color));
            title.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
        }
        else
        {
            setTranslucentStatus(this, true, 0);
            title.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the request that may still be pending before the views are unbound.
        if (resultCall != null)
        {
            resultCall.cancel();
        }
        unbinder.unbind();
        isRefresh = false;
    }

    @OnClick({R.id.back, R.id.person_data, R.id.sign_data})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.person_data:
                // Only an unfinished profile opens the web page; a click on a completed card does
                // nothing.
                if (exchangeBean.getHealth_records() != 1)
                {
                    jumpToWebView(url_ph, PERSONAL_CODE);
                }
                break;
            case R.id.sign_data:
                if (exchangeBean.getFamily_doctor() != 1)
                {
                    jumpToWebView(sign_url, SIGN_CODE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both web pages trigger a new fetch whatever their resultCode. Only the sign page sets
        // isRefresh to true for the events that follow.
        if (requestCode == PERSONAL_CODE)
        {
            isRefresh = false;
            getData();
        }
        if (requestCode == SIGN_CODE)
        {
            isRefresh = true;
            getData();
        }
        // An upgrade screen closes this one only when it reports RESULT_OK.
        if (resultCode == RESULT_OK && (requestCode == CRASH_CODE || requestCode == HEALTH_CODE))
        {
            finish();
        }
    }

    /**
     * Opens DisplayActivity with the address under the "url" extra. The request code tells
     * onActivityResult which refresh to perform.
     */
    private void jumpToWebView(String url, int requestCode)
    {
        Intent i = new Intent(this, DisplayActivity.class);
        i.putExtra("url", url);
        startActivityForResult(i, requestCode);
    }
}
