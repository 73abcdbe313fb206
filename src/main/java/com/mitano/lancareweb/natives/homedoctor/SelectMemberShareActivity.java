/*
 * Shows a member list fetched for the user id from Constant, so that one person can be picked as
 * the target of a share. On create, it fetches a compressed JSON list, decompresses and parses it,
 * gives each member an index letter, sorts by that letter and records where each letter first
 * appears in alphaIndexer. A handler message then either refreshes the list or shows the
 * no-network view. Typing in the search box filters the loaded members by name or mobile into a
 * second list. The side letter bar scrolls the main list to a letter's first entry while a
 * floating overlay shows that letter. Picking a member opens a confirm dialog that starts a chat
 * carrying the share link, and an EventBus string event can close the screen.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.ShareConfirmDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.MemberListAdapter;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MyFristCharListView;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.CompressFileUitls;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.listitem.CEditText;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectMemberShareActivity extends BaseActivity implements HandlerUtils.OnReceiveMessageListener, MemberListAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * When this activity receives this string over EventBus, it finishes itself.
     */
    public static final String ACTION_FINISH = "com.mitano.SelectMemberShareActivity";

    @BindView(R.id.ac_select_member_list)
    RecyclerView ac_select_member_list;
    @BindView(R.id.ac_select_search_list)
    RecyclerView ac_select_search_list;
    @BindView(R.id.ac_search_list_layout)
    View ac_search_list_layout;
    @BindView(R.id.edit_search)
    CEditText edit_search;
    @BindView(R.id.ac_select_group)
    View ac_select_group;
    @BindView(R.id.ac_select_no_network)
    View ac_select_no_network;
    @BindView(R.id.letter_listView)
    MyFristCharListView letter_listView;
    @BindView(R.id.empty_view)
    View empty_view;

    /**
     * These are message codes for handlerHolder; initList and the request callback send SUCCESS or
     * FAIL, and handlerMessage switches on them.
     */
    private final int SUCCESS = 1;
    private final int SEARCHE_SUCCESS = 2;
    private final int FAIL = 3;
    /**
     * memberList backs the main adapter and is refilled in place by initList; searchList is
     * likewise cleared and refilled by searchData.
     */
    private List<ContractEntity> memberList = new ArrayList<>();
    private List<ContractEntity> searchList = new ArrayList<>();
    private MemberListAdapter memberListAdapter;
    private MemberListAdapter searchListAdapter;

    private TextView overlay;
    private Handler handler;
    private LinearLayoutManager memberListLayoutManager;
    /**
     * Filled only by initList and read by LetterListViewListener, which ignores letters that have
     * no entry.
     */
    private HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置
    private HandlerUtils.HandlerHolder handlerHolder;

    /**
     * Both values are read from the launching intent and forwarded to the group picker and to the
     * chat started after confirmation; each stays null if the intent lacks that extra.
     */
    private String linkUrl,shareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member_share);
        init();
        // Registration comes after init, so the screen is set up before an ACTION_FINISH event can
        // arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerMessage(String event) {
        // Any other string event on the bus is ignored.
        if (event.equals(ACTION_FINISH)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The overlay was added straight to the WindowManager, so it has to be removed here.
        // getParent is null when addView failed in initOverlay, and removal is then skipped.
        if (overlay != null && overlay.getParent() != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeViewImmediate(overlay);
        }
        super.onDestroy();
    }

    private void init() {
        // This must run first, because every @BindView field used below is null until bound.
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);

        memberListAdapter = new MemberListAdapter(this, false, memberList);
        memberListAdapter.setOnItemClickListener(this);
        memberListLayoutManager = new LinearLayoutManager(this);
        ac_select_member_list.setLayoutManager(memberListLayoutManager);
        ac_select_member_list.setAdapter(memberListAdapter);

        letter_listView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        handler = new Handler();
        alphaIndexer = new HashMap<>();
        Intent intent = getIntent();
        if (!CheckUtil.checkIsNull(intent)) {
            // Defaults to true, so the group entry is shown unless the caller passes false.
            boolean isShowSelectGroup = intent.getBooleanExtra("isShowSelectGroup", true);
            ac_select_group.setVisibility(isShowSelectGroup ? View.VISIBLE : View.GONE);
            linkUrl=intent.getStringExtra("linkUrl");
            shareTitle=intent.getStringExtra("shareTitle");
        }
        // initOverlay creates handlerHolder, which initList uses to post its result, so it has to
        // run before requestMemberList.
        initOverlay();
        requestMemberList("");

        // Both adapters report item clicks to this activity, so a pick from either list goes
        // through isAdded.
        searchListAdapter = new MemberListAdapter(this, searchList, false, false);
        searchListAdapter.setOnItemClickListener(this);
        ac_select_search_list.setAdapter(searchListAdapter);
        ac_select_search_list.setLayoutManager(new LinearLayoutManager(this));

        edit_search.addScrollView(ac_select_search_list);
        edit_search.addScrollView(ac_select_member_list);
        edit_search.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // The search results layer shows only while there is text. Clearing the box hides
                // it, and searchData with an empty string empties the results.
                ac_search_list_layout.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                searchData(s.toString());
            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey fires on both key down and key up, so the
                // search runs for each. Returning false lets the key go on to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String filterStr = EditTextUtil.getText(edit_search);
                    searchData(filterStr);
                    SoftInputUtil.hideSoftInput(SelectMemberShareActivity.this);
                }
                return false;
            }
        });
    }

    /**
     * Builds results from the loaded members. A member matches when its non-empty full name
     * contains the filter, or failing that when its non-empty mobile does, so each member is added
     * at most once and in memberList order. For example, the filter "12" keeps a member named
     * "a12" and also one with no name whose mobile is "0123". An empty filter yields no results.
     * Matching is a case-sensitive substring test.
     */
    private void searchData(String filterStr) {
        List<ContractEntity> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(filterStr)) {
            for (int i = 0; i < memberList.size(); i++) {
                String fullname = memberList.get(i).getFullname();
                String mobile = memberList.get(i).getMobile();
                if (!TextUtils.isEmpty(fullname) && fullname.contains(filterStr)) {
                    tempList.add(memberList.get(i));
                } else if (!TextUtils.isEmpty(mobile) && mobile.contains(filterStr)) {
                    tempList.add(memberList.get(i));
                }
            }

        }
        searchList.clear();
        searchList.addAll(tempList);
        searchListAdapter.notifyDataSetChanged();
    }

    private void initOverlay() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because it lives in its own window rather than in the activity
        // layout; it stays invisible until a letter is touched.
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The overlay window takes neither focus nor touches, so keys and touches still reach the
        // activity beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager=(WindowManager)this.getSystemService(WINDOW_SERVICE);
        // If adding fails, the error is only logged and the overlay never appears, though later
        // letter touches still set its text.
        try {
            windowManager.addView(overlay, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.ac_select_group, R.id.ac_select_no_network, R.id.ac_clear_input})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_select_group:
                // The share link and title are forwarded to the group picker.
                startActivity(new Intent(this, SelectGroupActivity.class).putExtra("linkUrl", linkUrl).putExtra("shareTitle", shareTitle));
                break;
            case R.id.ac_select_no_network:
                // Repeats the request made on create; onResponse hides this no-network view again.
                requestMemberList("");
                break;

            case R.id.ac_clear_input:
                // Emptying the text fires afterTextChanged, which hides the search layer and
                // clears the results.
                edit_search.setText("");
                break;
        }
    }

    /**
     * Opens a chat with the given user and session type, then closes this screen so that back
     * navigation skips the picker.
     */
    private void jumpToChat(String userName, String uid, int SessionType) {
        Intent intent = new Intent(getContext(), NewRcsttChatRoomActivity.class);
        intent.putExtra("userName", userName).
                putExtra("uid", uid).putExtra("sessiontype", SessionType);
        startActivity(intent);
        finish();
    }

    /**
     * Copies the fetched members into memberList and derives each member's index letter. A null or
     * empty full name gives "#". Otherwise StringUtils.getFirstLetter of the name is upper-cased,
     * unless that result is empty or all digits, in which case it is also "#". For example, "w"
     * becomes "W" and "7" becomes "#". Every member thus gets a non-null letter before sorting.
     */
    private void initList(ArrayList<ContractEntity> list) {
        memberList.clear();
        memberList.addAll(list);

        //对传入数据处理
        for (int i = 0; i < memberList.size(); i++) {
            String sortStr="";
            if (memberList.get(i).getFullname()==null) {
                sortStr ="#";
            }else{
                sortStr = memberList.get(i).getFullname();
            }
            if (TextUtils.isEmpty(sortStr)) {
                memberList.get(i).setPinyin("#");
                continue;
            }
            String pinyin = StringUtils.getFirstLetter(sortStr);
            if (!TextUtils.isEmpty(pinyin)) {
                // Only a result made entirely of digits maps to "#"; any other result is kept,
                // upper-cased.
                if (pinyin.matches("[0-9]+")) {
                    memberList.get(i).setPinyin("#");
                } else {
                    memberList.get(i).setPinyin(pinyin.toUpperCase());
                }
            }else {
                memberList.get(i).setPinyin("#");
            }
        }

        //排序

         Collections.sort(memberList, comparator);

        //初始化索引位置
        for (int i = 0, index = 0; i < memberList.size(); i++) {
            // The list is already sorted, so equal letters sit next to each other. index changes
            // only at the first member of each new letter, which makes every letter map to its
            // first position. Example: sorted letters A, A, B, # give A=0, B=2, #=3.
            if (!alphaIndexer.containsKey(memberList.get(i).getPinyin())) {
                index = i;
            }
            alphaIndexer.put(memberList.get(i).getPinyin(), index);
        }
        // The result is posted through the handler, so the view updates happen in handlerMessage
        // alongside the other result states.
        handlerHolder.obtainMessage(SUCCESS).sendToTarget();
    }

    /**
     * Orders members by index letter using String.compareTo and places every "#" after all other
     * letters. Collections.sort is stable, so members with equal letters keep their server order.
     * Example: B, #, A sorts to A, B, #. getPinyin must be non-null, which initList ensures.
     */
    Comparator comparator = new Comparator<ContractEntity>() {
        @Override
        public int compare(ContractEntity o1, ContractEntity o2) {
            String pinyin1 = o1.getPinyin();
            String pinyin2 = o2.getPinyin();
            if (pinyin1.equals("#") && pinyin2.equals("#")) {
                return 0;
            } else if (pinyin1.equals("#")) {
                return 1;
            } else if (pinyin2.equals("#")) {
                return -1;
            } else {
                return pinyin1.compareTo(pinyin2);
            }
        }
    };

    //查询组员
    private void requestMemberList(String doctor) {
        // The current search text is sent as keywords along with the user id and the doctor
        // argument, which every caller here passes as an empty string.
        String keywords = edit_search.getText().toString();
        DialogUtil.showLoadDataDialog(this);//加载数据
        HttpHelper.getJsonService().getAllConmpress(Constant.getUserId(this), keywords,doctor).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit delivers this callback on the Android main thread, so views are touched
                // directly here.
                DialogUtil.getInstance().close();
                ac_select_no_network.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    try {
                        // The body is read in full and decompressed before parsing, and an empty
                        // result counts as failure.
                        String unZipJsonString = CompressFileUitls.uncompressFile(body.bytes());
                        if (TextUtils.isEmpty(unZipJsonString)) {
                            handlerHolder.obtainMessage(FAIL).sendToTarget();
                            return;
                        }
                        JSONObject o = new JSONObject(unZipJsonString);
                        int res = o.getInt("res");
                        // Only res 1 counts as success. The "data" field is read as JSON text and
                        // parsed by Gson into the member list.
                        if (res == 1) {
                            String data = o.getString("data");
                            ArrayList<ContractEntity> list = new Gson().fromJson(data, new TypeToken<ArrayList<ContractEntity>>() {
                            }.getType());
                            if (list != null) {
                                initList(list);
                            } else {
                                handlerHolder.obtainMessage(FAIL).sendToTarget();
                            }
                        } else {
                            Tool.showToast(getContext(), "数据请求失败，请检查网络");
                            handlerHolder.obtainMessage(FAIL).sendToTarget();
                        }
                    } catch (Exception e) {
                        // Any read, decompression or JSON error lands here and is reported as
                        // FAIL.
                        e.printStackTrace();
                        handlerHolder.obtainMessage(FAIL).sendToTarget();
                    }
                } else {
                    Tool.showToast(getContext(), "数据请求失败，请检查网络");
                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure shows the no-network view and a toast but posts no FAIL, so
                // the member list keeps its current visibility.
                ac_select_no_network.setVisibility(View.VISIBLE);
                DialogUtil.getInstance().close();
                Tool.showToast(getContext(), "数据请求失败，请检查网络");
            }
        });
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS:
                ac_select_no_network.setVisibility(View.GONE);
                ac_select_member_list.setVisibility(View.VISIBLE);
                memberListAdapter.notifyDataSetChanged();
                // memberList is never null here, so only its emptiness decides whether the empty
                // view shows.
                if (memberList != null && memberList.isEmpty()) {
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    empty_view.setVisibility(View.GONE);
                }
                break;

            case SEARCHE_SUCCESS:
                ac_select_no_network.setVisibility(View.GONE);
                memberListAdapter.notifyDataSetChanged();
                break;
            case FAIL:
                // FAIL hides the list and shows the no-network view, and a click on that view
                // repeats the request.
                ac_select_no_network.setVisibility(View.VISIBLE);
                ac_select_member_list.setVisibility(View.GONE);
                break;
        }
        // The loading dialog is closed after every message, including codes no case matches.
        DialogUtil.getInstance().close();
    }

    @Override
    public boolean isAdded(final ContractEntity item) {
        new ShareConfirmDialog(this,false).imgUrl(item.getAvatar()).info(item.getFullname(),shareTitle).setOnConfirmClickListener(new ShareConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(SelectMemberShareActivity.this, NewRcsttChatRoomActivity.class);
                intent.putExtra("shareUrl", linkUrl);
                intent.putExtra("uid", item.getId());
                intent.putExtra("userName", item.getFullname());
                intent.putExtra("sessiontype", 1);
                startActivity(intent);
                finish();
            }
        }).show();
        return true;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public boolean onItemClickIsAdd(ContractEntity item, boolean isSelect) {
        return false;
    }

    /**
     * Scrolls the main list to the first member with the touched letter, as recorded in
     * alphaIndexer; a letter with no members leaves the list where it is.
     */
    class LetterListViewListener implements MyFristCharListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);
            // Each touch posts its own hide, 1000 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    overlay.setVisibility(View.GONE);
                }
            }, 1000);
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                // Offset 0 puts that member's row at the top of the list.
                memberListLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }
}
