/*
 * Shows voice consultation statistics as a paged list with a total count, inside a pull-to-refresh
 * scroll view. lazyLoad, a pull from the top and a StatsticsEvent for the "im_type" tab all go
 * back to page 1 and replace the list. A tap on the down arrow raises currentPage and appends the
 * next page. Every path goes through getVoiceData, whose callback fills voiceBeens and builds the
 * adapter on first use; pullDown tells that callback whether to replace or extend the list.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.LazyBaseFragment;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.datastatistics.VoiceSearchActivity;
import com.mitano.lancareweb.natives.datastatistics.adapter.VoiceAdapater;
import com.mitano.lancareweb.natives.datastatistics.bean.StatsticsEvent;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceBean;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceList;
import com.mitano.lancareweb.natives.datastatistics.header.VoiceHeader;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class VoiceFragment extends LazyBaseFragment {
    @BindView(R.id.voice_count)
    TextView voiceCount;
    @BindView(R.id.voice_info)
    MineListView voiceInfo;
    @BindView(R.id.down)
    ImageView down;
    @BindView(R.id.voice_lr)
    RelativeLayout voiceLr;
    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView pullRefreshScrollview;
    @BindView(R.id.nodata)
    TextView nodata;
    private DataStatisticsActivity activity;
    private int currentPage = 1;
    private boolean pullDown = false;
    /**
     * Backing list handed to the adapter; it is changed in place and never reassigned, so
     * notifyDataSetChanged reflects each update.
     */
    private List<VoiceBean> voiceBeens = new ArrayList<>();
    private VoiceHeader voiceHeader;
    private VoiceAdapater voiceAdapater;
    private Call<HttpResult<VoiceList>> resultCall;

    public static VoiceFragment newInstance() {
        return new VoiceFragment();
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
        pullRefreshScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pullDown = false;
                currentPage = 1;
                // Uses the activity's period key directly, with the current time in milliseconds
                // rather than seconds.
                getVoiceData(activity.currentType, currentPage, System.currentTimeMillis());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        pullDown = false;
        currentPage = 1;
        getVoiceData(activity.currentType, currentPage, System.currentTimeMillis());
    }

    /**
     * Shows a loading dialog, then requests one page for the given type and timestamp; only the
     * success path of ResultCallBack is handled here.
     */
    private void getVoiceData(String type, int currentPage, long current) {
        DialogUtil.getInstance().show(getActivity(), "正在请求...");
        resultCall = HttpHelper.getJsonService().getVoice(type, String.valueOf(currentPage), String.valueOf(current));
        resultCall.enqueue(new ResultCallBack<VoiceList>() {
            @Override
            public void onSuccess(VoiceList result) {
                pullRefreshScrollview.onRefreshComplete();
                // A null result or a null list changes nothing beyond ending the refresh.
                if (result != null && result.getList() != null) {
                    // An empty page on a fresh load means there is no data, so the no-data text
                    // replaces the list; on an append it only means the end was reached.
                    if (result.getList().size() == 0) {
                        if (!pullDown) {
                            nodata.setVisibility(View.VISIBLE);
                            voiceLr.setVisibility(View.GONE);
                        } else {
                            Tool.showToast(getActivity(), "没有更多数据");
                        }
                    } else {
                        nodata.setVisibility(View.GONE);
                        voiceLr.setVisibility(View.VISIBLE);
                        if (pullDown) {
                            voiceBeens.addAll(result.getList());
                        } else {
                            voiceBeens.clear();
                            voiceBeens.addAll(result.getList());
                        }
                        // The down arrow appears only once the accumulated list holds at least 20
                        // entries: 15 entries hide it, while 20 or 40 show it and load
                        // R.drawable.down into it through GlideUtil.
                        if (voiceBeens.size() < 20) {
                            down.setVisibility(View.GONE);
                        } else {
                            down.setVisibility(View.VISIBLE);
                            GlideUtil.getInstance().loadImageViewDynamicGif(getActivity(), R.drawable.down, down);
                        }
                        // The count label is built from getTotal_ask, and the count itself is
                        // passed separately with a style resource so setKeyColor can style that
                        // part.
                        setKeyColor("总咨询数(" + result.getTotal_ask() + ")", result.getTotal_ask() + "", voiceCount, R.style.statics_light_style);
                        setAppActiveAdapter();
                    }
                }

            }
        });
    }

    /**
     * The first call adds the header and attaches an adapter over voiceBeens, whose item click
     * opens VoiceSearchActivity with the doctor's name; later calls only notify, since the list
     * object stays the same.
     */
    private void setAppActiveAdapter() {
        if (voiceAdapater == null) {
            voiceHeader = new VoiceHeader(getActivity());
            voiceAdapater = new VoiceAdapater(getActivity(), voiceBeens, new VoiceAdapater.OnItemListener() {
                @Override
                public void onItemClick(VoiceBean item) {
                    Intent intent = new Intent(getActivity(), VoiceSearchActivity.class);
                    intent.putExtra("doctor_name", item.getDoctor_name());
                    startActivity(intent);
                }
            });
            voiceInfo.addHeaderView(voiceHeader);
            voiceInfo.setAdapter(voiceAdapater);
        } else {
            voiceAdapater.notifyDataSetChanged();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_im;
    }

    /**
     * Runs on the thread that posted the event, not forced onto the main thread; it scrolls to the
     * top and reloads page 1 with the event's own period key.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refreshVoiceData(StatsticsEvent event) {
        if (event.getCurrentTab().equals("im_type")) {
            currentPage = 1;
            pullDown = false;
            pullRefreshScrollview.getRefreshableView().smoothScrollTo(0, 0);
            getVoiceData(event.getCurrentType(), currentPage, System.currentTimeMillis());
        }

    }

    /**
     * Sets pullDown so the callback appends to voiceBeens rather than replacing it, and requests
     * the page after the current one.
     */
    @OnClick(R.id.down)
    public void onClick(View view) {
        if (view.getId() == R.id.down) {
            pullDown = true;
            currentPage++;
            getVoiceData(activity.currentType, currentPage, System.currentTimeMillis());
        }
    }
}
