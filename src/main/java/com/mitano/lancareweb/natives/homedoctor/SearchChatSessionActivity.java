/*
 * Lets the user search the current user's locally stored chat sessions by name or latest content,
 * and opens a chat room when a result is tapped. init binds the views and loads the sessions from
 * ChatDBAdapter once into dataList. It then precomputes group avatar URL lists and hooks text
 * changes and the Enter key to search. search filters dataList into resultList, which the Adapter
 * was given once, and refreshes it. Adapter.onBind picks the summary text by chat type, the avatar
 * by session type, and an optional VIP icon.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.BaseAdapter;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.util.DensityUtils;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.listitem.CEditText;
import com.mitano.lancareweb.widget.teamhead.view.SynthesizedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchChatSessionActivity extends BaseActivity {
    @BindView(R.id.ac_search_session_list)
    RecyclerView ac_search_session_list;
    @BindView(R.id.ac_search_session_edit)
    CEditText ac_search_session_edit;
    @BindView(R.id.ac_empty_view)
    View ac_empty_view;

    /**
     * Sessions loaded once from ChatDBAdapter in init; every search filters this list in memory
     * rather than querying again.
     */
    private List<SessionEntity> dataList;
    /**
     * Current matches; search refills this list in place because it is the one handed to the
     * adapter's setData.
     */
    private List<SessionEntity> resultList;
    private String userId;
    private Adapter adapter;
    /**
     * Maps a session id to that group's avatar URLs, split from the comma-separated
     * getGroupheadimgs value; read when group rows are bound.
     */
    private Map<String, List<String>> headImgListMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chat_session);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        userId = Constant.getUserId(this);
        headImgListMap = new HashMap<>();
        // Must be loaded before handlerHeadImg, which walks and trims this list.
        dataList = ChatDBAdapter.getInstance().getSessionList(userId);
        handlerHeadImg();

        resultList = new ArrayList<>();
        adapter = new Adapter(this);
        ac_search_session_list.setLayoutManager(new LinearLayoutManager(this));
        ac_search_session_list.setAdapter(adapter);
        adapter.setData(resultList);

        // Every edit reruns search, so results track typing, and clearing the field empties them.
        ac_search_session_edit.addTextChangedListener(new EditTextUtil.TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        ac_search_session_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the key continue to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {// 搜索
                    // The key action is not checked, so the down and up events of Enter each run
                    // search; both give the same result for the same text.
                    search(EditTextUtil.getText(ac_search_session_edit));
                    SoftInputUtil.hideSoftInput(SearchChatSessionActivity.this);
                }
                return false;
            }
        });
    }
    /**
     * Drops sessions whose id is "-100023" from dataList, stepping i back so the element shifted
     * into slot i is not skipped, and records group avatar URLs. For example, "a.png,b.png"
     * becomes the list [a.png, b.png] under that session's id.
     */
    private void handlerHeadImg() {
        for (int i=0;i<dataList.size();i++){
            SessionEntity sessionEntity=dataList.get(i);
            if(sessionEntity.getSessionId().equals("-100023")){
                dataList.remove(sessionEntity);
                i--;
            }
            if (!TextUtils.isEmpty(sessionEntity.getGroupheadimgs())) {
                // Arrays.asList yields a fixed-size list, so the map's lists must not have
                // elements added or removed.
                List<String> headImgList = Arrays.asList(sessionEntity.getGroupheadimgs().split(","));
                headImgListMap.put(sessionEntity.getSessionId(), headImgList);
            }
        }
    }
    /**
     * An empty query yields no results. Otherwise a session matches when its name or latest
     * content contains the query as a case-sensitive substring; for example, "doc" matches "Dr
     * doc" but not "DOC".
     */
    private void search(String s){
        List<SessionEntity> dataList1 = new ArrayList<>();
        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < dataList.size(); i++) {
                String sessionName = dataList.get(i).getSessionName();
                String content = dataList.get(i).getContent();
                // Name and content must be non-null, since contains is called on both.
                if (sessionName.contains(s) || content.contains(s)) dataList1.add(dataList.get(i));
                if(dataList.get(i).getSessionId().equals("-100023")){
                    dataList.remove(i);
                }
            }
        }

        resultList.clear();
        resultList.addAll(dataList1);
        // The empty view is hidden while the field is blank or something matched; for example,
        // query "zz" with no matches shows it.
        ac_empty_view.setVisibility(
                TextUtils.isEmpty(EditTextUtil.getText(ac_search_session_edit))
                        ||
                        !resultList.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.ac_back, R.id.ac_search_session_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_back:
                finish();
                break;
            // Setting empty text fires afterTextChanged, so search("") clears the results and
            // hides the empty view.
            case R.id.ac_search_session_clear:
                ac_search_session_edit.setText("");
                break;
        }
    }

    private class Adapter extends BaseAdapter<SessionEntity, Holder> {
        public Adapter(Context context) {
            super(context, R.layout.item_search_session);
        }

        @Override
        protected Holder newHolder(View itemView) {
            return new Holder(itemView);
        }

        @Override
        protected void onBind(Holder holder, final int position) {
            SessionEntity sessionEntity = data.get(position);
            holder.sessionroleText.setText(sessionEntity.getSessionName());
            // Chat type picks the summary line: 2, 3 and 4 show fixed labels for voice, image and
            // prescription, 5 shows a recall notice, and 1, 6 and any other type show the stored
            // content.
            if (sessionEntity.getChatType() == 1) {
                String content = sessionEntity.getContent();
                holder.chatcontent.setText(content);
            } else if (sessionEntity.getChatType() == 2) {
                holder.chatcontent.setText("[语音]");
            } else if (sessionEntity.getChatType() == 3) {
                holder.chatcontent.setText("[图片]");
            } else if (sessionEntity.getChatType() == 4) {
                holder.chatcontent.setText("[开药信息]");
            } else if (sessionEntity.getChatType() == 5) {
                String content = "";
                // The recall notice depends on whether the sender is the current user; with an
                // empty sender id the line is blank.
                if (!TextUtils.isEmpty(sessionEntity.getSenderId()) && sessionEntity.getSenderId().equals(Constant.getUserId(context))) {
                    content = "您撤回一条消息";
                } else if (!TextUtils.isEmpty(sessionEntity.getSenderId()) && !sessionEntity.getSenderId().equals(Constant.getUserId(context))) {
                    content = sessionEntity.getSenderName() + "撤回一条消息";
                }
                holder.chatcontent.setText(content);
            } else if (sessionEntity.getChatType() == 6) {
                String content = sessionEntity.getContent();
                holder.chatcontent.setText(content);
            } else {
                String content = sessionEntity.getContent();
                holder.chatcontent.setText(content);
            }
            holder.chat_mute_img.setVisibility(sessionEntity.isMute() ? View.VISIBLE : View.GONE);
            // lastTime is in epoch milliseconds and is formatted by DateUtil for the time label.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(sessionEntity.getLastTime());
            String time = DateUtil.getCurrentShowTime(null, calendar, true);
            holder.sessiontime.setText(time);
            // 群聊头像
            if (sessionEntity.getSessiontType() == 2) {
                // Session type 2 rows use the composite group image; any other type uses the
                // single avatar.
                holder.groupImage.setVisibility(View.VISIBLE);
                holder.sessionImage.setVisibility(View.GONE);
                // Keyed by session id in handlerHeadImg. With no URLs, the default head is shown
                // instead of the composite image.
                List<String> headImgList = headImgListMap.get(sessionEntity.getSessionId());
                if (headImgList != null && !headImgList.isEmpty()) {
                    // The composite image is rendered 60 dp square, converted to pixels for this
                    // screen.
                    int imageWidthHeight = DensityUtils.dp2px(context, 60);
                    holder.groupImage.displayImage(headImgList)
                            .synthesizedWidthHeight(imageWidthHeight, imageWidthHeight)
                            .defaultImage(R.drawable.default_user_head)
                            .load();
                } else {
                    holder.groupImage.setVisibility(View.GONE);
                    holder.sessionImage.setVisibility(View.VISIBLE);
                    // Glide.clear cancels any load still pending on this recycled view, so it
                    // cannot later replace the default head.
                    Glide.clear(holder.sessionImage);
                    holder.sessionImage.setImageResource(R.drawable.default_user_head);
                }
            }
            // 单聊头像
            else {
                holder.groupImage.setVisibility(View.GONE);
                holder.sessionImage.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadImageView(context, sessionEntity.getAvatar(),
                        holder.sessionImage, R.drawable.default_user_head);
            }
            // Vip
            if (!StringUtils.isEmpty(sessionEntity.getLevel_icon())) {
                // Visibility is set in both branches because rows are recycled and may still show
                // the previous session's icon.
                holder.img_vip.setVisibility(View.VISIBLE);
                Glide.with(context).load(sessionEntity.getLevel_icon())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_vip);
            } else {
                holder.img_vip.setVisibility(View.GONE);
            }
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewRcsttChatRoomActivity.class);
                    // Read again at click time from the position captured when the row was bound.
                    SessionEntity sessionEntity = data.get(position);
                    intent.putExtra("userName", sessionEntity.getSessionName())
                            .putExtra("uid", sessionEntity.getSessionId())
                            .putExtra("sessiontype", sessionEntity.getSessiontType());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, through
     * SearchChatSessionActivity$Holder_ViewBinding.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.sessionImage)
        ImageView sessionImage;
        @BindView(R.id.sessionnumtext)
        TextView sessionnumtext;
        @BindView(R.id.sessionroleText)
        TextView sessionroleText;
        @BindView(R.id.sessiontime)
        TextView sessiontime;
        @BindView(R.id.chatcontent)
        TextView chatcontent;
        @BindView(R.id.chat_mute_img)
        ImageView chat_mute_img;
        @BindView(R.id.img_vip)
        ImageView img_vip;
        @BindView(R.id.groupImage)
        SynthesizedImageView groupImage;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
