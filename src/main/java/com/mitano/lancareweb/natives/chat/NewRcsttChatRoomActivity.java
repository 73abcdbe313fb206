package com.mitano.lancareweb.natives.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.ChatPublicDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.chat.adapter.AssciatesNumAdapter;
import com.mitano.lancareweb.natives.chat.adapter.BaseQuickAdapter;
import com.mitano.lancareweb.natives.chat.adapter.BaseViewHolder;
import com.mitano.lancareweb.natives.chat.adapter.ChatAdapter;
import com.mitano.lancareweb.natives.chat.adapter.WraptLinearLayoutManager;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.MemberSpaceEntity;
import com.mitano.lancareweb.natives.homedoctor.MemberArchivesActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.HttpUtil;
import com.mitano.lancareweb.natives.newactivity.MyArchivesActivity;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.newactivity.MyTreatmentActivity;
import com.mitano.lancareweb.natives.pharmacy.IntelligentPharmacyActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.registration.AppointmentResultActivity;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.NetworkChecker;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.mitano.lancareweb.util.threadHelper.ThreadHelper;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.mitano.lancareweb.widget.kpswitch.util.KPSwitchConflictUtil;
import com.mitano.lancareweb.widget.kpswitch.util.KeyboardUtil;
import com.mitano.lancareweb.widget.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.mitano.lancareweb.widget.kpswitch.widget.KPSwitchRootLinearLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mitazo.health.ui.HandeDevicesListActivity;
import com.http.RetrofitHttp.HttpHelper;
import com.nostra13.universalimageloader.utils.L;
import com.yolanda.nohttp.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 与某人聊天
 */
