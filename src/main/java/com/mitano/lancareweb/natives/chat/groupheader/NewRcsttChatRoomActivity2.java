/*
 * Builds a chat room screen: onCreate inflates the chat layout and clears the user identity
 * strings, and the class implements recording, socket, text-watching, click, touch, playback,
 * focus, read-state and chat-menu listener interfaces so that the activity instance itself can be
 * registered as each of those callbacks. The fields hold view references, message lists, request
 * codes, handler message codes and audio playback state for those callbacks to share. Of the
 * callbacks, only onTouch returns a value, and it returns false, so touch events are left
 * unconsumed.
 */
package com.mitano.lancareweb.natives.chat.groupheader;

import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.AudioModeManger;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.chat.PlayLocalMusicController;
import com.mitano.lancareweb.natives.chat.adapter.ChatAdapter;
import com.mitano.lancareweb.natives.chat.adapter.WraptLinearLayoutManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.mitano.lancareweb.widget.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.mitano.lancareweb.widget.kpswitch.widget.KPSwitchRootLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Because one object implements every listener interface, any view, socket or recorder can be
 * given this activity directly, and each callback sees the same instance fields.
 */
public class NewRcsttChatRoomActivity2 extends BaseActivity implements AudioRecordButtonC.AudioRecordFinishListener, WebSocketListener, TextWatcher, View.OnClickListener, View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener, View.OnFocusChangeListener, ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener {
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000. The multiplication is done in int and
     * then widened to long, which is fine at this size.
     */
    private static final long TIME_INTERVAL = 5 * 60 * 1000;
    //检测撤销事件
    private static final long TIME_COUNTERMAND = 3 * 60 * 1000;
    /**
     * A static field is shared by every instance of this class and lives as long as the class is
     * loaded, not as long as one screen.
     */
    public static NewRcsttChatRoomActivity _activity;
    /**
     * Static, so its entries are shared across all instances and survive when a single activity is
     * destroyed.
     */
    static ArrayMap<String, Integer> picMap = new ArrayMap<>();


    private WraptLinearLayoutManager LinearLayoutManager;
    /**
     * The request code 10001 does not collide with the other request codes declared below (0x002,
     * 0x003, 0x005 to 0x009, and 10).
     */
    private final int OPEN_GROUP_SET = 10001; //群信息返回标志码

    AudioRecordButtonC btn_rcd;
    EditText edit_message;
    ImageView img_change;
    Button btn_send;
    ImageView btn_close_more;
    RecyclerView chat_list;

    private ViewPager viewPager;// 用来放置界面切换
    private ImageView[] ivPoints;// 小圆点图片的集合
    private int totalPage; // 总的页数
    private int mPageSize = 8; // 每页显示的最大的数量
    private List<String> mItems;
    ImageView n_btn_call_button;
    LinearLayout btn_back;
    LinearLayout btn_set;
    private LinearLayout rl_bottom;
    private RelativeLayout rl_top;
    private KPSwitchPanelLinearLayout mPanelLayout;
    private LinearLayout group;//点点控件
    TextView txt_go_group;

    SwipeRefreshLayout sl_box;
    private AidChatMenuPopupWindow mPopupWindow;
    TextView txt_patient_name;

    private KPSwitchRootLinearLayout rootview;

    private ChatAdapter adapter;
    private List<View> viewPagerList = new ArrayList<View>();
    ArrayList<ChatEntity> list = new ArrayList<>();
    ArrayList<ChatEntity> list1 = new ArrayList<>();
    ArrayList<ChatEntity> tempList = new ArrayList<>();//长按使用的集合
    ArrayList<MemberInfoEntity> memberInfoList = new ArrayList<MemberInfoEntity>();
    //记录上一个播放语音的位置
    private ImageView playingAudioRightView;
    private ImageView playingAudioLeftView;
    private AnimationDrawable audioAnimationRight;
    private AnimationDrawable audioAnimationLeft;
    public AudioManager audioManager;
    //打开相册
    private final int RESULT_ACTICITY_PIC = 0x003;
    //调用相机
    private final int RESULT_ACTIVITY_CAMER = 0x002;
    //群成员列表请求码
    private final int GETGROUPMEMBERLISTDATE = 0x009;
    private final int UPLOADFILE = 0x005;
    private final int GETDOCTORMENU = 0x006;
    private final int GETMEMBERMENUINFODATE = 0x007;
    private final int GETSESSIONLIST = 0x008;
    //药品列表跳转聊天使用的chattype
    private final int MEDICINAL_MESSAGE_CHATTYPE = 4;
    //检测撤销事件
    private final int UPLOADFILECOUNTERMAND = 10;

