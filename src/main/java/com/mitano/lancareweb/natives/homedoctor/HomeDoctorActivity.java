package com.mitano.lancareweb.natives.homedoctor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragmentActivity;
import com.mitano.lancareweb.bean.VersionInfo;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.ChatSessionActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.SessionNotifyBean;
import com.mitano.lancareweb.natives.homedoctor.frament.BaseHomeFragment;
import com.mitano.lancareweb.natives.homedoctor.frament.HomeFragment;
import com.mitano.lancareweb.natives.homedoctor.frament.MemberListFragment;
import com.mitano.lancareweb.natives.homedoctor.frament.MineFragment;
import com.mitano.lancareweb.natives.homedoctor.frament.ServiceCenterFragment;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.http.RetrofitHttp.service.NewRequestJsonService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
 * Home screen with four bottom tabs in a ViewPager. It also turns appointment-request events from
 * the EventBus into chat messages, posting them to the server and then over the WebSocket.
 */
public class HomeDoctorActivity extends BaseFragmentActivity {
    @BindView(R.id.home_view_pager)
    ViewPager home_view_pager;
    @BindView(R.id.home_main)
    TextView home_main;
    @BindView(R.id.home_member_list)
    TextView home_member_list;
    @BindView(R.id.home_service)
    TextView home_service;
    @BindView(R.id.home_mine)
    TextView home_mine;
    @BindView(R.id.home_main_dot)
    public TextView home_main_dot;
    @BindView(R.id.home_mine_dot)
    TextView home_mine_dot;

    public static HomeDoctorActivity _activity;

    /**
     * This request code is matched in onRequestPermissionsResult.
     */
    private final int LOCATIONPERFLAG = 100; //权限请求码
    private final int HOME_MAIN = 0;
    private final int HOME_MEMBER_LIST = 1;
    private final int HOME_SERVICE = 2;
    private final int HOME_MINE = 3;

    private List<Integer> selectTabs;//已选过底部按钮集合
    private SparseArray<BaseHomeFragment> fragments;//主页面Fragment
    private SparseArray<View> btnViews;//主页公布菜单按钮集合
    private int oldSelectIndex = 0;

    public static String ACTION_UNREAD_NUM = "natives.HomeDoctorActivity.unreadNum";
    public static String ACTION_UNREAD_ORDER = "natives.HomeDoctorActivity.unreadOrder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_doctor);
        BaseActivity.setTranslucentStatusByRes(this, false, R.color.top_blue);
        init();
        handlePermissions();


        checkVersion();

