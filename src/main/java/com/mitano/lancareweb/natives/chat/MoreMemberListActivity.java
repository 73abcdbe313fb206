/*
 * Shows every member of one chat group in a grid and lets the user open a member's profile, add
 * members or remove them. onCreate wires the grid to an adapter built on the members list, and
 * onResume posts the member request each time the screen returns, so changes made on the add and
 * delete screens show up when the user comes back. A successful reply replaces the list's contents
 * and rewrites the local member cache for the group. A failed request shows a toast and fills the
 * list from that cache on a worker thread instead.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.homedoctor.SelectMemberChatActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreMemberListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView memberGridView;
    /**
     * Every reload clears and refills this same object instead of assigning a new list, because
     * this is the instance passed to the adapter's constructor and to the add and delete screens.
     */
    private ArrayList<GroupMemberEntity> members = new ArrayList();
    GroupMemberAdpter adpter;
    private LinearLayout backButton;
    /**
     * groupId and groupName come from the gid and gName extras and stay null when the intent has
     * no extras; groupId keys every server request and cache lookup, and currentUserId is used to
     * ignore taps on the user's own cell.
     */
    private String groupId, groupName, currentUserId;
    private TextView titleTextView;
    /**
     * Read from the isGroupMaker extra; it stays false when the extra is absent or the intent
     * check returns early.
     */
    private boolean isGroupMaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moremember);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getString("gid");
            groupName = getIntent().getExtras().getString("gName");
        }
        currentUserId = Constant.getUserId(this);
        memberGridView = (GridView) findViewById(R.id.showallphoto_myGrid);
        titleTextView = (TextView) findViewById(R.id.txt_patient_name);
        backButton = (LinearLayout) findViewById(R.id.back_button);
        // The adapter starts empty; the grid fills only when the request started in onResume
        // returns.
        adpter = new GroupMemberAdpter(this, members);
        memberGridView.setAdapter(adpter);
        memberGridView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (CheckUtil.checkIsNull(intent)) {
            return;
        }
        // Read after the views are wired, so an early return above still leaves a working back
        // button and grid.
        isGroupMaker = intent.getBooleanExtra("isGroupMaker", false);
        adpter.setGroupMaker(isGroupMaker, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (members == null)
            return;

        // Positions past the member rows are control cells: with 5 members, position 5 opens the
        // picker in add-member mode with the current members, and any higher position opens the
        // delete screen with the full list.
        if (position >= members.size()) {
            if (position == members.size()) {
                startActivity(new Intent(MoreMemberListActivity.this, SelectMemberChatActivity.class).putExtra
                        ("isShowSelectGroup", false).putExtra("isAddMember", true).putExtra("groupId", groupId).putExtra("selectMembers", members));
            } else {
                startActivity(new Intent(MoreMemberListActivity.this, DeleteChatMemberActivity.class).putExtra
                        ("memberList", members).putExtra("groupId", groupId));
            }
            return;
        } else {
            GroupMemberEntity entity = members.get(position);
            // Taps do nothing when the current user id is unknown, when the member or its id is
            // null, or when the tapped member is the user themself.
            if (currentUserId == null || entity == null || entity.getId() == null || entity.getId().equals(currentUserId)) {
                return;
            }
            getAssociatorData(entity.getId(), entity.getHeader());
        }
    }

    private void getAssociatorData(String chatUserId, String header) {
        // The profile screen opens only when the HTTP call succeeds and res is 1; otherwise the
        // server message is shown as a toast. Transport failures show 网络异常.
        HttpHelper.getJsonService().getUserinfo(chatUserId, Constant.getUserId(this)).enqueue(new Callback<HttpResult<AssociatorEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                // A reply that fails at HTTP level is dropped silently, with no toast.
                if (response.isSuccessful()) {
                    HttpResult<AssociatorEntity> result = response.body();
                    if (result.getRes() == 1) {
                        // The profile screen gets the fetched entity plus the member id, from set
                        // to true and sessiontype 2.
                        startActivity(new Intent(MoreMemberListActivity.this, AssociatorActivity.class).putExtra("entity",
                                result.getData()).putExtra("uid", chatUserId).putExtra("from", true).putExtra("sessiontype", 2));
                    } else {
                        Toast.makeText(MoreMemberListActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {
                Utils.showTextToast(MoreMemberListActivity.this, "网络异常");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not just in onCreate, is what refreshes the grid after
        // members are added or deleted elsewhere.
        getGroupMemberListDate(groupId);
    }

    public void getGroupMemberListDate(String groupId) {
        // The loading dialog opened here is closed first thing in both callbacks of
        // getDataFromServer, so a parse error or a network failure still dismisses it.
        DialogUtil.showLoadDataDialog(MoreMemberListActivity.this);
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", Constant.getUserId(this));
        ajaxParams.put("gid", groupId);
        ajaxParams.put("more", "1");
        ajaxParams.put("docsv", "1");
        getDataFromServer(ajaxParams, UrlManager.GROUPMEMBERLIST);
    }

    /**
     * Posts the form with the stored cookie string and the app's user agent, and gives up after 20
     * * 1000 = 20000 ms.
     */
    public void getDataFromServer(AjaxParamsHeaders ap, String url) {
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        fh.post(url, ap, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(MoreMemberListActivity.this, "网络异常");
                // The network failure path falls back to the cached members, so an offline user
                // still sees the last list saved for this group.
                loadMemberList();
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                DialogUtil.getInstance().close();
                try {
                    //获取响应头中未解码的cookie值。
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        //给WebView设置Cookie，在执行web请求时，会合并WebView中的cookie
                        CookieManager.getInstance().setCookie("https://m.clinic.example/", Tool.getResponeCookie
                                (fh));
                    }
                    JSONObject jb = new JSONObject(response.toString());
                    // Only res equal to 1 changes anything; any other reply logs the server msg
                    // and leaves both the list and the cache as they were.
                    if (jb.getInt("res") == 1) {
                        String createType = jb.getString("createtype");
                        // A createtype of 1 hides the adapter's control buttons, and any other
                        // value shows them; a missing createtype throws JSONException, which is
                        // caught below, so the list is not refreshed.
                        adpter.setShowControlBtn(!createType.equals("1"));
                        // This local list shadows the field, which is why the field is reached
                        // through MoreMemberListActivity.this.
                        ArrayList<GroupMemberEntity> members = MethodService.getInstance()
                                .parserGroupMemberListJson(response.toString());
                        MoreMemberListActivity.this.members.clear();
                        MoreMemberListActivity.this.members.addAll(members);
                        adpter.notifyDataSetChanged();
                        String userId = Constant.getUserId(MoreMemberListActivity.this);
                        // Old cached rows for the group are deleted before the new ones are saved,
                        // so the cache follows the latest reply instead of piling up entries for
                        // the next offline fallback.
                        ChatDBAdapter.getInstance().delGroupMemberByGroupid(userId, groupId);
                        ChatDBAdapter.getInstance().saveGroupMemberInfo(members, userId);
                    } else {
                        Log.e("ChatSessionActivity", "" + jb.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed; the grid keeps whatever it showed before.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the cached members off the main thread, then swaps them in and sets the title on the
     * UI thread; for example, 8 cached members gives the group title string followed by (8).
     */
    private void loadMemberList() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final ArrayList<GroupMemberEntity> cached = ChatDBAdapter.getInstance().getGroupMemberList(currentUserId, groupId, -1);
                MoreMemberListActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        members.clear();
                        members.addAll(cached);
                        adpter.setData(members);
                        adpter.notifyDataSetChanged();
                        titleTextView.setText(MoreMemberListActivity.this.getResources().getString
                                (R.string.chat_group_title_txt) + "(" + members.size() + ")");
                    }
                });
            }
        }).start();
    }


}
