/*
 * Shows two lists for the type chosen in the hosting DataStatisticsActivity, both filled from one
 * request: sign rows with a header and total, and out-patient rows with their total. Each section
 * is hidden when its list is empty. The sign list starts collapsed, and the down image toggles it
 * between collapsed and all rows through the adapter's setShowAll. Tapping a row in either list
 * opens SignSearchActivity with that row's name and id. Data reloads on lazy load, on
 * pull-to-refresh and on a StatsticsEvent for the sign tab.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.LazyBaseFragment;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.datastatistics.SignSearchActivity;
import com.mitano.lancareweb.natives.datastatistics.adapter.OutPatientAdapter;
import com.mitano.lancareweb.natives.datastatistics.adapter.SignAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.StatsticsEvent;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.OutPatientBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.SignBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.StatisticsDataBean;
import com.mitano.lancareweb.natives.datastatistics.header.SignHeader;
import com.mitano.lancareweb.natives.home.UsersActionStatisticsEnum;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 查看签约类型列表
 */
public class SignFragment extends LazyBaseFragment implements View.OnClickListener {
    @BindView(R.id.sign_count)
    TextView signCount;
    @BindView(R.id.sign_info)
    MineListView signCountListView;
    @BindView(R.id.down)
    ImageView showSignInfo;
    @BindView(R.id.sign_lr)
    RelativeLayout sign_lr;
    @BindView(R.id.out_patient_count)
    TextView outPatientCount;
    @BindView(R.id.out_patient_info)
    MineListView outPatientListView;
    @BindView(R.id.out_patient_lr)
    RelativeLayout out_patient_lr;
    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView mPullRefreshScrollView;

    /**
     * Set in onAttach only when the host is a DataStatisticsActivity; lazy load and
     * pull-to-refresh read its currentType.
     */
    private DataStatisticsActivity activity;
    private SignAdapter signAdapter;
    private OutPatientAdapter outPatientAdapter;
    private SignHeader signHeader;
    /**
     * Backing lists handed to the adapters and refilled in place, so the adapters keep seeing
     * current data.
     */
    private List<SignBean> signBeens = new ArrayList<>();
    private List<OutPatientBean> outPatientBeens = new ArrayList<>();
    /**
     * Totals from the last response, shown in the section titles.
     */
    private int totalSignCount;
    private int totalOutPatientCount;
    /**
     * Value passed to setShowAll on the next tap of the down image; while true, the next tap
     * expands the sign list.
     */
    private boolean isShowAllData = true;
    private Call<HttpResult<StatisticsDataBean>> resultCall;