        // The static reference is set only after init, the permission request and the version
        // check have run.
        _activity = this;
        selectTabs = new ArrayList<Integer>();
        // Events posted before this registration are not received. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        ZhuGeMainUtil.getInstance().switchTabZhuGe(this,"首页");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerMessage(Message message) {
        // message.obj must be a non-null String action, or the cast or equals fails.
        String action = (String) message.obj;
        if (action.equals(ACTION_UNREAD_NUM)) {
            int arg1 = message.arg1;
            // A count of 0 or less hides the dot. 5 shows "5" and 150 shows "99+".
            home_main_dot.setVisibility(arg1 > 0 ? View.VISIBLE : View.GONE);
            if (arg1 > 99) {
                home_main_dot.setText("99+");
            } else {
                home_main_dot.setText(arg1 + "");
            }
        } else if (action.equals(ACTION_UNREAD_ORDER)) {
            int arg1 = message.arg1;
            home_mine_dot.setVisibility(arg1 > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * While this is null, isMute returns false for every id.
     */
    public static SessionNotifyBean sessionNotifyConfig;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerMessage(JSONObject jsonObject) {
        try {
            String userName = jsonObject.getString("userName");
            String userId = jsonObject.getString("userId");

            //发送预约申请消息
            sendMessageToService(jsonObject.getJSONObject("data").getString("register_date"),
                    userId,
                    userName,
                    jsonObject.getJSONObject("data").getString("apply_id"),
                    jsonObject.getJSONObject("data").getString("url_type"),
                    jsonObject.getJSONObject("data").getString("url_address")
            );
        } catch (JSONException e) {
        }
    }

    /**
     * Posts the appointment notice to CHATROOM as content type 8, addressed to userId. When the
     * result is res == 1, the same message is stored locally and sent over the WebSocket.
     */
    public void sendMessageToService(final String register_date, final String userId, final String userName, final String
            apply_id, final String url_type, final String url_address) {

        // Each call builds a new client carrying the current cookie and a 20 s timeout.
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        AjaxParamsHeaders ap = new AjaxParamsHeaders();
        ap.put("id", "");
        ap.put("other_client_name", "");
        ap.put("imgurl", "");
        ap.put("sessiontype", "1");
        ap.put("contenttype", String.valueOf(8));
        ap.put("other_client_id", "");
        ap.put("to_client_id", userId);

        ap.put("from_client_name", Constant.getValue(this, "full_name"));
        ap.put("from_client_id", Constant.getValue(this, "user_id"));
        ap.put("username", Constant.getValue(this, "user_name"));
        // A fresh lowercase UUID for each request. The response's "clientmsgid" is read back in
        // onSuccess.
        ap.put("clientmsgid", UUID.randomUUID().toString().toLowerCase());
        ap.put("links", "");
        ap.put("spaceid", "");
        ap.put("to_client_name", userName);
        ap.put("filepath", "");
        ap.put("content", "您有一个预约挂号申请，请尽快处理！");
        // If building the JSON fails, "extend" is sent as an empty string.
        String extend = "";
        try {
            JSONObject extendJson = new JSONObject();
            extendJson.put("processing_status", "0");
            extendJson.put("register_date", register_date);
            extendJson.put("apply_id", apply_id);
            extendJson.put("card_type", url_type);
            extendJson.put("card_url", url_address);
            extend = extendJson.toString();
        } catch (JSONException e) {
        }
        ap.put("extend", extend);

        fh.post(UrlManager.CHATROOM, ap, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    String cookie = Tool.getResponeCookie(fh);
                    // Any cookie the response set is copied into the WebView cookie store for that
                    // host.
                    if (!cookie.equals("")) {
                        CookieManager.getInstance().setCookie("https://m.service.example/", Tool.getResponeCookie(fh));
                    }

                    JSONObject jsonObject = new JSONObject(o.toString());
                    int res = jsonObject.getInt("res");
                    // Only res == 1 builds and forwards the local chat record. Any other result is
                    // dropped without notice.
                    if (res == 1) {
                        ChatEntity entity = new ChatEntity();
                        entity.setCtime(System.currentTimeMillis());
                        entity.setToUserName(userName);
                        entity.setToUser(userId);
                        entity.setFromUser(Constant.getUserId(HomeDoctorActivity.this));
                        entity.setSenssionId(userId);
                        entity.setFromUserName(Constant.getValue(HomeDoctorActivity.this, "full_name"));
                        // falls back to a random id when the response has none
                        String id = UUID.randomUUID().toString().toLowerCase();
                        try {
                            id = jsonObject.getString("id");
                        } catch (Exception e) {
                            entity.setMessageId(id);
                            Log.e("baoshan", "uploadFile id is null");
                        }
                        entity.setClientmsgid(jsonObject.getString("clientmsgid"));
                        entity.setMessageId(id);
                        entity.setSessionType(1);
                        entity.setIsMe(1);
                        entity.setContentType(8);
                        entity.setContent("您有一个预约挂号申请，请尽快处理！");
                        entity.setTime(register_date);
                        entity.setUserImageUrl("https://m.service.example/i/avatars/" + Constant.getValue(HomeDoctorActivity.this, "head_img"));
                        entity.setExtend(jsonObject.getString("extend"));
                        sendMessageToMember(entity, userId);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void sendMessageToMember(final ChatEntity chatEntity, final String userId) {
        // The socket send and the database write run on a new thread, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The payload is serialized before setIsFail and setSenssionId below, so those
                // changes are not part of what is sent.
                String json = WebSocketService.chat2msg(chatEntity);

                chatEntity.setIsFail(0);
                ChatSessionActivity.addSession(Constant.getValue(HomeDoctorActivity.this, "family_doctor_id"),
                        chatEntity.getContent(), chatEntity.getContent(),
                        chatEntity.getFromUser(), chatEntity.getFromUserName(), chatEntity.getCtime(), chatEntity.getSessionType(),
                        chatEntity.getContentType(), 0);

                // The confirmation entry is registered before send(json), so it already exists
                // when the message goes out.
                WebSocketService.getChartWebSocket(Constant.getUserId(HomeDoctorActivity.this), Constant.getValue(HomeDoctorActivity.this, "full_name")).addSendConfirm(chatEntity);

                WebSocketService.getChartWebSocket(Constant.getUserId(HomeDoctorActivity.this), Constant.getValue(HomeDoctorActivity.this, "full_name")).send(json);
                ArrayList<ChatEntity> chatList = new ArrayList<>();
                // The session id is set to userId again before saving. onSuccess already set the
                // same value.
                chatEntity.setSenssionId(userId);
                chatList.add(chatEntity);
                ChatDBAdapter.getInstance().saveMessage(chatList, Constant.getUserId(HomeDoctorActivity.this));
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // state is deliberately not saved
    }

    private void init() {
        ButterKnife.bind(this);
        // Keys 0..3 are the HOME_* constants. They are both the pager positions and the btnViews
        // keys, and getCount relies on them being contiguous from 0.
        fragments = new SparseArray<>(4);
        fragments.append(HOME_MAIN, new HomeFragment());
        fragments.append(HOME_MEMBER_LIST, new MemberListFragment());
        fragments.append(HOME_SERVICE, new ServiceCenterFragment());
        fragments.append(HOME_MINE, new MineFragment());

        btnViews = new SparseArray<>(4);
        btnViews.append(HOME_MAIN, home_main);
        btnViews.append(HOME_MEMBER_LIST, home_member_list);
        btnViews.append(HOME_SERVICE, home_service);
        btnViews.append(HOME_MINE, home_mine);

        home_view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });
        // Only the main tab's button starts selected, matching oldSelectIndex = 0.
        btnViews.get(HOME_MAIN).setSelected(true);
    }

    //底部导航条点击事件处理
    @OnClick({R.id.home_main, R.id.home_member_list, R.id.home_service, R.id.home_mine})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.home_main:
                selectIndex(HOME_MAIN);
                Utils.recordPoint(this, "首页");
                ZhuGeMainUtil.getInstance().switchTabZhuGe(this, "首页");
                break;
            case R.id.home_member_list:
                selectIndex(HOME_MEMBER_LIST);
                Utils.recordPoint(this, "会员");
                ZhuGeMainUtil.getInstance().switchTabZhuGe(this, "会员");
                break;
            case R.id.home_service:
                selectIndex(HOME_SERVICE);
                Utils.recordPoint(this, "服务中心");
                ZhuGeMainUtil.getInstance().switchTabZhuGe(this, "服务中心");
                break;
            case R.id.home_mine:
                selectIndex(HOME_MINE);
                Utils.recordPoint(this, "我的");
                ZhuGeMainUtil.getInstance().switchTabZhuGe(this, "我的");
                break;
        }
    }

    //显示底部导航条Fragment
    private void selectIndex(int index) {
        // Tapping the tab that is already shown does nothing, so its fragment's onResume is not
        // run again.
        if (oldSelectIndex == index)
            return;
        // Tab 0 is shown at start without passing through here, so it is recorded as visited.
        // Returning to it later then calls its onResume.
        if (!selectTabs.contains(HOME_MAIN))
            selectTabs.add(HOME_MAIN);
        // A tab seen before gets onResume called by hand on every return. On a first visit it is
        // only recorded, and its first display comes from the pager.
        if (selectTabs.contains(index)) {
            fragments.get(index).onResume();
        } else {
            selectTabs.add(index);
        }
        home_view_pager.setCurrentItem(index);
        // The old button is cleared before oldSelectIndex is overwritten below. In the other
        // order, the new tab would be cleared and left unselected.
        btnViews.get(oldSelectIndex).setSelected(false);
        btnViews.get(index).setSelected(true);
        this.oldSelectIndex = index;

    }

    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        //退出程序
        long secondTime = System.currentTimeMillis();
        // A second back press within 1200 ms of the first exits. Any other press only shows the
        // toast and restarts the timer. Because firstTime starts at 0, the first press always
        // toasts.
        if (secondTime - firstTime > 1200) {
            Tool.showToast(this, "再按一次退出!");
            firstTime = secondTime;
            return;
        }
        super.onBackPressed();
    }

