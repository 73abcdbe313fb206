/*
 * Lists the current user's chat groups and opens a group chat when a row is tapped; if the screen
 * was started with a link, a confirm dialog is shown first and the link is passed on to the chat.
 * Two loads start together: a background read from the local chat store and a server request. Both
 * replace the shared dataList through changeList and then refresh the adapter. The
 * isNeedLoadFromLocal flag settles which result stays when the server answers before the local
 * read finishes.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.ShareConfirmDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.BaseAdapter;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.threadHelper.ThreadHelper;
import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.AFinalHttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectGroupActivity extends BaseActivity {
    @BindView(R.id.ac_select_group_list)
    RecyclerView ac_select_group_list;

    /**
     * Contents are replaced in place instead of reassigning dataList, so the object handed to
     * adapter.setData stays the same; callers notify the adapter themselves.
     */
    private synchronized void changeList(List<GroupInfoEntity> list) {
        dataList.clear();
        dataList.addAll(list);
    }

    private List<GroupInfoEntity> dataList = new ArrayList<>();
    private Adapter adapter;

    /**
     * Set to false only by a successful server response; the local read checks it and resets it to
     * true.
     */
    private boolean isNeedLoadFromLocal = true;//默认需要从数据库加随载数据
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        adapter = new Adapter(this);
        adapter.setData(dataList);
        ac_select_group_list.setLayoutManager(new LinearLayoutManager(this));
        ac_select_group_list.setAdapter(adapter);
        // userId is read before the loads start because the local query and the local delete both
        // use it.
        userId = Constant.getUserId(this);
        // Both calls return at once; the local read and the server reply may finish in either
        // order.
        loadSessionData();
        getGroupListDate();
        Intent data = getIntent();
        // With no intent, linkUrl and shareTitle stay null, so row clicks open the chat directly
        // with no share dialog.
        if (CheckUtil.checkIsNull(data)) {
            return;
        }
        linkUrl = data.getStringExtra("linkUrl");
        shareTitle=data.getStringExtra("shareTitle");

    }
    public void getGroupListDate() {

        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));// uid; //用户登录id
        params.put("docsv", "1");
        // The request sends the user id as uid and docsv=1; the reply is handled in onSuccess.
        AFinalHttpRequest.request(params, UrlManager.GROUPLIST, new AFinalHttpRequest.FinalHttpResultListener() {
            @Override
            protected void onSuccess(Object t) {
                try {
                    JSONObject jo = new JSONObject(t.toString());
                    int res = jo.getInt("res");
                    // A res of 1 means success; any other value shows the reply's msg as a toast
                    // and leaves the list as it was.
                    if (res == 1) {

                        // Groups stored locally for this owner are deleted before the fresh server
                        // list is parsed.
                        ChatDBAdapter.getInstance().delGroupByOwner(userId);

                        ArrayList<GroupInfoEntity> list = MethodService.getInstance().parserGroupListJson(t.toString());

                        // Set before the list is swapped, so a local read still pending will skip
                        // its own result.
                        isNeedLoadFromLocal = false;
                        changeList(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        String msg = jo.getString("msg");
                        Utils.showTextToast(SelectGroupActivity.this, msg);

                        Log.e("ChatSessionActivity", msg + "");
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the list keeps its current contents.
                    e.printStackTrace();
                }
            }
        });

    }
    //##########################发送到登录用户所在群组的聊天界面############################################

    public void loadSessionData() {
        // run executes on a worker thread and onMainThread afterwards on the UI thread, where it
        // is safe to touch the adapter.
        ThreadHelper.startTask(new ThreadHelper.Task() {
            private ArrayList<GroupInfoEntity> list;

            @Override
            protected void run() {
                list = ChatDBAdapter.getInstance().getGroupList(userId);
            }

            @Override
            protected void onMainThread() {
                // Server first: the flag is false, the local list is dropped and the flag goes
                // back to true. Local first: the local list shows until the server list replaces
                // it.
                if (isNeedLoadFromLocal)
                    changeList(list);
                else isNeedLoadFromLocal = true;
                // The adapter is only notified when the list holds at least one group.
                if (null != dataList && !dataList.isEmpty()) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private String linkUrl;
    private String shareTitle;
    /**
     * The dialog shows the group's head images, its name and the share title; only confirming
     * opens the chat, and that path also closes this screen.
     */
    private void showConfirmActivity(GroupInfoEntity entity) {
        new ShareConfirmDialog(this, true)
                .imgUrlList(stringToList(entity.getGroupheadimgs(), entity.getGroupName()))
                .info(entity.getGroupName(), shareTitle)
                .setOnConfirmClickListener(new ShareConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(SelectGroupActivity.this, NewRcsttChatRoomActivity.class);
                        intent.putExtra("userName", entity.getGroupName());
                        intent.putExtra("uid", entity.getGroupId());
                        // Both paths that open a group chat send sessiontype 2 together with the
                        // group id as uid.
                        intent.putExtra("sessiontype", 2);
                        intent.putExtra("shareUrl",linkUrl);
                        startActivity(intent);
                        // This string is posted on the default EventBus for any subscriber
                        // listening for it, just before this activity finishes.
                        EventBus.getDefault().post("com.mitano.SelectMemberShareActivity");
                        finish();
                    }
                }).show();
    }

    private List<String> stringToList(String urls, String groupName) {
        // Splits on commas, so "a.png,b.png" gives ["a.png", "b.png"]; Arrays.asList returns a
        // fixed-size list.
        return Arrays.asList(urls.split(","));
    }

    private class Adapter extends BaseAdapter<GroupInfoEntity, Holder> {
        public Adapter(Context context) {
            super(context, R.layout.item_select_group);
        }

        @Override
        protected Holder newHolder(View v) {
            return new Holder(v);
        }

        @Override
        protected void onBind(Holder holder, int position) {
            final GroupInfoEntity entity = data.get(position);
            holder.item_select_group_name.setText(entity.getGroupName());
            // A group with 12 members shows as "(12)".
            holder.item_select_group_count.setText("(" + entity.getTotalnum()+")");
            // Hidden when empty, since splitting "" would give a single empty URL.
            if(!TextUtils.isEmpty(entity.getGroupheadimgs())){
                holder.item_select_group_img.setVisibility(View.VISIBLE);
                holder.item_select_group_img.setImagesData(stringToList(entity.getGroupheadimgs(), entity.getGroupName()));
            } else {
                holder.item_select_group_img.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm dialog is used only when a non-empty share link came in the
                    // intent.
                    if(!TextUtils.isEmpty(linkUrl)){
                        showConfirmActivity(entity);
                    }else {
                        Intent intent = new Intent(context, NewRcsttChatRoomActivity.class);
                        intent.putExtra("userName", entity.getGroupName());
                        intent.putExtra("uid", entity.getGroupId());
                        intent.putExtra("sessiontype", 2);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The three fields are filled by ButterKnife.bind in the constructor, one per id in the item
     * layout.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_select_group_img)
        NineGridImageView item_select_group_img;
        @BindView(R.id.item_select_group_name)
        TextView item_select_group_name;
        @BindView(R.id.item_select_group_count)
        TextView item_select_group_count;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
