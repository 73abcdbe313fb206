/*
 * Shows clinics or hospitals near a city on a map and in a pull-to-refresh list, driven by one
 * device location fix. onCreate reads the mode and optional city from the intent, then starts the
 * location client. The first good fix records the user's position, fills in the city if the caller
 * gave none, geocodes the city to center the map, and starts the Clinics task. That task fetches
 * entries for the city, measures each one's distance from the user and sorts them nearest first.
 * Its result then fills the list Adapter and places one marker per entry that has coordinates.
 * Tapping a marker or a list row opens DisplayActivity for that entry's groupname.
 */
package com.mitano.lancareweb.natives;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.ClinicsEntity;
import com.mitano.lancareweb.natives.entity.SupportEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yolanda.nohttp.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps shared state in fields: the location callback writes selfLatLong, cityname and cityid, and
 * the Clinics task and Adapter read them.
 */
public class MapActivity extends BaseActivity {


    private PullToRefreshListView listNearby;


    private TextView txtTitle;//标题
    private TextView txtModelName;//模式名称


    /**
     * Starts at 1 because onCreate shows the map container and hides the list; selectMode flips it
     * between 1 and 2.
     */
    private int model = 1;//模式 1表示地图模式  2表示列表模式


    private RelativeLayout rlMapBox;//地图容器
    private LinearLayout llSignBox;//判断要不要显示签约的标志

    //========================百度地图=============================

    private BaiduMap mBaiduMap;
    // 定位相关
    private LocationClient mLocationClient;

    private String cityname = "";//城市名称 从上级传递过来可能没有经纬度
    private String cityid = "";//城市id 从上级传递过来可能没有经纬度

    /**
     * Stays at (0, 0) until a location fix arrives; Adapter.getView treats a latitude below 0.1 as
     * "no fix yet" and hides distances.
     */
    private LatLng selfLatLong = new LatLng(0, 0);//个人经纬度
    /**
     * Written only by the geocoder callback, which fills it after the city lookup returns.
     */
    private LatLng targetCityLatlng;//城市的经纬度


    private ArrayList<Marker> marker = new ArrayList<Marker>();

    /**
     * Keyed by entity id in insertion order; a repeated id replaces the earlier entry here while
     * the older marker stays on the map.
     */
    private HashMap<String,Marker> markerMap = new LinkedHashMap<>();//marker集合 点击标题的时候根据键来显示marker的点击事件

    private DisplayImageOptions options;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

    /**
     * Chooses the page title, whether the sign box is shown, which endpoint Clinics calls and the
     * distance prefix in list rows.
     */
    private int op = 1;//1:表示附近的诊所  2表示附近的医院

    private MapView mMapView;

    /**
     * Set by autoZoom so that a geocode result arriving later does not pull the map back from the
     * markers to the city center.
     */
    private boolean isAutoCenter = false;//是否自动移到中心点

    private RelativeLayout noDataLayout;//数据为空的时候插入的布局

    private Adapter adapter;


