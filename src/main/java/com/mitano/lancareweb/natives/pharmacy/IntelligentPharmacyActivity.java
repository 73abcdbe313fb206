/*
 * Runs a voice-driven medicine search screen: on platforms from API 18 it first plays a welcome
 * video, then speaks a greeting, handles location permission and location, and shows a promotion
 * dialog. Holding the speech view starts AIUI recognition, and each recognized result becomes a
 * chat entry plus a search mode, a payload and a keyword. A wait prompt is then spoken, and when
 * it finishes ttsListener.speakComplete sends the network request for that mode. Results come back
 * as EventBus events on the main thread and appear in a single- or multi-pharmacy fragment laid
 * over the chat list; other events update badge counts and the disease drawer. Because
 * search_mode_code, jsonResult, searchKeyword and url carry state from recognition to the end of
 * speech, they must be set before startSpeak is called.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.android.scanner.CaptureActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.LocationDialog;
import com.mitano.lancareweb.dialog.PharmacyActivityDialog;
import com.mitano.lancareweb.iflytek.iat.AIUIAgentListener;
import com.mitano.lancareweb.iflytek.iat.AIUIAgentManager;
import com.mitano.lancareweb.iflytek.tts.TtsListener;
import com.mitano.lancareweb.iflytek.tts.TtsManager;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.pharmacy.adapter.DiseaseAdapter;
import com.mitano.lancareweb.natives.pharmacy.adapter.PharmacyChatAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.DepartmentBean;
import com.mitano.lancareweb.natives.pharmacy.bean.DiseaseBean;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyActivityBean;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyChatBean;
import com.mitano.lancareweb.natives.pharmacy.bean.SearchKeyWordBean;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusAddCar;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusCarNum;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusMedicine;
import com.mitano.lancareweb.natives.pharmacy.bean.newinterface.Data;
import com.mitano.lancareweb.natives.pharmacy.bean.newinterface.MedicineSearchBean;
import com.mitano.lancareweb.natives.pharmacy.bean.newinterface.Result;
import com.mitano.lancareweb.natives.pharmacy.bean.newinterface.Slots;
import com.mitano.lancareweb.natives.pharmacy.fragment.BaseFragment;
import com.mitano.lancareweb.natives.pharmacy.fragment.MultiSearchResultFragment;
import com.mitano.lancareweb.natives.pharmacy.fragment.SearchResultFragment;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.pharmacy.util.PinyinComparator;
import com.mitano.lancareweb.natives.pharmacy.view.DiffuseView;
import com.mitano.lancareweb.natives.pharmacy.view.PharmacyLetterListView;
import com.mitano.lancareweb.natives.pharmacy.zhuge.ZhuGePharmacyUtil;
import com.mitano.lancareweb.natives.ui.AudioRecordDialog;
import com.mitano.lancareweb.natives.ui.MineVideoView;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own touch listener for the speech view, as the click target for the
 * ButterKnife-bound buttons, and as the callback for actions raised inside the search result
 * fragments.
 */
public class IntelligentPharmacyActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener, BaseFragment.OnSearchResultListener{

