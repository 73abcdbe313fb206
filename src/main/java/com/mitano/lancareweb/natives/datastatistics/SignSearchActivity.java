/*
 * Shows statistics detail for one clinic over a chosen date range, with a typeahead that suggests
 * clinics while the user types. Typing in the search box runs afterTextChanged, which asks the
 * server for matching clinics and fills a suggestion list; tapping a suggestion stores clinicId
 * and clinicName. The search button, or the direct_display extra at start, sends clinicId with the
 * two formatted dates. The reply is split into three lists, each shown in its own section under a
 * header. The flag isNeedAssociate is shared between each setText done in code and
 * afterTextChanged, so that filling the box in code does not start a lookup.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.datastatistics.adapter.AssociateClinicAdapter;
import com.mitano.lancareweb.natives.datastatistics.adapter.SignSearchAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.SearchAssociateResult;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.StatisticsDetialBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.StatisticsFunDetialBean;
import com.mitano.lancareweb.natives.datastatistics.header.StatisticsSearchHeader;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.http.RetrofitHttp.HttpHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignSearchActivity extends BaseActivity {

    private Unbinder unbinder;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.clinic_title_name)
    TextView titleName;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.clinic_search)
    EditText clinicSearch;
    @BindView(R.id.lenove_result_list)
    MineListView lenoveResultList;
    @BindView(R.id.now_date)
    TextView nowDateText;
    @BindView(R.id.future_date)
    TextView futureDateText;
    @BindView(R.id.search_clinic)
    TextView search;
    @BindView(R.id.clinic_name)
    TextView clinicNameText;
    @BindView(R.id.out_patient_list)
    MineListView outPatientList;
    @BindView(R.id.out_patient_lr)
    RelativeLayout out_patient_rl;
    @BindView(R.id.server_list)
    MineListView serverList;
    @BindView(R.id.server_lr)
    RelativeLayout server_rl;
    @BindView(R.id.liveness_list)
    MineListView liveNessList;
    @BindView(R.id.liveness_lr)
    RelativeLayout live_ness_rl;
    @BindView(R.id.detial_info)
    LinearLayout detial_info;

    /**
     * Backing lists for the three result sections. Each detail response clears them and refills
     * them in place, and these same instances are handed to the section adapters when those are
     * first created.
     */
    private List<StatisticsFunDetialBean> outPatientBeans = new ArrayList<>();
    private List<StatisticsFunDetialBean> serverBeans = new ArrayList<>();
    private List<StatisticsFunDetialBean> liveNessBeans = new ArrayList<>();

    private List<SearchAssociateResult> searchNameList = new ArrayList<>();// 诊所关联搜索结果集合
    private DatePickerDialog datePickerDialog;
    private String clinicName;
    private String clinicId;// 诊所ID，查询统计详情时使用
    /**
     * It works as a one-shot suppression: afterTextChanged sets it back to true every time, so
     * each false covers only the next text change.
     */
    private boolean isNeedAssociate = true;// 是否需要关联，即输入框数据改变时是否需要关联或隐藏关联列表

    private StatisticsSearchHeader statisticsSearchHeader;
    private StatisticsSearchHeader serverSearchHeader;
    private StatisticsSearchHeader liveNessSearchHeader;
    private SignSearchAdapter searchOutPatientAdapter;
    private SignSearchAdapter searchServerAdapter;
    private SignSearchAdapter searchLiveNessAdapter;
    private AssociateClinicAdapter associateClinicAdapter; // 适配器
    /**
     * Held so that a newer keystroke can cancel the previous lookup and onDestroy can cancel
     * whatever is still pending.
     */
    private Call<HttpResult<List<SearchAssociateResult>>> associationCall; // 关联内容
    private Call<HttpResult<StatisticsDetialBean>> signCall;    // 签约统计详情请求
    private Calendar nowDate;
    private Calendar futureDate;
    /**
     * Read from the direct_display extra; when true, onCreate requests the detail right away
     * instead of waiting for the search button.
     */
    private boolean isDirect = false;

    /**
     * Formats both the shown dates and the request parameters, so the text views and the query use
     * the same yyyy-MM-dd form; e.g. Calendar month index 2 prints as 03.
     */
    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Intent extra key for the boolean that asks for an immediate detail fetch.
     */
    public static final String DIRECT_DISPLAY = "direct_display";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_detial);
        unbinder = ButterKnife.bind(this);
        clinicName = getIntent().getStringExtra("clinic_name");
        clinicId = getIntent().getStringExtra("clinic_id");
        isDirect = getIntent().getBooleanExtra(DIRECT_DISPLAY, false);
        // Both range ends start at the current time, matching the date text set at the end of
        // onCreate, so a search before any date is picked queries a single-day range.
        nowDate = Calendar.getInstance(Locale.CHINA);
        futureDate = Calendar.getInstance(Locale.CHINA);
        this.initView();
        // 如果进入时已带有诊所名称和ID
        if (!TextUtils.isEmpty(clinicName) && !TextUtils.isEmpty(clinicId)) {
            clinicNameText.setText(clinicName);
            // Cleared before setText so that the text change caused by pre-filling the clinic name
            // does not start a suggestion lookup.
            isNeedAssociate = false;
            clinicSearch.setText(clinicName);
            clinicSearch.setSelection(clinicName.length());
            titleName.setText("详情");
        } else titleName.setText("搜索");
        // Runs after the pre-fill, so the request uses the clinicId taken from the intent and the
        // default date range.
        if (isDirect) getStatisticsDetialData(clinicId);
        nowDateText.setText(fmtDate.format(new Date()));
        futureDateText.setText(fmtDate.format(new Date()));
    }

    private void initView() {
        // Touching the detail area hides the suggestion list; returning true consumes the touch.
        detial_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏关联结果列表
                lenoveResultList.setVisibility(View.GONE);
                return true;
            }
        });
    }

    /**
     * 获取统计详情页数据
     *
     * @param clinicId 诊所ID
     */
    private void getStatisticsDetialData(String clinicId) {
        // The progress dialog is closed in both callbacks, so a completed or failed request
        // dismisses it.
        DialogUtil.getInstance().show(this, "正在请求...");
        signCall = HttpHelper.getJsonService().getSignDetial(clinicId,
                fmtDate.format(nowDate.getTime()),
                fmtDate.format(futureDate.getTime()));
        signCall.enqueue(new Callback<HttpResult<StatisticsDetialBean>>() {
            @Override
            public void onResponse(Call<HttpResult<StatisticsDetialBean>> call, Response<HttpResult<StatisticsDetialBean>> response) {
                DialogUtil.getInstance().close();
                HttpResult<StatisticsDetialBean> body = response.body();
                if (body == null) {
                    return;
                }
                // Only res 1 updates the sections; res 0 hides all three sections and shows the
                // server message, and any other res value changes nothing beyond closing the
                // dialog.
                if (body.getRes() == 1) {
                    if (body.getData() == null) {
                        return;
                    }
                    // Old rows are dropped before the new ones are added, so a second search
                    // replaces the previous results rather than appending to them.
                    clearData();
                    List<StatisticsFunDetialBean> outPatientLists = body.getData().getMz().getLists();
                    List<StatisticsFunDetialBean> serverLists = body.getData().getFw().getLists();
                    List<StatisticsFunDetialBean> liveNessLists = body.getData().getLkwhyd().getLists();
                    if (outPatientLists != null) outPatientBeans.addAll(outPatientLists);
                    if (serverLists != null) serverBeans.addAll(serverLists);
                    if (liveNessLists != null) liveNessBeans.addAll(liveNessLists);
                    // A section is hidden when its list is missing or empty, e.g. an empty fw list
                    // hides the service section while the other two still show.
                    if (outPatientLists == null || outPatientLists.size() == 0) {
                        out_patient_rl.setVisibility(View.GONE);
                    } else out_patient_rl.setVisibility(View.VISIBLE);
                    if (serverLists == null || serverLists.size() == 0) {
                        server_rl.setVisibility(View.GONE);
                    } else server_rl.setVisibility(View.VISIBLE);
                    if (liveNessLists == null || liveNessLists.size() == 0) {
                        live_ness_rl.setVisibility(View.GONE);
                    } else live_ness_rl.setVisibility(View.VISIBLE);
                    // The adapter setters run after the lists are refilled, so on later searches
                    // their notifyDataSetChanged sees the new rows.
                    setPatientAdapter(body.getData().getMz().getName());
                    setServerAdapter(body.getData().getFw().getName());
                    setLiveNessAdapter(body.getData().getLkwhyd().getName());
                } else if (body.getRes() == 0) {
                    server_rl.setVisibility(View.GONE);
                    out_patient_rl.setVisibility(View.GONE);
                    live_ness_rl.setVisibility(View.GONE);
                    Toast.makeText(SignSearchActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HttpResult<StatisticsDetialBean>> call, Throwable t) {
                Tool.showToast(LCWebApplication._context, "网络请求失败");
                DialogUtil.getInstance().close();
            }
        });
    }


    /**
     * 获得诊所关联搜索结果
     *
     * @param keyword 关键字
     */
    private void getLenoveData(String keyword) {
        // Cancelling the previous lookup means only suggestions for the latest input can arrive;
        // the cancelled call ends in onFailure, which returns early for it.
        if (associationCall != null) {
            associationCall.cancel();
        }
        associationCall = HttpHelper.getJsonService().getAssociationInfo(keyword);
        associationCall.enqueue(new Callback<HttpResult<List<SearchAssociateResult>>>() {
                                    @Override
                                    public void onResponse(Call<HttpResult<List<SearchAssociateResult>>> call, Response<HttpResult<List<SearchAssociateResult>>> response) {
                                        HttpResult<List<SearchAssociateResult>> body = response.body();
                                        if (body == null) {
                                            return;
                                        }
                                        if (body.getRes() == 1) { // 请求成功
                                            if (body.getData() == null) {
                                                return;
                                            }
                                            // An empty result hides the list rather than showing
                                            // an empty dropdown.
                                            if (body.getData().size() == 0) { // 若数据为空
                                                searchNameList.clear();
                                                lenoveResultList.setVisibility(View.GONE);
                                            } else { // 若数据不为空
                                                searchNameList.clear();
                                                searchNameList.addAll(body.getData());
                                                lenoveResultList.setVisibility(View.VISIBLE);
                                                setAssociateAdapter();
                                            }
                                        } else if (body.getRes() == 0) { // 请求失败
                                            // A failed lookup also forgets the chosen clinic, so
                                            // the next search sends a null clinicId.
                                            clinicId = null;
                                            searchNameList.clear();
                                            lenoveResultList.setVisibility(View.GONE);
                                            Toast.makeText(SignSearchActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<HttpResult<List<SearchAssociateResult>>> call, Throwable t) {
                                        // Cancellation by a newer keystroke or by onDestroy is
                                        // expected and gets no error toast.
                                        if (call.isCanceled()) {
                                            return;
                                        }
                                        Tool.showToast(LCWebApplication._context, "网络请求失败");
                                    }
                                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls are cancelled before unbinding, so a late response does not update the
        // released views; a cancelled call reports through onFailure instead.
        if (signCall != null) {
            signCall.cancel();
        }
        if (associationCall != null) {
            associationCall.cancel();
        }
        clearData();
        unbinder.unbind();
    }

    /**
     * 设置门诊适配器
     */
    private void setPatientAdapter(String data) {
        // On first use the adapter, header and list are wired together once; later calls only
        // refresh, since adding the header again would duplicate it. The header text is set on
        // every call either way.
        if (searchOutPatientAdapter == null) {
            searchOutPatientAdapter = new SignSearchAdapter(this, outPatientBeans);
            statisticsSearchHeader = new StatisticsSearchHeader(this);
            outPatientList.addHeaderView(statisticsSearchHeader);
            outPatientList.setAdapter(searchOutPatientAdapter);
        } else {
            searchOutPatientAdapter.notifyDataSetChanged();
        }
        statisticsSearchHeader.setHeaderName(data);
    }

    /**
     * 设置服务适配器
     */
    private void setServerAdapter(String data) {
        // Same create-once-then-notify pattern as setPatientAdapter, applied to the service
        // section.
        if (searchServerAdapter == null) {
            searchServerAdapter = new SignSearchAdapter(this, serverBeans);
            serverSearchHeader = new StatisticsSearchHeader(this);
            serverList.addHeaderView(serverSearchHeader);
            serverList.setAdapter(searchServerAdapter);
        } else {
            searchServerAdapter.notifyDataSetChanged();
        }
        serverSearchHeader.setHeaderName(data);
    }

    /**
     * 设置活跃度适配器
     */
    private void setLiveNessAdapter(String data) {
        // Same create-once-then-notify pattern, applied to the liveness section.
        if (searchLiveNessAdapter == null) {
            searchLiveNessAdapter = new SignSearchAdapter(this, liveNessBeans);
            liveNessSearchHeader = new StatisticsSearchHeader(this);
            liveNessList.addHeaderView(liveNessSearchHeader);
            liveNessList.setAdapter(searchLiveNessAdapter);
        } else {
            searchLiveNessAdapter.notifyDataSetChanged();
        }
        liveNessSearchHeader.setHeaderName(data);
    }


    private void setAssociateAdapter() {
        // Created on the first non-empty suggestion result over searchNameList; later results
        // refill that list and only notify.
        if (associateClinicAdapter == null) {
            associateClinicAdapter = new AssociateClinicAdapter(this, searchNameList);
            lenoveResultList.setAdapter(associateClinicAdapter);
        } else {
            associateClinicAdapter.notifyDataSetChanged();
        }
    }


    @OnClick({R.id.search_clinic, R.id.back, R.id.delete, R.id.now_date, R.id.future_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // 点击删除按钮时重置已选诊所并清空输入框
            case R.id.delete:
                // Stops the lookup that clearing the text would otherwise start, and drops the
                // chosen clinic, so a search now sends a null clinicId.
                isNeedAssociate = false;
                clinicId = null;
                clinicSearch.setText("");
                break;
            // 当前时间选择点击事件
            case R.id.now_date:
                // isNowDate records which end of the range the shared dialog is editing; the
                // listener reads it when a date is picked.
                isNowDate = true;
                newDatePickerDialog().show();
                break;
            // 结束时间选择点击事件
            case R.id.future_date:
                isNowDate = false;
                newDatePickerDialog().show();
                break;
            case R.id.search_clinic:
                // Uses whichever clinicId is current: the one from the intent, the last chosen
                // suggestion, or null after delete or a failed lookup.
                getStatisticsDetialData(clinicId);
                break;
        }
    }

    private boolean isNowDate;

    /**
     * 时间选择弹窗
     */
    private DatePickerDialog newDatePickerDialog() {
        // One dialog is built lazily and reused for both dates; it is set to the current date only
        // when it is first created.
        if (datePickerDialog == null) {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            datePickerDialog = new DatePickerDialog(this,
                    DatePickerDialog.THEME_HOLO_LIGHT,
                    datePickerListener,
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
        }
        return datePickerDialog;
    }

    /**
     * 时间选择弹窗监听
     */
    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            setDate(isNowDate, year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * 设置时间
     *
     * @param isNow 是否为开始时间
     * @param year  年
     * @param month 月
     * @param day   日
     */
    private void setDate(boolean isNow, int year, int month, int day) {
        // DatePicker months are zero-based like Calendar.MONTH, so month is stored unchanged; e.g.
        // picking the third month gives 2, which fmtDate prints as 03. Only the Calendar and its
        // label change here, and nothing is requested until search is pressed.
        if (isNow) {
            nowDate.set(Calendar.YEAR, year);
            nowDate.set(Calendar.MONTH, month);
            nowDate.set(Calendar.DAY_OF_MONTH, day);
            nowDateText.setText(fmtDate.format(nowDate.getTime()));
        } else {
            futureDate.set(Calendar.YEAR, year);
            futureDate.set(Calendar.MONTH, month);
            futureDate.set(Calendar.DAY_OF_MONTH, day);
            futureDateText.setText(fmtDate.format(futureDate.getTime()));
        }

    }

    /**
     * 清除缓存数据
     */
    private void clearData() {
        // Empties the section lists in place; it is called before each refill and in onDestroy.
        outPatientBeans.clear();
        serverBeans.clear();
        liveNessBeans.clear();
    }


    @OnItemClick(R.id.lenove_result_list)
    public void onItemClick(int position) {
        // position indexes searchNameList directly, because no header view is added to the
        // suggestion list.
        clinicId = searchNameList.get(position).getId();
        clinicName = searchNameList.get(position).getName();
        clinicNameText.setText(clinicName);
        // Set just before setText so that filling the box with the chosen name does not start
        // another lookup.
        isNeedAssociate = false;
        clinicSearch.setText(clinicName);
    }


    @OnTextChanged(value = R.id.clinic_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        // 判断是否需要相关联
        if (isNeedAssociate) {
            // The lookup is started before the list is cleared and hidden below, so only its
            // response can make the list visible again.
            getLenoveData(editable.toString());
        }
        // Reset on every change, so a false set before a setText done in code affects only that
        // one change.
        isNeedAssociate = true;
        searchNameList.clear();// 清除原关联列表
        lenoveResultList.setVisibility(View.GONE); //隐藏关联页面
    }

}
