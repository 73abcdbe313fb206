/*
 * Settings screen for one group chat, opened with the group id and name as extras. On every resume
 * it fetches the member list and group flags from the server. It fills a member grid whose extra
 * tiles add or remove members, and it refreshes the local member cache. The two switches share a
 * pattern: changes made from server state go through setTopSwitch/setInterruptSwitch with a flag
 * so no request is sent, and a failed request flips the switch back the same way. isTop and
 * isReceive hold the last confirmed server codes. finish() reports a renamed group or a cleared
 * history back to the caller.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.CDialog;
import com.mitano.lancareweb.dialog.PromptBoxDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.homedoctor.SelectMemberChatActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.MyGrideView;
import com.http.AFinalHttpRequest;
import com.http.RetrofitHttp.HttpHelper;
import com.http.RetrofitHttp.service.ChatJsonService;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the back, more, announcement, name, clear and exit views, and
 * as the item listener for the member grid.
 */
public class GroupSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code for EditGroupNameActivity; onActivityResult matches it before reading the new
     * name from the "resultDate" extra.
     */
    private final int EDIT_GROUP_NAME = 2003;
    private TextView ac_group_exit_group;
    private LinearLayout backButton;
    private TextView titleTextView;
    private TextView chat_group_name, chat_group_name_txt, chat_group_default_txt;
    private RelativeLayout ac_group_name_layout, chat_public_layout;
    private View moreText;
    private MyGrideView memberGridView;
    GroupMemberAdpter adpter;
    private EditText memberFindEt;
    /**
     * The same list instance is handed to the adapter in onCreate, so updates are made in place
     * with clear/addAll rather than by reassigning the field.
     */
    private ArrayList<GroupMemberEntity> members = new ArrayList<GroupMemberEntity>();
    /**
     * Only group_doctname starts as ""; the other three start null. group_docid and group_doctname
     * are set only by loadMemberList, from a member whose role is 1.
     */
    private String currentId, currentName, group_docid, group_doctname = "";
    private String groupId;
    GroupInfoEntity groupInfo;
    private SwitchButton ac_switch_interrupt, ac_switch_top;
    /**
     * isReceive stays null until the member list response arrives; "2" there means the
     * do-not-disturb switch is shown on.
     */
    private String isReceive, groupName = "讨论组";
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    static GroupSetActivity _activity;
    /**
     * When true, the next onCheckedChanged of the interrupt switch is treated as a programmatic
     * change: it resets the flag and sends no request.
     */
    private boolean isSwitchError = false;
    private boolean isSwitchTopError = false;
    /**
     * Taken from the server's "isowner" flag. It decides dismiss versus exit, the "more"
     * threshold, whether announcement/name edits return a result, and the adapter's controls.
     */
    private boolean isGroupMaker = false;
    /**
     * Set when the name editor returns RESULT_OK, so finish() passes the new name back.
     */
    private boolean isChangeGroupName = false;
    /**
     * "1" means pinned and "2" means not pinned; the default "2" makes a toggle before the first
     * load request "1".
     */
    private String isTop = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupset);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without extras, groupId stays null and groupName keeps its default.
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getString("gid");
            groupName = getIntent().getExtras().getString("gName");
        }
        currentId = Constant.getUserId(this);
        currentName = Constant.getValue(this, "full_name");
        titleTextView = (TextView) findViewById(R.id.txt_patient_name);
        backButton = (LinearLayout) findViewById(R.id.back_button);
        _activity = this;
        moreText = findViewById(R.id.more_button);
        moreText.setOnClickListener(this);
        memberGridView = (MyGrideView) findViewById(R.id.showallphoto_myGrid);
        memberGridView.setOnItemClickListener(this);
        // The adapter starts with isGroupMaker false; the server response later corrects it
        // through setGroupMaker.
        adpter = new GroupMemberAdpter(GroupSetActivity.this, members, isGroupMaker);
        memberGridView.setAdapter(adpter);
        backButton.setOnClickListener(this);
        memberFindEt = (EditText) findViewById(R.id.member_find_et);
        memberFindEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unspecified actions are accepted too, so an editor action without a specific id
                // still starts a search. The keyboard is hidden only for a non-empty query; an
                // empty query leaves it open and findMember shows a toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String queryStr = memberFindEt.getText().toString();
                    if (!TextUtils.isEmpty(queryStr)) {
                        InputMethodManager imm = (InputMethodManager) memberFindEt.getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    findMember(queryStr);
                    return true;
                }
                return false;
            }
        });

        chat_group_name = (TextView) findViewById(R.id.chat_group_name);
        chat_group_name_txt = (TextView) findViewById(R.id.chat_group_name_txt);
        chat_group_default_txt = (TextView) findViewById(R.id.chat_group_default_txt);
        chat_public_layout = (RelativeLayout) findViewById(R.id.chat_public_layout);
        chat_public_layout.setOnClickListener(this);
        // Displays the name from the extras right away, before the server may replace it in
        // getGroupMemberListDate.
        setGroupName(groupName);

        // The announcement comes from the local database once at creation; members are loaded in
        // onResume instead.
        loadLocalChatPublicEntity();

        init();
    }


    private void init() {
        findViewById(R.id.ac_clear_group_session).setOnClickListener(this);
        ac_group_name_layout = (RelativeLayout) findViewById(R.id.ac_group_name_layout);
        ac_group_name_layout.setOnClickListener(this);
        ac_group_exit_group = (TextView) findViewById(R.id.ac_group_exit_group);
        ac_group_exit_group.setOnClickListener(this);
        ac_switch_interrupt = (SwitchButton) findViewById(R.id.ac_switch_interrupt);
        ac_switch_interrupt.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // A set flag marks a change made by setInterruptSwitch or by a failed-request
                // revert, so it is consumed instead of toggling on the server again.
                if (isSwitchError) {
                    isSwitchError = false;
                } else {
                    switchInterrupt();
                }
            }
        });

        ac_switch_top = (SwitchButton) findViewById(R.id.ac_switch_top);
        ac_switch_top.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Same consume-once check as the interrupt switch, using isSwitchTopError.
                if (isSwitchTopError) {
                    isSwitchTopError = false;
                } else {
                    switchSetTop();
                }
            }
        });

    }

    /**
     * Sets the switch from server state without sending a request: the flag makes the next
     * onCheckedChanged consume itself instead of calling switchInterrupt. The flag stays false
     * when the switch already shows the wanted state, since no change event follows.
     */
    private void setInterruptSwitch(boolean isOpen) {
        if (ac_switch_interrupt.isChecked() != isOpen) {
            isSwitchError = true;
        } else {
            isSwitchError = false;
        }
        ac_switch_interrupt.setChecked(isOpen);
    }

    /**
     * Counterpart of setInterruptSwitch for the pin-to-top switch and its isSwitchTopError flag.
     */
    private void setTopSwitch(boolean isOpen) {
        if (ac_switch_top.isChecked() != isOpen) {
            isSwitchTopError = true;
        } else {
            isSwitchTopError = false;
        }
        ac_switch_top.setChecked(isOpen);
    }

    /**
     * 切换免打扰
     */
    private void switchInterrupt() {
        // The target comes from the last confirmed isReceive, not from isChecked: "2" requests
        // "1", and any other value requests "2".
        if (isReceive.equals("2")) {
            requestSwitchReceiveMsg("1");
        } else {
            requestSwitchReceiveMsg("2");
        }
    }

    private void switchSetTop() {
        // Inverts the last confirmed code: "2" becomes "1" and anything else becomes "2".
        String isOnTop = isTop.equals("2") ? "1" : "2";
        requestSwitchTop(isOnTop);
    }

    /**
     * A non-empty query opens MemberFindActivity with the group id and query; an empty one only
     * shows a toast.
     */
    private void findMember(String queryStr) {
        if (!TextUtils.isEmpty(queryStr)) {
            Intent intent = new Intent(this, MemberFindActivity.class);
            intent.putExtra("MEMBER_GROUP_ID", groupId);
            intent.putExtra("QUERY_STR", queryStr);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.member_find_search_no_query), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The View parameter matches the signature Android needs for a handler bound through a
     * layout's onClick attribute.
     */
    public void cleanText(View view) {

        memberFindEt.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in the add, delete or full-list screens appear
        // when the user comes back.
        getGroupMemberListDate(groupId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        _activity = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_clear_group_session:
                showClearSessionDialog();
                break;
            case R.id.ac_group_exit_group:
                showExitGroupDialog();
                break;
            case R.id.back_button:
                finish();
                break;
            case R.id.more_button:
                // Opens the full member list, passing the owner flag so that screen can adjust its
                // controls.
                Intent morePhotoIntent = new Intent(this, MoreMemberListActivity.class);
                morePhotoIntent.putExtra("gid", groupId);
                morePhotoIntent.putExtra("gName", groupName);
                morePhotoIntent.putExtra("isGroupMaker", isGroupMaker);
                startActivity(morePhotoIntent);
                break;
            case R.id.chat_public_layout:
                // A visible announcement text means one exists. Anyone may open it, but only the
                // owner waits for a result (request 100) so the text reloads afterwards.
                if (chat_group_name_txt.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(this, ChatPublicActivity.class);
                    intent.putExtra("gid", groupId);
                    intent.putExtra("isedit", isGroupMaker);
                    if (isGroupMaker) {
                        startActivityForResult(intent, 100);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    // With no announcement, the owner goes to the editor. Other users get a prompt
                    // built from group_doctname, or a data-failure message when the member list is
                    // still empty.
                    if (isGroupMaker) {
                        Intent intent = new Intent(this, ChatPublicActivity.class);
                        intent.putExtra("gid", groupId);
                        intent.putExtra("isedit", isGroupMaker);
                        startActivityForResult(intent, 100);
                    } else {
                        String prompt_txt = getResources().getString(R.string.prompt_chat_public_txt_front) + group_doctname + getResources().getString(R.string.prompt_chat_public_txt_behind);
                        if (members != null && members.isEmpty()) {
                            prompt_txt = "获取数据失败";
                        }
                        PromptBoxDialog.getInstance().show(this, prompt_txt, getResources().getString(R.string.ok), 1);
                    }
                }
                break;
            case R.id.ac_group_name_layout:
                // Opens the name editor for a result; the layout is clickable only when the
                // server's createtype is "1".
                Intent it = new Intent(this, EditGroupNameActivity.class);
                it.putExtra("groupId", groupId);
                it.putExtra("groupName", groupName);
                startActivityForResult(it, EDIT_GROUP_NAME);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // A result is set only when the name changed or history was cleared; otherwise the caller
        // gets the default result. The back button also goes through here.
        Intent intent = new Intent();
        if (isChangeGroupName) {
            intent.putExtra("resultDate", groupName);
        }
        if (isClearSessionData) {
            intent.putExtra("isClearSessionData", isClearSessionData);
        }

        if (isChangeGroupName || isClearSessionData) {
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    private void requestExitGroup() {
        DialogUtil.showLoadDataDialog(this);
        Call eCall = null;
        // The owner dismisses the whole group and any other member only leaves. Both paths use the
        // same callback.
        if (isGroupMaker) {
            eCall = ChatJsonService.Factory.create().dismissGroup(groupId);
        } else {
            eCall = ChatJsonService.Factory.create().exitGroup(groupId);
        }
        eCall.enqueue(new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (isGroupMaker) {
                    // Sends notice code 3 over the WebSocket for the owner's dismissal and code 1
                    // for a member's exit.
                    WebSocketService.getInstance().sendGroupManager(currentId, 3, groupId);
                } else {
                    WebSocketService.getInstance().sendGroupManager(currentId, 1, groupId);
                }
                Intent exitIntent = new Intent(GroupSetActivity.this, HomeDoctorActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeDoctorActivity forward and
                // removes the activities above it, including this screen.
                exitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(exitIntent);
            }
        });
    }


    /**
     * Fetches members and group settings for the given group. It drives the switches, the name,
     * the exit button, the title count, the grid and the local member cache.
     */
    public void getGroupMemberListDate(String groupId) {
        DialogUtil.showLoadDataDialog(this);
        AjaxParamsHeaders jp = new AjaxParamsHeaders();
        jp.put("uid", Constant.getUserId(this));
        jp.put("gid", groupId);
        jp.put("more", "1");
        jp.put("docsv", "1");
        AFinalHttpRequest.request(jp, UrlManager.GROUPMEMBERLIST,
                new AFinalHttpRequest.FinalHttpResultListener() {

                    protected void onSuccess(Object t) {
                        try {
                            JSONObject mjson = new JSONObject(t.toString());
                            int res = mjson.getInt("res");
                            // Any res other than 1 shows the server's msg and closes the screen;
                            // malformed JSON does the same with a generic error toast.
                            if (res == 1) {
                                isTop = mjson.getString("istop");
                                isReceive = mjson.getString("isreceive");
                                isGroupMaker = mjson.getInt("isowner") == 1 ? true : false;
                                String createtype = mjson.getString("createtype");
                                // groupname is optional in the response; an empty value is
                                // displayed as "未设置" while the field keeps the empty string.
                                if(mjson.has("groupname")) {
                                    groupName = mjson.getString("groupname");
                                    setGroupName(TextUtils.isEmpty(groupName) ? "未设置" : groupName);
                                }
                                // Goes through the flag helpers so applying server state does not
                                // send toggle requests back to the server.
                                setTopSwitch(isTop.equals("1"));
                                setInterruptSwitch(isReceive.equals("2"));
                                // When createtype is "1", the name can be edited and the exit
                                // button is shown, labelled for dismissal or leaving by role.
                                // Otherwise both are disabled and the adapter shows its control
                                // buttons instead.
                                if (createtype.equals("1")) {//如果存在修改讨论组名称和解散并退出的逻辑
                                    ac_group_name_layout.setClickable(true);
                                    ac_group_exit_group.setVisibility(View.VISIBLE);
                                    ac_group_exit_group.setText(isGroupMaker ? "解散并退出" : "删除并退出");
                                } else {
                                    ac_group_name_layout.setClickable(false);
                                    ac_group_exit_group.setVisibility(View.GONE);
                                }
                                // This local list shadows the field, so the field is updated
                                // through GroupSetActivity.this. Its size is the member count in
                                // the title.
                                ArrayList<GroupMemberEntity> members = MethodService.getInstance()
                                        .parserGroupMemberListJson(t.toString());
                                titleTextView.setText(getResources()
                                        .getString(R.string.chat_group_title_txt) + "(" + members.size() + ")");
                                GroupSetActivity.this.members.clear();
                                GroupSetActivity.this.members.addAll(members);
                                setMoreTextVisibility(GroupSetActivity.this.members);
                                adpter.setGroupMaker(isGroupMaker);
                                adpter.setShowControlBtn(!createtype.equals("1"));
                                adpter.notifyDataSetChanged();

                                String userId = Constant.getUserId(GroupSetActivity.this);
                                // Deleting the cached rows before saving keeps members who have
                                // left from staying in the local database.
                                ChatDBAdapter.getInstance().delGroupMemberByGroupid(userId, groupId);
                                ChatDBAdapter.getInstance().saveGroupMemberInfo(members, userId);

                            } else {
                                Utils.showTextToast(GroupSetActivity.this, mjson.getString("msg"));
                                GroupSetActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showTextToast(GroupSetActivity.this, "数据错误");
                            GroupSetActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * 设置更多文字显示或者隐藏
     *
     * @param members
     */
    private void setMoreTextVisibility(ArrayList<GroupMemberEntity> members) {
        // With 13 members the owner's grid hides "more" and with 14 it shows it; for other users
        // the cut-off is 14, so 15 members show it.
        boolean isEnoughtView = false;
        if (isGroupMaker) {
            isEnoughtView = members.size() <= 13;

        } else {
            isEnoughtView = members.size() <= 14;
        }
        moreText.setVisibility(isEnoughtView ? View.GONE : View.VISIBLE);
    }


    /**
     * Builds the grid from the local database instead of the server. Database reads run on a
     * background thread and view updates run on the UI thread. members is cleared on the calling
     * thread before the thread starts.
     */
    private void loadMemberList() {
        members.clear();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                groupInfo = ChatDBAdapter.getInstance().getGroupByGroupId(currentId, groupId);
                final int count = ChatDBAdapter.getInstance().getGroupMemberListSize(currentId, groupId);
                final List<GroupMemberEntity> sessionMessageEntities = ChatDBAdapter.getInstance().getGroupMemberList(currentId, groupId, -1);
                if (sessionMessageEntities != null && sessionMessageEntities.size() > 0) {
                    // When several members have role 1, the last one in the list wins.
                    for (GroupMemberEntity m : sessionMessageEntities) {
                        Log.e("group", "==" + m.getRole());
                        if (m.getRole() == 1) {
                            group_docid = m.getId();
                            group_doctname = m.getName();
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a count below 10 hides "more"; a count of 10 or more leaves its
                        // visibility unchanged.
                        if (count < 10) {
                            moreText.setVisibility(View.GONE);
                        }
                        // 如果是群聊判断当前是否免打扰
                        setInterruptSwitch(groupInfo != null && groupInfo.getRec_type() == 1);

                        // At most the first 10 cached members are shown, while the title still
                        // uses the full count from getGroupMemberListSize.
                        for (int i = 0; i < sessionMessageEntities.size(); i++) {
                            if (i < 10) {
                                members.add(sessionMessageEntities.get(i));
                            }
                        }
                        adpter.setData(members);
                        adpter.notifyDataSetChanged();
                        titleTextView.setText(getResources().getString(R.string.chat_group_title_txt) + "(" + count + ")");
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * 从本地数据库获取群公告
     */
    private void loadLocalChatPublicEntity() {
        // The database read runs off the UI thread and the views are updated back on it. A missing
        // entity and an empty notice both show the default text, and onClick relies on that
        // visibility.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ChatPublicEntity chatPublicEntit = ChatDBAdapter.getInstance().getChatPubilcEntity(Constant.getUserId(GroupSetActivity.this), groupId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatPublicEntit != null) {
                            if (!TextUtils.isEmpty(chatPublicEntit.getNotice())) {
                                chat_group_default_txt.setVisibility(View.GONE);
                                chat_group_name_txt.setVisibility(View.VISIBLE);
                                // The stored notice is passed through StringUtils.unicodeToUtf8
                                // before display.
                                String name = StringUtils.unicodeToUtf8(chatPublicEntit.getNotice());
                                chat_group_name_txt.setText(name);

                            } else {
                                chat_group_name_txt.setVisibility(View.GONE);
                                chat_group_default_txt.setVisibility(View.VISIBLE);
                            }
                        } else {
                            chat_group_name_txt.setVisibility(View.GONE);
                            chat_group_default_txt.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        thread.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (members == null) {
            return;
        }

        // Positions at or past adpter.maxSize() are tiles, not members: equal to it is the add
        // tile, beyond it the delete tile. For example, with maxSize() of 3, positions 0 to 2 are
        // members, 3 adds and 4 deletes.
        if (position >= adpter.maxSize()) {
            if (position == adpter.maxSize()) {
                Intent addMemberInte = new Intent(this, SelectMemberChatActivity.class);
                addMemberInte.putExtra("isShowSelectGroup", false);
                addMemberInte.putExtra("isAddMember", true);
                addMemberInte.putExtra("groupId", groupId);
                // The current member list goes along as an extra so the selector knows who is
                // already in the group.
                addMemberInte.putExtra("selectMembers", members);
                startActivity(addMemberInte);
            } else if (position > adpter.maxSize()) {
                Intent delMemberInte = new Intent(this, DeleteChatMemberActivity.class);
                delMemberInte.putExtra("memberList", members);
                delMemberInte.putExtra("groupId", groupId);
                startActivity(delMemberInte);
            }
            return;
        }

        GroupMemberEntity groupMemberEntity = members.get(position);
        if (currentId == null || groupMemberEntity == null || groupMemberEntity.getId() == null) {
            return;
        }

        // Tapping your own tile does nothing; any other member opens their profile.
        if (groupMemberEntity.getId().equals(currentId)) {
            return;
        }

        getAssociatorData(groupMemberEntity.getId(), groupMemberEntity.getHeader());
    }

    /**
     * 获取成员的用户信息并打开其资料页
     */
    private void getAssociatorData(final String chatUserId, final String header) {
        // Looks up the tapped user with both their id and the current user's id. On res 1 it opens
        // AssociatorActivity marked as coming from a group session (sessiontype 2). A
        // non-successful HTTP response or a network failure produces no feedback.
        Call<HttpResult<AssociatorEntity>> aCall = HttpHelper.getJsonService().getUserinfo(chatUserId, Constant.getUserId(this));
        aCall.enqueue(new Callback<HttpResult<AssociatorEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                if (response.isSuccessful()) {
                    HttpResult<AssociatorEntity> res = response.body();
                    if (res.getRes() == 1) {
                        AssociatorEntity data = res.getData();
                        startActivity(new Intent(GroupSetActivity.this, AssociatorActivity.class)
                                .putExtra("entity", data)
                                .putExtra("uid", chatUserId)
                                .putExtra("from", true)
                                .putExtra("sessiontype", 2));

                    } else {
                        Toast.makeText(GroupSetActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {

            }
        });
    }


    /**
     * Asks the server to set the pin state for this group session (type "2"). isTop changes only
     * on success, so the next toggle starts from the confirmed value.
     */
    private void requestSwitchTop(final String tempTop) {
        DialogUtil.showLoadDataDialog(this);
        Call sTop = ChatJsonService.Factory.create().setSessionTop(tempTop, groupId, "2");
        sTop.enqueue(new ResultCallBack() {
            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                onError();
            }

            @Override
            public void onResFailure(Object o, String msg) {
                super.onResFailure(o, msg);
                onError();
            }

            @Override
            public void onSuccess(Object o) {
                isTop = tempTop;
            }

            private void onError() {
                // The flag is set before flipping the switch back, so the revert is consumed by
                // the listener instead of sending another request.
                isSwitchTopError = true;
                ac_switch_top.setChecked(!ac_switch_top.isChecked());
            }
        });
    }


    /**
     * Same confirm-or-revert pattern as requestSwitchTop, for the do-not-disturb setting of this
     * group.
     */
    private void requestSwitchReceiveMsg(final String tempIsReceive) {
        DialogUtil.showLoadDataDialog(this);
        Call sCall = ChatJsonService.Factory.create().switchReceiveMsg(currentId, groupId, tempIsReceive, "1");
        sCall.enqueue(new ResultCallBack() {
            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                isSwitchError = true;
                ac_switch_interrupt.setChecked(!ac_switch_interrupt.isChecked());
            }

            @Override
            public void onResFailure(Object o, String msg) {
                super.onResFailure(o, msg);
                isSwitchError = true;
                ac_switch_interrupt.setChecked(!ac_switch_interrupt.isChecked());
            }

            @Override
            public void onSuccess(Object o) {
                isReceive = tempIsReceive;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is RESULT_CANCELED; a return from the announcement screen with that
        // code reloads the announcement from the local database.
        if (resultCode == 0 && requestCode == 100) {
            loadLocalChatPublicEntity();
        }
        if (resultCode == RESULT_OK && requestCode == EDIT_GROUP_NAME) {
            // Marks the name as changed so finish() returns it to the caller.
            isChangeGroupName = true;
            groupName = data.getStringExtra("resultDate");
            setGroupName(groupName);
        }

    }

    private void setGroupName(String groupName) {
        // Only the display is shortened: a 15-character name shows as its first 13 characters plus
        // "...". The groupName field keeps the full text, and that is what finish() and the editor
        // receive.
        if (groupName.length() > 13) {
            groupName = groupName.substring(0, 13) + "...";
        }
        chat_group_name.setText(groupName);
    }

    /**
     * Set after a successful clear so finish() can tell the caller the history is gone.
     */
    private boolean isClearSessionData = false;

    /**
     * Asks for confirmation before clearing; only the confirm button sends the request.
     */
    private void showClearSessionDialog() {
        new CDialog.Builder(this)
                .title("提示")
                .message("确定删除群的聊天记录吗？")
                .cancel("取消")
                .setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestClearSession();
                    }
                }).create().show();
    }

    private void requestClearSession() {
        DialogUtil.showLoadDataDialog(this);
        // Clears the group session's history on the server first. Local messages are deleted only
        // after the server reports success.
        Call pCall = ChatJsonService.Factory.create().clearChatRecord(groupId, "2");
        pCall.enqueue(new ResultCallBack() {

            @Override
            public void onSuccess(Object o) {
                ChatDBAdapter.getInstance().delMsgbySessionId(currentId, groupId);
                isClearSessionData = true;
            }
        });
    }

    /**
     * The wording depends on the role: the owner is asked about dismissing the group, other users
     * about leaving it.
     */
    private void showExitGroupDialog() {
        new CDialog.Builder(this)
                .title("提示")
                .message(isGroupMaker ? "确定解散群吗？" : "确定退出群聊吗？")
                .cancel("取消")
                .setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestExitGroup();
                    }
                }).create().show();
    }
}
