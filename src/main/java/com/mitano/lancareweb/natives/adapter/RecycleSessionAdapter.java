package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.OnItemClickAndLongClickListener;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Session list. Service notifications (session type 4) and ordinary chats are bound by different
 * methods.
 */
public class RecycleSessionAdapter extends RecyclerView.Adapter<RecycleSessionAdapter.Holder> {
    private List<SessionEntity> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private Map<String, List<String>> groupImageUrl;
    /**
     * Starts empty so unread lookups work before setUnreadMap is called.
     */
    private Map<String, Integer> unreadMap = new HashMap<>();
    private OnItemClickAndLongClickListener onItemClickAndLongClickListener;
    /**
     * Has no default. It must be set before any voice row (chat type 2) is bound, because
     * bindViewData reads it.
     */
    private Map<String, Integer> lastVioceState;//记录最后一条语音消息的播放状态：是否播放过了

    public RecycleSessionAdapter(List<SessionEntity> list, Context context) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickAndLongClickListener(OnItemClickAndLongClickListener onItemClickAndLongClickListener) {
        this.onItemClickAndLongClickListener = onItemClickAndLongClickListener;
    }

    public void setGroupImageUrl(Map<String, List<String>> groupImageUrl) {
        this.groupImageUrl = groupImageUrl;
    }

    public void setUnreadMap(Map<String, Integer> unreadMap) {
        this.unreadMap = unreadMap;
    }

    //消息列表中某个消息的未读数
    private int itemUnreadNum(SessionEntity sessionEntity) {
        // A session missing from the map counts as 0 unread.
        Integer num = unreadMap.get(sessionEntity.getSessionId());
        if (num == null)
            return 0;
        return num;
    }


    public Map<String, Integer> getUnreadMap() {
        // Returns the map itself, so changes made by callers show on the next bind.
        return unreadMap;
    }

