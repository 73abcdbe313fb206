/*
 * Runs the home tab of a health app. On create it starts a one-shot location fix and loads the
 * group list, a new-activity count, a sign-in check and a version check. Each location result
 * calls getDate, which posts two requests: one response fills the menu grid, the other fills the
 * profile, banner carousel, consult, tips and goods lists and the popups. onResume re-applies
 * section visibility from the login state and member rank stored in shared preferences, refreshes
 * the badges, and reloads when the shown city no longer matches the stored one. A scheduler
 * created in onStart and shut down in onStop advances the banner through the main-thread handler,
 * while chat session events update the message icon and latest-message card on the UI thread.
 */
package com.mitano.lancareweb.natives.home;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.scanner.CaptureActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.mitano.lancaredoctor.wxapi.ShareUtil;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.bean.ShareBean;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.dialog.ActivityDialog;
import com.mitano.lancareweb.dialog.ScoreDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.SignDialog;
import com.mitano.lancareweb.location.LocationBean;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.MapActivity;
import com.garvarel.common.stream.test.TestActivity;
import com.mitano.lancareweb.natives.archives.ArchiveFrameActivity;
import com.mitano.lancareweb.natives.bloodpressure.InputBloodPressureActivity;
import com.mitano.lancareweb.natives.chat.ChatSessionActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.contract.SignContractSecondActivity;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.doctor.MemberListActivity;
import com.mitano.lancareweb.natives.entity.ActivityEntity;
import com.mitano.lancareweb.natives.entity.BannerEntity;
import com.mitano.lancareweb.natives.entity.ConsultEntity;
import com.mitano.lancareweb.natives.entity.DoctorEntity;
import com.mitano.lancareweb.natives.entity.GoodsEntity;
import com.mitano.lancareweb.natives.entity.HeadLineEntity;
import com.mitano.lancareweb.natives.entity.HomeEntity;
import com.mitano.lancareweb.natives.entity.ReceivePointsEntity;
import com.mitano.lancareweb.natives.entity.SecretConsultEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.entity.TipsEntity;
import com.mitano.lancareweb.natives.entity.TopicEntity;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.familyserver.FamilySpaceActivity;
import com.mitano.lancareweb.natives.home.HomeMvp.HomeModelCase;
import com.mitano.lancareweb.natives.home.HomeMvp.HomePersent;
import com.mitano.lancareweb.natives.home.discovery.DiscoveryActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.membersystem.bean.EventSignBean;
import com.mitano.lancareweb.natives.mine.MessageActivity;
import com.mitano.lancareweb.natives.mine.MineActivity;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;
import com.mitano.lancareweb.natives.newactivity.MyArchivesActivity;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.newactivity.MyTreatmentActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;
import com.mitano.lancareweb.natives.pharmacy.IntelligentPharmacyActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.service.SessionChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.mitano.lancareweb.util.ZhuGeUtil;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.MineListView;
import com.mitano.lancareweb.widget.MyGrideView;
import com.google.gson.Gson;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.http.RetrofitHttp.HttpHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yolanda.nohttp.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Subscribes to WebSocketService session changes in onCreate, so handleSession can be called off
 * the main thread; it posts its view work through runOnUiThread before touching any widget.
 */
public class HomeActivity extends BaseActivity implements SessionChangeListener {
    /**
     * Message codes for the handler below: HANDLER_LOAD fills the latest-message card from a
     * Bundle built in showLastNewMessage, and HANDLER_CHANGEPIC moves the banner pager to
     * currentItems.
     */
    private final int HANDLER_LOAD = 1;
    private final int HANDLER_CHANGEPIC = 2;

    /**
     * Request codes for startActivityForResult. onActivityResult matches these two along with the
     * literal 18 (all-menu, card and discovery screens) and 19 (scanner); SELECT_PICTURE is the
     * code openAlbum uses.
     */
    private static int CASE_CAMERA = 1988;
    private static int SELECT_PICTURE = 0;
    /**
     * Static menu lists. The menu response replaces both, and _menu is padded with empty entries
     * so its size is a multiple of four, as computed in setHttp.
     */
    public static ArrayList<MenuEntity> _menu = new ArrayList<>();
    public static ArrayList<MenuEntity> _mineList = new ArrayList<>();
    /**
     * Index of the banner page to show next. ScrollTask writes it on the scheduler thread and
     * onPageSelected writes it on the main thread, both while holding the vp_middle lock.
     */
    int currentItems = 0;
    AnimateFirstDisplayListener display;
    /**
     * Static handle to the running instance, set in onCreate; onDestroy only checks it for null
     * before pausing Glide.
     */
    public static HomeActivity _activity;

    ImageLoader imageLoader = ImageLoader.getInstance();
    FrameLayout no_network;
    public TextView txt_city;
    CircularImage img_doctor_avatar;
    ScrollView sl_main;
    MineListView consult_listview;
    MineListView tips_listview;
    MineListView topic_listview;
    MineListView mine_consult_listview;
    MyGrideView gv_menu;
    MyGrideView shop_gv;
    CircularImage image_doctor;

    public TextView txt_doctor_name;
    public TextView txt_about;
    TextView txt_count;
    public TextView txt_meal_name;
    LinearLayout ll_mine_zixun;
    public ImageView img_no_doctor;
    RelativeLayout rl_have_doctor;
    LinearLayout rl_middle;
    LinearLayout ll_two_part;
    LinearLayout ll_four_part;
    public ImageView activity_banner_img;
    public ImageView new_activity;
    public ImageView img_message;
    RelativeLayout ll_reply;
    TextView txt_content;
    TextView txt_time;
    TextView txt_ask_title;
    LinearLayout ll_banner_box;
    LinearLayout ll_menu;
    LinearLayout dot_box;
    LinearLayout dot_box_middle;
    LinearLayout ll_zixun;
    LinearLayout ll_tieshi;
    LinearLayout ll_shangcheng;
    LinearLayout ll_huati;
    LinearLayout ll_zhuanjia;
    SwipeRefreshLayout sl_box;
    ViewPager vp_middle;
    /**
     * Paths returned by the image picker. openAlbum resets it, and onActivityResult fills it
     * before passing it to UploadArchivesActivity.
     */
    public ArrayList<String> mSelectPath = new ArrayList<>();// 相册返回
    MenuAdapter menuAdapter;
    /**
     * Three image loader presets: options uses the square placeholder, options_user falls back to
     * the default head image for avatars, and options_round gives tip covers corners rounded by 7
     * pixels; all three cache in memory and on disc.
     */
    DisplayImageOptions options;
    DisplayImageOptions options_user;
    DisplayImageOptions options_round;
    /**
     * Picker settings handed to MultiImageSelectorActivity: select mode 1 and at most four images
     * per pick.
     */
    int selectedMode = 1;
    int maxNum = 4;
    /**
     * A new executor is created in every onStart and shut down in onStop, so banner rotation runs
     * only while the screen is started.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Banner views and their indicator dots, rebuilt together by SetLoginViewPager. The two lists
     * share indexes, so dot i belongs to page i, and ScrollTask reads the current image list to
     * wrap its index.
     */
    private List<ImageView> LoginImageViews;// 滑动的图片集合
    private List<View> Logindots; // 图片标题正文的那些点
    /**
     * Activity popup. The home response shows it when is_activity is 1, and checkActivity shows it
     * when msg is "1"; both fill it only if it is not already on screen.
     */
    ActivityDialog dialog;
    private View home_head_line_layout;
    private TextView home_head_line_item1;
    private TextView home_head_line_item2;
    public TextView txt_family_doctor_name;

    RelativeLayout id_content_ly;
    // 保存获取的头条数据
    private ArrayList<HeadLineEntity> bannerInfo = new ArrayList<>();
    /**
     * Last parsed home data. Both getDate callbacks assign it, and the click listeners attached in
     * the home branch read this field when clicked rather than when attached.
     */
    HomeEntity entity = null;
    private  HomePersent homePersent;


    /**
     * Main-thread handler. ScrollTask and showLastNewMessage post here so that the pager and the
     * message card are only touched on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_CHANGEPIC:
                    vp_middle.setCurrentItem(currentItems);// 改变滑动图片
                    break;
                case HANDLER_LOAD:
                    String title = msg.getData().getString("title");
                    String content = msg.getData().getString("content");
                    String time = msg.getData().getString("time");
                    //即时消息入口，会员不显示
                    String huiYuan = Constant.getSharedPreferencesValueByKeyString(HomeActivity.this, "rank");
                    // Rank is read again when the message is handled, so the card stays hidden for
                    // members even if the rank changed after the message was posted.
                    if (huiYuan.equals("member")) {
                        ll_reply.setVisibility(View.GONE);
                    } else {
                        ll_reply.setVisibility(View.VISIBLE);
                    }
                    txt_ask_title.setText(title);
                    txt_content.setText(content);
                    txt_time.setText(time);
                    break;
            }
        }

        ;
    };
    boolean isPermissions = false;
    private File tempFile;
    private Call<HttpResult<ShareBean>> resultCall;
    /**
     * Copied from the home response's is_owncontracttest on each successful page load.
     */
    private int is_owncontracttest;
    private Call<HttpResult<List<ActivityEntity>>> activityCall;
    //定位
    LocationClient mLocationClient;
    String imagePath;

