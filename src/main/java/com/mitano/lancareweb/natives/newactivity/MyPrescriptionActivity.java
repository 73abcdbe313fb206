/*
 * Shows the user's prescription groups in a pull-to-refresh list. The list is filled from a local
 * cache first and then replaced by a network request, and on destroy whatever the adapter holds is
 * written back to that cache. A location request runs alongside: it turns the located city into a
 * code, compares it with the stored location status, and shows a highlighted tip when they differ.
 * Tapping the tip opens a city picker. Result code 100 from the picker recomputes the tip, asks
 * whether medicine ordering is open in the chosen city, stores the answer, and sends members to
 * the pharmacy screen.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.IntentUtil;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.dialog.CallDialog;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.newadapter.MyArchivesAdapter;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupBean;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupResult;
import com.mitano.lancareweb.natives.pharmacy.IntelligentPharmacyActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.simplecache.PrescriptionCache;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.RetrofitHttp.HttpHelper;
import com.yolanda.nohttp.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的处方
 */

public class MyPrescriptionActivity extends BaseTitleActivity {
    /**
     * These view fields are assigned by MyPrescriptionActivity_ViewBinding, which also routes
     * clicks on the tip text to onClickEvent.
     */
    @BindView(R.id.myarchives_list_select_city_tv)
    TextView myarchivesListSelectCityTv;
    @BindView(R.id.myarchives_list)
    PullToRefreshListView myarchivesList;
    @BindView(R.id.myarchives_call)
    RelativeLayout myarchivesCall;

    @BindView(R.id.p_order)
    LinearLayout pOrder;
    @BindView(R.id.p_apply)
    LinearLayout pApply;
    @BindView(R.id.p_car)
    LinearLayout pCar;

    @BindView(R.id.p_lab)
    LinearLayout pLab;

    private MyArchivesAdapter adapter;
    /**
     * Kept so onDestroy can cancel a request still in flight; each getNetInfo call overwrites it,
     * so only the latest request is cancelled.
     */
    private Call<ArchivesGroupResult> call;

    private PrescriptionCache prescriptionCache;

    private CallDialog callDialog;

