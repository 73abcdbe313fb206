/*
 * A calendar of reading appointments with a list of the orders for the selected day below it. Two
 * date strings hold the state: currentCalendar is the date of the page being shown, which drives
 * which days are marked, and clickCalendar is the day whose orders are listed. init sets both to
 * today, calendar events change them, and onResume reloads both. This makes the data fresh on
 * first show and after returning from AppointCheckActivity.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.RecordsAdapter;
import com.mitano.lancareweb.natives.entity.ListOrderEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.ccalendarview.CCalendarView;
import com.mitano.lancareweb.widget.ccalendarview.CalendarTitleView;
import com.mitano.lancareweb.widget.ccalendarview.DateUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

public class DAMemberActivity extends BaseActivity {

    @BindView(R.id.ac_dd_fao_calendar_view)
    CCalendarView ac_dd_fao_calendar_view;

    @BindView(R.id.ac_dd_fao_bottom)
    RecyclerView ac_dd_fao_bottom;

    @BindView(R.id.empty_view)
    View empty_view;


    private RecordsAdapter adapter;


    /**
     * Day whose orders fill the list, changed by tapping a calendar day.
     */
    private String clickCalendar;
    /**
     * Date of the calendar page on screen, changed when the user scrolls forward or back.
     */
    private String currentCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddfaoamp);
        init();
    }

    /**
     * onResume runs after onCreate, so both dates are already set when the first load starts. Each
     * return to this screen reloads the marks and the list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadScheduleData(currentCalendar);
        loadOrderInDate(clickCalendar);
    }

    /**
     * 初始化视图
     */
    private void init() {
        ButterKnife.bind(this);

        TitleLayout.setBackEvent(this);

        // Both dates start as today's date in DateUtil's default format, the same string type the
        // calendar callbacks later pass in.
        currentCalendar = DateUtil.format(DateUtil.create());
        clickCalendar = currentCalendar;

        adapter = new RecordsAdapter(this);

        ac_dd_fao_bottom.setAdapter(adapter);
        ac_dd_fao_bottom.setLayoutManager(new LinearLayoutManager(this));

        addListener();
    }

    private void addListener() {
        ac_dd_fao_calendar_view.addTitleClickListener(new CalendarTitleView.OnTitleClickListener() {
            @Override
            public void onMenu0Click() {
                startActivity(new Intent(DAMemberActivity.this, AppointCheckActivity.class));
            }

            @Override
            public void onMenu1Click() {

            }
        });


        // Tapping a day loads only that day's orders. Scrolling either way loads only the marked
        // dates for the new page.
        ac_dd_fao_calendar_view.setOnCalendarEventListener(new CCalendarView.OnCalendarEventListener() {
            @Override
            public void onItemClick(String date) {
                clickCalendar = date;
                loadOrderInDate(clickCalendar);
            }

            @Override
            public void onScrollToNext(String date) {
                currentCalendar = date;
                loadScheduleData(currentCalendar);
            }

            @Override
            public void onScrollToLeast(String date) {
                currentCalendar = date;
                loadScheduleData(currentCalendar);
            }
        });
    }

    //加载日历数据
    private void loadScheduleData(String date) {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        // The server returns the dates that have appointments, and the calendar marks them.
        HttpHelper.getJsonService().getDDFAOAppointList(date).enqueue(new ResultCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                ac_dd_fao_calendar_view.setScheduleDate(data);
            }
        });
    }


    /**
     * 加载某一天的数据
     */
    private void loadOrderInDate(String order_date) {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        HttpHelper.getJsonService().getDDFAOAppointDate(order_date).enqueue(new ResultCallBack<List<ListOrderEntity>>() {
            @Override
            public void onSuccess(List<ListOrderEntity> data) {
                // The empty view is shown only when the day has no orders; the adapter gets the
                // list either way, so old rows are replaced.
                empty_view.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.setData(data);
            }
        });
    }
}