    /**
     * Posts the user id with docsv=1 to the group list endpoint, sending the session cookie and
     * app user agent with a 20 second timeout. On res 1 the raw JSON goes to MethodService for
     * parsing. Other codes only log msg, and a network failure only reaches the base callback, so
     * no view reacts to this request.
     */
    public void getGroupListDate() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(HomeActivity.this));
        params.put("docsv", "1");
        final FinalHttp fh = new FinalHttp();
        // The Cookie header carries the stored session. setHttp and takePhotoUpload send the same
        // header set, so a session change affects all three requests alike.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GROUPLIST,
                params, new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }

                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            // When the response sets a cookie, it is copied into the WebView
                            // CookieManager for the portal host, so pages later loaded in WebViews
                            // send the same session.
                            if (!Tool.getResponeCookie(fh).equals("")) {
                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.setCookie("https://m.portal.example/", Tool.getResponeCookie(fh));
                            }
                            // A missing res field or a malformed body throws JSONException, which
                            // is only printed.
                            JSONObject json = new JSONObject(t.toString());
                            if (json.getInt("res") == 1) {
                                MethodService.getInstance().parserGroupListJson(t.toString());
                            } else {
                                Log.e("HomeActivity", "" + json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Spins the given view one full turn, from 0 to 360 degrees, over 500 ms. The animator starts
     * at once and no reference to it is kept.
     */
    public void rotateyAnimRun(View img) {
        ObjectAnimator.ofFloat(img, "rotation", 0, 360).setDuration(500).start();
    }

    /**
     * Seeds userInfo and the stored location status with the default Beijing name before starting
     * the client, so the page has a city even if no fix arrives. The listener handles one result,
     * then stops the client. Only onCreate calls this; loginRefush restarts the client and relies
     * on the listener registered here.
     */
    public void getLocation() {
        LCWebApplication.userInfo.setCityName("北京市");
        Constant.updateLocationStatus(getApplicationContext(), "北京市", "false", "", "false");
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override

            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null && bdLocation.getCity() != null) {
                    // Drops the last character of the SDK's city name before looking up the code.
                    // For example, a three-character name ending in the city suffix becomes its
                    // first two characters. The untrimmed name is still what goes into userInfo
                    // and current_city_name.
                    String currentCity = bdLocation.getCity().substring(0, bdLocation.getCity().length() - 1);
                    String code = Tool.getCityCode(HomeActivity.this, currentCity);
                    // An empty code means the trimmed name is not in the local city table. In that
                    // case the default city is kept, no pharmacy check runs, and the empty code is
                    // still saved as city_code further down.
                    if (code.equals("")) {
                        LCWebApplication.userInfo.setCityName("北京市");
                        Constant.updateLocationStatus(getApplicationContext(), "北京市", "false", "", "false");
                    } else {
                        Constant.updateLocationStatus(getApplicationContext(), currentCity, "true", code, "false");
                        // Asks whether the pharmacy service is open for this city code. Success
                        // stores open_pharmacy and sets the last status flag to "true"; a network
                        // error records "false". Both callbacks arrive after getDate below has
                        // already been sent.
                        PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
                            @Override
                            public void isNetError(Throwable cause, int id, String msg) {
                                super.isNetError(cause, id, msg);
                                Constant.updateLocationStatus(getApplicationContext(), currentCity, "true", code, "false");

                            }

                            @Override
                            public void isOpenListener(boolean isOpen, List<EventBusShopBean> listShop) {
                                Constant.editSharedPreferences("open_pharmacy", isOpen, HomeActivity.this);
                                Constant.updateLocationStatus(getApplicationContext(), currentCity, "true", code, "true");
                            }
                        });
                        LCWebApplication.userInfo.setCityName(bdLocation.getCity());
                    }
                    // Shows at most five characters of the city name plus an ellipsis. For
                    // example, a seven-character name is shown as its first five characters
                    // followed by three dots.
                    txt_city.setText(LCWebApplication.userInfo.getCityName().length() > 5 ? LCWebApplication.userInfo.getCityName().substring(0, 5) + "..." : LCWebApplication.userInfo.getCityName());
                    saveLatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    Constant.editSharedPreferences("city_code", code, getApplicationContext());
                    Constant.editSharedPreferences("current_city_name", bdLocation.getCity(), getApplicationContext());
                    // The page load waits for the location result, whether a fix or a failure, so
                    // getParams_2 reads the updated city name and code. The client is then stopped
                    // after this single result.
                    getDate();
                    mLocationClient.stop();
                } else {
                    // With no fix or no city, city_code is cleared and the page still loads with
                    // whatever city name is already set; a toast reports the failure.
                    Constant.editSharedPreferences("city_code", "", getApplicationContext());
                    getDate();
                    mLocationClient.stop();
                    Toast.makeText(HomeActivity.this, "定位失败", Toast.LENGTH_LONG).show();
                }
            }
        });
        mLocationClient.start();
    }

    /**
     * Stores the fix as a LocationBean under location_info through Constant.put, for other screens
     * that need coordinates.
     */
    private void saveLatLng(double latitude, double longitude) {
        LocationBean locationBean = new LocationBean();
        locationBean.setLatitude(latitude);
        locationBean.setLongitude(longitude);
        Constant.put(this, "location_info", locationBean);
    }

    /**
     * Shows the loading dialog and reloads. The home request callbacks close the dialog, so it is
     * not left open on success, failure or a parse error.
     */
    public void changeCity() {
        DialogUtil.getInstance().show(HomeActivity.this, "数据加载中...");
        getDate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        // The activity dialog is built before any request is sent, because the home callback and
        // checkActivity only check isShowing before filling and showing it.
        dialog = new ActivityDialog(this);
        // Registration lets reload receive EventSignBean posts on the main thread; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
        // The client must exist and have its options set before getLocation, loginRefush, onStop
        // and onDestroy use it.
        mLocationClient = new LocationClient(getApplicationContext());
        initLocationOption();
        // The presenter fetches its list now and is told about onResume and onDestroy; refush asks
        // it to fetch again.
        HomeModelCase hmc = new HomeModelCase();
        homePersent = new HomePersent(this, hmc);
        homePersent.getNetWorkBWList();
        // The loading dialog stays up until a home callback, updateVersion or an error path closes
        // it.
        DialogUtil.getInstance().show(HomeActivity.this, "努力加载中...");
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img).showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
                .build();
        options_user = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_user_head)
                .showImageForEmptyUri(R.drawable.default_user_head).showImageOnFail(R.drawable.default_user_head)
                .cacheOnDisc(true).build();
        options_round = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img).displayer(new RoundedBitmapDisplayer(7))
                .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();
        display = new AnimateFirstDisplayListener();

        _activity = this;
        // initView must run before the listener setup below, because that code dereferences
        // sl_box, vp_middle and no_network.
        initView();
        // 给予下拉刷新的三个颜色条
        sl_box.setColorSchemeResources(R.color.title_bar_color, R.color.title_bar_color, R.color.title_bar_color);
        // 下拉刷新
        sl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the page and the group list but not the location. The
                // spinner is stopped in setHttp's home-branch, failure and parse-error paths.
                getDate();
                getGroupListDate();
            }

        });

        // While a finger drags across the banner, pull-to-refresh is disabled so a horizontal
        // swipe does not start a refresh; lifting or cancelling re-enables it. Returning false
        // leaves the event to the pager.
        vp_middle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // 当所按的点移动时
                    case MotionEvent.ACTION_MOVE:
                        sl_box.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        sl_box.setEnabled(true);
                        break;

                }
                return false;
            }
        });

        // The no-network overlay doubles as a retry button. setHttp shows it on failure or a parse
        // error and hides it on any response.
        no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().show(HomeActivity.this, "请求数据，稍后...");
                getDate();
                getGroupListDate();
            }
        });

        // getDate is not called here directly; it runs from the location listener once a fix or
        // failure arrives.
        getGroupListDate();
        getLocation();
        processus_look();
        //开启即时消息服务
        if (Constant.hasChatRoomFunction) {
            String userName = Constant.getValue(getApplicationContext(), "full_name");
            String uid = Constant.getValue(getApplicationContext(), "user_id");
            WebSocketService.getChartWebSocket(uid, userName).open_websocket(userName, uid);
            WebSocketService.getChartWebSocket(uid, userName).addSessionListener(this);
            startPlayMusicService();
        }
        // The subscription is added whether or not chat is on; handleSession itself ignores events
        // when hasChatRoomFunction is false.
        WebSocketService.getChartWebSocket("", "").addSessionListener(this);
        // The version and sign-in checks run alongside the location-driven page load;
        // updateVersion also closes the loading dialog when it finishes.
        updateVersion();
        checkSign();
        //上报用户身份信息
        ZhuGeUtil.getInstance().distinguishUser(this, Constant.getValue(getApplicationContext(), "user_id"),
                Constant.getValue(getApplicationContext(), "full_name"), Constant.getValue(getApplicationContext(), "mobile"),
                Constant.getValue(getApplicationContext(), "level"), Constant.getValue(getApplicationContext(), "family_doctor_name"));
    }

    /**
     * Binds every view field from home_layout, sizes the banner pager and activity image, and
     * wires the reply card to the chat session list. It must run after setContentView and before
     * any method that uses these fields.
     */
    public void initView() {
        tips_listview = (MineListView) findViewById(R.id.tips_listview);
        gv_menu = (MyGrideView) findViewById(R.id.gv_menu);
        dot_box_middle = (LinearLayout) findViewById(R.id.dot_box_middle);
        sl_main = (ScrollView) findViewById(R.id.sl_main);
        txt_city = (TextView) findViewById(R.id.txt_city);
        rl_middle = (LinearLayout) findViewById(R.id.rl_middle);
        ll_banner_box = (LinearLayout) findViewById(R.id.ll_banner_box);
        rl_have_doctor = (RelativeLayout) findViewById(R.id.rl_have_doctor);
        img_no_doctor = (ImageView) findViewById(R.id.img_no_doctor);
        activity_banner_img = (ImageView) findViewById(R.id.activity_banner_img);
        vp_middle = (ViewPager) findViewById(R.id.vp_moddle);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        ll_mine_zixun = (LinearLayout) findViewById(R.id.ll_mine_zixun);
        ll_four_part = (LinearLayout) findViewById(R.id.ll_four_part);
        ll_two_part = (LinearLayout) findViewById(R.id.ll_two_part);
        image_doctor = (CircularImage) findViewById(R.id.image_doctor);
        img_doctor_avatar = (CircularImage) findViewById(R.id.img_doctor_avatar);
        consult_listview = (MineListView) findViewById(R.id.consult_listview);
        topic_listview = (MineListView) findViewById(R.id.topic_listview);
        mine_consult_listview = (MineListView) findViewById(R.id.mine_consult_listview);
        shop_gv = (MyGrideView) findViewById(R.id.shop_gv);
        ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
        ll_tieshi = (LinearLayout) findViewById(R.id.ll_tieshi);
        ll_shangcheng = (LinearLayout) findViewById(R.id.ll_shangcheng);
        ll_huati = (LinearLayout) findViewById(R.id.ll_huati);
        ll_zhuanjia = (LinearLayout) findViewById(R.id.ll_zhuanjia);
        txt_meal_name = (TextView) findViewById(R.id.txt_meal_name);
        txt_doctor_name = (TextView) findViewById(R.id.txt_doctor_name);
        txt_about = (TextView) findViewById(R.id.txt_about);
        txt_family_doctor_name = (TextView) findViewById(R.id.txt_family_doctor_name);
        home_head_line_layout = findViewById(R.id.home_head_line_layout);
        home_head_line_item1 = (TextView) findViewById(R.id.home_head_line_item1);
        home_head_line_item2 = (TextView) findViewById(R.id.home_head_line_item2);
        sl_box = (SwipeRefreshLayout) findViewById(R.id.sl_box);
        no_network = (FrameLayout) findViewById(R.id.no_network);
        // 轮播图与活动图高度按屏幕宽度的 22/64 计算
        int height = Tool.getDisplay(this).getWidth() * 22 / 64;
        // The pager and the activity image share the same height. For example, a 1080 px wide
        // screen gives 1080 × 22 / 64 = 371 px after integer division.
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        vp_middle.setLayoutParams(pagerParams);
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        activity_banner_img.setLayoutParams(bannerParams);
        new_activity = (ImageView) findViewById(R.id.new_activity);
        img_message = (ImageView) findViewById(R.id.img_message);
        ll_reply = (RelativeLayout) findViewById(R.id.ll_reply);
        id_content_ly = (RelativeLayout) findViewById(R.id.id_content_ly);
        // Tapping the latest-message card opens the chat session list with the instant-message
        // title.
        ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ChatSessionActivity.class).putExtra("title", "即时消息"));
            }
        });
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_ask_title = (TextView) findViewById(R.id.txt_ask_title);
    }

    /**
     * GPS is enabled, high accuracy mode is used and full address data is requested. The options
     * must be set before start(), and the listener in getLocation reads getCity from the result.
     */
    public void initLocationOption() {
        LocationClientOption locOption = new LocationClientOption();
        locOption.setOpenGps(true);  //gps
        //定位模式：高精度
        locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回百度经纬度坐标
        locOption.setCoorType("bd09ll");
        locOption.setAddrType("all");
        mLocationClient.setLocOption(locOption);

    }

    /**
     * Layout click handler that opens the personal center screen.
     */
    public void Mine(View view) {
        startActivity(new Intent(HomeActivity.this, MineActivity.class));
    }

    /**
     * Opens the multi-image picker with the camera tile shown. mSelectPath is reset just before
     * the check, so the picker starts with no preselected paths; the result comes back under
     * SELECT_PICTURE.
     */
    public void openAlbum(View v) {
        mSelectPath = new ArrayList<>();
        Intent intent = new Intent(HomeActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", maxNum);
        intent.putExtra("select_count_mode", selectedMode);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, SELECT_PICTURE);
    }

    /**
     * Sends the same parameters twice. The "home" tag selects UrlManager.HOME for the page
     * content, and a null tag selects HOME_MENU for the menu grid. The two callbacks run
     * independently, in whichever order the responses arrive.
     */
    public void getDate() {
        AjaxParamsHeaders params = getParams_2();
        setHttp(params, "home");
        setHttp(params, null);
    }

    /**
     * Builds a snapshot of the login and location state from shared preferences and userInfo. city
     * is the display name and city_id_change is the stored city_code, so they match only after the
     * location listener has written both.
     */
    public AjaxParamsHeaders getParams_2() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("role", Constant.getValue(this, "user_role"));
        params.put("rank", Constant.getValue(this, "rank"));
        params.put("vip", Constant.getValue(this, "vip"));
        params.put("did", Constant.getValue(this, "family_doctor_id"));
        params.put("city", LCWebApplication.userInfo.getCityName());
        params.put("temp", "1");
        // src comes from Constant.getMd5Src and is sent with every home request.
        params.put("src", Constant.getMd5Src(this));
        params.put("city_id_change", Constant.getValue(this, "city_code"));
        params.put("ysApp", "android");
        params.put("isnew", "1");
        return params;
    }

    // 网络请求
    public void setHttp(AjaxParamsHeaders params, String home) {
        // Shared request path for both getDate calls. The home argument only chooses the URL and
        // which branch of the success handler runs, so an empty string behaves like null.
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        // TextUtils.isEmpty treats null and "" alike, so either one selects the menu endpoint.
        fh.post(TextUtils.isEmpty(home) ? UrlManager.HOME_MENU : UrlManager.HOME, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Any transport failure stops the refresh spinner, closes the loading dialog,
                // shows the retry overlay and shows a toast.
                sl_box.setRefreshing(false);
                DialogUtil.getInstance().close();
                no_network.setVisibility(View.VISIBLE);
                Tool.showToast(HomeActivity.this, "数据请求失败，请检查网络");
            }

            public void onSuccess(Object t) {
                Log.e("finalHttp", "==onSuccess");
                super.onSuccess(t);
                // The overlay is hidden before parsing, since a response arrived even if its body
                // later fails to parse.
                no_network.setVisibility(View.GONE);
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie("https://m.portal.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject json = new JSONObject(t.toString());
                    Gson gson = new Gson();
                    // res 1 carries the data object, and res 2 means the server rejected the
                    // session; any other code only closes the loading dialog at the end.
                    if (json.getInt("res") == 1) {
                        entity = gson.fromJson(json.getString("data"), HomeEntity.class);
                        if (TextUtils.isEmpty(home)) {
                            // 菜单不足一行时补齐为 4 的倍数
                            int num = entity.getMenu().size() % 4;
                            // Worked padding: 6 entries give num 2, count 2, cha 2, so 8 entries;
                            // 8 entries give num 0, count 4, cha 0; an empty list also gives cha
                            // 0.
                            int count = num == 0 ? 4 : entity.getMenu().size() % 4;
                            int cha = 4 - count;
                            // clear() empties the previous list object before the static field is
                            // pointed at the new one, so any holder of the old reference sees an
                            // empty list.
                            _menu.clear();
                            _menu = entity.getMenu();
                            // The null guard covers a previous response whose my list parsed as
                            // null, since the field is reassigned from entity.getMy() below.
                            if (_mineList == null) {
                                _mineList = new ArrayList<>();
                            }
                            _mineList.clear();
                            _mineList = entity.getMy();
                            for (int i = 0; i < cha; i++) {
                                MenuEntity menuEntity = new MenuEntity();
                                _menu.add(menuEntity);
                            }
                            // A new adapter is built on each menu load; MenuAdapter shows at most
                            // the first four entries of _menu, whatever the padding.
                            menuAdapter = new MenuAdapter(_menu);
                            gv_menu.setAdapter(menuAdapter);

                        } else {
                            // Kept so openHeadLine can report the first headline title for
                            // tracking.
                            bannerInfo = entity.getFont_banner();

                            // updateUserInfo writes the profile to preferences first, because
                            // onResume, showNewMessage and the prompt checks below read those
                            // keys.
                            updateUserInfo(entity.getUserinfo());
                            SetLoginViewPager(entity.getBanner());
                            consult_listview.setAdapter(new consultAdapter(entity.getConsult()));
                            tips_listview.setAdapter(new TipsAdapter(entity.getKnowledges()));
                            shop_gv.setAdapter(new ShopAdapter(entity.getGoods()));
                            // Only the first activity entry is shown and linked. An empty or null
                            // list hides the whole activity box.
                            if (entity.getActivity() != null && entity.getActivity().size() > 0) {
                                ll_banner_box.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(entity.getActivity().get(0).getImg(), activity_banner_img,
                                        options, display);
                                activity_banner_img.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                                                .putExtra("url", entity.getActivity().get(0).getLink()));
                                    }
                                });
                            } else {
                                ll_banner_box.setVisibility(View.GONE);
                            }

                                // The topic section is hidden on every successful home load.
                                ll_huati.setVisibility(View.GONE);

                            no_network.setVisibility(View.GONE);
                            // Tool.updateCookieValue runs after the page data is applied,
                            // alongside the CookieManager copy made at the top of this handler.
                            Tool.updateCookieValue(HomeActivity.this);
                            sl_box.setRefreshing(false);
                            // Scrolls back to the top, so a refresh or a city change starts the
                            // page from the header.
                            sl_main.smoothScrollTo(0, 0);

                            is_owncontracttest = entity.getIs_owncontracttest();
                            //赢积分
                            int member_score = entity.getUserinfo().getActive_score_return();
                            // A positive active_score_return opens the score dialog with that
                            // number as its message; zero or a negative value shows nothing.
                            if (member_score > 0) {
                                showDialog(Constant.getUserId(HomeActivity.this), member_score + "");
                            }
                            if (entity.getIs_selfcontract() == 1) {
                                // A user counts as contracted when family_doctor_id is non-empty.
                                // The prompt then needs no contract, no earlier opt-out and the
                                // member rank.
                                boolean hasContracted = Constant.getValue(HomeActivity.this, "family_doctor_id").equals("") ? false : true;
                                boolean hasAlert = Constant.getSharedPreferencesValueByKeyBoolean(HomeActivity.this, "selfcontract");
                                //是会员才提示自主签约
                                boolean sess_member = Constant.getValue(HomeActivity.this, "rank").equals("member") ? true : false;
                                //没签约时并且没有做过提示的
                                if (!hasContracted && !hasAlert && sess_member) {
                                    // "Sign now" opens selfcontract_url in a web screen. "Don't
                                    // remind again" stores the selfcontract flag, so later loads
                                    // skip the prompt.
                                    final SelfDialog selfDialog = new SelfDialog(HomeActivity.this);
                                    selfDialog.setTitle("温馨提示");
                                    selfDialog.setMessage(entity.getSelfcontract_text());
                                    selfDialog.setYesOnclickListener("马上签约", new SelfDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            selfDialog.dismiss();
                                            startActivity(new Intent(HomeActivity.this, DisplayActivity.class)
                                                    .putExtra("url", entity.getSelfcontract_url()));
                                        }
                                    });
                                    selfDialog.setNoOnclickListener("不再提示", new SelfDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            Constant.editSharedPreferences("selfcontract", true, HomeActivity.this);
                                            selfDialog.dismiss();
                                        }
                                    });
                                    selfDialog.show();
                                }
                            }

                            //显示活动
                            if (entity.getIs_activity() == 1) {
                                // The dialog is filled and shown only if not already open, so
                                // repeated loads do not stack popups.
                                if (dialog != null && !dialog.isShowing()) {
                                    dialog.setList(entity.getActivitylist());
                                    dialog.show();
                                }
                            }

                            // 设置头条数据
                            setHeadLineData(entity.getFont_banner());
                            // The red-dot query runs after each home load; its callback refreshes
                            // the menu adapter.
                            getIsShowDot();
                        }

                    } else if (json.getInt("res") == 2) {
                        // A non-cancelable alert shows the server message, and confirming opens
                        // the login screen.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this,
                                R.style.Theme_DeviceDefault_Dialog);
                        builder.setTitle("提示");
                        builder.setMessage(json.getString("msg"));
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(HomeActivity.this, LoginAndRegisterActivity.class));
                            }
                        });
                        builder.show();

                    }
                } catch (JSONException e) {
                    // A parse error is handled like a network failure: spinner stopped, dialog
                    // closed and retry overlay shown, but no toast.
                    e.printStackTrace();
                    sl_box.setRefreshing(false);
                    DialogUtil.getInstance().close();
                    no_network.setVisibility(View.VISIBLE);
                }
                // Closes the loading dialog for every response, including codes other than 1 and
                // 2, and a second time after a parse error.
                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * Writes the server profile into shared preferences in one batch, then hands the User object
     * to BaseInitActivity.UserInfo. user_role is normalised so that only "0" and "1" pass through;
     * every other role becomes "2".
     */
    public void updateUserInfo(User user) {
        HashMap map = new HashMap<>();
        map.put("user_id", user.getId());
        map.put("vip", user.getVip());
        int temprole = 2;
        if (user.getRole() != null) {
            try {
                temprole = Integer.parseInt(user.getRole());
            } catch (NumberFormatException e) {
                temprole = 2;
            }
        }
        // Worked cases: role "1" stays "1"; "5" parses to 5 and becomes "2"; null or "abc" stays
        // at the default 2 and is stored as "2".
        if (temprole == 0) {
            map.put("user_role", user.getRole());
        } else if (temprole == 1) {
            map.put("user_role", user.getRole());
        } else {
            map.put("user_role", "2");
        }

        map.put("rank", user.getRank());
        map.put("user_name", user.getUserName());
        map.put("full_name", user.getFullName());
        map.put("head_img", user.getAvatar());
        // The profile passwords are stored too, and takePhotoUpload sends user_pass back as the
        // password field.
        map.put("user_pass", user.getPassword());
        map.put("second_pass", user.getIpassword());
        map.put("totleday", user.getTotleday());
        map.put("family_doctor_avatar", user.getFamily_doctor_avatar());
        map.put("family_doctor_name", user.getFamily_doctor_name());
        map.put("family_doctor_link", user.getFamily_doctor_link());
        map.put("family_doctor_id", user.getFamily_doctor_id());
        map.put("mealtitle", user.getMealtitle());
        map.put("mealleftday", user.getMealleftday());
        map.put("gender", user.getGender());
        map.put("level", user.getLevel());
        map.put("province_name", user.getProvinceName());
        map.put("city_name", user.getCityName());
        map.put("are_name", user.getAreName());
        map.put("street_name", user.getStreetName());
        map.put("mobile", user.getMobile());
        map.put("level", user.getLevel());
        map.put("is_reg_doctor", user.getIs_reg_doctor());
        Constant.editSharedPreferences(map, this);
        BaseInitActivity.UserInfo.setUser(user);
    }

    /**
     * Shows a recommended doctor's avatar, name and intro, and makes the avatar open the doctor's
     * link in a web screen. changeDoctorTask.onPostExecute repeats the same binding.
     */
    public void doctor(final DoctorEntity result) {
        imageLoader.displayImage(result.getAvatar(), image_doctor, options, display);
        txt_doctor_name.setText(result.getFullname());
        txt_about.setText(result.getAbout_me());
        image_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url", result.getLink()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 19 comes from the scan entry in MenuAdapter. This branch returns whether or not the
        // scan succeeded, so the generic handling below never sees it.
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = null;
                try {
                    result = bundle.getString("result");
                    Log.e("portal", result);
                    // A member code has its prefix removed, leaving the user id, which opens the
                    // QR screen with op 2.
                    if (result.contains("lancare_member_")) {
                        startActivity(new Intent(this, MineQrCoderActivity.class).putExtra("op", 2)
                                .putExtra("userId", result.replaceAll("lancare_member_", "")));
                        return;
                    }
                    // Pay codes go to ScannerPayActivity with the raw text. Any other text is
                    // appended to the portal's scan URL and opened in a web screen.
                    if (!tianyuScannerPay(result)) {
                        result = "https://m.portal.example/qrcode/scan/url:" + result;
                        startActivity(new Intent(this, DisplayActivity.class).putExtra("url", result));
                    }else {
                        startActivity(new Intent(this, ScannerPayActivity.class).putExtra("url", result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        // 返回码
        if (resultCode == RESULT_OK) {
            if (requestCode == CASE_CAMERA) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                startActivity(new Intent(HomeActivity.this, UploadArchivesActivity.class)
                        .putStringArrayListExtra("array", mSelectPath));
            } else if (requestCode == SELECT_PICTURE) {
                // 从图库获取返回
                mSelectPath = data.getStringArrayListExtra("select_result");
                // An empty selection opens nothing.
                if (mSelectPath.size() > 0) {
                    startActivity(new Intent(HomeActivity.this, UploadArchivesActivity.class)
                            .putStringArrayListExtra("array", mSelectPath));
                }
            } else if (requestCode == 18) {
                // Code 18 comes back from the all-menu, card and discovery screens. A resultCode
                // extra of 0, or no extra at all, since 0 is the default, makes the frame switch
                // tab through autoSkip(1).
                if (data.getIntExtra("resultCode", 0) == 0) {
                    FrameActivity._activity.autoSkip(1);
                }
            }
        }
    }

    // 判断是否为扫码支付二维码
    private boolean tianyuScannerPay(String result) {
        // Recognises a scan-to-pay code. The text must contain "SP_" and "LK" and split on
        // underscores into more than three parts, with the second part equal to the fixed id and
        // the third equal to "1". For example, text shaped as SP, the id, 1 and an LK part joined
        // by underscores passes. Any exception counts as not a pay code.
        try {
            if (!StringUtils.isEmpty(result) && result.indexOf("SP_") != -1 && result.indexOf("LK") != -1) {
                String[] stringArray = result.split("_");
                if (stringArray != null && stringArray.length > 3) {
                    String diagId = stringArray[1];
                    String status = stringArray[2];
                    if (!StringUtils.isEmpty(diagId) && "198681".equals(diagId) && "1".equals(status)
                            && !StringUtils.isEmpty(stringArray[2])) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    /**
     * Dispatches layout clicks by the view's tag, parsed as an int. Tags without a case do
     * nothing, and a non-numeric or missing tag throws before the switch.
     */
    public void go(View v) {
        switch (Integer.parseInt(v.getTag().toString())) {
            case 1:
                startActivity(new Intent(this, DisplayActivity.class)
                        .putExtra("url", "https://m.portal.example/dashboard/tab:member"));
                break;
            case 2:// 我的档案
                ZhuGeMainUtil.getInstance().myArchivesZhuge(HomeActivity.this);
                MyArchivesActivity.start(this);
                break;
            case 3:// 我的诊疗
                MyTreatmentActivity.start(this);
                break;
            case 4:
                DialogUtil.getInstance().show(HomeActivity.this, "数据加载中...");
                // Element 0 of the stored location status is the city name and element 1 is a flag
                // that must parse as an integer.
                String[] locationStatus = Constant.getLocationStatus(getApplicationContext());
                final String locCityName = locationStatus[0];
                Logger.i("go " + new Gson().toJson(locationStatus));
                // A flag of 0 closes the dialog and opens the city picker with request code 1.
                // Otherwise the pharmacy check decides the destination.
                if (Integer.valueOf(locationStatus[1]) == 0) {
                    DialogUtil.getInstance().close();
                    startActivityForResult(new Intent(this, CityActivity.class), 1);
                } else {
                    final String code = Tool.getCityCode(HomeActivity.this, locCityName);
                    // Both callbacks close the loading dialog and rewrite the location status with
                    // the result of the check. A network error stays on this screen and shows a
                    // toast.
                    PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
                        @Override
                        public void isNetError(Throwable cause, int id, String msg) {
                            super.isNetError(cause, id, msg);
                            DialogUtil.getInstance().close();
                            Constant.updateLocationStatus(getApplicationContext(), locCityName, "true", code, "false");
                            Toast.makeText(HomeActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void isOpenListener(boolean isOpen, List<EventBusShopBean> listShop) {
                            DialogUtil.getInstance().close();
                            Constant.editSharedPreferences("open_pharmacy", isOpen, HomeActivity.this);
                            Constant.updateLocationStatus(getApplicationContext(), locCityName, "true", code, "true");
                            // Only members in a city with the pharmacy open reach the pharmacy
                            // screen; everyone else gets the prescription list.
                            if (isOpen && Constant.getValue(HomeActivity.this, "rank").equals("member")) {
                                Utils.recordPoint(HomeActivity.this, "智能药房-我要开药进入");
                                Intent intent = new Intent();
                                intent.setClass(HomeActivity.this, IntelligentPharmacyActivity.class);
                                startActivity(intent);
                            } else {
                                MyPrescriptionActivity.start(HomeActivity.this);
                            }
                        }
                    });
                }
                break;
            case 8:
                startActivity(new Intent(this, DisplayActivity.class)
                        .putExtra("url", "https://m.portal.example/settings/score/tab:payscore"));
                break;
            case 9:// 线上签约
                startActivity(new Intent(HomeActivity.this, SignContractSecondActivity.class).putExtra("isOpen", "1").putExtra("op", 1));
                break;
            case 10:// 家庭医生
                // mealleftday "0" means no active plan, so the sign-service page opens. Otherwise
                // the chat with the stored family doctor id and name opens.
                if (Constant.getValue(this, "mealleftday").equals("0")) {
                    startActivity(new Intent(this, DisplayActivity.class).putExtra("url", "https://m.portal.example/sign_service"));
                    ZhuGeMainUtil.getInstance().docNameZhuGe(HomeActivity.this, "未签约");
                } else {

                    String uid = Constant.getValue(this, "family_doctor_id");
                    String userName = Constant.getValue(this, "family_doctor_name");

                    Intent intent = new Intent(this, NewRcsttChatRoomActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("userName", userName);
                    startActivity(intent);

                    Utils.recordPoint(this, "家庭医生");
                    ZhuGeMainUtil.getInstance().docNameZhuGe(HomeActivity.this, "签约");
                }
                break;
            case 11:// 会员
                startActivity(new Intent(this, MemberListActivity.class));
                break;
            case 12:// 会员数据

                // The page URL ends with the statistics point id that UsersActionStatisticsEnum
                // finds for the given label; case 14 builds its URL the same way.
                startActivity(
                        new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url",
                                "https://m.portal.example/settings/examination/point_api_id:" + UsersActionStatisticsEnum.findKeyByName("首页-会员数据")));
                break;
            case 13:// 领卡
                startActivity(new Intent(this, ReceiveFrameActivity.class));
                break;
            case 14:// 疾病知识库
                startActivity(
                        new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url", "https://m.portal.example/disease/point_api_id:"
                                + UsersActionStatisticsEnum.findKeyByName("首页-疾病知识库")));
                break;
            case 15:// 全部界面
                // Request code 18 makes the result come back through the code-18 branch of
                // onActivityResult.
                startActivityForResult(new Intent(this, AllMenuActivity.class), 18);
                break;
            case 16:
                startActivity(new Intent(this, TestActivity.class));
                break;
            case 17:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case 18:// 预约挂号：AppointmentActivity 读取 extras，须带上（同会员任务入口的 alias）
                startActivity(new Intent(this, AppointmentActivity.class).putExtra("alias", "registerapply"));
                break;
        }
    }

    /**
     * Uploads one photo as a multipart post with the stored account, password and user id and
     * zeroed document and photo ids. If the file cannot be opened, the exception is printed and
     * the request is still sent without the img part. The loading dialog is closed in both
     * callbacks.
     */
    public void takePhotoUpload(File file) {
        DialogUtil.getInstance().show(HomeActivity.this, "上传中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        try {
            params.put("title", "");
            params.put("username", Constant.getValue(this, "account"));
            params.put("password", Constant.getValue(this, "user_pass"));
            params.put("uid", Constant.getUserId(this));
            params.put("doc_id", "0");
            params.put("photo_id", "0");
            params.put("img", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.UPLOADOC, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(HomeActivity.this, strMsg == null ? "上传失败!" : strMsg);
            }

            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie("https://m.portal.example/", Tool.getResponeCookie(fh));
                    }
                    // Only res equal to "1", ignoring case, counts as success. Any other value
                    // shows the failure toast, and a parse error shows nothing.
                    if (new JSONObject(t.toString()).getString("res").equalsIgnoreCase("1")) {
                        Tool.showToast(HomeActivity.this, "上传成功!");
                    } else {
                        Tool.showToast(HomeActivity.this, "上传失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapter for a list of SecretConsultEntity thumbnails. Each path is appended to the portal's
     * thumbnail folder, and getItem and getItemId return placeholders, so callers must index the
     * list directly.
     */
    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<SecretConsultEntity> _list;

        public ImageAdapter(ArrayList<SecretConsultEntity> list) {
            _list = list;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View holder pattern: a fresh row is inflated only when no recycled view is given;
            // otherwise the holder saved in the view's tag is reused.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gv_image_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            imageLoader.displayImage("https://m.portal.example/i/reward_helps/thumbs2/" + _list.get(position).getPath(),
                    holder.getImageCover(), options, display);
            return convertView;
        }

    }

    /*
     * 圈子
     */
    class TopicAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private ArrayList<TopicEntity> _tipArray;

        public TopicAdapter(ArrayList<TopicEntity> tipArray) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _tipArray = tipArray;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _tipArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.home_topic_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Fills a topic row with message, time and comment count. For example, 3 comments
            // render as "[3个评论]" in brackets.
            holder.getTitle().setText(_tipArray.get(position).getMessage());
            holder.getTime().setText(_tipArray.get(position).getInserttime());
            holder.getCommentCount()
                    .setText("[" + _tipArray.get(position).getAmount_comments() + "" + "个评论" + "]");
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url",
                            _tipArray.get(position).getLink()));
                }
            });

            // The divider is hidden on the last row only. Because rows are recycled, both branches
            // set visibility explicitly.
            if (position == _tipArray.size() - 1) {
                holder.getTxtLine().setVisibility(View.INVISIBLE);
            } else {
                holder.getTxtLine().setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    /**
     * 商品
     */
    class ShopAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private ArrayList<GoodsEntity> _tipArray;

        /**
         * Adapter for the goods grid. Each cell gets an image height tied to the screen width, a
         * price label and a click that opens the item link and reports the name and price to
         * tracking.
         */
        public ShopAdapter(ArrayList<GoodsEntity> tipArray) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _tipArray = tipArray;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _tipArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.main_grideview_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int width = Tool.getDisplay(HomeActivity.this).getWidth();
            // Integer division rounds the width down to an even number before the quarter is
            // taken. For example, a width of 1081 gives 540 × 2 = 1080, and 1080 / 4 = 270 px.
            int height = width / 2 * 2;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height / 4);
            holder.getGoodsImage().setLayoutParams(param);

            imageLoader.displayImage(_tipArray.get(position).getGoods_img(), holder.getGoodsImage(), options,
                    display);
            holder.getName().setText(_tipArray.get(position).getGoods_name());
            holder.getPrice().setText(_tipArray.get(position).getPrice() + "元");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url",
                            _tipArray.get(position).getLink()));
                    ZhuGeMainUtil.getInstance().commodityZhuge(HomeActivity.this, _tipArray.get(position).getGoods_name(), _tipArray.get(position).getPrice());
                }
            });
            return convertView;
        }

    }

    // 首页菜单
    class MenuAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private ArrayList<MenuEntity> _tipArray;

        /**
         * Adapter for the home menu grid. It shows at most four cells and turns the fourth into a
         * fixed "more" tile that opens AllMenuActivity.
         */
        public MenuAdapter(ArrayList<MenuEntity> tipArray) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _tipArray = tipArray;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Caps the grid at four cells. For example, eight padded entries still show four, and
            // two entries show two.
            return _tipArray.size() <= 4 ? _tipArray.size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.home_gv_menu_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.getMenuName().setText(_tipArray.get(position).getName());
            // Badge rules: the discovery entry follows Constant.isNewActivity, the wallet and card
            // entries show a badge when IS_SHOW_DOT is "0", and every other entry hides it, so
            // recycled cells do not keep a stale badge.
            if ("发现".equals(_tipArray.get(position).getLink())) {
                if (Constant.isNewActivity) {
                    holder.getNew_activity().setVisibility(View.VISIBLE);
                } else {
                    holder.getNew_activity().setVisibility(View.GONE);
                }
            } else if ("钱包".equals(_tipArray.get(position).getLink())) {

                if ("0".equals(Constant.IS_SHOW_DOT)) {
                    holder.getNew_activity().setVisibility(View.VISIBLE);
                } else {
                    holder.getNew_activity().setVisibility(View.GONE);
                }

            } else if ("卡券".equals(_tipArray.get(position).getLink())) {

                if ("0".equals(Constant.IS_SHOW_DOT)) {
                    holder.getNew_activity().setVisibility(View.VISIBLE);
                } else {
                    holder.getNew_activity().setVisibility(View.GONE);
                }

            } else {
                holder.getNew_activity().setVisibility(View.GONE);
            }

            // Position 3 keeps the badge rule of the wallet and card entries and replaces the icon
            // and label, whatever the fourth menu entry is.
            if (position == 3) {
                holder.getMenuImage().setBackgroundResource(R.drawable.all_menu_icon);
                holder.getMenuName().setText("更多");
                if ("0".equals(Constant.IS_SHOW_DOT)) {
                    holder.getNew_activity().setVisibility(View.VISIBLE);
                } else {
                    holder.getNew_activity().setVisibility(View.GONE);
                }
            }
            // The image and click handler are set only for entries with a non-empty image.
            // Position 3 keeps its fixed icon even when an image URL is present.
            if (!_tipArray.get(position).getImg().equals("")) {
                if (position != 3) {
                    imageLoader.displayImage(_tipArray.get(position).getImg(), holder.getMenuImage(), options,
                            display);
                }
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The "more" tile is checked first and returns, so it never reaches the
                        // link dispatch.
                        if (position == 3) {
                            startActivityForResult(new Intent(HomeActivity.this, AllMenuActivity.class), 18);
                            return;
                        }
                        // Only the first three cells are reported to tracking, by their name.
                        if (position < 3) {
                            ZhuGeMainUtil.getInstance().functionZhuge(HomeActivity.this, _tipArray.get(position).getName());
                        }
                        // Dispatch matches some entries by name and others by link, in this order,
                        // so an entry whose name and link both match goes to the first branch
                        // reached.
                        if (_tipArray.get(position).getName().equals("附近医院")) {
                            startActivity(new Intent(HomeActivity.this, MapActivity.class).putExtra("op", 2));
                        } else if (_tipArray.get(position).getName().equals("附近诊所")) {
                            startActivity(new Intent(HomeActivity.this, MapActivity.class).putExtra("op", 1));
                        } else if (_tipArray.get(position).getLink().equals("扫一扫")) {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, CaptureActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(intent, 19);
                        } else if (_tipArray.get(position).getLink().equals("上传档案")) {
                            openAlbum(v);

                        } else if (_tipArray.get(position).getLink().equals("支付")) {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, MineWalletActivity.class);
                            startActivity(intent);
                        } else if (_tipArray.get(position).getLink().equals("卡券")) {
                            startActivityForResult(new Intent(HomeActivity.this, ReceiveFrameActivity.class), 18);
                        } else if (_tipArray.get(position).getLink().equals("我的档案")) {
                            startActivity(new Intent(HomeActivity.this, ArchiveFrameActivity.class));
                        } else if (_tipArray.get(position).getLink().equals("设备管理")) {
                            startActivity(new Intent(HomeActivity.this, DeviceListActivity.class)
                                    .putExtra("uid", Constant.getUserId(HomeActivity.this)));
                        } else if (_tipArray.get(position).getLink().equals("发现")) {
                            startActivityForResult(new Intent(HomeActivity.this, DiscoveryActivity.class), 18);
                        } else if (_tipArray.get(position).getLink().equals("录入血压")) {
                            startActivity(new Intent(HomeActivity.this, InputBloodPressureActivity.class));
                        } else if (_tipArray.get(position).getName().equals("线上签约")) {// 线上签约
                            startActivity(new Intent(HomeActivity.this, SignContractSecondActivity.class).putExtra("isOpen", "1").putExtra("op", 1));
                        } else if (_tipArray.get(position).getLink().equals("数据统计")) {
                            startActivity(new Intent(HomeActivity.this, DataStatisticsActivity.class));
                        } else if (_tipArray.get(position).getLink().equals("家庭空间")) {
                            startActivity(new Intent(HomeActivity.this, FamilySpaceActivity.class));
                        } else if (_tipArray.get(position).getLink().equals("预约挂号")) {
                            startActivity(new Intent(HomeActivity.this, AppointmentActivity.class)
                                    .putExtra("perfect",_tipArray.get(position).getPerfect() )
                                    .putExtra("alias",_tipArray.get(position).getAlias()));
                            Utils.recordPoint(HomeActivity.this,"预约挂号");
                        } else if (_tipArray.get(position).getLink().equals("约跑")) {
                            startActivity(new Intent(HomeActivity.this, AboutRunActivity.class));
                            Utils.recordPoint(HomeActivity.this,"约跑");
                        } else {
                            // Any link without a native screen is treated as a URL and opened in a
                            // web screen.
                            startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url",
                                    _tipArray.get(position).getLink()));
                        }
                        //点击发现后清除新活动标记
                        if ("发现".equals(_tipArray.get(position).getLink())) {
                            Constant.isNewActivity = false;
                            notifyDataSetChanged();
                        }


                    }
                });
            }
            return convertView;
        }

    }

    /**
     * 推荐知识
     */
    class TipsAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private ArrayList<TipsEntity> _tipArray;

        /**
         * Adapter for the tips list. It shows a cover with rounded corners, title, guidance text
         * and a date line, and clicks open the tip link and report the title and department to
         * tracking.
         */
        public TipsAdapter(ArrayList<TipsEntity> tipArray) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _tipArray = tipArray;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _tipArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.home_tip_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            imageLoader.displayImage(_tipArray.get(position).getImg(), holder.getImageCover(), options_round,
                    display);
            holder.getTitle().setText(_tipArray.get(position).getTitle());
            holder.getContent().setText(_tipArray.get(position).getGuidance());
            // The created date is parsed as HTML and followed by the department in brackets, for
            // example a date, two spaces, then "[department]".
            holder.getTime().setText(Html.fromHtml(_tipArray.get(position).getCreatedate()) + "  ["
                    + _tipArray.get(position).getDepartment() + "]");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url",
                            _tipArray.get(position).getLink()));
                    ZhuGeMainUtil.getInstance().healthArticleZhuge(HomeActivity.this, _tipArray.get(position).getTitle(), _tipArray.get(position).getDepartment());

                }
            });
            // The divider is hidden on the last row and shown on the rest, as in the other list
            // adapters.
            if (position == _tipArray.size() - 1) {
                holder.getTxtLine().setVisibility(View.INVISIBLE);
            } else {
                holder.getTxtLine().setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    /**
     * 咨询
     */
    class consultAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private ArrayList<ConsultEntity> _tipArray;

        /**
         * Adapter for the consult list. Content is the title, the insert date is parsed as HTML,
         * and the reply count appears in brackets, for example "[2个回答]".
         */
        public consultAdapter(ArrayList<ConsultEntity> tipArray) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _tipArray = tipArray;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return _tipArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.home_consult_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.getTitle().setText(_tipArray.get(position).getContent());
            holder.getTime().setText(Html.fromHtml(_tipArray.get(position).getInsertdate()));
            holder.getCommentCount().setText("[" + _tipArray.get(position).getNum_reply() + "个回答]");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url",
                            _tipArray.get(position).getLink()));
                    ZhuGeMainUtil.getInstance().advisorySquareZhuge(HomeActivity.this, _tipArray.get(position).getContent(), _tipArray.get(position).getNum_reply());
                }
            });

            if (position == _tipArray.size() - 1) {
                holder.getTxtLine().setVisibility(View.INVISIBLE);
            } else {
                holder.getTxtLine().setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    // 换一个推荐医生
    public void change(View v) {
        // Layout click handler that fetches another recommended doctor off the main thread.
        new changeDoctorTask().execute();
    }

    class changeDoctorTask extends AsyncTask<String, String, DoctorEntity> {
        @Override
        protected DoctorEntity doInBackground(String... params) {
            // Runs on a background thread; the doctor returned here reaches onPostExecute, which
            // runs on the main thread.
            return MethodService.getHomeChange(HomeActivity.this);
        }

        @Override
        protected void onPostExecute(final DoctorEntity result) {
            super.onPostExecute(result);
            // Binds the doctor exactly as doctor() does, on the main thread.
            imageLoader.displayImage(result.getAvatar(), image_doctor, options, display);
            txt_doctor_name.setText(result.getFullname());
            txt_about.setText(result.getAbout_me());
            image_doctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(
                            new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url", result.getLink()));
                }
            });
        }
    }

    /**
     * Opens the experts list page in a web screen.
     */
    public void more(View v) {
        startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url", "https://m.portal.example/experts"));
    }

    @Override
    public void handleSession(final SessionEntity _session) {
        // Does nothing unless the chat feature is on. All view work runs inside runOnUiThread,
        // because this callback can come from the socket thread.
        if (Constant.hasChatRoomFunction) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int unreadCount = _session.getUnreadmsg();
                    // For chat type 5 with unread state 0, one message is not counted. For
                    // example, unreadmsg 1 becomes 0, and the icon then depends on the unread
                    // session count in the local chat database.
                    if (_session.getChatType() == 5 && _session.getUnreadState() == 0) {
                        unreadCount = unreadCount - 1;
                    }
                    if (unreadCount > 0) {
                        img_message.setBackgroundResource(R.drawable.message_have_icon);
                    } else {
                        int unreadSessionCount = ChatDBAdapter.getInstance()
                                .getSessionNumber(Constant.getUserId(LCWebApplication._context));
                        if (Constant.hasChatRoomFunction && unreadSessionCount > 0) {
                            img_message.setBackgroundResource(R.drawable.message_have_icon);
                        } else {
                            img_message.setBackgroundResource(R.drawable.message_icon);
                        }
                    }
                    String famliyId = Constant.getValue(HomeActivity.this, "family_doctor_id");
                    // For type 5 the card shows the newest session from the local database instead
                    // of the event's own session.
                    if (_session.getChatType() == 5) {
                        SessionEntity entity = ChatDBAdapter.getInstance()
                                .getLastSession(Constant.getUserId(HomeActivity.this));
                        showLastNewMessage(Constant.getUserId(LCWebApplication._context), entity);
                    } else {
                        showLastNewMessage(Constant.getUserId(LCWebApplication._context), _session);
                    }
                    // The family doctor's unread badge is refreshed only when the event belongs to
                    // the session whose id equals the stored family_doctor_id.
                    if (_session.getSessionId().equals(famliyId)) {
                        showNewMessage(_session);
                    }
                }
            });

        }

    }

    /**
     * Reloads the group list, the page, the presenter list and the pharmacy status for the stored
     * city code. The nulls passed to updateLocationStatus stand for the city name and the located
     * flag, which this refresh does not resolve again.
     */
    public void refush() {
        DialogUtil.getInstance().show(HomeActivity.this, "努力加载中...");
        getGroupListDate();
        getDate();
        homePersent.getNetWorkBWList();
        PharmacyNetManager.getInstance().isOpenMedicine(Constant.getValue(HomeActivity.this, "city_code"), new PharmacyNetManager.IsOpenPharmacyListener() {
            @Override
            public void isOpenListener(boolean isOpen, List<EventBusShopBean> listShop) {
                Constant.editSharedPreferences("open_pharmacy", isOpen, HomeActivity.this);
                Constant.updateLocationStatus(getApplicationContext(), null, null, Constant.getValue(HomeActivity.this, "city_code"), "true");
            }

            @Override
            public void isNetError(Throwable cause, int id, String msg) {
                super.isNetError(cause, id, msg);
                Constant.updateLocationStatus(getApplicationContext(), null, null, Constant.getValue(HomeActivity.this, "city_code"), "false");
            }
        });
    }

    /**
     * Restarts the location client so the listener registered in getLocation runs again and calls
     * getDate with the new login state.
     */
    public void loginRefush() {
        DialogUtil.getInstance().show(HomeActivity.this, "努力加载中...");
        mLocationClient.start();
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered and the location client stopped before super.onDestroy. The
        // presenter is released after it, and the Glide pause is wrapped in a try block so any
        // failure there is ignored.
        EventBus.getDefault().unregister(this);
        //退出时停止定位
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        super.onDestroy();
        homePersent.onDestroy();
        try {
            if (_activity != null) {
                Glide.with(this).pauseRequests();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置轮播图片及指示点
     */
    private void SetLoginViewPager(final ArrayList<BannerEntity> result) {
        // Rebuilds the banner pages and indicator dots from the response, clearing the old dots
        // first. A new adapter and page listener are set each time, so the listener's oldPosition
        // starts again at 0, matching the blue first dot.
        LoginImageViews = new ArrayList<>();
        Logindots = new ArrayList<>();
        dot_box_middle.removeAllViews();
        for (int i = 0; i < result.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            
            final int temp = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!result.get(temp).getLink().equals("") && !result.get(temp).getLink().equals("http://")) {
                        ZhuGeMainUtil.getInstance().bannerZhuGe(HomeActivity.this, result.get(temp).getTitle(), result.get(temp).getLink(), temp);
                        startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url", result.get(temp).getLink()));
                    }
                }
            });
            // Loaded through the application context, so the request is tied to the application
            // lifecycle instead of this activity's. The image name is appended to the portal's
            // advert folder, with the square placeholder shown while loading and on error.
            Glide.with(getApplicationContext()).load("https://m.portal.example/i/adverts/" + result.get(i).getImg()).placeholder(R.drawable.squer_img).error(R.drawable.squer_img).into(imageView);
            LoginImageViews.add(imageView);

            LinearLayout frame = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dot_view_layout, null);
            ImageView dot = (ImageView) frame.findViewById(R.id.dot_view);
            // Only the first dot starts blue; the others keep the dot layout's default look until
            // onPageSelected changes them.
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.blue_dot);
            }
            Logindots.add(dot);
            dot_box_middle.addView(frame);
        }
        vp_middle.setAdapter(new LoginMyAdapter(LoginImageViews));
        vp_middle.setOnPageChangeListener(new LoginPageChangeListener());
    }

    /**
     * 各板块“更多”点击事件
     */
    public void goPage(View view) {
        // Handles each section's "more" link by the view's tag. Unknown tags do nothing, and a
        // non-numeric tag throws.
        switch (Integer.parseInt(view.getTag().toString())) {
            case 1:// 求助广场
                // The help square opens directly only after the relief flag is set; otherwise the
                // disclaimer dialog comes first.
                if (Constant.getSharedPreferencesValueByKeyBoolean(this, "relief")) {
                    ZhuGeMainUtil.getInstance().advisorySquareMoreZhuge(HomeActivity.this);
                    startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url", "https://m.portal.example/asks"));
                } else {
                    String title = "免责声明";
                    String message = "本平台提供的所有信息仅供参考，不做个别诊断、用药和使用的根据;不能替代医生和其他医生人员的建议，如自行使用本网站资料发生偏差，本网站不承担任何法律责任。";
                    initDialog(title, message, null);
                }
                break;
            case 2:// 健康贴士
                ZhuGeMainUtil.getInstance().healthMoreZhuge(HomeActivity.this);
                startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url", "https://m.portal.example/healthtip"));

                break;
            case 3:
                // Switches FrameActivity to its shop tab; this assumes the static frame instance
                // is set.
                FrameActivity._activity.selectTab(R.id.radio_shop);
                break;
            case 4:
                startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url", "https://m.portal.example/posts"));
                break;
            case 5:
                // Appends the asks tab to the stored family_doctor_link; an empty link yields just
                // "/tab:asks".
                startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url", Constant.getValue(HomeActivity.this, "family_doctor_link") + "/tab:asks"));
                break;
        }
    }

    /**
     * Builds the non-cancelable disclaimer dialog. Both buttons dismiss it and open the help
     * square; only "don't remind again" stores the relief flag, so only that choice skips the
     * dialog on later visits.
     */
    private void initDialog(String title, String mess, String conp) {
        final SelfDialog selfDialog = new SelfDialog(this);
        if (!StringUtils.isEmpty(title)) {
            selfDialog.setTitle(title);
        }
        if (!StringUtils.isEmpty(mess)) {
            selfDialog.setMessage(mess);
        }
        if (!StringUtils.isEmpty(conp)) {
            selfDialog.setContent(conp);
        }
        selfDialog.setYesOnclickListener("我知道了", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url", "https://m.portal.example/asks"));
            }
        });
        selfDialog.setNoOnclickListener("不再提示", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                Constant.editSharedPreferences("relief", true, HomeActivity.this);
                startActivity(new Intent(HomeActivity.this, DisplayActivity.class).putExtra("url", "https://m.portal.example/asks"));
                selfDialog.dismiss();
            }
        });
        selfDialog.setCancelable(false);
        selfDialog.show();
    }

    @Override
    protected void onStart() {
        // A new single-thread scheduler is created on each start, since onStop shuts down the
        // previous one and a shut-down executor cannot be reused.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes 1 second after start and later ticks every 10 seconds;
        // scheduleAtFixedRate keeps that rate even if a tick is late.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10, TimeUnit.SECONDS);
        super.onStart();
    }

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // Holds the same lock as onPageSelected, so a manual swipe and an automatic tick do
            // not overwrite currentItems at the same time.
            synchronized (vp_middle) {
                System.out.println("currentItems: " + currentItems);
                // 轮播图尚未加载时跳过本次切换
                List<ImageView> views = LoginImageViews;
                if (views == null || views.isEmpty()) {
                    return;
                }
                // Advances and wraps the index. For example, with 3 banners it goes 0 → 1 → 2 → 0,
                // and a shorter list after a reload still wraps within its size.
                currentItems = (currentItems + 1) % views.size();
                android.os.Message message = new android.os.Message();
                message.what = HANDLER_CHANGEPIC;
                // The pager is moved on the main thread by the handler, because this task runs on
                // the scheduler thread.
                handler.sendMessage(message);
            }
        }
    }

    @Override
    protected void onStop() {
        // Stops the banner rotation and location updates whenever the screen leaves the
        // foreground.
        scheduledExecutorService.shutdown();
        mLocationClient.stop();
        super.onStop();
    }

    private class LoginPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Index of the dot that is currently blue. It starts at 0, matching the first dot that
         * SetLoginViewPager colours.
         */
        private int oldPosition = 0;

        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // 当前页面被滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            // Keeps the auto-scroll index in step with manual swipes, so the next tick continues
            // from the page the user chose.
            synchronized (vp_middle) {
                currentItems = position;
            }
            // Grays the previous dot and colours the new one, then remembers the new index for the
            // next change.
            View oldDot = Logindots.get(oldPosition);
            View newDot = Logindots.get(position);
            oldDot.setBackgroundResource(R.drawable.gray_dot);// 设置为灰色的点
            newDot.setBackgroundResource(R.drawable.blue_dot);// 设置为蓝色的点
            oldPosition = position;// 更换上一个position
        }
    }

    // 填充ViewPager页面的适配器
    private class LoginMyAdapter extends PagerAdapter {
        /**
         * Pager adapter over prebuilt ImageViews. Each view is added to the pager when its page is
         * created and removed when destroyed, and pages are matched to views by identity.
         */
        private List<ImageView> _arrayImageView;

        public LoginMyAdapter(List<ImageView> arrayImageView) {
            _arrayImageView = arrayImageView;
        }

        @Override
        public int getCount() {
            return _arrayImageView.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView iv = null;
            try {
                // Adds the prebuilt view itself to the container. An exception, such as an index
                // out of range, is printed and null is returned.
                iv = _arrayImageView.get(position);
                ((ViewPager) container).addView(_arrayImageView.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returns null, so the adapter keeps no page state across configuration changes;
            // restoreState likewise ignores its argument.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    // 填充ViewPager页面的适配器
    private class MyAdapter extends PagerAdapter {
        /**
         * Same page logic as LoginMyAdapter, over a list of ImageViews supplied by the caller.
         */
        private List<ImageView> _arrayImageView;

        public MyAdapter(List<ImageView> arrayImageView) {
            _arrayImageView = arrayImageView;
        }

        @Override
        public int getCount() {
            return _arrayImageView.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView iv = null;
            try {
                iv = _arrayImageView.get(position);
                ((ViewPager) container).addView(_arrayImageView.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    @Override
    protected void onResume() {
        // Re-applies the whole layout from stored preferences on each resume, because login, rank,
        // plan and city can change on other screens.
        super.onResume();
        homePersent.onResume();
        // isShowDialog is a one-shot flag: it is cleared at once, and the loading dialog is shown
        // only if none is showing already.
        if (Constant.getSharedPreferencesValueByKeyBoolean(this, "isShowDialog")) {
            Constant.editSharedPreferences("isShowDialog", false, this);
            if (!DialogUtil.getInstance().isShow()) {
                DialogUtil.getInstance().show(HomeActivity.this, "努力加载中...");
            }
        }


        // 获取未读的消息数
        MessageCountTask();
        //获取是否显示三个红点
        getIsShowDot();


        // Logged-out users see only the four-part section; the middle area, menu, consult and shop
        // sections are hidden.
        if (!Constant.IsLogin(HomeActivity.this)) {
            rl_middle.setVisibility(View.GONE);
            ll_menu.setVisibility(View.GONE);
            ll_four_part.setVisibility(View.VISIBLE);// 四大模块显示
            ll_zixun.setVisibility(View.GONE);
            ll_shangcheng.setVisibility(View.GONE);
        } else {
            String huiYuan = Constant.getSharedPreferencesValueByKeyString(HomeActivity.this, "rank");
            if (huiYuan.equals("member")) {
                gv_menu.setVisibility(View.VISIBLE);
                ll_four_part.setVisibility(View.VISIBLE);// 四大模块显示
                ll_two_part.setVisibility(View.GONE);// 签约家庭医生或者咨询医生板块隐藏

                // A stored user_role of 0 means no family doctor card. The role is parsed as an
                // int, so an empty value throws here.
                if (Integer.parseInt(Constant.getValue(HomeActivity.this, "user_role")) == 0) {
                    // 没有家庭医生
                    rl_have_doctor.setVisibility(View.GONE);
                    img_no_doctor.setVisibility(View.VISIBLE);
                    txt_family_doctor_name.setText("签约家庭医生");
                    txt_meal_name.setText("尚未签约家庭医生");
                } else {
                    // A role other than 0 still shows the no-doctor image when mealleftday is "0";
                    // otherwise the doctor card appears with avatar, name, plan title and unread
                    // badge.
                    if (Constant.getValue(HomeActivity.this, "mealleftday").equals("0")) {
                        // 没有家庭医生
                        rl_have_doctor.setVisibility(View.GONE);
                        img_no_doctor.setVisibility(View.VISIBLE);
                    } else {
                        // txt_count is looked up here, because initView does not bind it and
                        // showNewMessage writes to it.
                        txt_count = (TextView) findViewById(R.id.txt_count);
                        // 有家庭医生
                        rl_have_doctor.setVisibility(View.VISIBLE);
                        img_no_doctor.setVisibility(View.GONE);
                        // 签约过家庭医生显示的内容
                        imageLoader.displayImage(
                                "https://m.portal.example/i/avatars/" + Constant.getValue(HomeActivity.this, "family_doctor_avatar"),
                                img_doctor_avatar, options_user, display);
                        txt_family_doctor_name.setText("家庭医生:" + Constant.getValue(HomeActivity.this, "family_doctor_name"));
                        txt_meal_name.setText(Constant.getValue(HomeActivity.this, "mealtitle"));
                        showNewMessage(null);
                    }

                    ll_four_part.setVisibility(View.VISIBLE);// 四大模块显示
                }
            } else {
                // Non-members see the two-part section instead of the menu grid, and the
                // latest-message card is filled from the newest local session.
                ll_four_part.setVisibility(View.GONE);// 四大模块隐藏
                ll_two_part.setVisibility(View.VISIBLE);// 签约家庭医生或者咨询医生板块显示
                gv_menu.setVisibility(View.GONE);
                String uid = Constant.getUserId(HomeActivity.this);
                SessionEntity entity = ChatDBAdapter.getInstance().getLastSession(uid);
                showLastNewMessage(uid, entity);
            }
            rl_middle.setFocusableInTouchMode(true);
            ll_zixun.setVisibility(View.VISIBLE);
            ll_shangcheng.setVisibility(View.VISIBLE);
            ll_menu.setVisibility(View.VISIBLE);

            // These lookups cover the case where the fields were not bound yet; the same member
            // rule then hides the message card.
            if (ll_reply == null) {
                ll_reply = (RelativeLayout) findViewById(R.id.ll_reply);
            }
            if (id_content_ly == null) {
                id_content_ly = (RelativeLayout) findViewById(R.id.id_content_ly);
            }
            //即时消息入口，会员不显示
            String huiYuan1 = Constant.getSharedPreferencesValueByKeyString(HomeActivity.this, "rank");
            if (huiYuan1.equals("member")) {
                ll_reply.setVisibility(View.GONE);
            } else {
                ll_reply.setVisibility(View.VISIBLE);
            }
        }
        // An empty city name shows the default; a null userInfo shows the same default.
        if(LCWebApplication.userInfo!=null) {
            if (LCWebApplication.userInfo.getCityName().equals("")) {
                txt_city.setText("北京市");
            } else {
                String cityName;
                if (LCWebApplication.userInfo.getCityName().length() > 5) {
                    cityName = LCWebApplication.userInfo.getCityName().substring(0, 5) + "...";
                }else{
                    cityName = LCWebApplication.userInfo.getCityName();
                }
                // Compares against the truncated text already shown, so the page reloads only when
                // the city really changed, for example after returning from the city picker.
                if(!txt_city.getText().toString().equals(cityName)){
                    txt_city.setText(cityName);
                    DialogUtil.getInstance().show(HomeActivity.this, "数据加载中...");
                    getDate();
                }
            }
        }else{
            txt_city.setText("北京市");
        }

        // Redraws the menu badges, which depend on static flags that other screens may have
        // changed.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }

        // Shows the new-activity indicator from the shared flag set by processus_look and cleared
        // by the discovery click.
        if (Constant.isNewActivity) {
            new_activity.setVisibility(View.VISIBLE);
        } else {
            new_activity.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the city picker with request code 1. onResume picks up the result through the changed
     * city name.
     */
    public void city(View v) {

            startActivityForResult(new Intent(this, CityActivity.class), 1);


    }

    /**
     * Asks the server for the unread message count. A positive count shows the unread icon;
     * otherwise the local count of unread chat sessions decides, and only when chat is on.
     */
    private void MessageCountTask() {
        Map<String, String> requestMap = new HashMap<String, String>();
        String uid = Constant.getUserId(HomeActivity.this);
        String serial = Constant.serial;
        // The checksum is the MD5 of serial, then user id, then sign key, concatenated in that
        // order; changing the order changes the crc.
        String crcString = serial + uid + Constant.signkey;
        String crc = StringUtil.md5(crcString.toString());
        requestMap.put("uid", uid);
        requestMap.put("mobile", "");
        requestMap.put("serial", serial);
        requestMap.put("crc", crc);
        requestMap.put("unreadnum", "1");

        MyAsyncHttp.post(UrlManager.MESSAGELIST, requestMap, true, 111, new JsonCallback() {

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.e("portal", response.toString());
                try {
                    int res = response.getInt("statusCode");

                    if (res == 1) {

                        // unreadnum is read only when statusCode is 1; other status codes leave
                        // the icon as it is.
                        int unreadCount = response.getInt("unreadnum");

                        if (unreadCount > 0) {

                            img_message.setBackgroundResource(R.drawable.message_have_icon);

                        } else {

                            int unreadSessionCount = ChatDBAdapter.getInstance().getSessionNumber(Constant.getUserId(LCWebApplication._context));

                            if (Constant.hasChatRoomFunction && unreadSessionCount > 0) {

                                img_message.setBackgroundResource(R.drawable.message_have_icon);

                            } else {

                                img_message.setBackgroundResource(R.drawable.message_icon);

                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBefore(int id) {

            }

            @Override
            public void onAfter(int id) {

            }

            @Override
            public void onError(Exception e, int id) {
                e.printStackTrace();
            }

        });

    }

    /**
     * Sends the platform and the current version code to the version service. mustup 1 always
     * opens the upgrade screen. mustup 0 opens it only when the offered versionName differs from
     * the saved versioncode preference. Both callbacks close the loading dialog.
     */
    public void updateVersion() {
        HttpHelper.getJsonService().getVersionInfo("android", String.valueOf(Tool.getAppVersionCode(HomeActivity.this)))
                .enqueue(new retrofit2.Callback<VersionInfo>() {
                    @Override
                    public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                        DialogUtil.getInstance().close();
                        if (response.isSuccessful()) {
                            VersionInfo versionInfo = response.body();
                            //mustup 为 1 时强制更新
                            if (versionInfo != null && versionInfo.getRes() == 1) {
                                if (versionInfo.getMustup() == 1) {
                                    startActivity(new Intent(HomeActivity.this, MultiModeUpgradeActivity.class).putExtra("version", versionInfo));
                                } else if (versionInfo.getMustup() == 0 && !versionInfo.getVersionName().equals(Constant.getSharedPreferencesValueByKeyString(HomeActivity.this, "versioncode"))) {
                                    startActivity(new Intent(HomeActivity.this, MultiModeUpgradeActivity.class).putExtra("version", versionInfo));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionInfo> call, Throwable t) {
                        DialogUtil.getInstance().close();
                    }
                });
    }

    /**
     * Asks how many new discovery items exist for the user. A positive count sets
     * Constant.isNewActivity, shows the indicator and passes the count to FrameActivity if it
     * exists; zero or less clears the flag without hiding the view.
     */
    private void processus_look() {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("uid", Constant.getUserId(HomeActivity.this));
        MyAsyncHttp.post(UrlManager.PROCESSUS_LOOK, requestMap, true, 111, new JsonCallback() {

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.e("portal", response.toString());
                try {
                    int res = response.getInt("res");

                    if (res == 1) {
                        int data = response.getInt("data");
                        if (data > 0) {
                            Constant.isNewActivity = true;
                            new_activity.setVisibility(View.VISIBLE);
                            if (FrameActivity._activity != null) {
                                FrameActivity._activity.setDiscoreyCount(data);
                            }
                        } else {
                            Constant.isNewActivity = false;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBefore(int id) {

            }

            @Override
            public void onAfter(int id) {

            }

            @Override
            public void onError(Exception e, int id) {
                e.printStackTrace();
            }

        });

    }

    //检查签到
    private void checkSign() {
        // Checks the user's sign-in status. res 1 shows the sign dialog with the returned share
        // data; a null body, other codes and failures show nothing.
        resultCall = HttpHelper.getJsonService().checkSignStatus(Constant.getUserId(HomeActivity.this));
        resultCall.enqueue(new retrofit2.Callback<HttpResult<ShareBean>>() {
            @Override
            public void onResponse(Call<HttpResult<ShareBean>> call, Response<HttpResult<ShareBean>> response) {
                HttpResult<ShareBean> result = response.body();
                if (result != null) {
                    if (result.getRes() == 1) {
                        showSignDialog(result.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<ShareBean>> call, Throwable t) {
            }
        });
    }

    //检查活动
    private void checkActivity() {
        // Fetches activities for the user and the stored city code. A null body or a failure shows
        // a network toast. res 1 with msg "1" fills and shows the activity dialog; any other res
        // shows msg as a toast.
        activityCall = HttpHelper.getJsonService().checkActivityStatus(Constant.getUserId(HomeActivity.this), Constant.getValue(HomeActivity.this, "city_code"));
        activityCall.enqueue(new retrofit2.Callback<HttpResult<List<ActivityEntity>>>() {
            @Override
            public void onResponse(Call<HttpResult<List<ActivityEntity>>> call, Response<HttpResult<List<ActivityEntity>>> response) {
                HttpResult<List<ActivityEntity>> result = response.body();
                if (result == null) {
                    Tool.showToast(LCWebApplication._context, "网络请求失败");
                    return;
                }
                if (result.getRes() == 1) {
                    if (result.getMsg().equals("1")) {
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.setList(result.getData());
                            dialog.show();
                        }
                    }
                } else {
                    Tool.showToast(LCWebApplication._context, result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<List<ActivityEntity>>> call, Throwable t) {
                Tool.showToast(LCWebApplication._context, "网络请求失败");
            }
        });
    }

    /**
     * Builds the sign dialog; its share action passes the title, content, image and the three URLs
     * from the sign data to ShareUtil.
     */
    public void showSignDialog(final ShareBean data) {
        new SignDialog.Builder(this).setDialogListener(new SignDialog.OnSignClickListener() {
            @Override
            public void onShareClick(Dialog dialog) {
                ShareUtil.create(HomeActivity.this, data.getShare_title(), data.getShare_content(), data.getImg_url(),
                        data.getShare_titleUrl(), data.getShareUrl(), data.getShare_sitetUrl()).share();
            }
        }).create().show();
    }

    /**
     * Shows the non-cancelable score dialog. Claiming sends the request first and then dismisses
     * the dialog; the second button only dismisses it.
     */
    public void showDialog(String userId, String message) {
        final String id = userId;
        final ScoreDialog mScoreDialog = new ScoreDialog(this);
        if (!StringUtils.isEmpty(message)) {
            mScoreDialog.setMessage(message);
        }
        mScoreDialog.setYesOnclickListener("立即领取", new ScoreDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                receivePoints(id);
                mScoreDialog.dismiss();
            }
        });

        mScoreDialog.setNoOnclickListener("", new ScoreDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mScoreDialog.dismiss();
            }
        });
        mScoreDialog.setCancelable(false);
        mScoreDialog.show();
    }

    //领取积分
    public void receivePoints(String userId) {
        // Posts the user id to claim home points. res 1 shows the server's message; any other res
        // shows a generic failure toast, and errors are only printed.
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("userId", userId);

        MyAsyncHttp.post(UrlManager.GET_SROCE_FOR_HOME_URL, requestMap, true, 111, new JsonCallback() {

            @Override
            public void onResponse(JSONObject response, int id) {

                ReceivePointsEntity receivePointsEntity = GsonUtil.getModle(response.toString(), ReceivePointsEntity.class);

                if (1 == receivePointsEntity.getRes()) {

                    Toast.makeText(HomeActivity.this, receivePointsEntity.getMsg(), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(HomeActivity.this, "领取失败！请稍后再试~~", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onBefore(int id) {

            }

            @Override
            public void onAfter(int id) {

            }

            @Override
            public void onError(Exception e, int id) {
                e.printStackTrace();
            }

        });

    }


    /**
     * Fills the latest-message card for non-members. With a session it builds a title, a content
     * preview and a formatted time and posts them to the handler; with none it shows a centred
     * placeholder title and clears the other texts.
     */
    private void showLastNewMessage(String userId, SessionEntity _session) {
        String huiYuan = Constant.getSharedPreferencesValueByKeyString(HomeActivity.this, "rank");
        if (huiYuan.equals("member")) {
            ll_reply.setVisibility(View.GONE);
            return;
        }
        if (_session != null) {
            if (id_content_ly != null) {
                id_content_ly.setVisibility(View.VISIBLE);
            }
            String title = "";
            String content = _session.getContent();
            String t = "";
            // Session type 2 marks a group, and the group word is then inserted before the session
            // or sender name.
            if (_session.getSessiontType() == 2) {//群
                t = "群";
            }
            // Chat types 2, 3 and 4 replace the content with a voice, image or prescription label;
            // other types keep the text content.
            if (_session.getChatType() == 2) {
                content = "[语音]";
            } else if (_session.getChatType() == 3) {
                content = "[图片]";
            } else if (_session.getChatType() == 4) {
                content = "[开药]";
            }
            // If the current user sent the last message, the title names the session as the
            // recipient; otherwise it names the sender.
            if (!TextUtils.isEmpty(userId) && _session.getSenderId().equals(userId)) {
                title = "您向" + t + _session.getSessionName() + "发送了一条消息";
            } else {
                title = "您收到" + t + _session.getSenderName() + "发送的一条消息";
            }

            // lastTime is read as epoch milliseconds and formatted by DateUtil for display.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(_session.getLastTime());
            String time = DateUtil.getCurrentShowTime(null, cal, true);
            android.os.Message message = new android.os.Message();
            message.what = HANDLER_LOAD;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putInt("sessiontype", _session.getSessiontType());
            bundle.putString("content", content);
            bundle.putString("time", time);
            bundle.putString("id", _session.getSessionId());
            bundle.putString("name", _session.getSessionName());
            message.setData(bundle);
            // The bundle also carries session type, id and name, but the handler reads only title,
            // content and time.
            handler.sendMessage(message);
        } else {
            ll_reply.setVisibility(View.VISIBLE);
            if (id_content_ly != null) {
                id_content_ly.setVisibility(View.GONE);
            }
            if (txt_ask_title != null) {
                txt_ask_title.setText("查看即时消息");
                txt_ask_title.setGravity(Gravity.CENTER);
            }
            if (txt_content != null) {
                txt_content.setText("");
            }
            if (txt_time != null) {
                txt_time.setText("");
            }
        }
    }
    /**
     * Updates the family doctor's unread badge for members with a non-zero role and an active
     * plan. A type-5 session gives its unread count minus one; otherwise the local database count
     * for the doctor id is used. Zero or less hides the badge.
     */
    private void showNewMessage(SessionEntity _session) {
        int unreadCount = 0;
        String huiYuan = Constant.getSharedPreferencesValueByKeyString(HomeActivity.this, "rank");
        if (huiYuan.equals("member")) {
            if (Integer.parseInt(Constant.getValue(HomeActivity.this, "user_role")) == 0) {
                return;
            }
            if (Constant.getValue(HomeActivity.this, "mealleftday").equals("0")) {
                return;
            }
            String uid = Constant.getValue(HomeActivity.this, "family_doctor_id");
            if (_session != null && _session.getChatType() == 5) {
                unreadCount = _session.getUnreadmsg() - 1;
            } else {
                if (!TextUtils.isEmpty(uid)) {
                    unreadCount = ChatDBAdapter.getInstance().getSessionNumberByUserId(Constant.getUserId(HomeActivity.this), uid);
                }
            }
            // The badge view is looked up lazily and skipped if the layout lacks it.
            if (txt_count == null) {
                txt_count = (TextView) findViewById(R.id.txt_count);
            }
            if (txt_count != null) {
                if (unreadCount > 0) {
                    txt_count.setVisibility(View.VISIBLE);
                    txt_count.setText(unreadCount + "");
                } else {
                    txt_count.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Shows up to two headline titles. Null or empty data hides the strip; with one entry, the
     * second line keeps its previous text.
     */
    private void setHeadLineData(ArrayList<HeadLineEntity> data) {
        if (data == null || data.isEmpty()) {
            home_head_line_layout.setVisibility(View.GONE);
            return;
        }

        home_head_line_layout.setVisibility(View.VISIBLE);
        home_head_line_item1.setText(data.get(0).getTitle());
        if (data.size() > 1) {
            home_head_line_item2.setText(data.get(1).getTitle());
        }
    }

    /**
     * Reports the first stored headline title to tracking when one exists, then always opens the
     * headline list.
     */
    public void openHeadLine(View v) {
        if (bannerInfo != null && bannerInfo.size() > 0) {
            ZhuGeMainUtil.getInstance().lancareTopZhuge(HomeActivity.this, bannerInfo.get(0).getTitle());
        }
        startActivity(new Intent(HomeActivity.this, HeadLineActivity.class));
    }

    /**
     * Runs on the main thread for EventSignBean posts; only beans with the refresh flag set reload
     * the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(EventSignBean bean) {
        if (bean.isRefresh()) {
            getDate();
        }
    }

    /**
     * Row holder shared by all list and grid adapters here. Each getter finds its view on first
     * use and caches it, so one holder serves layouts that contain only some of these ids.
     */
    public class ViewHolder {
        private View baseView;

        public ViewHolder(View view) {
            baseView = view;
        }

        private LinearLayout ll_part;
        private TextView txt_title;
        private TextView txt_audio_duration;
        private ImageView img_cover;
        private ImageView new_activity;
        private GridView gv_img;
        private ImageView user_head;
        private TextView txt_name;
        private TextView txt_content;
        private TextView txt_time;
        private TextView txt_comment_count;
        // 商城
        private ImageView goods_image;
        private TextView txt_menu_name;
        private TextView txt_price;
        private ImageView menu_img;
        private TextView txt_line;

        /**
         * Returns null when the row layout has no img_cover; later calls look it up again.
         */
        public ImageView getImageCover() {
            if (img_cover == null) {
                img_cover = (ImageView) baseView.findViewById(R.id.img_cover);
            }
            return img_cover;
        }

        public ImageView getNew_activity() {
            if (new_activity == null) {
                new_activity = (ImageView) baseView.findViewById(R.id.new_activity);
            }
            return new_activity;
        }

        public GridView getGvImage() {
            if (gv_img == null) {
                gv_img = (GridView) baseView.findViewById(R.id.gv_img);
            }
            return gv_img;

        }

        public TextView getTitle() {
            if (txt_title == null) {
                txt_title = (TextView) baseView.findViewById(R.id.txt_title);
            }
            return txt_title;
        }

        public LinearLayout getBox() {
            if (ll_part == null) {
                ll_part = (LinearLayout) baseView.findViewById(R.id.ll_part);
            }
            return ll_part;
        }

        public TextView getAudioDuration() {
            if (txt_audio_duration == null) {
                txt_audio_duration = (TextView) baseView.findViewById(R.id.txt_audio_duration);
            }
            return txt_audio_duration;
        }

        public ImageView getUserHead() {
            if (user_head == null) {
                user_head = (ImageView) baseView.findViewById(R.id.user_head);
            }
            return user_head;
        }

        public TextView getContent() {
            if (txt_content == null) {
                txt_content = (TextView) baseView.findViewById(R.id.txt_content);
            }
            return txt_content;
        }

        public TextView getTime() {
            if (txt_time == null) {
                txt_time = (TextView) baseView.findViewById(R.id.txt_time);
            }
            return txt_time;
        }

        public TextView getCommentCount() {
            if (txt_comment_count == null) {
                txt_comment_count = (TextView) baseView.findViewById(R.id.txt_comment_count);
            }
            return txt_comment_count;
        }

        public ImageView getMenuImage() {
            if (menu_img == null) {
                menu_img = (ImageView) baseView.findViewById(R.id.menu_img);
            }
            return menu_img;
        }

        public ImageView getGoodsImage() {
            if (goods_image == null) {
                goods_image = (ImageView) baseView.findViewById(R.id.goods_image);
            }
            return goods_image;
        }

        public TextView getMenuName() {
            if (txt_menu_name == null) {
                txt_menu_name = (TextView) baseView.findViewById(R.id.txt_menu_name);
            }
            return txt_menu_name;
        }

        public TextView getPrice() {
            if (txt_price == null) {
                txt_price = (TextView) baseView.findViewById(R.id.txt_price);
            }
            return txt_price;
        }

        public TextView getName() {
            if (txt_name == null) {
                txt_name = (TextView) baseView.findViewById(R.id.txt_name);
            }
            return txt_name;
        }

        public TextView getTxtLine() {
            if (txt_line == null) {
                txt_line = (TextView) baseView.findViewById(R.id.txt_line);
            }
            return txt_line;
        }
    }

    ;

    //获取是否显示三个红点
    private void getIsShowDot() {

        // Asks whether to show the red dots. A positive data value sets IS_SHOW_DOT to "0", which
        // the menu adapter treats as show; zero or less sets "1".
        MyAsyncHttp.post(UrlManager.IS_SHOW_DOT_URL, new HashMap<String, String>(), true, 111, new JsonCallback() {

            @Override
            public void onResponse(JSONObject response, int id) {

                Log.d("dd", "### getIsShowDot = " + response.toString());
                try {

                    if (response.getInt("res") == 1) {

                        int data = response.getInt("data");

                        if (data > 0) {

                            Constant.IS_SHOW_DOT = "0";

                        } else {

                            Constant.IS_SHOW_DOT = "1";

                        }

                    }

                    // The adapter is redrawn whenever the response parses, even when res is not 1
                    // and the flag is unchanged.
                    if (menuAdapter != null) {

                        menuAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBefore(int id) {

            }

            @Override
            public void onAfter(int id) {

            }

            @Override
            public void onError(Exception e, int id) {
                e.printStackTrace();
            }

        });



    }

    private void startPlayMusicService() {
    }
}
