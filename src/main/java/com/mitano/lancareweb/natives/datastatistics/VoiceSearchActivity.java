/*
 * Runs a screen that searches records by a doctor name over a date range and lists the results. A
 * name passed in the intent fills the search box and starts a request at once. Otherwise the user
 * types a name, picks dates and presses search. A text-change binding keeps doctor_name equal to
 * the box, so the search button always sends the current text with both dates as yyyy-MM-dd
 * strings. onDestroy cancels the last request and releases the ButterKnife binding.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.app.AlertDialog;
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
import com.mitano.lancareweb.natives.datastatistics.adapter.VoiceDetialAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceDetial;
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

public class VoiceSearchActivity extends BaseActivity {

    @BindView(R.id.clinic_search)
    EditText clinicSearch;
    @BindView(R.id.now_date)
    TextView nowDate;
    @BindView(R.id.future_date)
    TextView futureDate;
    @BindView(R.id.voice_list)
    MineListView voiceList;
    @BindView(R.id.title_info)
    TextView titleInfo;
    /**
     * Created lazily and reused for both date fields; isNowDate tells the shared listener which
     * field it updates.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * These calendars keep the current time of day, but only their date part is sent because
     * requests format them with fmtDate.
     */
    private Calendar nowDateCalendar;
    private Calendar futureDateCalendar;
    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    private boolean isNowDate;
    /**
     * Mirrors the search box through afterTextChanged, so it can be empty after delete and is then
     * sent as an empty name.
     */
    private String doctor_name;
    /**
     * The adapter holds this list, so results are copied into it in place.
     */
    private List<VoiceDetial> voiceDetials = new ArrayList<>();
    private VoiceDetialAdapter adapter;
    private Unbinder unbinder;
    /**
     * Latest request only, cancelled in onDestroy.
     */
    private Call<HttpResult<List<VoiceDetial>>> resultCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_detial);
        doctor_name = getIntent().getStringExtra("doctor_name");
        // Binding comes after setContentView so the views exist. It also registers the text-change
        // handler, so the setText below passes the same name back into doctor_name.
        unbinder = ButterKnife.bind(this);
        nowDateCalendar = Calendar.getInstance(Locale.CHINA);
        futureDateCalendar = Calendar.getInstance(Locale.CHINA);
        nowDate.setText(fmtDate.format(new Date()));
        futureDate.setText(fmtDate.format(new Date()));
        if (!TextUtils.isEmpty(doctor_name)) {
            clinicSearch.setText(doctor_name);
            clinicSearch.setSelection(doctor_name.length());
            // An intent name starts the request at once, using today for both the start and end
            // dates.
            getVoiceDetial(doctor_name);
            titleInfo.setText("详情");
        } else {
            titleInfo.setText("搜索");
        }
    }

    /**
     * Sends the name and both dates as yyyy-MM-dd strings, so the time of day on the calendars has
     * no effect. onSuccess fills the list.
     */
    private void getVoiceDetial(String search_name) {
        DialogUtil.getInstance().show(this, "正在请求...");
        resultCall = HttpHelper.getJsonService().getVoiceDetial(search_name,
                fmtDate.format(nowDateCalendar.getTime()),
                fmtDate.format(futureDateCalendar.getTime()));
        resultCall.enqueue(new ResultCallBack<List<VoiceDetial>>() {
            @Override
            public void onSuccess(List<VoiceDetial> detials) {
                // A null result changes nothing. An empty result hides the list but leaves the
                // previous items in voiceDetials.
                if (detials != null) {
                    if (detials.size() == 0) {
                        voiceList.setVisibility(View.GONE);
                    } else {
                        voiceList.setVisibility(View.VISIBLE);
                        // Replaces the items in place so the existing adapter sees them after
                        // notify.
                        voiceDetials.clear();
                        voiceDetials.addAll(detials);
                        setDetialAdapter();
                    }
                }
            }
        });
    }

    /**
     * Creates the adapter once, bound to voiceDetials, and later only notifies it of changes.
     */
    private void setDetialAdapter() {
        if (adapter == null) {
            adapter = new VoiceDetialAdapter(this, voiceDetials);
            voiceList.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored unchanged. The label
     * is then updated from the calendar.
     */
    private void setDate(boolean isNowDate, int year, int monthOfYear,
                         int dayOfMonth) {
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

    DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            setDate(isNowDate, year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * Runs after every edit, including setText calls from code, so doctor_name always matches the
     * box.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.clinic_search)
    void afterTextChanged(Editable editable) {
        doctor_name = editable.toString();
    }

    /**
     * Shared click handler. Search sends doctor_name as it is, even when it is empty.
     */
    @OnClick({R.id.back, R.id.delete, R.id.now_date, R.id.future_date,
            R.id.search_clinic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // The text listener then sets doctor_name to an empty string.
                clinicSearch.setText("");
                break;
            case R.id.search_clinic:
                getVoiceDetial(doctor_name);
                break;
            case R.id.now_date:
                isNowDate = true;
                newDatePickerDialog().show();
                break;
            case R.id.future_date:
                isNowDate = false;
                newDatePickerDialog().show();
                break;
        }
    }

    /**
     * Built on first use with today's date and then returned on every later call.
     */
    private DatePickerDialog newDatePickerDialog() {
        if (null == datePickerDialog) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            datePickerDialog = new DatePickerDialog(this,
                    AlertDialog.THEME_HOLO_LIGHT, datePickerListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        return datePickerDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is cancelled before unbinding, so the success callback should not run against
        // the released view fields.
        if (resultCall != null) {
            resultCall.cancel();
        }
        unbinder.unbind();
    }
}
