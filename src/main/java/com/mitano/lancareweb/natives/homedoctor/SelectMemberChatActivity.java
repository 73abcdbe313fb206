/*
 * Lets the user pick contacts from a server-loaded member list, then either opens a private chat,
 * creates a group chat, or adds the picked contacts to an existing group. The list request runs on
 * a background callback and reports back through handlerHolder messages, which switch the visible
 * views on the UI thread. Loaded members are tagged with an upper-case first letter and sorted,
 * with "#" last, and alphaIndexer records where each letter starts so the side letter bar can jump
 * there. Picks are kept in selectList, which feeds both the title button count and the horizontal
 * avatar row. Search text, the filter popup and the no-network retry all go through
 * requestMemberList.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.BaseAdapter;
import com.mitano.lancareweb.natives.adapter.MemberListAdapter;
import com.mitano.lancareweb.natives.adapter.ViewHolder;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.service.WebSocketService;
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
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.listitem.CEditText;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.HttpHelper;
import com.http.RetrofitHttp.service.ChatJsonService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择成员，发起群聊
 */

public class SelectMemberChatActivity extends BaseActivity implements HandlerUtils.OnReceiveMessageListener, MemberListAdapter.OnItemClickListener, View.OnClickListener {
    @BindView(R.id.ac_select_member_list)
    RecyclerView ac_select_member_list;
    @BindView(R.id.letter_listView)
    MyFristCharListView letter_listView;
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.ac_select_search_list)
    RecyclerView ac_select_search_list;
    @BindView(R.id.edit_search)
    CEditText edit_search;
    @BindView(R.id.ac_select_list)
    RecyclerView ac_select_list;//选择列表
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.filter_layout)
    View filter_layout;
    @BindView(R.id.ac_search_list_layout)
    View ac_search_list_layout;//搜索列表布局
    @BindView(R.id.ac_select_group)
    View ac_select_group;
    @BindView(R.id.ac_select_no_network)
    View ac_select_no_network;

    /**
     * Message codes posted to handlerHolder by the request callback and switched on in
     * handlerMessage.
     */
    private final int SUCCESS = 1;
    private final int SEARCHE_SUCCESS = 2;
    private final int FAIL = 3;
    private HandlerUtils.HandlerHolder handlerHolder;
    private MemberListAdapter memberListAdapter;
    private SelectAdapter selectAdapter;
    /**
     * Comes from the "isAddMember" intent extra and decides whether the finish button calls
     * requestAddMember or requestCreateGroupChat.
     */
    private boolean isAddMember = false;//是否是添加成员到群里
    private LinearLayoutManager selectLinearManager;

    /**
     * Holds the picks in click order; it is shared by SelectAdapter, the title count and the id
     * strings built when finishing.
     */
    private List<ContractEntity> selectList = new ArrayList<>();//选中的成员
    /**
     * Filled from the "selectMembers" extra and only read by isAdded.
     */
    private List<GroupMemberEntity> addedList = new ArrayList<>();//已加入聊天的成员列表
    private List<ContractEntity> memberList = new ArrayList<>();//成员列表
    private List<ContractEntity> searchList = new ArrayList<>();//搜索列表
    private LinearLayoutManager memberListLayoutManager;
    private Handler handler;
    /**
     * Each letter maps to the index of its first member in the sorted memberList; it is rebuilt on
     * every full-list load in initList.
     */
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private TextView overlay;// 对话框首字母textview
    private PopupWindow selectPopWindow;//筛选弹框
    private MemberListAdapter searchListAdapter;
    private String groupId;

    /**
     * Shows the touched letter in the overlay for one second and scrolls the member list so that
     * letter's first entry sits at the top.
     */
    class LetterListViewListener implements MyFristCharListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);
            // Each touch posts its own hide task one second later, and earlier tasks are not
            // removed, so the overlay hides one second after whichever task runs first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    overlay.setVisibility(View.GONE);
                }
            }, 1000);
            // Letters with no members are absent from alphaIndexer, so touching them only shows
            // the overlay and does not scroll.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                memberListLayoutManager.scrollToPositionWithOffset(position,0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member_chat);
        init();
    }

    /**
     * Order matters here: views are bound first, intent extras are read before the first request,
     * and initOverlay creates handlerHolder before requestMemberList can post to it.
     */
    private void init() {
        ButterKnife.bind(this);
        memberListAdapter = new MemberListAdapter(this, memberList);
        memberListAdapter.setOnItemClickListener(this);
        memberListLayoutManager = new LinearLayoutManager(this);
        ac_select_member_list.setLayoutManager(memberListLayoutManager);
        ac_select_member_list.setAdapter(memberListAdapter);
        letter_listView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        handler = new Handler();

        alphaIndexer = new HashMap<>();
        Intent intent = getIntent();
        // Every extra has a default, so an intent without extras means create mode, the group
        // entry shown, and no already-added members.
        if (!CheckUtil.checkIsNull(intent)) {
            isAddMember = intent.getBooleanExtra("isAddMember", false);
            groupId = intent.getStringExtra("groupId");
            boolean isShowSelectGroup = intent.getBooleanExtra("isShowSelectGroup", true);
            ac_select_group.setVisibility(isShowSelectGroup ? View.VISIBLE : View.GONE);

            // A missing list leaves addedList empty, so isAdded returns false for everyone.
            ArrayList<GroupMemberEntity> list = intent.getParcelableArrayListExtra("selectMembers");
            if (list != null) {
                addedList.addAll(list);
            }
        }

        initOverlay();

        // The first load passes an empty filter and uses whatever is in the search box, which is
        // empty at this point, so the result goes to the full list.
        requestMemberList("");

        // Search results use a separate adapter and list but the same click callbacks, so picks
        // made from search results land in the same selectList.
        searchListAdapter = new MemberListAdapter(this, searchList, false);
        searchListAdapter.setOnItemClickListener(this);
        ac_select_search_list.setAdapter(searchListAdapter);
        ac_select_search_list.setLayoutManager(new LinearLayoutManager(this));


        selectAdapter = new SelectAdapter(getContext());
        selectAdapter.setData(selectList);
        // The horizontal manager lays the picked avatars out in one scrolling row.
        selectLinearManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        ac_select_list.setLayoutManager(selectLinearManager);
        ac_select_list.setAdapter(selectAdapter);

        // The button label shows the pick count and is refreshed in notifySelectListAdapter.
        titleLayout.setMenu("完成(0)");
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl(this) {
            @Override
            public void onMenuClick() {
                onMenuEvent();
            }
        });
        edit_search.addScrollView(ac_select_search_list);
        edit_search.addScrollView(ac_select_member_list);
        // Every text change re-requests without a loading dialog; an empty box hides the search
        // layout, and the request then reloads the full list because the box text is empty.
        edit_search.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                //搜索内容不为空展示搜索结果
                ac_search_list_layout.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                searchData(s.toString());
            }
        });
        // Enter repeats the search and hides the keyboard; returning false lets the key event
        // continue to the view's default handling.
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String text = EditTextUtil.getText(edit_search);
                    searchData(text);
                    SoftInputUtil.hideSoftInput(SelectMemberChatActivity.this);
                }
                return false;
            }
        });
    }

    /**
     * The key argument is not passed on; requestMemberList reads the search box itself, with no
     * filter and no dialog.
     */
    private void searchData(String key) {
        requestMemberList("", false);

    }

    /**
     * 首字母展示框
     */
    private void initOverlay() {
        // handlerHolder is created here rather than in init, so initOverlay must run before any
        // request.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The overlay is its own window that takes neither focus nor touches, so it floats over
        // the list without blocking scrolling or typing.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        try {
            // If adding the window fails, the overlay stays detached and letter touches still
            // scroll but show nothing.
            windowManager.addView(overlay, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay is only removed if it was actually attached, because removing a detached
        // view from WindowManager throws.
        if (overlay != null && overlay.getParent() != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(overlay);
        }
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.ac_clear_input, R.id.ac_select_group, R.id.filter_layout, R.id.ac_select_no_network})
    public void onClick(View v) {
        // Handles the bound views and the filter popup items, which are wired to this listener in
        // showSelectPopView.
        switch (v.getId()) {
            case R.id.ac_clear_input:
                edit_search.setText("");
                break;
            case R.id.ac_select_group:
                startActivity(new Intent(this, SelectGroupActivity.class));
                break;
            case R.id.filter_layout://筛选条件点击
                showSelectPopView(filter_layout);
                break;
            // Each filter item passes its label text as the server-side filter; an empty string
            // means no filter.
            case R.id.pop_all_member:
                onFilterClick("");
                closePopWindow();
                break;
            case R.id.pop_blood_member:
                onFilterClick("高血压");
                break;
            case R.id.pop_senile_member:
                onFilterClick("老年人");
                break;
            case R.id.pop_stroke_member:
                onFilterClick("脑卒中");
                break;
            case R.id.pop_sugar_member:
                onFilterClick("糖尿病");
                break;
            case R.id.ac_select_no_network:
                requestMemberList("");
                break;
        }
    }

    /**
     * The filter is ignored while the search box has text, because the request would then fill the
     * search list instead of the full list; the popup closes either way.
     */
    private void onFilterClick(String diabetes) {
        String text = EditTextUtil.getText(edit_search);
        closePopWindow();
        if (!TextUtils.isEmpty(text)) {//搜索中不请求列表
            return;
        }
        requestMemberList(diabetes);
    }

    /**
     * Empty picks stop with a toast, so the requests below can assume selectList has at least one
     * entry.
     */
    private void onMenuEvent() {
        if (selectList.isEmpty()) {
            Utils.showTextToast(this, "请至少选择一位成员");
            return;
        }
        if (isAddMember) {
            requestAddMember();
        } else {
            requestCreateGroupChat();
        }
    }

    /**
     * Adds the picks to groupId, then tells the socket service about the same comma-joined ids and
     * closes this screen.
     */
    private void requestAddMember() {
        DialogUtil.showLoadDataDialog(this);
        final StringBuilder mIds = new StringBuilder();
        for (int i = 0; i < selectList.size(); i++) {
            mIds.append(selectList.get(i).getId() + ",");
        }
        // Drops the trailing comma; for picked ids 5 and 9 the loop builds "5,9," and this leaves
        // "5,9". This is safe only because onMenuEvent rejects an empty list.
        mIds.deleteCharAt(mIds.length() - 1);
        ChatJsonService.Factory.create().addMember(mIds.toString(), groupId).enqueue(new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                WebSocketService.getInstance().sendGroupManager(mIds.toString(), 2, groupId);
                finish();
            }
        });
    }

    /**
     * 创建聊天
     */
    private void requestCreateGroupChat() {
        // Because the list is known to be non-empty, a size below 2 means exactly one pick, which
        // opens a private chat with session type 1 and makes no request.
        if (selectList.size() < 2) {//私聊聊天
            ContractEntity member = selectList.get(0);
            jumpToChat(member.getFullname(), member.getId(), 1);
            return;
        }

        DialogUtil.showLoadDataDialog(this);
        // The current user's id is appended last with no trailing comma, so picks 5 and 9 by user
        // 12 give "5,9,12".
        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < selectList.size(); i++) {
            buffer.append(selectList.get(i).getId() + ",");
        }
        buffer.append(Constant.getUserId(this));
        final String finalIds = buffer.toString();
        // The reply map supplies the new group's name under "gname" and its id under "gid", which
        // open the chat with session type 2.
        ChatJsonService.Factory.create().createGroup(buffer.toString(), "").enqueue(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                String groupName = data.get("gname");
                String newGroupId = data.get("gid");
                jumpToChat(groupName, newGroupId + "", 2);
                WebSocketService.getInstance().sendGroupManager(finalIds, 2, newGroupId);
            }
        });
    }


    /**
     * Starts the chat room with the name, id and session type as extras, then closes this screen
     * so going back skips the picker.
     */
    private void jumpToChat(String userName, String uid, int sessionType) {
        Intent intent = new Intent(getContext(), NewRcsttChatRoomActivity.class);
        intent.putExtra("userName", userName)
                .putExtra("uid", uid)
                .putExtra("sessiontype", sessionType);
        startActivity(intent);
        finish();
    }

    /**
     * 比较器
     */
    Comparator comparator = new Comparator<ContractEntity>() {
        // Sorts by the letter tag set in initList, with "#" always after every letter and letters
        // in String order; for tags B, #, A the order becomes A, B, #.
        @Override
        public int compare(ContractEntity o1, ContractEntity o2) {
            String pinyin = o1.getPinyin();
            String pinyin1 = o2.getPinyin();
            if (pinyin.equals("#") && pinyin1.equals("#"))
                return 0;
            if (pinyin.equals("#"))
                return 1;
            if (pinyin1.equals("#"))
                return -1;
            return pinyin.compareTo(pinyin1);
        }
    };

    /**
     * Replaces the whole member list, tags each member, sorts, rebuilds the letter index, and then
     * signals SUCCESS so the views refresh on the UI thread.
     */
    private void initList(ArrayList<ContractEntity> list) {
        memberList.clear();
        memberList.addAll(list);
        for (int j = 0; j < memberList.size(); j++) {
            // A null or empty full name is tagged "#"; other names take the value from
            // StringUtils.getFirstLetter, and an empty or all-digit result also becomes "#".
            String s = memberList.get(j).getFullname() == null ? "#" : memberList.get(j).getFullname();
            if (TextUtils.isEmpty(s)) {
                memberList.get(j).setPinyin("#");
                continue;
            }
            String str = StringUtils.getFirstLetter(s);
            if (TextUtils.isEmpty(str)) {
                memberList.get(j).setPinyin("#");
            } else if (str.matches("[0-9]+")) {
                memberList.get(j).setPinyin("#");
            } else {
                memberList.get(j).setPinyin(str.toUpperCase());
            }
        }

        // Sorting must happen before the index loop, because the loop assumes that equal tags sit
        // next to each other.
        Collections.sort(memberList, comparator);
        // 收集经过排序后存在的汉语拼音首字母
        alphaIndexer.clear();
        // position changes only when a tag appears for the first time, so each tag keeps the index
        // of its first member; sorted tags A, A, B, # give A→0, B→2, #→3.
        for (int i = 0, position = 0; i < memberList.size(); i++) {
            if (!alphaIndexer.containsKey(memberList.get(i).getPinyin())) {
                position = i;
            }
            alphaIndexer.put(memberList.get(i).getPinyin(), position);
        }
        handlerHolder.obtainMessage(SUCCESS).sendToTarget();
    }

    /**
     * Shows the loading dialog; search typing uses the two-argument form to avoid it.
     */
    private void requestMemberList(String diabetes) {
        requestMemberList(diabetes, true);
    }

    /**
     * 获取成员列表
     *
     * @param diabetes 筛选条件
     */
    private void requestMemberList(String diabetes, boolean isDialog) {
        // The box text picks the target: empty text reloads the full list, and any text fills
        // searchList instead.
        String key = edit_search.getText().toString();
        if (isDialog) {
            DialogUtil.showLoadDataDialog(this);
        }
        // The request sends the user id, search text and filter; the response body is compressed
        // and is expanded below before it is parsed as JSON.
        Call<ResponseBody> call = HttpHelper.getJsonService().getAllConmpress(Constant.getUserId(this), key, diabetes);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is closed as soon as any response arrives, and handlerMessage closes
                // it again later.
                DialogUtil.getInstance().close();
                ac_select_no_network.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    try {
                        String json = CompressFileUitls.uncompressFile(body.bytes());
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only "res" equal to 1 counts as success, and its "data" string is
                            // parsed with Gson as the member array.
                            if (jsonObject.getInt("res") == 1) {
                                ArrayList<ContractEntity> list = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<ContractEntity>>() {
                                }.getType());
                                if (list != null) {
                                    if (TextUtils.isEmpty(key)) {
                                        initList(list);
                                    } else {
                                        // Search results are applied here directly and the search
                                        // adapter is refreshed on this callback, while the message
                                        // then tidies up the shared views.
                                        searchList.clear();
                                        searchList.addAll(list);
                                        searchListAdapter.notifyDataSetChanged();
                                        handlerHolder.obtainMessage(SEARCHE_SUCCESS).sendToTarget();
                                    }
                                } else {
                                    // A null parsed list and a failed decode both end up at FAIL,
                                    // which shows the retry view and hides the member list.
                                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                                }
                            } else {
                                Tool.showToast(getContext(), "数据请求失败，请检查网络");
                                handlerHolder.obtainMessage(FAIL).sendToTarget();
                            }
                        } else {
                            handlerHolder.obtainMessage(FAIL).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Tool.showToast(getContext(), "数据请求失败，请检查网络");
                        handlerHolder.obtainMessage(FAIL).sendToTarget();
                    }
                } else {
                    Tool.showToast(getContext(), "数据请求失败，请检查网络");
                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure shows the no-network view, which a click retries, but it
                // does not hide the member list the way FAIL does.
                ac_select_no_network.setVisibility(View.VISIBLE);
                DialogUtil.getInstance().close();
                Tool.showToast(getContext(), "数据请求失败，请检查网络");
            }
        });
    }


    @Override
    public void handlerMessage(Message msg) {
        // Runs on the UI thread through handlerHolder and always closes the loading dialog at the
        // end, whichever code arrives.
        switch (msg.what) {
            case SUCCESS:
                ac_select_no_network.setVisibility(View.GONE);
                empty_view.setVisibility(View.GONE);
                ac_select_member_list.setVisibility(View.VISIBLE);
                memberListAdapter.notifyDataSetChanged();
                // Shows the empty view only for a loaded list with no members.
                if (memberList == null || !memberList.isEmpty()) {
                    empty_view.setVisibility(View.GONE);
                } else {
                    empty_view.setVisibility(View.VISIBLE);
                }
                break;
            case SEARCHE_SUCCESS:
                ac_select_no_network.setVisibility(View.GONE);
                empty_view.setVisibility(View.GONE);
                // This refreshes the full list adapter; the search adapter was already refreshed
                // in the request callback.
                memberListAdapter.notifyDataSetChanged();
                break;
            case FAIL:
                ac_select_no_network.setVisibility(View.VISIBLE);
                ac_select_member_list.setVisibility(View.GONE);
                break;
        }
        DialogUtil.getInstance().close();
    }


    @Override
    public boolean onItemClickIsAdd(ContractEntity entity, boolean isAdd) {
        // isSelect starts true and turns false when an entry with the same id is already picked,
        // so it means "not yet picked".
        boolean isSelect = true;
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).getId().equals(entity.getId())) {
                isSelect = false;
                break;
            }
        }
        // With isAdd set, this toggles the pick, clears the search box (which brings back the full
        // list), and returns true when the member was just added.
        if (isAdd) {
            edit_search.setText("");
            SoftInputUtil.hideSoftInput(this);
            if (isSelect) {
                selectList.add(entity);
            } else {
                selectList.remove(entity);
            }
            notifySelectListAdapter();
            return isSelect;
        }
        // Without isAdd, this is just a query that returns whether the member is currently picked.
        return !isSelect;
    }

    @Override
    public boolean isAdded(ContractEntity entity) {
        // Outside add-member mode no one counts as already added, so every member can be picked.
        if (!isAddMember) {
            return false;
        }
        // Matches on id only, against the members passed in through "selectMembers".
        for (int i = 0; i < addedList.size(); i++) {
            if (addedList.get(i).getId().equals(entity.getId())) {
                return true;
            }
        }
        return false;
    }

    private void notifySelectListAdapter() {
        // Keeps the button label, the list rows and the avatar row in step with selectList after
        // every change.
        titleLayout.setMenu("完成(" + selectList.size() + ")");
        memberListAdapter.notifyDataSetChanged();
        selectAdapter.notifyDataSetChanged();
        // Scrolls the avatar row toward its end so the newest pick comes into view.
        ac_select_list.smoothScrollToPosition(selectList.size());
    }


    /**
     * Shows each picked member's avatar in the horizontal row, and tapping an avatar removes that
     * member from the picks.
     */
    class SelectAdapter extends BaseAdapter<ContractEntity, ViewHolder> {

        public SelectAdapter(Context context) {
            super(context, R.layout.item_select_img_view);
        }

        @Override
        protected ViewHolder newHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        @Override
        protected void onBind(ViewHolder viewHolder, final int position) {
            ImageView itemView = (ImageView) viewHolder.itemView;
            // The avatar address is passed through EditTextUtil.replaceHeadUrl first, and a
            // missing or failed image falls back to the default head drawable.
            final String avatar = EditTextUtil.replaceHeadUrl(data.get(position).getAvatar());
            Glide.with(context)
                    .load(avatar)
                    .placeholder(R.drawable.default_user_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.default_user_head)
                    .into(itemView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound to find which pick to
                    // remove, then refreshes the count and both lists.
                    selectList.remove(data.get(position));
                    notifySelectListAdapter();
                }
            });
        }
    }

    private void showSelectPopView(View view) {
        // A second tap while the popup is open does nothing, so only one popup exists at a time.
        if (selectPopWindow != null && selectPopWindow.isShowing()) {
            return;
        }

        View selectPopView = LayoutInflater.from(getContext()).inflate(R.layout.item_select_filter, null);
        selectPopView.findViewById(R.id.pop_all_member).setOnClickListener(this);
        selectPopView.findViewById(R.id.pop_sugar_member).setOnClickListener(this);
        selectPopView.findViewById(R.id.pop_stroke_member).setOnClickListener(this);
        selectPopView.findViewById(R.id.pop_blood_member).setOnClickListener(this);
        selectPopView.findViewById(R.id.pop_senile_member).setOnClickListener(this);
        // The popup can take focus, and together with outside touch and a non-null background this
        // lets a tap outside or the back key dismiss it.
        selectPopWindow = new PopupWindow(selectPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopWindow.setOutsideTouchable(true);
        selectPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectPopWindow.showAsDropDown(view);
    }

    private void closePopWindow() {
        // Safe to call before the popup was ever shown, since the popup field starts as null.
        if (selectPopWindow != null) {
            selectPopWindow.dismiss();
        }
    }


    /**
     * Returns the activity itself, so adapters and Glide use the activity context.
     */
    public Context getContext() {
        return this;
    }
}