    /**
     * Passes the mode (1 clinics, 2 hospitals) and a city name; an empty name makes the activity
     * use the city from the location fix.
     */
    public static void start(Context context, int op, String cityname) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("op", op);
        intent.putExtra("cityname", cityname);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_layout);

        // The dialog is closed either in the location-failure branch or at the end of
        // Clinics.onPostExecute.
        DialogUtil.getInstance().show(this, "数据加载中，请稍后...");


        // Must run before Adapter.getView calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));//imageloader加载图片

        // One placeholder drawable covers loading, empty URL and failure, so a row never shows an
        // empty cover; images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img).showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();

        initView();
        listNearby.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listNearby.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Clears overlays and marker records first, so the refetch does not stack a second
                // set of markers on the old ones.
                mBaiduMap.clear();
                marker = new ArrayList<>();
                markerMap = new LinkedHashMap<>();//初始化 然后去获取网络数据
                new Clinics().execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });

        //=================================================地图实现=======================================================================
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        // Normal map type with the traffic layer on.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setTrafficEnabled(true);
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps

        // Asks for bd09ll latitude/longitude, so the fix goes straight into LatLng objects next to
        // the marker positions.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Requests full address data; the callback depends on getCity(), which is checked for null
        // below.
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // With no fix or no city the dialog is closed and location stops, and Clinics is
                // never started, so the list and map stay empty.
                if (location == null || location.getCity() == null) {

                    DialogUtil.getInstance().close();
                    mLocationClient.stop();
                    Tool.showToast(MapActivity.this, "定位失败或者您禁止了定位权限!");
                    return;
                }
                mBaiduMap.setMyLocationEnabled(true);

                // Feeds the fix into the map's my-location layer; the accuracy radius comes from
                // the fix, and the direction is fixed at 100.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius()).direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);


                // The Clinics task and Adapter measure distances from this point.
                selfLatLong = new LatLng(location.getLatitude(), location.getLongitude());
                //注册了定位服务之后先把自己的经纬度显示出来 然后定位到目标城市  显示目标城市的所有医院

                //###########首先设置城市名称 ################
                if (TextUtils.isEmpty(cityname)) {
                    cityname = location.getCity().contains("市") ? location.getCity() : location.getCity() + "市";
                }
                // Clinics sends this id, so it must be set before the task below runs.
                cityid = Tool.getCityCode(MapActivity.this, cityname);

                //根据城市名称 获取到经纬度
                getLatlngSynAndMoveTo(cityname);

                Logger.i("location " + location.getCity());
                // Fetching starts only after a fix, so each entry's distance is measured from the
                // real position rather than (0, 0).
                new Clinics().execute();

            }

        });
        // 设置点击事件，显示一个InfoWindow
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                // Reads back the title, address, coordinates and groupname that onPostExecute
                // stored in the marker's extra bundle.
                showPop(marker.getExtraInfo().getString("title"),
                        marker.getExtraInfo().getString("address"), marker.getZIndex(),
                        marker.getExtraInfo().getDouble("latitude"), marker.getExtraInfo().getDouble("longitude"), marker, marker.getExtraInfo().getString("groupname"));

                setCenter(marker.getExtraInfo().getDouble("latitude"), marker.getExtraInfo().getDouble("longitude"));


                // Returning true consumes the tap, so the marker opens only this custom
                // InfoWindow.
                return true;
            }
        });

        // Defaults to clinic mode when the extra is absent.
        op = getIntent().getIntExtra("op", 1);

        // The extras are read before mLocationClient.start() at the end of onCreate, so the
        // location callback already sees the caller's city.
        cityname = getIntent().getStringExtra("cityname");
        if (!TextUtils.isEmpty(cityname)) {
            // The city id is looked up with the name as passed in, before the "市" suffix is added
            // for geocoding.
            cityid = Tool.getCityCode(this, cityname);//这里要把城市的名称改成对应的cityid
            cityname = cityname.contains("市") ? cityname : cityname + "市";
            getLatlngSynAndMoveTo(cityname);

        }
        // Clinic mode shows the sign box; hospital mode hides it.
        if (op == 1) {
            txtTitle.setText("附近的诊所");
            llSignBox.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setText("附近的医院");
            llSignBox.setVisibility(View.GONE);
        }
        // Opens in map mode, matching the initial model value of 1.
        listNearby.setVisibility(View.GONE);
        rlMapBox.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // 开启定位
        mLocationClient.start();


    }

    /**
     * Geocodes a city name and centers the map on it at zoom 12 when the result comes back, unless
     * autoZoom has already framed the markers. The name is passed as both city and address. The
     * call returns at once and the callback runs later, so targetCityLatlng is not set when this
     * method returns.
     */
    private void getLatlngSynAndMoveTo(String cityname) {
        GeoCoder gc = GeoCoder.newInstance();
        gc.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A lookup with no coordinates is ignored and the map keeps its current view.
                if (result.getLocation() == null) {
                    return;
                }
                targetCityLatlng = result.getLocation();
                Logger.i("targetLatLng " + targetCityLatlng.latitude + " " + targetCityLatlng.longitude);
                // Whichever finishes first decides the view: if markers were placed before the
                // geocode result arrived, the city center is skipped.
                if (!isAutoCenter) {
                    setCenter(targetCityLatlng.latitude, targetCityLatlng.longitude);//定位到中心点
                }


            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

            }
        });
        gc.geocode(new GeoCodeOption().city(cityname).address(cityname));
    }

    /**
     * Binds the views that the mode switching and the Clinics task use; it must run before the
     * pull-to-refresh listener is set up.
     */
    public void initView() {
        listNearby = (PullToRefreshListView) findViewById(R.id.list_nearby);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtModelName = (TextView) findViewById(R.id.txt_model_name);
        rlMapBox = (RelativeLayout) findViewById(R.id.rl_map_box);
        llSignBox = (LinearLayout) findViewById(R.id.ll_sign_box);
        noDataLayout = (RelativeLayout) findViewById(R.id.ll_no_data);
    }


    //模式
    public void selectMode(View view) {
        // Toggles between the two modes; the label always names the mode the button would switch
        // to next, e.g. entering list mode sets it to "地图模式".
        if (model == 1) {
            txtModelName.setText("地图模式");
            model = 2;
            //显示为列表模式

            if (adapter == null || adapter.getCount() <= 0)
            {
                // With no adapter or no rows, list mode shows the empty-data layout instead of an
                // empty list.
                listNearby.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                listNearby.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }

            rlMapBox.setVisibility(View.GONE);


        } else {
            // Back to map mode; the empty-data layout is hidden because the map shows its own
            // markers.
            txtModelName.setText("列表模式");
            model = 1;
            //显示为地图模式
            noDataLayout.setVisibility(View.GONE);
            listNearby.setVisibility(View.GONE);
            rlMapBox.setVisibility(View.VISIBLE);
            // Refreshes the list so its rows show up to date when it is shown again.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    //适配器
    class Adapter extends BaseAdapter {
        /**
         * Backs the list with the sorted entries from Clinics; getItem and getItemId return
         * placeholders, and rows are built straight from the list by position.
         */
        @Override
        public int getCount() {
            return clinics.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        ArrayList<ClinicsEntity> clinics;
        LayoutInflater inflater;


        /**
         * Holds the caller's list itself, so the rows show whatever Clinics returned, nearest
         * first.
         */
        public Adapter(ArrayList<ClinicsEntity> clinics) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.clinics = clinics;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder, so each view field below must be reset on every call
            // or it keeps the previous entry's values.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.map_list_item_layout, null);
                holder = new ViewHolder(convertView);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //===================================设置显示数据===============================

            String title = clinics.get(position).getTitle();

            holder.getTitle().setText(title);

            //地址
            String address = clinics.get(position).getAddress();
            // A null or empty address shows "暂无".
            if (address == null || address.equals("")) {
                address = "暂无";
            }
            holder.getAddress().setText(address);

            // The distance stays blank when either coordinate is missing or no fix has arrived yet
            // (latitude still near 0).
            if (clinics.get(position).getMap_y() == null || clinics.get(position).getMap_x() == null
                    || clinics.get(position).getMap_y().equals("")
                    || clinics.get(position).getMap_x().equals("") || selfLatLong.latitude < 0.1
                    ) {
                holder.getDistance().setText("");
                //如果经纬度没有获取 则不显示距离
            } else {
                // map_y holds the latitude and map_x the longitude, the same order onPostExecute
                // uses for markers.
                double distance = DistanceUtil.getDistance(
                        new LatLng(Double.parseDouble(clinics.get(position).getMap_y()), Double.parseDouble(clinics.get(position).getMap_x()))
                        ,
                        new LatLng(selfLatLong.latitude, selfLatLong.longitude));
                String ft = "";
                if (op == 1) {
                    ft = "|  ";
                } else if (op == 2) {
                    ft = "距离:";

                }
                // Up to 999 metres the raw double is shown with "m"; above that it is shown in km
                // with one decimal, e.g. 2360 becomes "2.4km".
                if (distance <= 999) {
                    holder.getDistance().setText(ft + distance + "m");
                } else {
                    DecimalFormat df = new DecimalFormat("#.0");
                    holder.getDistance().setText(ft + df.format(distance / 1000) + "km");
                }

            }

            // The click opens DisplayActivity with a URL built from this entry's groupname.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    startActivity(new Intent(MapActivity.this, DisplayActivity.class)
                            .putExtra("url", "https://m.clinic.example/" + clinics.get(position).getGroupname()));

                }
            });

            // 设置显示签约的数据
            holder.getSign().setText("");
            LinearLayout ll_empt = null;
            // Both branches first add a leading icon (string nine in top blue); only entries with
            // support data get one more icon per support item.
            if (clinics.get(position).getSupport().size() > 0) {
                // The row may be recycled, so the old icons are removed before new ones are added.
                holder.getSupport().removeAllViews();

                ll_empt = (LinearLayout) LayoutInflater.from(MapActivity.this).inflate(R.layout.support_item_layout, null);
                TextView t = (TextView) ll_empt.findViewById(R.id.txt_icon);
                t.setText(R.string.nine);
                t.setTextColor(getResources().getColor(R.color.top_blue));
                holder.getSupport().addView(ll_empt);


                for (SupportEntity s : clinics.get(position).getSupport()) {

                    LinearLayout ll_s = (LinearLayout) LayoutInflater.from(MapActivity.this).inflate(R.layout.support_item_layout, null);
                    TextView t1 = (TextView) ll_s.findViewById(R.id.txt_icon);
                    // Each support_id is parsed as an Integer and looked up in Tool.map, which
                    // supplies both the icon text and the color resource.
                    t1.setText(Tool.map.get(Integer.valueOf(s.getSupport_id())).getStringCode());
                    t1.setTextColor(getResources().getColor(Tool.map.get(Integer.valueOf(s.getSupport_id())).getColorCode()));
                    holder.getSupport().addView(ll_s);


                }
            } else {


                // With no support data only the leading icon is shown.
                holder.getSupport().removeAllViews();

                ll_empt = (LinearLayout) LayoutInflater.from(MapActivity.this).inflate(R.layout.support_item_layout, null);
                TextView t = (TextView) ll_empt.findViewById(R.id.txt_icon);
                t.setText(R.string.nine);
                t.setTextColor(getResources().getColor(R.color.top_blue));
                holder.getSupport().addView(ll_empt);


            }

            // The cover URL is a fixed prefix plus the entry's avatar name; the display listener
            // animates the image the first time it is shown.
            imageLoader.displayImage("https://m.clinic.example/i/avatars/"
                    + clinics.get(position).getAvatar(), holder.getCover(), options, display);


            return convertView;
        }
    }

    /**
     * Finds each child view on first use and caches it, so a recycled row looks its views up only
     * once.
     */
    public class ViewHolder {
        TextView txt_distance;//距离
        ImageView img_cover;
        TextView txt_title;//标题
        TextView txt_address;//地址
        TextView txt_sign_num;//签约数量

        TextView txt_type;//类型


        LinearLayout ll_support;



        View baseView;

        public ViewHolder(View v) {
            baseView = v;
        }

        public TextView getDistance() {
            if (txt_distance == null) {
                txt_distance = (TextView) baseView.findViewById(R.id.txt_distance);
            }
            return txt_distance;
        }


        public ImageView getCover() {
            if (img_cover == null) {
                img_cover = (ImageView) baseView.findViewById(R.id.img_cover);
            }
            return img_cover;
        }

        public TextView getTitle() {
            if (txt_title == null) {
                txt_title = (TextView) baseView.findViewById(R.id.txt_title);
            }
            return txt_title;
        }

        public TextView getAddress() {
            if (txt_address == null) {
                txt_address = (TextView) baseView.findViewById(R.id.txt_address);
            }
            return txt_address;
        }

        // 签约数量
        public TextView getSign() {
            if (txt_sign_num == null) {
                txt_sign_num = (TextView) baseView.findViewById(R.id.txt_sign_num);
            }
            return txt_sign_num;
        }


        //类型
        public TextView getType() {
            if (txt_type == null) {
                txt_type = (TextView) baseView.findViewById(R.id.txt_type);
            }
            return txt_type;
        }

        public LinearLayout getSupport() {
            if (ll_support == null) {
                ll_support = (LinearLayout) baseView.findViewById(R.id.ll_support);
            }
            return ll_support;
        }
    }


    /**
     * Fetches clinics (op 1) or hospitals (op 2) for cityid in the background, then, on the UI
     * thread, fills the list and places markers.
     */
    class Clinics extends AsyncTask<String, String, ArrayList<ClinicsEntity>> {

        @Override
        protected ArrayList<ClinicsEntity> doInBackground(String... arg0) {
            List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("cityid", cityid));
            // Asks for a page size of 100 entries.
            params.add(new BasicNameValuePair("pgn", "100"));
            ArrayList<ClinicsEntity> c = new ArrayList<>();
            ArrayList<ClinicsEntity> cl = null;
            if (op == 1) {
                //获取诊所列表
                params.addAll(Utils.getCountList("附近诊所"));
                cl = MethodService.getClinicsNearBy(params);

            } else {
                params.addAll(Utils.getCountList("附近医院"));
                //获取医院列表
                cl = MethodService.getHospitalsNearBy(params);

            }
            // Reads selfLatLong, so this task gives correct distances only after the location
            // callback has stored the fix.
            for (ClinicsEntity e : cl) {
                if (!e.getMap_y().equals("")) {
                    e.setDistance(DistanceUtil.getDistance(
                            new LatLng(Double.parseDouble(e.getMap_y()), Double.parseDouble(e.getMap_x()))
                            , new LatLng(selfLatLong.latitude, selfLatLong.longitude)));
                } else {
                    // 10,000,000 m is used for entries with no latitude, so the sort puts them
                    // after every real distance.
                    e.setDistance(10000000);
                }

                c.add(e);
            }
            // Sorts ascending by distance, so the nearest entry is first in the list and gets the
            // lowest marker z-index.
            Collections.sort(c, new Comparator<ClinicsEntity>() {
                public int compare(ClinicsEntity arg0, ClinicsEntity arg1) {
                    if (arg0.getDistance() > arg1.getDistance()) {
                        return 1;
                    } else if (arg0.getDistance() == arg1.getDistance()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            return c;
        }

        @Override
        protected void onPostExecute(ArrayList<ClinicsEntity> result) {
            super.onPostExecute(result);

            // A new adapter replaces the old one on each run, including pull-to-refresh, and the
            // refresh spinner is then stopped.
            adapter = new Adapter(result);
            listNearby.setAdapter(adapter);
            listNearby.onRefreshComplete();
            ArrayList<LatLng> latlng = new ArrayList<LatLng>();
            // Only entries with both coordinates get a marker; the rest appear in the list only.
            for (int i = 0; i < result.size(); i++) {

                if (result.get(i).getMap_y() == null || result.get(i).getMap_x() == null
                        || result.get(i).getMap_y().equals("")
                        || result.get(i).getMap_x().equals("")) {
                    //如果经纬度没有获取 则不做任何设置
                } else {
                    //将各自的经纬度放到数组中 显示marker 首先先设置marker图标
                    LatLng point = new LatLng(Double.parseDouble(result.get(i).getMap_y()), Double.parseDouble(result.get(i).getMap_x()));
                    latlng.add(point);
                    BitmapDescriptor bitmap = null;

                    // The icon depends on the entry type: 1 and 2 get their own icons, and 0 or
                    // any other value gets the default.
                    switch (result.get(i).getType()) {
                        case 0:
                            bitmap = BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_gcoding_one);
                            break;
                        case 1:
                            bitmap = BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_gcoding_three);
                            break;
                        case 2:
                            bitmap = BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_gcoding_two);
                            break;
                        default:
                            bitmap = BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_gcoding_one);
                            break;
                    }
                    // 构建MarkerOption，用于在地图上添加Marker

                    MarkerOptions option = new MarkerOptions().position(point)
                            .icon(bitmap).zIndex(i + 1);

                    // 在地图上添加Marker，并显示
                    Bundle bundle = new Bundle();
                    // The marker's z-index is its list position plus one, and this bundle is what
                    // the marker click listener reads back.
                    bundle.putString("title", result.get(i).getTitle());//名称
                    bundle.putString("address", result.get(i).getAddress());//地址
                    bundle.putString("groupname", result.get(i).getGroupname());//分组名称
                    bundle.putDouble("latitude", Double.parseDouble(result.get(i).getMap_y()));//纬度
                    bundle.putDouble("longitude", Double.parseDouble(result.get(i).getMap_x()));//经度
                    // The cast works because the overlay was built from MarkerOptions.
                    Marker mForLater = (Marker) mBaiduMap.addOverlay(option);
                    mForLater.setExtraInfo(bundle);

                    markerMap.put(result.get(i).getId(),mForLater);


                    // Reframes the map after each marker using all points so far, without padding,
                    // so after the last one every marker with coordinates is in view.
                    autoZoom(latlng, false);


                }
            }
            // Stops location after the first completed fetch, so later refreshes reuse the stored
            // position.
            DialogUtil.getInstance().close();

            mLocationClient.stop();
        }
    }


    /*
     *	显示覆盖物的东西
     *	title 覆盖物标题
     *	content 覆盖物内容
     *	zIndex id 用id 获或许覆盖物
     *	latitude 纬度
     *	longitude 经度
     *	latlng 覆盖物
     */
    public void showPop(String title, String content, int zIndex, final double latitude, final double longitude, Marker latlng, final String groupname) {
        // Builds an InfoWindow with the title and a shortened address at the given coordinates,
        // and makes a tap open the entry's page.
        View view = View.inflate(this, R.layout.map_item_address_layout, null);
        TextView t = (TextView) view.findViewById(R.id.txt_title);
        TextView t1 = (TextView) view.findViewById(R.id.txt_address);


        t.setText(title);
        if (content == null) {
            content = "暂无";
        }
        // A null address shows "暂无"; an address over 15 characters is cut to its first 15 plus
        // "...", e.g. 20 characters become 15 and "...".
        t1.setText("地址：" + (content.length() > 15 ? content.substring(0, 15) + "..." : content));

        final LatLng ll = new LatLng(latitude, longitude);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(MapActivity.this, DisplayActivity.class)
                        .putExtra("url", "https://m.clinic.example/" + groupname));


                // The window is hidden after starting the page, so it is gone when the user comes
                // back.
                mBaiduMap.hideInfoWindow();

            }
        });


        InfoWindow infoWindow;
        // The -100 y offset raises the window above the marker icon rather than covering it.
        infoWindow = new InfoWindow(view, ll, -100);
        mBaiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 设置地图缩放展示到所有点
     *
     * @param pointArray 点的坐标集合
     *                   padding 是否在所有点的范围外留出余量
     */
    public void autoZoom(ArrayList<LatLng> pointArray, boolean padding) {
        // Frames the map to cover every point; an empty list leaves the view and isAutoCenter
        // unchanged.
        if (pointArray.size() > 0) {
            LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();

            // Sentinels outside the valid latitude/longitude range, so the first point always
            // replaces them.
            double maxLatitude = -181;
            double minLatitude = 181;
            double maxLongitude = -181;
            double minLongitude = 181;
            for (LatLng l : pointArray) {
                //首先是需要设置纬度的最大值和最小值 经度的最大值和最小值
                //需要找出极大值 极小值
                if (padding) {

                    // The min/max values are tracked only when padding is requested; without it
                    // the bounds hold just the points.
                    if (minLatitude > l.latitude) {
                        minLatitude = l.latitude;
                    }

                    if (maxLatitude < l.latitude) {
                        maxLatitude = l.latitude;
                    }

                    if (minLongitude > l.longitude) {
                        minLongitude = l.longitude;
                    }

                    if (maxLongitude < l.longitude) {
                        maxLongitude = l.longitude;
                    }
                }

                // Every point is included whether or not padding is on.
                latLngBounds.include(l);
            }

            if (padding) {
                // The low side is widened by 10% of the span, the high side by 10% of (span plus
                // that 10%); e.g. latitudes 30.0 to 31.0 become 29.9 to 31.11.
                double lengthLat = Math.abs(maxLatitude - minLatitude);
                double lengthLong = Math.abs(maxLongitude - minLongitude);
                //设置纬度的最大值和最小值
                double winMaxLat = maxLatitude + Math.abs(maxLatitude - (minLatitude - lengthLat * 0.1)) * 0.1;
                double winMinLat = minLatitude - lengthLat * 0.1;
                double winMinLong = minLongitude - lengthLong * 0.1;
                double winMaxLong = maxLongitude + Math.abs(maxLongitude - (minLongitude - lengthLong * 0.1)) * 0.1;
                latLngBounds.include(new LatLng(winMinLat, winMinLong));
                latLngBounds.include(new LatLng(winMaxLat, winMaxLong));
            }
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(latLngBounds.build());
            // Set before the animation starts, so a geocode callback that arrives during or after
            // it does not recenter on the city.
            isAutoCenter = true;
            mBaiduMap.animateMapStatus(update);
        }
    }

    /*
     *	定位到中心位置
     *	latitude 纬度
     *	longitude 经度
     */
    public void setCenter(double latitude, double longitude) {
        // Jumps without animation to the point at a fixed zoom of 12, unlike autoZoom, which
        // animates and picks its own zoom.
        LatLng center = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(12).build());
        mBaiduMap.setMapStatus(mapStatusUpdate); //更新地图的状态，移动地图到指定地点并缩放
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // MapView needs the activity's lifecycle calls passed on to it; the null checks cover a
        // teardown before the map was bound.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Stops location updates when the activity is destroyed before a fetch completed.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes map rendering alongside the activity.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses map rendering alongside the activity.
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location when the activity leaves the screen; nothing in onResume restarts it.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }


}