    public static SignFragment newInstance() {
        return new SignFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_sign_statistics;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DataStatisticsActivity) {
            activity = (DataStatisticsActivity) context;
        }
    }

    @Override
    protected void initView() {
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reloads both lists; this screen has no paging.
                getSignData(activity.currentType);
            }
        });
        signCountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header added in setSignAdapter, so rows are shifted by one:
                // position 3 maps to signBeens index 2, and taps on the header are ignored.
                if (position > 0) {
                    startStatisticsDetial(position - 1, false, true);
                }
            }
        });
        outPatientListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The out-patient list has no header, so position is used as the index directly.
                startStatisticsDetial(position, false, false);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        getSignData(activity.currentType);
    }

    /**
     * The first call builds the header and adapter, starts them collapsed with setShowAll(false)
     * and attaches them. Later calls only notify the adapter.
     */
    private void setSignAdapter() {
        if (signAdapter == null) {
            signHeader = new SignHeader(getActivity());
            signAdapter = new SignAdapter(getActivity(), signBeens);
            signCountListView.addHeaderView(signHeader);
            signAdapter.setShowAll(false);
            signCountListView.setAdapter(signAdapter);
        } else {
            signAdapter.notifyDataSetChanged();
        }
    }

    private void setOutPatientAdapter() {
        if (outPatientAdapter == null) {
            outPatientAdapter = new OutPatientAdapter(getActivity(), outPatientBeens);
            outPatientListView.setAdapter(outPatientAdapter);
        } else {
            outPatientAdapter.notifyDataSetChanged();
        }
    }

    private void getSignData(String type) {
        DialogUtil.getInstance().show(getActivity(), "正在请求...");
        // The second argument is the key UsersActionStatisticsEnum finds for the given statistics
        // name. One response carries both lists and both totals.
        resultCall = HttpHelper.getJsonService().getSign(type, UsersActionStatisticsEnum.findKeyByName("app蓝卡网数据统计"));
        resultCall.enqueue(new ResultCallBack<StatisticsDataBean>() {
            @Override
            public void onSuccess(StatisticsDataBean entity) {
                // Ends the pull spinner before inspecting the body; a null body changes nothing
                // else.
                mPullRefreshScrollView.onRefreshComplete();
                if (entity != null) {
                    List<SignBean> signBeanList = entity.getQianyue();
                    List<OutPatientBean> outPatientBeanList = entity.getMenzhen();
                    // A null or empty sign list hides only the sign section; the out-patient
                    // section below is decided on its own.
                    if (signBeanList == null || signBeanList.size() == 0) {
                        sign_lr.setVisibility(View.GONE);
                    } else {
                        sign_lr.setVisibility(View.VISIBLE);
                        signBeens.clear();
                        signBeens.addAll(entity.getQianyue());
                        // The expand image appears only with more than five rows: 5 rows hide it,
                        // 6 show it.
                        if (signBeens.size() <= 5) {
                            showSignInfo.setVisibility(View.GONE);
                        } else {
                            showSignInfo.setVisibility(View.VISIBLE);
                            GlideUtil.getInstance().loadImageViewDynamicGif(getActivity(), R.drawable.down, showSignInfo);
                        }
                        totalSignCount = entity.getTotalqy();
                        // setKeyColor styles only the total part of the title; with a total of 12,
                        // only the segment holding 12 is highlighted.
                        setKeyColor("签约(总计："+totalSignCount+")", "总计："+totalSignCount, signCount, R.style.statics_light_style);
                        setSignAdapter();
                    }

                    if (outPatientBeanList == null || outPatientBeanList.size() == 0) {
                        out_patient_lr.setVisibility(View.GONE);
                    } else {
                        out_patient_lr.setVisibility(View.VISIBLE);
                        outPatientBeens.clear();
                        outPatientBeens.addAll(entity.getMenzhen());
                        totalOutPatientCount = entity.getTotalmz();
                        setKeyColor("门诊(总计："+totalOutPatientCount+")", "总计："+totalOutPatientCount, outPatientCount, R.style.statics_light_one_style);
                        setOutPatientAdapter();
                    }
                }
            }
        });
    }

    /**
     * 刷新及网络请求数据
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refreshSignData(StatsticsEvent statsticsEvent) {
        // Only events for the sign tab reload, using the event's type and first scrolling to the
        // top.
        if(statsticsEvent.getCurrentTab().equals("sign_type")){
            mPullRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
            getSignData(statsticsEvent.getCurrentType());
        }
    }


    @OnClick({R.id.down})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.down:
                // Passes the current flag to setShowAll, then inverts it and swaps the image. The
                // first tap expands and shows the up image; the next passes false, collapses and
                // shows down again.
                if (isShowAllData) {
                    signAdapter.setShowAll(isShowAllData);
                    isShowAllData = false;
                    GlideUtil.getInstance().loadImageViewDynamicGif(getActivity(), R.drawable.up, showSignInfo);
                } else {
                    signAdapter.setShowAll(isShowAllData);
                    isShowAllData = true;
                    GlideUtil.getInstance().loadImageViewDynamicGif(getActivity(), R.drawable.down, showSignInfo);
                }
                // After the first load this only notifies the adapter, redrawing the list with the
                // new setShowAll value.
                setSignAdapter();
                break;
        }
    }

    /**
     * With showAll false, adds the chosen row's name and id from the sign or out-patient list plus
     * direct_display true; otherwise adds only direct_display false. Both callers here pass false.
     */
    private void startStatisticsDetial(int position, boolean showAll, boolean isSignList) {
        Intent intent = new Intent(getActivity(), SignSearchActivity.class);
        if (!showAll) {
            if (isSignList) {
                intent.putExtra("clinic_name", signBeens.get(position).getName());
                intent.putExtra("clinic_id", signBeens.get(position).getId());
            } else {
                intent.putExtra("clinic_name", outPatientBeens.get(position).getName());
                intent.putExtra("clinic_id", outPatientBeens.get(position).getId());
            }

            intent.putExtra("direct_display", true);
        } else
            intent.putExtra("direct_display", false);
        startActivity(intent);
    }

}
