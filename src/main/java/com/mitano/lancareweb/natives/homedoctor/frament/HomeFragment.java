/*
 * Drives a doctor's home screen: a session list backed by the local chat database and refreshed
 * from the server, a header with the doctor's profile, a server-driven menu grid, a city label fed
 * by a location lookup, and a popup of quick actions. Session data goes from requestSessionDate to
 * handlerSessionDate, which rewrites this user's stored sessions. loadSessionData then reads them
 * back into dataList and the maps the adapter reads, and refreshUI redraws the list. Live changes
 * arrive through handleSession from the websocket listener that onStart registers and onStop
 * removes. Per-session unread counts live in sessionNumMap, and sendMessageToHome pushes their
 * total to the host activity through EventBus and to the launcher badge.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.scanner.CaptureActivity;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.UnreadMsgBean;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.location.LocationBean;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.OnItemClickAndLongClickListener;
import com.mitano.lancareweb.natives.adapter.RecycleSessionAdapter;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.chat.adapter.WraptLinearLayoutManager;
import com.mitano.lancareweb.natives.contract.SignContractSecondActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.CentreEntity;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.MenuEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.entity.SessionNotifyBean;
import com.mitano.lancareweb.natives.home.HeadLineActivity;
import com.mitano.lancareweb.natives.home.MineWalletActivity;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.homedoctor.SearchChatSessionActivity;
import com.mitano.lancareweb.natives.homedoctor.SelectGroupActivity;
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
import com.mitano.lancareweb.util.CompressFileUitls;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.threadHelper.ThreadHelper;
import com.mitano.lancareweb.widget.MyGrideView;
import com.mitano.lancareweb.widget.SwipeItemLayout;
import com.mitano.lancareweb.widget.listitem.RecyclerItemLine;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.AFinalHttpRequest;
import com.http.RetrofitHttp.HttpHelper;
import com.http.RetrofitHttp.service.ChatJsonService;
import com.superluo.textbannerlibrary.TextBannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the session listener for the websocket, the click and long-click listener for the
 * session adapter's rows, and the click handler for the popup items and the bound city and group
 * views, so one onClick switch serves all of them.
 */
