/*
 * Runs one chat room, either a one-to-one chat (session type 1, the default) or a group chat (type
 * 2), and shows its messages from `list` through `MessageAdapter`. Rows come from four sources:
 * `loadLocalData` reads pages from `ChatDBAdapter`; `MessageTask`, polled by `timer` every 60 s,
 * fetches new messages after `lastTime` and history after `historyTime`; `onTextMessage` receives
 * socket pushes; and `msgToString` adds local sends. A send goes through `upLoadFile`, then
 * `getDataFromServer`, then `parseChatForResponse` and `sendMesage`, and ends in `msgToString`,
 * which writes to the socket, the database and the list. Incoming rows are marked read while
 * `getView` draws them, queued in `unReadIdList` and flushed by `sendReadState`. Voice playback is
 * started and stopped through the `PlayLoclServiceMusic` service, while the activity keeps
 * `currentPlayID` and one shared animation per bubble side in step with it.
 */
package com.mitano.lancareweb.natives.chat;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.ShowWebImageActivity;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.MemberSpaceEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.HttpUtil;
import com.mitano.lancareweb.natives.newactivity.MyArchivesActivity;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.newactivity.MyTreatmentActivity;
import com.mitano.lancareweb.natives.pharmacy.IntelligentPharmacyActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.CustomUrlSpan;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.NetworkChecker;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mitazo.health.ui.HandeDevicesListActivity;
import com.http.RetrofitHttp.HttpHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ChatRoomActivity extends BaseActivity implements
        AudioRecordButtonC.AudioRecordFinishListener, WebSocketListener, TextWatcher,
        View.OnClickListener, View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener,
        View.OnFocusChangeListener, ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener {

    /**
     * Retraction window of 3 × 60 × 1000 = 180000 ms; shouldCountermandTime compares a message's
     * age against it, and onChatMenuItemClicked refuses to retract anything older.
     */
    private static final long TIME_COUNTERMAND = 3 * 60 * 1000;
    /*消息间间隔时间，超出则显示时间*/
    private static final long TIME_INTERVAL = 300000; // 5分钟
    /**
     * Called with the ids of messages the peer has read. For each id it drops the id from
     * unReadIdList and sets isRead to 1 on the matching rows, so getView then shows the read label
     * on the user's own messages. The map's values are ignored. The refresh is posted with
     * runOnUiThread so the adapter is notified on the UI thread whichever thread calls this.
     */
    @Override
    public void handleReadStateChange(HashMap<String, Integer> readMap) {
        Iterator<Map.Entry<String, Integer>> iter = readMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String msgId = entry.getKey();
            unReadIdList.remove(msgId);
            // The whole list is scanned for each id with no early exit, so every row that carries
            // a duplicate id is marked read. Cost is the number of ids times the number of rows.
            for (ChatEntity chatEntity : list) {
                if (chatEntity.getMessageId().equals(msgId)) {
                    chatEntity.setIsRead(1);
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
     * getView passes these shared options and the first-display listener into every
     * imageLoader.displayImage call for avatars, pictures and medicinal images.
     */
    public DisplayImageOptions getOptions() {
        return options;
    }

    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }

    public AnimateFirstDisplayListener getDisplay_2() {
        return display;
    }

    public void setDisplay(AnimateFirstDisplayListener display) {
        this.display = display;
    }

    EditText edit_message;
    ImageView img_change;
    AudioRecordButtonC btn_rcd;
    ListView chat_list;
    int scrolledX;
    int scrolledY;
    SwipeRefreshLayout sl_box;
    Button btn_send;
    ImageView btn_more, btn_close_more;
    RelativeLayout ll_more;
    /**
     * Request codes for startActivityForResult: gallery is 3 and camera is 2; onActivityResult
     * matches only these two, so any other code returning OK does nothing.
     */
    private final int RESULT_ACTICITY_PIC = 3;
    private final int RESULT_ACTIVITY_CAMER = 2;
    /**
     * Items per page of the extended menu grid: initExtenceMenuData splits memberInfoList into
     * pages of this size, for example 10 entries give ceil(10 / 8) = 2 pages.
     */
    private int mPageSize = 8;
    LinearLayout btn_back, btn_bottom, btn_set;
    TextView txt_go_group;
    /**
     * The rows the adapter draws. MessageAdapter's constructor, loadLocalData, MessageTask,
     * onTextMessage and msgToString all add to it, and bulk merges re-sort it with
     * ChatListCompare. loadLocalData and msgToString write it from worker threads, while the rest
     * run on the UI thread.
     */
    ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
    /**
     * Holds the last page read by loadLocalData; the HANDLER_LOAD branch of uiHandler checks its
     * size to choose between a redraw, a "no more" toast and just stopping the refresh spinner.
     */
    ArrayList<ChatEntity> tempList = new ArrayList<ChatEntity>();
    /**
     * Entries of the extended menu grid. loadLocalData rebuilds it as two built-in entries
     * followed by the menu stored for this peer, and initExtenceMenuData pages it.
     */
    ArrayList<MemberInfoEntity> memberInfoList = new ArrayList<>();
    private RelativeLayout rlExtendMenu;
    Sensor mSensor;
    public SensorManager mSensorManager;
    public AudioManager audioManager;
    /**
     * `what` codes passed to getDataFromServer to select how a successful response is handled: 9
     * group members, 5 upload, 6 doctor menu, 7 member menu, 8 session list, 10 retraction. The
     * content types 4, 5 and 6 below belong to a different domain, so UPLOADFILE and
     * CHAT_SYSTEM_TYPE sharing the value 5 does not collide.
     */
    private final int GETGROUPMEMBERLISTDATE = 9;
    /**
     * Static handle to the open room, set in onCreate, cleared in onDestroy and returned by
     * getInstance; it is null whenever no room is alive.
     */
    public static ChatRoomActivity _activity;
    private final int UPLOADFILE = 5;
    private final int GETDOCTORMENU = 6;
    private final int GETMEMBERMENUINFODATE = 7;
    private final int GETSESSIONLIST = 8;
    private final int MEDICINAL_MESSAGE_CHATTYPE = 4;
    private final int CHAT_SYSTEM_TYPE = 5;
    private final int UPLOADFILECOUNTERMAND = 10;
    private final int SPECIAL_TEXT_TYPE = 6; // 特殊文本类别
    MediaPlayer mMediaPlayer = new MediaPlayer();
    ImageLoader imageLoader = ImageLoader.getInstance();
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    DisplayImageOptions options;
    /**
     * Static map from a menu key to its drawable, filled by addTestPic and read through getPicmap.
     * Being static it is shared by every instance, and repeated puts only overwrite the same keys.
     */
    static ArrayMap<String, Integer> picMap = new ArrayMap<String, Integer>();
    private LinearLayout group;
    private ImageView[] ivPoints; // 小圆点图片的集合
    private int totalPage; // 总的页数
    private List<View> viewPagerList; // GirdView作为ViewPager的Item
    private List<String> mItems;
    /**
     * `what` codes for uiHandler: HANDLER_LOAD is sent by loadLocalData after a local page read,
     * GROUP_IMFORMATION by getGroupByGroupId; HANDLER_NOTIFY has no case in handleMessage.
     */
    private final int HANDLER_LOAD = 1;
    private final int HANDLER_NOTIFY = 2;
    private final int GROUP_IMFORMATION = 3;
    private ViewPager viewPager;
    /**
     * The message the user is retracting. onChatMenuItemClicked sets it; the UPLOADFILECOUNTERMAND
     * response switches it to type 5 and sends it; a failed request, a non-1 `res` and onDestroy
     * set it back to null.
     */
    private ChatEntity chatEntity;

    /**
     * Holder for retraction rows (content type 5). The constructor stores nothing, and getView
     * fills context and sys_txt_time right after creating it.
     */
    private class SystenViewHolder {
        private TextView context;
        private TextView sys_txt_time;

        public SystenViewHolder(View view) {
        }
    }

    private class InventedViewholder {
        LinearLayout system;

        public InventedViewholder(View view) {
        }
    }

    /**
     * pageIndex counts the local pages already loaded. loadLocalData reads 20 rows at offset
     * pageIndex × 20, so page 0 covers rows 0–19 and, after one pull-to-refresh, page 1 covers
     * rows 20–39.
     */
    int pageSize = 10;
    int pageIndex = 0;
    /**
     * userId is the peer or group id from the "uid" extra; currentUserId is the signed-in user.
     * The pair keys every ChatDBAdapter query and every socket lookup.
     */
    String userId = "";
    String currentUserId = "";
    String currentUserName = "";
    String userName = "";
    String rank = "";
    /**
     * Written by upLoadFile (chatType) and onFinish (second). parseChatForResponse later reads
     * `second` as the audio duration of the echoed message, so the value belongs to the most
     * recent send.
     */
    int chatType;
    float second;
    /**
     * List size minus one, taken just before loadLocalData merges an older page; dispalyList
     * selects list.size() − firstItem after paging.
     */
    int firstItem;
    /**
     * Fallback text for parseChatForResponse when pendingContents has no entry for the echoed
     * clientmsgid. Every upLoadFile call overwrites it, so it only ever holds the latest text.
     */
    String sendContent = "";
    int sessionType;
    /**
     * Server cursors: lastTime for new-message polls and historyTime for history fetches. onCreate
     * loads both from the database, and MessageTask replaces and persists them from each
     * response's "lasttime".
     */
    String lastTime = "";
    String medicinalDescribe = "";
    String imageUrl = "";
    String link = "";
    String historyTime = "";
    /**
     * Playback state. A non-empty currentPlayID changes the audio row types that getItemViewType
     * returns, and getView restarts the animation on the row whose id matches.
     */
    String currentPlayName = "";
    String currentPlayPath = "";
    String currentPlayID = "";
    int currentPlayPosition = 0;
    /**
     * Ids of incoming messages that getView has drawn as read but not yet reported; the value is
     * always 1. sendReadState flushes and clears it, and handleReadStateChange removes the ids it
     * receives.
     */
    private HashMap<String, Integer> unReadIdList = new HashMap<>();
    /**
     * Maps each send's clientmsgid to its text. upLoadFile writes it on one worker thread and
     * parseChatForResponse removes from it on another, hence the synchronized wrapper. Each send
     * keeps its own entry, whereas sendContent holds only the latest text.
     */
    private final Map<String, String> pendingContents = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Set from "isowner" in the group member response; when it is 1, initPopup and
     * onChatMenuItemClicked allow retracting other members' messages.
     */
    int isower = 0;
    String chatCaptureImagePath;
    /**
     * Runs timeTask every 60000 ms from a delay of 0; onDestroy cancels both the task and the
     * timer.
     */
    Timer timer = new Timer();
    TimerTask timeTask;
    /**
     * Hand-off between checkChatEntityAndRemove, which records where a retraction notice was
     * placed, and onTextMessage's UI runnable, which scrolls to that index and then resets both
     * fields.
     */
    boolean isadd = false;
    int index = 0;
    MessageAdapter adapter;
    private AnimationDrawable audioAnimationLeft;
    private AnimationDrawable audioAnimationRight;
    private ImageView playingAudioLeftView;
    private ImageView playingAudioRightView;
    View currentPlayView;
    AudioModeManger audioModeManger;
    private AidChatMenuPopupWindow mPopupWindow;
    /**
     * The Handler is created as an activity field, so it binds to the main looper and
     * handleMessage runs on the UI thread. Worker threads use it to report results.
     */
    public Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Three outcomes after a local page read: rows came back, so redraw; nothing is
                // shown and pageIndex > 1, so toast that there is no more data; or an empty page,
                // so only stop the refresh spinner.
                case HANDLER_LOAD:
                    if (tempList != null) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (tempList != null && tempList.size() > 0) {
                                    dispalyList(list);
                                } else if (list.size() == 0 && pageIndex > 1) {
                                    Tool.showToast(ChatRoomActivity.this, "没有更多数据");
                                    sl_box.setRefreshing(false);
                                } else if (tempList != null && tempList.size() == 0) {
                                    sl_box.setRefreshing(false);
                                }

                            }
                        });

                    }
                    break;
                // Posted by getGroupByGroupId; it stores the group id and name that the go_group
                // click uses to open the group room, then reveals that link.
                case GROUP_IMFORMATION:
                    GroupInfoEntity groupInfoEntity = (GroupInfoEntity) msg.obj;
                    groupId = groupInfoEntity.getGroupId();
                    groupName = groupInfoEntity.getGroupName();
                    txt_go_group.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };

    /**
     * Scrolls to the last row. msgToString posts it 500 ms after its own refresh so the jump
     * happens again once the ListView has laid out the new row.
     */
    private Runnable mUpdatee = new Runnable() {
        public void run() {
            if (chat_list != null) {
                if (list != null && list.size() > 0) {
                    chat_list.setSelection(list.size() - 1);
                }
            }
        }
    };

    /**
     * Setup order: read the extras, wire the views, attach to the socket, load the first local
     * page, load the cursors, start the 60 s poll, fetch menus and group members, then, if a
     * "link" extra is present, send a medicinal message at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_im_display_layout);
        userId = "";
        currentUserId = "";
        currentUserName = "";
        userName = "";
        rank = "";

        this.getWindow().addFlags(
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Empties the shared message-id set that MessageTask, onTextMessage and msgToString use to
        // skip duplicates, so a newly opened room counts only what it fetches or receives itself.
        ChatDBAdapter.getInstance().clearMessageIdList();
        getIsOpenPharmacy();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        L.disableLogging();
        // 配置图片加载和显示
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
                .build();
        // Defaults when an extra is missing: empty strings, and session type 1 (single chat).
        if (this.getIntent().getExtras() != null) {
            userId = this.getIntent().getExtras().getString("uid", "");
            userName = this.getIntent().getExtras().getString("userName", "");
            sessionType = this.getIntent().getExtras().getInt("sessiontype", 1); // 默认是单聊
            medicinalDescribe = this.getIntent().getExtras().getString("describe", "");
            link = this.getIntent().getExtras().getString("link", "");
            imageUrl = this.getIntent().getExtras().getString("imageUrl", "");
        }
        _activity = this;

        currentUserId = Constant.getUserId(ChatRoomActivity.this);
        rank = Constant.getValue(this, "rank");
        currentUserName = Constant.getValue(this, "full_name");
        txt_patient_name = (TextView) findViewById(R.id.txt_patient_name);
        txt_patient_name.setText(userName);
        btn_rcd = (AudioRecordButtonC) findViewById(R.id.btn_rcd);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_back = (LinearLayout) findViewById(R.id.back_button);
        btn_set = (LinearLayout) findViewById(R.id.set_button);
        txt_go_group = (TextView) findViewById(R.id.go_group);
        txt_go_group.setVisibility(View.GONE);
        // The settings button only leads somewhere in a group room (see onClick), so single chats
        // hide it.
        if (sessionType == 1) {
            btn_set.setVisibility(View.GONE);
        }
        btn_set.setOnClickListener(this);
        txt_go_group.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_close_more = (ImageView) findViewById(R.id.btn_close_more);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
        ll_call = (RelativeLayout) findViewById(R.id.ll_call);
        ll_call.setOnClickListener(this);
        edit_message = (EditText) findViewById(R.id.edit_message);
        edit_message.addTextChangedListener(this);
        edit_message.requestFocus();
        edit_message.setOnFocusChangeListener(this);
        img_change = (ImageView) findViewById(R.id.img_change);
        sl_box = (SwipeRefreshLayout) findViewById(R.id.chat_list);
        sl_box.setColorSchemeResources(R.color.title_bar_color,R.color.title_bar_color,R.color.title_bar_color);
        // Pull-to-refresh moves to the next page: it increments pageIndex, starts a history
        // MessageTask ("1") and reads the next 20 stored rows through loadLocalData.
        sl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex++;
                runOnUiThread(new Runnable() {
                    public void run() {
                        MessageTask task = new MessageTask();
                        task.execute("1");
                    }
                });
                loadLocalData();
            }


        });
        chat_list = (ListView) findViewById(R.id.lv_contacts);
        // MessageAdapter's constructor appends its argument to list; list is still empty here, so
        // nothing is added.
        adapter = new MessageAdapter(list);
        chat_list.setAdapter(adapter);
        // The extended menu is inflated from its ViewStub once and stays hidden until
        // onClickMoreButton shows it.
        ViewStub rlExtendMenuStub = (ViewStub) findViewById(R.id.chat_ext_menu_stub);
        rlExtendMenu = (RelativeLayout) rlExtendMenuStub.inflate();
        rlExtendMenu.setVisibility(View.GONE);
        ll_more = (RelativeLayout) findViewById(R.id.ll_more);

        // Registers this room for incoming messages (onTextMessage and onClose) and for read
        // receipts (handleReadStateChange); onDestroy removes the message listener.
        WebSocketService.getChartWebSocket(userId, userName).addListener(this);
        WebSocketService.getChartWebSocket(currentUserId, userName).setReadStateChangeListener(this);
        btn_rcd.setOnTouchListener(this);
        btn_rcd.setAudioRecordFinishListener(this);
        getSessionDate();

        loadLocalData();
        addTestPic();

        // Both cursors are read before the timer starts, so its first poll asks only for messages
        // after the stored lastTime.
        lastTime = ChatDBAdapter.getInstance().getUpdateTimeBySession(userId, currentUserId, sessionType);

        historyTime = ChatDBAdapter.getInstance().getHistoryTimeBySession(userId, currentUserId, sessionType);

        new Thread(new Runnable() {

            @Override
            public void run() {
                pageIndex = 1;
                MessageTask task = new MessageTask();
                task.execute("1");

            }
        });
        // Every tick posts to the UI thread and starts a MessageTask with "0" (new messages);
        // AsyncTask.execute is meant to be called from the main thread, which is why the task is
        // not started directly from the timer thread.
        timeTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        MessageTask task = new MessageTask();
                        task.execute("0");
                    }
                });
            }
        };
        // A delay of 0 makes the first tick the room's initial fetch of new messages; after that
        // it repeats every 60 s.
        timer.schedule(timeTask, 0, 60000);
        // Menu fetch depends on the stored rank: "member" fetches the doctor menu; any other
        // non-empty rank fetches the member menu, except in group rooms. Both results go into the
        // database and appear through loadLocalData.
        if (!TextUtils.isEmpty(rank) && rank.equals("member")) {
            getDoctorMenu();
        } else if (!TextUtils.isEmpty(rank) && !rank.equals("member") && sessionType != 2) {
            getMemberMenuInfoDate();
        }
        ChatManager.getChatHistory(0, userId, String.valueOf(sessionType));
        // Group rooms fetch the member list, which sets isower and stores the member avatars that
        // getView prefers in groups.
        if (sessionType == 2) {
            getGroupMemberListDate(userId);
        }
        // When the room was opened with a "link" extra, a type 4 (medicinal) message carrying the
        // describe, link and imageUrl extras is sent immediately.
        if (!TextUtils.isEmpty(link)) {
            upLoadFile(0.0f, "", MEDICINAL_MESSAGE_CHATTYPE, medicinalDescribe, link, imageUrl,null);
        }

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        testAudioRecorder();
        Utils.recordPoint(this, "app即时消息");

        // A member chatting one-to-one with their stored family doctor looks up that doctor's
        // group so the go-group link can be shown.
        if (sessionType == 1
                && Constant.getValue(this, "rank").equals("member")
                && Constant.getValue(this,"family_doctor_id").equals(userId)){
             getGroupByGroupId();
        }
        // Full label list from the resources. onChatMenuItemClicked maps a tapped label to its
        // index here, so index 0 always means the first resource entry even when initPopup has
        // removed it from the popup's own copy.
        mItems = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.chat_item_pop)));
    }

    /**
     * Stores the pharmacy state for the stored city: the shop ids joined by commas, or an empty
     * string when no pharmacy is open, plus the open_pharmacy flag that clickInfoEntity reads.
     */
    private void getIsOpenPharmacy() {
        PharmacyNetManager.getInstance().isOpenMedicine(Constant.getValue(this, "city_code"), new PharmacyNetManager.IsOpenPharmacyListener() {
            @Override
            public void isOpenListener(boolean isopen, List<EventBusShopBean> list) {
                if (isopen) {
                    Constant.editSharedPreferences("shop_id", splitShopId(list).toString(), ChatRoomActivity.this);
                } else {
                    Constant.editSharedPreferences("shop_id", "", ChatRoomActivity.this);
                }
                Constant.editSharedPreferences("open_pharmacy", isopen, ChatRoomActivity.this);
            }
        });
    }

    /**
     * Toggles between text input and the voice record button. Switching to voice closes the
     * extended menu, discards the draft and hides the keyboard; switching back focuses the field
     * and opens the keyboard.
     */
    public void changeMode(View v) {
        if (edit_message.getVisibility() == View.VISIBLE) {
            img_change.setBackgroundResource(R.drawable.chat_keyboard_icon);
            btn_rcd.setVisibility(View.VISIBLE);
            edit_message.setVisibility(View.GONE);
            ll_more.setVisibility(View.VISIBLE);
            closeMore(v);
            edit_message.getText().clear();
            Tool.closeKeybord(edit_message,ChatRoomActivity.this);
        } else {
            img_change.setBackgroundResource(R.drawable.chat_voice_icon);
            btn_rcd.setVisibility(View.GONE);
            edit_message.setVisibility(View.VISIBLE);
            edit_message.requestFocus();
            ll_more.setVisibility(View.VISIBLE);
            Tool.openKeybord(edit_message,ChatRoomActivity.this);
        }

    }

    /**
     * Only an exactly empty field is refused; whitespace-only text is still sent as a type 1
     * message. The field is cleared right after upLoadFile only queues the send.
     */
    public void sendMessage(View v) {
        if (edit_message.getText().toString().equals("")) {
            Tool.showToast(this, "请输入发送内容!");
            return;
        }
        upLoadFile(0.0f, "", 1, edit_message.getText().toString(), "", "" ,null);
        edit_message.getText().clear();
        DialogUtil.getInstance().close();
    }

    /**
     * Holder for text, audio and image rows. Several fields are set directly at inflate time, and
     * the getters fill in the rest with findViewById on first use.
     */
    public class ViewHolder {
        private View baseView;
        private LinearLayout ll_part;
        private TextView txt_content;
        private TextView txt_time;
        private TextView txt_state;
        private TextView txt_audio_duration;
        private TextView name;
        private ImageView user_head;
        ImageView viewImage;
        ImageView viewAudio;
        ImageView viewMedicImage;
        ImageView viewsendFailed;

        int itemPosition;

        public ViewHolder(View base) {
            baseView = base;
        }

        public ImageView getUser_head() {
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

        public ImageView getImageView() {
            if (viewImage == null) {
                viewImage = (ImageView) baseView.findViewById(R.id.iv_img);
            }
            return viewImage;

        }

        public TextView getDuration() {
            if (txt_audio_duration == null) {
                txt_audio_duration = (TextView) baseView.findViewById(R.id.txt_audio_duration);
            }
            return txt_audio_duration;
        }
        public TextView getTime() {
            if (txt_time == null) {
                txt_time = (TextView) baseView.findViewById(R.id.txt_time);
            }
            return txt_time;
        }
        public LinearLayout getAudioBox() {
            if (ll_part == null) {
                ll_part = (LinearLayout) baseView.findViewById(R.id.ll_part);
            }
            return ll_part;
        }
    }


    /**
     * Holder for medicinal rows (content type 4); getView fills every field at inflate time.
     */
    public class ViewMedicinal {
        public View baseView;
        public LinearLayout ll_part,buttonLayout,payLayout,cancleLayout;
        public TextView txt_content;
        public TextView txt_time;
        public TextView txt_state;
        public TextView name;
        public ImageView user_head;
        ImageView viewMedicImage;
        ImageView viewsendFailed;
        public int itemPosition;

        public ViewMedicinal(View base) {
            baseView = base;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Trimmed-empty text shows the more button; any other text shows the send button. The close
     * icon is hidden either way, which also affects closeMore, since it acts only while that icon
     * is visible.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (edit_message.getText().toString().trim().length() == 0) {
            btn_more.setVisibility(View.VISIBLE);
            btn_close_more.setVisibility(View.GONE);
            btn_send.setVisibility(View.GONE);
        } else {
            btn_send.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
            btn_close_more.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches clicks by view id. Listeners come from onCreate (settings, back, call, go_group),
     * from getView (send_failed, iv_img) and from the extended menu ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_button:
                if (sessionType == 2) {
                    startActivity(new Intent(ChatRoomActivity.this, GroupSetActivity.class)
                            .putExtra("gid", userId).putExtra(
                            "gName", userName));
                }
                break;
            // Clears the session's unread counter and flushes queued read receipts before
            // finishing, the same steps onKeyDown takes for the back key.
            case R.id.back_button:
                ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType);
                sendReadState();
                ChatRoomActivity.this.finish();
                break;
            // The failed-send icon's tag holds the message id. The entity is looked up in the
            // socket's pending confirmations first and then in the database, and msgToString
            // resends it with isRepeat true so the existing row is replaced rather than
            // duplicated.
            case R.id.send_failed:
                String messageId = (String) v.getTag();
                ChatEntity entity = (ChatEntity) WebSocketService
                        .getChartWebSocket(currentUserId, currentUserName)
                        .getSendConfirm().get(messageId);
                if (entity == null) {
                    entity = ChatDBAdapter.getInstance().getMsgById(currentUserId, messageId);
                }
                msgToString(entity, ChatRoomActivity.this, true);
                break;

            // The tag is the row's resource URL set in getView. The large version is derived by
            // inserting "_big" before the extension, for example "a/b.jpg" becomes "a/b_big.jpg";
            // other extensions pass through unchanged.
            case R.id.iv_img:
                Intent intent = new Intent(this, ShowWebImageActivity.class);
                String url = (String) v.getTag();
                intent.putExtra("small_image_urls", url);
                intent.putExtra("image_urls", url.replace(".jpg", "_big.jpg").replace(".png", "_big.png"));
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.ll_call:
                Tool.closeKeybord(edit_message,ChatRoomActivity.this);
                showPhonePrompt();
                break;
            // Only single chats react: this room finishes and a new room opens as a group chat
            // (type 2) using the groupId and groupName stored by uiHandler.
            case R.id.go_group:
                if (sessionType == 1) {
                    ChatRoomActivity.this.finish();
                    startActivity(new Intent(ChatRoomActivity.this, ChatRoomActivity.class)
                            .putExtra("uid", groupId).putExtra("userName", groupName).putExtra("sessiontype", 2));
                }
                break;

            case R.id.menu_pic:
                clickPicButton();
                break;
            case R.id.menu_camera:
                clickCamera();
                break;
        }
    }

    /**
     * Stops the refresh spinner, then redraws. On page 0 it scrolls to the bottom, but only when
     * the passed list has rows. After paging it re-sets the adapter and selects list.size() −
     * firstItem; for example 20 rows (firstItem 19) plus 20 older ones select 40 − 19 = 21.
     */
    public void dispalyList(ArrayList<ChatEntity> list) {
        sl_box.setRefreshing(false);
        if (pageIndex == 0) {
            if (list != null && list.size() > 0) {
                adapter.notifyDataSetChanged();
                chat_list.setSelection(this.list.size() - 1);
            }
        } else {
            chat_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            chat_list.setSelection(this.list.size() - firstItem);
        }
        // The redraw may rebind the playing row's views, so the animation is restarted on the
        // stored view and position.
        if (currentPlayView != null) {
            startPlayAnimation(currentPlayPosition, currentPlayView);
        }
    }

    /**
     * Called by the record button when recording stops; the duration is kept in `second` so
     * parseChatForResponse can read it when the upload comes back.
     */
    @Override
    public void onFinish(float seconds, String filePath) {

        second = seconds;
        upLoadFile(seconds, filePath, 2, "", "", "" ,null);
    }


    /**
     * Builds the send form on a worker thread, records the text in pendingContents under a fresh
     * clientmsgid and posts through getDataFromServer. Type 5 (retraction) uses
     * UPLOADFILECOUNTERMAND and sends the target's id and ctime; every other type uses UPLOADFILE.
     * contentType travels with the request into parseChatForResponse.
     */
    public void upLoadFile(final float second, final String filePathStr, final int contentType,
                           final String contenText, final String links,
                           final String imgurl, final ChatEntity chatEntity) {
        Log.e("chatroom","upLoadFile start");
        Tool.closeKeybord(edit_message,ChatRoomActivity.this);
        // closeMore posts its work through runOnUiThread, so the worker thread started below does
        // not have to wait for it.
        closeMore(null);
        new Thread(new Runnable() {

            @Override
            public void run() {
                AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
                chatType = contentType;
                sendContent = contenText;
                File file = null;
                String filePath = filePathStr;
                // A path with no dot gets ".jpg" appended, so "/x/abc" is sent as "/x/abc.jpg".
                if (!TextUtils.isEmpty(filePath)) {
                    if(!filePath.contains(".")){
                        filePath += ".jpg";
                    }
                    file = new File(filePath);
                }
                try {
                    // A retraction needs a non-null chatEntity; its id and ctime tell the server
                    // which message to withdraw.
                    if (contentType == 5) {
                        paramsHeaders.put("id", chatEntity.getMessageId());
                        paramsHeaders.put("ctime", String.valueOf(chatEntity.getCtime()));
                    }
                    paramsHeaders.put("content", "");
                    if (!TextUtils.isEmpty(contenText)) {

                        paramsHeaders.put("content", contenText);
                    }
                    paramsHeaders.put("uid", Constant.getUserId(ChatRoomActivity.this));
                    paramsHeaders.put("receiver_id", currentUserId);
                    paramsHeaders.put("links", links);
                    paramsHeaders.put("imgurl", imgurl);
                    paramsHeaders.put("is_pub", "0");
                    paramsHeaders.put("type_bid", "0");
                    paramsHeaders.put("api", "android");
                    // duration is sent in milliseconds as a float string and audio_length in
                    // seconds, so a 3.5 s clip sends "3500.0" and "3.5".
                    paramsHeaders.put("duration", "" + (second * 1000));
                    paramsHeaders.put("askid", "0");
                    paramsHeaders.put("img", "");
                    paramsHeaders.put("filepath", filePath);
                    paramsHeaders.put("from_client_id", currentUserId);
                    paramsHeaders.put("from_client_name", currentUserName);
                    paramsHeaders.put("to_client_id", ChatRoomActivity.this.userId);
                    paramsHeaders.put("sessiontype", sessionType + "");
                    paramsHeaders.put("to_client_name", ChatRoomActivity.this.userName);
                    paramsHeaders.put("audio_length", second + "");
                    // The server echoes clientmsgid back; parseChatForResponse uses it to find
                    // this send's text in pendingContents.
                    String clientMsgId = UUID.randomUUID().toString().toLowerCase();
                    pendingContents.put(clientMsgId, contenText);
                    paramsHeaders.put("clientmsgid", clientMsgId); // 客户端id
                    // The file is attached for every type except retraction, and "img" is replaced
                    // by the File object only when a path was given.
                    if (file != null && contentType != 5) {
                        paramsHeaders.put("img", file);
                        paramsHeaders.put("filepath", filePath);
                    }
                    paramsHeaders.put("contenttype", contentType + "");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                long size = 0;
                if(file != null){
                    size = file.length();
                }
                FinalHttp fh = new FinalHttp();
                fh.configTimeout(20000);
                Log.e("chatroom","contentType:["+contentType+"]"+size);

                // getDataFromServer builds its own FinalHttp with the cookie, User-Agent and a 20
                // s timeout for this post.
                getDataFromServer(paramsHeaders, UrlManager.CHATROOM,
                        contentType == 5 ? UPLOADFILECOUNTERMAND : UPLOADFILE, contentType);
            }
        }).start();
    }

    /**
     * Adapter over the activity's list. It maps each row to one of 14 view types and three holder
     * classes, and while binding it also queues read receipts and wires clicks to the activity.
     */
    public class MessageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        /**
         * Appends the given rows to the outer list; the adapter keeps no list of its own.
         */
        public MessageAdapter(ArrayList<ChatEntity> messageEntities) {
            inflater = getLayoutInflater();
            list.addAll(messageEntities);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Matches the types 0 to 13 that getItemViewType returns; the ListView recycles
         * convertView only between rows of the same type.
         */
        @Override
        public int getViewTypeCount() {
            return 14;
        }

        /**
         * Chooses the type from content type and sender. Text is 1 or 2, image 5 or 6, medicinal 7
         * or 8, retraction 11, special text 12 or 13. Audio is 3 or 4 only while nothing is
         * playing, and 9 or 10 for the row matching currentPlayID. For example, an own audio row
         * gets 3 when idle, 9 when it is the one playing, and 0 while another clip plays.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 5;
            if (list.get(position).getContentType() == 1 && list.get(position).getFromUser().equals(currentUserId)) { // 自己的文字消息
                type = 1;
            } else if (list.get(position).getContentType() == 1 && !list.get(position).getFromUser().equals(currentUserId)) {
                type = 2;
            } else if (list.get(position).getContentType() == 2 && list.get(position).getFromUser().equals(currentUserId) && TextUtils.isEmpty(currentPlayID)) { // 自己的音频消息
                type = 3;
            } else if (list.get(position).getContentType() == 2 && !list.get(position).getFromUser().equals(currentUserId) && TextUtils.isEmpty(currentPlayID)) { // 对方的音频消息
                type = 4;
            } else if (list.get(position).getContentType() == 3 && list.get(position).getFromUser().equals(currentUserId)) { // 自己发送的图片消息
                type = 5;
            } else if (list.get(position).getContentType() == 3 && !list.get(position).getFromUser().equals(currentUserId)) { // 对方发送的图片消息
                type = 6;
            } else if (list.get(position).getContentType() == 4 && list.get(position).getFromUser().equals(currentUserId)) { // 自己发送的处方推荐消息类型
                type = 7;
            } else if (list.get(position).getContentType() == 4 && !list.get(position).getFromUser().equals(currentUserId)) { // 对方处方推荐消息类型
                type = 8;
            } else if (list.get(position).getContentType() == 2 && list.get(position).getFromUser().equals(currentUserId) && !TextUtils.isEmpty(currentPlayID) && list.get(position).getMessageId().equals(currentPlayID)) {
                type = 9;
            } else if (list.get(position).getContentType() == 2 && !list.get(position).getFromUser().equals(currentUserId) && !TextUtils.isEmpty(currentPlayID) && list.get(position).getMessageId().equals(currentPlayID)) {
                type = 10;
            } else if (list.get(position).getContentType() == 5) { // 消息撤回类
                type = 11;
            } else if (list.get(position).getContentType() == 6 && list.get(position).getFromUser().equals(currentUserId)) {// 自己特殊消息
                type = 12;
            } else if (list.get(position).getContentType() == 6 && !list.get(position).getFromUser().equals(currentUserId)) {// 别人特殊消息
                type = 13;
            } else {
                type = 0;
            }
            return type;
        }

        /**
         * Calls the base implementation, so the ListView is told that the data changed.
         * Callers that need a full reset call chat_list.setAdapter(adapter) again, as dispalyList
         * does when paging and onTextMessage does for a retraction.
         */
        @Override
        public void notifyDataSetChanged() {
            Log.e("chatroom","notifyDataSetChanged");
            super.notifyDataSetChanged();
        }

        /**
         * Always returns null, so item lookups through the ListView yield nothing; getView reads
         * list directly.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Creates or reuses one of three holders: ViewMedicinal for type 4, SystenViewHolder for
         * type 5, ViewHolder otherwise. Medicinal and retraction rows return early after binding;
         * all other rows fall through to the shared avatar code at the end.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            ViewMedicinal viewMedicinal = null;
            SystenViewHolder InventedHolder = null;
            View v = convertView;
            if (v == null) {
                // Medicinal rows use a right layout for the user's own messages and a left one for
                // others; the time header and read label are also set here on first inflate.
                if (getMessageChatType(position) == MEDICINAL_MESSAGE_CHATTYPE) {
                    if (list.get(position).getFromUser().equals(currentUserId)) {
                        v = inflater.inflate(
                                R.layout.message_medicinal_right_item_layout, null);
                    } else {
                        v = inflater.inflate(
                                R.layout.message_medicinal_left_item_layout, null);
                    }
                    viewMedicinal = new ViewMedicinal(v);
                    viewMedicinal.viewMedicImage = (ImageView) v.findViewById(R.id.image_right);
                    viewMedicinal.name = (TextView) v.findViewById(R.id.txt_name);
                    viewMedicinal.txt_time = (TextView) v.findViewById(R.id.txt_time);
                    viewMedicinal.txt_state = (TextView) v.findViewById(R.id.txt_state);
                    viewMedicinal.user_head = (ImageView) v.findViewById(R.id.user_head);
                    viewMedicinal.txt_content = (TextView) v.findViewById(R.id.txt_content);
                    viewMedicinal.ll_part = (LinearLayout) v.findViewById(R.id.ll_part);
                    viewMedicinal.ll_part.setVisibility(View.VISIBLE);
                    viewMedicinal.buttonLayout = (LinearLayout) v.findViewById(R.id.button_ly);
                    viewMedicinal.payLayout = (LinearLayout) v.findViewById(R.id.ll_pay);
                    viewMedicinal.cancleLayout = (LinearLayout) v.findViewById(R.id.ll_cancel);
                    String medicinalTimeDate = DateUtil.timeToDate(list.get(position).getCtime());
                    // 设置时间
                    if (shouldShowTime(position)) {
                        viewMedicinal.txt_time.setVisibility(View.VISIBLE);
                        viewMedicinal.txt_time.getBackground().setAlpha(80);
                        viewMedicinal.txt_time.setText(medicinalTimeDate);
                    }else{
                        if (viewMedicinal.txt_time != null) {
                            viewMedicinal.txt_time.setVisibility(View.GONE);
                        }
                    }
                    // In single chats, the user's own message shows the read label once the peer
                    // has read it; group rooms never show it.
                    if (sessionType != 2) {
                        if (list.get(position).getIsRead() == 1 && list.get(position).getFromUser().equals(currentUserId)) {
                            if (viewMedicinal.txt_state != null) {
                                viewMedicinal.txt_state.setVisibility(View.VISIBLE);
                                viewMedicinal.txt_state.getBackground().setAlpha(80);
                            }
                        }
                    }
                    // An unread incoming message is marked read as it is drawn: its id is queued
                    // for sendReadState, and the flag is set so it is queued only once.
                    if (sessionType != 2) {
                        if (list.get(position).getIsRead() == 0 && !list.get(position).getFromUser().equals(currentUserId)) {
                            unReadIdList.put(list.get(position).getMessageId(),
                                    1);
                            list.get(position).setIsRead(1);
                        }
                    }
                    // On incoming medicinal cards the buttons are hidden, and tapping the card
                    // opens its link in DisplayActivity; links on the app's own hosts get the
                    // validation string appended (see isAppHostUrl).
                    if(!list.get(position).getFromUser().equals(currentUserId)){
                        viewMedicinal.buttonLayout.setVisibility(View.GONE);
                        viewMedicinal.ll_part.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position comes from the tag that each bind sets on ll_part,
                                // so a recycled view opens the link of the row it currently shows.
                                String href = list.get((Integer) v.getTag()).getLinks();
                                String target = isAppHostUrl(href)
                                        ? href + Constant.getValidateString(ChatRoomActivity.this)
                                        : href;
                                Intent intentMedic = new Intent(ChatRoomActivity.this, DisplayActivity.class);
                                        intentMedic.putExtra("titlebar", 2)
                                        .putExtra("url", target);
                                startActivity(intentMedic);
                            }
                        });
                        viewMedicinal.cancleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                   v.setTag(viewMedicinal);
                }else if(getMessageChatType(position) == CHAT_SYSTEM_TYPE){
                    v = inflater.inflate(R.layout.chat_system_item, null);
                    InventedHolder = new SystenViewHolder(v);
                    InventedHolder.context = (TextView) v.findViewById(R.id.chat_system_txt);
                    InventedHolder.sys_txt_time = (TextView) v.findViewById(R.id.txt_time);
                    v.setTag(InventedHolder);
                }else {
                    // All remaining types use the same right or left bubble layout, and the audio
                    // box starts hidden until binding decides what to show.
                    if (list.get(position).getFromUser().equals(currentUserId)) {
                        v = inflater.inflate(R.layout.im_right_item_layout, null);
                    } else {
                        v = inflater.inflate(R.layout.im_left_item_layout, null);
                    }
                    holder = new ViewHolder(v);
                    holder.getAudioBox().setVisibility(View.GONE);
                    holder.viewAudio = (ImageView) v
                            .findViewById(R.id.sound_image_right);
                    holder.user_head = (ImageView) v
                            .findViewById(R.id.user_head);
                    holder.viewImage = (ImageView) v.findViewById(R.id.iv_img);
                    holder.txt_audio_duration = (TextView) v
                            .findViewById(R.id.txt_audio_duration);
                    holder.txt_state = (TextView) v.findViewById(R.id.txt_state);
                    holder.name = (TextView) v.findViewById(R.id.txt_name);
                    // Only the user's own messages look up the failed-send icon; the click goes to
                    // onClick, with the message id as the tag.
                    if (list.get(position).getFromUser().equals(currentUserId)) {
                        holder.viewsendFailed = (ImageView) v.findViewById(R.id.send_failed);
                        if (holder.viewsendFailed != null) {
                            holder.viewsendFailed.setOnClickListener(ChatRoomActivity.this);
                            holder.viewsendFailed.setTag(""+list.get(position).getMessageId());
                        }
                    }
                    v.setTag(holder);
                }

            } else {
                // A recycled view's holder is cast by the row's content type, which relies on
                // getItemViewType keeping the three holder kinds in separate recycling pools.
                if (list.get(position).getContentType() != MEDICINAL_MESSAGE_CHATTYPE) {
                    if (list.get(position).getContentType() == CHAT_SYSTEM_TYPE) {
                        InventedHolder = (SystenViewHolder) v.getTag();
                    }else {
                        holder = (ViewHolder) v.getTag();
                    }
                } else {
                    viewMedicinal = (ViewMedicinal) v.getTag();
                }

            }
            // The read label is hidden on every bind and shown again only if this row qualifies,
            // so a recycled view does not carry it over.
            if (holder != null && holder.txt_state != null) {
                holder.txt_state.setVisibility(View.GONE);
            }
            if (viewMedicinal != null && viewMedicinal.txt_state != null) {
                viewMedicinal.txt_state.setVisibility(View.GONE);
            }
            // Medicinal binding sets text, name, read label, card image and avatar, and returns
            // here, so the shared avatar code below is never reached for these rows.
            if (list.get(position).getContentType() == MEDICINAL_MESSAGE_CHATTYPE) {
                if (viewMedicinal != null) {
                    viewMedicinal.viewMedicImage
                            .setVisibility(View.VISIBLE);

                    Log.e("chatroom","position:["+position+"]");

                    viewMedicinal.txt_content.setText(list.get(position).getContent());
                    viewMedicinal.ll_part.setTag(position);

                    viewMedicinal.name.setText(list.get(position).getFromUserName());
                    if (sessionType != 2) {
                        if (list.get(position).getIsRead() == 1 && list.get(position).getFromUser().equals(currentUserId)) {
                            if (viewMedicinal.txt_state != null) {
                                viewMedicinal.txt_state.setVisibility(View.VISIBLE);
                                viewMedicinal.txt_state.getBackground().setAlpha(80);
                            }
                        }
                    }
                    imageLoader.displayImage(list.get(position).getImageUrl(),
                            viewMedicinal.viewMedicImage, getOptions(), getDisplay_2());
                    imageLoader.displayImage(
                            list.get(position).getUserImageUrl(),
                            viewMedicinal.user_head, getOptions(), getDisplay_2());
                    return v;
                }

            }else if(list.get(position).getContentType() == CHAT_SYSTEM_TYPE){
                if (InventedHolder != null) {
                    if (shouldShowTime(position)) {
                        String medicinalTimeDate = DateUtil.timeToDate(list.get(position).getCtime());
                        InventedHolder.sys_txt_time.setVisibility(View.VISIBLE);
                        InventedHolder.sys_txt_time.setText(medicinalTimeDate);
                        InventedHolder.sys_txt_time.getBackground().setAlpha(80);
                    }else{
                        if (InventedHolder.sys_txt_time != null) {
                            InventedHolder.sys_txt_time.setVisibility(View.GONE);
                        }
                    }
                    InventedHolder.context.getBackground().setAlpha(80);
                    if (list.get(position).getFromUser().equals(currentUserId)) {
                        InventedHolder.context.setText("你撤回一条消息");
                    }else{
                        InventedHolder.context.setText(list.get(position).getFromUserName()+"撤回一条消息");
                    }
                    return v;
                }
            }else {

                // Local whole seconds used for width only; it shadows the activity field `second`.
                int second = 0;

                // Audio bubbles get a width from getSoundViewWidth; the duration string is parsed
                // as a double and truncated, so "7.8" gives 7.
                if (list.get(position).getContentType() == 2) {
                    holder.getAudioBox().setVisibility(View.VISIBLE);
                    holder.viewAudio.setVisibility(View.VISIBLE);
                    holder.getImageView().setVisibility(View.GONE);
                    holder.txt_audio_duration.setVisibility(View.VISIBLE);
                    holder.getContent().setVisibility(View.GONE);
                    String duration = list.get(position).getAudioDuration();
                    if (duration != null && !duration.equals("")) {
                        second = (int) Double.parseDouble(duration);
                    }
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder
                            .getAudioBox().getLayoutParams();
                    lp.width = getSoundViewWidth(second);
                    holder.getAudioBox().setLayoutParams(lp);
                    // Html.fromHtml turns the two &apos; entities into two apostrophes after the
                    // number.
                    holder.getDuration().setText(
                            Html.fromHtml(list.get(position).getAudioDuration()
                                    + "&apos;&apos;"));
                    holder.getAudioBox().setTag(holder);

                    // If this row is the clip playing now, the animation is restarted on this
                    // view. Otherwise, if its icon still holds one of the shared animation
                    // drawables (a view recycled from the playing row), both animations are
                    // stopped.
                    if (!TextUtils.isEmpty(currentPlayID)
                            && list.get(position).getMessageId().equals(currentPlayID)) {
                        startPlayAnimation(position, holder.getAudioBox());


                    } else if (holder.viewAudio.getDrawable() == audioAnimationLeft
                            || holder.viewAudio.getDrawable() == audioAnimationRight) {
                        stopPlayingAnimation();
                    }
                } else if (list.get(position).getContentType() == 1 || list.get(position).getContentType() == 6) {
                    holder.getAudioBox().setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder
                            .getAudioBox().getLayoutParams();
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.getAudioBox().setLayoutParams(lp);

                    holder.getImageView().setVisibility(View.GONE);
                    holder.viewAudio.setVisibility(View.GONE);
                    holder.txt_audio_duration.setVisibility(View.GONE);

                    holder.getContent().setVisibility(View.VISIBLE);
                    String content = list.get(position).getContent();
                    // For members, special text gets three clickable spans at the first occurrence
                    // of three resource strings. An absent string leaves its index at 0, so that
                    // span covers the start of the text up to the string's length. Each click
                    // clears the unread count and sends read receipts before navigating.
                    if (list.get(position).getContentType() == SPECIAL_TEXT_TYPE && Constant.getValue(ChatRoomActivity.this,"rank").equals("member")) {
                        SpannableString spannableString;
                        int firstIndex = 0,secondIndex = 0,thirdIndex = 0;
                        if (content.contains(getResources().getString(R.string.chat_special_click_txt_1))){
                            firstIndex = content.indexOf(getResources().getString(R.string.chat_special_click_txt_1));
                        }
                        if (content.contains(getResources().getString(R.string.chat_special_click_txt_2))) {
                            secondIndex = content.indexOf(getResources().getString(R.string.chat_special_click_txt_2));
                        }
                        if (content.contains(getResources().getString(R.string.chat_special_click_txt_3))) {
                            thirdIndex = content.indexOf(getResources().getString(R.string.chat_special_click_txt_3));
                        }
                        spannableString = new SpannableString(content);
                        // First span: the pharmacy flow in startIntelligentPharmacyActivity, which
                        // decides the screen and finishes the room itself.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType);
                                sendReadState();
                                startIntelligentPharmacyActivity();
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.blue_bg));
                            }
                        },firstIndex,getResources().getString(R.string.chat_special_click_txt_1).length()+firstIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Second span: opens the treatment screen and finishes this room.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType);
                                sendReadState();
                                MyTreatmentActivity.start(ChatRoomActivity.this);
                                finish();
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.blue_bg));
                            }
                        },secondIndex,getResources().getString(R.string.chat_special_click_txt_2).length()+secondIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Third span: opens the archives screen and finishes this room.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId, userId, sessionType);
                                sendReadState();
                                MyArchivesActivity.start(ChatRoomActivity.this);
                                finish();
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.blue_bg));
                            }
                        },thirdIndex,getResources().getString(R.string.chat_special_click_txt_3).length()+thirdIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.getContent().setText(spannableString);
                    }else{
                        holder.getContent().setText(content);
                    }
                } else if (list.get(position).getContentType() == 3) {
                    holder.getAudioBox().setVisibility(View.GONE);
                    holder.viewAudio.setVisibility(View.GONE);
                    holder.txt_audio_duration.setVisibility(View.GONE);
                    holder.getContent().setVisibility(View.GONE);
                    holder.getImageView().setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder
                            .getImageView().getLayoutParams();
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.getImageView().setLayoutParams(lp);

                    imageLoader.displayImage(list.get(position).getResouceurl(),
                            holder.getImageView(), getOptions(), getDisplay_2());
                }
                interceptHyperLink(holder.getContent());
                // The failed icon is hidden by default and shown only for rows flagged isFail,
                // with the tag refreshed to this row's id.
                if (holder.viewsendFailed != null) {
                    holder.viewsendFailed.setVisibility(View.GONE);
                    if (list.get(position).getIsFail() == 1) {
                        holder.viewsendFailed.setVisibility(View.VISIBLE);
                        holder.viewsendFailed.setTag(list.get(position).getMessageId());
                    }
                }
                holder.name.setText(list.get(position).getFromUserName());
                holder.getImageView().setOnClickListener(ChatRoomActivity.this);
                holder.getImageView().setTag(list.get(position).getResouceurl());

                holder.getTime().getBackground().setAlpha(80);
                // In single chats a read own message shows the read label and hides the failed
                // icon, even if the row is still flagged as failed.
                if (sessionType != 2) {
                    if (list.get(position).getIsRead() == 1 && list.get(position).getFromUser().equals(currentUserId)) {
                        if (holder.txt_state != null) {
                            holder.txt_state.setVisibility(View.VISIBLE);
                            holder.txt_state.getBackground().setAlpha(80);
                        }
                        if (holder.viewsendFailed != null) {
                            holder.viewsendFailed.setVisibility(View.GONE);
                        }
                    }
                }
                // Same read-on-display rule as for medicinal rows: queue the id once and set the
                // flag.
                if (sessionType != 2) {
                    if (list.get(position).getIsRead() == 0 && !list.get(position).getFromUser().equals(currentUserId)) {
                        unReadIdList.put(list.get(position).getMessageId(),
                                1);
                        list.get(position).setIsRead(1);
                    }
                }

                // The time header appears on the first row and wherever shouldShowTime finds a gap
                // of more than 5 minutes from the previous row.
                if (shouldShowTime(position)) {
                    String medicinalTimeDate = DateUtil.timeToDate(list.get(position).getCtime());
                    holder.getTime().setVisibility(View.VISIBLE);
                    holder.getTime().setText(medicinalTimeDate);
                } else {
                    if (holder.getTime() != null) {
                        holder.getTime().setVisibility(View.GONE);
                    }
                }
                // Users whose rank is not "member" can tap an incoming avatar to open the sender's
                // profile; the row is captured at bind time.
                if (!Constant.getValue(ChatRoomActivity.this, "rank").equals("member")) {
                    if(!list.get(position).getFromUser().equals(currentUserId)){
                        ChatEntity chatItem = list.get(position);
                        holder.getUser_head().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getAssociatorData(chatItem);
                            }
                        });
                    }
                }

                // Tapping an audio bubble stores the view and position before playMusic, because
                // playMusic animates currentPlayView at currentPlayPosition.
                holder.getAudioBox().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (list.get(position).getContentType() == 2) {
                            currentPlayView = v;
                            currentPlayPosition = position;
                            playMusic(list.get(position).getMessageId(), list.get(position).getResouceurl(), list.get(position).getLocalResouceurl(),false);
                        }
                    }
                });
                // Long presses open the retract/copy popup. The audio box and image consume the
                // press (true); the text returns false, so the press is not consumed.
                holder.getAudioBox().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        initPopup(v, position);
                        return true;
                    }
                });
                holder.getImageView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        initPopup(v, position);
                        return true;
                    }
                });
                holder.getContent().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        initPopup(v, position);
                        return false;
                    }
                });
            }
            // Group rooms prefer the member avatar stored by the member-list fetch and fall back
            // to the URL carried by the message.
            String url = list.get(position).getUserImageUrl();
            String fromUser = list.get(position).getFromUser();
                if(sessionType == 2 ){
                    String head_url = ChatDBAdapter.getInstance().
                            getGroupMemberHeader(currentUserId, fromUser);
                    if (!TextUtils.isEmpty(head_url)) {
                        url = head_url;
                    }

                }

            imageLoader.displayImage(url, holder.getUser_head(), getOptions(), getDisplay_2());
            return v;
        }
    }

    /**
     * Pressing the record button stops any playback animation, and every touch dismisses an open
     * popup. Returning false lets the button still handle the event.
     */
    public boolean onTouch(View arg0, MotionEvent arg1) {
        if (arg0.getId() == R.id.btn_rcd && arg1.getAction() == MotionEvent.ACTION_DOWN) {
            stopPlayingAnimation();
        }
        if (this.mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        return false;
    }

    /**
     * 播放完毕,重置播放状态
     */
    @Override
    public void playMusicComplete() {
        // Resets playback state after a clip ends. currentPlayName becomes null here but empty
        // elsewhere; TextUtils.isEmpty treats both the same in playMusic.
        stopPlayingAnimation();
        currentPlayName = null;
        currentPlayPath = "";
        currentPlayID = "";
        currentPlayView = null;
        currentPlayPosition = 0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.e("chatroom","onFocusChange");
    }

    /**
     * Argument "0" polls CHATNEW for messages after lastTime, and "1" fetches CHATHISTORY from
     * historyTime. Every run first posts sendReadState to the UI thread. The fetched rows are
     * saved to the database, and only ids not seen before are merged into the list.
     */
    class MessageTask extends AsyncTask<String, String, ArrayList<ChatEntity>> {
        String type = "";
        ArrayList<ChatEntity> newChatList = new ArrayList<>();
        @Override
        protected ArrayList<ChatEntity> doInBackground(String... arg0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        sendReadState();
                    } catch (Exception e) {
                        Log.e("ChatRoomActivity ","sendReadState error:["+e.getMessage().toString()+"]");
                    }
                }
            });
            type = arg0[0];
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("uid", currentUserId));
            parameters.add(new BasicNameValuePair("sid", userId));
            parameters.add(new BasicNameValuePair("gettype", sessionType + ""));
            // The "VISIBLE" parameter carries the session type as well, like "gettype".
            parameters.add(new BasicNameValuePair("VISIBLE", sessionType + ""));

            if ("0".equals(type)) {
                parameters.add(new BasicNameValuePair("gettime", lastTime));
            } else if ("1".equals(type)) {
                parameters.add(new BasicNameValuePair("gettime",
                        historyTime));
            }
            parameters.add(new BasicNameValuePair("docsv", "1"));
            String url = UrlManager.CHATNEW;
            ArrayList<ChatEntity> tempList = new ArrayList<>();

            String json = "";
            if ("0".equals(type)) {
                url = UrlManager.CHATNEW;
            } else if ("1".equals(type)) {
                url = UrlManager.CHATHISTORY;
            }
            json = HttpUtil.postData(url, parameters);
            Log.e("chatroom", "MessageTask:[" + type + "]" + "json:[" + json + "]");
            // Both res 2 and res 1 advance and persist the cursor of the run's type, but only res
            // 1 parses messages. Any JSON or parse error leaves tempList empty.
            try {
                JSONObject result = new JSONObject(json);
                if (result.getInt("res") == 2) {
                    if ("0".equals(type)) {
                        lastTime = result.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionUpdateTime(userId, lastTime, currentUserId, sessionType);
                    } else if ("1".equals(type)) {
                        historyTime = result.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionHistoryTime(userId, historyTime, currentUserId, sessionType);
                    }
                } else if (result.getInt("res") == 1) {
                    if ("0".equals(type)) {
                        lastTime = result.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionUpdateTime(userId, lastTime, currentUserId, sessionType);
                    } else if ("1".equals(type)) {
                        historyTime = result.getString("lasttime");
                        ChatDBAdapter.getInstance().saveSessionHistoryTime(userId, historyTime, currentUserId, sessionType);
                    }
                    tempList = MethodService.getInstance().parserChatListJson(json);
                }
            } catch (JSONException e) {
            }catch (JsonSyntaxException e) {
            }

            // For "0" runs, ids missing from the shared id map are registered and become the new
            // rows. All fetched rows are saved to the database whatever the type.
            HashMap<String, String> map = ChatDBAdapter.getInstance()
                    .getMessageIdList();
            String messageId;
            ArrayList<ChatEntity> tempChatList = new ArrayList<>();
            ChatDBAdapter.getInstance().saveMessage(tempList, currentUserId); // 保存聊天信息
            for (ChatEntity entity : tempList) {
                messageId = entity.getMessageId();
                if (map.get(messageId) == null && "0".equals(type)) {
                    if ("0".equals(type)) {
                        ChatDBAdapter.getInstance().addMessageIDList(messageId, messageId);
                    }
                    map.put(messageId, messageId);
                    tempChatList.add(entity);
                }
            }
            // New rows are handed to onPostExecute, which merges and sorts them on the UI thread
            // before dispalyList runs.
            if ("0".equals(type) && tempChatList.size() > 0) {
                newChatList = tempChatList;
            }
            // Returns every parsed row, not only the new ones; onPostExecute scans them for
            // retractions.
            return tempList;
        }

        /**
         * Runs on the UI thread. New rows are merged and the whole list re-sorted before any
         * redraw.
         */
        @Override
        protected void onPostExecute(ArrayList<ChatEntity> result) {
            super.onPostExecute(result);
            if ("0".equals(type)) {
                if (newChatList.size() > 0) {
                    list.addAll(newChatList);
                    ChatListCompare compareTo = new ChatListCompare();
                    Collections.sort(list, compareTo);
                }
                if ("0".equals(type) && result != null && result.size() > 0) {
                    // A retraction (type 5) for an already known id resets the adapter and scrolls
                    // to the end, because that row's view type changes.
                    for (ChatEntity chatEntity : result) {
                        if(chatEntity.getContentType() == 5 &&
                                ChatDBAdapter.getInstance().getMessageIdList().containsKey(chatEntity.getMessageId())){
                            chat_list.setAdapter(adapter);
                            chat_list.setSelection(list.size()-1);
                            break;
                        }
                    }
                    dispalyList(list);
                } else if ("1".equals(type) && list.size() == 0) {
                    if (result != null && result.size() > 0) {
                        ChatListCompare compareTo = new ChatListCompare();
                        list.addAll(result);
                        Collections.sort(list, compareTo);
                        dispalyList(list);
                    }
                }
            }
        }
    }
    /**
     * True once the message is older than 180000 ms. For example, a ctime 200000 ms in the past
     * gives 200000 > 180000, so the retraction is refused.
     */
    private boolean shouldCountermandTime(ChatEntity entity){
            long currentTime = System.currentTimeMillis();
            Long aLong = Long.valueOf(entity.getCtime());
            long cc = currentTime - aLong.longValue(); // 需要毫秒级的
            return cc > TIME_COUNTERMAND; // 如果超过规定的时间，返回TRUE
    }

    /**
     * Sorts by ctime compared as decimal strings, which matches numeric order only when the values
     * have the same number of digits. For example, 1500 sorts before 900 because "1" < "9".
     */
    public static class ChatListCompare implements Comparator<Object> {

        @Override
        public int compare(Object lhs, Object rhs) {
            String a = "" + ((ChatEntity) lhs).getCtime();
            String b = "" + ((ChatEntity) rhs).getCtime();
            if (TextUtils.isEmpty(a)) {
                return -1;
            }
            if (TextUtils.isEmpty(b)) {
                return 1;
            }
            return a.compareTo(b);
        }

    }

    @Override
    public void onOpen() {
    }

    /**
     * When the socket closes while the network is up, it is reopened with the stored user_id and
     * full_name.
     */
    @Override
    public void onClose(int i, String s) {
        if (NetworkChecker.isNetworkConnected(getApplicationContext())) {
            String user_id = Constant.getValue(getApplicationContext(), "user_id");
            String full_name = Constant.getValue(getApplicationContext(), "full_name");
            WebSocketService.getChartWebSocket(user_id, full_name).open_websocket(full_name, user_id);
        }
    }

    @Override
    public void onFailure(IOException e) {
    }

    /**
     * Accepts only "say" and "send_to_group" pushes for this room (same session id and type).
     * Known ids are dropped unless they are retractions. A fail flag marks the existing row; a
     * retraction replaces its original row and stops playback; anything else is appended once. The
     * view update is then posted to the UI thread.
     */
    @Override
    public void onTextMessage(ChatEntity chat) {
        if (chat != null && !("say".equals(chat.getType()) || "send_to_group".equals(chat.getType()))) {
            return;
        }
        if(ChatDBAdapter.getInstance().getMessageIdList().get(chat.getMessageId()) != null &&
                chat.getContentType() != CHAT_SYSTEM_TYPE){
            return;

        }else{
            if (chat.getSenssionId().equals(userId) && chat.getSessionType() == sessionType) {
                String messageId = chat.getMessageId();
                // A push without an id gets a random lowercase UUID so the dedupe map and row
                // lookups still work.
                if (messageId == null || messageId.equals("")) {
                    chat.setMessageId(UUID.randomUUID().toString().toLowerCase());
                }
                if (chat.getIsFail() == 1) {
                    for (ChatEntity chatEntity : list) {
                        if (chatEntity.getMessageId().equals(chat.getMessageId())) {
                            chatEntity.setIsFail(1);
                            break;
                        }
                    }
                }else if (chat.getContentType() == CHAT_SYSTEM_TYPE) {
                    checkChatEntityAndRemove(chat);
                    PlayLocalMusicController.getInstance().stopMediaPlayer();
                    currentPlayID = "";
                } else {
                    if (ChatDBAdapter.getInstance().getMessageIdList().get(chat.getMessageId()) == null) {
                        ChatDBAdapter.getInstance().addMessageIDList(chat.getMessageId(), chat.getMessageId());
                        list.add(chat);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mPopupWindow != null){
                            mPopupWindow.dismiss();
                        }
                        stopPlayingAnimation();
                        // A retraction re-sets the adapter and jumps to the index recorded by
                        // checkChatEntityAndRemove, then resets that state. Other pushes only
                        // notify the adapter and scroll to the end.
                        isadd = chat.getContentType() == CHAT_SYSTEM_TYPE ? true: false;
                        if (isadd) {
                            chat_list.setAdapter(adapter);
                            chat_list.setSelection(index);
                            isadd = false;
                            index = 0;
                        } else {
                            adapter.notifyDataSetChanged();
                            chat_list.setSelection(list.size() - 1);
                        }
                    }
                });
            }
        }
    }

    /**
     * When the id is known, the original row is removed and the retraction notice is inserted at
     * the same index; for example, an original at index 5 leaves the notice at 5, and
     * onTextMessage then selects 5. isadd and index are left set for onTextMessage.
     */
    public void checkChatEntityAndRemove(ChatEntity chatEntity) {

        if (ChatDBAdapter.getInstance().getMessageIdList().containsKey(chatEntity.getMessageId())) {
            ListIterator<ChatEntity> it = list.listIterator();
            while (it.hasNext()) {
                ChatEntity entity = it.next();
                if (chatEntity.getMessageId().equals(entity.getMessageId())) {
                    index = list.indexOf(entity);
                    it.remove();
                    isadd = true;
                }
            }
            if (isadd) {
                list.add(index, chatEntity);
            }
        }
    }

    /**
     * The tapped label's index in the full resource list selects the action. Index 0 retracts the
     * user's own messages, or any message when the user owns the group, and copies otherwise;
     * index 1 copies. Special text can be neither retracted nor copied, only type 1 text can be
     * copied, and retraction also needs the message to be under 3 minutes old.
     */
    @Override
    public void onChatMenuItemClicked(ChatEntity itemEntity, String str) {
        mPopupWindow.dismiss();
        switch (mItems.indexOf(str)){
            case 0: // 撤回或复制
                if (itemEntity.getFromUser().equals(Constant.getUserId(this)) || isower == 1) { // 判断是不是自己的消息
                    if(itemEntity.getContentType() == SPECIAL_TEXT_TYPE){
                        Tool.showToast(this,getResources().getString(R.string.countermand_special_toast));
                        return;
                    }
                    if(shouldCountermandTime(itemEntity)){
                        Tool.showToast(this,getResources().getString(R.string.countermand_toast));
                        return ;
                    }

                    // The entity is kept in chatEntity. The UPLOADFILECOUNTERMAND response switches
                    // it to type 5 and sends this same object over the socket, and a failed or
                    // rejected request clears it.
                    chatEntity = itemEntity;
                    upLoadFile(0,"",CHAT_SYSTEM_TYPE,"","","" ,itemEntity);
                } else { // 别人的消息
                    if(itemEntity.getContentType() == SPECIAL_TEXT_TYPE){
                        Tool.showToast(this,getResources().getString(R.string.copy_special_toast));
                        return;
                    }
                    if(itemEntity.getContentType() != 1) {
                        Tool.showToast(this,getResources().getString(R.string.copy_toast));
                        return;
                    }
                    // Copies the plain message text to the system clipboard under the label
                    // "copy".
                    ClipboardManager cmd = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                    cmd.setPrimaryClip(ClipData.newPlainText("copy", itemEntity.getContent()));
                    Tool.showToast(this,getResources().getString(R.string.copy_clipboard));
                }
                break;
            case 1: // 复制
                if(itemEntity.getContentType() == SPECIAL_TEXT_TYPE){
                    Tool.showToast(this,getResources().getString(R.string.copy_special_toast));
                    return;
                }
                if(itemEntity.getContentType() != 1) { // 不是文字消息时不提供复制功能
                    Tool.showToast(this,getResources().getString(R.string.copy_toast));
                    return;
                }
                ClipboardManager cmd = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                cmd.setPrimaryClip(ClipData.newPlainText("copy", itemEntity.getContent()));
                Tool.showToast(this,getResources().getString(R.string.copy_clipboard));
                break;
        }
    }


    /**
     * Reads the stored location status as [city name, flag]. A flag of 0 opens the city picker
     * with request code 1, which onActivityResult does not handle. Otherwise it asks whether a
     * pharmacy is open for that city's code: members with one open go to the pharmacy, everyone
     * else to the prescriptions screen, and the room finishes. A network error stores the status
     * with "false" and shows a toast.
     */
    private void startIntelligentPharmacyActivity() {
        DialogUtil.getInstance().show(this, "数据加载中...");
        final String[] status = Constant
                .getLocationStatus(getApplicationContext());
        final String locCityName = status[0];
        Logger.i("go " + new Gson().toJson(status));
        if (Integer.valueOf(status[1]) == 0) {// 判定是否打开过定位页面
            DialogUtil.getInstance().close();
            startActivityForResult(new Intent(ChatRoomActivity.this,
                    CityActivity.class), 1);
        } else {// 去买药
            final String locCode = Tool.getCityCode(this, locCityName);
            PharmacyNetManager.getInstance().isOpenMedicine(locCode,
                    new PharmacyNetManager.IsOpenPharmacyListener() {
                        @Override
                        public void isOpenListener(boolean isopen, List<EventBusShopBean> list) {
                            DialogUtil.getInstance().close();
                            Constant.editSharedPreferences("open_pharmacy",
                                    isopen, ChatRoomActivity.this);
                            Constant.updateLocationStatus(
                                    getApplicationContext(), locCityName,
                                    "true", locCode, "true");
                            if (isopen) {
                                if(Constant.getValue(ChatRoomActivity.this, "rank")
                                        .equals("member")){
                                    Utils.recordPoint(ChatRoomActivity.this,"智能药房-我要开药进入");
                                    Intent intent = new Intent();
                                    intent.setClass(ChatRoomActivity.this,
                                            IntelligentPharmacyActivity.class);
                                    startActivity(intent);
                                    ChatRoomActivity.this.finish();
                                }else {
                                    MyPrescriptionActivity.start(ChatRoomActivity.this);
                                    ChatRoomActivity.this.finish();
                                }
                            } else {
                                MyPrescriptionActivity.start(ChatRoomActivity.this);
                                ChatRoomActivity.this.finish();
                            }
                        }

                        @Override
                        public void isNetError(Throwable arg0, int errorNo, String strMsg) {
                            super.isNetError(arg0, errorNo, strMsg);
                            DialogUtil.getInstance().close();
                            Constant.updateLocationStatus(
                                    getApplicationContext(), locCityName,
                                    "true", locCode, "false");
                            Toast.makeText(ChatRoomActivity.this,
                                    "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * The first row always shows the time. Later rows show it only when more than TIME_INTERVAL ms
     * passed since the previous row; for example, ctimes 1000000 and 1400000 give 400000 > 300000,
     * so it is shown, while a gap of exactly 300000 hides it.
     */
    private boolean shouldShowTime(int position){
        boolean flag = true;
        if(position == 0){ // 第一条总是显示时间
            flag = true;
        }else{
            long currentTime = list.get(position).getCtime();
            long lastTime = list.get(position - 1).getCtime();
            long resultTime = Long.valueOf(currentTime) - Long.valueOf(lastTime);
            if(resultTime > TIME_INTERVAL){ // 超过间隔时间5分钟的话
                flag = true;
            }else{
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Fetches the sender's profile asynchronously. On an HTTP success with res 1 it copies the
     * row's avatar into the entity and opens AssociatorActivity; any other res shows the server's
     * message. Transport failures are silent.
     */
    private void getAssociatorData(final ChatEntity chatItem) {
        final String uid = chatItem.getFromUser();
        HttpHelper.getJsonService().getUserinfo(
                chatItem.getFromUser(),
                Constant.getUserId(ChatRoomActivity.this))
                .enqueue(new Callback<HttpResult<AssociatorEntity>>() {
                    @Override
                    public void onResponse(Call<HttpResult<AssociatorEntity>> call,
                                           Response<HttpResult<AssociatorEntity>> response) {
                        if (response.isSuccessful()) {
                            HttpResult<AssociatorEntity> result = response.body();
                            if(result.getRes() == 1){
                                AssociatorEntity entity =  result.getData();
                                entity.setAvater(chatItem.getUserImageUrl());
                                startActivity(new Intent(
                                        ChatRoomActivity.this,
                                        AssociatorActivity.class)
                                        .putExtra("entity", entity)
                                        .putExtra("uid", uid)
                                        .putExtra("sessiontype", sessionType));
                            }else{
                                Toast.makeText(ChatRoomActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {

                    }
                });
    }

    private int getMessageChatType(int position) {
        return list.get(position).getContentType();
    }

    /**
     * True only for http or https URLs whose host equals the BASEURL host or the fixed site's
     * host, ignoring case. Empty strings, other schemes and URLs without a host return false.
     */
    private boolean isAppHostUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(UrlManager.BASEURL).getHost())
                || host.equalsIgnoreCase(Uri.parse("https://m.healthchat.example/").getHost());
    }

    /**
     * A non-empty currentPlayName means a clip is active. Tapping the same id again (with
     * audioStatus false) stops the service and clears the state. Otherwise the old animation
     * stops, the new clip is recorded, the service is told to play it, and the animation starts on
     * the view and position stored by the click handler. Exceptions are only printed.
     */
    public void playMusic(String mediaId, String playUrl, String path, boolean audioStatus) {
        try {
            if (!TextUtils.isEmpty(currentPlayName)) {
                if (!TextUtils.isEmpty(mediaId)
                        && !TextUtils.isEmpty(this.currentPlayID)
                        && mediaId.equals(this.currentPlayID)
                        && !audioStatus) { // 再次点击同一条语音则停止播放
                    Intent servicePlayIntent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
                    servicePlayIntent.putExtra("action", "stop");
                    servicePlayIntent.putExtra("playUrl", playUrl);
                    LCWebApplication._context.startService(servicePlayIntent);
                    stopPlayingAnimation();
                    currentPlayName = null;
                    currentPlayPath = null;
                    currentPlayID = null;
                    currentPlayView = null;
                    audioModeManger.audioUrl = null;
                    return;
                } else {
                    stopPlayingAnimation();
                }
            }
            audioModeManger.audioUrl = playUrl;
            currentPlayName = playUrl;
            currentPlayPath = path;
            currentPlayID = mediaId;
            Intent servicePlayIntent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
            servicePlayIntent.putExtra("action", "play");
            servicePlayIntent.putExtra("playUrl", playUrl);
            LCWebApplication._context.startService(servicePlayIntent);
            startPlayAnimation(currentPlayPosition, currentPlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops whichever side's animation is running and resets that side's view to its static frame.
     */
    public void stopPlayingAnimation() {
        if (audioAnimationLeft != null && audioAnimationLeft.isRunning()) {
            audioAnimationLeft.stop();
            playingAudioLeftView
                    .setImageResource(R.drawable.sound_play3);
        }
        if (audioAnimationRight != null && audioAnimationRight.isRunning()) {
            playingAudioRightView
                    .setImageResource(R.drawable.sound2_play3);
            audioAnimationRight.stop();
        }

    }

    /**
     * v's tag must be a ViewHolder; getView sets it on the audio box. The sender decides whether
     * the right or left animation is used.
     */
    public void startPlayAnimation(int position, View v) {
        if (list.get(position).getFromUser().equals(currentUserId)) {
            startRightPlayingAnimation((ViewHolder) v.getTag());
        } else {
            startLeftPlayingAnimation((ViewHolder) v.getTag());
        }
    }

    /**
     * Leaving the room stops playback and clears the completion callback, resets the recorder, and
     * clears currentPlayID so rows bind as idle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        audioModeManger.unregister();

        PlayLocalMusicController.getInstance().stopMediaPlayer();
        PlayLocalMusicController.getInstance().setCompleteListener(null);
        if (btn_rcd != null)
            btn_rcd.reset();
        currentPlayID = "";
        stopPlayingAnimation();
    }

    /**
     * audioModeManger is created on the first resume; playMusic and playCompleted use it, so they
     * rely on onResume having run. The call button is shown only for members. The family-doctor
     * hint is shown once, when that chat's list is empty, and then flagged in preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (audioModeManger == null) {
            audioModeManger = new AudioModeManger();
        }
        audioModeManger.register();

        PlayLocalMusicController.getInstance().setCompleteListener(this);
        String isChatRoomFirst = Constant.getSharedPreferencesValueByKeyString(this, "isChatRoomFirst");
        String familiDoctor = Constant.getValue(this,"family_doctor_id");
        if (!TextUtils.isEmpty(rank) && rank.equals("member")) {
            ll_call.setVisibility(View.VISIBLE);
        } else {
            ll_call.setVisibility(View.GONE);
        }
        if(familiDoctor.equals(userId)){
            if (list!=null && list.size() == 0 && !isChatRoomFirst.equals("true")) {
                Tool.showToast(this,"您可以与您的家庭医生对话了。");
                Constant.editSharedPreferences("isChatRoomFirst","true",this);
            }
        }

    }

    /**
     * Tears down in order: audio mode back to normal, sensors unregistered, polling cancelled,
     * player released, static handle cleared, playback service stopped, socket listener removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        audioModeManger.unregister();
        unReadIdList.clear();
        PlayLocalMusicController.getInstance().setCompleteListener(null);
        if (timeTask != null) {
            timeTask.cancel();
        }
        timer.cancel();
        mMediaPlayer.release();
        _activity = null;
        chatEntity = null;
        PlayLocalMusicController.getInstance().stopMediaPlayer();
        stopPlayingAnimation();
        Intent intent = new Intent(LCWebApplication._context,
                PlayLoclServiceMusic.class);
        intent.putExtra("action", "stop");
        LCWebApplication._context.startService(intent);
        WebSocketService.getChartWebSocket(currentUserId, currentUserName).removeListener(this);
        Log.e("chatroom"," ChatRoomActivity onDestroy");
    }

    /**
     * Width = base + part × seconds, where part = ((screen width − 120) × 0.5) / 60 and base is 15
     * % of the screen width for clips up to 20 s and 6 % above that. For a 1080 px screen: 10 s
     * gives 162 + 8 × 10 = 242 px, and 30 s gives (int) 64.8 = 64, plus 240, for 304 px.
     */
    private int getSoundViewWidth(int second) {
        getWindowManager().getDefaultDisplay().getWidth();
        WindowManager manager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int winw = dm.widthPixels;
        winw -= 60 * 2;

        winw *= 0.5;
        float part = winw / 60.0f;

        float millsecond = 0.06f;

        if (second <= 20)
            millsecond = 0.15f;

        int base = 0;
        base = (int) (dm.widthPixels * millsecond);
        return (int) (base + part * second);
    }

    /**
     * One AnimationDrawable per side is shared by all rows, so before attaching it here any row
     * currently animating on either side is reset to its static icon. At most one row per side
     * animates at a time.
     */
    private void startRightPlayingAnimation(ViewHolder holder) {

        if (audioAnimationRight == null) {
            audioAnimationRight = (AnimationDrawable) getApplicationContext()
                    .getResources().getDrawable(R.drawable.voice_to_anim);
        }
        if (playingAudioLeftView != null) {
            if (audioAnimationLeft != null && audioAnimationLeft.isRunning()) {
                audioAnimationLeft.stop();
            }
            playingAudioLeftView
                    .setImageResource(R.drawable.sound_play3);
        }
        if (playingAudioRightView != null) {
            if (audioAnimationRight != null && audioAnimationRight.isRunning()) {
                audioAnimationRight.stop();
            }
            playingAudioRightView
                    .setImageResource(R.drawable.sound2_play3);
        }
        playingAudioRightView = holder.viewAudio;
        holder.viewAudio.setImageDrawable(audioAnimationRight);
        audioAnimationRight.setVisible(true, true);
        audioAnimationRight.start();
    }

    /**
     * Mirror of startRightPlayingAnimation for incoming clips, using the left drawable.
     */
    private void startLeftPlayingAnimation(ViewHolder holder) {

        if (audioAnimationLeft == null) {
            audioAnimationLeft = (AnimationDrawable) getApplicationContext()
                    .getResources().getDrawable(R.drawable.voice_from_anim);
        }
        if (playingAudioLeftView != null) {
            if (audioAnimationLeft != null && audioAnimationLeft.isRunning()) {
                audioAnimationLeft.stop();
            }
            playingAudioLeftView
                    .setImageResource(R.drawable.sound_play3);
        }
        if (playingAudioRightView != null) {
            if (audioAnimationRight != null && audioAnimationRight.isRunning()) {
                audioAnimationRight.stop();
            }
            playingAudioRightView
                    .setImageResource(R.drawable.sound2_play3);
        }
        playingAudioLeftView = holder.viewAudio;
        holder.viewAudio.setImageDrawable(audioAnimationLeft);
        audioAnimationLeft.setVisible(true, true);
        audioAnimationLeft.start();

    }

    RelativeLayout ll_call;
    TextView txt_patient_name;

    /**
     * Acts only while the more button is visible: it shows the extended menu, swaps in the close
     * icon, hides the keyboard and rebuilds the pager pages and dots from memberInfoList.
     */
    public void onClickMoreButton(View view) {
        if (btn_more.getVisibility() == View.VISIBLE) {
            rlExtendMenu.setVisibility(View.VISIBLE);
            btn_close_more.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
            Tool.closeKeybord(edit_message,ChatRoomActivity.this);
            initExtenceMenuView();
            initExtenceMenuData();
        }
    }

    /**
     * Posts through runOnUiThread so callers on any thread can use it. It acts only while the
     * close icon is visible, hiding the menu and its page dots.
     */
    public void closeMore(View v) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (btn_close_more.getVisibility() == View.VISIBLE) {
                    group = (LinearLayout) findViewById(R.id.points);
                    group.setVisibility(View.GONE);
                    rlExtendMenu.setVisibility(View.GONE);
                    btn_close_more.setVisibility(View.GONE);
                    btn_more.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Needs mounted external storage. It creates the "pic" folder if needed, names the capture
     * file after the current milliseconds, and hands the camera a FileProvider URI with read
     * permission. onActivityResult later compresses chatCaptureImagePath.
     */
    public void clickCamera() {

        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            String pic_folder = android.os.Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/pic";
            File file_pic_foler = new File(pic_folder);
            if (!file_pic_foler.exists()) {
                file_pic_foler.mkdir();
            }
            chatCaptureImagePath = android.os.Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/pic/"
                    + System.currentTimeMillis() + ".jpeg";
            File capturedImageFile = new File(chatCaptureImagePath);
            try {
                capturedImageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT < 24) {
                Uri.fromFile(capturedImageFile);
            }
            Uri uri = FileProvider.getUriForFile(this,"com.mitano.lancarebusiness.fileProvider",capturedImageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, RESULT_ACTIVITY_CAMER);
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else {
            Toast.makeText(this, "Sdcard不存在", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens a chooser for any image picker; the result comes back to onActivityResult as a content
     * or file URI.
     */
    public void clickPicButton() {
        Intent intent = new Intent();/* 调用Gallery */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"),
                RESULT_ACTICITY_PIC);
    }

    // 活动返回值
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        Toast.makeText(this, "Result:[" + requestCode + "]", Toast.LENGTH_SHORT);
        // Camera: compress and upload the file the camera wrote to chatCaptureImagePath.
        if (requestCode == RESULT_ACTIVITY_CAMER) { // 照像
            setFileCompress(chatCaptureImagePath);
            closeMore(null);
        } else if (requestCode == RESULT_ACTICITY_PIC) {
            if (data != null && data.getData() != null) {
                String realPath = getRealFilePath(this, data.getData());
                closeMore(null);
                setFileCompress(realPath);
            } else {
                Toast.makeText(this, "无法加载此图片", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * A null path or a missing file does nothing. Otherwise Luban compresses at THIRD_GEAR, a
     * success uploads the result as an image message (type 3), and errors are silent.
     */
    public void setFileCompress(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            Luban.get(this).putGear(Luban.THIRD_GEAR).load(file).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    upLoadFile(0.0f, file.getAbsolutePath(), 3, "", "", "",null);
                }

                @Override
                public void onError(Throwable e) {

                }
            }).launch();
        }
    }

    /**
     * Reads the next local page on a worker thread: 20 rows at offset pageIndex × 20, merged into
     * list and sorted, then reported to uiHandler. Afterwards it rebuilds memberInfoList from the
     * two built-in entries and, for a non-group room with a rank, the stored menu.
     */
    public void loadLocalData(){
        memberInfoList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                tempList = ChatDBAdapter.getInstance().getMsgList(currentUserId,
                        userId, pageIndex * 20, 20, sessionType, null);
                if (tempList != null && tempList.size() > 0) {
                    ChatListCompare compareTo = new ChatListCompare();
                    // Recorded before the merge so dispalyList can compute its selection from the
                    // grown list.
                    firstItem = list.size() - 1;
                    list.addAll(tempList);
                    Collections.sort(list, compareTo);
                } else {
                    // An empty page steps pageIndex back so the next pull retries the same offset;
                    // for example, an empty page 3 sets it back to 2. Page 1 stays at 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                Message msg = new Message();
                msg.what = HANDLER_LOAD;
                uiHandler.sendMessage(msg);

                // 扩展表格menu选项
                MemberInfoEntity camera = new MemberInfoEntity();
                camera.setTitle("拍照");
                camera.setUrl("拍照");
                camera.setIcon("拍照");
                memberInfoList.add(camera);

                MemberInfoEntity photo = new MemberInfoEntity();
                photo.setTitle("图片");
                photo.setUrl("图片");
                photo.setIcon("图片");
                memberInfoList.add(photo);

                // The built-in entries use their title as url; clickInfoEntity matches those same
                // keys to open the camera or the gallery.
                if(!TextUtils.isEmpty(rank) && sessionType != 2) {
                    ArrayList<MemberInfoEntity> tempList = ChatDBAdapter
                            .getInstance().getMemberInfoListByUserId(userId,
                                    currentUserId);
                    memberInfoList.addAll(tempList);
                }
            }
        }).start();
    }

    // 入库并且通过长连接发送
    private void msgToString(final ChatEntity msg, final Context context, final boolean isRepeat) {
        // Runs on a worker thread: serialize the message, clear its fail flag, update the session
        // list, register the send confirmation, send over the socket and save to the database. A
        // resend (isRepeat) replaces the row that has the same id. The UI runnable appends a new
        // id once and refreshes, except for retractions.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String str_msg = WebSocketService.chat2msg(msg);
                msg.setIsFail(0);
                ChatSessionActivity.addSession(msg.getSenssionId(), msg.getContent(), ChatRoomActivity.this.userName,
                        msg.getFromUser(), msg.getFromUserName(), msg.getCtime(), msg.getSessionType(), msg.getContentType(), 0);
                // Registered before the send so the onClick send_failed path can find the entity
                // by id in getSendConfirm.
                WebSocketService.getChartWebSocket(currentUserId, currentUserName).addSendConfirm(msg);
                WebSocketService.getChartWebSocket(currentUserId, currentUserName).send(str_msg);
                ArrayList<ChatEntity> tempList = new ArrayList<>();
                tempList.add(msg);
                ChatDBAdapter.getInstance().saveMessage(tempList, currentUserId);
                if (isRepeat) {
                    for(ChatEntity chatEntity : list){
                        if (chatEntity.getMessageId().equals(msg.getMessageId())){
                            list.remove(chatEntity);
                            break;
                        }
                    }
                    list.add(msg);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A retraction keeps its original message's id, which is already known, so
                        // it is not appended here and no refresh follows.
                        if (ChatDBAdapter.getInstance().getMessageIdList().get(msg.getMessageId()) == null) {
                                    ChatDBAdapter.getInstance().addMessageIDList(msg.getMessageId(), msg.getMessageId());
                                    list.add(msg);
                            }
                        if (msg.getContentType() != CHAT_SYSTEM_TYPE) {
                                adapter.notifyDataSetChanged();
                            chat_list.setSelection(list.size() - 1);
                                uiHandler.postDelayed(mUpdatee, 500);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * No scheme or the file scheme returns the URI path. The content scheme queries the image DATA
     * column of the first row and closes the cursor. Any other scheme, or a missing column,
     * returns null.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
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
     * Clears the old page dots before initExtenceMenuData adds one dot per page.
     */
    private void initExtenceMenuView() {
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        group = (LinearLayout) this.findViewById(R.id.points);
        group.removeAllViews();
        group.setVisibility(View.VISIBLE);
    }
    /**
     * Page count is the ceiling of entries over mPageSize: 10 entries give 2 pages, 8 give 1 and 0
     * give 0, which leaves an empty pager with no dots.
     */
    private void initExtenceMenuData(){
        // 总的页数=总数/每页数量，并取整
        totalPage = (int) Math.ceil(memberInfoList.size() * 1.0 / mPageSize);

        viewPagerList = new ArrayList<View>();
        for (int i = 0; i < totalPage; i++) {
            // 每个页面都是inflate出一个新实例
            final GridView gridView = (GridView) View.inflate(this, R.layout.item_gridview, null);
            // Each page gets its own GridView and adapter instance, which receives the full list
            // plus the page index and page size.
            gridView.setAdapter(new MyGridViewAdpter(this, memberInfoList, i, mPageSize));

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid's own adapter returns MemberInfoEntity items, so the click resolves
                    // through it rather than through the position.
                    Object itemAtPosition = gridView.getItemAtPosition(position);
                    if (itemAtPosition != null && itemAtPosition instanceof MemberInfoEntity) {
                        MemberInfoEntity entity = (MemberInfoEntity) itemAtPosition;
                        clickInfoEntity(entity);
                    }
                }
            });
            viewPagerList.add(gridView);
        }

        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));

        // 总的页数 点
        ivPoints = new ImageView[totalPage];
        for (int i = 0; i < totalPage; i++) {
            // 循环加入圆点图片组
            ivPoints[i] = new ImageView(this);
            if (i == 0) {
                ivPoints[i].setImageResource(R.drawable.page_focuese);
            } else {
                ivPoints[i].setImageResource(R.drawable.page_unfocused);
            }

            ivPoints[i].setPadding(8, 8, 8, 8);
            group.addView(ivPoints[i]);
        }



        // The dot for the selected page gets the focused drawable and every other dot the
        // unfocused one.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            public void onPageSelected(int position) {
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
     * Order matters here. Camera, gallery and phone keys run before the usable check, and entities
     * marked usable == 2 only show their message. Pharmacy keys depend on open_pharmacy and the
     * stored rank. Anything not handled opens the entity's url in DisplayActivity.
     */
    private void clickInfoEntity(MemberInfoEntity entity) {
        if (entity.getUrl().equals("拍照")) {
            clickCamera();
            return;
        }
        if (entity.getUrl().equals("图片")) {
            clickPicButton();
            return;
        }
        if (entity.getUrl().equals("电话咨询")) {
            showPhonePrompt();
            return;
        }
        if(entity.getUsable() == 2){ // 不可用时只提示
            Tool.showToast(this,entity.getUsablemsg());
            return;
        }
        if (entity.getUrl().equals("设备管理")) {
            startActivity(new Intent(this, DeviceListActivity.class).putExtra(
                    "uid", userId));
            return;
        }
        if (Constant.getSharedPreferencesValueByKeyBoolean(this,
                "open_pharmacy") && entity.getUrl().equals("开药")) {
            if (Constant.getValue(this, "rank").equals("member")) {
                Intent intent = new Intent();
                intent.setClass(this, IntelligentPharmacyActivity.class);
                startActivity(intent);
                return;
            } else if (Constant.getValue(this, "rank").equals("doctor")) {
                intentToAllType(Constant.getValue(this,"city_code"));
                return;
            }
        }
        // The online-consultation entry deliberately has no action.
        if (entity.getUrl().equals("线上咨询")) {
            return;
        }
        if (entity.getUrl().equals("先德医疗")) {
            Intent c = new Intent(ChatRoomActivity.this,
                    HandeDevicesListActivity.class);
            c.putExtra("uid", userId);
            c.putExtra("tall", "");
            c.putExtra("weight", "");
            c.putExtra("gender", "");
            c.putExtra("url", "https://m.healthchat.example/");
            c.putExtra("age", "");
            startActivity(c);
            return;
        }
        // URLs containing "otc": members go to the pharmacy when one is open and otherwise fall
        // through to DisplayActivity; doctors get the city selection page.
        if (entity.getUrl().contains("otc")) {
            if (Constant.getValue(this, "rank").equals("member")) {
                if (Constant.getSharedPreferencesValueByKeyBoolean(this,
                        "open_pharmacy")) {
                    Intent intent = new Intent();
                    intent.setClass(this, IntelligentPharmacyActivity.class);
                    startActivity(intent);
                    return;
                }
            } else if (Constant.getValue(this, "rank").equals("doctor")) {
                intentToAllType(Constant.getValue(this,"city_code"));
                return;
            }
        }
        startActivity(new Intent(this, DisplayActivity.class).putExtra("url",
                entity.getUrl()));
    }

    /**
     * Fetches the peer's member menu. The response is saved to the database, and the local menu is
     * reloaded while memberInfoList has fewer than 4 entries, that is, when it holds little more
     * than the two built-ins.
     */
    public void getMemberMenuInfoDate() {
        AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("userid", userId);
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(20000);
        getDataFromServer(paramsHeaders, UrlManager.MEMBERSPACE,
                GETMEMBERMENUINFODATE, -1);

    }

    /**
     * getDataFromServer has no branch for GETSESSIONLIST, so a success only updates the cookie and
     * closes the dialog.
     */
    public void getSessionDate() {
        AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("uid", Constant.getUserId(this));
        paramsHeaders.put("docsv", "1");
        getDataFromServer(paramsHeaders, UrlManager.CHATSESSION,
                GETSESSIONLIST, -1);
    }

    /**
     * Fetches the doctor menu for the peer; getDataFromServer parses the result and saves it to
     * the database.
     */
    private void getDoctorMenu() {
        AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("userid", userId);
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(20000);
        fh.addHeader("Content", "*");
        getDataFromServer(paramsHeaders, UrlManager.DOCTORSPACE, GETDOCTORMENU, -1);
    }

    /**
     * Back clears the unread counter and flushes read receipts before finishing. Any other key
     * returns false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChatDBAdapter.getInstance().cleanSessionUnReadNumber(currentUserId,
                    userId, sessionType);
            sendReadState();
            ChatRoomActivity.this.finish();
            return true;
        }
        return false;
    }

    /**
     * Keys are the menu titles or urls that the grid looks up through getPicmap; calling it again
     * on every onCreate only overwrites the same entries.
     */
    private void addTestPic() {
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
    }

    public static ArrayMap<String, Integer> getPicmap() {
        return picMap;
    }

    private void interceptHyperLink(TextView content) {
        content.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = content.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) content.getText();
            URLSpan[] urlArray = sp.getSpans(0, end, URLSpan.class);
            if (urlArray.length == 0) {
                return;
            }
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : urlArray) {
                String url = urlSpan.getURL();
                if (url.indexOf("http://") == 0) {
                    CustomUrlSpan do_web_intent_span = new CustomUrlSpan(this,
                            url);
                    style.setSpan(do_web_intent_span, sp.getSpanStart(urlSpan),
                            sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            content.setText(style);
        }
    }

    /**
     * Requests the member list for group `uid`; the response sets isower and replaces the stored
     * members.
     */
    public void getGroupMemberListDate(String uid) {
        AjaxParamsHeaders paramsHeaders = new AjaxParamsHeaders();
        paramsHeaders.put("uid", Constant.getUserId(this));
        paramsHeaders.put("gid", uid);
        paramsHeaders.put("more", "1");
        getDataFromServer(paramsHeaders, UrlManager.GROUPMEMBERLIST,
                GETGROUPMEMBERLISTDATE, -1);
    }

    /**
     * Central poster for every form request: it adds the cookie, User-Agent and 20 s timeout. On
     * success it closes any dialog, stores a response cookie in the WebView CookieManager and
     * dispatches res == 1 by `what`; any other res, or a transport failure, clears chatEntity.
     */
    public void getDataFromServer(AjaxParamsHeaders paramsHeaders, String URL,
                                  final int what, final int contentType) {
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(URL, paramsHeaders, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                chatEntity = null;
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(
                                "https://m.healthchat.example/",
                                Tool.getResponeCookie(fh));
                    }
                    String msg = t.toString();
                    JSONObject jmsg = new JSONObject(msg);
                    // Only res == 1 is dispatched; a JSONException while parsing is printed and
                    // nothing else happens.
                    if (jmsg.getInt("res") == 1) {
                        if (what == GETGROUPMEMBERLISTDATE) {
                            isower = jmsg.getInt("isowner");
                            parseGroupMemberList(t.toString());
                        } else if (what == UPLOADFILE) {
                            Log.e("chatroom","upLoadFile end");
                            final String json = t.toString();
                            // Upload responses are parsed on a new thread because
                            // parseChatForResponse ends in msgToString, which spawns its own
                            // worker and posts to the UI.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    parseChatForResponse(json, contentType);
                                }
                            }).start();
                        } else if (what == GETDOCTORMENU) {
                            ArrayList<MemberInfoEntity> menuList = MethodService
                                    .getInstance().parserMeberInfoJson(
                                            t.toString());
                            ChatDBAdapter.getInstance().saveMemberInfo(
                                    menuList, userId, currentUserId);
                        } else if (what == GETMEMBERMENUINFODATE) {
                            MemberSpaceEntity entity = new Gson().fromJson(
                                    jmsg.getString("data"),
                                    new TypeToken<MemberSpaceEntity>() {
                                    }.getType());
                            ChatDBAdapter.getInstance().saveMemberInfo(
                                    entity.getMenu(), userId, currentUserId);
                            if(memberInfoList != null && memberInfoList.size() < 4){
                                loadLocalData();
                            }
                        } else if(what == UPLOADFILECOUNTERMAND){
                            if (chatEntity != null) {
                                chatEntity.setContentType(5); // 设置消息类型为撤回
                            }
                            sendMesage(chatEntity);


                        }
                    } else {
                        chatEntity = null;
                        Log.e("ChatSessionActivity",""+jmsg.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Replaces this group's stored members: delete by group id, then save the parsed list.
     */
    private void parseGroupMemberList(String msg) {
        ArrayList<GroupMemberEntity> menuList = MethodService.getInstance()
                .parserGroupMemberListJson(msg);
        ChatDBAdapter.getInstance().delGroupMemberByGroupid(currentUserId,
                userId);
        ChatDBAdapter.getInstance()
                .saveGroupMemberInfo(menuList, currentUserId);

    }

    /**
     * Builds the local copy of a message the server just accepted. Content is the text upLoadFile
     * recorded for the echoed clientmsgid. Duration and session type come from the activity
     * fields last written by upLoadFile and from the current room.
     */
    private void parseChatForResponse(String json, int contentType) {
        try {
            JSONObject jmsg;
            jmsg = new JSONObject(json);
            ChatEntity entity = new ChatEntity();
            // Type-specific fields: text needs none, medicinal copies links and imgurl, and other
            // types (audio 2, image 3) take audioUrl, falling back to url, plus the local
            // filepath. A missing required key throws JSONException and nothing is sent.
            switch (contentType) {
                case 1:
                    break;
                case MEDICINAL_MESSAGE_CHATTYPE:
                    String link = jmsg.getString("links");
                    String imgurl = jmsg.getString("imgurl");
                    entity.setLinks(link);
                    entity.setImageUrl(imgurl);
                    break;
                default:
                    String resouceUrl = jmsg.getString("audioUrl");
                    String localUrl = jmsg.getString("filepath");
                    if (TextUtils.isEmpty(resouceUrl)) {
                        resouceUrl = jmsg.getString("url");
                        entity.setAudioUrl(resouceUrl);
                    }
                    if (!TextUtils.isEmpty(localUrl)) {
                        entity.setLocalResouceurl(localUrl);
                    }
                    entity.setResouceurl(resouceUrl);
                    break;
            }
            entity.setCtime(System.currentTimeMillis());
            entity.setToUserName(userName);
            entity.setToUser(userId);
            String user_id = Constant.getUserId(this);
            String avata = Constant.getValue(this, "full_name");
            entity.setFromUser(user_id);
            entity.setSenssionId(userId);
            entity.setFromUserName(avata);
            String messageId = "";
            // If the response lacks "id", a random lowercase UUID becomes the message id so the
            // row is still unique.
            try{
                messageId = jmsg.getString("id");
            }catch (Exception e){
                messageId = UUID.randomUUID().toString().toLowerCase();
                entity.setMessageId(messageId);
                Log.e("chatroom","uploadFile id is null");
            }
            entity.setClientmsgid(jmsg.getString("clientmsgid"));
            entity.setMessageId(messageId);
            entity.setAudioDuration((int) second + "");
            entity.setSessionType(sessionType);
            entity.setIsMe(1);
            entity.setIsAudio(1);
            entity.setContentType(contentType);
            // Takes the text recorded for this clientmsgid and removes it from the map; if none is
            // found it falls back to sendContent.
            String sentText = pendingContents.remove(entity.getClientmsgid());
            entity.setContent(sentText != null ? sentText : sendContent);
            // Audio and image messages get fixed placeholder text, which overrides whatever was
            // recorded.
            if (contentType == 2) {
                entity.setContent("这是一段语音内容");
            } else if (contentType == 3) {
                entity.setContent("这是一段图片内容");
            }
            entity.setTime(StringUtil.getNowTime("yyyy-MM-dd  HH:mm:ss"));
            entity.setAudioDuration((int) second + "");
            entity.setUserImageUrl("https://m.healthchat.example/i/avatars/" + Constant.getValue(this, "head_img"));
            sendMesage(entity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新消息发送状态并发送消息
     */
    public void sendMesage(ChatEntity entity) {
        if (entity == null) {
            return;
        }
        // Marks the stored message as sent (state 0) under its clientmsgid, time and resource URL,
        // then sends it through msgToString as a first send, not a resend.
        String clientmsgid = entity.getClientmsgid();
        long time = entity.getCtime();
        int sessionType = entity.getSessionType();
        String resourceUrl = entity.getResouceurl();
        ChatDBAdapter.getInstance().updateMsgsendState(currentUserId, entity.getMessageId(), 0, sessionType, clientmsgid,  time, resourceUrl);
        msgToString(entity, this, false);
    }

    public static ChatRoomActivity getInstance() {
        return _activity;
    }

    /**
     * Same reset as playMusicComplete but it also clears the audio mode URL; it needs onResume to
     * have created audioModeManger.
     */
    public void playCompleted() {
        Log.e("chatroom", "playCompleted");
        stopPlayingAnimation();
        currentPlayName = null;
        currentPlayPath = null;
        currentPlayID = null;
        currentPlayView = null;
        audioModeManger.audioUrl = null;
    }

    /*
     * 发送消息已读，多条消息id以英文逗号拼接放在一个字符串里
     */
    private void sendReadState() {
        // Does nothing when nothing is queued. Otherwise it joins the ids with commas, drops the
        // trailing comma, sends one "toread" JSON frame from the user to the peer, and clears the
        // queue even if building the JSON failed. HashMap order means the ids are not in display
        // order.
        Log.e("chatroom","sendReadState:["+unReadIdList.size()+"]");
        if (unReadIdList.size() == 0) {
            return;
        }
        JSONObject jobj = new JSONObject();
        String unreadStr = "";
        Iterator<Map.Entry<String, Integer>> iter = unReadIdList.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String ssessionId = entry.getKey();
            unreadStr = unreadStr + ssessionId + ",";
        }
        unreadStr = unreadStr.substring(0, unreadStr.length() - 1);

        try {
            jobj.put("type", "toread");
            jobj.put("fromuserid", currentUserId);
            jobj.put("touserid", userId);
            jobj.put("id", unreadStr);
            WebSocketService.getChartWebSocket(currentUserId, currentUserName).send(jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        unReadIdList.clear();
    }

    /**
     * Prepares a recorder into lancare_temp/audio.aac, starts it and stops it at once, then always
     * releases it. Stopping right after start usually throws RuntimeException, which the empty
     * catch absorbs.
     */
    private void testAudioRecorder(){
        MediaRecorder myRecorder = new MediaRecorder();
        try {
            String path = Environment.getExternalStorageDirectory()+"/lancare_temp";
            File dir = new File(path);
            if(!dir.exists()){dir.mkdirs();}
            File temp = new File(dir,"audio"+".aac");
            myRecorder.setOutputFile(temp.getAbsolutePath());
            myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            myRecorder.prepare();
            myRecorder.start();
            myRecorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e){

        } finally {
            myRecorder.release();
        }
    }

    /**
     * Joins shop ids with commas and no trailing separator, for example ids 7 and 9 give "7,9"; an
     * empty list gives an empty buffer.
     */
    private StringBuffer splitShopId(List<EventBusShopBean> list){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if(i == list.size() - 1){
                stringBuffer.append(list.get(i).getId());
            }else{
                stringBuffer.append(list.get(i).getId() + ",");
            }

        }
        return stringBuffer;
    }

    //弹出气泡
    public void initPopup(View v, final int position) {
        // Builds this popup's labels. The first entry is dropped for other people's messages
        // unless the user owns the group, and the literal label is removed for every non-text row
        // (the type 6 test is covered by the != 1 test). If nothing is left, no popup opens; for
        // example, another member's image seen by a non-owner.
        ChatEntity chatEntity = list.get(position);
        ArrayList<String> mItems = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.chat_item_pop)));

        if(!chatEntity.getFromUser().equals(Constant.getUserId(this)) && (isower != 1)){ // 当不是自己的消息且不是群主时不显示撤回功能
            mItems.remove(0);
        }
        if(list.get(position).getContentType() == SPECIAL_TEXT_TYPE || list.get(position).getContentType() != 1){ // 当不是文字消息时不显示复制功能
            mItems.remove("复制");
            if(mItems.size() == 0){ //如果都不显示的话，直接返回
                return;
            }
        }
            mPopupWindow = new AidChatMenuPopupWindow(this,
                    list.get(position), this,isower,mItems);
            mPopupWindow.show(v);
    }

    /**
     * Looks up the family doctor's group in the database on a worker thread and posts it to
     * uiHandler only when its creator is that doctor and its createtype is "0".
     */
    public void getGroupByGroupId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GroupInfoEntity groupInfoEntity = ChatDBAdapter.getInstance().getGroupByCreatId(Constant.getUserId(ChatRoomActivity.this),
                        Constant.getValue(ChatRoomActivity.this, "family_doctor_id"), "0");
                if(groupInfoEntity != null){
                    if(groupInfoEntity.getCreator().equals(Constant.getValue(ChatRoomActivity.this, "family_doctor_id"))
                            && groupInfoEntity.getCreatetype().equals("0")){
                        uiHandler.obtainMessage(GROUP_IMFORMATION,groupInfoEntity).sendToTarget();
                    }
                }
            }
        }).start();
    }

    /**
     * Set by uiHandler's GROUP_IMFORMATION case and used by the go_group click to open that
     * group's room.
     */
    private String groupId;
    private String groupName;


    private NotificationManager mNotifyMgr;

    /**
     * Opens the pharmacy selection page in DisplayActivity with the given city code as a query
     * parameter.
     */
    private void intentToAllType(String cityCode) {
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra("url","https://m.healthchat.example/otc_znyf_select?cityID=" + cityCode);
        startActivity(intent);
    }
}