    private LocationClient mLocationClient;
    /**
     * Both stay empty until the location callback fills them; onActivityResult compares the picked
     * city's code against code, so before a location arrives any non-empty picked code counts as
     * different.
     */
    private String currentCity = "";
    private String code = "";

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyPrescriptionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myarchives_layout);
        checkAndRun(() -> {
            // The client must exist before initLocationOption and getLocation, which both
            // dereference it.
            mLocationClient = new LocationClient(getApplicationContext());
            initView();
            initCache();
            ZhuGeMainUtil.getInstance().prescribeMedicineZhuge(this);
            Utils.recordPoint(this, "我要开药");
            initLocationOption();
            getLocation();

        });

    }


    private void initView() {
        setTitle(getString(R.string.my_prescription));
        pLab.setVisibility(View.VISIBLE);
        // Alpha is on a 0–255 scale, so 166 leaves the background about 65% opaque.
        pLab.getBackground().setAlpha(166);

        adapter = new MyArchivesAdapter(new ArrayList<>(), this);
        myarchivesList.getRefreshableView().setAdapter(adapter);
        // Only pull-down from the top is enabled, and each pull calls getNetInfo.
        myarchivesList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myarchivesList.setDisableScrollingWhileRefreshing(true);
        myarchivesList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetInfo();
            }
        });

        myarchivesCall.setOnClickListener(v -> {
            callDo();
        });


        pOrder.setOnClickListener(v -> {
            startActivity(new Intent(this, DisplayActivity.class)
                    .putExtra("url", "https://m.shop.example/settings/orders"));
        });

        pApply.setOnClickListener(v -> {
            startActivity(new Intent(this, DisplayActivity.class)
                    .putExtra("url", "https://m.shop.example/settings/prescription"));
        });

        pCar.setOnClickListener(v -> {
            startActivity(new Intent(this, DisplayActivity.class)
                    .putExtra("url", "https://m.shop.example/shopcat"));
        });


    }


    private void initCache() {
        prescriptionCache = new PrescriptionCache();
        List<ArchivesGroupBean> cacheList = prescriptionCache.getCacheData(this);
        // With an empty cache, setRefreshing shows the indicator while getNetInfo loads from the
        // network. initView must run before initCache.
        if (cacheList == null || cacheList.size() == 0) {
            myarchivesList.setRefreshing();
            getNetInfo();
        } else {
            // Cached rows appear at once without the refresh indicator, and the network result
            // replaces them when it arrives.
            set2List(cacheList);
            getNetInfo();
        }

    }


    @Override
    protected void responseNetExceptionClickEvent() {
        getNetInfo();
    }


    @OnClick(R.id.myarchives_list_select_city_tv)
    public void onClickEvent(View view) {
        // Request code 1 is not checked later; onActivityResult reacts only to result code 100.
        startActivityForResult(new Intent(this, CityActivity.class), 1);
    }


    /**
     * Null or empty lists are ignored, so an empty server answer leaves the earlier (possibly
     * cached) rows on screen.
     */
    private void set2List(List<ArchivesGroupBean> list) {
        if (list == null || list.size() == 0)
            return;
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }


    /**
     * 加载网络数据
     */
    private void getNetInfo() {
        call = HttpHelper.getJsonService().getMyPrescription(Constant.getUserId(MyPrescriptionActivity.this));
        call.enqueue(new Callback<ArchivesGroupResult>() {
            @Override
            public void onResponse(Call<ArchivesGroupResult> call, Response<ArchivesGroupResult> response) {
                // The indicator is stopped and the error view hidden before the success check, so
                // an unsuccessful HTTP response leaves the list unchanged without any error view.
                stopListRefreshing();
                exceptionViewWorker.hidenExceptionView();
                if (!response.isSuccessful()) {
                    return;
                }
                ArchivesGroupResult result = response.body();
                // Rows are replaced only when the base class's checkResult accepts the body.
                if (checkResult(result)) {
                    set2List(result.getData());
                }
            }

            @Override
            public void onFailure(Call<ArchivesGroupResult> call, Throwable t) {
                stopListRefreshing();
                // The error view's retry action reaches responseNetExceptionClickEvent, which
                // calls getNetInfo again.
                exceptionViewWorker.showNetException(MyPrescriptionActivity.this);
            }
        });
    }

    public void initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }

    public void getLocation() {
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The shared dialog is closed on every location callback, including the progress
                // dialog opened in onActivityResult if it is still showing.
                DialogUtil.getInstance().close();

                if (location == null || location.getCity() == null) {
                    return;
                }

                // The last character of the city name is dropped, so a four-character name becomes
                // its first three characters before the code lookup.
                currentCity = location.getCity().substring(0, location.getCity().length() - 1);
                code = Tool.getCityCode(MyPrescriptionActivity.this, currentCity);
                // An unknown city returns before mLocationClient.stop(), so the client keeps
                // delivering locations.
                if (code.equals("")) {
                    return;
                }

                //原来开通过开药的城市
                String[] values = Constant.getLocationStatus(MyPrescriptionActivity.this);
                Logger.i("go pre " + new Gson().toJson(values) + " " + code);
                // Index 0 is read as the stored city name and index 2 as its code, the same order
                // in which onActivityResult writes them.
                String hisCity = values[0];

                if (!values[2].equals(code)) {
                    //定位的城市与历史的不一样
                    myarchivesListSelectCityTv.setText(getString(R.string.my_prescription_tip, trim(hisCity), trim(currentCity)));
                    // setColorText reads the text back from the view, so it must run after
                    // setText.
                    setColorText(myarchivesListSelectCityTv, trim(hisCity), trim(currentCity));
                    myarchivesListSelectCityTv.setVisibility(View.VISIBLE);
                } else {
                    myarchivesListSelectCityTv.setVisibility(View.GONE);
                }

                // Reached only once a city with a known code has been handled, which ends the
                // location updates.
                mLocationClient.stop();

            }
        });
        mLocationClient.start();

    }


    private void stopListRefreshing() {
        myarchivesList.onRefreshComplete();
    }

    /**
     * Whatever the adapter holds is persisted, whether it came from the cache or the network.
     */
    private void setCacheIn() {
        if (adapter == null) return;
        if (adapter.getList() != null)
            prescriptionCache.setCacheData(this, adapter.getList());
    }

    /**
     * call phone
     */
    private void callDo() {
        // A new dialog is built on each tap; the field keeps only the latest one for onDestroy to
        // release.
        callDialog = new CallDialog(this, new CallDialog.CallListener() {
            @Override
            public void confirm() {
                IntentUtil.callPhone(MyPrescriptionActivity.this, getString(R.string.phone));
            }

            @Override
            public void cancel() {

            }

        });
        callDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 means a city was picked; the name is read from the stored location
        // status rather than from the returned Intent.
        if (resultCode == 100) {
            String cityName = Constant.getLocationStatus(this)[0];
            LCWebApplication.userInfo.setCityName(cityName);
            // This local code shadows the field; this.code still holds the located city's code for
            // the comparison.
            String code = Tool.getCityCode(this, cityName);

            if (!this.code.equals(code)) {
                myarchivesListSelectCityTv.setText(getString(R.string.my_prescription_tip, trim(cityName), trim(currentCity)));
                setColorText(myarchivesListSelectCityTv, trim(cityName), trim(currentCity));
                myarchivesListSelectCityTv.setVisibility(View.VISIBLE);
            } else {
                myarchivesListSelectCityTv.setVisibility(View.GONE);
            }
            // The progress dialog stays up until either the open-status callback or the error
            // callback closes it.
            DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
            PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
                @Override
                public void isOpenListener(boolean isOpen, List<EventBusShopBean> eventBusShopBean) {

                    exceptionViewWorker.hidenExceptionView();
                    DialogUtil.getInstance().close();
                    Constant.editSharedPreferences("open_pharmacy", isOpen, MyPrescriptionActivity.this);
                    // The chosen city and code are stored with "true" as the final flag on
                    // success, and with "false" on the error path below.
                    Constant.updateLocationStatus(getApplicationContext(), cityName, "true", code, "true");

                    // Only when ordering is open and the stored rank is "member" does the user
                    // move on to the pharmacy screen, and this activity finishes.
                    if (isOpen && Constant.getValue(MyPrescriptionActivity.this, "rank").equals("member")) {
                        Utils.recordPoint(MyPrescriptionActivity.this, "我要开药");
                        Intent intent = new Intent(MyPrescriptionActivity.this, IntelligentPharmacyActivity.class);
                        startActivity(intent);
                        MyPrescriptionActivity.this.finish();
                    }

                }

                @Override
                public void isNetError(Throwable exception, int errorCode, String msg) {
                    super.isNetError(exception, errorCode, msg);
                    DialogUtil.getInstance().close();
                    Constant.updateLocationStatus(getApplicationContext(), cityName, "true", code, "false");
                    exceptionViewWorker.showNetException(MyPrescriptionActivity.this);
                    Toast.makeText(MyPrescriptionActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Cuts the name at its first "市", so "ab市" becomes "ab"; null, empty, or names without that
     * suffix are returned unchanged.
     */
    private String trim(String predCity) {
        String trim = predCity;
        if (!TextUtils.isEmpty(predCity) && predCity.endsWith("市")) {
            trim = predCity.substring(0, predCity.indexOf("市"));
        }
        return trim;
    }

    /**
     * @param textView 需要设置字体颜色的文字控件
     */
    private void setColorText(TextView textView, String... colorKey) {
        String originalText = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(originalText);

        for (String key : colorKey) {
            // Only the first occurrence of each key is coloured; a key missing from the text gives
            // -1 and is skipped by the next check.
            int start = originalText.indexOf(key);//起始位置
            int end = start + key.length();//结束位置
            if (start < 0 || end > originalText.length()) continue;
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
            // Each key gets its own red span over the range [start, end).
            builder.setSpan(colorSpan, start, end, Spannable.SPAN_POINT_MARK);
        }
        textView.setText(builder);
    }

    @Override
    protected void onDestroy() {
        // The list is cached first, then the pending request is cancelled and the dialog and
        // location client are released before the base class tears down.
        setCacheIn();
        if (call != null) {
            call.cancel();
        }

        if (callDialog != null) {
            callDialog.onDestory();
        }

        if (null != mLocationClient) {
            if (mLocationClient.isStarted()) mLocationClient.stop();
        }
        super.onDestroy();
    }

}
