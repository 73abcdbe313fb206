/*
 * Shows the signed-in user's running records month by month. A tab strip and pager hold one
 * calendar card per month, from January to the current month, and a list below shows either the
 * whole month's runs or one tapped day's runs. Whenever the page changes or the screen resumes,
 * the shared record lists and the distance map are cleared and getNetData fetches that month. The
 * network callback fills those lists and posts SUCCESS or NO_DB through the handler holder, and
 * handlerMessage then refreshes the card, the list and the total-distance title. The start button
 * hands off to another app, after a reminder dialog that appears until either of its buttons is
 * pressed.
 */
package com.mitano.lancareweb.natives.home;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.CalendarBean;
import com.mitano.lancareweb.bean.DateMessageBean;
import com.mitano.lancareweb.bean.RunningDataBean;
import com.mitano.lancareweb.bean.RunningRecordsBean;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.RunRecordsAdatapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.DateUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.widget.calendarview.CalendarCard;
import com.mitano.lancareweb.widget.calendarview.CalendarViewAdapter;
import com.mitano.lancareweb.widget.calendarview.CustomDate;
import com.mitano.lancareweb.widget.recyclerview.DividerItemDecoration;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives day taps and year changes from each CalendarCard, and the fetch results posted back
 * through the handler holder.
 */
