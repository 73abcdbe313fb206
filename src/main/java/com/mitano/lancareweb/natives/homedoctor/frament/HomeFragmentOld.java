package com.mitano.lancareweb.natives.homedoctor.frament;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.scanner.CaptureActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.location.LocationBean;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.OnItemClickAndLongClickListener;
import com.mitano.lancareweb.natives.adapter.RecycleSessionAdapter;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.chat.adapter.WraptLinearLayoutManager;
import com.mitano.lancareweb.natives.contract.SignContractSecondActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.entity.SessionNotifyBean;
import com.mitano.lancareweb.natives.home.MineWalletActivity;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.homedoctor.SelectMemberChatActivity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.mine.MessageActivity;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.service.SessionChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.shortcutbadger.util.BadgerObserver;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.threadHelper.ThreadHelper;
import com.mitano.lancareweb.widget.SwipeItemLayout;
import com.mitano.lancareweb.widget.listitem.RecyclerItemLine;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.AFinalHttpRequest;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.http.RetrofitHttp.service.ChatJsonService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class HomeFragmentOld extends BaseHomeFragment implements SessionChangeListener, OnItemClickAndLongClickListener, View.OnClickListener {
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.fg_home_list)
    RecyclerView fg_home_list;
    @BindView(R.id.fg_home_empty)
    View fg_home_empty;

    @BindView(R.id.txt_city)
    TextView txt_city;
    private PopupWindow selectPopWindow;

    private String currentUserId;
    private String fullName;
    private String userName;

    private List<SessionEntity> dataList;
    private ChatListCompare compare;
    private Map<String, List<String>> groupImageUrl = new HashMap<>();
    private RecycleSessionAdapter recycleSessionAdapter;
    private boolean mIsRefreshing = false;
    private Map<String, Integer> lastVoiceMsgId = new HashMap<>();    //语音播放的标记
    private LocationClient mLocationClient;

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public int contentView() {
        return R.layout.fragment_home;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        dataList = Collections.synchronizedList(new ArrayList<SessionEntity>());
        compare = new ChatListCompare();
        currentUserId = Constant.getUserId(getContext());
        fullName = Constant.getValue(getContext(), "full_name");
        userName = Constant.getValue(getContext(), "user_name");
        recycleSessionAdapter = new RecycleSessionAdapter(dataList, getContext());
        recycleSessionAdapter.setOnItemClickAndLongClickListener(this);
        recycleSessionAdapter.setGroupImageUrl(groupImageUrl);
        fg_home_list.setLayoutManager(new WraptLinearLayoutManager(getContext()));
        int width = MeasureUtil.dp(0.5f);
        int paddV = MeasureUtil.dp(12);
        fg_home_list.addItemDecoration(new RecyclerItemLine(width, paddV, 0, getResources().getColor(R.color.color_bdbdbd), 1));
        fg_home_list.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        fg_home_list.setAdapter(recycleSessionAdapter);
        ChatDBAdapter.getInstance().clearSessionIdList();
        loadSessionData();
        addListener();

        //得到百度地图定位。
        mLocationClient = new LocationClient(getContext().getApplicationContext());     //声明LocationClient类
        initLocationOption();
        getLocation();
    }

    @Override
    public void onStart() {
        super.onStart();
        WebSocketService.getChartWebSocket(currentUserId, fullName).addSessionListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getSessionDate();
        requestNotifyConfig();
        MessageCountTask();
        WebSocketService.getChartWebSocket(currentUserId, userName).open_websocket(userName, currentUserId);
        // 显示当前城市，过长时截断
        if (LCWebApplication.userInfo != null) {
            if (LCWebApplication.userInfo.getCityName().equals("")) {
                txt_city.setText("北京市");
            } else {
                String cityName = LCWebApplication.userInfo.getCityName().length() > 5 ? LCWebApplication.userInfo.getCityName().substring(0, 5) + "..." : LCWebApplication.userInfo.getCityName();
                if (!txt_city.getText().toString().equals(cityName)) {
                    txt_city.setText(cityName);
                }
            }
        } else {
            txt_city.setText("北京市");
        }
    }

    public void requestNotifyConfig() {
        ChatJsonService.Factory.create().getNotifyConfig().enqueue(new ResultCallBack<SessionNotifyBean>() {
            @Override
            public void onSuccess(SessionNotifyBean sessionNotifyConfig) {
                HomeDoctorActivity.sessionNotifyConfig = sessionNotifyConfig;
            }
        });
    }

    public void getSessionDate() {
        AjaxParamsHeaders adp = new AjaxParamsHeaders();
        adp.put("uid", Constant.getUserId(LCWebApplication._context));
        adp.put("docsv", "1");
        AFinalHttpRequest.request(adp, UrlManager.CHATSESSION, new AFinalHttpRequest.FinalHttpResultListener() {
            @Override
            protected void onSuccess(Object t) {
                handlerSessionDate(t);
            }
        });
    }

    private void handlerSessionDate(final Object t) {
        ThreadHelper.startTask(new ThreadHelper.Task() {
            @Override
            protected void run() {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("res") == 1) {
                        ArrayList<SessionEntity> sessionEntities = MethodService.getInstance().parserSessionListJson(t.toString());
                        ChatDBAdapter.getInstance().clearSessionDB(currentUserId);
                        ChatDBAdapter.getInstance().saveSession(sessionEntities, currentUserId, true);
                        loadSessionData();
                    } else {
                        Log.e("ChatSessionActivity", "" + jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMainThread() {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("res") != 1) {
                        dataList.clear();
                        List<SessionEntity> sessionList = ChatDBAdapter.getInstance().getSessionList(currentUserId);
                        dataList.addAll(sessionList);
                        notifyAdapter();
                        //无网络的时候：显示为空的图片。
                        fg_home_empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadSessionData() {
        mIsRefreshing = true;
        final List<SessionEntity> sessionList = new ArrayList<>();
        ThreadHelper.startTask(new ThreadHelper.Task() {
            @Override
            protected void run() {
                ChatDBAdapter.getInstance().clearSessionIdList();
                List<SessionEntity> dbSessionList = Collections.synchronizedList(new ArrayList<SessionEntity>());
                dbSessionList.addAll(ChatDBAdapter.getInstance().getSessionList(currentUserId));
                sessionList.clear();
                Map<String, Integer> unreadMap = ChatDBAdapter.getInstance().getUnReadCount(currentUserId, dbSessionList);
                int unRead = 0;
                Set<String> keys = unreadMap.keySet();
                for (String sessionId : keys) {
                    if (!HomeDoctorActivity.isMute(sessionId)) {
                        unRead += unreadMap.get(sessionId);
                    }
                }
                Message msg = new Message();
                msg.obj = HomeDoctorActivity.ACTION_UNREAD_NUM;
                msg.arg1 = unRead;
                EventBus.getDefault().post(msg);
                BadgerObserver.execute(unRead);
                sessionList.addAll(dbSessionList);
            }

            @Override
            protected void onMainThread() {
                mIsRefreshing = false;
                changeList(sessionList, true);
                if (dataList != null) {
                    notifyAdapter();
                    loadGroupImageUrl();
                }
            }
        });
    }

    private void notifyAdapter() {
        ThreadHelper.startTask(new ThreadHelper.Task() {
            @Override
            protected void run() {
                Map<String, Integer> unreadMap = ChatDBAdapter.getInstance().getUnReadCount(currentUserId, getDataList());//获取用户各个会话未读条数
                recycleSessionAdapter.setUnreadMap(unreadMap);
                int unRead = 0;
                Set<String> keys = unreadMap.keySet();
                for (String sessionId : keys) {
                    if (!HomeDoctorActivity.isMute(sessionId)) {
                        unRead += unreadMap.get(sessionId);
                    }
                }
                Message msg = new Message();
                msg.obj = HomeDoctorActivity.ACTION_UNREAD_NUM;
                msg.arg1 = unRead;
                EventBus.getDefault().post(msg);
                BadgerObserver.execute(unRead);
            }

            @Override
            protected void onMainThread() {
                if (dataList == null || dataList.isEmpty()) {
                    fg_home_list.setVisibility(View.GONE);
                    fg_home_empty.setVisibility(View.VISIBLE);
                } else {
                    fg_home_list.setVisibility(View.VISIBLE);
                    fg_home_empty.setVisibility(View.GONE);
                }
                recycleSessionAdapter.notifyDataSetChanged();
            }
        });
    }

    private synchronized void changeList(List<SessionEntity> list, boolean reloadLastMsg) {
        lastVoiceMsgId.clear();
        SessionEntity system = null;
        if (reloadLastMsg) {
            for (SessionEntity session : dataList) {
                if (session.getSessiontType() == 4) {
                    system = session;
                    break;
                }
            }
        }
        recycleSessionAdapter.setLastVioceState(lastVoiceMsgId);
        dataList.clear();
        if (system != null) {
            dataList.add(system);
        }
        dataList.addAll(list);
        if (reloadLastMsg) {
            for (SessionEntity session : dataList) {
                if (session.getChatType() == 2) {
                    ChatEntity lastMsg = ChatDBAdapter.getInstance().getLastMsgBySessionId(session.getSessionId(), currentUserId, session.getSessiontType());
                    if (lastMsg == null) {
                        lastVoiceMsgId.put(session.getSessionId(), 1); //播放完毕
                    } else {
                        int state = ChatDBAdapter.getInstance().getLastVoiceMsgState(lastMsg.getMessageId(), currentUserId, session.getSessionId());
                        lastVoiceMsgId.put(session.getSessionId(), state);
                        if (lastMsg.getFromUser().equals(currentUserId)) {
                            lastVoiceMsgId.put(session.getSessionId(), 1); //播放完毕
                        }
                    }
                }
            }
        }
        Collections.sort(dataList, compare);
    }

    public List<SessionEntity> getDataList() {
        synchronized (dataList) {
            return dataList;
        }
    }

    /***
     * 加载群组成员的头像
     */
    public void loadGroupImageUrl() {
        ThreadHelper.startTask(new ThreadHelper.Task() {
            @Override
            protected void run() {
                synchronized (dataList) {
                    for (SessionEntity entity : dataList) {
                        if (entity.getSessiontType() == 2 && !groupImageUrl.containsKey(entity.getSessionId()) && !TextUtils.isEmpty(entity.getGroupheadimgs())) {
                            String str = entity.getGroupheadimgs();
                            String[] arr = str.split(",");
                            List<String> list = Arrays.asList(arr);
                            groupImageUrl.put(entity.getSessionId(), list);
                        }
                    }
                }
            }

            @Override
            protected void onMainThread() {
                notifyAdapter();
            }
        });
    }

    @Override
    public synchronized void handleSession(SessionEntity sessionNew) { //会话列表回调接口
        List<SessionEntity> sessionList = new ArrayList<>(getDataList());
        if (sessionList.size() > 0) {
            for (Iterator iterator = sessionList.iterator(); iterator.hasNext(); ) {
                SessionEntity sessionEntity = (SessionEntity) iterator.next();
                if (!TextUtils.isEmpty(sessionEntity.getSessionId()) && sessionEntity.getSessionId().equals(sessionNew.getSessionId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        boolean shouldLoadSession = true;
        for (SessionEntity sessionEntity : sessionList) {
            if (!TextUtils.isEmpty(sessionEntity.getSessionId()) && sessionEntity.getSessionId().equals(sessionNew.getSessionId())) {
                shouldLoadSession = false;
                break;
            }
        }
        if (shouldLoadSession) {
            getSessionDate();
        } else {
            sessionList.add(sessionNew);
            changeList(sessionList, true);
            notifyAdapter();
        }
    }

    @Override
    public void onItemClick(int position) {
        List<SessionEntity> sessionList = getDataList();
        if (position >= 0 && position < sessionList.size()) {
            SessionEntity sessionEntity = sessionList.get(position);
            if (sessionEntity.getSessiontType() == 4) {
                Intent intent = new Intent(getContext(), MessageActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), NewRcsttChatRoomActivity.class);
                intent.putExtra("userName", sessionEntity.getSessionName()).putExtra("uid", sessionEntity.getSessionId()).putExtra("sessiontype", sessionEntity.getSessiontType());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClickDelete(int position) {
        try {
            SessionEntity sessionEntity = getDataList().get(position);
            if (sessionEntity.getSessiontType() == 4) { //系统消息
                getDataList().remove(position);
                ChatDBAdapter.getInstance().delSessionByMsgId(currentUserId, sessionEntity.getSessionId());
                notifyAdapter();
            } else {
                DialogUtil.showLoadDataDialog(getContext());
                final SessionEntity entity = getDataList().get(position);
                ChatJsonService.Factory.create().clearSession(entity.getSessionId(), entity.getSessiontType() + "").enqueue(new ResultCallBack() {
                    @Override
                    public void onSuccess(Object body) {
                        ChatDBAdapter.getInstance().updateUnReadState(entity.getSessionId(), currentUserId, entity.getSessiontType());
                        getSessionDate();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickMark(int position) {
        try {
            DialogUtil.showLoadDataDialog(getContext());
            final SessionEntity entity = getDataList().get(position);
            String ids = ChatDBAdapter.getInstance().getUnReadMsg(currentUserId, entity);
            ChatJsonService.Factory.create().markAsRead(currentUserId, ids, "1", "1").enqueue(new ResultCallBack() {
                @Override
                public void onSuccess(Object body) {
                    ChatDBAdapter.getInstance().updateUnReadState(entity.getSessionId(), currentUserId, entity.getSessiontType());
                    notifyAdapter();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ==============================================选择扫一扫  发起聊天   或者表态患者==============================================
     */
    @OnClick(R.id.txt_city)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop_scan: {
                Intent open = new Intent();
                open.setClass(getContext(), CaptureActivity.class);
                open.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(open, 19);
                closePopWindow();
            }
            break;
            case R.id.pop_make_chat:
                startActivity(new Intent(getContext(), SelectMemberChatActivity.class));
                closePopWindow();
                break;
            case R.id.pop_payment_received:
                startActivity(new Intent(getContext(), MineWalletActivity.class));
                closePopWindow();
                break;
            case R.id.pop_add_member:
                startActivity(new Intent(getContext(), SignContractSecondActivity.class).putExtra("isOpen", "0").putExtra("op", 2));
                closePopWindow();
                break;
            case R.id.txt_city:
                startActivity(new Intent(getContext(), CityActivity.class));
                break;
        }
    }

    private void closePopWindow() {
        if (selectPopWindow != null) {
            selectPopWindow.dismiss();
        }
    }

    private void showSelectPopView(View anchor) {
        if (selectPopWindow != null && selectPopWindow.isShowing()) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View contentView = layoutInflater.inflate(R.layout.item_home_seletct_pop, null);
        contentView.findViewById(R.id.pop_scan).setOnClickListener(this);
        contentView.findViewById(R.id.pop_make_chat).setOnClickListener(this);
        contentView.findViewById(R.id.pop_payment_received).setOnClickListener(this);
        contentView.findViewById(R.id.pop_add_member).setOnClickListener(this);

        selectPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        selectPopWindow.setOutsideTouchable(true);
        selectPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        selectPopWindow.showAsDropDown(anchor);
    }

    public void addListener() {
        fg_home_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsRefreshing) return true;
                if (!mIsRefreshing) return false;
                return false;
            }
        });
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onMenuClick() {
                showSelectPopView(titleLayout.getMenuIcon());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 19:  //扫描二维码/条形码
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    try {
                        String scanResult = bundle.getString("result");
                        if (scanResult.contains("lancare_member_")) {
                            startActivity(new Intent(getContext(), MineQrCoderActivity.class).putExtra("op", 2).putExtra("userId", scanResult.replaceAll("lancare_member_", "")));
                        } else if (tianyuScannerPay(scanResult)) {
                            startActivity(new Intent(getContext(), ScannerPayActivity.class).putExtra("url", scanResult));
                        } else {
                            String url = "https://m.clinic.example/qrcode/scan/url:" + scanResult;
                            startActivity(new Intent(getContext(), DisplayActivity.class).putExtra("url", url));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "不支持此类二维码。", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断是不是天御的扫码付类型
     * @param scanResult
     * @return
     */
    private boolean tianyuScannerPay(String scanResult) {
        try {
            if (StringUtils.isEmpty(scanResult)) {
                return false;
            }
            if(scanResult.indexOf("SP_") == -1 || scanResult.indexOf("LK") == -1){
                return false;
            }
            //按"_"分割
            String[] split = scanResult.split("_");
            if (null != split && split.length > 3) {
                String s = split[1];// 198681
                String s2 = split[2];// 1
                if (!StringUtils.isEmpty(s) && "198681".equals(s) && "1".equals(s2)) {
                    if (StringUtils.isEmpty(split[2])) {
                        return false;
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取未读消息记录数
     */
    private void MessageCountTask() {
        Map<String, String> params = new HashMap<>();
        String uid = Constant.getUserId(getContext());
        String serial = Constant.serial;
        String crc = StringUtil.md5(serial + uid + Constant.signkey);
        params.put("uid", uid);
        params.put("mobile", "");
        params.put("serial", serial);
        params.put("crc", crc);
        params.put("unreadnum", "1");
        MyAsyncHttp.post(UrlManager.MESSAGELIST, params, true, 111, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject response, int reqCode) {
                ThreadHelper.startTask(new ThreadHelper.Task() {
                    @Override
                    protected void run() {
                        try {
                            int statusCode = response.getInt("statusCode");
                            if (statusCode == 1) {
                                int unreadnum = response.getInt("unreadnum");
                                boolean isFirstLoad = false;
                                String firstLoad = Constant.getValue(HomeFragmentOld.this.getContext(), "isFirstLoadServiceMsg");
                                if (TextUtils.isEmpty(firstLoad)) {
                                    Constant.editSharedPreferences("isFirstLoadServiceMsg", "loaded", HomeFragmentOld.this.getContext());
                                    isFirstLoad = true;
                                }
                                addEntity(unreadnum > 0 ? 1 : 0, isFirstLoad);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            private void addEntity(int unreadnum, boolean isFirstLoad) {
                if (unreadnum > 0 || isFirstLoad) {
                    ArrayList<SessionEntity> list = new ArrayList<>();
                    SessionEntity sessionEntity = new SessionEntity();
                    sessionEntity.setSessiontType(4);
                    sessionEntity.setUnreadmsg(unreadnum);
                    Date currentTime = new Date();
                    sessionEntity.setLastTime(currentTime.getTime());
                    sessionEntity.setSessionName("消息通知");
                    sessionEntity.setContent("");
                    sessionEntity.setSessionId("-100023");
                    sessionEntity.setSenderId("-100023");
                    sessionEntity.setChatType(1);
                    list.add(sessionEntity);
                    ChatDBAdapter.getInstance().saveSession(list, currentUserId, true);
                }
            }

            @Override
            public void onError(Exception e, int reqCode) {
                e.printStackTrace();
            }

            @Override
            public void onAfter(int reqCode) {

            }

            @Override
            public void onBefore(int reqCode) {

            }
        });
    }


    /**
     * 百度获取用户的位置信息。设置城市。
     */
    public void getLocation() {

        LCWebApplication.userInfo.setCityName("北京市");        //默认给出城市
        Constant.updateLocationStatus(getContext().getApplicationContext(), "北京市", "false", "", "false");
        //设置自定义定位监听器
        mLocationClient.registerLocationListener(new BDLocationListener() {   //监听函数，有更新位置的时候，格式化成字符串，输出到屏幕中
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && location.getCity() != null) {
                    String cname = location.getCity();
                    final String currentCity = cname.substring(0, cname.length() - 1);
                    final String code = Tool.getCityCode(HomeFragmentOld.this.getContext(), currentCity);
                    if (code.equals("")) {
                        LCWebApplication.userInfo.setCityName("北京市");   //没有查到城市code。当前位置所在城市未开通业务。
                        Constant.updateLocationStatus(HomeFragmentOld.this.getContext().getApplicationContext(), "北京市", "false", "", "false");
                    } else {
                        Constant.updateLocationStatus(HomeFragmentOld.this.getContext().getApplicationContext(), currentCity, "true", code, "false");
                        //请求接口查询是否开通
                        PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
                            @Override//网络不好的情况。就走。SharedPreferences。
                            public void isNetError(Throwable throwable, int what, String currentAccount) {
                                super.isNetError(throwable, what, currentAccount);
                                Constant.updateLocationStatus(HomeFragmentOld.this.getContext().getApplicationContext(), currentCity, "true", code, "false");
                            }

                            @Override
                            public void isOpenListener(boolean isOpen, List<EventBusShopBean> listBean) {
                                Constant.editSharedPreferences("open_pharmacy", isOpen, HomeFragmentOld.this.getContext());
                                Constant.updateLocationStatus(HomeFragmentOld.this.getContext().getApplicationContext(), currentCity, "true", code, "true");
                            }
                        });
                        LCWebApplication.userInfo.setCityName(location.getCity()); //当前所在城市
                    }
                    txt_city.setText(LCWebApplication.userInfo.getCityName().length() > 5 ? LCWebApplication.userInfo.getCityName().substring(0, 5) + "..." : LCWebApplication.userInfo.getCityName());
                    //保存当前经纬度
                    saveLatLng(location.getLatitude(), location.getLongitude());
                    Constant.editSharedPreferences("city_code", code, HomeFragmentOld.this.getContext().getApplicationContext());
                    Constant.editSharedPreferences("current_city_name", location.getCity(), HomeFragmentOld.this.getContext().getApplicationContext());
                    mLocationClient.stop();
                } else {
                    Constant.editSharedPreferences("city_code", "", HomeFragmentOld.this.getContext().getApplicationContext());
                    mLocationClient.stop();
                    Toast.makeText(HomeFragmentOld.this.getContext(), "定位失败", Toast.LENGTH_LONG).show();
                }
            }
        });
        mLocationClient.start();
    }

    //保存当前经纬度到本地
    private void saveLatLng(double lat, double lng) {
        LocationBean locationBean = new LocationBean();
        locationBean.setLatitude(lat);
        locationBean.setLongitude(lng);
        Constant.put(getContext(), "location_info", locationBean); //存本地
    }

    //百度地图
    public void initLocationOption() {
        LocationClientOption option = new LocationClientOption();   //LocationClientOption类用来设置定位SDK的定位方式
        option.setOpenGps(true);
        option.setCoorType("bd09ll");

        /**
         * 设置定位模式。
         * LocationMode.Hight_Accuracy 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果
         * LocationMode.Device_Sensors 仅用设备下载
         * LocationMode. Battery_Saving 低功耗定位模式：这种定位模式下，不会使用GPS，只会使用网络定位（Wi-Fi和基站定位）；
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setAddrType("all");

        mLocationClient.setLocOption(option);   // 给锁客户端设置定位参数
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        WebSocketService.getChartWebSocket(currentUserId, userName).removeSessionListener(this);
    }

    public class ChatListCompare implements Comparator<Object> {
        @Override
        public int compare(Object obj1, Object obj2) {
            SessionEntity s1 = (SessionEntity) obj2;
            SessionEntity s2 = (SessionEntity) obj1;
            String a = s1.getLastTime() + "";
            String b = s2.getLastTime() + "";
            if (s1.isTop() && s2.isTop()) {
                if (TextUtils.isEmpty(a)) {
                    return -1;
                }
                if (TextUtils.isEmpty(b)) {
                    return 1;
                }
                return a.compareTo(b);
            } else if (s2.isTop()) {
                return -1;
            } else if (s1.isTop()) {
                return 1;
            }
            if (TextUtils.isEmpty(a)) {
                return -1;
            }
            if (TextUtils.isEmpty(b)) {
                return 1;
            }
            return a.compareTo(b);
        }
    }

}
