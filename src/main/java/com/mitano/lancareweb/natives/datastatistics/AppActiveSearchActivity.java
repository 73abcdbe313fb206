/*
 * Shows per-function APP activity rows for a keyword and a date range. onCreate reads an optional
 * keyword from the launching intent. When a keyword is present it fills the search box and fetches
 * at once; otherwise the screen waits for the search button. Both date fields start at today and
 * are changed through one shared DatePickerDialog, and isNowDate records which field opened it.
 * Each fetch sends the two formatted dates and the current keyword, and a non-empty reply replaces
 * the contents of the list that backs the adapter.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.datastatistics.adapter.AppDetialAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppFunctionBean;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.http.RetrofitHttp.HttpHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class AppActiveSearchActivity extends BaseActivity {
    @BindView(R.id.clinic_search)
    EditText clinicSearch;
    @BindView(R.id.now_date)
    TextView nowDate;
    @BindView(R.id.future_date)
    TextView futureDate;
    @BindView(R.id.app_active_list)
    MineListView appActiveList;
    @BindView(R.id.title_info)
    TextView titleInfo;

    /**
     * Backing list handed to the adapter once. Later results are copied into this same instance,
     * so notifyDataSetChanged is enough to refresh the view.
     */
    private List<AppFunctionBean> appActiveDetials = new ArrayList<>();
    private AppDetialAdapter adapter;
    private DatePickerDialog datePickerDialog;
    /**
     * Produces both the strings sent to the server and the text shown in the two date fields, with
     * zero-padded month and day.
     */
    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar nowDateCalendar;
    private Calendar futureDateCalendar;
    /**
     * Set by onClick just before the shared picker is shown, so the single listener knows which
     * calendar to update.
     */
    private boolean isNowDate;
    private Call<HttpResult<List<AppFunctionBean>>> resultCall;
    /**
     * Mirrors the search box text through afterTextChanged, and is the value the search button
     * sends, even when empty.
     */
    private String keyWords;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_active_detial);
        // Null when the caller sets no such extra, as DataStatisticsActivity does, in which case
        // the else branch below runs.
        keyWords = getIntent().getStringExtra("module_name");
        // Binding must come before any use of the view fields. The setText call further down also
        // fires afterTextChanged, which writes the same value back into keyWords.
        unbinder = ButterKnife.bind(this);
        nowDateCalendar = Calendar.getInstance(Locale.CHINA);
        futureDateCalendar = Calendar.getInstance(Locale.CHINA);
        nowDate.setText(fmtDate.format(new Date()));
        futureDate.setText(fmtDate.format(new Date()));
        if (!TextUtils.isEmpty(keyWords)) {
            clinicSearch.setText(keyWords);
            clinicSearch.setSelection(keyWords.length());
            getAppActiveDetial(keyWords);
            titleInfo.setText("详情");
        }else{
            titleInfo.setText("搜索");
        }
    }

    /**
     * 获取APP统计详情
     */
    private void getAppActiveDetial(String keyWord) {
        DialogUtil.getInstance().show(this, "正在请求...");
        // The dates come from the calendars rather than from the TextViews, so the range sent is
        // whatever setDate last stored, today by default. The call is kept in resultCall so
        // onDestroy can cancel it.
        resultCall = HttpHelper.getJsonService().getAppActiveDetial(fmtDate.format(nowDateCalendar.getTime()),
                fmtDate.format(futureDateCalendar.getTime()), keyWord);
        resultCall.enqueue(new ResultCallBack<List<AppFunctionBean>>() {
            @Override
            public void onSuccess(List<AppFunctionBean> data) {
                // A null reply changes nothing. An empty one hides the list but leaves the
                // previous rows in the backing list.
                if (data != null) {
                    if (data.size() == 0) {
                        appActiveList.setVisibility(View.GONE);
                    } else {
                        appActiveList.setVisibility(View.VISIBLE);
                        appActiveDetials.clear();
                        appActiveDetials.addAll(data);
                        setDetialAdapter();
                    }
                }
            }
        });
    }

    /**
     * 设置搜索结果
     */
    private void setDetialAdapter() {
        // The adapter is created on the first non-empty result only, and later results reuse it
        // with the same list instance.
        if (adapter == null) {
            adapter = new AppDetialAdapter(this, appActiveDetials);
            appActiveList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置日期
     */
    private void setDate(boolean isNowDate, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear from DatePicker is 0-based, like Calendar.MONTH, so a picked value of 11 is
        // stored as December and formatted as month 12.
        if (isNowDate) {
            nowDateCalendar.set(Calendar.YEAR, year);
            nowDateCalendar.set(Calendar.MONTH, monthOfYear);
            nowDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            nowDate.setText(fmtDate.format(nowDateCalendar.getTime()));
        } else {
            futureDateCalendar.set(Calendar.YEAR, year);
            futureDateCalendar.set(Calendar.MONTH, monthOfYear);
            futureDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            futureDate.setText(fmtDate.format(futureDateCalendar.getTime()));
        }
    }


    @OnTextChanged(value = R.id.clinic_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        keyWords = s.toString();
    }

    @OnClick({R.id.back, R.id.now_date, R.id.future_date, R.id.delete, R.id.search_clinic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.now_date:
                isNowDate = true;
                newDatePickerDialog().show();
                break;
            case R.id.future_date:
                isNowDate = false;
                newDatePickerDialog().show();
                break;
            case R.id.search_clinic:
                getAppActiveDetial(keyWords);
                break;
            case R.id.delete:
                // Clearing the box also resets keyWords to empty through afterTextChanged.
                clinicSearch.setText("");
                break;
        }
    }

    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            setDate(isNowDate, year, monthOfYear, dayOfMonth);
        }
    };

    private DatePickerDialog newDatePickerDialog() {
        // Built once with today's date and reused for both fields, so only isNowDate tells the
        // listener which field was tapped.
        if (datePickerDialog == null) {
            final Calendar calendar = Calendar.getInstance(Locale.CHINA);
            datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, datePickerListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE));
        }
        return datePickerDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still pending before unbind clears the view fields that onSuccess
        // writes to.
        if (resultCall != null) {
            resultCall.cancel();
        }
        unbinder.unbind();
    }
}
