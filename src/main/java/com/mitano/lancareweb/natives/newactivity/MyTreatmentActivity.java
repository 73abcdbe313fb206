/*
 * Shows the list that getMyTreatment returns for the current user id in a pull-to-refresh list,
 * and separately locates the device to compare the located city with a stored city choice. On
 * start, rows saved in a local cache appear first, and a network fetch replaces them when it
 * returns a non-empty list. On destroy the adapter's rows are written back to that cache. The
 * location listener and onActivityResult share currentCity and code, and each shows a
 * red-highlighted tip when the stored city's code differs from the located one; tapping the tip
 * opens a city picker.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.IntentUtil;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.dialog.CallDialog;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.newadapter.MyArchivesAdapter;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupBean;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupResult;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.simplecache.TreatmentCache;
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

public class MyTreatmentActivity extends BaseTitleActivity {
    @BindView(R.id.myarchives_list_select_city_tv)
    TextView myarchivesListSelectCityTv;
    @BindView(R.id.myarchives_list)
    PullToRefreshListView myarchives_list;

    @BindView(R.id.myarchives_call)
    RelativeLayout myarchives_call;

    /**
     * Created in initData and configured in initLocationOption, so both must run before
     * getLocation; stopped after the first fix that resolves to a known city code, and again in
     * onDestroy.
     */
    private LocationClient mLocationClient;
    /**
     * Located city name with its last character dropped; set on every fix that reports a city,
     * even when no code is found for it, and read by onActivityResult to build the tip.
     */
    private String currentCity = "";
    /**
     * Code that Tool.getCityCode returns for currentCity; stays empty until a fix resolves, and is
     * compared with the picked city's code in onActivityResult.
     */
    private String code = "";

    private MyArchivesAdapter adapter;
    //缓存
    private TreatmentCache treatmentCache;
    /**
     * Only the most recent request is held here, so onDestroy cancels that one alone.
     */
    private Call<ArchivesGroupResult> call;
    private CallDialog callDialog;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyTreatmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myarchives_layout);

        // The whole setup runs inside the Runnable given to checkAndRun. initData must come before
        // initLocationOption because it creates the client, and initView must come before
        // initCache because set2List and setRefreshing use the adapter and list mode that initView
        // sets up.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initData();
                initTitle();
                initView();
                initCache();
                Utils.recordPoint(MyTreatmentActivity.this,"我要就诊");
                ZhuGeMainUtil.getInstance().visitDocZhuge(MyTreatmentActivity.this);
                initLocationOption();
                getLocation();
            }
        });

    }

    private void initData() {
        mLocationClient = new LocationClient(getApplicationContext());
    }

    /**
     * With no cached rows, setRefreshing shows the spinner while getNetInfo loads from the
     * network. Otherwise the cached rows appear at once and a fetch still runs
     * behind them.
     */
    private void initCache() {
        treatmentCache = new TreatmentCache();
        List<ArchivesGroupBean> list = treatmentCache.getCacheData(this);
        if (list == null || list.size() == 0) {
            myarchives_list.setRefreshing();
            getNetInfo();
        } else {
            set2List(list);
            //去更新一下
            getNetInfo();
        }
    }

    private void initTitle() {
        setTitle(getString(R.string.my_treatment));
    }

    private void initView() {
        List<ArchivesGroupBean> list = new ArrayList<>();
        adapter = new MyArchivesAdapter(list, this);
        myarchives_list.getRefreshableView().setAdapter(adapter);
        // Only a pull down from the top refreshes, scrolling is blocked while a refresh runs, and
        // each pull issues a fresh getNetInfo call.
        myarchives_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myarchives_list.setDisableScrollingWhileRefreshing(true);
        myarchives_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetInfo();
            }
        });

        myarchives_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDo();
            }
        });
    }

    /**
     * 设置定位参数
     */
    public void initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回地址信息
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }

    /**
     * LocationClient定位的方法
     */
    public void getLocation() {
        // The client is stopped after a city resolves to a known code, or when the screen is
        // destroyed. A null result, a null city or an unknown code returns early, so location
        // updates keep arriving until then.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation result) {
                // Closes any DialogUtil dialog on every fix, including fixes that are then
                // ignored.
                DialogUtil.getInstance().close();
                // 定位成功
                if (result != null && result.getCity() != null) {
                    // Drops the final character of the reported city, so a three-character name
                    // keeps its first two; this shortened name is the one looked up in
                    // Tool.getCityCode.
                    currentCity = result.getCity().substring(0, result.getCity().length() - 1);
                    code = Tool.getCityCode(MyTreatmentActivity.this, currentCity);
                    // An unknown city returns before stop, so the client keeps running and later
                    // fixes try again.
                    if (code.equals("")) {
                        return;
                    }
                    // Index 0 is used as the stored city name and index 2 as its code; when that
                    // code differs from the located code, the tip names both cities.
                    String locationCity[] = Constant.getLocationStatus(MyTreatmentActivity.this);
                    Logger.i("go pre " + new Gson().toJson(locationCity) + " " + code);
                    String pre = locationCity[0];
                    if (!locationCity[2].equals(code)) {
                        myarchivesListSelectCityTv.setText(getString(R.string.my_prescription_tip, trim
                                (pre), trim(currentCity)));
                        // Must follow setText, because setColorText colours substrings of the text
                        // already in the view.
                        setColorText(myarchivesListSelectCityTv, trim(pre), trim(currentCity));
                        myarchivesListSelectCityTv.setVisibility(View.VISIBLE);
                    } else {
                        myarchivesListSelectCityTv.setVisibility(View.GONE);
                    }
                    mLocationClient.stop();
                }
            }
        });
        mLocationClient.start();
    }

    /**
     * Cuts at the first 市 only when the name ends with 市, so "A市" becomes "A"; null and empty
     * input come back unchanged.
     */
    private String trim(String city) {
        if (!TextUtils.isEmpty(city)) {
            if (city.endsWith("市")) {
                city = city.substring(0, city.indexOf("市"));
            }
        }
        return city;
    }


    /**
     * 用不同颜色渲染城市
     */
    private void setColorText(TextView textView, String... txt) {
        // Each argument colours only its first occurrence in the current text; a string that is
        // not found gives -1 and is skipped. If both names are equal, both searches hit the same
        // span.
        String v = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(v);
        for (String s : txt) {
            int start = v.indexOf(s);
            int end = start + s.length();
            if (start >= 0 && end <= v.length()) {
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    /**
     * A null or empty list is ignored, so an empty server reply leaves the cached rows on screen
     * rather than clearing them.
     */
    private void set2List(List<ArchivesGroupBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    private void getNetInfo() {
        // Reassigning the field replaces the handle that onDestroy cancels.
        call = HttpHelper.getJsonService().getMyTreatment(Constant.getUserId(this));
        call.enqueue(new Callback<ArchivesGroupResult>() {
            @Override
            public void onResponse(Call<ArchivesGroupResult> call, Response<ArchivesGroupResult> response) {
                // The indicator stops before any check, so a rejected reply ends the refresh just
                // as a failure does.
                stopListRefreshing();
                if (response.isSuccessful()) {
                    ArchivesGroupResult result = response.body();
                    // Rows reach the list only when the HTTP status is successful and the base
                    // class's checkResult accepts the body.
                    if (checkResult(result)) {
                        List<ArchivesGroupBean> list = result.getData();
                        set2List(list);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArchivesGroupResult> call, Throwable t) {
                stopListRefreshing();
            }
        });
    }

    private void stopListRefreshing() {
        myarchives_list.onRefreshComplete();
    }


    @Override
    protected void responseNetExceptionClickEvent() {

    }

    @OnClick({R.id.myarchives_list_select_city_tv})
    public void onClickEvent(View view) {
        // Request code 1 is not checked in onActivityResult, which reacts only to result code 100.
        startActivityForResult(new Intent(this, CityActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads the stored city after the picker, copies its name into the application's user
        // info, and compares its code with the located code. If no fix has resolved yet, code is
        // still empty, so any city with a known code shows the tip with an empty located name.
        if (resultCode == 100) {
            String locationCity[] = Constant.getLocationStatus(MyTreatmentActivity.this);
            String pre = locationCity[0];
            LCWebApplication.userInfo.setCityName(pre);

            String cityC = Tool.getCityCode(MyTreatmentActivity.this, pre);
            if (!code.equals(cityC)) {
                myarchivesListSelectCityTv.setText(getString(R.string.my_prescription_tip, trim
                        (pre), trim(currentCity)));
                setColorText(myarchivesListSelectCityTv,trim(pre), trim(currentCity));
                myarchivesListSelectCityTv.setVisibility(View.VISIBLE);
            } else {
                myarchivesListSelectCityTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the adapter's current rows to the cache that initCache reads on the next start;
     * skipped when the setup in onCreate never created the adapter.
     */
    private void setCacheIn() {
        if (null == adapter) {
            return;
        }
        if (adapter.getList() != null) {
            treatmentCache.setCacheData(this, adapter.getList());
        }
    }

    private void callDo() {
        // A new dialog is built on each tap, and only the latest one is released in onDestroy;
        // confirm dials the number in R.string.phone and cancel does nothing.
        callDialog = new CallDialog(this, new CallDialog.CallListener() {
            @Override
            public void confirm() {
                IntentUtil.callPhone(MyTreatmentActivity.this, getString(R.string.phone));
            }

            @Override
            public void cancel() {
            }
        });
        callDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Saves the cache first, while the adapter still holds its rows, then cancels the latest
        // request, releases the dialog and stops the location client before the base class tears
        // down.
        setCacheIn();
        if (call != null) {
            call.cancel();
        }
        if (callDialog != null) {
            callDialog.onDestory();
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
