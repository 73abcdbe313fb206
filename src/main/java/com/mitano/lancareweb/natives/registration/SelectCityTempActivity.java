/*
 * Lets the user pick a city for hospital selection and returns it to the caller with result code
 * 100. onCreate starts a Baidu location request and an asynchronous request for the platform's
 * opened cities. Both callbacks only store data and post a message to handlerHolder, and
 * handlerMessage then updates the views. Typing in the search box filters city_lists into
 * city_result by substring and switches between the full list, the result list and the no-result
 * views. Tapping the located city or a listed city ends the activity with cityCode and cityName
 * extras.
 */
package com.mitano.lancareweb.natives.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.SelectCityAdapter;
import com.mitano.lancareweb.natives.entity.ApplyCity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.HandlerUtils;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCityTempActivity extends BaseActivity implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener, SelectCityAdapter.OnItemCilckListener {

    /**
     * Filled by the location listener with its last character removed. It stays empty until a
     * location with a city arrives, and it is what a tap on the located-city view returns.
     */
    String currentCity = "";//当前城市
    private HandlerUtils.HandlerHolder handlerHolder;
    private SelectCityAdapter resultAdapter;
    private SelectCityAdapter selectAdapter;
    @BindView(R.id.city_temp_list)
    RecyclerView city_list;
    @BindView(R.id.search_temp_result)
    RecyclerView search_result;
    @BindView(R.id.tv_temp_noresult)
    TextView tv_noresult;
    @BindView(R.id.img_temp_nonoresult)
    ImageView img_nonoresult;
    @BindView(R.id.edit_temp_search)
    EditText edit_search;
    @BindView(R.id.lng_temp_city)
    TextView lng_city;
    @BindView(R.id.pbLocate_temp)
    ProgressBar pbLocate;
    /**
     * Kept in a field so onDestroy can cancel the request if the screen closes first.
     */
    private Call<HttpResult<List<ApplyCity>>> call;

    /**
     * Every city from the opened-city request and the data of selectAdapter; this file only
     * appends to it, after a successful response.
     */
    private List<ApplyCity> city_lists = new ArrayList<>();
    /**
     * Subset of city_lists rebuilt by searcheKeyWord on each keyword and shown by resultAdapter.
     */
    private List<ApplyCity> city_result = new ArrayList<>();

    /**
     * Message codes posted to handlerHolder: one when a city has been located, the other when
     * city_lists has been filled.
     */
    private static final int SUCCESS_LOCATION = 1;
    private static final int SUCCESS_APPLYCITY = 2;

    LocationClient mLocationClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city_temp_layout);
        ButterKnife.bind(this);
        // Created before the location client starts and before the request is enqueued, because
        // both callbacks post through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        //定位
        //LocationClient类是百度地图定位SDK的核心类，对定位SDK所有操作都需要通过该类提供的接口完成
        mLocationClient = new LocationClient(getApplicationContext());
        //设置定位参数
        initLocationOption();
        //注册监听函数
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                //Receive Location
                if (bdLocation == null || bdLocation.getCity() == null) {
                    // With no location or no city name, the client is stopped and no message is
                    // posted, so the spinner stays and currentCity stays empty.
                    mLocationClient.stop();
                    return;
                }
                // Drops the final character of the city name, e.g. 北京市 becomes 北京.
                currentCity = bdLocation.getCity().substring(0, bdLocation.getCity().length() - 1);
                Tool.getCityCode(SelectCityTempActivity.this,currentCity);
                // View changes are left to handlerMessage; this callback only stores the name.
                handlerHolder.obtainMessage(SUCCESS_LOCATION).sendToTarget();
            }
        });
        mLocationClient.start();
        // initView creates both adapters before initData enqueues the request, because the
        // SUCCESS_APPLYCITY branch of handlerMessage uses them.
        initView();
        initData();
    }

    //请求平台开通城市
    private void initData() {
        call = HttpHelper.getJsonService().getApplyCity();
        call.enqueue(new Callback<HttpResult<List<ApplyCity>>>() {
            @Override
            public void onResponse(Call<HttpResult<List<ApplyCity>>> call, Response<HttpResult<List<ApplyCity>>> response) {
                // Cities are added and the message posted only when the HTTP call succeeds, res is
                // 1 and data is non-empty. Any other outcome leaves city_lists empty and posts
                // nothing.
                if(response.isSuccessful()){
                    HttpResult<List<ApplyCity>> body = response.body();
                    if(body.getRes()==1){
                        if(body.getData()!=null){
                            if(body.getData().size()>0){
                                city_lists.addAll(body.getData());
                                handlerHolder.obtainMessage(SUCCESS_APPLYCITY).sendToTarget();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<List<ApplyCity>>> call, Throwable t) {

            }
        });
    }

    private void initView() {

        //搜索
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text hides the full list and shows either the matches or the no-result
                // text and image. Empty text brings the full list back.
                if (s.toString() != null) {
                    if (!"".equals(s.toString())) {
                        city_result.clear();
                        city_list.setVisibility(View.GONE);
                        searcheKeyWord(s.toString());

                        // searcheKeyWord has already rebuilt city_result, so its size decides
                        // which views are shown.
                        if (city_result.size() > 0) {
                            tv_noresult.setVisibility(View.GONE);
                            img_nonoresult.setVisibility(View.GONE);
                            search_result.setVisibility(View.VISIBLE);
                            resultAdapter.notifyDataSetChanged();
                        } else {
                            tv_noresult.setVisibility(View.VISIBLE);
                            img_nonoresult.setVisibility(View.VISIBLE);
                            search_result.setVisibility(View.GONE);
                        }
                    } else {
                        // Cleared text restores the full list without touching city_result.
                        city_list.setVisibility(View.VISIBLE);
                        search_result.setVisibility(View.GONE);
                        tv_noresult.setVisibility(View.GONE);
                        img_nonoresult.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //开通城市列表
        selectAdapter = new SelectCityAdapter(city_lists, this);
        // Both adapters report taps to onItemClick, so a city from the full list and a city from
        // the search results end the screen the same way.
        selectAdapter.setOnItemCilckListener(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        city_list.setLayoutManager(linearLayoutManager);
        city_list.setAdapter(selectAdapter);

        //搜索城市结果列表
        resultAdapter = new SelectCityAdapter(city_result, this);
        resultAdapter.setOnItemCilckListener(this);
        LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        search_result.setLayoutManager(linearLayoutManager2);
        search_result.setAdapter(resultAdapter);

    }

    //初始化位置信息参数
    public void initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        //高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setAddrType("all");
        // The options take effect only through setLocOption on the client.
        mLocationClient.setLocOption(option);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Receives the messages posted by the location listener and the city request.
        switch (msg.what) {
            case SUCCESS_LOCATION://定位成功
                lng_city.setVisibility(View.VISIBLE);
                pbLocate.setVisibility(View.GONE);
                lng_city.setText(currentCity);
                break;
            case SUCCESS_APPLYCITY://获取平台开通城市成功
                // The city list can arrive after the user has typed, so the current keyword is
                // applied again to the new data instead of always showing the full list.
                String keyword = edit_search.getText().toString();
                if ("".equals(keyword)) {
                    city_list.setVisibility(View.VISIBLE);
                    search_result.setVisibility(View.GONE);
                } else {
                    searcheKeyWord(keyword);
                    boolean found = city_result.size() > 0;
                    tv_noresult.setVisibility(found ? View.GONE : View.VISIBLE);
                    img_nonoresult.setVisibility(found ? View.GONE : View.VISIBLE);
                    search_result.setVisibility(found ? View.VISIBLE : View.GONE);
                    resultAdapter.notifyDataSetChanged();
                }
                // Refreshed in both branches so the full list holds the new cities whenever it is
                // shown later.
                selectAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Stops location updates so the listener does not keep running after the screen
            // closes.
            mLocationClient.stop();
        }
        if (call != null) {
            // Cancels the city request if it is still pending when the activity is destroyed.
            call.cancel();
        }
        super.onDestroy();
    }

    //点击定位城市，进入选择医院页面
    @Override
    public void onClick(View view) {
        // Only the located-city view is handled. Like a listed city, it is returned to hospital
        // selection with result code 100.
        if (view.getId() == R.id.lng_temp_city) {
            // The code is looked up from the trimmed located name at tap time; if location never
            // succeeded, currentCity is still empty.
            String cityCode = Tool.getCityCode(SelectCityTempActivity.this, currentCity);
            setResult(100, new Intent(SelectCityTempActivity.this, SelectHospitalActivity.class).putExtra("cityCode", cityCode)
                    .putExtra("cityName",currentCity));
            finish();
        }
    }

    @Override
    public void onItemClick(ApplyCity city) {
        // A listed city supplies its own id as cityCode, with no lookup by name.
        setResult(100,new Intent(SelectCityTempActivity.this,SelectHospitalActivity.class).putExtra("cityCode",city.getCity_id())
        .putExtra("cityName",city.getCity_name()));
        finish();
    }

    public void cleanText(View view) {
        // Setting empty text fires the watcher's empty branch, which shows the full city list
        // again.
        edit_search.setText("");
    }

    //本方法模糊查询
    public void searcheKeyWord(String keyword){
        // Case-sensitive substring match in list order, e.g. keyword 州 keeps every city whose name
        // contains 州. An empty keyword would keep every city, but callers only pass non-empty
        // text.
        city_result.clear();
        for (ApplyCity code : city_lists) {
            if (code.getCity_name().contains(keyword)) {
                city_result.add(code);
            }
        }
    }
}
