/*
 * Runs a clinic statistics screen: the user types a clinic keyword, picks a suggestion, sets a
 * date range and requests a per-item detail list that ends with a totals row. Each edit to
 * clinicSearch goes through ClinicWatcher to getLenoveData. Its reply comes back as a Message to
 * searchResultHandler, which drops stale replies and fills searchNameList for the suggestion list.
 * Picking a suggestion sets clinicId, and the search button sends clinicId with the
 * nowDate/futureDate range to getStatisticsDetialData. When launched through start with a name and
 * an id, the screen skips suggestions and loads the details at once. The isNeedAssociate flag
 * stops one lookup whenever the code itself sets the search text.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.datastatistics.adapter.AssociateClinicAdapter;
import com.mitano.lancareweb.natives.datastatistics.adapter.SignSearchAdapter;
import com.mitano.lancareweb.natives.datastatistics.adapter.ThirdDetailListAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdDetailBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.SearchAssociateResult;
import com.mitano.lancareweb.natives.datastatistics.header.StatisticsSearchHeader;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.http.RetrofitHttp.HttpHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnItemClickListener only for the suggestion list, which registers this activity in
 * initView.
 */
public class ThirdDetailActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.clinic_search)
    EditText clinicSearch;
    @BindView(R.id.search_rr)
    RelativeLayout searchRr;
    @BindView(R.id.lenove_result_list)
    MineListView lenoveResultList;
    @BindView(R.id.rl_info)
    LinearLayout rlInfo;
    @BindView(R.id.now_date)
    TextView nowDateText;
    @BindView(R.id.future_date)
    TextView futureDateText;
    @BindView(R.id.calendar_lr)
    RelativeLayout calendarLr;
    @BindView(R.id.search_clinic)
    TextView searchClinic;
    @BindView(R.id.server_lr)
    RelativeLayout serverLr;
    @BindView(R.id.server_list)
    MineListView serverList;
    @BindView(R.id.detial_info)
    LinearLayout detialInfo;
    /**
     * clinicId is the id sent with the detail request. It is set by the launch extras or a
     * suggestion click, and cleared by delete or by a no-result suggestion reply, so a search can
     * send null. clinicName holds the shown text of the chosen clinic.
     */
    private String clinicName, clinicId;
    /**
     * The suggestion adapter holds this same list object, so it is only cleared and refilled,
     * never reassigned.
     */
    private List<SearchAssociateResult> searchNameList = new ArrayList<>();
    /**
     * One-shot switch read by ClinicWatcher: set it to false just before a programmatic setText to
     * skip that edit's lookup. The watcher sets it back to true after every edit.
     */
    private boolean isNeedAssociate = true;
    /**
     * Values of Message.what that getLenoveData sends and searchResultHandler switches on.
     */
    public static final int ASSOCIATE_NO_RESULT = 0;
    public static final int ASSOCIATE_RESULT = 1;
    public static final int SEARCH_DETIAL = 2;
    public static final int SEARCH_NO_RESULT = 3;
    private AssociateClinicAdapter associateClinicAdapter;
    private DatePickerDialog datePickerDialog;
    /**
     * Start and end of the query range. initView pins these to the first and last millisecond of a
     * day, and setDate only changes the date fields.
     */
    private Calendar nowDate;
    private Calendar futureDate;
    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Tells the shared date listener which of the two fields the open picker edits.
     */
    private boolean isNowDate;
    private StatisticsSearchHeader statisticsSearchHeader;
    private boolean isDirect = false;
    /**
     * Intent extra keys written by start and read back in initView.
     */
    private static final String HOST_NAME = "HOST_NAME";
    private static final String HOST_ID = "HOST_ID";
    /**
     * Holds only the most recent detail request, which onDestroy cancels.
     */
    private Call<ThirdDetailBean> beanCall;
    private SignSearchAdapter searchServerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_detail);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    private void initView() {
        // Together with the end time set below, a one-day range covers a whole day. For example,
        // the end is 86399999 ms after the start, which becomes 86399 seconds after the division
        // in getStatisticsDetialData.
        nowDate = Calendar.getInstance(Locale.CHINA);
        nowDate.set(Calendar.HOUR_OF_DAY, 0);
        nowDate.set(Calendar.MINUTE, 0);
        nowDate.set(Calendar.SECOND, 0);
        nowDate.set(Calendar.MILLISECOND, 0);
        futureDate = Calendar.getInstance(Locale.CHINA);
        futureDate.set(Calendar.HOUR_OF_DAY, 23);
        futureDate.set(Calendar.MINUTE, 59);
        futureDate.set(Calendar.SECOND, 59);
        futureDate.set(Calendar.MILLISECOND, 999);
        // Touching the detail area hides the suggestion list. Returning true consumes the touch
        // event.
        detialInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lenoveResultList.setVisibility(View.GONE);
                return true;
            }
        });
        // The watcher is attached before the launch text is set below, which is why
        // isNeedAssociate is cleared first: otherwise the prefilled name would trigger a lookup.
        clinicSearch.addTextChangedListener(new ClinicWatcher());
        lenoveResultList.setOnItemClickListener(this);
        nowDateText.setText(fmtDate.format(new Date()));
        futureDateText.setText(fmtDate.format(new Date()));
        clinicName = getIntent().getStringExtra(HOST_NAME);
        clinicId = getIntent().getStringExtra(HOST_ID);
        // Detail mode needs both extras to be non-empty. If either is missing, the screen stays in
        // search mode and sends no request.
        if (!TextUtils.isEmpty(clinicName) && !TextUtils.isEmpty(clinicId)) {
            setTitle("详情");
            isNeedAssociate = false;
            clinicSearch.setText(clinicName);
            clinicSearch.setSelection(clinicName.length());
            getStatisticsDetialData(clinicId);
        } else {
            setTitle("搜索");
        }
        // The header is added here, while adapters are set only inside the asynchronous detail
        // callback, so the header is in place before any adapter is set.
        View header = View.inflate(this, R.layout.third_detail_list_header, null);
        serverList.addHeaderView(header);
    }

    /**
     * Entry point that opens this screen in detail mode for the given clinic. Both values must be
     * non-empty, or initView falls back to search mode.
     */
    public static void start(Context activity, String hospitalName, String hospitalId) {
        Intent intent = new Intent(activity, ThirdDetailActivity.class);
        intent.putExtra(HOST_NAME, hospitalName);
        intent.putExtra(HOST_ID, hospitalId);
        activity.startActivity(intent);
    }

    /**
     * Shared click handler for the views bound in ThirdDetailActivity_ViewBinding. Search sends
     * whatever clinicId currently holds, which is null if no suggestion was picked.
     */
    @OnClick({R.id.delete, R.id.search_clinic, R.id.now_date, R.id.future_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // Clearing the flag before emptying the text stops a lookup with an empty keyword.
                isNeedAssociate = false;
                clinicId = null;
                clinicSearch.setText("");
                break;
            case R.id.search_clinic:
                getStatisticsDetialData(clinicId);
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
     * Shows the progress dialog and sends the range as Unix seconds with the given id. On success
     * it builds a new adapter from the reply plus a totals row. On any failure it shows a toast,
     * and both paths close the dialog.
     */
    private void getStatisticsDetialData(String hopitalId) {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        // Milliseconds are divided by 1000 and the remainder is dropped, so the end time
        // 23:59:59.999 is sent as 23:59:59.
        String startTime = String.valueOf(nowDate.getTimeInMillis() / 1000);
        String endTime = String.valueOf(futureDate.getTimeInMillis() / 1000);
        // Each call overwrites beanCall, so an earlier call that is still in flight is no longer
        // tracked for cancellation.
        beanCall = HttpHelper.getJsonService().
                getThirdDetail(startTime, endTime, hopitalId);
        beanCall.enqueue(new Callback<ThirdDetailBean>() {
            @Override
            public void onResponse(Call<ThirdDetailBean> call, Response<ThirdDetailBean> response) {
                final ThirdDetailBean thirdDetail = response.body();
                DialogUtil.getInstance().close();
                // Retrofit gives a null body for non-2xx replies. Both that case and any res other
                // than 1 lead to the error toast.
                if (thirdDetail != null && thirdDetail.res == 1) {
                    serverLr.setVisibility(View.VISIBLE);
                    // Append a summary row with the overall totals
                    ThirdDetailBean.DataBean totalBean = new ThirdDetailBean.DataBean();
                    totalBean.title = "总计";
                    totalBean.num = thirdDetail.total_num;
                    totalBean.price = thirdDetail.total_price;
                    // The flag marks the appended row as the totals row, unlike the rows from the
                    // server. The code assumes data is non-null whenever res is 1.
                    totalBean.flag = true;
                    thirdDetail.data.add(totalBean);
                    // A new adapter is set for every reply, so the list shows only the latest
                    // result.
                    ThirdDetailListAdapter signAdapter = new ThirdDetailListAdapter(ThirdDetailActivity.this, thirdDetail.data);
                    serverList.setAdapter(signAdapter);
                } else {
                    Tool.showToast(LCWebApplication._context, "网络请求失败");
                }
            }
            @Override
            public void onFailure(Call<ThirdDetailBean> call, Throwable t) {
                // The dialog is closed on failure as well, so it cannot stay open.
                Tool.showToast(LCWebApplication._context, "网络请求失败");
                DialogUtil.getInstance().close();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late reply from touching views after the screen is destroyed.
        if (beanCall != null)
            beanCall.cancel();
    }

    @Override
    protected void responseNetExceptionClickEvent() {

    }


    /**
     * Creates the adapter on first use. Later calls only notify it, which works because
     * searchNameList is changed in place.
     */
    private void setAssociateAdapter() {
        if (associateClinicAdapter == null) {
            associateClinicAdapter = new AssociateClinicAdapter(this, searchNameList);
            lenoveResultList.setAdapter(associateClinicAdapter);
        } else
            associateClinicAdapter.notifyDataSetChanged();
    }


    /**
     * Only year, month and day change, so the start stays at midnight and the end at the last
     * millisecond. monthOfYear is zero-based, the same as Calendar.MONTH, so it is passed
     * unchanged.
     */
    private void setDate(boolean isNowDate, int year, int monthOfYear, int dayOfMonth) {
        if (isNowDate) {
            nowDate.set(Calendar.YEAR, year);
            nowDate.set(Calendar.MONTH, monthOfYear);
            nowDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            nowDateText.setText(fmtDate.format(nowDate.getTime()));
        } else {
            futureDate.set(Calendar.YEAR, year);
            futureDate.set(Calendar.MONTH, monthOfYear);
            futureDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            futureDateText.setText(fmtDate.format(futureDate.getTime()));
        }
    }

    /**
     * One listener serves both date fields; isNowDate, set just before the dialog is shown, picks
     * the target.
     */
    DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            setDate(isNowDate, year, monthOfYear, dayOfMonth);
        }
    };


    /**
     * Built once, starting at today's date, and reused for both fields.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header view is added to the suggestion list, so position indexes searchNameList
        // directly.
        clinicId = searchNameList.get(position).getId();
        clinicName = searchNameList.get(position).getName();
        // Stops the setText below from starting a lookup for the name just chosen.
        isNeedAssociate = false;
        clinicSearch.setText(clinicName);
    }


    /**
     * Each edit clears and hides the current suggestions at once. New ones appear only when
     * searchResultHandler gets a matching reply.
     */
    class ClinicWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // The flag is tested before it is reset, so one false value skips exactly one lookup.
            if (isNeedAssociate)
                getLenoveData(s.toString());
            isNeedAssociate = true;
            searchNameList.clear();
            lenoveResultList.setVisibility(View.GONE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }


    /**
     * Posts the keyword to the suggestion endpoint. A reply with res 1 is parsed into the
     * suggestion list, res 0 passes on the server message, and any other res value or a JSON error
     * sends nothing.
     */
    private void getLenoveData(String search) {
        final String searchKeyWord = search;
        Map<String, String> map = new HashMap<>();
        map.put("keyword", searchKeyWord);
        MyAsyncHttp.post(UrlManager.GET_ASSOCIATE_STATISTICS_URL, map, 111, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response, int requestId) {
                try {
                    if (response.getInt("res") == 1) {
                        // fastjson parses the whole reply into BaseResponse with the generic type
                        // kept by the TypeReference.
                        Message resultMsg = searchResultHandler.obtainMessage(ASSOCIATE_RESULT, JSON.parseObject(response.toString(), new TypeReference<BaseResponse<List<SearchAssociateResult>>>() {
                        }));
                        // The keyword goes with the message so the handler can drop stale replies.
                        // For example, a reply for "ab" that arrives after the text became "abc"
                        // is ignored.
                        resultMsg.getData().putString("keyword", searchKeyWord);
                        resultMsg.sendToTarget();
                    } else if (response.getInt("res") == 0) {
                        // A missing msg field gives an empty toast text rather than an exception.
                        Message noResultMsg = searchResultHandler.obtainMessage(ASSOCIATE_NO_RESULT, response.optString("msg", ""));
                        noResultMsg.getData().putString("keyword", searchKeyWord);
                        noResultMsg.sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, int requestId) {
            }

            @Override
            public void onBefore(int requestId) {
            }

            @Override
            public void onAfter(int requestId) {
            }
        });
    }

    /**
     * Created during construction of the activity on the main thread, so handleMessage runs there
     * and can touch views even though replies arrive through the HTTP callback.
     */
    private Handler searchResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response for a keyword other than the current text is out of date and is ignored.
            if (!TextUtils.equals(msg.getData().getString("keyword"), clinicSearch.getText().toString()))
                return;
            switch (msg.what) {
                // A no-result reply also clears clinicId, so a search right after it sends a null
                // id.
                case ASSOCIATE_NO_RESULT:
                    clinicId = null;
                    searchNameList.clear();
                    lenoveResultList.setVisibility(View.GONE);
                    Toast.makeText(ThirdDetailActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case ASSOCIATE_RESULT:
                    BaseResponse<List<SearchAssociateResult>> response = (BaseResponse<List<SearchAssociateResult>>) msg.obj;
                    // An empty result hides the list without rebuilding or notifying the adapter.
                    if (response.getData().size() == 0) {
                        searchNameList.clear();
                        lenoveResultList.setVisibility(View.GONE);
                        return;
                    }
                    // The list is refilled in place so the existing adapter, which holds this
                    // list, sees the new items.
                    searchNameList.clear();
                    searchNameList.addAll(response.getData());
                    lenoveResultList.setVisibility(View.VISIBLE);
                    setAssociateAdapter();
                    break;
            }
        }
    };

}