    private final int SPECIAL_TEXT_TYPE = 6;//特殊字符的类型，自定义的，表示一种专有的文本样式

    /**
     * Handler message identifiers run from 1 to 5 and are distinct from one another, so a handler
     * switching on them can tell each case apart.
     */
    private final int HANDLER_LOAD = 1;
    private final int HANDLER_NOTIFY = 2;
    private final int GROUP_IMFORMATION = 3;
    private final int REFRESH_UI = 4;
    private final int SHOW_PUBLIC_DIALOG = 5;

    private String groupId;//群组id
    private String groupName;//群组名称
    int pageIndex = 0;
    String userId = "";
    String currentUserId = "";
    String currentUserName = "";
    String userName = "";
    String rank = "";
    int chatType = 0;//图片或者展示类型

    float second = 0;//语音时间

    String sendContent = "";

    int sessionType = 0;// 0 或者1（个人会话或者群组会话）

    String lastTime = "";

    String medicinalDescribe = "";//消息内容
    String imageUrl = "";//图片路径

    String link = "";//跳转链接

    String chatCaptureImagePath;


    String historyTime = "";
    String currentPlayName = "";
    String currentPlayPath = "";
    String currentPlayID = "";
    int currentPlayPosition = 0;//0左边，1右边
    View currentPlayView;

    /**
     * A java.util.Timer starts its background thread when it is constructed. This thread therefore
     * exists as soon as the activity object is created, and it runs until cancel() is called on
     * it.
     */
    Timer timer = new Timer();
    TimerTask timeTask;

    Sensor mSensor;
    public SensorManager mSensorManager;
    AudioModeManger audioModeManger;

    /**
     * Keyed by String with an Integer value, so a repeated key replaces the earlier count instead
     * of adding a second entry.
     */
    private HashMap<String, Integer> unReadIdList = new HashMap<>();

    private Map<String, Integer> map = new HashMap<>();

    /**
     * super.onCreate must run before setContentView, because the framework requires the base
     * activity to be initialised before a layout is attached to the window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_recstt_chat_layout);


        // These assignments set the fields back to the same empty strings they are declared with,
        // so every creation starts with empty identity values even if earlier code had set them.
        userId = "";
        currentUserId = "";
        currentUserName = "";
        userName = "";
        rank = "";
    }


    //播放语音完成回调接口
    @Override
    public void playMusicComplete() {
    }

    /**
     * Because it is a HashMap keyed by String, each key holds at most one ChatEntity, and putting
     * an entity under an existing key overwrites the earlier one.
     */
    private Map<String, ChatEntity> sendList = new HashMap<>();

    /**
     * An ArrayList keeps insertion order and allows the same ChatEntity to be added more than
     * once.
     */
    private ArrayList<ChatEntity> faildList = new ArrayList<>();//失败消息集合

    @Override
    public void onFailure(IOException e) {
    }

    @Override
    public void onTextMessage(ChatEntity entity) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void handleReadStateChange(HashMap<String, Integer> readStateMap) {
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void onFinish(float second, String path) {
    }

    @Override
    public void onClose(int code, String reason) {

    }

    @Override
    public void onOpen() {
    }


    @Override
    public void onFocusChange(View view, boolean b) {

    }

    /**
     * This is the listener for views that register the activity for touch events.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Returning false tells Android the event was not consumed, so the view's own touch
        // handling, such as focusing an EditText or placing its cursor, still runs.
        return false;
    }

    @Override
    public void onChatMenuItemClicked(ChatEntity entity, String name) {

    }
}