    /**
     * Singleton fetched in onCreate; checkState starts and stops voice recognition through it, and
     * locationClient passes coordinates to it.
     */
    private AIUIAgentManager aiuiAgentManager;
    @BindView(R.id.pharmacy_search) ImageView pharmacySearch;
    @BindView(R.id.speech) DiffuseView speechImage;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.disease_right_drawer) ListView diseaseListView;
    @BindView(R.id.all_type_disease) ImageView allTypeDisease;
    @BindView(R.id.letter_listView) PharmacyLetterListView letterListView;
    @BindView(R.id.letters_toast) TextView lettersToast;
    @BindView(R.id.content_framelayout) FrameLayout contentFramelayout;
    @BindView(R.id.pharmacy_chat_list) ListView pharmacyChatList;
    @BindView(R.id.pharmacy_wel) ImageView pharmacyWel;
    @BindView(R.id.pharmacy_info) RelativeLayout pharmacyInfo;
    @BindView(R.id.shop_num) TextView shopNum;
    @BindView(R.id.navigate) ImageView navigate;
    private PopupWindow popupWindow;
    @BindView(R.id.refund_num) TextView refundNum;
    /**
     * Welcome video player; onDestroy sets it to null, which is why onPause and onRestart check it
     * before use.
     */
    @BindView(R.id.welcome_video) MineVideoView videoView;
    @BindView(R.id.welcome_text) TextView welcome;
    /**
     * Looked up by id in initView, not bound by ButterKnife, so initView must run before
     * checkApiVersion reads it.
     */
    private FrameLayout pharmacyWelcome;
    /**
     * Created lazily by swithFragment and then reused: later results refresh and re-show the same
     * instance instead of adding a new one.
     */
    private SearchResultFragment searchResultFragment;
    private PharmacyActivityBean pharmacyActivityBean;
    /**
     * Same lazy create-then-reuse life cycle as searchResultFragment, used when a result holds
     * more than one pharmacy.
     */
    private MultiSearchResultFragment multiSearchResultFragment;
    /**
     * Shared with DiseaseAdapter as the same list object, so it is refilled in place and sorted
     * before the adapter is notified.
     */
    private List<DiseaseBean> diseaseBeens = new ArrayList<>();
    private PharmacyChatAdapter chatAdapter;
    /**
     * Whole chat history; addChatMessage appends to it, the adapter displays it, and onDestroy
     * clears it.
     */
    private List<PharmacyChatBean> pharmacyChatBeens = new ArrayList<>();
    private DiseaseAdapter diseaseAdapter;
    private PinyinComparator pinyinComparator;


    //语音
    private String[] waitPrompt;//回复语
    /**
     * Greeting suffixes; welcomeVoice draws indices with nextInt(2), so only entries 0 and 1 are
     * ever spoken.
     */
    private String[] welPrompt;
    private AudioRecordDialog dialogManager;
    private TtsManager ttsManager;
    private Random random = new Random();
    /**
     * Read from the Constant store in onCreate and compared with "m" and "f" to pick the honorific
     * in the greeting text and speech.
     */
    private String sex;
    private String fullName;

    /**
     * Starts at -1 and is set by getSignDoctorData: 0 when a signed doctor is returned, 1 when
     * none is. A chat item click does nothing while it is still -1.
     */
    private int doctor_status = -1;

    /**
     * Set to the recognized text in onResult; the barcode branch of the EventBusMedicine handler
     * replaces it with the first goods name. It becomes the result title and is passed to the
     * search requests.
     */
    private String searchKeyword;

    //banner字段
    private boolean isBanner = false;


    /**
     * Badge inside the popup menu; only type 2 EventBusCarNum events update it, so initPopBar must
     * have created it before such an event arrives.
     */
    private TextView popNum;
    //视频播放
    private Uri welRaw;

    private Unbinder unbinder;
    /**
     * Cart page, opened both by the cart button and by onShopCartDealsListener.
     */
    private static final String SHOP_CAR_URL = "https://m.pharmacy.example/otc/favor_list";

    //视频播放
    private boolean isVideoFinish;//视频是否播放完
    /**
     * Playback position saved in onPause and sought back to in onRestart, while the video has not
     * finished.
     */
    private int currentFrame;//视频当前播放位置
    /**
     * True when the last shown result held more than one pharmacy; the add-to-cart handler reads
     * it to decide whether the multi fragment should mark its item.
     */
    private boolean isMultiPharmacy;


    //定位相关
    private static final int LOCATION_PREMISSION_STATE = 100;
    /**
     * Both location permissions are requested together, but onRequestPermissionsResult decides on
     * the first result alone.
     */
    private static final String[] LOCATION_PREMISSION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private LocationClient mLocationClient;
    /**
     * Receives the latitude from the location listener, and y receives the longitude; both stay
     * 0.0 until the first fix. They are passed to MultiSearchResultFragment when it is created.
     */
    private double x = 0.0;
    private double y = 0.0;

    private int doctor_id;
    private String doctor_name;

    /**
     * Y position of the last touch-down on the speech view, kept for comparison during moves.
     */
    private float downY;
    private static final int RESPONSE_CODE = 0;
    private static final int NEW_ARGEMENT_CODE = 3;
    private static final int NORMAL_VOCIE_CODE = 4;
    private static final int NORMAL_VOCIE_BT_CODE = 5;
    private static final int BARCODE_CODE = 6;
    private static final int UNKNOW_CODE = 7;
    private static final int WILDCARD_CODE = 8;
    /**
     * Chooses what speakComplete does after speech ends. The initial -1 matches no case, so the
     * welcome greeting finishing starts no request.
     */
    private int search_mode_code = -1;
    /**
     * Argument values for checkState: NORMAL stops recording, PRESSED starts it.
     */
    private static final int NORMAL = 1;
    private static final int PRESSED = 2;
    private String doctor_url;
    /**
     * Request payload for the pending search: slots serialized as JSON in NEW_ARGEMENT_CODE mode,
     * or underscore-joined keys in the two keyword modes.
     */
    private String jsonResult;
    /**
     * Text returned by the scanner, sent as the barcode lookup once the wait prompt finishes.
     */
    private String url;
    private String jsonSemanticResult;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and EventBus is registered before any network call is made below, so
        // subscriber replies and view updates find their targets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_pharmacy);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);


        waitPrompt = getResources().getStringArray(R.array.pharmacy_tts_wait);
        welPrompt = getResources().getStringArray(R.array.pharmacy_tts_welcome);

        // The android.resource scheme addresses a packaged resource by package name and numeric
        // id; this URI feeds loadView.
        welRaw = Uri.parse("android.resource://" + getPackageName() + "/2131623937");//获取资源文件路径

        sex = Constant.getValue(this, "gender");
        fullName = Constant.getValue(this, "full_name");
        dialogManager = new AudioRecordDialog(this);
        pinyinComparator = new PinyinComparator();
        ttsManager = TtsManager.getInstance();
        aiuiAgentManager = AIUIAgentManager.getInstance();
        // ttsListener is what turns the end of a spoken prompt into the next search request, so it
        // must be registered before anything is spoken.
        ttsManager.registerTts(this, null, ttsListener);
        aiuiAgentManager.registerAIUI(this, aiuiAgentListener);
        //设置发音人以及语速
        ttsManager.setParamVoicer("xiaoqi", "100");

        // Must come before checkApiVersion, which reads pharmacyWelcome, and before any touch on
        // the speech view, whose listener is set here.
        initView();
        checkApiVersion();
        //初始化 浮动按钮 popBar
        initPopBar();
        //获取分类列表数据-联想词侧边栏数据
        PharmacyNetManager.getInstance().getTypeListData(this);
        //获取购物车数量
        PharmacyNetManager.getInstance().getShopCarNum(this);
        //退款
        PharmacyNetManager.getInstance().getRefundNum(this);

        //获取滚动字幕
        PharmacyNetManager.getInstance().getBannerData(this, new PharmacyNetManager.BannerPharmacyListener() {
            @Override
            public void bannerListener(String description) {
                // A non-empty description is padded with trailing spaces by completionWord and
                // selected so the TextView marquee scrolls; an empty one hides the banner. Either
                // way isBanner records the outcome for checkSearchResultVisable.
                if (!TextUtils.isEmpty(description)) {
                    // bannerInfo is checked because ButterKnife's unbind in onDestroy clears bound
                    // fields, and the reply may arrive after that.
                    if (bannerInfo!=null){
                        isBanner = true;
                        bannerInfo.setText(description);
                        completionWord(IntelligentPharmacyActivity.this, bannerInfo, 15, 20);
                        bannerInfo.setSelected(true);
                        bannerInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bannerInfo!=null){
                        isBanner = false;
                        bannerInfo.setVisibility(View.GONE);
                    }
                }
            }
        });

        ZhuGePharmacyUtil.getInstance().mainZhuge(this);
    }

    @BindView(R.id.banner_info) TextView bannerInfo;
    @BindView(R.id.pharmacy_people) ImageView pharmacyPeople;

    /**
     * Fetches the current promotion and, once it arrives, shows a dialog whose buy button and
     * image both open the given URL in the web view.
     */
    private void showActivityDialog() {
        PharmacyNetManager.getInstance().getPharmacyActivity(this, new PharmacyNetManager.OnPharmacyActivityListener() {
            @Override
            public void onActivityListener(final PharmacyActivityBean pharmacyActivityBean) {
                new PharmacyActivityDialog.Builder(IntelligentPharmacyActivity.this)
                        .setData(pharmacyActivityBean)
                        .setDialogListener(new PharmacyActivityDialog.OnPharmacyClickListener() {
                            @Override
                            public void onRushBuyClick(String url) {
                                jumpToWebView(url);
                            }

                            @Override
                            public void onImageClick(String url) {
                                jumpToWebView(url);
                            }
                        })
                        .create()
                        .show();
            }

            @Override
            public void onShowedActivityListener() {

            }
        });
    }

    /**
     * Configures a Baidu LocationClient with GPS on, bd09ll coordinates and address data, then
     * starts it. Each fix updates x and y and forwards them to the AIUI manager.
     */
    private void locationClient() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        //默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);

        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A null location, or one without a city, falls back to the same fixed coordinate
                // pair and shows a failure toast, so x and y always hold usable values after the
                // first callback.
                if (bdLocation == null) {
                    y = 116.403406;
                    x = 39.923692;
                    Tool.showToast(IntelligentPharmacyActivity.this,"定位失败");

                } else {
                    if (bdLocation.getCity() != null) {
                        x = bdLocation.getLatitude();
                        y = bdLocation.getLongitude();
                    } else {
                        //默认北京
                        y = 116.403406;
                        x = 39.923692;
                        Tool.showToast(IntelligentPharmacyActivity.this,"定位失败或者您禁止了定位权限!");
                    }
                }
                // Runs for real and fallback coordinates alike, so the speech service always
                // receives the latest pair.
                aiuiAgentManager.setLocationParam(x, y);
            }

        });
        mLocationClient.start();
    }


    /**
     * Below API 18 the video is skipped: the info panel, greeting, location step and promotion
     * dialog all happen at once. From API 18 the video plays, and its completion listener runs
     * those same steps later.
     */
    private void checkApiVersion() {

        if (Build.VERSION.SDK_INT < 18) {
            pharmacyWelcome.setVisibility(View.GONE);
            pharmacyInfo.setVisibility(View.VISIBLE);
            welcomeVoice();
            if (Build.VERSION.SDK_INT >= 23) {
                checkLocationPremission();
            } else {
                locationClient();
            }

            showActivityDialog();
        } else {
            pharmacyWelcome.setVisibility(View.VISIBLE);
            pharmacyInfo.setVisibility(View.GONE);
            loadView(welRaw);
        }
    }

    /**
     * The speech view draws a filled, translucent white ripple over 5000 ms up to a radius of 500
     * while recording is active.
     */
    private void initView() {


        speechImage.setDuration(5000);
        speechImage.setStyle(Paint.Style.FILL);
        speechImage.setColor(Color.parseColor("#4cffffff"));
        speechImage.setMaxRadius(500);
        speechImage.setInterpolator(new LinearOutSlowInInterpolator());

        pharmacyWelcome = (FrameLayout) findViewById(R.id.welcome_video_rl);
        drawerLayout.setDrawerListener(simpleDrawerListener);
        //初始化联想词
        diseaseListView.setOnItemClickListener(diseaseItemListener);
        //触摸事件
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        speechImage.setOnTouchListener(this);
    }

    /**
     * 加载欢迎视频
     */
    private void loadView(Uri uri) {
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The greeting starts when the video is ready, so speech and the on-screen name
                // appear together with playback.
                isVideoFinish = false;
                welcomeVoice();

                if (sex.equals("m")) {
                    welcome.setText(fullName + "先生");
                } else if (sex.equals("f")) {
                    welcome.setText(fullName + "女士");
                } else {
                    welcome.setText(fullName);
                }

                welcome.setVisibility(View.VISIBLE);
                // Removed after the first prepare so a later prepare of the same view does not
                // greet again.
                videoView.setOnPreparedListener(null);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Once set, onPause and onRestart stop saving and restoring the playback position.
                isVideoFinish = true;
                welcome.setText("");
                welcome.setVisibility(View.GONE);
                pharmacyWelcome.setVisibility(View.GONE);

                pharmacyInfo.setVisibility(View.VISIBLE);
                videoView.stopPlayback();
                // Same location and promotion steps as the pre-18 path in checkApiVersion, only
                // deferred until the video ends.
                if (Build.VERSION.SDK_INT >= 23) {
                    checkLocationPremission();
                } else {
                    locationClient();
                }
                showActivityDialog();
            }
        });
    }

    /**
     * Prefixes the honorific for "m" or "f"; any other gender value speaks the suffix alone. The
     * suffix index is 0 or 1.
     */
    private void welcomeVoice() {
        if (sex.equals("m")) {
            ttsManager.startSpeak(fullName + "先生" + welPrompt[random.nextInt(2)]);
        } else if (sex.equals("f")) {
            ttsManager.startSpeak(fullName + "女士" + welPrompt[random.nextInt(2)]);
        } else {
            ttsManager.startSpeak(welPrompt[random.nextInt(2)]);
        }
    }


    /**
     * ButterKnife routes every listed id here. The switch has no default, so an unlisted id does
     * nothing.
     */
    @OnClick({R.id.back, R.id.shop,R.id.tel, R.id.all_type_disease, R.id.navigate, R.id.pharmacy_search,R.id.scan})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_type_disease:
                Utils.recordPoint(this, "智能药房-手动检索");

                Utils.recordPoint(this, "智能药房-类别列表");

                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.navigate:
                // Made focusable just before showing, while initPopBar created the popup
                // non-focusable.
                popupWindow.setFocusable(true);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(navigate);
                } else {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tel:
                //电话家医
                Utils.recordPoint(this, "智能药房-电话家医");
                showPhonePrompt();
                break;

            case R.id.shop:
                Utils.recordPoint(this, "智能药房-购物车");
                jumpToWebView(SHOP_CAR_URL);
                break;

            case R.id.pharmacy_search:
                Intent intent = new Intent(this, PharmacySearchActivity.class);
                startActivity(intent);
                break;

            case R.id.scan:
                // Request code 19 is matched in onActivityResult; the "pharmacy" extra tells the
                // scanner where it was opened from.
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(this, CaptureActivity.class);
                openCameraIntent.putExtra("pharmacy", "form_pharmacy");
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(openCameraIntent, 19);
                break;
        }
    }


    @Override
    protected void onPause() {
        // Forcing the NORMAL state stops recognition, the ripple and the recording dialog, so a
        // press interrupted by leaving the screen does not keep recording.
        super.onPause();
        checkState(NORMAL);
        if (videoView != null) {
            if (!isVideoFinish) {
                currentFrame = videoView.getCurrentPosition();
                videoView.pause();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The cart count is refreshed because the web pages opened from here can change the cart.
        PharmacyNetManager.getInstance().getShopCarNum(this);
        if (videoView != null) {
            if (!isVideoFinish) {
                // Playback resumes and seeks to the position saved in onPause, but only while the
                // video has not finished.
                videoView.start();
                videoView.seekTo(currentFrame);
            }
        }


    }

    @Override
    protected void onDestroy() {
        // Releases the TTS and AIUI singletons, unregisters EventBus and stops location updates,
        // so late callbacks do not reach this finished activity.
        super.onDestroy();
        videoView = null;
        unbinder.unbind();
        ttsManager.onDestroy();
        pharmacyChatBeens.clear();
        aiuiAgentManager.onDestroy();
        removeSearchResultFragment();
        EventBus.getDefault().unregister(this);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * Sorts in place with PinyinComparator before binding or refreshing; the letter index looks up
     * positions in this sorted order.
     */
    private void setDiseaseAdapter() {
        Collections.sort(diseaseBeens, pinyinComparator);
        if (diseaseAdapter == null) {
            diseaseAdapter = new DiseaseAdapter(this, diseaseBeens);
            diseaseListView.setAdapter(diseaseAdapter);
        } else {
            diseaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the adapter once and then only swaps data and notifies. The final setSelection
     * scrolls to the newest message, for example position 4 when five messages exist.
     */
    private void setChatMessageAdapter(List<PharmacyChatBean> chatBeens) {
        pharmacyChatList.setVisibility(View.VISIBLE);
        if (chatAdapter == null) {
            chatAdapter = new PharmacyChatAdapter(this, chatBeens);
            chatAdapter.setOnItemClickListener(new PharmacyChatAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(PharmacyChatBean chatBean) {
                    // Status 1, no signed doctor, offers the phone prompt; status 0 opens a chat
                    // room with the stored doctor id and name; the initial -1 does nothing.
                    if (doctor_status == 1) {
                        showPhonePrompt();
                    } else if (doctor_status == 0) {
                        startActivity(new Intent(IntelligentPharmacyActivity.this, NewRcsttChatRoomActivity.class).putExtra("uid", String.valueOf(doctor_id)).putExtra("sessiontype", 1).putExtra("userName", doctor_name));
                    }
                }
            });

            pharmacyChatList.setAdapter(chatAdapter);
        } else {
            chatAdapter.setChatBeens(chatBeens);
            chatAdapter.notifyDataSetChanged();
        }
        pharmacyChatList.setSelection(chatAdapter.getCount() - 1);
    }


    /**
     * Hides both fragments and switches the layout to result mode before showing one. More than
     * one pharmacy picks the multi fragment (flag 1), otherwise the single fragment shows the
     * goods of the first pharmacy. Both event handlers here call it only with a non-empty list,
     * which index 0 requires.
     */
    private void showSearchResultFragment(String name, List<Pharmacy> medicines) {
        removeSearchResultFragment();
        checkSearchResultVisable(true);
        if (medicines.size() > 1) {
            isMultiPharmacy = true;
            swithFragment(1, name, medicines);
        } else {
            isMultiPharmacy = false;
            swithFragment(0, name, medicines);
        }
    }

    /**
     * The first use of each fragment adds it to content_framelayout; later uses update its keyword
     * and data and show it again. The isFinishing checks and commitAllowingStateLoss let results
     * that arrive late, after the state was saved, proceed without a commit failure.
     */
    public void swithFragment(int flag, String name, List<Pharmacy> medicines) {
        if (flag == 1) {
            if (multiSearchResultFragment == null && !isFinishing()) {
                // Coordinates are passed only when the fragment is created; a reused instance
                // keeps the pair it got first.
                multiSearchResultFragment = MultiSearchResultFragment.newInstance(name, medicines, x, y);
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_in, android.R.animator.fade_out)
                        .add(R.id.content_framelayout, multiSearchResultFragment).show(multiSearchResultFragment).commitAllowingStateLoss();
            } else if (multiSearchResultFragment != null) {
                multiSearchResultFragment.setKeyword(name);
                multiSearchResultFragment.refreshPharmacy(medicines);
                if (!isFinishing()) {
                    getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_in, android.R.animator.fade_out)
                            .show(multiSearchResultFragment).commitAllowingStateLoss();
                }

            }
        } else {
            if (searchResultFragment == null && !isFinishing()) {
                searchResultFragment = SearchResultFragment.newInstance(name, medicines.get(0).getGoods());
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_in, android.R.animator.fade_out).add(R.id.content_framelayout, searchResultFragment).show(searchResultFragment).commitAllowingStateLoss();
            } else if (searchResultFragment != null) {
                searchResultFragment.setKeyword(name);
                searchResultFragment.refreshMedicineBeens(medicines.get(0).getGoods());
                if (!isFinishing()) {
                    getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_in, android.R.animator.fade_out).show(searchResultFragment).commitAllowingStateLoss();
                }

            }
        }
    }

    /**
     * Hides rather than removes, so swithFragment can reuse the same instances; only fragments
     * currently visible get a transaction.
     */
    private void removeSearchResultFragment() {
        if (searchResultFragment != null && searchResultFragment.isVisible()) {
            getFragmentManager().beginTransaction().hide(searchResultFragment).commitAllowingStateLoss();
        }
        if (multiSearchResultFragment != null && multiSearchResultFragment.isVisible()) {
            getFragmentManager().beginTransaction().hide(multiSearchResultFragment).commitAllowingStateLoss();
        }
    }


    /**
     * Builds the dropdown menu from pharmacy_popwindow, sized to its content. It closes on outside
     * touches; a background drawable is set, which PopupWindow needs on older platform versions
     * for that to work.
     */
    private void initPopBar() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pharmacy_popwindow, null);
        popNum = (TextView) contentView.findViewById(R.id.num);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        /* 设置背景显示 */
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        /* 设置弹出和关闭时的动画 */
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        // The tab items switch the tab on the static FrameActivity instance and close this screen;
        // the web items open a page and only dismiss the popup.
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.my:
                        FrameActivity._activity.selectTab(R.id.radio_mine);
                        finish();
                        break;
                    case R.id.main:
                        FrameActivity._activity.selectTab(R.id.radio_main);
                        finish();
                        break;
                    case R.id.all_type:
                        jumpToWebView(setAllType(Constant.getValue(IntelligentPharmacyActivity.this, "city_code")));
                        popupWindow.dismiss();
                        break;
                    case R.id.refund:
                        jumpToWebView("https://m.pharmacy.example/settings/orders/tab:goods/pay_status:2");
                        popupWindow.dismiss();
                        break;
                }
            }
        };
        contentView.findViewById(R.id.refund).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.main).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.my).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.all_type).setOnClickListener(menuClickListener);
    }

    /**
     * The city code read from the Constant store is appended unencoded as the query value of the
     * category page.
     */
    private String setAllType(String code) {
        return "https://m.pharmacy.example/otc_znyf_select?cityID=" + code;
    }

    /**
     * Every web page opened from this screen goes through here, passing the address in the "url"
     * extra.
     */
    private void jumpToWebView(String url) {
        Intent intent = new Intent(IntelligentPharmacyActivity.this, DisplayActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchKeyWordBean key) {
        // Empty results are ignored; analytics records the goods count of the first pharmacy only.
        if (key.getPharmacies().size() > 0) {
            ZhuGePharmacyUtil.getInstance().wordSearchZhuge(this, key.getTitle(), key.getPharmacies().get(0).getGoods().size());
            showSearchResultFragment(key.getTitle(), key.getPharmacies());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMedicine medicine) {
        Utils.recordPoint(this, "智能药房-语音搜索");
        // A null or empty pharmacy list stops here, which keeps showSearchResultFragment from
        // reading index 0 of an empty list.
        if (medicine.getPharmacies() == null || medicine.getPharmacies().size() == 0) {
            return;
        }

        // For a barcode the title becomes the first goods name when one exists; otherwise the
        // keyword from the last voice query stays as the title.
        if (medicine.isBarCode()) {

            if (medicine.getPharmacies().get(0) != null) {
                if (!medicine.getPharmacies().get(0).getGoods().isEmpty() && medicine.getPharmacies().get(0).getGoods().get(0) != null) {
                    searchKeyword = medicine.getPharmacies().get(0).getGoods().get(0).getName();
                }
            }
            ZhuGePharmacyUtil.getInstance().scanZhuge(this, url, searchKeyword);
        } else {
            ZhuGePharmacyUtil.getInstance().voiceSearchZhuge(this, searchKeyword, medicine.getPharmacies().get(0).getGoods().size());
        }
        showSearchResultFragment(searchKeyword, medicine.getPharmacies());

    }

    /**
     * Flattens each department's child list into the drawer list; for example, departments with 3
     * and 4 children give 7 entries, which are then sorted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<DepartmentBean> chatBeens) {
        diseaseBeens.clear();
        for (int i = 0; i < chatBeens.size(); i++) {
            diseaseBeens.addAll(chatBeens.get(i).getSonlist());
        }
        setDiseaseAdapter();
    }


    /**
     * Treats a posted string as a plain reply. The mode is reset first so that finishing this
     * speech starts no search, then the text is spoken, logged as a reply message, and the chat
     * view is restored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String result) {

        jsonResult = "";
        search_mode_code = UNKNOW_CODE;
        ttsManager.startSpeak(result);
        addChatMessage(result, "", 0);
        removeSearchResultFragment();
        checkSearchResultVisable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusAddCar eventCar) {
        // A result of 1 counts as success: the badge is refreshed and, only while the multi
        // fragment is showing, its item is marked as in the cart. Any other result only shows the
        // message.
        if (eventCar.getRes() == 1) {
            PharmacyNetManager.getInstance().getShopCarNum(this);
            Toast.makeText(this, eventCar.getMsg(), Toast.LENGTH_SHORT).show();
            if (multiSearchResultFragment != null && isMultiPharmacy) {
                multiSearchResultFragment.setMedicineBeanIs_cart();
            }
        } else {
            Toast.makeText(this, eventCar.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCarNum carNum) {//计数 刷新
        // Type 1 drives the cart badge and type 2 both refund badges. Zero hides a badge, and
        // counts above 99 show ".." instead of a number: 120 shows "..", while 99 shows "99".
        if (carNum.getType() == 1) {
            if (carNum.getCarNum() == 0) {
                shopNum.setVisibility(View.GONE);
            } else {
                shopNum.setVisibility(View.VISIBLE);
            }

            if (carNum.getCarNum() > 99) {
                shopNum.setText("..");
            } else {
                shopNum.setText(carNum.getCarNum() + "");
            }

        } else if (carNum.getType() == 2) {

            if (carNum.getCarNum() == 0) {
                popNum.setVisibility(View.GONE);
                refundNum.setVisibility(View.GONE);
            } else {
                popNum.setVisibility(View.VISIBLE);
                refundNum.setVisibility(View.VISIBLE);
            }
            if (carNum.getCarNum() > 99) {
                popNum.setText("..");
                refundNum.setText("..");
            } else {
                popNum.setText(carNum.getCarNum() + "");
                refundNum.setText(carNum.getCarNum() + "");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful scan started by the scan button is handled. The lookup itself does not
        // run here; it starts from speakComplete once the wait prompt ends, because the mode is
        // set to BARCODE_CODE first.
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                try {
                    url = bundle.getString("result");
                    search_mode_code = BARCODE_CODE;
                    ttsManager.startSpeak(waitPrompt[random.nextInt(3)]);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    @Override
    public void onBackListener() {
        removeSearchResultFragment();
        checkSearchResultVisable(false);
    }

    /**
     * The goods id is sent as a string together with the stored user id; the reply reaches the
     * EventBusAddCar handler.
     */
    @Override
    public void onShopCartListener(int position, int goods_id) {
        PharmacyNetManager.getInstance().addShopCar(this, String.valueOf(goods_id), Constant.getUserId(this));
    }

    @Override
    public void onShopItemListener(MedicineBean item) {
        jumpToWebView(item.getLinks());
    }

    @Override
    public void onShopCartDealsListener() {
        jumpToWebView(SHOP_CAR_URL);
    }


    //获取签约医生
    private void getSignDoctorData(final MedicineSearchBean resultBean, String result, final int special) {
        PharmacyNetManager.getInstance().updateLog(this, resultBean.getText(), resultBean.getText(), 2, result);

        PharmacyNetManager.getInstance().getDoctorData(this, new PharmacyNetManager.PharmacyDoctorListener() {
            @Override
            public void singDoctorListener(String fullName, int id) {
                doctor_id = id;
                doctor_name = fullName;
                doctor_status = 0;
                if (special == 0) {
                    ttsManager.startSpeak("没有找到\"" + resultBean.getText() + "\",请联系您的家庭医生" + doctor_name);
                    addChatMessage("没有找到\"" + resultBean.getText() + "\",请联系您的家庭医生" + doctor_name, "家庭医生" + doctor_name, 0);


                } else if (special == 1) {
                    ttsManager.startSpeak("您的家庭医生\"" + doctor_name + "\"为您服务");
                    addChatMessage("您的家庭医生" + doctor_name + "为您服务", "家庭医生" + doctor_name, 0);

                }
            }

            @Override
            public void noSignDoctorListener(String url) {
                doctor_url = url;
                doctor_status = 1;
                if (special == 0) {
                    ttsManager.startSpeak("没有找到\"" + resultBean.getText() + "\",请联系您的家庭医生");
                    addChatMessage("没有找到\"" + resultBean.getText() + "\",请联系您的家庭医生", "家庭医生", 0);

                } else if (special == 1) {
                    ttsManager.startSpeak("您当前未签约家庭医生，请完善资料，签约家庭医生");
                    addChatMessage("您当前未签约家庭医生，请完善资料，签约家庭医生", "请完善资料，签约家庭医生", 0);

                }
            }
        });

    }

    //监听长按键VoiceButton触摸事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Touch-down starts recording; the listener returns true so the view keeps
                // receiving this gesture's move and up events.
                downY = event.getY();
                checkState(PRESSED);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger ends recognition; the recognized result arrives later through
                // aiuiAgentListener.onResult.
                checkState(NORMAL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY < -100) {
                    dialogManager.statePharmacyRecording();
                } else {
                    dialogManager.statePharmacyRecording();
                }
                break;
            default:
                break;
        }
        return true;
    }

    //字母索引监听
    private class LetterListViewListener implements PharmacyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            if (diseaseAdapter != null) {
                int position = diseaseAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    diseaseListView.setSelection(position);
                    lettersToast.setVisibility(View.VISIBLE);
                }

                lettersToast.setText(s);
            }
        }

        @Override
        public void onTouchNormal() {
            lettersToast.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the welcome image be hidden on the first chat message only, not on every one.
     */
    private boolean isWelVisable = true;

    //填充消息
    private void addChatMessage(String message, String keyword, int role) {

        if (isWelVisable) {
            isWelVisable = false;
            pharmacyWel.setVisibility(View.GONE);
        }

        PharmacyChatBean pharmacyChatBean = new PharmacyChatBean();
        pharmacyChatBean.setType(role);
        pharmacyChatBean.setKeyWord(keyword);
        pharmacyChatBean.setMessage(message);

        pharmacyChatBeens.add(pharmacyChatBean);

        setChatMessageAdapter(pharmacyChatBeens);
    }

    //侧边栏抽屉监听
    private DrawerLayout.SimpleDrawerListener simpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            allTypeDisease.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            allTypeDisease.setVisibility(View.INVISIBLE);
        }
    };

    //侧边栏搜索
    private AdapterView.OnItemClickListener diseaseItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ZhuGePharmacyUtil.getInstance().manualSearchZhuge(IntelligentPharmacyActivity.this, diseaseBeens.get(position).getName(), diseaseBeens.get(position).getName());
            jumpToWebView(diseaseBeens.get(position).getLinks());
        }
    };


    /**
     * speakComplete is what sends searches: every recognition path sets the mode and payload, then
     * speaks a prompt, and the request is made only after that speech finishes.
     */
    private TtsListener ttsListener = new TtsListener() {

        @Override
        public void startSpeak() {

        }

        @Override
        public void speakComplete() {
            // The mode is not reset after a request is sent; each new recognition or posted reply
            // sets it again before speaking.
            switch (search_mode_code) {
                case NEW_ARGEMENT_CODE:
                    PharmacyNetManager.getInstance().getMedicineNewAgreement(IntelligentPharmacyActivity.this, jsonResult, searchKeyword);
                    break;
                case NORMAL_VOCIE_CODE:
                    PharmacyNetManager.getInstance().getKeyWordsMedicine(IntelligentPharmacyActivity.this, jsonResult, UrlManager.GET_MEDICINE_BY_KEYWORDS_URL, searchKeyword);
                    break;
                case NORMAL_VOCIE_BT_CODE:
                    PharmacyNetManager.getInstance().getKeyWordsMedicine(IntelligentPharmacyActivity.this, jsonResult, UrlManager.GET_MEDICINE_BY_KEYWORDS_URL_BY_BT, searchKeyword);
                    break;
                case BARCODE_CODE:
                    Utils.recordPoint(IntelligentPharmacyActivity.this, "智能药房-扫码购药");

                    PharmacyNetManager.getInstance().getBarCodeMedicine(IntelligentPharmacyActivity.this, url);
                    break;
                case WILDCARD_CODE:
                    PharmacyNetManager.getInstance().sendjsonSemanticResult(IntelligentPharmacyActivity.this, jsonSemanticResult);
                    break;
                // Used for spoken replies that need no follow-up request.
                case UNKNOW_CODE:

                    break;
            }
        }

        @Override
        public void initSuccess() {

        }

        @Override
        public void initFail(int i) {

        }

        @Override
        public void pauseSpeak() {

        }

        @Override
        public void resumeSpeak() {

        }
    };

    //语音
    private AIUIAgentListener aiuiAgentListener = new AIUIAgentListener() {
        // The mode and payload are cleared first so a stale search cannot be sent after this
        // result's speech. A non-zero rc means the text was not understood and goes to the doctor
        // path; rc 0 outside the MEDICAL.lanka service speaks the returned answer, or falls back
        // to the doctor path when there is none.
        @Override
        public void onResult(String result) {
            search_mode_code = UNKNOW_CODE;
            jsonResult = "";
            MedicineSearchBean resultBean = JSON.parseObject(result, MedicineSearchBean.class);
            addChatMessage(resultBean.getText(), "", 1);
            searchKeyword = resultBean.getText();
            if (resultBean.getRc() != 0) {
                //不理解
                removeSearchResultFragment();
                checkSearchResultVisable(false);
                // A request naming the family doctor gets the doctor-introduction reply (special
                // 1) instead of the not-found one.
                int special = searchKeyword.contains("家庭医生") ? 1 : 0;
                getSignDoctorData(resultBean, result, special);

            } else {
                String service = resultBean.getService();
                if (!service.equals("MEDICAL.lanka")) {
                    //返回分类
                    removeSearchResultFragment();
                    checkSearchResultVisable(false);
                    if (resultBean.getAnswer() != null) {
                        //获取答案 tts播报
                        ttsManager.startSpeak(resultBean.getAnswer().getText());
                        addChatMessage(resultBean.getAnswer().getText(), "", 0);
                    } else {
                        getSignDoctorData(resultBean, result, 0);
                    }
                } else {
                    Data data = resultBean.getData();
                    List<Result> results = null;
                    if (data != null)
                        results = resultBean.getData().getResult();
                    // With no result list the semantic slots decide: a first slot named medicine
                    // with a Chinese normalized value goes to the doctor path; anything else sends
                    // all slots as JSON in NEW_ARGEMENT_CODE mode.
                    if (results == null) {
                        //返回语义
                        Slots slots = resultBean.getSemantic().get(0).getSlots().get(0);

                        if (slots.getName().equals("medicine") && com.mitano.lancareweb.natives.util.Utils.isChinese(resultBean.getSemantic().get(0).getSlots().get(0).getNormValue())) {
                            getSignDoctorData(resultBean, result, 0);
                        } else {
                            search_mode_code = NEW_ARGEMENT_CODE;
                            jsonResult = JSON.toJSONString(resultBean.getSemantic().get(0).getSlots());
                            ttsManager.startSpeak(waitPrompt[random.nextInt(3)]);
                        }
                    } else {
                        // Each result adds its sick key, or its medicine key when the sick key is
                        // null, and the keys are joined with "_" without a trailing separator. i1
                        // records only the last result: [medicine B, sick A] gives "B_A" with i1
                        // 0, so the normal endpoint is used; [sick A, medicine B] gives "A_B" with
                        // i1 1, so the BT endpoint is used.
                        StringBuffer stringBuffer = new StringBuffer();
                        int i1 = 0;
                        for (int i = 0; i < results.size(); i++) {
                            if (results.get(i).getSickKey() == null) {
                                if (i == results.size() - 1) {
                                    stringBuffer.append(results.get(i).getMedicineKey());
                                } else {
                                    stringBuffer.append(results.get(i).getMedicineKey() + "_");

                                }
                                i1 = 1;
                            } else {
                                if (i == results.size() - 1) {
                                    stringBuffer.append(results.get(i).getSickKey());
                                } else {
                                    stringBuffer.append(results.get(i).getSickKey() + "_");
                                }
                                i1 = 0;
                            }
                        }
                        jsonResult = stringBuffer.toString();
                        if (i1 != 0) {
                            search_mode_code = NORMAL_VOCIE_BT_CODE;
                            ttsManager.startSpeak(waitPrompt[random.nextInt(3)]);

                        } else {
                            search_mode_code = NORMAL_VOCIE_CODE;
                            ttsManager.startSpeak(waitPrompt[random.nextInt(3)]);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            // Only this one error code produces a toast; all other errors are ignored.
            if (errorCode == 20001) {
                Toast.makeText(IntelligentPharmacyActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onBeginSpeech() {

        }

        @Override
        public void onEndSpeech() {

        }

        @Override
        public void onVolume(int volume) {
            // Folds the volume into levels 1 to 5 for the dialog: volume 7 gives 7 % 5 + 1 = 3,
            // and volume 10 gives 1.
            dialogManager.updateVolumeLevel(volume % 5 + 1);
        }

    };


    /**
     * PRESSED stops any speech in progress before recognition starts, so a running prompt is cut
     * off when the user starts talking. NORMAL stops the ripple, recognition and dialog together.
     */
    private void checkState(int voiceState) {
        switch (voiceState) {

            case NORMAL:
                speechImage.stopImmediately();
                aiuiAgentManager.stopVoiceNlp();
                dialogManager.dismissDialog();
                break;
            case PRESSED:
                ttsManager.stopSpeak();
                speechImage.start();
                aiuiAgentManager.startVoiceNlp();
                dialogManager.showDialog();
                dialogManager.statePharmacyRecording();
                break;
        }
    }

    /**
     * true switches to result mode, hiding the chat, drawer button, search icon and banner; false
     * restores chat mode and shows the banner only if the last banner reply had text.
     */
    private void checkSearchResultVisable(boolean isVisable) {
        if (isVisable) {
            allTypeDisease.setVisibility(View.INVISIBLE);
            pharmacyChatList.setVisibility(View.GONE);
            pharmacyPeople.setVisibility(View.INVISIBLE);
            contentFramelayout.setVisibility(View.VISIBLE);
            pharmacySearch.setVisibility(View.GONE);
            bannerInfo.setVisibility(View.GONE);
        } else {
            allTypeDisease.setVisibility(View.VISIBLE);
            pharmacyChatList.setVisibility(View.VISIBLE);
            pharmacyPeople.setVisibility(View.VISIBLE);
            contentFramelayout.setVisibility(View.GONE);
            pharmacySearch.setVisibility(View.VISIBLE);
            if (isBanner) {
                bannerInfo.setVisibility(View.VISIBLE);
            } else {
                bannerInfo.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 使文字向右移
     *
     * @param activity  自己的activity
     * @param textView  滚动textView
     * @param textSize  textView设置选字号
     * @param padding   除去单字的左右各位padding
     */
    public void completionWord(Activity activity, TextView textView, int textSize, int padding) {

        int oneWish = (int) Util.getTextWidth(activity, " ", textSize);
        int textLength = (int) Util.getTextWidth(activity, textView.getText().toString().trim(), textSize) + Util.dip2px(activity, padding);
        int screenWidth = Tool.getDisplay(activity).getWidth();
        String space = "";
        if (textLength < screenWidth) {
            for (int i = 0; i < (Math.abs(textLength - screenWidth) / oneWish + 5); i++) {
                space += " ";
            }
        }

        textView.setText(textView.getText() + space);

    }

    /**
     * If either location permission is missing, an explanation dialog is shown first; when both
     * are granted, location starts at once.
     */
    public void checkLocationPremission() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            initDialog("开启", "取消", "为了您获得更完整的体验，请允许示例网访问位置。");
        } else {
            locationClient();
        }
    }

    /**
     * Confirm requests both permissions with LOCATION_PREMISSION_STATE; cancel returns to the main
     * tab and closes this screen.
     */
    private void initDialog(String confirm, String cancle, String message) {
        new LocationDialog.Builder(this)
                .setCancleButton(cancle)
                .setConfirmButton(confirm)
                .setMessage(message)
                .setDialogListener(new LocationDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The permission is always requested. If the user chose not to be asked
                        // again, the result comes back denied and onRequestPermissionsResult sends
                        // the user to the app's settings page.
                        ActivityCompat.requestPermissions(IntelligentPharmacyActivity.this, LOCATION_PREMISSION, LOCATION_PREMISSION_STATE);
                    }

                    @Override
                    public void onCancleClick() {
                        FrameActivity._activity.selectTab(R.id.radio_main);
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored. An empty grantResults, as with an
        // interrupted request, fails both checks below and takes the final branch: toast, main
        // tab, finish.
        if (requestCode == LOCATION_PREMISSION_STATE) {
            // Only the first result, coarse location, decides the outcome. A denial that can no
            // longer be prompted opens the app's settings page, any other denial returns to the
            // main tab, and either way this screen closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationClient();
            } else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // 引导用户到设置中去进行设置
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI makes the settings intent open this app's own details page.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
                finish();
            } else {
                Tool.showToast(this, "获取位置权限失败，请手动开启");
                FrameActivity._activity.selectTab(R.id.radio_main);
                finish();
            }
        }
    }
}