public class HomeFragment extends BaseHomeFragment implements SessionChangeListener, OnItemClickAndLongClickListener, View.OnClickListener {
    @BindView(R.id.fg_home_list)
    RecyclerView fg_home_list;
    @BindView(R.id.fg_home_empty)
    View fg_home_empty;
    @BindView(R.id.txt_no)
    TextView txt_no;
    @BindView(R.id.txt_line)
    TextView txt_line;
    @BindView(R.id.btn_group)
    Button btn_group;
    @BindView(R.id.ll_arrow_box)
    LinearLayout ll_arrow_box;
    @BindView(R.id.txt_doctor_name)
    TextView txt_doctor_name;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_depart)
    TextView txt_depart;
    @BindView(R.id.ll_sign_box)
    LinearLayout ll_sign_box;
    @BindView(R.id.ll_centre_box)
    LinearLayout ll_centre_box;
    @BindView(R.id.item_search_edit)
    LinearLayout item_search_edit;
    @BindView(R.id.item_share_view)
    TextView item_share_view;
    @BindView(R.id.rb_star)
    RatingBar rb_star;
    @BindView(R.id.txt_star_count)
    TextView txt_star_count;
    @BindView(R.id.txt_unread_count)
    TextView txt_unread_count;
    @BindView(R.id.txt_centre_name)
    TextBannerView txt_centre_name;
    @BindView(R.id.gv_menu)
    MyGrideView gv_menu;
    @BindView(R.id.txt_city)
    TextView txt_city;

    private PopupWindow selectPopWindow;

    private RecycleSessionAdapter recycleSessionAdapter;

    private Context context;

    private List<SessionEntity> dataList;

    private ChatListCompare compare;

    private String currentUserId;
    private String fullName;
    private String userName;

    /**
     * Maps a group session id to the head-image URLs split from its comma list; the adapter holds
     * this same map, so entries added here show up on the next redraw without a new setter call.
     */
    private Map<String, List<String>> groupImageUrl = new HashMap<>();

    /**
     * True from the start of loadSessionData until its main-thread step ends; the list's touch
     * listener swallows touches while it is set.
     */
    private boolean mIsRefreshing = false;


    /**
     * Maps a session id to the state of its last voice message as read from the database, with 1
     * forced when the last message is the current user's own or there is none; cleared and rebuilt
     * on every full reload.
     */
    private Map<String, Integer> lastVoiceMsgId = new HashMap<>();

    //用于未读消息counts统计
    private Map<String, Integer> sessionNumMap = new ConcurrentHashMap<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        context = getActiviy();
        // Wrapped as a synchronized list because the database tasks replace its contents while the
        // adapter reads it for drawing; the adapter is given this same instance, so the list must
        // be changed in place and never reassigned.
        dataList = Collections.synchronizedList(new ArrayList<SessionEntity>());
        currentUserId = Constant.getUserId(context);
        fullName = Constant.getValue(context, "full_name");
        userName = Constant.getValue(context, "user_name");
        compare = new ChatListCompare();

        // The adapter gets references to the list and to all three maps, so every later update
        // works by changing those objects in place and then calling refreshUI.
        recycleSessionAdapter = new RecycleSessionAdapter(dataList, context);
        recycleSessionAdapter.setOnItemClickAndLongClickListener(this);
        recycleSessionAdapter.setGroupImageUrl(groupImageUrl);
        recycleSessionAdapter.setUnreadMap(sessionNumMap);
        recycleSessionAdapter.setLastVioceState(lastVoiceMsgId);

        // The divider is half a dp thick and inset 12 dp from the left, drawn in the grey colour
        // resource.
        int height = MeasureUtil.dp(0.5f);
        int paddingLeft = MeasureUtil.dp(12f);

        fg_home_list.setLayoutManager(new WraptLinearLayoutManager(context));
        fg_home_list.addItemDecoration(new RecyclerItemLine(height, paddingLeft, 0, getResources().getColor(R.color.color_bdbdbd), 1));
        fg_home_list.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
        fg_home_list.setAdapter(recycleSessionAdapter);
        // Opening the signing screen needs a finished doctor qualification; without it, a dialog
        // offers to open the qualification page in DisplayActivity and the click does nothing
        // else.
        ll_sign_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出对话框
                if(!Constant.IsAuthentication(getContext())){
                    final SelfDialog dialog = new SelfDialog(getContext());
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("您还没有进行医生资质认证，认证后您才能进行后续操作！");
                    dialog.setYesOnclickListener("去认证", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            startActivity(new Intent(getActivity(), DisplayActivity.class).putExtra("url", "https://m.health-app.example/settings/qualifications"));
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
                startActivity(new Intent(context, SignContractSecondActivity.class).putExtra("isOpen", "0").putExtra("op",2));
            }
        });

        item_search_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared-element transition pairs item_share_view with the name "share_view",
                // so the search screen must declare a view with the same transition name for the
                // animation to link up.
                Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, item_share_view, "share_view").toBundle();
                startActivity(new Intent(context, SearchChatSessionActivity.class), options);
            }
        });
        // Profile, stored sessions, listeners and menu load first; the location client has to
        // exist and be configured before getLocation registers its listener and starts it.
        getDoctorInfo();

        //加载会话列表
        loadSessionData();
        addListener();
        getMenu();

        mLocationClient = new LocationClient(context.getApplicationContext());
        initLocationOption();
        getLocation();
    }

    private LocationClient mLocationClient;


    /**
     * Reads the current user's total unread count from the chat database and shows it in brackets,
     * for example "(3)"; any failure is swallowed and the label keeps its old text.
     */
    public void setUnReadCount() {
        try {
            int un_read_count = ChatDBAdapter.getInstance().getUnReadCount(Constant.getUserId(LCWebApplication.getApp()));
            txt_unread_count.setText("(" + un_read_count + ")");
        } catch (Exception e) {

        }
    }

    /**
     * 菜单
     */
    public void getMenu() {
        // Each request builds a new FinalHttp client carrying the shared cookie string and the
        // app's user-agent in two headers, with a 20-second timeout; getDoctorInfo and updateRole
        // repeat the same setup.
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.DOCTORMENU, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A non-empty cookie from this response is written back into the WebView
                    // cookie store, so web pages opened later from the menu share the session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.health-app.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject obj = new JSONObject(t.toString());
                    // Only res == 1 replaces the grid's adapter; any other value leaves the
                    // previous menu on screen.
                    if (obj.getInt("res") == 1) {
                        Gson gson = new Gson();
                        ArrayList<MenuEntity> list = gson.fromJson(obj.getString("data"), new TypeToken<ArrayList<MenuEntity>>() {
                        }.getType());
                        adapter = new topMenuAdapter(list);
                        gv_menu.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the old adapter, if any, has its show flag reset to 0
                    // before being asked to redraw.
                    if (adapter != null) {
                        adapter.IsShow(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    private topMenuAdapter adapter;

    /**
     * Grid adapter over a fixed menu list: each cell shows a title and a remote icon loaded with
     * Glide, and a click sends the user to a screen chosen from the item's link.
     */
    class topMenuAdapter extends BaseAdapter {
        LayoutInflater inflter;
        ArrayList<MenuEntity> _menuArray;
        int _inshow = 0;

        public topMenuAdapter(ArrayList<MenuEntity> lsit) {
            inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _menuArray = lsit;
            notifyDataSetChanged();
        }

        /**
         * Only stores the flag in _inshow; getView never reads it in this class.
         */
        public void IsShow(int isshow) {
            _inshow = isshow;
        }

        @Override
        public int getCount() {
            return _menuArray.size();
        }

        @Override
        public Object getItem(int position) {
            return _menuArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflter.inflate(R.layout.top_menu_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.getName().setText(_menuArray.get(position).getTitle());

            Glide.with(context).load(_menuArray.get(position).getIcon()).into(holder.getLogo());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two fixed link texts open native screens, the wallet for "支付" and the
                    // headline list for "头条"; any other non-empty link opens as a web page, and an
                    // empty link makes the cell do nothing.
                    if (_menuArray.get(position).getLink().equals("支付")) {
                        startActivity(new Intent(context, MineWalletActivity.class));
                    } else if (_menuArray.get(position).getLink().equals("头条")) {
                        startActivity(new Intent(context, HeadLineActivity.class));
                    } else if (!StringUtils.isEmpty(_menuArray.get(position).getLink())) {
                        startActivity(new Intent(context, DisplayActivity.class).putExtra("url", _menuArray.get(position).getLink()));
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * GPS on, bd09ll coordinates, high-accuracy mode and full address data; the full address is
     * what getLocation needs, since it reads the city name from each result.
     */
    public void initLocationOption() {
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        //bd09ll：百度经纬度坐标
        locationOption.setCoorType("bd09ll");
        //定位模式：高精度
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setAddrType("all");
        mLocationClient.setLocOption(locationOption);
    }

    /**
     * 根据签约列表控制签约入口的显示
     */
    public void isHasMember() {
        // Asks for the user's contracts with paging value 1; the response body is compressed and
        // is expanded by CompressFileUitls before the JSON is parsed.
        HttpHelper.getJsonService().getAllConmpress(Constant.getUserId(LCWebApplication._context), "", "", "", 1).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    try {
                        String json = CompressFileUitls.uncompressFile(body.bytes());
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject obj = new JSONObject(json);
                            int res = obj.getInt("res");
                            if (res == 1) {
                                Gson gson = new Gson();
                                ArrayList<ContractEntity> list = gson.fromJson(obj.getString("data"), new TypeToken<ArrayList<ContractEntity>>() {
                                }.getType());
                                // Any existing contract hides the signing entry and its divider,
                                // and an empty or missing list shows them; a failed call or
                                // unparsable body leaves both as they were.
                                if (list != null && list.size() > 0) {
                                    txt_line.setVisibility(View.GONE);
                                    ll_sign_box.setVisibility(View.GONE);
                                } else {
                                    txt_line.setVisibility(View.VISIBLE);
                                    ll_sign_box.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only users whose stored role is "2" ask the server again for their role, which
            // updateRole saves back to preferences.
            if (Constant.getValue(LCWebApplication.getApp(), "user_role").equals("2")) {
                updateRole();
            }
            requestUnreadMsgCount();
            requestNotifyConfig();
            setUnReadCount();
            if (LCWebApplication.userInfo != null) {
                // An empty city name falls back to the default city text; longer names are cut to
                // five characters plus "...", so a seven-character name shows its first five
                // characters followed by "...".
                if (LCWebApplication.userInfo.getCityName().equals("")) {
                    txt_city.setText("北京市");
                } else {
                    String cityStr = "";
                    if (LCWebApplication.userInfo.getCityName().length() > 5) {
                        cityStr = LCWebApplication.userInfo.getCityName().substring(0, 5) + "...";
                    } else {
                        cityStr = LCWebApplication.userInfo.getCityName();
                    }
                    // The label is set only when the text differs, which avoids a needless
                    // relayout on every resume.
                    if (txt_city != null && !txt_city.getText().toString().equals(cityStr)) {
                        txt_city.setText(cityStr);
                    }
                }
            } else {
                txt_city.setText("北京市");
            }

            // Every resume reloads the session list from the server, so sessions that changed
            // while the screen was hidden show up.
            requestSessionDate();

            // The banner animation restarts here and is stopped again in onPause.
            txt_centre_name.startViewAnimator();
            txt_name.setText(Constant.getValue(LCWebApplication.getApp(), "full_name"));
        } catch (Exception e) {

        }

    }

    public void requestNotifyConfig() {
        ChatJsonService.Factory.create().getNotifyConfig()
                .enqueue(new ResultCallBack<SessionNotifyBean>() {
                    @Override
                    public void onSuccess(SessionNotifyBean sessionNotifyBean) {
                        // The config is kept in a static field on HomeDoctorActivity, so the host
                        // activity can read it; failures leave the previous value in place.
                        HomeDoctorActivity.sessionNotifyConfig = sessionNotifyBean;
                    }
                });
    }

    public void updateRole() {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.GET_DOCTOR_ROLE, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject obj = new JSONObject(t.toString());
                    if (obj.getInt("res") == 1) {
                        // The role is written to preferences only when res == 1; an unparsable
                        // reply is only logged.
                        Constant.editSharedPreferences("user_role", obj.getJSONObject("data").getString("role"), getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Kept in a field so the confirm handler, built before the dialog exists, can reach the
     * created dialog and dismiss it.
     */
    StandardDialog activeDialog;

    /**
     * 获取单个医生信息
     */
    public void getDoctorInfo() {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(UrlManager.GET_DOCTOR_INFO, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject obj = new JSONObject(t.toString());
                    if (obj.getInt("res") == 1) {
                        Gson gson = new Gson();
                        CentreEntity res = gson.fromJson(obj.getString("data"), new TypeToken<CentreEntity>() {
                        }.getType());
                        // Name, mobile, card number and avatar are cached in preferences before
                        // any view is touched, so other screens can read them even if the rest of
                        // this handler fails.
                        if (res != null) {
                            Constant.editSharedPreferences("full_name", res.getDoctorInfo().getName(), context);
                            Constant.editSharedPreferences("mobile", res.getDoctorInfo().getMobile(), context);
                            Constant.editSharedPreferences("id_card", res.getDoctorInfo().getCardNo(), context);
                            Constant.editSharedPreferences("head_img", res.getDoctorInfo().getAvatar(), context);
                            // A doctor with no groups sees only the returned title and no centre
                            // box; with groups, the banner cycles through the title list and the
                            // box shows name, department, code and star rating.
                            if (res.getGroups().size() == 0) {
                                txt_doctor_name.setText(res.getTitle());
                                ll_centre_box.setVisibility(View.GONE);
                            } else {
                                txt_doctor_name.setText("");
                                txt_centre_name.setDatas(res.getTitleList());
                                txt_name.setText(res.getDoctorInfo().getName());
                                txt_depart.setText(res.getDoctorInfo().getDoctor_department());
                                txt_no.setText(res.getDoctorInfo().getCode());
                                rb_star.setRating(res.getDoctorInfo().getStar_num());
                                txt_star_count.setText(String.valueOf(res.getDoctorInfo().getStar_num()));
                                ll_centre_box.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Any res other than 1 shows the server's message in a dialog that cannot
                        // be cancelled or closed by touching outside; its confirm button dismisses
                        // it and then logs the user out and clears cached data.
                        activeDialog = new StandardDialog.Builder(context)
                                .setConfirmButton("确定").setMessage(obj.getString("msg")).setDialogListener(new StandardDialog.OnDialogClickListener() {
                                    @Override
                                    public void onConfirmClick(Dialog dialog) {
                                        activeDialog.dismiss();
                                        ResultEntity user = new ResultEntity();
                                        user.setCode(true);
                                        LoginManager.logoutClearCache(getActivity(), user);
                                    }

                                    @Override
                                    public void onCancleClick(Dialog dialog) {

                                    }
                                }).create();
                        activeDialog.setCancelable(false);
                        activeDialog.setCanceledOnTouchOutside(false);
                        if (!activeDialog.isShowing()) {
                            activeDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posts the user id with "docsv" set to "1" to the session endpoint; the res code and the raw
     * text both go to handlerSessionDate, and a reply that is not JSON is only logged.
     */
    public void requestSessionDate() {
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", Constant.getUserId(LCWebApplication._context));
        ajaxParams.put("docsv", "1");
        AFinalHttpRequest.request(ajaxParams, UrlManager.CHATSESSION, new AFinalHttpRequest.FinalHttpResultListener() {
            @Override
            protected void onSuccess(Object t) {
                try {
                    String result = t.toString();
                    int res = new JSONObject(result).getInt("res");
                    handlerSessionDate(res, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On res == 1, the server list replaces this user's stored sessions, and the screen is rebuilt
     * from the database, even when the server list is empty. On any other res, the list is
     * rebuilt from stored sessions instead.
     */
    private void handlerSessionDate(final int res, final String result) {
        ThreadHelper.startTask(new ThreadHelper.Task() {
            @Override
            protected void run() {

                // Clearing the table before saving means sessions dropped on the server disappear
                // here too; loadSessionData then reads back the saved rows and does its own
                // main-thread redraw.
                if (res == 1) {
                    MethodService methodService = MethodService.getInstance();
                    ArrayList<SessionEntity> seList = methodService.parserSessionListJson(result);
                    //清除db
                    ChatDBAdapter.getInstance().clearSessionDB(currentUserId);
                    ChatDBAdapter.getInstance().saveSession(seList, currentUserId, true);
                    loadSessionData();
                } else {
                    ArrayList<SessionEntity> dbList = ChatDBAdapter.getInstance().getSessionList(currentUserId);
                    changeList(dbList);
                }
            }

            @Override
            protected void onMainThread() {
                // The res == 1 branch leaves redrawing to the task that loadSessionData starts, so
                // this step refreshes only after the fallback path has rebuilt dataList from
                // stored sessions.
                if (res != 1) {
                    refreshUI();
                }
            }
        });
    }


    /**
     * Full reload from the database: it rebuilds the unread map, the last-voice states, the sorted
     * list and the group images in the task's run step, then clears the refreshing flag and
     * redraws in its main-thread step.
     */
    public void loadSessionData() {
        mIsRefreshing = true;

        ThreadHelper.startTask(new ThreadHelper.Task() {
            @Override
            protected void run() {
                ChatDBAdapter.getInstance().clearSessionIdList();
                ArrayList<SessionEntity> dbList = ChatDBAdapter.getInstance().getSessionList(currentUserId);
                //刷homeActivity
                Map<String, Integer> unReadCountMap = ChatDBAdapter.getInstance().getUnReadCount(currentUserId, dbList);
                sendMessageToHome(unReadCountMap, true);

                changeLastVoice(dbList);
                changeList(dbList);
                loadGroupImageUrl(dbList);
            }

            @Override
            protected void onMainThread() {
                mIsRefreshing = false;
                refreshUI();
            }
        });

    }

    /**
     * Synchronized accessor that returns the live list, not a copy; callers that change or index
     * it act on what the adapter draws.
     */
    public synchronized List<SessionEntity> getDataList() {
        return dataList;
    }

    /**
     * Only sessions with chat type 2 get an entry in lastVoiceMsgId; the map is cleared first, so
     * removed sessions lose their old entries.
     */
    private synchronized void changeLastVoice(List<SessionEntity> list) {
        lastVoiceMsgId.clear();
        for (SessionEntity sessionEntity : list) {
            if (sessionEntity.getChatType() == 2) {
                changeItemLastVoice(sessionEntity);
            }
        }
    }

    private synchronized void changeItemLastVoice(SessionEntity sessionEntity) {
        // Looks up the newest message for the session, then its voice state by message id; when
        // that message was sent by the current user the stored state is replaced with 1.
        ChatEntity chatEntity = ChatDBAdapter.getInstance().getLastMsgBySessionId(sessionEntity.getSessionId(), currentUserId, sessionEntity.getSessiontType());
        if (chatEntity != null) {
            int lastVoiceState = ChatDBAdapter.getInstance().getLastVoiceMsgState(chatEntity.getMessageId(), currentUserId, sessionEntity.getSessionId());
            lastVoiceMsgId.put(sessionEntity.getSessionId(), lastVoiceState);
            if (chatEntity.getFromUser().equals(currentUserId)) {
                lastVoiceMsgId.put(sessionEntity.getSessionId(), 1);
            }
        } else {
            lastVoiceMsgId.put(sessionEntity.getSessionId(), 1);
        }
    }

    /**
     * Replaces the contents in place, then sorts with ChatListCompare, so pinned sessions come
     * first and the newest come first within each group.
     */
    private synchronized void changeList(List<SessionEntity> changeList) {
        dataList.clear();
        dataList.addAll(changeList);
        Collections.sort(dataList, compare);
    }

    /**
     * Only group sessions (session type 2) with a non-empty head-image string are added, and a
     * session already in the map keeps its first list, so changed head images are not picked up on
     * later reloads.
     */
    public synchronized void loadGroupImageUrl(List<SessionEntity> seList) {
        for (SessionEntity sessionEntity : seList) {
            if (sessionEntity.getSessiontType() == 2) {
                if (!groupImageUrl.containsKey(sessionEntity.getSessionId()) && !TextUtils.isEmpty(sessionEntity.getGroupheadimgs())) {
                    // A value of "u1,u2,u3" becomes a fixed-size three-element list; Arrays.asList
                    // gives a list that cannot grow or shrink.
                    String[] headImgUrl = sessionEntity.getGroupheadimgs().split(",");
                    List<String> list = Arrays.asList(headImgUrl);
                    groupImageUrl.put(sessionEntity.getSessionId(), list);
                }
            }
        }
    }

    /**
     * Recounts unread messages for the sessions now in the list, republishes the total with reset
     * = true, then redraws; used after delete and mark-as-read when the list itself does not need
     * reloading.
     */
    private void notifyAdapter() {
        ThreadHelper.startTask(new ThreadHelper.Task() {
            @Override
            protected void run() {
                //刷homeActivity
                Map<String, Integer> unReadCountMap = ChatDBAdapter.getInstance().getUnReadCount(currentUserId, getDataList());
                sendMessageToHome(unReadCountMap, true);
            }

            @Override
            protected void onMainThread() {
                refreshUI();
            }
        });
    }

    /**
     * Shows the empty view when the list is missing or has no rows, hides it otherwise, and always
     * asks the adapter to redraw everything.
     */
    @MainThread
    public synchronized void refreshUI() {
        if (dataList == null || dataList.isEmpty()) {
            fg_home_empty.setVisibility(View.VISIBLE);
        } else {
            fg_home_empty.setVisibility(View.GONE);
        }
        recycleSessionAdapter.notifyDataSetChanged();
    }


    @Override
    public synchronized void handleSession(final SessionEntity sessionEntity) {
        HashMap<String, SessionEntity> sessionIdMap = ChatDBAdapter.getInstance().getSessionIdList();
        if (TextUtils.isEmpty(sessionEntity.getSessionId()) || !sessionIdMap.containsKey(sessionEntity.getSessionId())) {
            requestSessionDate();
            return;
        }
        if (sessionEntity.getChatType() == 2) {
            changeItemLastVoice(sessionEntity);
        }

        changeUnReadNumMap(sessionEntity);
        // Only an existing entry with the same id is replaced, after which the list is re-sorted
        // so a new last time moves it; when no entry matches, the list stays unchanged.
        List<SessionEntity> currentList = getDataList();
        for (int i = 0; i < currentList.size(); i++) {
            String sessionId = currentList.get(i).getSessionId();
            if (!TextUtils.isEmpty(sessionId) && sessionId.equals(sessionEntity.getSessionId())) {
                currentList.set(i, sessionEntity);
                Collections.sort(currentList, compare);
                break;
            }
        }
        // Posting to the list view runs refreshUI on the view's thread whatever thread delivered
        // the session.
        fg_home_list.post(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        });
    }

    /**
     * Chat type 5 lowers the session's count by one, floored at zero, and any other type raises it
     * by one. For example a count of 1 with a type-5 update becomes 0, and a second type-5 update
     * keeps it at 0; a type-5 update for an unseen session adds no entry, any other type starts it
     * at 1.
     */
    private void changeUnReadNumMap(SessionEntity sessionEntity) {
        if (sessionNumMap.containsKey(sessionEntity.getSessionId())) {
            int count = sessionNumMap.get(sessionEntity.getSessionId());
            if (sessionEntity.getChatType() == 5) {
                count--;
                sessionNumMap.put(sessionEntity.getSessionId(), count <= 0 ? 0 : count);
            } else {
                count++;
                sessionNumMap.put(sessionEntity.getSessionId(), count);
            }

        } else {
            if (!(sessionEntity.getChatType() == 5)) {
                sessionNumMap.put(sessionEntity.getSessionId(), 1);
            }
        }
        // Posts the total with reset = false, so only the sum is sent and sessionNumMap is left as
        // it was just updated.
        sendMessageToHome(sessionNumMap, false);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mirrors the host activity's badge text into the bracketed count label; nothing
                // changes while that activity's static reference is null.
                if (HomeDoctorActivity._activity != null) {
                    txt_unread_count.setText("(" + HomeDoctorActivity._activity.home_main_dot.getText().toString() + ")");
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        List<SessionEntity> currentList = getDataList();
        if (position >= 0 && position < currentList.size()) {
            // Positions outside the current list are ignored, which guards against clicks arriving
            // while a reload changes the list size.
            SessionEntity entity = currentList.get(position);
            //用户消息通知
            if (entity.getSessiontType() == 4) {
                // Notification sessions open the message screen and return before the unread count
                // is reset.
                startActivity(new Intent(context, MessageActivity.class));
                return;
            }
            Intent intent = new Intent(context, NewRcsttChatRoomActivity.class);
            intent.putExtra("userName", entity.getSessionName())
                    .putExtra("uid", entity.getSessionId())
                    .putExtra("sessiontype", entity.getSessiontType());
            startActivity(intent);
            // Opening a chat zeroes that session's count only if it is already tracked, then
            // republishes the total and redraws so the badge drops at once.
            if (sessionNumMap.containsKey(entity.getSessionId())) {
                sessionNumMap.put(entity.getSessionId(), 0);
            }
            sendMessageToHome(sessionNumMap, false);
            setUnReadCount();
            refreshUI();
        }
    }

    @Override
    public void onItemClickDelete(int position) {
        try {
            final SessionEntity sessionEntity = getDataList().get(position);
            // The row named "消息通知" is not deleted; the click only recounts and redraws.
            if (sessionEntity.getSessionName().equals("消息通知")) {
                notifyAdapter();
                return;
            }
            //用户消息通知
            if (sessionEntity.getSessiontType() == 4) {
                // Notification-type sessions are removed locally from the list and the database
                // with no server call.
                getDataList().remove(position);
                ChatDBAdapter.getInstance().delSessionByMsgId(currentUserId, sessionEntity.getSessionId());
                notifyAdapter();
                setUnReadCount();
                return;
            }
            // Other sessions show a loading dialog while the server clears the session; on success
            // the local messages are marked read, the count is zeroed and the list is reloaded
            // from the server.
            DialogUtil.showLoadDataDialog(context);

            ChatJsonService.Factory.create().clearSession(sessionEntity.getSessionId(), sessionEntity.getSessiontType() + "").enqueue(new ResultCallBack() {
                @Override
                public void onSuccess(Object s) {
                    ChatDBAdapter.getInstance().updateUnReadState(sessionEntity.getSessionId(), currentUserId, sessionEntity.getSessiontType());
                    if (sessionNumMap.containsKey(sessionEntity.getSessionId())) {
                        sessionNumMap.put(sessionEntity.getSessionId(), 0);
                    }
                    sendMessageToHome(sessionNumMap, false);
                    requestSessionDate();
                    setUnReadCount();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickMark(int position) {
        try {
            DialogUtil.showLoadDataDialog(context);
            final SessionEntity sessionEntity = getDataList().get(position);
            // Collects the ids of this session's unread messages from the database and sends them
            // in one mark-as-read request; the local read state and counts change only after the
            // server answers with success.
            String msgIds = ChatDBAdapter.getInstance().getUnReadMsg(currentUserId, sessionEntity);
            ChatJsonService.Factory.create().markAsRead(currentUserId, msgIds, "1", "1").enqueue(new ResultCallBack() {
                @Override
                public void onSuccess(Object s) {
                    ChatDBAdapter.getInstance().updateUnReadState(sessionEntity.getSessionId(), currentUserId, sessionEntity.getSessiontType());
                    setUnReadCount();
                    notifyAdapter();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.txt_city, R.id.btn_group})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_scan:
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 19 is the one onActivityResult checks for scan results; the popup
                // closes after the scanner is launched.
                startActivityForResult(intent, 19);
                closePopWindow();
                break;
            case R.id.pop_make_chat:
                //未认证时不可发起会话
                if (!Constant.IsAuthentication(getContext())) {
                    // Starting a chat needs a finished qualification; without it the same prompt
                    // as the signing entry is shown and the popup stays open.
                    final SelfDialog dialog = new SelfDialog(getContext());
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("您还没有进行医生资质认证，认证后您才能进行后续操作！");
                    dialog.setYesOnclickListener("去认证", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            startActivity(new Intent(getActivity(), DisplayActivity.class).putExtra("url", "https://m.health-app.example/settings/qualifications"));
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
                startActivity(new Intent(context, SelectMemberChatActivity.class));
                closePopWindow();
                break;
            case R.id.pop_payment_received:
                startActivity(new Intent(context, MineWalletActivity.class));
                closePopWindow();
                break;
            case R.id.pop_add_member:
                if(!Constant.IsAuthentication(getContext())){
                    final SelfDialog dialog = new SelfDialog(getContext());
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("您还没有进行医生资质认证，认证后您才能进行后续操作！");
                    dialog.setYesOnclickListener("去认证", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            startActivity(new Intent(getActivity(), DisplayActivity.class).putExtra("url", "https://m.health-app.example/settings/qualifications"));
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
                startActivity(new Intent(context, SignContractSecondActivity.class).putExtra("isOpen", "0").putExtra("op",2));
                closePopWindow();
                break;
            // The arrow box opens the quick-action popup under itself.
            case R.id.ll_arrow_box:
                showSelectPopView(v);
                break;
            case R.id.btn_group:
                startActivity(new Intent(context, SelectGroupActivity.class));
                break;
            case R.id.txt_city:
                startActivity(new Intent(context, CityActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Safe to call when the popup was never created; it only dismisses an existing one.
     */
    private void closePopWindow() {
        if (selectPopWindow != null) {
            selectPopWindow.dismiss();
        }
    }


    private void showSelectPopView(View v) {
        // A popup already on screen is not recreated, so repeated taps on the arrow do not stack
        // windows.
        if (selectPopWindow != null && selectPopWindow.isShowing()) {
            return;
        }
        View popView = LayoutInflater.from(context).inflate(R.layout.item_home_seletct_pop, null);
        popView.findViewById(R.id.pop_scan).setOnClickListener(this);
        popView.findViewById(R.id.pop_make_chat).setOnClickListener(this);
        popView.findViewById(R.id.pop_payment_received).setOnClickListener(this);
        popView.findViewById(R.id.pop_add_member).setOnClickListener(this);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // open.
        selectPopWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        selectPopWindow.setOutsideTouchable(true);
        // A transparent background drawable is set so that touches outside the window dismiss it.
        selectPopWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
        selectPopWindow.showAsDropDown(v);
    }


    public void addListener() {
        // Returning true while a reload is running consumes the touch, so rows cannot be clicked
        // or swiped while the list is being replaced.
        fg_home_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //刷新期间拦截列表触摸
                if (mIsRefreshing) return true;
                if (mIsRefreshing) return false;
                return false;
            }
        });
        // The arrow box reuses this fragment's onClick switch.
        ll_arrow_box.setOnClickListener(this);
    }


    /**
     * Adds the counts of all sessions that HomeDoctorActivity does not report as muted. For
     * example {a=2, b=3} with b muted gives 2. With reset = true those unmuted counts are also
     * copied into sessionNumMap, and muted sessions are left out of it.
     */
    public void sendMessageToHome(Map<String, Integer> map, boolean reset) {
        int finalCount = 0;
        for (String key : map.keySet()) {
            if (!HomeDoctorActivity.isMute(key)) {
                finalCount += map.get(key);
                if (reset) {
                    sessionNumMap.put(key, map.get(key));
                }
            }
        }
        // The total travels as arg1 of a Message whose obj is the home action key, posted on the
        // default EventBus; the same total also goes to the launcher badge.
        Message msg = new Message();
        msg.obj = HomeDoctorActivity.ACTION_UNREAD_NUM;
        msg.arg1 = finalCount;
        EventBus.getDefault().post(msg);
        BadgerObserver.execute(finalCount);
    }


    private void requestUnreadMsgCount() {
        String serial = Constant.serial;
        String signkey = Constant.signkey;
        // The crc field is the MD5 of serial, user id and sign key joined in that order, so the
        // order of this concatenation must match what the server expects.
        String s = StringUtil.md5(serial + currentUserId + signkey);
        Map<String, String> map = new HashMap<>();
        map.put("uid", currentUserId);
        map.put("mobile", "");
        map.put("serial", serial);
        map.put("crc", s);
        map.put("unreadnum", "1");
        ChatJsonService.Factory.create().unreadMsgCount(map).enqueue(new Callback<UnreadMsgBean>() {


            @Override
            public void onResponse(Call<UnreadMsgBean> call, final Response<UnreadMsgBean> response) {
                // The response is handled on a ThreadHelper task, so the preference and database
                // writes below stay off the callback thread; a missing body or any error is only
                // logged.
                ThreadHelper.startTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UnreadMsgBean serviceValue = response.body();
                            int statusCode = serviceValue.getStatusCode();
                            if (statusCode == 1) {
                                int unreadnum = serviceValue.getUnreadnum();
                                boolean isFirstLoad = false;
                                String isFirstLoadServiceMsg = Constant.getValue(context, "isFirstLoadServiceMsg");
                                // The first time this runs the flag is empty, so it is set to
                                // "loaded" and isFirstLoad is true for this call only.
                                if (TextUtils.isEmpty(isFirstLoadServiceMsg)) {
                                    Constant.editSharedPreferences("isFirstLoadServiceMsg", "loaded", context);
                                    isFirstLoad = true;
                                }
                                // The server count is reduced to a 0/1 flag, so the notification
                                // row marks unread or read without carrying the exact number.
                                int isUnread = unreadnum > 0 ? 1 : 0;
                                addEntity(isUnread, isFirstLoad);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Saves one notification session, session type 4 with the fixed id used for both
            // session and sender and the current time as its last time, into the session table for
            // the current user.
            private void addEntity(int isUnread, boolean isFirstLoad) {
                if (isUnread >= 0 || isFirstLoad) {
                    ArrayList<SessionEntity> seList = new ArrayList<>();
                    SessionEntity sessionEntity = new SessionEntity();
                    sessionEntity.setSessiontType(4);
                    sessionEntity.setUnreadmsg(isUnread);
                    sessionEntity.setLastTime(new Date().getTime());
                    sessionEntity.setSessionName("消息通知");
                    sessionEntity.setContent("");
                    sessionEntity.setSessionId("-100023");
                    sessionEntity.setSenderId("-100023");
                    sessionEntity.setChatType(1);
                    seList.add(sessionEntity);
                    //入会话表
                    ChatDBAdapter.getInstance().saveSession(seList, currentUserId, true);
                }

            }

            @Override
            public void onFailure(Call<UnreadMsgBean> call, Throwable t) {

            }
        });
    }

    /**
     * Pinned sessions sort before unpinned ones, and within each group sessions are ordered by
     * last time, newest first.
     */
    public class ChatListCompare implements Comparator<Object> {
        @Override
        public int compare(Object lhs, Object rhs) {
            SessionEntity left = (SessionEntity) lhs;
            SessionEntity right = (SessionEntity) rhs;
            // The right-hand time is compared against the left, which reverses the order. For
            // example left = 1000 and right = 2000 give a = "2000" and b = "1000", a positive
            // result, so left is placed after right.
            String a = "" + right.getLastTime();
            String b = "" + left.getLastTime();
            if (left.isTop() && right.isTop()) {
                if (TextUtils.isEmpty(a)) {
                    return -1;
                } else if (TextUtils.isEmpty(b)) {
                    return 1;
                }
                return a.compareTo(b);
            } else if (left.isTop()) {
                return -1;
            } else if (right.isTop()) {
                return 1;
            }
            if (TextUtils.isEmpty(a)) {
                return -1;
            } else if (TextUtils.isEmpty(b)) {
                return 1;
            }
            return a.compareTo(b);
        }
    }


    //扫码返回

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request code 19 are handled; scan text that includes
        // "lancare_member_" opens the member QR screen with that prefix stripped to leave the user
        // id.
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 19) {
                Bundle bundle = data.getExtras();
                try {
                    String scanResult = bundle.getString("result");
                    if (scanResult.contains("lancare_member_")) {
                        startActivity(new Intent(context, MineQrCoderActivity.class).putExtra("op", 2).putExtra("userId", scanResult.replaceAll("lancare_member_", "")));
                    } else if (tianyuScannerPay(scanResult)) {//天御支付
                        // Text accepted by tianyuScannerPay goes to the scan-pay screen; anything
                        // else is appended to the QR-scan web route and opened in DisplayActivity.
                        startActivity(new Intent(context, ScannerPayActivity.class).putExtra("url", scanResult));
                    } else {
                        String url = "https://m.health-app.example/qrcode/scan/url:" + scanResult;
                        startActivity(new Intent(context, DisplayActivity.class).putExtra("url", url));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing extras bundle or result string throws here and is shown as an
                    // unsupported QR code toast.
                    Toast.makeText(context, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 判断是否是扫码支付二维码
     *
     * @param str
     * @return
     */
    private boolean tianyuScannerPay(String str) {
        try {
            if (!StringUtils.isEmpty(str)) {
                // Needs both "SP_" and "LK" in the text and more than three underscore-separated
                // parts; part 1 must equal the fixed merchant code and part 2 must be "1". For
                // example "SP_<code>_1_LKx" splits into four parts and passes when <code> matches.
                if (str.indexOf("SP_") != -1 && str.indexOf("LK") != -1) {
                    String[] strs = str.split("_");
                    if (strs != null && strs.length > 3) {
                        String mercchantCode = strs[1];
                        String payType = strs[2];
                        if (!StringUtils.isEmpty(mercchantCode) && "198681".equals(mercchantCode)
                                && "1".equals(payType) && !StringUtils.isEmpty(strs[2])) {
                            return true;
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Holds a menu cell's root view and finds each child on first request, caching it for later
     * binds of the same cell.
     */
    public class ViewHolder {
        ImageView img_logo;
        TextView txt_name;
        TextView txt_centre_name;
        View tip_red_dot;
        View baseView;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getLogo() {
            if (img_logo == null) {
                img_logo = (ImageView) baseView.findViewById(R.id.img_logo);
            }
            return img_logo;
        }

        public TextView getName() {
            if (txt_name == null) {
                txt_name = (TextView) baseView.findViewById(R.id.txt_name);
            }
            return txt_name;
        }

        public TextView getCentreName() {
            if (txt_centre_name == null) {
                txt_centre_name = (TextView) baseView.findViewById(R.id.txt_centre_name);
            }
            return txt_centre_name;
        }

        public View getRedDot() {
            if (tip_red_dot == null) {
                tip_red_dot = baseView.findViewById(R.id.tip_red_dot);
            }
            return tip_red_dot;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener here stops websocket session updates from reaching the list while
        // the fragment is not visible.
        WebSocketService.getChartWebSocket(currentUserId, userName).removeSessionListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is added before the socket is opened, so updates sent right after
        // connection reach handleSession.
        WebSocketService.getChartWebSocket(currentUserId, fullName).addSessionListener(this);
        WebSocketService.getChartWebSocket(currentUserId, userName).open_websocket(userName, currentUserId);
    }

    /**
     * 设置动画暂停
     */
    @Override
    public void onPause() {
        // Pairs with the startViewAnimator call in onResume so the banner does not animate while
        // the screen is paused.
        super.onPause();
        txt_centre_name.stopViewAnimator();
    }

    @Override
    public int contentView() {
        return R.layout.fragment_home;
    }

    public void getLocation() {
        // The default city and a failed location status are stored first, so they stay in effect
        // if no fix ever arrives.
        LCWebApplication.userInfo.setCityName("北京市");
        //更新定位状态
        Constant.updateLocationStatus(context.getApplicationContext(), "北京市", "false", "", "false");
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null && bdLocation.getCity() != null) {
                    // Drops the last character of the city name before the code lookup, so "北京市"
                    // becomes "北京"; an empty code from the lookup means the city is not supported
                    // and the default city is kept.
                    String currentCityName = bdLocation.getCity().substring(0, bdLocation.getCity().length() - 1);
                    final String referCode = Tool.getCityCode(context, currentCityName);
                    if (referCode.equals("")) {
                        LCWebApplication.userInfo.setCityName("北京市");
                        //更新定位状态
                        Constant.updateLocationStatus(context.getApplicationContext(), "北京市", "false", "", "false");
                    } else {
                        //更新定位状态
                        Constant.updateLocationStatus(context.getApplicationContext(), currentCityName, "true", referCode, "false");
                        // For a known city the location status is saved before and after the
                        // pharmacy check; on success the open flag is stored and the last status
                        // argument becomes "true", while a network error keeps it "false".
                        PharmacyNetManager.getInstance().isOpenMedicine(referCode, new PharmacyNetManager.IsOpenPharmacyListener() {
                            @Override
                            public void isNetError(Throwable throwable, int i, String s) {
                                super.isNetError(throwable, i, s);
                                Constant.updateLocationStatus(context.getApplicationContext(), currentCityName, "true", referCode, "false");
                            }

                            @Override
                            public void isOpenListener(boolean isOpen, List<EventBusShopBean> list) {
                                //更新定位状态
                                Constant.editSharedPreferences("open_pharmacy", isOpen, context);
                                Constant.updateLocationStatus(context.getApplicationContext(), currentCityName, "true", referCode, "true");
                            }
                        });
                        // The label uses the full city name from the fix with its suffix kept, cut
                        // to five characters plus "..." if longer.
                        LCWebApplication.userInfo.setCityName(bdLocation.getCity());
                    }
                    txt_city.setText(LCWebApplication.userInfo.getCityName().length() > 5 ? LCWebApplication.userInfo.getCityName().substring(0, 5) + "..." : LCWebApplication.userInfo.getCityName());
                    saveLatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    Constant.editSharedPreferences("city_code", referCode, context.getApplicationContext());
                    Constant.editSharedPreferences("current_city_name", bdLocation.getCity(), context.getApplicationContext());
                    // The client is stopped after the first result, success or failure, so the
                    // location is taken once per view creation.
                    mLocationClient.stop();
                } else {
                    // A failed fix clears the stored city code, stops the client and shows a
                    // toast; the default city set earlier stays.
                    Constant.editSharedPreferences("city_code", "", context.getApplicationContext());
                    mLocationClient.stop();
                    Toast.makeText(context, "定位失败", Toast.LENGTH_LONG).show();
                }
            }
        });
        //开始定位
        mLocationClient.start();
    }

    private void saveLatLng(double latitude, double longitude) {
        LocationBean locationBean = new LocationBean();
        locationBean.setLatitude(latitude);
        locationBean.setLongitude(longitude);
        // Stores the fix's coordinates as a LocationBean under "location_info"; getLocation calls
        // this only after a result with a city name.
        Constant.put(context, "location_info", locationBean);
    }
}