    public void setLastVioceState(Map<String, Integer> lastVioce) {
        this.lastVioceState = lastVioce;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView sessionroleText, sessiontime, chatcontent;
        TextView sessionnumtext;
        ImageView chat_mute_img;
        private View mute_red_dot;
        LinearLayout chat_session_layout;
        ImageView singleImage;
        NineGridImageView groupImage;
        Button delete, mark;
        ImageView img_vip;

        public Holder(View itemView, int ViewType) {
            super(itemView);
            sessionroleText = (TextView) itemView.findViewById(R.id.sessionroleText);
            sessiontime = (TextView) itemView.findViewById(R.id.sessiontime);
            chatcontent = (TextView) itemView.findViewById(R.id.chatcontent);
            sessionnumtext = (TextView) itemView.findViewById(R.id.sessionnumtext);
            groupImage = (NineGridImageView) itemView.findViewById(R.id.groupImage);
            chat_session_layout = (LinearLayout) itemView.findViewById(R.id.chat_session_layout);
            singleImage = (ImageView) itemView.findViewById(R.id.sessionImage);
            chat_mute_img = (ImageView) itemView.findViewById(R.id.chat_mute_img);
            mute_red_dot = itemView.findViewById(R.id.mute_red_dot);
            img_vip = (ImageView) itemView.findViewById(R.id.img_vip);
            delete = (Button) itemView.findViewById(R.id.delete);
            mark = (Button) itemView.findViewById(R.id.mark);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemview = mInflater.inflate(R.layout.recycleview_session_item, parent, false);
        return new Holder(itemview, viewType);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        SessionEntity sessionEntity = mList.get(position);
        // Each branch sets its own views, because recycled holders may come from the other kind of
        // row.
        if (sessionEntity.getSessiontType() == 4) {
            bindViewService(holder, sessionEntity);
        } else {
            bindViewData(holder, sessionEntity);
        }
        // Pinned sessions get a different background selector.
        if (sessionEntity.isTop()) {
            holder.chat_session_layout.setBackgroundResource(R.drawable.item_selector_bg1);
        } else {
            holder.chat_session_layout.setBackgroundResource(R.drawable.item_selector_bg);
        }
        // The position is captured at bind time. A row that moves without a rebind reports its old
        // index.
        holder.chat_session_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickAndLongClickListener != null) {
                    onItemClickAndLongClickListener.onItemClick(position);
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickAndLongClickListener != null) {
                    onItemClickAndLongClickListener.onItemClickDelete(position);
                }
            }
        });

        holder.mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickAndLongClickListener != null) {
                    onItemClickAndLongClickListener.onItemClickMark(position);
                }
            }
        });

    }

    // 我的消息中服务通知
    private void bindViewService(Holder holder, SessionEntity sessionEntity){
        // A service row never shows a number badge. Any unread count shows only the red dot, and
        // the count text stays hidden in both branches.
        holder.chatcontent.setText(sessionEntity.getContent());
        int num = sessionEntity.getUnreadmsg();
        if (num > 0){
            holder.mute_red_dot.setVisibility(View.VISIBLE);
            holder.sessionnumtext.setVisibility(View.GONE);
        }else{
            holder.sessionnumtext.setVisibility(View.GONE);
            holder.mute_red_dot.setVisibility(View.GONE);
            if (num > 99){
                holder.sessionnumtext.setText("99+");
            }else{
                holder.sessionnumtext.setText(""+num);
            }
        }
        // Service rows never show the mute icon or the mark button.
        holder.chat_mute_img.setVisibility(View.GONE);
        holder.mark.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sessionEntity.getLastTime());
        String showTime = DateUtil.getCurrentShowTime(null, calendar, true);
        holder.sessiontime.setText(showTime);

        holder.sessionroleText.setText(sessionEntity.getSessionName());

        holder.groupImage.setVisibility(View.GONE);
        holder.singleImage.setVisibility(View.VISIBLE);
        holder.img_vip.setVisibility(View.GONE);
        // Service rows always use the fixed service icon and never show the VIP badge.
        Glide.with(mContext).load(R.mipmap.icon_service).into(holder.singleImage);
    }

    // 我的消息中普通的账户数据
    private void bindViewData(Holder holder, SessionEntity sessionEntity){
        holder.sessionroleText.setText(sessionEntity.getSessionName());
        // The color is reset on every bind because holders are recycled. The voice branch may turn
        // it red.
        holder.chatcontent.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
        if (sessionEntity.getChatType() == 1) {
            String content = sessionEntity.getContent();
            holder.chatcontent.setText(content);
        } else if (sessionEntity.getChatType() == 2) {//如果是语音就显示语音
            holder.chatcontent.setText("[语音]");
            holder.chatcontent.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
            //设置“语音”为红色
            if(lastVioceState.containsKey(sessionEntity.getSessionId())){
                if(lastVioceState.get(sessionEntity.getSessionId())!=1) {
                    holder.chatcontent.setTextColor(mContext.getResources().getColor(R.color.color_d81f1a));
                }
            }
        } else if (sessionEntity.getChatType() == 3) {//如果是图片就显示图片
            holder.chatcontent.setText("[图片]");
        } else if (sessionEntity.getChatType() == 4){
            holder.chatcontent.setText("[开药信息]");
        } else if (sessionEntity.getChatType() == 5){
            // A recalled message from this user reads "您撤回一条消息". One from someone else starts with
            // the sender name. An empty sender id leaves the text empty.
            String content = "";
            if (!TextUtils.isEmpty(sessionEntity.getSenderId()) && sessionEntity.getSenderId().equals(Constant.getUserId(mContext))){
                content = "您撤回一条消息";
            }else if(!TextUtils.isEmpty(sessionEntity.getSenderId()) && !sessionEntity.getSenderId().equals(Constant.getUserId(mContext))){
                content = sessionEntity.getSenderName()+"撤回一条消息";
            }

            holder.chatcontent.setText(content);
        } else if (sessionEntity.getChatType() == 6){
            holder.chatcontent.setText(sessionEntity.getContent());
        } else if (sessionEntity.getChatType() == 8){
            holder.chatcontent.setText(sessionEntity.getContent());
        } else {
            String content = sessionEntity.getContent();
            holder.chatcontent.setText(content);
        }

        //加入Map的数据
        int num = itemUnreadNum(sessionEntity);
        // A muted session shows only the dot. An unmuted one shows the count capped at 99: 7 shows
        // "7" and 150 shows "99+". The mark button appears whenever something is unread.
        if (num > 0) {// 如果新消息不为0
            if(sessionEntity.isMute()){// 如果免打扰功能是开启的
                holder.mute_red_dot.setVisibility(View.VISIBLE);
                holder.sessionnumtext.setVisibility(View.GONE);
            }else{
                holder.sessionnumtext.setVisibility(View.VISIBLE);
                holder.mute_red_dot.setVisibility(View.GONE);
                if(num > 99){
                    holder.sessionnumtext.setText("99+");
                }else{
                    holder.sessionnumtext.setText(""+num);
                }
            }
            holder.mark.setVisibility(View.VISIBLE);
        } else {// 新消息数为0
            holder.mark.setVisibility(View.GONE);
            holder.mute_red_dot.setVisibility(View.GONE);
            holder.sessionnumtext.setVisibility(View.GONE);
        }

        // 免打扰功能是否开启
        holder.chat_mute_img.setVisibility(sessionEntity.isMute() ? View.VISIBLE : View.GONE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sessionEntity.getLastTime());// 设置最后一条消息的时间
        String showTime = DateUtil.getCurrentShowTime(null, calendar, true);
        holder.sessiontime.setText(showTime);

        // Both avatars are hidden first so a recycled holder never shows both.
        holder.groupImage.setVisibility(View.GONE);
        holder.singleImage.setVisibility(View.GONE);
        if (sessionEntity.getSessiontType() == 2) {//群头像
            holder.groupImage.setVisibility(View.VISIBLE);
            // Group images are keyed by session id, so groupImageUrl must be set before a group
            // row binds. A missing key passes null to setImagesData.
            List<String> imageUrlList = groupImageUrl.get(sessionEntity.getSessionId());
            holder.groupImage.setImagesData(imageUrlList);
        } else {// 个人头像
            holder.singleImage.setVisibility(View.VISIBLE);
            // The default head is shown while the image loads and if it fails. SOURCE caches the
            // original download.
            Glide.with(mContext).load(sessionEntity.getAvatar()).placeholder(R.drawable.default_user_head).error(R.drawable.default_user_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.singleImage);
        }

        // The VIP badge shows only when a level icon URL is present.
        if (!StringUtils.isEmpty(sessionEntity.getLevel_icon())){
            holder.img_vip.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(sessionEntity.getLevel_icon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_vip);
        }else{
            holder.img_vip.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

}