    private void checkVersion() {
        NewRequestJsonService service = NewRequestJsonService.Factory.create();
        service.checkVersion("android", String.valueOf(Tool.getAppVersionCode(this))).enqueue(new retrofit2.Callback<VersionInfo>() {
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                // The shared dialog is closed on success, on an error response and on failure
                // alike.
                DialogUtil.getInstance().close();
                if (response.isSuccessful()) {
                    VersionInfo vi = response.body();
                    // Only res == 1 is acted on. mustup 1 always opens the upgrade screen. mustup
                    // 0 opens it only when the version name differs from the one stored under
                    // "versioncode". Other mustup values do nothing.
                    if (vi != null && vi.getRes() == 1) {
                        if (vi.getMustup() == 1)//强制升级状态
                            startActivity(new Intent(HomeDoctorActivity.this, MultiModeUpgradeActivity.class)
                                    .putExtra("version", vi));
                        else if (vi.getMustup() == 0) {
                            if (!vi.getVersionName().equals(Constant.getSharedPreferencesValueByKeyString(HomeDoctorActivity.this, "versioncode")))//用户跳过的版本
                                startActivity(new Intent(HomeDoctorActivity.this, MultiModeUpgradeActivity.class)
                                        .putExtra("version", vi));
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

    public void handlePermissions() {
        // 传递请求码用LOCATIONPERFLAG来判断是哪一个权限
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                .READ_PHONE_STATE, Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission
                .READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission
                .RECORD_AUDIO, Manifest.permission
                .CAMERA, Manifest.permission
                .READ_SMS};
        // Runtime requests are made only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Utils.requestPermissions(this, LOCATIONPERFLAG, "获取定位", perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 权限申请失败时的Toast提醒
        if (requestCode == LOCATIONPERFLAG && grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请在设置中开启权限", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True when the id is in either the group id list or the user id list.
     */
    public static boolean isMute(String recevierId) {
        if (sessionNotifyConfig != null) {
            if (sessionNotifyConfig.getGroupids().contains(recevierId)) {
                return true;
            }
            if (sessionNotifyConfig.getUserids().contains(recevierId)) {
                return true;
            }
        }
        return false;
    }

}