public class NewRcsttChatRoomActivity extends BaseActivity implements
        AudioRecordButtonC.AudioRecordFinishListener,
        WebSocketListener, TextWatcher, View.OnClickListener, View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener,
        View.OnFocusChangeListener, ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener,AssciatesNumAdapter.OnItemOnclickListenter {
    /**
     * Header buttons; onClick tells them apart by view id.
     */
    LinearLayout btn_back;
    LinearLayout btn_set;

    /**
     * Text input; this activity is its TextWatcher, which toggles btn_send and btn_close_more, and
     * its focus listener.
     */
    EditText edit_message;
    RecyclerView chat_list;
    AudioRecordButtonC btn_rcd;

    /**
     * Built over the same list instance, so every change to list must be followed by a notify call
     * on this adapter for the rows to match.
     */
    private ChatAdapter adapter;
    /**
     * The field shares its name with the support class, so in expressions such as
     * checkIsLastVisiviable the name means this field, while in new-expressions and type positions
     * it still means the class.
     */
    private WraptLinearLayoutManager LinearLayoutManager;

    /**
     * Pull-to-refresh container around the message list; a pull raises pageIndex and loads one
     * older page both from the server history and from the local database.
     */
    SwipeRefreshLayout sl_box;
    ImageView btn_close_more;
    ImageView img_change;
    Button btn_send;
    TextView txt_patient_name;
    ImageView n_btn_call_button;
    /**
     * When ticked, setUnReadMessage asks the server to keep this session's messages unread;
     * unticking sends nothing.
     */
    CheckBox ch_keep_unread;

    private LinearLayout group;
    private KPSwitchPanelLinearLayout mPanelLayout;
    /**
     * 遮罩层
     */
    private RelativeLayout rl_top;
    /**
     * Bottom input bar below the message list.
     */
    private LinearLayout rl_bottom;
    private KPSwitchRootLinearLayout rootview;
    /**
     * Menu entries per ViewPager page: with 10 entries initExtenceMenuData builds ceil(10 / 8) = 2
     * grid pages, the second holding two entries.
     */
    private int mPageSize = 8;//每页显示的最大的数量
    /**
     * 底部ViewPager
     */
    private ViewPager viewPager;
    // 装点点的ImageView数组
    private ImageView[] ivPoints;
    // 总的页数
    private int totalPage;
    //viewpager绑定的数据
    private List<View> viewPagerList = new ArrayList<>();
    /**
     * menu
     */
    private RecyclerView mExtendMenuTopRv;
    /**
     * Adapter over topEntityList for the horizontal strip above the input bar; taps reach
     * onItemOnclick.
     */
    private AssciatesNumAdapter topAdapter;
    /**
     * 消息列表
     */
    ArrayList<ChatEntity> list = new ArrayList<>();
    /**
     * Scratch list where loadLocalData merges the current list with a freshly read page and sorts
     * it off the UI thread; the HANDLER_LOAD case then copies it into list on the UI thread and
     * clears it.
     */
    ArrayList<ChatEntity> list1 = new ArrayList<>();
    /**
     * The page most recently read from the database; its size decides how many rows the
     * HANDLER_LOAD case reports as inserted.
     */
    ArrayList<ChatEntity> tempList = new ArrayList<>();
    /**
     * Entries of the bottom grid menu; loadLocalData always puts the camera and picture entries
     * first and then adds database entries marked "bottom".
     */
    ArrayList<MemberInfoEntity> memberInfoList = new ArrayList<>();//底部key
    /**
     * Static handle set in initIntent and cleared in onDestroy; getInstance returns it, so it is
     * null while no room is open.
     */
    public static NewRcsttChatRoomActivity _activity;//对象
    /**
     * Filled on the background task in onCreate; onDestroy puts its mode back to MODE_NORMAL when
     * it is set.
     */
    public AudioManager audioManager;//音频管理器
    /**
     * Created lazily in onResume and registered there; onPause and onDestroy unregister it.
     */
    AudioModeManger audioModeManger;
    private ImageView playingAudioLeftView;
    private ImageView playingAudioRightView;
    private AnimationDrawable audioAnimationLeft;
    private AnimationDrawable audioAnimationRight;
    public SensorManager mSensorManager;
    Sensor mSensor;
    /**
     * Polling task scheduled on timer in onCreate and cancelled in onDestroy.
     */
    TimerTask timeTask; //时间刷新
    /**
     * Path of the file the camera is told to write to; set by clickCamera and read back in
     * onActivityResult for RESULT_ACTIVITY_CAMER.
     */
    String chatCaptureImagePath;//拍照
    /**
     * Request codes for startActivityForResult and type codes for getDataFromServer share this
     * block; the type codes choose the branch in onSuccess, and the chat types 4 and 6 are
     * compared with contentType values, so equal numbers such as GETDOCTORMENU and
     * SPECIAL_TEXT_TYPE never meet in one comparison.
     */
    private final int OPEN_GROUP_SET = 10001; //跳转到群组设置
    private final int RESULT_ACTICITY_PIC = 3;//相册
    private final int RESULT_ACTIVITY_CAMER = 2;//拍照
    private final int GETGROUPMEMBERLISTDATE = 9;//群成员
    private final int UPLOADFILE = 5;//录音文件
    private final int GETDOCTORMENU = 6;//医生快捷键
    private final int GETMEMBERMENUINFODATE = 7;//会员快捷键
    private final int GETSESSIONLIST = 8;//最新的消息列表
    private final int MEDICINAL_MESSAGE_CHATTYPE = 4;//开药建议等长消息链接
    private final int UPLOADFILECOUNTERMAND = 10;//撤回
    private final int SPECIAL_TEXT_TYPE = 6;//个案回话特殊文本类型
    private static final long TIME_INTERVAL = 300000;//五分钟
    /**
     * Recall window in milliseconds used by shouldCountermandTime: 180000 ms is three minutes.
     */
    private static final long TIME_COUNTERMAND = 180000;//3分钟


    /**
     * 标题
     */
    TextView txt_go_group; //群组
    /**
     * Filled by the GROUP_IMFORMATION case of uiHandler and used by the go_group button to open
     * the group room.
     */
    private String groupId;
    private String groupName;

    /**
     * what codes for uiHandler messages; only uiHandler.handleMessage reads them.
     */
    private final int HANDLER_LOAD = 0X00001;//加载数据
    private final int HANDLER_NOTIFY = 0x00002; //发送消息刷新
    private final int GROUP_IMFORMATION = 0x00003; //群信息
    private final int REFRESH_UI = 0x00004; //刷新单条消息
    private final int SHOW_PUBLIC_DIALOG = 0x00005; //群公告


    /**
     * Id of the other party, or of the group when sessionType is 2, read from the "uid" extra; the
     * logged-in user is currentUserId.
     */
    String userId = "";//默认
    String currentUserId = "";//登录人id
    String currentUserName = "";//登录人昵称
    String userName = "";
    /**
     * Read from stored settings; "member" selects the doctor menu request and the call button, any
     * other non-empty rank selects the member menu in one-to-one rooms.
     */
    String rank = "";//是否是用户
    /**
     * Page counter for local history: 0 is the newest twenty messages and each pull adds one, so
     * loadLocalData reads at offset pageIndex * 20 (page 2 starts at row 40).
     */
    int pageIndex = 0;

    /**
     * 当前发送的数据
     */
    int chatType = 0;
    /**
     * Length of the last voice recording in seconds, set by onFinish; parseChatForResponse
     * truncates it into the confirmed message's audio duration.
     */
    float second = 0;//录音时间
    /**
     * Content of the latest upload; parseChatForResponse uses it only when the pending entity for
     * the reply is not in sendList.
     */
    String sendContent = "";//文件
    /**
     * Set from "isowner" in the group member list reply; 1 lets this user recall other people's
     * messages and keeps the first popup entry for them.
     */
    int isower = 0; //是否拥有权限
    /**
     * 1 for one-to-one rooms and 2 for group rooms as the branches below use it; the intent extra
     * defaults to 1.
     */
    int sessionType = 0;
    /**
     * Cursor for polling new messages, replaced by the server's "lasttime" after each successful
     * type "0" poll and saved per session.
     */
    String lastTime = "";
    /**
     * Intent extras for a message sent as soon as the room opens: a non-empty link goes out as
     * chat type 4 with describe as its text and imageUrl as its picture.
     */
    String medicinalDescribe = "";
    String imageUrl = "";
    String link = "";
    /**
     * Cursor for history polls, loaded from the database in onCreate and advanced by each type "1"
     * poll.
     */
    String historyTime = "";
    /**
     * 当前播放的录音
     */
    String currentPlayName = "";
    /**
     * With currentPlayName (the remote url) and currentPlayID, describes the voice message now
     * playing; currentPlayView and currentPlayPosition are set by the voice click handler before
     * playMusic runs.
     */
    String currentPlayPath = "";
    String currentPlayID = "";
    /**
     * Intent extra sent as a plain text message when the room opens.
     */
    String shareUrl = "";//推荐朋友传递链接
    View currentPlayView;
    int currentPlayPosition = 0;
    /**
     * Ids of messages from the other party in one-to-one rooms not yet reported read; the
     * WebSocket callbacks, MessageTask and UI code all touch it, so each write locks on the map.
     */
    private HashMap<String, Integer> unReadIdList = new HashMap<String, Integer>();//消息ID
    Timer timer = new Timer();
    /**
     * Pending uploads keyed by client message id: the uuid made in upLoadFile, or for failures
     * restored from the database their clientmsgid or messageId; replies, failures and
     * confirmations find their placeholder through this key.
     */
    private Map<String, ChatEntity> sendList = new HashMap<String, ChatEntity>();//上传文件，未commit list
    /**
     * Messages whose send failed; persisted by onDestroy, reloaded by loadLocalData when empty,
     * and appended to the list on the first page.
     */
    private ArrayList<ChatEntity> faildList = new ArrayList<ChatEntity>();//发送失败的消息
    /**
     * messageId to 1 for voice messages already played, shared with the adapter so it can mark
     * unplayed ones; filled from the database by loadLoaclVoiceMsgState.
     */
    private Map<String, Integer> map = new HashMap<String, Integer>();
    /**
     * Entries from the database whose position is "top", shown in mExtendMenuTopRv and handled by
     * onItemOnclick.
     */
    private List<MemberInfoEntity> topEntityList = new ArrayList<>();//顶部list

    /**
     * Static title-to-drawable table filled by addTestPic and exposed through getPicmap; being
     * static, it keeps its entries across rooms and repeated puts just overwrite the same keys.
     */
    static ArrayMap<String, Integer> picMap = new ArrayMap<>();

    /**
     * 当前撤回的消息
     */
    private ChatEntity chat;
    /**
     * With index, set by checkChatEntityAndRemove when a recall replaces a shown message, so the
     * UI step of onTextMessage can refresh just that row; both are reset after use.
     */
    boolean isadd = false;//默认
    int index = 0;//默认索引

    /**
     * 长按弹出菜单
     */
    private AidChatMenuPopupWindow mPopupWindow;
    /**
     * Full label array loaded in onCreate; initPopup removes entries only from its own copy, so
     * onChatMenuItemClicked maps a clicked label to its index in this full array (0 recall or
     * copy, 1 copy).
     */
    private List<String> mItems;

    /**
     * Setup order matters: initIntent fills userId, userName, sessionType and currentUserId before
     * initView writes the title and initRecycleView hands ids to the adapter, and initPanel needs
     * the views initView found; the polling timer and the background network task start only after
     * the first local load is queued.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_recstt_chat_layout);

        userId = "";
        currentUserId = "";
        currentUserName = "";
        userName = "";
        rank = "";

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Empties the shared message-id map used by every receive path to skip duplicates, so ids
        // from an earlier room do not hide messages of this one.
        ChatDBAdapter.getInstance().clearMessageIdList();
        //查询是否开通药房
        getIsOpenPharmacy();
        // Turns off the image loader's logging for this screen.
        L.disableLogging();
        // Must run first: everything below reads the session fields it fills.
        initIntent();
        initView();
        initRecycleView();
        /**
         * 底部菜单内容
         */
        initPanel();
        // Only looks up the ViewPager and dot container; pages are built later, on the first
        // switch to the panel.
        initExtenceMenuView();
        /**
         * websocket
         */
        WebSocketService.getChartWebSocket(userId, userName).addListener(this);
        /**
         * ChartReadwebsocket
         */
        WebSocketService.getChartWebSocket(currentUserId, userName).setReadStateChangeListener(this);
        /**
         * 透传录音
         */
        btn_rcd.setOnTouchListener(this);
        // onTouch stops a playing voice animation when recording starts, and onFinish receives the
        // finished file.
        btn_rcd.setAudioRecordFinishListener(this);
        /**
         * 保持未读按钮初始化
         */
        this.ch_keep_unread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Only a tick triggers the server call; clearing the box does nothing.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    setUnReadMessage();
                }
            }
        });
        /**
         * 赋值list
         */
        loadLoaclVoiceMsgState();
        // Voice play states and the first page of messages load on two separate threads; the
        // adapter reads map whenever it binds rows.
        loadLocalData();
        // Icons for the menus come from picMap, so it is filled here before any menu page is
        // built.
        addTestPic();
        /*****************获取历史医聊地址***************************/
        historyTime = ChatDBAdapter.getInstance().getHistoryTimeBySession(userId, currentUserId, sessionType);
        /*****************定时任务***************************/
        timeTask = new TimerTask() {
            // Runs once at start and then every 60000 ms on the timer thread; it hops to the UI
            // thread because an AsyncTask has to be executed from there, and in group rooms it
            // also re-reads the notice.
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageTask().execute("0");
                        if (sessionType == 2) {//刷新群公告
                            getGroupPublicData(userId);
                        }

                    }
                });
            }
        };
        // First run has no delay, so new messages are polled as soon as the room opens.
        timer.schedule(timeTask, 0, 60000);
        /*****************网络请求***************************/
        ThreadHelper.startTask(new ThreadHelper.Task() {
            // Network and device setup that need not block the UI: menu shortcuts, chat history,
            // group members, the messages carried in by the intent, audio and proximity services,
            // and a test recording.
            @Override
            protected void run() {
                //快捷键（底部）
                if (!TextUtils.isEmpty(rank) && rank.equals("member")) {
                    // The two menu requests are exclusive: members load the doctor's menu, other
                    // non-empty ranks load the member's menu, and group rooms load neither.
                    getDoctorMenu();
                } else if (!TextUtils.isEmpty(rank) && !rank.equals("member") && !(sessionType == 2)) {
                    getMemberMenuInfoDate();
                }
                // Passes page 0 and the session type as text.
                ChatManager.getChatHistory(0, userId, String.valueOf(sessionType));
                /*****************群（成员列表对比昵称）***************************/
                if (sessionType == 2) {
                    // Group rooms also refresh the member list, whose reply sets isower.
                    getGroupMemberListDate(userId);
                }
                // A non-empty link from the intent is sent at once as a chat type 4 message.
                if (!TextUtils.isEmpty(link)) {
                    upLoadFile(0, "", 4, medicinalDescribe, link, imageUrl, null);
                }
                // When a share url is present it follows 500 ms later as a plain text message.
                if (!TextUtils.isEmpty(shareUrl)) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    upLoadFile(0, "", 1, shareUrl, "", "", null);
                }
                /*****************初始化音频管理器***************************/
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                /*****************距离传感器***************************/
                mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                // The proximity sensor is looked up here; the AudioModeManger registered in
                // onResume works alongside it.
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                // Records and stops at once, before the user holds the record button.
                testAudioRecorder();
                Utils.recordPoint(NewRcsttChatRoomActivity.this, "app即时消息");
                //初始化需要判断群ID是否存在
                if (sessionType == 1 && Constant.getValue(NewRcsttChatRoomActivity.this, "rank").equals("member") && Constant.getValue(NewRcsttChatRoomActivity.this, "family_doctor_id").equals(userId)) {
                    // Only for a member chatting one-to-one with their family doctor: looks up the
                    // doctor's group so the go_group button can appear.
                    getGroupByGroupId();
                }
            }
        });
        /*****************遮罩层***************************/
        rl_top.setOnClickListener(new View.OnClickListener() {
            // The empty handler makes the overlay consume taps so they do not reach the views
            // underneath.
            @Override
            public void onClick(View v) {
            }
        });
        /**
         * 利用popWindow控制复制粘贴以及取消
         */
        mItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.chat_item_pop)));
    }

    /**
     * 获取群公告
     *
     * @param userId
     */
    private void getGroupPublicData(final String userId) {
        // Fetches the group notice for the id passed in; with res 1 and a non-empty notice it
        // shows the dialog on the UI thread, and any res other than 0 also stores the notice,
        // tagged with the group id and current user, in the local database.
        Call<HttpResult<ChatPublicEntity>> call = HttpHelper.getJsonService().getNotice(userId);
        call.enqueue(new retrofit2.Callback<HttpResult<ChatPublicEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<ChatPublicEntity>> call, Response<HttpResult<ChatPublicEntity>> response) {
                if (response.isSuccessful()) {
                    HttpResult<ChatPublicEntity> result = response.body();
                    if (result != null && result.getData() != null) {
                        ChatPublicEntity cpe = result.getData();
                        // The group id and owner are set on the entity before both the dialog and
                        // the database use it.
                        cpe.setGid(userId);
                        cpe.setOwerid(currentUserId);
                        if (result.getRes() == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(cpe.getNotice())) {
                                        ChatPublicDialog.get_instance().show(NewRcsttChatRoomActivity.this, cpe);
                                    }
                                }
                            });
                        }
                        if (result.getRes() != 0) {
                            ChatDBAdapter.getInstance().saveChatgroupPublicEntity(cpe);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<ChatPublicEntity>> call, Throwable e) {
            }
        });
    }

    /**
     * Finds the views and wires their listeners; txt_patient_name shows userName, so initIntent
     * must already have run.
     */
    private void initView() {
        /*****************键盘***************************/
        rootview = (KPSwitchRootLinearLayout) findViewById(R.id.rootview);
        /*****************遮罩层***************************/
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
        ch_keep_unread = (CheckBox) findViewById(R.id.ch_keep_unread);
        txt_patient_name = (TextView) findViewById(R.id.txt_patient_name);
        txt_patient_name.setText(userName);
        btn_rcd = (AudioRecordButtonC) findViewById(R.id.btn_rcd);
        n_btn_call_button = (ImageView) findViewById(R.id.n_btn_call_button);
        btn_back = (LinearLayout) findViewById(R.id.back_button);
        btn_set = (LinearLayout) findViewById(R.id.set_button);
        txt_go_group = (TextView) findViewById(R.id.go_group);
        // The go-group button stays hidden until getGroupByGroupId finds a group.
        txt_go_group.setVisibility(View.GONE);
        btn_set.setOnClickListener(this);
        txt_go_group.setOnClickListener(this);
        n_btn_call_button.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_close_more = (ImageView) findViewById(R.id.btn_close_more);
        btn_send = (Button) findViewById(R.id.btn_send);
        edit_message = (EditText) findViewById(R.id.edit_message);
        edit_message.addTextChangedListener(this);
        edit_message.setOnFocusChangeListener(this);
        edit_message.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the input jumps to the newest message; returning false lets the
                // EditText still take focus and place the cursor.
                chat_list.scrollToPosition(list.size() - 1);
                return false;
            }
        });
        img_change = (ImageView) findViewById(R.id.img_change);
        // The SwipeRefreshLayout is the view whose id is chat_list; the RecyclerView itself is
        // lv_contacts.
        sl_box = (SwipeRefreshLayout) findViewById(R.id.chat_list);
        sl_box.setColorSchemeResources(R.color.title_bar_color, R.color.title_bar_color, R.color.title_bar_color);
        sl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page number rises first, so both the server history request and loadLocalData
                // work on the next older page.
                pageIndex++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageTask().execute("1");
                    }
                });
                //加载更新数据
                loadLocalData();
            }
        });
        /*****************底部menu***************************/
        mExtendMenuTopRv = (RecyclerView) findViewById(R.id.rv_extend_menu_top);
        // Horizontal strip of top menu entries; its list is refilled by loadLocalData.
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mExtendMenuTopRv.setLayoutManager(manager);
        topAdapter = new AssciatesNumAdapter(topEntityList, this);
        mExtendMenuTopRv.setAdapter(topAdapter);
        topAdapter.setOnItemOnclickListenter(this);
    }

    /**
     * 加载初始化的数据
     */
    private void initIntent() {
        // Missing extras keep the defaults: empty strings, and sessionType 1 (one-to-one).
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("uid", "");
            userName = getIntent().getExtras().getString("userName", "");
            sessionType = getIntent().getExtras().getInt("sessiontype", 1);
            medicinalDescribe = getIntent().getExtras().getString("describe", "");
            link = getIntent().getExtras().getString("link", "");
            imageUrl = getIntent().getExtras().getString("imageUrl", "");
            shareUrl = getIntent().getExtras().getString("shareUrl", "");
        }
        _activity = this;
        MemberSetActivity.setContext(this);
        // The current user's id, rank and name come from stored settings, not from the intent.
        currentUserId = Constant.getUserId(NewRcsttChatRoomActivity.this);
        rank = Constant.getValue(NewRcsttChatRoomActivity.this, "rank");
        currentUserName = Constant.getValue(NewRcsttChatRoomActivity.this, "full_name");
        // First notice fetch for this room; in group rooms the timer repeats it every minute.
        getGroupPublicData(userId);
    }

    /**
     * 构建列表
     */
    private void initRecycleView() {
        // Sets up the message list, its adapter over list, and the tap, long-press, touch and
        // layout handlers that act on it.
        chat_list = (RecyclerView) findViewById(R.id.lv_contacts);
        chat_list.setHasFixedSize(true);
        // VERTICAL is reached through the field, since the field name covers the class name in
        // expressions.
        LinearLayoutManager = new WraptLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chat_list.setLayoutManager(LinearLayoutManager);
        // Adapter receives the same list object, not a copy.
        adapter = new ChatAdapter(list);
        adapter.setmContext(this);
        adapter.setCurrentUserId(currentUserId);
        adapter.setSessionType(sessionType);
        adapter.setMap(map);
        // Long press on any of the four bubble kinds opens the recall/copy popup; returning true
        // keeps a normal click from firing as well.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener<ChatEntity>() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter<ChatEntity, ? extends BaseViewHolder> adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.txt_detial: //长按其他消息
                    case R.id.chat_image: //长按图片
                    case R.id.dig_voice_lay://长按语音消息
                    case R.id.dig_txt_link_lay://长按丰富文本
                        initPopup(view, position);
                        break;
                }
                return true;
            }
        });
        // Dispatches taps on parts of a message row by the view id that was tapped.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener<ChatEntity>() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<ChatEntity, ? extends BaseViewHolder> adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.chat_image://点击图片
                        Intent intent_info = new Intent(NewRcsttChatRoomActivity.this, PhotoViewActivity.class);
                        intent_info.putExtra("session", userId);
                        List<String> allPicList = new ArrayList<>();
                        // A sent image (isFail 0) opens by its server url; an unsent or failed one
                        // opens by its local path.
                        String localResouceurl = list.get(position).getIsFail() == 0 ? list.get(position).getResouceurl() : list.get(position).getLocalResouceurl();
                        // Only failed images (content type 3) are passed to the viewer, by their
                        // local paths.
                        for (ChatEntity entity : faildList) {
                            if (entity.getContentType() == 3) {
                                allPicList.add(entity.getLocalResouceurl());
                            }
                        }
                        intent_info.putStringArrayListExtra("all_FAIL_image", (ArrayList<String>) allPicList);
                        intent_info.putExtra("select_url", localResouceurl);
                        startActivity(intent_info);
                        break;
                    case R.id.ll_part:
                        ChatEntity chatSupplyEntity = list.get(position);
                        if (chatSupplyEntity.getIsFail() == 0) {
                            Intent intent = new Intent(NewRcsttChatRoomActivity.this, DisplayActivity.class);
                            intent.putExtra("url", chatSupplyEntity.getLinks());
                            startActivity(intent);
                        }
                        break;
                    case R.id.iv_fail://重发
                        final ChatEntity chatEntity = list.get(position);
                        // Status 3 marks the message as uploading while it is sent again.
                        chatEntity.setIsFail(3); //正在上传
                        adapter.notifyDataSetChanged();
                        chat_list.scrollToPosition(list.size() - 1);
                        // A non-null entity makes upLoadFile take the resend branch, which keeps
                        // the same list row under a new client id.
                        upLoadFile(Float.valueOf(chatEntity.getAudioDuration()), chatEntity.getLocalResouceurl(), chatEntity.getContentType(), chatEntity.getContent(), "", "", chatEntity);
                        break;
                    case R.id.chat_portrait: //点击头像
                        // Opens the sender's profile for the tapped message.
                        getAssociatorData(list.get(position));
                        break;
                    case R.id.dig_voice_lay:
                        // Only voice messages (content type 2) play.
                        if (list.get(position).getContentType() == 2) {
                            currentPlayView = (ImageView) view.getTag(R.id.voice_image);
                            currentPlayPosition = position;
                            // Incoming voice messages are marked played the first time, both in
                            // map and, on a worker thread, in the database; later taps only set
                            // the row state again.
                            if (!list.get(position).getFromUser().equals(currentUserId)) {
                                if (!map.containsKey(list.get(position).getMessageId())) {
                                    map.put(list.get(position).getMessageId(), 1);
                                    list.get(position).setRcvVoiceState(1);
                                    ThreadHelper.startTask(new ThreadHelper.Task() {
                                        @Override
                                        protected void run() {
                                            ChatDBAdapter.getInstance().saveMsgVoiceState(list.get(position).getMessageId(), currentUserId, userId, 2, 1);//录到数据库
                                        }
                                    });
                                } else {
                                    list.get(position).setRcvVoiceState(1);
                                }
                                adapter.notifyItemChanged(position);
                            }
                            // Plays by the remote url; the local path is passed along as
                            // currentPlayPath.
                            playMusic(list.get(position).getMessageId(), list.get(position).getResouceurl(), list.get(position).getLocalResouceurl(), false);
                        }
                        break;
                    case R.id.txt_detial: //组合文本
                        Object object = view.getTag();
                        // The adapter stores which special text was tapped in the view tag; the
                        // three cases open the pharmacy flow or the treatment or archive screens,
                        // the latter two closing this room.
                        switch ((int) object) {
                            case R.id.BaseQuickAdapter_special_txt_1://个案回话，开通成员用药指导
                                //进入智能药房
                                startIntelligentPharmacyActivity();
                                break;
                            case R.id.BaseQuickAdapter_special_txt_2://个案回话，查看成员诊疗记录
                                MyTreatmentActivity.start(NewRcsttChatRoomActivity.this);
                                NewRcsttChatRoomActivity.this.finish();
                                break;
                            case R.id.BaseQuickAdapter_special_txt_3://个案回话，完善成员档案
                                MyArchivesActivity.start(NewRcsttChatRoomActivity.this);
                                NewRcsttChatRoomActivity.this.finish();
                                break;
                        }
                        break;
                    case R.id.ll_card_box://会话卡片
                        // The extend field holds JSON: card_type 1 opens the appointment result
                        // for apply_id, any other card_type opens card_url in the web view, and
                        // text without card_type or that fails to parse does nothing.
                        String extend = list.get(position).getExtend();
                        if (!StringUtils.isEmpty(extend)) {
                            try {
                                JSONObject extendObj = new JSONObject(extend);
                                if (extendObj.has("card_type")) {
                                    switch (extendObj.getInt("card_type")) {
                                        case 1://会话卡片预约挂号
                                            String applyId = extendObj.getString("apply_id");
                                            startActivity(new Intent(NewRcsttChatRoomActivity.this, AppointmentResultActivity.class)
                                                    .putExtra("op", 3)
                                                    .putExtra("position", -1)
                                                    .putExtra("apply_id", applyId));
                                            break;
                                        default:
                                            String cardurl = extendObj.getString("card_url");
                                            startActivity(new Intent(NewRcsttChatRoomActivity.this, DisplayActivity.class).putExtra("url", cardurl));
                                            break;
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }
                        break;
                    case R.id.dig_txt_link_lay:
                        ChatEntity chatEntity1 = list.get(position);
                        // Rich links open only once the message has been sent (isFail 0).
                        if (chatEntity1.getIsFail() == 0) {
                            Intent intent = new Intent(NewRcsttChatRoomActivity.this, DisplayActivity.class);
                            intent.putExtra("url", chatEntity1.getUrl_link());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
        chat_list.setAdapter(adapter);
        // Rows present when the adapter is attached are scrolled to the newest one.
        if (list != null && list.size() > 0) {
            chat_list.scrollToPosition(list.size() - 1);
        }
        //点击列表收起键盘
        chat_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger on the list closes the keyboard and panel; returning false
                // leaves scrolling to the list.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
                }
                return false;
            }
        });
        /**
         * 更新item(键盘弹出需要更新)
         */
        chat_list.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom edge means the keyboard or panel has pushed the list up, so
                // after 100 ms the list is scrolled to its last item to keep the newest message in
                // view.
                if (bottom < oldBottom) {
                    chat_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chat_list.scrollToPosition(adapter.getData().size() - 1);
                        }
                    }, 100);
                }
            }
        });

    }

    /**
     * 控制键盘和语音按钮
     */
    private void initPanel() {
        // Binds the keyboard/panel switching: the more button toggles between the soft keyboard
        // and the menu panel on edit_message.
        mPanelLayout = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_layout);
        // The panel keeps the height given in the layout instead of following the keyboard's
        // height.
        mPanelLayout.setIgnoreRecommendHeight(true);
        KeyboardUtil.attach(this, mPanelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {

            }
        });
        KPSwitchConflictUtil.attach(mPanelLayout, btn_close_more, edit_message, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                // Opening the panel also forces text mode (the voice button hides) and builds the
                // menu pages the first time, when viewPagerList is still empty.
                if (switchToPanel) {
                    edit_message.clearFocus();
                    img_change.setImageResource(R.drawable.chat_voice_icon);
                    edit_message.setVisibility(View.VISIBLE);
                    btn_rcd.setVisibility(View.GONE);
                    //启动底部menu功能
                    if (viewPagerList.size() == 0) {
                        initExtenceMenuData();
                    }
                } else {
                    edit_message.requestFocus();
                }
            }
        });
    }

    /**
     * Asks whether a pharmacy service is open for the stored city code and stores the answer: the
     * flag under open_pharmacy and the shop ids, joined by splitShopId, under shop_id (empty when
     * closed).
     */
    private void getIsOpenPharmacy() {
        PharmacyNetManager.getInstance().isOpenMedicine(Constant.getValue(NewRcsttChatRoomActivity.this, "city_code"), new PharmacyNetManager.IsOpenPharmacyListener() {
            @Override
            public void isOpenListener(boolean isOpen, List<EventBusShopBean> shopData) {
                if (isOpen) {
                    Constant.editSharedPreferences("shop_id", splitShopId(shopData).toString(), NewRcsttChatRoomActivity.this);
                } else {
                    Constant.editSharedPreferences("shop_id", "", NewRcsttChatRoomActivity.this);
                }
                Constant.editSharedPreferences("open_pharmacy", isOpen, NewRcsttChatRoomActivity.this);
            }
        });
    }

    /**
     * 切换模式
     *
     * @param view
     */
    public void changeMode(View view) {
        // Toggles between text and voice input; switching to voice clears the typed text and
        // closes keyboard and panel, switching back opens the keyboard.
        if (edit_message.getVisibility() == View.VISIBLE) {
            edit_message.clearFocus();
            edit_message.setVisibility(View.GONE);
            btn_rcd.setVisibility(View.VISIBLE);
            img_change.setImageResource(R.drawable.chat_keyboard_icon);
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
            edit_message.setText("");
        } else {
            edit_message.setVisibility(View.VISIBLE);
            btn_rcd.setVisibility(View.GONE);
            img_change.setImageResource(R.drawable.chat_voice_icon);
            KPSwitchConflictUtil.showKeyboard(mPanelLayout, edit_message);
        }

    }

    /**
     * 发送信息
     *
     * @param view
     */
    public void sendMessage(View view) {
        // Only a completely empty field is refused; text is sent as chat type 1 and the field is
        // then cleared.
        if (edit_message.getText().toString().equals("")) {
            Tool.showToast(this, "请输入发送内容!");
            return;
        }
        upLoadFile(0, "", 1, edit_message.getText().toString(), "", "", null);
        edit_message.getText().clear();
        DialogUtil.getInstance().close();
    }


    /**
     * Entry point for live messages from the WebSocket; it may run off the UI thread, so list is
     * changed here and adapter notifications are posted to the UI thread at the end.
     */
    @Override
    public void onTextMessage(ChatEntity chat) {
        // Only "say" and "send_to_group" messages are handled; every other type is dropped.
        if (chat != null && !"say".equals(chat.getType()) && !"send_to_group".equals(chat.getType()))
            return;
        // A message id already seen is ignored, except for recalls (content type 5), which must
        // reach the recall branch to replace the original.
        if (ChatDBAdapter.getInstance().getMessageIdList().get(chat.getMessageId()) != null && chat.getContentType() != 5) {
            return;
        }
        // Messages for any other session, or the same id under another session type, are dropped.
        if (chat.getSenssionId().equals(userId) && chat.getSessionType() == sessionType) {
            // A message without an id gets a random one so the dedup map and list lookups have a
            // key.
            if (chat.getMessageId() == null || chat.getMessageId().equals("")) {
                chat.setMessageId(UUID.randomUUID().toString().toLowerCase());
            }
            // isFail 1 reports a send failure; the matching row is marked failed and kept in
            // faildList for retry and saving.
            if (chat.getIsFail() == 1) {
                if (chat.getContentType() != 5) {
                    for (ChatEntity chatEntity : list) {
                        if (chatEntity.getMessageId().equals(chat.getMessageId())) {
                            chatEntity.setIsFail(1);
                            faildList.add(chatEntity);
                            break;
                        }
                    }
                }
            } else if (chat.getContentType() == 5) {
                // A recall replaces the original row in place and stops any voice playback, since
                // the playing message may be the recalled one.
                checkChatEntityAndRemove(chat);
                PlayLocalMusicController.getInstance().stopMediaPlayer();
                currentPlayID = "";//清空ID
                adapter.setCurrentPlayID(currentPlayID);
            } else {
                // Only messages not yet recorded are appended; a text message with a url_link
                // becomes type 101, the rich-link layout.
                if (ChatDBAdapter.getInstance().getMessageIdList().get(chat.getMessageId()) == null) {//新消息
                    ChatDBAdapter.getInstance().addMessageIDList(chat.getMessageId(), chat.getMessageId());
                    if (chat.getContentType() == 1 && !TextUtils.isEmpty(chat.getUrl_link())) {
                        chat.setContentType(101);
                    }
                    list.add(chat);
                    // In one-to-one rooms, messages from the other party are queued for the next
                    // read receipt.
                    if (!chat.getFromUser().equals(currentUserId) && sessionType == 1) {//保存消息ID
                        synchronized (unReadIdList) {
                            unReadIdList.put(chat.getMessageId(), 1);
                        }
                    }
                }
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The popup may belong to a row that has just changed, so it is closed first.
                    if (mPopupWindow != null)
                        mPopupWindow.dismiss();
                    stopPlayingAnimation();
                    // A recall that found its row refreshes only that row; index 0 counts as not
                    // found, so a recall of the first row falls to the full refresh below.
                    isadd = chat.getContentType() == 5 && index != 0;
                    if (isadd) {
                        adapter.notifyItemChanged(index);
                        chat_list.scrollToPosition(index);
                        isadd = false;
                        index = 0;
                    } else if (chat.getIsFail() == 1 || chat.getContentType() == 5) {
                        // Failure reports and recalls without a found row refresh the whole list.
                        adapter.notifyDataSetChanged();
                    } else {
                        // New messages are inserted at the end; the list follows them only when
                        // the user was already at the bottom.
                        adapter.notifyItemInserted(list.size() - 1);
                        if (checkIsLastVisiviable(chat)) {//前面一条数据展现的情况下
                            chat_list.scrollToPosition(list.size() - 1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onOpen() {
    }

    /**
     * True when chat sits right after the last visible row, meaning the row before it was on
     * screen: with rows 0 to 9 visible, a new message at index 10 returns true, while one at 15
     * returns false.
     */
    public boolean checkIsLastVisiviable(ChatEntity chat) {
        int position = LinearLayoutManager.findLastVisibleItemPosition();
        return list.contains(chat) && (list.indexOf(chat) == position + 1);
    }
    /**
     * 存在本地，已经展示了
     *
     * @param
     */
    public void checkChatEntityAndRemove(ChatEntity chat) {
        // Acts only on known ids: every non-recall row with the recall's id is replaced by the
        // recall entity, keeping its position; index and isadd tell onTextMessage which row
        // changed.
        if (ChatDBAdapter.getInstance().getMessageIdList().containsKey(chat.getMessageId())) {
            ListIterator<ChatEntity> it = list.listIterator();
            synchronized (list) {
                while (it.hasNext()) {
                    ChatEntity ce = it.next();
                    if (chat.getMessageId().equals(ce.getMessageId()) && ce.getContentType() != 5) {
                        index = list.indexOf(ce);
                        list.set(index, chat);
                        isadd = true;
                    }
                }
            }

        }
    }

    /**
     * On close, reconnects with the stored user id and name when the device has a network
     * connection; without one nothing is retried here.
     */
    @Override
    public void onClose(int code, String reason) {
        if (NetworkChecker.isNetworkConnected(getApplicationContext())) {
            String user_id = Constant.getValue(getApplicationContext(), "user_id");
            String user_name = Constant.getValue(getApplicationContext(), "full_name");
            WebSocketService.getChartWebSocket(user_id, user_name).open_websocket(user_name, user_id);
        }
    }

    @Override
    public void onFailure(IOException e) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The send button shows only for text with something besides spaces; otherwise the more button
     * shows.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (edit_message.getText().toString().trim().length() == 0) {
            btn_close_more.setVisibility(View.VISIBLE);
            btn_send.setVisibility(View.GONE);
        } else {
            btn_send.setVisibility(View.VISIBLE);
            btn_close_more.setVisibility(View.GONE);
        }
    }

    /**
     * Back clears the local unread count and sends pending read receipts before finishing; the
     * group button works only in one-to-one rooms and opens the group room with sessiontype 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
                ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType);
                sendReadState();
                finish();
                break;
            case R.id.go_group://进入群聊
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
                if (sessionType == 1) {
                    finish();
                    startActivity(new Intent(this, NewRcsttChatRoomActivity.class)
                            .putExtra("uid", groupId)
                            .putExtra("userName", groupName)
                            .putExtra("sessiontype", 2));
                }
                break;
            case R.id.menu_camera:
                clickCamera();
                break;
            case R.id.menu_pic:
                clickPicButton();
                break;
            case R.id.n_btn_call_button:
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
                showPhonePrompt();
                break;
            case R.id.set_button:
                if (sessionType == 2) {//群组设置
                    // Group settings return to onActivityResult with OPEN_GROUP_SET, which may
                    // clear the list or rename the title.
                    startActivityForResult(new Intent(this, GroupSetActivity.class)
                            .putExtra("gid", userId)
                            .putExtra("gName", userName), OPEN_GROUP_SET);
                } else if (sessionType == 1) {
                    startActivity(new Intent(this, DisplayActivity.class)
                            .putExtra("url", "https://m.app.example/doctor_team?mid=" + userId));
                }
                break;
        }
    }

    /**
     * Click target for closing keyboard and panel together.
     */
    public void closeMore(View view) {
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLayout);
    }

    /**
     * Polls the server: "0" fetches messages newer than lastTime and appends unseen ones, while
     * "1" fetches history before historyTime and shows it only when the list is still empty.
     */
    class MessageTask extends AsyncTask<String, String, ArrayList<ChatEntity>> {
        String type = "";
        ArrayList<ChatEntity> newData = new ArrayList<ChatEntity>();

        /**
         * Runs on a worker thread; read receipts go first, then the request, the database saves
         * and the dedup work; only onPostExecute touches list.
         */
        @Override
        protected ArrayList<ChatEntity> doInBackground(String... params) {
            try {
                // Pending read receipts are sent on every poll, so reads are reported at least
                // once a minute while the room is open.
                sendReadState();
            } catch (Exception e) {
                Log.e("ChatRoomActivity ", "sendReadState error:[" + e.getMessage().toString() + "]");
            }
            // params[0] is the mode; any value other than "0" or "1" posts to CHATNEW without a
            // gettime parameter.
            type = params[0];
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("uid", currentUserId));
            nameValuePairs.add(new BasicNameValuePair("sid", userId));//获取谁的聊天记录
            nameValuePairs.add(new BasicNameValuePair("gettype", sessionType + ""));
            nameValuePairs.add(new BasicNameValuePair("VISIBLE", sessionType + ""));
            nameValuePairs.add(new BasicNameValuePair("version", String.valueOf(Tool.getAppVersionCode(NewRcsttChatRoomActivity.this))));//版本号
            if ("0".equals(type)) {
                nameValuePairs.add(new BasicNameValuePair("gettime", lastTime));
            } else if ("1".equals(type)) {
                nameValuePairs.add(new BasicNameValuePair("gettime", historyTime));
            }
            nameValuePairs.add(new BasicNameValuePair("docsv", "1"));
            ArrayList<ChatEntity> tempArrayList = new ArrayList<ChatEntity>();
            String url = UrlManager.CHATNEW;
            if ("0".equals(type)) {
                url = UrlManager.CHATNEW;
            } else if ("1".equals(type)) {
                url = UrlManager.CHATHISTORY;
            }
            // Blocking call, allowed because doInBackground runs off the UI thread.
            String json = HttpUtil.postData(url, nameValuePairs);//读取网页内容
            Log.e("chatroom", "MessageTask:[" + type + "]json:[" + json + "]");
            try {
                //解析JSON
                JSONObject jsonObj = new JSONObject(json);
                // res 2 moves the cursor only; res 1 moves it and parses messages; any other res
                // or a parse error leaves the result empty.
                if (jsonObj.getInt("res") == 2) {
                    if ("0".equals(type)) {
                        lastTime = jsonObj.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionUpdateTime(userId, lastTime, currentUserId, sessionType);
                    } else if ("1".equals(type)) {
                        historyTime = jsonObj.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionHistoryTime(userId, historyTime, currentUserId, sessionType);
                    }
                } else if (jsonObj.getInt("res") == 1) {
                    if ("0".equals(type)) {
                        lastTime = jsonObj.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionUpdateTime(userId, lastTime, currentUserId, sessionType);
                    } else if ("1".equals(type)) {
                        historyTime = jsonObj.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionHistoryTime(userId, historyTime, currentUserId, sessionType);
                    }
                    tempArrayList = MethodService.getInstance().parserChatListJson(json);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (JsonSyntaxException js) {
                js.printStackTrace();
            }
            //查询消息ID，保证不重复
            HashMap<String, String> messageIdList = ChatDBAdapter.getInstance().getMessageIdList();
            // Messages that pass the checks below and will be appended to list by onPostExecute.
            ArrayList<ChatEntity> addData = new ArrayList<ChatEntity>();
            // Every fetched message is saved, including history and duplicates; dedup applies only
            // to what gets shown.
            ChatDBAdapter.getInstance().saveMessage(tempArrayList, currentUserId);//保存收到的消息
            for (int i = 0; i < tempArrayList.size(); i++) {
                // Only new-message polls add to the list here; a message is taken when its id is
                // absent from the dedup map. Example: ids a, b where b was already shown gives
                // addData = [a].
                if (messageIdList.get(tempArrayList.get(i).getMessageId()) == null && "0".equals(type)) {
                    if ("0".equals(type)) {
                        ChatDBAdapter.getInstance().addMessageIDList(tempArrayList.get(i).getMessageId(), tempArrayList.get(i).getMessageId());
                        if (tempArrayList.get(i).getContentType() == 1 && !TextUtils.isEmpty(tempArrayList.get(i).getUrl_link())) {
                            tempArrayList.get(i).setContentType(101);
                        }
                    }
                    // The local copy of the map is updated too, so a repeated id inside the same
                    // reply is added only once.
                    messageIdList.put(tempArrayList.get(i).getMessageId(), tempArrayList.get(i).getMessageId());
                    addData.add(tempArrayList.get(i));
                    if (!tempArrayList.get(i).getFromUser().equals(currentUserId) && sessionType == 1) {//保存消息ID
                        synchronized (unReadIdList) {
                            unReadIdList.put(tempArrayList.get(i).getMessageId(), 1);
                        }
                    }
                }
            }
            // New messages are handed to onPostExecute, which appends them on the UI thread and
            // re-sorts list by ctime, so late deliveries fall into place.
            if ("0".equals(type)) {
                // Handed over through the task field newData for onPostExecute.
                if (addData.size() > 0) {
                    newData.addAll(addData);
                }
            }
            return tempArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<ChatEntity> result) {
            super.onPostExecute(result);
            if ("0".equals(type)) {
                if (newData.size() > 0) {
                    list.addAll(newData);
                    //对会话消息进行排序
                    ChatListCompare chatListCompare = new ChatListCompare();
                    // Sorted by ctime, so polled messages fall into place next to ones from the
                    // WebSocket.
                    Collections.sort(list, chatListCompare);
                }
                // Handles the first recall in the reply whose id is already known: it replaces the
                // first row with that id and returns after a full refresh; when no row matches,
                // flagIsExist skips the general refresh.
                if ("0".equals(type) && result != null && result.size() > 0) {
                    boolean flagIsExist = false;
                    for (ChatEntity chat : result) {
                        //只处理本地已有记录的撤回消息
                        if (chat.getContentType() != 5 || !ChatDBAdapter.getInstance().getMessageIdList().containsKey(chat.getMessageId())) {
                            // Non-recalls and recalls for unknown ids are passed over.
                            continue;
                        }
                        ListIterator<ChatEntity> it = list.listIterator();
                        while (it.hasNext()) {
                            ChatEntity ce = it.next();
                            if (chat.getMessageId().equals(ce.getMessageId())) {
                                // The recall takes the original's position: remove at delIndex,
                                // then insert at the same delIndex.
                                int delIndex = list.indexOf(ce);
                                it.remove();
                                list.add(delIndex, chat);
                                adapter.notifyDataSetChanged();
                                chat_list.scrollToPosition(list.size() - 1);
                                return;
                            }
                        }
                        flagIsExist = true;
                        break;
                    }
                    // No recall was handled, so the whole list is redrawn and scrolled to the end.
                    if (!flagIsExist) {
                        dispalyList(list);
                    }
                    return;
                }
            }
            // History is shown only when nothing is on screen yet; otherwise history rows reach
            // the screen through loadLocalData paging.
            if ("1".equals(type) && list.size() == 0 && result != null && result.size() > 0) {
                ChatListCompare chatListCompare = new ChatListCompare();
                list.addAll(result);
                Collections.sort(list, chatListCompare);
                dispalyList(list);
            }
        }
    }

    /**
     * 加载本地数据库中数据（包括图片以及录音消息）
     */
    public void loadLocalData() {
        // Reads one page of twenty messages from the database on a new thread, merges it with what
        // is shown, loads failed messages once, then rebuilds both menus; the results reach the UI
        // through HANDLER_LOAD and a runOnUiThread call.
        memberInfoList.clear();
        topEntityList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Offset pageIndex * 20, so page 0 holds the newest twenty and page 1 the next
                // twenty; unReadIdList is passed along to the database call.
                tempList = ChatDBAdapter.getInstance().getMsgList(currentUserId, userId, pageIndex * 20, 20, sessionType, unReadIdList);
                if (tempList != null && tempList.size() > 0) {
                    //1: 对会话消息进行排序
                    ChatListCompare chatListCompare = new ChatListCompare();
                    // Merge goes into list1 rather than list, so the adapter's list is not changed
                    // off the UI thread.
                    list1.clear();
                    list1.addAll(list);
                    list1.addAll(tempList);
                    Collections.sort(list1, chatListCompare);
                } else {
                    // An empty page steps pageIndex back (from 3 to 2, say), so the next pull asks
                    // for the same page again; pages 0 and 1 are left as they are.
                    if (pageIndex > 1) {
                        pageIndex = pageIndex - 1;
                    }
                }
                //2: 处理发送失败的数据
                if (faildList.size() == 0) {
                    // Failed messages load only while faildList is empty, so repeat pages do not
                    // add them twice.
                    ArrayList<ChatEntity> tempFailList = ChatDBAdapter.getInstance().getFailMsgList(currentUserId, userId, sessionType);
                    for (ChatEntity faildEntity : tempFailList) {
                        faildList.add(faildEntity);
                        // Unconfirmed placeholders (messageId "-1") are keyed by clientmsgid,
                        // confirmed ones by messageId, matching how replies and confirmations look
                        // them up in sendList.
                        if (faildEntity.getMessageId().equals("-1")) {
                            sendList.put(faildEntity.getClientmsgid(), faildEntity);
                        } else {
                            sendList.put(faildEntity.getMessageId(), faildEntity);
                        }
                    }
                }
                // HANDLER_LOAD is sent before the menus below are rebuilt.
                Message msg = new Message();
                msg.what = HANDLER_LOAD;
                uiHandler.sendMessage(msg);
                //3: 底部menu键
                MemberInfoEntity memberInfoEntity = new MemberInfoEntity();
                // The two fixed entries come first; clickInfoEntity recognises them by their url
                // text and opens the camera and the picture picker.
                memberInfoEntity.setTitle("拍照");
                memberInfoEntity.setUrl("拍照");
                memberInfoEntity.setIcon("拍照");
                memberInfoList.add(memberInfoEntity);
                MemberInfoEntity memberInfoEntity1 = new MemberInfoEntity();
                memberInfoEntity1.setTitle("图片");
                memberInfoEntity1.setUrl("图片");
                memberInfoEntity1.setIcon("图片");
                memberInfoList.add(memberInfoEntity1);
                // Database menu entries are added only for a non-empty rank outside group rooms,
                // leaving out two fixed titles; "bottom" entries go to the grid and "top" entries
                // to the strip.
                if (!TextUtils.isEmpty(rank) && sessionType != 2) {
                    ArrayList<MemberInfoEntity> memberInfoArrayList = ChatDBAdapter.getInstance().getMemberInfoListByUserId(userId, currentUserId);
                    for (int i = 0; i < memberInfoArrayList.size(); i++) {
                        if (!memberInfoArrayList.get(i).getTitle().equals("线上咨询") && !"线上支付".equals(memberInfoArrayList.get(i).getTitle())) {
                            if ("bottom".equals(memberInfoArrayList.get(i).getPosition())) {
                                memberInfoList.add(memberInfoArrayList.get(i));
                            } else {
                                if ("top".equals(memberInfoArrayList.get(i).getPosition())) {
                                    topEntityList.add(memberInfoArrayList.get(i));
                                }
                            }
                        }

                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The top strip hides when there is nothing to show in it.
                        if (topEntityList == null || topEntityList.size() <= 0) {
                            mExtendMenuTopRv.setVisibility(View.GONE);
                        } else {
                            mExtendMenuTopRv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * 消息转换成字符串并发送
     *
     * @param
     */
    private void msgToString(final ChatEntity chatEntity, final Context context) {
        // Serialises the confirmed message, sends it over the WebSocket and saves it on a new
        // thread, then on the UI thread folds it into its placeholder row.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For a recall the session id is cleared before serialising and set back to userId
                // after sending, so the saved copy keeps the room's id.
                if (chatEntity.getContentType() == 5) {
                    chatEntity.setSenssionId(null);
                }
                String temp = WebSocketService.chat2msg(chatEntity);
                // Marked sent before serialisation's result goes out, so the saved copy is not
                // recorded as failed.
                chatEntity.setIsFail(0);
                // Updates the session list entry with this message's text, time and types.
                ChatSessionActivity.addSession(userId, chatEntity.getContent(), userName,
                        chatEntity.getFromUser(), chatEntity.getFromUserName(),
                        chatEntity.getCtime(), chatEntity.getSessionType(), chatEntity.getContentType(), 0);
                // The message is registered for send confirmation before the frame is sent.
                WebSocketService.getChartWebSocket(currentUserId, currentUserName).addSendConfirm(chatEntity);
                WebSocketService.getChartWebSocket(currentUserId, currentUserName).send(temp);
                ArrayList<ChatEntity> updateSaveList = new ArrayList<ChatEntity>();
                chatEntity.setSenssionId(userId);//会话对象改回当前会话
                updateSaveList.add(chatEntity);
                ChatDBAdapter.getInstance().saveMessage(updateSaveList, currentUserId);//保存本地
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The id is recorded so the same message arriving from the server is not
                        // appended a second time.
                        if (ChatDBAdapter.getInstance().getMessageIdList().get(chatEntity.getMessageId()) == null) {
                            ChatDBAdapter.getInstance().addMessageIDList(chatEntity.getMessageId(), chatEntity.getMessageId());
                        }
                        if (chatEntity.getContentType() != 5) {
                            // Placeholder lookup by client id; recalls have no placeholder row and
                            // skip this.
                            ChatEntity chatEntity1 = sendList.get(chatEntity.getClientmsgid());
                            sendList.remove(chatEntity.getClientmsgid());
                            if (chatEntity1 != null) {
                                if (faildList.contains(chatEntity1)) {
                                    faildList.remove(chatEntity1);
                                }
                                //未改变索引
                                copyDatafromNetToTempChatEntity(chatEntity, chatEntity1);//再次赋值消息ＩＤ
                                // Copying into the placeholder keeps the same object in list, so
                                // its index stays valid and one row is refreshed.
                                int position = list.indexOf(chatEntity1);
                                adapter.notifyItemChanged(position);
                                chat_list.scrollToPosition(list.size() - 1);
                            }
                        }
                        // A finished recall clears the pending copy, compared by identity.
                        if (NewRcsttChatRoomActivity.this.chat == chatEntity) {
                            NewRcsttChatRoomActivity.this.chat = null;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * @param srcChatEntity
     * @param destChatEntity
     */
    public void copyDatafromNetToTempChatEntity(ChatEntity srcChatEntity, ChatEntity destChatEntity) {
        // Copies a confirmed message onto the list's placeholder field by field and marks it sent;
        // fields not listed here, such as links, keep the placeholder's values.
        destChatEntity.setContentType(srcChatEntity.getContentType());
        destChatEntity.setContent(srcChatEntity.getContent());
        destChatEntity.setClientmsgid(srcChatEntity.getClientmsgid());
        destChatEntity.setFromUser(srcChatEntity.getFromUser());
        destChatEntity.setAudioDuration(srcChatEntity.getAudioDuration());
        destChatEntity.setAudioUrl(srcChatEntity.getAudioUrl());
        destChatEntity.setCtime(srcChatEntity.getCtime());
        destChatEntity.setFromUserName(srcChatEntity.getFromUserName());
        destChatEntity.setImageUrl(srcChatEntity.getImageUrl());
        destChatEntity.setIsFail(0);
        destChatEntity.setIsRead(srcChatEntity.getIsRead());
        destChatEntity.setLocalResouceurl(srcChatEntity.getLocalResouceurl());
        destChatEntity.setMessageId(srcChatEntity.getMessageId());
        destChatEntity.setResouceurl(srcChatEntity.getResouceurl());
        destChatEntity.setSenssionId(srcChatEntity.getSenssionId());
        destChatEntity.setSessionType(srcChatEntity.getSessionType());
        destChatEntity.setToUser(srcChatEntity.getToUser());
        destChatEntity.setToUserName(srcChatEntity.getToUserName());
        destChatEntity.setUserId(srcChatEntity.getUserId());
        destChatEntity.setUserImageUrl(srcChatEntity.getUserImageUrl());
        destChatEntity.setType(srcChatEntity.getType());
        // A text message with a url_link becomes rich-link type 101; the title, description and
        // image are copied only when non-empty, so empty ones keep what dest had.
        if (srcChatEntity.getContentType() == 1) {
            if (!TextUtils.isEmpty(srcChatEntity.getUrl_link())) {
                destChatEntity.setUrl_link(srcChatEntity.getUrl_link());
                destChatEntity.setContentType(101);
            }
            if (!TextUtils.isEmpty(srcChatEntity.getUrl_title())) {
                destChatEntity.setUrl_title(srcChatEntity.getUrl_title());
            }
            if (!TextUtils.isEmpty(srcChatEntity.getUrl_dec())) {
                destChatEntity.setUrl_dec(srcChatEntity.getUrl_dec());
            }
            if (!TextUtils.isEmpty(srcChatEntity.getUrl_img())) {
                destChatEntity.setUrl_img(srcChatEntity.getUrl_img());
            }
        }

    }

    /**
     * Registered on the record button: pressing it stops the voice animation, and any touch closes
     * the message popup; returning false leaves recording to the button.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.btn_rcd) {   //控制录音
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                stopPlayingAnimation();
            }
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        return false;
    }


    /**
     * Called by the record button with the recording's length and file; the length is kept for
     * parseChatForResponse.
     */
    @Override
    public void onFinish(float seconds, String filePath) {
        second = seconds;
        upLoadFile(seconds, filePath, 2, "", "", "", null);
    }

    /**
     * Queues a message and posts it on a new thread: a new message gets a placeholder row, a
     * resend (entity given) reuses its row, and a recall (type 5 with entity) adds no row; each is
     * filed in sendList under a fresh uuid sent as clientmsgid.
     */
    public void upLoadFile(float seconds, final String filePathStr, final int contentType, final String content, final String links, final String imageUrl, ChatEntity chatEntity) {
        Log.e("chatroom", "upLoadFile start");
        // One uuid per call, so a resend gets a new client id rather than reusing the failed one.
        final String uuid = UUID.randomUUID().toString().toLowerCase();
        if (contentType != 5 && chatEntity == null) { //新消息处理
            // New placeholder is appended at the end and drawn through HANDLER_NOTIFY.
            ChatEntity chat = makeUnSendMessage(seconds, filePathStr, contentType, content, links, imageUrl);
            sendList.put(uuid, chat);
            list.add(chat);
            uiHandler.obtainMessage(HANDLER_NOTIFY, chat).sendToTarget();
        } else if (contentType != 5 && chatEntity != null) {//重发处理
            // Resends take the new uuid as clientmsgid so the reply finds this entity.
            chatEntity.setClientmsgid(uuid);
            sendList.put(uuid, chatEntity);
            uiHandler.obtainMessage(REFRESH_UI, chatEntity).sendToTarget();
        } else if (contentType == 5 && chatEntity != null) {//撤回操作
            // Recalls are tracked for the reply but never shown as a row of their own.
            chatEntity.setClientmsgid(uuid);
            sendList.put(uuid, chatEntity);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
                File file = null;
                // chatType and sendContent are activity fields. parseChatForResponse falls back
                // to sendContent when the pending entity for the response is not found.
                chatType = contentType;
                // Runs on the worker thread; parallel uploads may overwrite each other's values
                // here.
                sendContent = content;
                String filePath = filePathStr;
                if (!TextUtils.isEmpty(filePath)) {
                    // A path with no dot at all gets a .jpg suffix: "/tmp/rec12" becomes
                    // "/tmp/rec12.jpg".
                    if (!filePath.contains(".")) {
                        filePath = filePath + ".jpg";
                    }
                    file = new File(filePath);
                }
                try {
                    // A recall names the original by id and ctime; the original entity is read
                    // here on the worker thread.
                    if (contentType == 5) {
                        ajaxParams.put("id", chatEntity.getMessageId());
                        ajaxParams.put("ctime", String.valueOf(chatEntity.getCtime()));
                    }
                    // content defaults to empty and is replaced only when text is given.
                    ajaxParams.put("content", "");
                    if (!TextUtils.isEmpty(content)) {
                        ajaxParams.put("content", content);
                    }
                    ajaxParams.put("uid", Constant.getUserId(NewRcsttChatRoomActivity.this));
                    ajaxParams.put("receiver_id", currentUserId);
                    ajaxParams.put("links", links);
                    ajaxParams.put("imgurl", imageUrl);

                    ajaxParams.put("is_pub", "0");
                    ajaxParams.put("type_bid", "0");
                    ajaxParams.put("api", "android");
                    // Duration is sent twice in different units: 2.5 s becomes "2500.0" here and
                    // "2.5" as audio_length.
                    ajaxParams.put("duration", String.valueOf(seconds * 1000));
                    ajaxParams.put("askid", "0");
                    ajaxParams.put("img", "");
                    ajaxParams.put("filepath", filePath);
                    ajaxParams.put("from_client_id", currentUserId);
                    ajaxParams.put("from_client_name", currentUserName);
                    ajaxParams.put("to_client_id", userId);
                    ajaxParams.put("sessiontype", sessionType + "");
                    ajaxParams.put("to_client_name", userName);
                    // For non-recalls with a file, the "img" part is replaced by the file itself.
                    ajaxParams.put("audio_length", String.valueOf(seconds));
                    ajaxParams.put("clientmsgid", uuid);
                    if (file != null && contentType != 5) {
                        ajaxParams.put("img", file);
                        ajaxParams.put("filepath", filePath);
                    }
                    ajaxParams.put("contenttype", contentType + "");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // An unreadable file fails only this message: its row is marked failed and
                    // nothing is posted.
                    markSendFailed(uuid);
                    return;
                }
                // File size is read only for the log line below.
                long fileLength = file != null ? file.length() : 0;
                FinalHttp fh = new FinalHttp();
                fh.configTimeout(20000);
                Log.e("chatroom", "contentType:[" + contentType + "]" + fileLength);
                // The reply type decides the onSuccess branch: recalls use UPLOADFILECOUNTERMAND,
                // every other kind UPLOADFILE.
                getDataFromServer(ajaxParams, UrlManager.CHATROOM, contentType == 5 ? UPLOADFILECOUNTERMAND : UPLOADFILE, contentType, uuid);
            }
        }).start();
    }

    /**
     * Callback from the local player when a clip ends; resets the play state to empty strings and
     * position 0 so the next tap starts fresh.
     */
    @Override
    public void playMusicComplete() {
        stopPlayingAnimation();
        currentPlayName = null;
        currentPlayPath = "";
        currentPlayID = "";
        adapter.setCurrentPlayID(currentPlayID);
        currentPlayView = null;
        currentPlayPosition = 0;
    }

    /**
     * 操作按钮获取焦点
     *
     * @param hasFocus
     * @param v
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.e("chatroom", "onFocusChange");
    }

    /**
     * 已读消息---从websocket中获取
     *
     * @param readlist
     */
    @Override
    public void handleReadStateChange(HashMap<String, Integer> readlist) {
        // Read receipts from the WebSocket: each id leaves the unread set and every row with that
        // id is marked read; the list redraws once on the UI thread after all ids are done.
        Iterator iterator = readlist.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            synchronized (unReadIdList) {
                unReadIdList.remove(key);
            }
            for (ChatEntity tempchat : list) {
                if (tempchat.getMessageId().equals(key)) {
                    tempchat.setIsRead(1);
                }
            }
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 快捷操作
     */
    @Override
    public void onChatMenuItemClicked(ChatEntity chatEntity, String menuText) {
        // The clicked label is looked up in the full mItems array, so its case does not depend on
        // which entries initPopup removed.
        mPopupWindow.dismiss();
        switch (mItems.indexOf(menuText)) {
            case 0:
                // Group owners (isower 1) may recall any message in a group room, with no time
                // limit or type check.
                if (sessionType == 2 && isower == 1) {
                    // The recall copy is kept in chat until the server accepts the recall, when
                    // getDataFromServer sends it; upLoadFile gets the original entity.
                    chat = new ChatEntity();
                    copyDatafromNetToTempChatEntity(chatEntity, chat);
                    chat.setContentType(5);
                    upLoadFile(0, "", 5, "", "", "", chatEntity);
                } else {
                    // Own messages: special text (type 6) cannot be recalled, and neither can
                    // anything older than three minutes.
                    if (chatEntity.getFromUser().equals(Constant.getUserId(this))) {
                        if (chatEntity.getContentType() == SPECIAL_TEXT_TYPE) {
                            Tool.showToast(this, getResources().getString(R.string.countermand_special_toast));
                            return;
                        }
                        if (shouldCountermandTime(chatEntity)) {
                            Tool.showToast(this, getResources().getString(R.string.countermand_toast));
                            return;
                        }
                        chat = new ChatEntity();
                        copyDatafromNetToTempChatEntity(chatEntity, chat);
                        chat.setContentType(5);
                        upLoadFile(0, "", 5, "", "", "", chatEntity);
                        return;
                    } else {//复制
                        if (chatEntity.getContentType() == SPECIAL_TEXT_TYPE) {
                            Tool.showToast(this, getResources().getString(R.string.copy_special_toast));
                            return;
                        }
                        // Only plain text (type 1) is copied; any other type shows a toast
                        // instead.
                        if (chatEntity.getContentType() != 1) {
                            Tool.showToast(this, getResources().getString(R.string.copy_toast));
                            return;
                        }
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("copy", chatEntity.getContent());
                        cmb.setPrimaryClip(clip);
                        Tool.showToast(this, getResources().getString(R.string.copy_clipboard));
                    }
                }
                break;
            case 1:
                // Same copy rules as above: no special text and text only.
                if (chatEntity.getContentType() == SPECIAL_TEXT_TYPE) {
                    Tool.showToast(this, getResources().getString(R.string.copy_special_toast));
                    return;
                }
                if (chatEntity.getContentType() != 1) {
                    Tool.showToast(this, getResources().getString(R.string.copy_toast));
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy", chatEntity.getContent());
                cmb.setPrimaryClip(clip);
                Tool.showToast(this, getResources().getString(R.string.copy_clipboard));
                break;
        }
    }

    /**
     * 超过3分钟不能撤回
     *
     * @param chatEntity
     * @return
     */
    private boolean shouldCountermandTime(ChatEntity chatEntity) {
        // True when more than TIME_COUNTERMAND has passed since ctime: a message sent 200 s ago
        // gives 200000 > 180000 and can no longer be recalled, one sent 170 s ago still can.
        Long currentTime = Long.valueOf(System.currentTimeMillis());
        Long sendTime = Long.valueOf(chatEntity.getCtime());
        if ((currentTime - sendTime) > TIME_COUNTERMAND) {
            return true;
        }
        return false;
    }

    /**
     * 查看会员信息
     */
    private void getAssociatorData(final ChatEntity chatEntity) {
        // Loads the profile of the tapped message's sender and opens it with the message's avatar;
        // any res other than 1 shows the server's message.
        final String itemId = chatEntity.getFromUser();
        Call<HttpResult<AssociatorEntity>> call = HttpHelper.getJsonService().getUserinfo(chatEntity.getFromUser(), Constant.getUserId(this));
        call.enqueue(new retrofit2.Callback<HttpResult<AssociatorEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                if (response.isSuccessful()) {
                    HttpResult<AssociatorEntity> result = response.body();
                    if (result.getRes() == 1) {
                        AssociatorEntity associatorEntity = result.getData();
                        associatorEntity.setAvater(chatEntity.getUserImageUrl());
                        startActivity(new Intent(NewRcsttChatRoomActivity.this, AssociatorActivity.class)
                                .putExtra("entity", associatorEntity)
                                .putExtra("uid", itemId)
                                .putExtra("sessiontype", sessionType));
                    } else {
                        Toast.makeText(NewRcsttChatRoomActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable e) {
                Tool.showToast(NewRcsttChatRoomActivity.this, "网络异常");
            }
        });
    }

    /**
     * @param op
     * @param url
     */
    private void getAssociatorData(final int op, final String url) {
        // Loads this room's user profile first; op 2 then opens url in the web view, any other op
        // opens the appointment screen filled with the profile's id number, phone and name.
        Call<HttpResult<AssociatorEntity>> call = HttpHelper.getJsonService().getUserinfo(userId, Constant.getUserId(this));
        call.enqueue(new retrofit2.Callback<HttpResult<AssociatorEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                if (response.isSuccessful()) {
                    HttpResult<AssociatorEntity> result = response.body();
                    if (result.getRes() == 1) {
                        if (op == 2) {
                            startActivity(new Intent(NewRcsttChatRoomActivity.this, DisplayActivity.class)
                                    .putExtra("url", url));
                        } else {
                            AssociatorEntity associatorEntity = result.getData();
                            startActivity(new Intent(NewRcsttChatRoomActivity.this, AppointmentActivity.class)
                                    .putExtra("perfect", "1")
                                    .putExtra("alias", "registerap1y")
                                    .putExtra("uid", userId)
                                    .putExtra("card_no", associatorEntity.getCitizen_id_number())
                                    .putExtra("mobile", associatorEntity.getMobile())
                                    .putExtra("memberName", associatorEntity.getFullname()));

                        }
                    } else {
                        Toast.makeText(NewRcsttChatRoomActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable e) {

            }
        });
    }

    /**
     * 播放录音与停止
     */
    public void playMusic(String currentPlayID, final String currentPlayName, String currentPlayPath, boolean isRcvVoiceNoLocal) {
        // The parameters shadow the fields: currentPlayName here is the remote url,
        // currentPlayPath the local path; the this. forms are the stored state.
        try {
            if (!TextUtils.isEmpty(this.currentPlayName)) {
                // Tapping the clip that is playing, when something is playing and
                // isRcvVoiceNoLocal is false, stops it through the service and clears the state.
                if (!TextUtils.isEmpty(currentPlayID) && !TextUtils.isEmpty(this.currentPlayID) && currentPlayID.equals(this.currentPlayID) && !isRcvVoiceNoLocal) {
                    //再次点击正在播放的语音则停止播放
                    Intent intent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
                    intent.putExtra("action", "stop");
                    intent.putExtra("playUrl", currentPlayName);
                    LCWebApplication._context.startService(intent);
                    stopPlayingAnimation();
                    this.currentPlayName = null;
                    this.currentPlayPath = null;
                    this.currentPlayID = null;
                    adapter.setCurrentPlayID(this.currentPlayID);
                    this.currentPlayView = null;
                    AudioModeManger.audioUrl = null;
                    return;
                } else {
                    // Any other tap stops the previous animation and goes on to play the new clip.
                    stopPlayingAnimation();
                }
            }
            // Shared with AudioModeManger so it knows which clip is playing.
            AudioModeManger.audioUrl = currentPlayName;
            this.currentPlayName = currentPlayName;
            this.currentPlayPath = currentPlayPath;
            this.currentPlayID = currentPlayID;
            adapter.setCurrentPlayID(this.currentPlayID);
            Intent intent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
            intent.putExtra("action", "play");
            intent.putExtra("playUrl", currentPlayName);
            LCWebApplication._context.startService(intent);
            // Uses the view and position the click handler stored before calling playMusic.
            startPlayAnimation(currentPlayPosition, currentPlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 停止动画
     */
    public void stopPlayingAnimation() {
        // Puts both voice icons back to their still frames; each side is reset only while its
        // animation runs.
        if (audioAnimationLeft != null && audioAnimationLeft.isRunning() == true) {
            audioAnimationLeft.stop();
            playingAudioLeftView.setImageResource(R.drawable.sound_play3);
        }

        if (audioAnimationRight != null && audioAnimationRight.isRunning() == true) {
            playingAudioRightView.setImageResource(R.drawable.sound2_play3);
            audioAnimationRight.stop();
        }
    }


    /**
     * 界面消息处理
     */
    public Handler uiHandler = new Handler() {
        // Created when the activity is constructed on the main thread, so every message posted
        // here from worker threads and callbacks is handled on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOAD: //本地数据加载后的数据处理
                    // HANDLER_LOAD: the merged list1 becomes list; page 0 adds failed messages and
                    // jumps to the bottom, later pages insert at the top and scroll to the row
                    // that was first before the load.
                    if (tempList != null) {
                        if (tempList != null && tempList.size() > 0) {
                            list.clear();
                            list.addAll(list1);
                            list1.clear();
                            if (pageIndex == 0) {
                                //1: 处理发送失败的数据
                                addFailMessage();
                                adapter.notifyItemRangeInserted(0, tempList.size() + faildList.size());
                                chat_list.scrollToPosition(list.size() - 1);
                            } else {
                                sl_box.setRefreshing(false);
                                adapter.notifyItemRangeInserted(0, tempList.size());
                                // With 20 older rows inserted, position 20 is the row that was at
                                // the top, so the view stays where the user was reading.
                                chat_list.scrollToPosition(tempList.size());
                            }
                        } else {
                            // An empty page ends the refresh; on page 0 failed messages are still
                            // shown when there are any.
                            if (list.size() == 0 && pageIndex > 1) {
                                Tool.showToast(NewRcsttChatRoomActivity.this, "没有更多数据");
                                sl_box.setRefreshing(false);
                            }else if (tempList != null && tempList.size() == 0) {
                                sl_box.setRefreshing(false);
                                if (pageIndex == 0) {
                                    //1: 处理发送失败的数据
                                    addFailMessage();
                                    if (list.size() > 0) {
                                        adapter.notifyItemRangeInserted(0, tempList.size() + faildList.size());
                                        chat_list.scrollToPosition(list.size() - 1);
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Refreshes a placeholder or failed row and adds failed ones to faildList.
                case HANDLER_NOTIFY: //发送消息刷新
                    ChatEntity ce = (ChatEntity) msg.obj;
                    addTempSendMessageRefrush(ce);
                    break;
                case GROUP_IMFORMATION:   //显示群组信息
                    GroupInfoEntity groupInfoEntity = (GroupInfoEntity) msg.obj;
                    // Keeps the family doctor's group so the go_group button can open it, and
                    // shows that button.
                    groupId = groupInfoEntity.getGroupId();
                    groupName = groupInfoEntity.getGroupName();
                    txt_go_group.setVisibility(View.VISIBLE);
                    break;
                // Refreshes one existing row, used for resends.
                case REFRESH_UI:
                    ChatEntity chatEntity = (ChatEntity) msg.obj;
                    int position = list.indexOf(chatEntity);
                    adapter.notifyItemChanged(position);
                    break;
                case SHOW_PUBLIC_DIALOG:
                    getGroupPublicData(userId);
                    break;
            }

        }
    };

    /**
     * 发送聊天内容到服务器
     *
     * @param chat
     */
    public void sendMesage(ChatEntity chat) {
        // Takes a confirmed message from parseChatForResponse or a recall copy: records statistics
        // in the family doctor's room, updates the stored send state with the server id, client
        // id, time and resource url, then hands off to msgToString.
        if (chat == null)
            return;
        //统计
        if (isFiamlyDcotId()) {
            ZhuGeMainUtil.getInstance().sendMsgZhuGe(this, String.valueOf(chat.getContentType()), userName, String.valueOf(sessionType));
        }
        ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, chat.getMessageId(), 0, chat.getSessionType(), chat.getClientmsgid(), chat.getCtime(), chat.getResouceurl());
        msgToString(chat, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (audioModeManger == null) {
            audioModeManger = new AudioModeManger();
        }
        audioModeManger.register();
        PlayLocalMusicController.getInstance().setCompleteListener(this);
        String isChatRoomFirst = Constant.getSharedPreferencesValueByKeyString(this, "isChatRoomFirst");//首次需要提醒
        String fid = Constant.getValue(this, "family_doctor_id");
        if (!TextUtils.isEmpty(rank) && rank.equals("member")) {
            n_btn_call_button.setVisibility(View.VISIBLE);
        } else {
            n_btn_call_button.setVisibility(View.GONE);
        }
        // The first time a member opens an empty chat with their family doctor, a hint toast shows
        // once; the flag stored here stops it from showing again.
        if (fid.equals(userId) && list != null && list.size() == 0 && !isChatRoomFirst.equals("true")) {
            Tool.showToast(this, "您可以与您的家庭医生对话了。");
            Constant.editSharedPreferences("isChatRoomFirst", "true", this);
        }
    }

    /**
     * 页面暂停了
     */
    @Override
    protected void onPause() {
        // Leaving the screen stops playback, resets an active recording and clears the play id so
        // no row shows as playing on return.
        super.onPause();
        audioModeManger.unregister();
        PlayLocalMusicController.getInstance().stopMediaPlayer();
        PlayLocalMusicController.getInstance().setCompleteListener(null);
        if (btn_rcd != null)
            btn_rcd.reset();
        currentPlayID = "";
        adapter.setCurrentPlayID(currentPlayID);
        stopPlayingAnimation();
    }

    /**
     * 销毁关闭操作
     */
    @Override
    protected void onDestroy() {
        // Tears down in a fixed order: audio mode, listeners, unread ids, timer, static handle,
        // player and service, WebSocket listener; then failed messages are saved and pending
        // uploads forgotten.
        super.onDestroy();
        if (audioManager != null)
            audioManager.setMode(AudioManager.MODE_NORMAL);//恢复成普通模式
        audioModeManger.unregister();
        synchronized (unReadIdList) {
            unReadIdList.clear();
        }
        PlayLocalMusicController.getInstance().setCompleteListener(null);
        /**
         * 关闭各个任务
         */
        if (timeTask != null) {
            timeTask.cancel();
        }
        // Cancelling the Timer ends its thread; no poll runs after this point.
        timer.cancel();

        _activity = null;
        chat = null;
        PlayLocalMusicController.getInstance().stopMediaPlayer();
        stopPlayingAnimation();
        Intent intent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
        intent.putExtra("action", "stop");
        LCWebApplication._context.startService(intent);
        WebSocketService.getChartWebSocket(currentUserId, currentUserName).removeListener(this);
        // The save runs on its own thread with the live faildList.
        saveFailMessage(faildList);
        sendList.clear();
        Log.e("chatroom", " ChatRoomActivity onDestroy");
    }

    /**
     * 辅助消息
     *
     * @param ce
     */
    public void addTempSendMessageRefrush(ChatEntity ce) {
        // Failed placeholders join faildList only once; the row is refreshed and the list scrolled
        // to the end.
        if (ce != null && ce.getIsFail() == 1 && !faildList.contains(ce)) {
            faildList.add(ce);
        }
        int position = list.indexOf(ce);
        adapter.notifyItemChanged(position);
        chat_list.scrollToPosition(list.size() - 1);
    }

    /**
     * 辅助 消息
     */
    public void addFailMessage() {
        // Appends failed messages not already in list at the end, after the sorted history.
        if (faildList.size() > 0) {
            for (ChatEntity ce : faildList) {
                if (!list.contains(ce)) {
                    list.add(ce);
                }
            }
        }
    }

    /**
     * 存储失败消息
     *
     * @param failList
     */
    public void saveFailMessage(final List<ChatEntity> failList) {
        // Saves on a new thread; callers pass faildList, an ArrayList, which the cast needs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChatDBAdapter.getInstance().saveFailMessage((ArrayList<ChatEntity>) failList, currentUserId, userId, sessionType);
            }
        }).start();
    }

    /**
     * 显示本地消息
     *
     * @param list
     */
    public void dispalyList(ArrayList<ChatEntity> list) {
        // Redraws the whole list and scrolls to the end; on page 0 an empty list is left alone,
        // and a voice animation that was running is started again on its stored view.
        sl_box.setRefreshing(false);
        if (pageIndex == 0) {
            if (list != null && list.size() > 0) {
                adapter.notifyDataSetChanged();
                chat_list.scrollToPosition(this.list.size() - 1);
            }
        } else {
            adapter.notifyDataSetChanged();
            chat_list.scrollToPosition(this.list.size() - 1);
        }
        if (currentPlayView != null) {
            startPlayAnimation(currentPlayPosition, currentPlayView);
        }

    }


    /**
     * 构造未发送的消息
     *
     * @param second
     * @param filePath
     * @param contentType
     * @param content
     * @return
     */
    public ChatEntity makeUnSendMessage(float second, String filePath, int contentType, String content, String links, String imageUrl) {
        // Builds the placeholder shown until the server confirms a send: messageId "-1" marks it
        // unconfirmed, isFail 3 shows it as sending, and media types keep their local path both as
        // local and remote resource.
        ChatEntity tempchat = new ChatEntity();
        // Files apply to every type except text (1) and chat type 4, which stores its link and
        // image url instead.
        if (contentType != 1 && contentType != MEDICINAL_MESSAGE_CHATTYPE) {
            if (!TextUtils.isEmpty(filePath)) {
                tempchat.setLocalResouceurl(filePath);
                tempchat.setResouceurl(filePath);
            }
        } else if (contentType == MEDICINAL_MESSAGE_CHATTYPE) {//根据地址
            tempchat.setLinks(links);
            tempchat.setImageUrl(imageUrl);
        }
        tempchat.setCtime(System.currentTimeMillis());
        tempchat.setFromUser(currentUserId);
        tempchat.setFromUserName(currentUserName);
        tempchat.setToUserName(userName);
        tempchat.setToUser(userId);
        tempchat.setMessageId("-1");
        // Duration is truncated: a 2.7 s recording shows "2".
        tempchat.setAudioDuration(String.valueOf((int) second));
        tempchat.setSessionType(sessionType);
        tempchat.setIsMe(1);
        tempchat.setIsAudio(1);
        tempchat.setContentType(contentType);
        tempchat.setContent(content);
        tempchat.setIsRead(0);
        // Voice and image messages carry fixed placeholder text instead of content.
        if (contentType == 2) {
            tempchat.setContent("这是一段语音内容");
        } else if (contentType == 3) {
            tempchat.setContent("这是一段图片内容");
        }
        tempchat.setTime(StringUtil.getNowTime("yyyy-MM-dd  HH:mm:ss"));
        tempchat.setUserImageUrl("https://m.app.example/i/avatars/" + Constant.getValue(this, "head_img"));
        tempchat.setIsFail(3);
        return tempchat;

    }


    /**
     * Returns the room most recently created, or null once it is destroyed.
     */
    public static NewRcsttChatRoomActivity getInstance() {
        return _activity;
    }

    /**
     * Resets playback state like playMusicComplete, but with nulls and also clearing the url
     * shared with AudioModeManger.
     */
    public void playCompleted() {
        Log.e("chatroom", "playCompleted");
        stopPlayingAnimation();
        currentPlayName = null;
        currentPlayPath = null;
        currentPlayID = null;
        adapter.setCurrentPlayID(currentPlayID);
        currentPlayView = null;
        AudioModeManger.audioUrl = null;
    }


    /**
     * 发送已读数据包
     */
    private void sendReadState() {
        // Group rooms update only the local unread state; one-to-one rooms send one "toread" frame
        // with all pending ids joined by commas, e.g. ids a and b give "a,b" in the map's
        // iteration order, then update the local state.
        if (sessionType == 2) {//从本地修改未读列表
            ChatDBAdapter.getInstance().updateUnReadState(userId, currentUserId, sessionType);
        } else {
            Log.e("chatroom", "sendReadState:[" + unReadIdList.size() + "]");
            // Nothing pending means no frame and no database update.
            if (unReadIdList.size() == 0)
                return;
            JSONObject jsonNew = new JSONObject();
            String ids = "";
            // Ids are collected and the set emptied under one lock, so ids arriving meanwhile wait
            // for the next call.
            synchronized (unReadIdList) {
                Iterator iterator = unReadIdList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    ids = ids + key + ",";
                }
                unReadIdList.clear();
            }
            // Drops the trailing comma; the set was not empty, so ids ends with one.
            ids = ids.substring(0, ids.length() - 1);
            try {
                jsonNew.put("type", "toread");
                jsonNew.put("fromuserid", currentUserId);
                jsonNew.put("touserid", userId);
                jsonNew.put("id", ids);
                WebSocketService.getChartWebSocket(currentUserId, currentUserName).send(jsonNew.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // After sending, local state is updated. The set was emptied when the ids were
            // collected, so the same ids are not sent twice.
            ChatDBAdapter.getInstance().updateUnReadState(userId, currentUserId, sessionType);//从本地修改未读列表
        }
    }

    /*********************************************** 录音 **********************************/
    /**
     * 试录一段音频
     */
    private void testAudioRecorder() {
        // Sets up, starts and at once stops a recording to a fixed temp file; every failure is
        // swallowed and the recorder is always released in finally.
        MediaRecorder recorder = new MediaRecorder();
        try {
            String AudioName = Environment.getExternalStorageDirectory() + "/lancare_temp";
            File audioFile = new File(AudioName);
            if (!audioFile.exists()) {
                audioFile.mkdirs();
            }
            recorder.setOutputFile(new File(audioFile, "audio.aac").getAbsolutePath());
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();
            recorder.start();   // Recording is now started
            recorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException s) {
        } finally {
            recorder.release();
        }
    }

    /******************************************************s 动画播放分类**************************************************************/

    /**
     * 开始播放语音动画
     */
    public void startPlayAnimation(int position, View view) {
        // Own messages animate the right-hand icon and others the left; position must be a valid
        // index into list.
        if (list.get(position).getFromUser().equals(currentUserId)) {
            startRightPlayingAnimation(view);
        } else {
            startLeftPlayingAnimation(view);
        }
    }

    /**
     * 右部播放动画
     */
    private void startRightPlayingAnimation(View view) {
        // The animation drawable is loaded once and reused; both sides are stopped and reset
        // first, so only one icon animates at a time.
        if (audioAnimationRight == null) {
            audioAnimationRight = (AnimationDrawable) getApplicationContext().getResources().getDrawable(R.drawable.voice_to_anim);
        }
        if (playingAudioLeftView != null) {
            if (audioAnimationLeft != null && audioAnimationLeft.isRunning() == true) {
                audioAnimationLeft.stop();
            }
            playingAudioLeftView.setImageResource(R.drawable.sound_play3);
        }
        if (playingAudioRightView != null) {
            if (audioAnimationRight != null && audioAnimationRight.isRunning() == true) {
                audioAnimationRight.stop();
            }
            playingAudioRightView.setImageResource(R.drawable.sound2_play3);
        }
        playingAudioRightView = (ImageView) view;
        playingAudioRightView.setImageDrawable(audioAnimationRight);
        audioAnimationRight.setVisible(true, true);
        audioAnimationRight.start();

    }

    /**
     * 左部播放动画
     */
    private void startLeftPlayingAnimation(View view) {
        // Mirror of startRightPlayingAnimation for the left-hand icon.
        if (audioAnimationLeft == null) {
            audioAnimationLeft = (AnimationDrawable) getApplicationContext().getResources().getDrawable(R.drawable.voice_from_anim);
        }
        if (playingAudioLeftView != null) {
            if (audioAnimationLeft != null && audioAnimationLeft.isRunning() == true) {
                audioAnimationLeft.stop();
            }
            playingAudioLeftView.setImageResource(R.drawable.sound_play3);
        }
        if (playingAudioRightView != null) {
            if (audioAnimationRight != null && audioAnimationRight.isRunning() == true) {
                audioAnimationRight.stop();
            }
            playingAudioRightView.setImageResource(R.drawable.sound2_play3);
        }
        playingAudioLeftView = (ImageView) view;
        playingAudioLeftView.setImageDrawable(audioAnimationLeft);
        audioAnimationLeft.setVisible(true, true);
        audioAnimationLeft.start();
    }

    /********************************************拍照和查询相册**************************************************************/
    /**
     * 拍照并缓存
     */
    public void clickCamera() {
        // Needs mounted external storage; creates a timestamped .jpeg under /pic and passes a
        // FileProvider uri with read permission to the camera app.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic";
            File f = new File(path);
            if (!f.exists()) {
                f.mkdir();
            }
            chatCaptureImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic/" + System.currentTimeMillis() + ".jpeg";
            File file = new File(chatCaptureImagePath);
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT < 24) {
                Uri.fromFile(file);
            }
            Uri imageUri = FileProvider.getUriForFile(this, "com.mitano.lancarebusiness.fileProvider", file);
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(imageCaptureIntent, RESULT_ACTIVITY_CAMER);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Toast.makeText(NewRcsttChatRoomActivity.this, "Sdcard不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择图片
     */
    public void clickPicButton() {
        // Opens a chooser for any image; the pick returns with RESULT_ACTICITY_PIC.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), RESULT_ACTICITY_PIC);
    }

    /**
     * Any result other than RESULT_OK is ignored, including a cancelled camera whose empty file
     * stays on disk.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        Toast.makeText(NewRcsttChatRoomActivity.this, "Result:[" + requestCode + "]", Toast.LENGTH_SHORT);
        if (requestCode == RESULT_ACTIVITY_CAMER) {
            // The camera wrote to the path saved before launch; it is compressed and then
            // uploaded.
            setFileCompress(chatCaptureImagePath);
        } else if (requestCode == RESULT_ACTICITY_PIC) {
            if (data != null && data.getData() != null) {
                // A picked image must resolve to a file path; when it does not, a toast tells the
                // user.
                String FilePath = getRealFilePath(this, data.getData());
                if (FilePath != null) {
                    setFileCompress(FilePath);
                } else {
                    Toast.makeText(NewRcsttChatRoomActivity.this, "无法加载此图片", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(NewRcsttChatRoomActivity.this, "无法加载此图片", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == OPEN_GROUP_SET) { //从群组设置返回
            // Returning from group settings may clear the shown messages or rename the title.
            if (data.getBooleanExtra("isClearSessionData", false)) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
            String resultDate = data.getStringExtra("resultDate");
            if (!TextUtils.isEmpty(resultDate)) {
                txt_patient_name.setText(resultDate);
            }
        }
    }

    /**
     * 根据Uri获取文件路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getRealFilePath(Context context, Uri uri) {
        // Maps a uri to a file path: no scheme or file: gives the path as is, content: reads the
        // _data column of the first row, any other scheme gives null, which callers treat as
        // unloadable.
        String data = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            data = uri.getPath();
        } else if ("file".equals(scheme)) {
            data = uri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_data");
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 压缩文件后上传
     *
     * @param filePath
     */
    public void setFileCompress(String filePath) {
        // A missing file does nothing; otherwise the image is compressed at the third level and
        // the result uploaded as an image message (type 3), while compression errors are dropped.
        File imageFile = new File(filePath);
        if (imageFile.exists()) {
            Luban.get(this)
                    .putGear(Luban.THIRD_GEAR)//设置压缩级别
                    .load(imageFile)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            upLoadFile(0, file.getAbsolutePath(), 3, "", "", "", null);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();
        }
    }

    /********************************************s聊天记录通用快捷键**************************************************************/
    /**
     * 读取数据库中的语音状态
     */
    public void loadLoaclVoiceMsgState() {
        // Fills the played-voice map from the database on a new thread, passing 2, the voice
        // content type.
        new Thread(new Runnable() {
            @Override
            public void run() {
                map.clear();
                //1 读取数据库中的语音播放状态
                map = ChatDBAdapter.getInstance().getMsgVoiceStateList(map, currentUserId, userId, 2);
            }
        }).start();
    }

    /****************************************************************************************************/
    /**
     * 接收并解析数据的返回
     *
     * @param json
     * @param type
     */
    private void parseChatForResponse(String json, int type) {
        // Runs on a worker thread with the server's reply to an upload; builds the confirmed
        // message from the reply and the pending entity, then sends it on with sendMesage.
        // getString throws on a missing key, and any JSONException marks the message failed.
        try {
            JSONObject jsonObject = new JSONObject(json);
            ChatEntity tempChatEntity = new ChatEntity();
            // Media replies must carry audioUrl and filepath; an empty audioUrl falls back to url,
            // which must then also be present.
            if (type != 1 && type != MEDICINAL_MESSAGE_CHATTYPE) {
                String audioUrl = jsonObject.getString("audioUrl");
                String audioPath = jsonObject.getString("filepath");
                if (TextUtils.isEmpty(audioUrl)) {
                    audioUrl = jsonObject.getString("url");
                    tempChatEntity.setAudioUrl(audioUrl);
                }
                if (!TextUtils.isEmpty(audioPath)) {
                    tempChatEntity.setLocalResouceurl(audioPath);
                }
                tempChatEntity.setResouceurl(audioUrl);
            } else if (type == MEDICINAL_MESSAGE_CHATTYPE) {
                // Chat type 4 replies must carry links and imgurl.
                String temp_links = jsonObject.getString("links");
                String temp_image_url = jsonObject.getString("imgurl");
                tempChatEntity.setLinks(temp_links);
                tempChatEntity.setImageUrl(temp_image_url);
            }
            // Text replies must carry all four url_ keys, even when empty; only non-empty values
            // are stored.
            if (type == 1) {//分享丰富链接
                String urlLink = jsonObject.getString("url_link");
                String urlTitle = jsonObject.getString("url_title");
                String urlDec = jsonObject.getString("url_dec");
                String urlImg = jsonObject.getString("url_img");
                if (!TextUtils.isEmpty(urlLink)) {
                    tempChatEntity.setUrl_link(urlLink);
                }
                if (!TextUtils.isEmpty(urlTitle)) {
                    tempChatEntity.setUrl_title(urlTitle);
                }
                if (!TextUtils.isEmpty(urlDec)) {
                    tempChatEntity.setUrl_dec(urlDec);
                }
                if (!TextUtils.isEmpty(urlImg)) {
                    tempChatEntity.setUrl_img(urlImg);
                }
            }
            // Time is taken on the device at reply time, not from the server.
            tempChatEntity.setCtime(System.currentTimeMillis());
            tempChatEntity.setToUserName(userName);
            tempChatEntity.setToUser(userId);
            String uid = Constant.getUserId(NewRcsttChatRoomActivity.this);
            String uname = Constant.getValue(NewRcsttChatRoomActivity.this, "full_name");
            tempChatEntity.setFromUser(uid);
            tempChatEntity.setFromUserName(uname);
            String messageid = UUID.randomUUID().toString().toLowerCase();
            String responseId = messageid;
            // A missing "id" is logged and the generated id is kept.
            try {
                responseId = jsonObject.getString("id");//普通消息id
            } catch (Exception error) {
                tempChatEntity.setMessageId(messageid);
                Log.e("chatroom", "uploadFile id is null");
            }
            // clientmsgid is required; it is the uuid upLoadFile sent and the key used below to
            // find the pending entity.
            tempChatEntity.setClientmsgid(jsonObject.getString("clientmsgid"));//发送给服务端的唯一ID
            tempChatEntity.setMessageId(responseId);
            tempChatEntity.setAudioDuration(String.valueOf((int) second));
            tempChatEntity.setSessionType(sessionType);
            tempChatEntity.setIsMe(1);//是用户自己
            tempChatEntity.setIsAudio(1);
            tempChatEntity.setContentType(type);
            // Content comes from the pending entity when found, otherwise from sendContent; voice
            // and image messages then get their fixed text.
            ChatEntity pendingEntity = sendList.get(tempChatEntity.getClientmsgid());
            tempChatEntity.setContent(pendingEntity != null ? pendingEntity.getContent() : sendContent);//插入数据数据库需要
            if (type == 2) {
                tempChatEntity.setContent("这是一段语音内容");
            } else if (type == 3) {
                tempChatEntity.setContent("这是一段图片内容");
            }
            tempChatEntity.setTime(StringUtil.getNowTime("yyyy-MM-dd  HH:mm:ss"));
            tempChatEntity.setAudioDuration(String.valueOf((int) second));
            tempChatEntity.setUserImageUrl("https://m.app.example/i/avatars/" + Constant.getValue(NewRcsttChatRoomActivity.this, "head_img"));
            // sendMesage does the database update and WebSocket send.
            sendMesage(tempChatEntity);

        } catch (JSONException e1) {
            e1.printStackTrace();
            try {
                // A malformed reply fails the message by its client id; a missing id gives an
                // empty key that matches nothing.
                markSendFailed(new JSONObject(json).optString("clientmsgid"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Marks a pending non-recall message failed and redraws it through HANDLER_NOTIFY, which also
     * adds it to faildList; unknown keys and recalls are left alone.
     */
    private void markSendFailed(String key) {
        ChatEntity failedEntity = sendList.get(key);
        if (failedEntity != null && failedEntity.getContentType() != 5) {
            failedEntity.setIsFail(1);
            failedEntity.setSenssionId(userId);
            uiHandler.obtainMessage(HANDLER_NOTIFY, failedEntity).sendToTarget();
        }
    }

    /**
     * 解析绑定群成员数据--聊天优化--头像显示
     *
     * @param json
     */
    private void parseGroupMemberList(String json) {
        // Replaces the stored members of this group with the parsed list.
        ArrayList<GroupMemberEntity> list = MethodService.getInstance().parserGroupMemberListJson(json);
        ChatDBAdapter.getInstance().delGroupMemberByGroupid(currentUserId, userId);//清空此群成员
        ChatDBAdapter.getInstance().saveGroupMemberInfo(list, currentUserId);//插入数据库
    }


    /**
     * Posts with the app cookie and user agent and a 20 s timeout; type picks the reply handling,
     * while contentType and uuid matter only for uploads (menu and member requests pass -1 and
     * "").
     */
    public void getDataFromServer(final AjaxParamsHeaders ajaxParams, final String url, final int type, final int contentType, final String uuid) {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed recall request drops the pending recall copy, so it is not sent later.
                if (type == UPLOADFILECOUNTERMAND) {
                    // A pending recall is dropped.
                    chat = null;
                }
                // Only placeholders still marked "-1" are failed, so a message already confirmed
                // keeps its state; menu requests pass an empty uuid and skip this.
                if (!TextUtils.isEmpty(uuid)) {
                    ChatEntity chatEntity = sendList.get(uuid);
                    if (chatEntity != null && chatEntity.getMessageId().equals("-1")) {
                        if (chatEntity.getContentType() != 5) {
                            ChatEntity temp_chat = chatEntity;
                            temp_chat.setIsFail(1);
                            temp_chat.setSenssionId(userId);
                            uiHandler.obtainMessage(HANDLER_NOTIFY, temp_chat).sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                DialogUtil.getInstance().close();
                try {
                    // A cookie in the reply is stored for the web views.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.app.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject jsonObj = new JSONObject(result.toString());
                    // res 1 is the only success value; each type has its own branch.
                    if (jsonObj.getInt("res") == 1) {
                        if (type == GETGROUPMEMBERLISTDATE) {
                            // isowner must be present in the reply, or the JSONException skips the
                            // member save.
                            isower = jsonObj.getInt("isowner");
                            parseGroupMemberList(result.toString());
                        } else if (type == UPLOADFILE) {
                            Log.e("chatroom", "upLoadFile end");
                            final String uploadFileResult = result.toString();
                            // Reply parsing and sending run on a new thread, away from this
                            // callback.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    parseChatForResponse(uploadFileResult, contentType);
                                }
                            }).start();
                        } else if (type == GETDOCTORMENU) {
                            // Doctor menu entries are saved for loadLocalData to read.
                            ArrayList<MemberInfoEntity> tempMemberInfoList = MethodService.getInstance().parserMeberInfoJson(result.toString());
                            ChatDBAdapter.getInstance().saveMemberInfo(tempMemberInfoList, userId, currentUserId);
                        } else if (type == GETMEMBERMENUINFODATE) {
                            Gson gson = new Gson();
                            String data = jsonObj.getString("data");
                            MemberSpaceEntity memberInfo = gson.fromJson(data, new TypeToken<MemberSpaceEntity>() {
                            }.getType());
                            ChatDBAdapter.getInstance().saveMemberInfo(memberInfo.getMenu(), userId, currentUserId);
                            // Fewer than four entries means at most the two fixed ones plus one,
                            // so the local load runs again to pick up the menu just saved.
                            if (memberInfoList != null && memberInfoList.size() < 4)
                                loadLocalData();
                        } else if (type == UPLOADFILECOUNTERMAND) {
                            // A recall copy of a rich link goes back to type 1 before it is sent.
                            if (chat.getContentType() == 101 && !TextUtils.isEmpty(chat.getUrl_link())) {
                                chat.setContentType(1);
                            }
                            sendMesage(chat);
                        }
                    } else {
                        // Any res other than 1 shows the server's msg and marks a matching
                        // placeholder failed, as onFailure does. A refused recall drops the
                        // pending recall.
                        if (type == UPLOADFILECOUNTERMAND) {
                            chat = null;
                        }
                        Log.e("ChatSessionActivity", "" + jsonObj.getString("msg"));
                        // Shows the server's msg text as a toast.
                        Tool.showToast(NewRcsttChatRoomActivity.this, jsonObj.getString("msg"));
                        // Same placeholder handling as onFailure.
                        if (!TextUtils.isEmpty(uuid)) {
                            ChatEntity chatEntity = sendList.get(uuid);
                            if (chatEntity != null && chatEntity.getMessageId().equals("-1")) {
                                if (chatEntity.getContentType() != 5) {
                                    ChatEntity temp_chat = chatEntity;
                                    temp_chat.setIsFail(1);
                                    temp_chat.setSenssionId(userId);
                                    uiHandler.obtainMessage(HANDLER_NOTIFY, temp_chat).sendToTarget();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 底部快捷menu
     */
    private void initExtenceMenuView() {
        // Only finds the containers here; initExtenceMenuData fills them later.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        group = (LinearLayout) findViewById(R.id.points);
    }

    /**
     * 底部快捷menu
     */
    private void initExtenceMenuData() {
        // 获取总页数
        totalPage = (int) Math.ceil(memberInfoList.size() * 1.0 / mPageSize);
        // totalPage is ceil(entries / mPageSize): 11 entries make 2 pages, 0 entries make none;
        // each page is a fresh GridView showing its slice of memberInfoList.
        viewPagerList.clear();
        group.removeAllViews();
        for (int i = 0; i < totalPage; i++) {
            // 每个页面都是inflate出一个新实例
            final GridView gridView = (GridView) View.inflate(NewRcsttChatRoomActivity.this, R.layout.item_gridview, null);
            gridView.setAdapter(new MyGridViewAdpter(NewRcsttChatRoomActivity.this, memberInfoList, i, mPageSize));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only MemberInfoEntity items act; one entry title also records a statistics
                    // event in the family doctor's room.
                    Object item = gridView.getItemAtPosition(position);
                    if (item != null && item instanceof MemberInfoEntity) {
                        MemberInfoEntity menuKeyEntity = (MemberInfoEntity) item;
                        //统计档案上传
                        if (menuKeyEntity.getTitle().equals("档案上传") && isFiamlyDcotId()) {
                            ZhuGeMainUtil.getInstance().uploadArchivesZhuge(NewRcsttChatRoomActivity.this);
                        }
                        clickInfoEntity(menuKeyEntity);
                    }
                }
            });
            viewPagerList.add(gridView);
        }
        // 设置适配器
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
        // 初始化ivPoints
        ivPoints = new ImageView[totalPage];
        // Page dots appear only for more than one page; the first starts highlighted.
        if (totalPage != 1) {
            for (int i = 0; i < totalPage; i++) {
                ivPoints[i] = new ImageView(NewRcsttChatRoomActivity.this);
                if (i == 0) {
                    ivPoints[i].setImageResource(R.drawable.page_focuese);
                } else {
                    ivPoints[i].setImageResource(R.drawable.page_unfocused);
                }
                ivPoints[i].setPadding(8, 8, 8, 8);
                group.addView(ivPoints[i]);
            }
        }
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected page's dot is highlighted and the rest reset.
                for (int i = 0; i < totalPage; i++) {
                    if (i == position) {
                        ivPoints[i].setImageResource(R.drawable.page_focuese);
                    } else {
                        ivPoints[i].setImageResource(R.drawable.page_unfocused);
                    }
                }
            }
        });
    }

    /**
     * Routes a bottom menu entry by its url text, checked in order: camera, picture and phone
     * first (these ignore usable), then usable 2 shows its message instead, then device
     * management, the pharmacy and otc entries, and finally any other url opens in the web view.
     */
    private void clickInfoEntity(MemberInfoEntity menuKeyEntity) {
        if (menuKeyEntity.getUrl().equals("拍照")) {
            clickCamera();
            return;
        } else if (menuKeyEntity.getUrl().equals("图片")) {
            clickPicButton();
            return;
        } else if (menuKeyEntity.getUrl().equals("电话咨询")) {
            showPhonePrompt();
            return;
        } else if (menuKeyEntity.getUsable() == 2) {//公用属性
            Tool.showToast(NewRcsttChatRoomActivity.this, menuKeyEntity.getUsablemsg());
            return;
        } else if (menuKeyEntity.getUrl().equals("设备管理")) {
            startActivity(new Intent(this, DeviceListActivity.class).putExtra("uid", userId));
            return;
        }
        // With the pharmacy open, members go to the pharmacy screen and doctors to a city page
        // built from city_code; other ranks fall through.
        if (Constant.getSharedPreferencesValueByKeyBoolean(NewRcsttChatRoomActivity.this, "open_pharmacy") && menuKeyEntity.getUrl().equals("开药")) {
            if (Constant.getValue(this, "rank").equals("member")) {
                Intent intent = new Intent();
                intent.setClass(NewRcsttChatRoomActivity.this, IntelligentPharmacyActivity.class);
                startActivity(intent);
                return;
            } else if (Constant.getValue(this, "rank").equals("doctor")) {
                intentToAllType(Constant.getValue(NewRcsttChatRoomActivity.this, "city_code"));
                return;
            }
        }
        // This fixed url opens nothing.
        if (menuKeyEntity.getUrl().equals("线上咨询")) {
            return;
        } else if (menuKeyEntity.getUrl().equals("先德医疗")) {
            Intent intent = new Intent(NewRcsttChatRoomActivity.this, HandeDevicesListActivity.class);
            intent.putExtra("uid", userId);
            intent.putExtra("tall", "");
            intent.putExtra("weight", "");
            intent.putExtra("gender", "");
            intent.putExtra("url", "https://m.app.example/");
            intent.putExtra("age", "");
            startActivity(intent);
            return;
        }
        // otc urls: members with the pharmacy open go to the pharmacy screen, doctors to the city
        // page, and everyone else falls through to the web view.
        if(menuKeyEntity.getUrl().contains("otc")){
            if (Constant.getValue(this, "rank").equals("member")) {
                if(Constant.getSharedPreferencesValueByKeyBoolean(NewRcsttChatRoomActivity.this, "open_pharmacy")){
                    Intent intent = new Intent();
                    intent.setClass(NewRcsttChatRoomActivity.this, IntelligentPharmacyActivity.class);
                    startActivity(intent);
                    return;
                }
            } else if (Constant.getValue(this, "rank").equals("doctor")) {
                intentToAllType(Constant.getValue(NewRcsttChatRoomActivity.this, "city_code"));
                return;
            }
        }
        startActivity(new Intent(this, DisplayActivity.class).putExtra("url", menuKeyEntity.getUrl()));
    }

    /**********************************************获取快捷键请求**************************************************************/
    /**
     * 根据成员返回
     */
    public void getMemberMenuInfoDate() {
        // Requests the menu for this room's user; onSuccess saves it and reloads local data when
        // only the fixed entries are shown.
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("userid", userId);
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(20000);
        getDataFromServer(ajaxParams, UrlManager.MEMBERSPACE_DOCTORMENU, GETMEMBERMENUINFODATE, -1, "");
    }

    /**
     * 医生快捷键
     */
    private void getDoctorMenu() {
        // Doctor menu for a member's room; the reply is saved for loadLocalData.
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("userid", userId);
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(20000);
        fh.addHeader("Content", "*");
        getDataFromServer(ajaxParams, UrlManager.DOCTORSPACE, GETDOCTORMENU, -1, "");
    }

    /*****************************************s按键事件**************************************************************/
    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key does what the back button does: clear the unread count, send receipts, finish;
        // other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType);
            sendReadState();
            finish();
            return true;
        }
        return false;
    }

    /**
     * 构建地址和映射
     */
    private void addTestPic() {
        // Keys are menu titles, and picMap is read through getPicmap.
        picMap.put("拍照", R.drawable.btn_camera_up);
        picMap.put("图片", R.drawable.btn_pic_up);
        picMap.put("电话咨询", R.drawable.dianhuazixun);
        picMap.put("线上咨询", R.drawable.zaixianzixun);
        picMap.put("档案管理", R.drawable.dangan);
        picMap.put("血压血氧", R.drawable.xueya);
        picMap.put("血糖数据", R.drawable.im_xuetang);
        picMap.put("视力数据", R.drawable.shili);
        picMap.put("开药", R.drawable.test_kaiyao);
        picMap.put("化验", R.drawable.huayan);
        picMap.put("会诊", R.drawable.huizhen);
        picMap.put("转诊", R.drawable.zhuanzhen);
        picMap.put("线上支付", R.drawable.zhifu);
        picMap.put("设备管理", R.drawable.sbgl);
        picMap.put("健康小结", R.drawable.jiankang);
        picMap.put("先德医疗", R.drawable.xiande);
        picMap.put("申请化验", R.drawable.huayan);
        picMap.put("申请开药", R.drawable.test_kaiyao);
        picMap.put("专家会诊", R.drawable.huizhen);
        picMap.put("向上转诊", R.drawable.xiangshangzhuanzhen);
        picMap.put("档案上传", R.drawable.shangchuan);
        picMap.put("三围", R.mipmap.icon_body_weight);
        picMap.put("身高", R.mipmap.icon_body_height);
        picMap.put("血压", R.mipmap.icon_blood_press);
    }

    /************************************************* 公用方法 **************************************************************/
    public static ArrayMap<String, Integer> getPicmap() {
        // Static access to the table filled by addTestPic.
        return picMap;
    }

    /**
     * 获取群组成员列表
     *
     * @param userId
     */
    public void getGroupMemberListDate(String userId) {
        // Requests the full member list of the group id passed in; the reply sets isower and
        // replaces stored members.
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", Constant.getUserId(NewRcsttChatRoomActivity.this));
        ajaxParams.put("gid", userId);
        ajaxParams.put("more", "1");
        ajaxParams.put("docsv", "1");
        getDataFromServer(ajaxParams, UrlManager.GROUPMEMBERLIST, GETGROUPMEMBERLISTDATE, -1, "");
    }

    /**
     * Orders messages by ctime compared as text, not as numbers: timestamps of equal length sort
     * by time, but "999" would sort after "1000".
     */
    public static class ChatListCompare implements Comparator<Object> {
        @Override
        public int compare(Object object1, Object object2) {
            ChatEntity tempChatEntity1 = (ChatEntity) object1;
            ChatEntity tempChatEntity2 = (ChatEntity) object2;
            String chatEntity1 = "" + tempChatEntity1.getCtime();
            String chatEntity2 = "" + tempChatEntity2.getCtime();
            if (TextUtils.isEmpty(chatEntity1)) {
                return -1;
            }
            if (TextUtils.isEmpty(chatEntity2)) {
                return 1;
            }
            return chatEntity1.compareTo(chatEntity2);
        }

    }

    /*****************************************根据groupid 获取group Info***************************************************************/
    public void getGroupByGroupId() {
        // Finds, on a new thread, the group the family doctor created with createtype "0" and,
        // after checking both again, tells uiHandler to show the go-group button.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GroupInfoEntity groupInfoEntity = ChatDBAdapter.getInstance().getGroupByCreatId(Constant.getUserId(NewRcsttChatRoomActivity.this),
                        Constant.getValue(NewRcsttChatRoomActivity.this, "family_doctor_id"), "0");
                if (groupInfoEntity != null && groupInfoEntity.getCreator().equals(Constant.getValue(NewRcsttChatRoomActivity.this, "family_doctor_id")) && groupInfoEntity.getCreatetype().equals("0")) {
                    uiHandler.obtainMessage(GROUP_IMFORMATION, groupInfoEntity).sendToTarget();
                }
            }
        }).start();
    }

    /*********************************************跳向智能药房**************************************************************/
    private void intentToAllType(String cityCode) {
        // Doctors are sent to a city-specific web page instead of the pharmacy screen.
        Intent intent = new Intent(NewRcsttChatRoomActivity.this, DisplayActivity.class);
        intent.putExtra("url", "https://m.app.example/otc_znyf_select?cityID=" + cityCode);
        startActivity(intent);
    }

    /**
     * 进入智能药房
     */
    private void startIntelligentPharmacyActivity() {
        // status[0] is the city name and status[1] whether location succeeded: 0 opens the city
        // picker; otherwise the city code is looked up, the pharmacy queried, and the flag and
        // location stored.
        DialogUtil.getInstance().show(this, "数据加载中...");
        final String[] status = Constant.getLocationStatus(getApplicationContext());
        final String locCityName = status[0];

        Logger.i("go " + new Gson().toJson(status));

        if (Integer.valueOf(status[1]) == 0) {
            /* 未定位成功 */
            DialogUtil.getInstance().close();
            startActivityForResult(new Intent(this, CityActivity.class), 1);
        } else {
            /* 定位成功,开始网络请求查询 当前场所是否开通智能用药服务*/
            final String code = Tool.getCityCode(NewRcsttChatRoomActivity.this, locCityName);
            PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
                @Override
                public void isOpenListener(boolean isOpen, List<EventBusShopBean> shopData) {
                    DialogUtil.getInstance().close();
                    Constant.editSharedPreferences("open_pharmacy", isOpen, NewRcsttChatRoomActivity.this);
                    Constant.updateLocationStatus(getApplicationContext(), locCityName, "true", code, "true");
                    // Open for a member leads to the pharmacy screen, every other answer to the
                    // prescriptions screen, and both close this room.
                    if (isOpen && Constant.getValue(NewRcsttChatRoomActivity.this, "rank").equals("member")) {
                        Utils.recordPoint(NewRcsttChatRoomActivity.this, "智能药房-我要开药进入");
                        Intent intent = new Intent();
                        intent.setClass(NewRcsttChatRoomActivity.this, IntelligentPharmacyActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        MyPrescriptionActivity.start(NewRcsttChatRoomActivity.this);
                        finish();
                    }
                }

                @Override
                public void isNetError(Throwable t, int errorNo, String strMsg) {
                    // On a network error the location is stored with a failed flag and the room
                    // stays open.
                    super.isNetError(t, errorNo, strMsg);
                    DialogUtil.getInstance().close();
                    Constant.updateLocationStatus(getApplicationContext(), locCityName, "true", code, "false");
                    Toast.makeText(NewRcsttChatRoomActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Joins shop ids with commas and no trailing comma: ids 3, 7, 9 give "3,7,9", and an empty
     * list gives "".
     */
    private StringBuffer splitShopId(List<EventBusShopBean> shopData) {
        StringBuffer shopIds = new StringBuffer();
        for (int i = 0; i < shopData.size(); i++) {
            //如果为最后一个元素，不需要逗号
            if (i == shopData.size() - 1) {
                shopIds.append(shopData.get(i).getId());
            } else {
                shopIds.append(shopData.get(i).getId() + ",");
            }
        }
        return shopIds;
    }

    /*******************************弹出层**************************************************************/

    /**
     * 弹出popuwindow
     */
    public void initPopup(View view, int position) {
        // Builds the popup entries for one message: the first entry goes for other people's
        // messages unless isower is 1, copy goes for anything but plain text, and no popup shows
        // when nothing is left.
        ChatEntity chatEntity = list.get(position);
        List<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.chat_item_pop)));
        if (!chatEntity.getFromUser().equals(Constant.getUserId(NewRcsttChatRoomActivity.this)) && isower != 1) {
            items.remove(0);
        }
        if (list.get(position).getContentType() == SPECIAL_TEXT_TYPE || list.get(position).getContentType() != 1) {
            items.remove("复制");
            if (items.size()==0){//没有可用菜单
                return;
            }
        }

        mPopupWindow = new AidChatMenuPopupWindow(this, chatEntity, this, isower, items);
        mPopupWindow.show(view);
    }
    /*********************************************绑定***********************************************************/
    /**
     * 是否是家庭医生ID
     *
     * @return
     */
    private boolean isFiamlyDcotId() {
        // True when this room's user is the stored family doctor.
        if (Constant.getValue(this, "family_doctor_id").equals(userId)) {
            return true;
        }
        return false;
    }
    /***********************************************命令解析***********************************************************/
    /**
     * 顶部ITEM 点击回调
     * @param pos
     */
    @Override
    public void onItemOnclick(int pos) {
        // Routes a top strip tap in order: usable 2 shows its message, the registration url needs
        // doctor authentication, then device management, then the listed titles ask for
        // authentication when missing, blood pressure or sugar titles go through the profile
        // check, archives open by member id, and anything else opens its url.
        if (topEntityList.get(pos).getUsable() == 2) {//公用属性
            Tool.showToast(NewRcsttChatRoomActivity.this, topEntityList.get(pos).getUsablemsg());
            return;
        }
        if ("挂号记录".equals(topEntityList.get(pos).getUrl())) {//进入预约挂号界面
            if (!Constant.IsAuthentication(NewRcsttChatRoomActivity.this)) {
                final SelfDialog dialog = new SelfDialog(NewRcsttChatRoomActivity.this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("您还没有进行医生资质认证，认证后您才能进行后续操作！");
                dialog.setYesOnclickListener("去认证", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        startActivity(new Intent(NewRcsttChatRoomActivity.this, DisplayActivity.class).putExtra("url", "https://m.app.example/settings/qualifications")); //去认证界面
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            // Authenticated: load the profile and open the appointment screen (op 1).
            getAssociatorData(1, "");
        } else if (topEntityList.get(pos).getUrl().equals("设备管理")) {
            startActivity(new Intent(NewRcsttChatRoomActivity.this, DeviceListActivity.class).putExtra("uid", userId));
        } else if (("开药".equals(topEntityList.get(pos).getTitle()) || "检查".equals(topEntityList.get(pos).getTitle())
                || "会诊".equals(topEntityList.get(pos).getTitle()) || "支付".equals(topEntityList.get(pos).getTitle())
                || "血压".equals(topEntityList.get(pos).getTitle()) || "血糖".equals(topEntityList.get(pos).getTitle())
                || "商城".equals(topEntityList.get(pos).getTitle()) || "转诊".equals(topEntityList.get(pos).getTitle()))
                && !Constant.IsAuthentication(NewRcsttChatRoomActivity.this)) {
            final SelfDialog dialog = new SelfDialog(NewRcsttChatRoomActivity.this);
            dialog.setTitle("温馨提示");
            dialog.setMessage("您还没有进行医生资质认证，认证后您才能进行后续操作！");
            dialog.setYesOnclickListener("去认证", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    startActivity(new Intent(NewRcsttChatRoomActivity.this, DisplayActivity.class)
                            .putExtra("url", "https://m.app.example/settings/qualifications")); //去认证界面
                    dialog.dismiss();
                }
            });
            dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if ("血压".equals(topEntityList.get(pos).getTitle()) || "血糖".equals(topEntityList.get(pos).getTitle())) {
            // Reached only when authenticated, since unauthenticated taps on these titles stop at
            // the dialog above.
            getAssociatorData(2, topEntityList.get(pos).getUrl());
        } else if ("成员档案".equals(topEntityList.get(pos).getUrl())) {
            startActivity(new Intent(NewRcsttChatRoomActivity.this, MemberArchivesActivity.class)
                    .putExtra("mid", userId));
        } else {
            startActivity(new Intent(NewRcsttChatRoomActivity.this, DisplayActivity.class)
                    .putExtra("url", topEntityList.get(pos).getUrl()));
        }
    }

    /**
     * 未读数量设置
     */
    public void setUnReadMessage() {
        // Posts the peer as sender and the current user as receiver so the server keeps the
        // session unread; the reply is not used.
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("from_user_id", userId);
        ajaxParams.put("to_user_id", Constant.getUserId(this));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.SETUNREAD,ajaxParams,new AjaxCallBack<Object>(){
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
            }
        }) ;
    }
}