public class AboutRunActivity extends BaseActivity implements CalendarCard.OnCellClickListener, HandlerUtils.OnReceiveMessageListener {
    @BindView(R.id.tablayout_mounth)
    TabLayout mTabLayout;
    @BindView(R.id.vp_date)
    ViewPager vp_date;
    @BindView(R.id.date_year_txt)
    TextView date_year_txt;
    @BindView(R.id.txt_date_sum)
    TextView title_Sum;
    @BindView(R.id.date_recycle)
    RecyclerView mRecyclerView;
    private CalendarViewAdapter<CalendarCard> adapter;
    /**
     * One card per month from January to the current month, indexed by the 0-based month.
     */
    private CalendarCard[] views;
    /**
     * Every run of the loaded month, flattened from all of its days; the adapter shows this list
     * in month view.
     */
    private List<RunningRecordsBean> mRecordsBeanList = new ArrayList<>();
    /**
     * Per-day entries of the loaded month; this same list instance is handed to every card when it
     * is created.
     */
    private List<CalendarBean> mCalendarBeanList = new ArrayList<>();
    private CalendarCard[] mShowViews;
    private RunRecordsAdatapter mAdatapter;
    /**
     * mSelMonth is 0-based like Calendar.MONTH, so March is 2; it is sent to the server plus one.
     */
    public int mSelYear;
    public int mSelMonth;
    private List<String> tablayoutS;
    private static final int SUCCESS = 0;
    private static final int NO_DB = 1;
    /**
     * Runs of the tapped day only, shown by clickDate.
     */
    private List<RunningRecordsBean> tmpeSingleDaysList = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder;
    /**
     * Month total distance as text from the server; when empty the title shows 0.
     */
    private String sumDistance = "";
    /**
     * Day string to that day's total distance, passed to the adapter in month view.
     */
    private Map<String, String> singleDisMap = new ArrayMap<>();
    private static final String TAB_TITLE[] = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
    /**
     * Latest request, kept so that a newer fetch or onDestroy can cancel it.
     */
    private Call<DateMessageBean> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_run_layout);
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets all loaded data before refetching. This is also the first fetch, because
        // setCurrentItem in initView runs before the page listener is attached.
        sumDistance = "";
        tmpeSingleDaysList.clear();
        mRecordsBeanList.clear();
        singleDisMap.clear();
        mAdatapter.notifyDataSetChanged();
        getNetData(mSelYear, mSelMonth);
    }

    private void init() {
        ButterKnife.bind(this);
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Calendar calendar = Calendar.getInstance();
        mSelYear = calendar.get(Calendar.YEAR);
        mSelMonth = calendar.get(Calendar.MONTH);
        tablayoutS = Arrays.asList(TAB_TITLE);
    }

    private void initView() {
        // In March, mSelMonth is 2, so three cards are built, for January to March, and later
        // months get no page.
        views = new CalendarCard[mSelMonth + 1];
        for (int i = 0; i < (mSelMonth + 1); i++) {
            views[i] = new CalendarCard(this, this, mCalendarBeanList);
        }
        adapter = new CalendarViewAdapter<>(views, (mSelMonth + 1));
        vp_date.setAdapter(adapter);
        mTabLayout.setupWithViewPager(vp_date);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.icon_red));
        // 设置当前月
        vp_date.setCurrentItem(mSelMonth);
        // Tab titles come from TAB_TITLE by index; the tab count equals the card count, so it is
        // at most twelve.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setText(tablayoutS.get(i));
        }
        mAdatapter = new RunRecordsAdatapter(this, mRecordsBeanList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdatapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        vp_date.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //加载该月数据
                sumDistance = "";
                tmpeSingleDaysList.clear();
                mRecordsBeanList.clear();
                singleDisMap.clear();
                mAdatapter.notifyDataSetChanged();
                // getNetData takes the position directly, so updating mSelMonth after the fetch
                // starts does not change which month is requested.
                getNetData(mSelYear, position);
                mSelMonth = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        title_Sum.setText("总里程:0" + "km");
    }

    public void getNetData(int year, int month) {
        // The loading dialog is closed in handlerMessage, or in onFailure for the current call.
        DialogUtil.getInstance().show(AboutRunActivity.this, "努力加载中...");
        // Cancelling the previous request keeps a slower, older month from filling the lists after
        // a newer page was chosen.
        if (call != null)
            call.cancel();
        // Month goes out 1-based, so position 2 sends "3".
        call = HttpHelper.getJsonService().getRecords(Constant.getUserId(AboutRunActivity.this), String.valueOf(year), String.valueOf(month + 1));
        call.enqueue(new Callback<DateMessageBean>() {
            @Override
            public void onResponse(Call<DateMessageBean> call, Response<DateMessageBean> response) {
                if (response.isSuccessful()) {
                    DateMessageBean resultBean = response.body();
                    if (resultBean != null && resultBean.getRes() == 1) {
                        RunningDataBean dataBean = resultBean.getData();
                        // Only the day list is cleared here; the records list and the map rely on
                        // the caller having cleared them before the fetch.
                        mCalendarBeanList.clear();
                        if (dataBean != null && dataBean.getCalendar() != null) {
                            mCalendarBeanList.addAll(dataBean.getCalendar());
                            for (int i = 0; i < mCalendarBeanList.size(); i++) {
                                if (mCalendarBeanList.get(i).getRecords() != null) {
                                    // Days with no records are skipped, so the month list holds
                                    // only actual runs.
                                    mRecordsBeanList.addAll(mCalendarBeanList.get(i).getRecords());
                                }
                            }
                            for (CalendarBean bean : mCalendarBeanList) {
                                singleDisMap.put(bean.getDaystr(), bean.getTotaldistance());
                            }
                            sumDistance = dataBean.getMonthtotaldistance();
                            // The month is sent boxed as msg.obj and read back as the page
                            // position in handlerMessage.
                            handlerHolder.obtainMessage(SUCCESS, month).sendToTarget();
                        } else
                            handlerHolder.obtainMessage(NO_DB, month).sendToTarget();
                    } else
                        handlerHolder.obtainMessage(NO_DB, month).sendToTarget();
                } else
                    handlerHolder.obtainMessage(NO_DB, month).sendToTarget();
            }

            @Override
            public void onFailure(Call<DateMessageBean> call, Throwable t) {
                // A cancelled, superseded call also ends here; comparing it with the field stops
                // it from closing the dialog that belongs to the newer request.
                if (call == AboutRunActivity.this.call)
                    DialogUtil.getInstance().close();
            }
        });
    }

    public void starRun(View v) {
        // The flag is stored true by either dialog button, so once the reminder has been answered
        // the handoff is immediate.
        boolean flag = Constant.getSharedPreferencesValueByKeyBoolean(this, Constant.startRunDialog);
        if (flag) {
            startNextApp();
        } else
            initDialog();
    }

    public void startNextApp() {
        try {
            Intent intent;
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cmp;
            // Launches another app's welcome activity directly, passing the user id and stored
            // user name as extras.
            cmp = new ComponentName("com.runners.runmate",
                    "com.runners.runmate.ui.activity.WelcomeActivity_");
            intent.putExtra("key", "蓝卡");
            intent.putExtra("uid", Constant.getUserId(this));
            intent.putExtra("name", Constant.getSharedPreferencesValueByKeyString(this, "user_name"));
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            // If that activity cannot be started, a web page is opened in a browser instead.
            e.printStackTrace();
            Uri uri = Uri.parse("http://www.runtogether.cn/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late response from posting to this destroyed screen.
        if (call != null)
            call.cancel();
        views = null;
        mRecordsBeanList.clear();
        mCalendarBeanList.clear();
        tmpeSingleDaysList.clear();
    }

    public void initDialog() {
        final SelfDialog selfDialog = new SelfDialog(AboutRunActivity.this);
        selfDialog.setTitle(getResources().getString(R.string.reminder));
        selfDialog.setTextColor(R.color.black);
        selfDialog.setMessage(getResources().getString(R.string.about_run_dialog_content));
        selfDialog.setYesOnclickListener(getResources().getString(R.string.dialog_confirm), new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                Constant.editSharedPreferences(Constant.startRunDialog, true, AboutRunActivity.this);
                startNextApp();
            }
        });
        selfDialog.setNoOnclickListener(getResources().getString(R.string.dialog_quit), new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
                // Declining still sets the flag, so the reminder is not shown again, but no
                // handoff happens.
                Constant.editSharedPreferences(Constant.startRunDialog, true, AboutRunActivity.this);
            }
        });
        // Not cancelable, so the user must press one of the two buttons.
        selfDialog.setCancelable(false);
        selfDialog.show();
    }

    @Override
    public void clickDate(CustomDate date) {
        tmpeSingleDaysList.clear();
        for (int i = 0; i < mCalendarBeanList.size(); i++) {
            // A day matches when the days derived from its day string contain the tapped day
            // number as text; each match appends its records.
            if (DateUtil.getDaysByCanlder(mCalendarBeanList.get(i).getDaystr()).contains(String.valueOf(date.day))) {
                if (mCalendarBeanList.get(i).getRecords() != null)
                    tmpeSingleDaysList.addAll(mCalendarBeanList.get(i).getRecords());
                // In day view the map is null and the day's own total is passed; the same list is
                // passed on every match, so the last matching day's total is the one that stays.
                mAdatapter.setDataList(tmpeSingleDaysList, null, mCalendarBeanList.get(i).getTotaldistance());
            }
        }
        mAdatapter.notifyDataSetChanged();
    }

    @Override
    public void changeDate(CustomDate date) {
        date_year_txt.setText(date.getYear() + "年");
    }

    private void upDateCalendar(List<CalendarBean> calBeens, int position) {
        mShowViews = adapter.getAllItems();
        // The array length is the current month plus one and positions run from 0 to that month,
        // so the modulo keeps the index in range; for example, length 3 and position 2 give index
        // 2.
        mShowViews[position % mShowViews.length].setDaysHasThingList(calBeens);
        mShowViews[position % mShowViews.length].skipSlide(position);
    }

    @Override
    public void handlerMessage(Message msg) {
        int position;
        switch (msg.what) {
            case SUCCESS:
                mRecyclerView.setVisibility(View.VISIBLE);
                // Page position that getNetData posted for this result.
                position = (int) msg.obj;
                upDateCalendar(mCalendarBeanList, position);
                mAdatapter.setDataList(mRecordsBeanList, singleDisMap, null);
                mAdatapter.notifyDataSetChanged();
                break;
            case NO_DB:
                // With no data, the list is hidden and the card is updated with null so that it
                // shows no marked days.
                mRecyclerView.setVisibility(View.GONE);
                mCalendarBeanList.clear();
                position = (int) msg.obj;
                upDateCalendar(null, position);
                break;
        }
        // The dialog is closed and the title is refreshed for both outcomes.
        DialogUtil.getInstance().close();
        if (TextUtils.isEmpty(sumDistance))
            title_Sum.setText("总里程:0" + "km");
        else
            title_Sum.setText("总里程:" + sumDistance + "km");
    }

}
