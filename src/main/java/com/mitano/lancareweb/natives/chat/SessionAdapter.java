package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.groupheader.GroupView;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rows of the chat session list. The context must be a non-null ChatSessionActivity: it is cast
 * and its inflater, options and display listener are used.
 */
public class SessionAdapter  extends BaseAdapter {
    private final String TAG =getClass().getSimpleName();
    private LayoutInflater mInflater;
    private ArrayList<SessionEntity> list;
    ImageLoader imageLoader =ImageLoader.getInstance();

    ChatSessionActivity activity;
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    /**
     * Read by addTask: the refresh timer starts only for a visible row while the list is idle.
     */
    public volatile int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    public volatile int firstVisibleItem = 0;
    public volatile int lastVisibleItem = 0;
    private int headerSize;
    private Context mContext;
    DisplayImageOptions options;

    private GroupView mGroupView;
    private List<Bitmap> bitmapList;

    public SessionAdapter(Context context, ArrayList<SessionEntity> list ) {
        this.activity=(ChatSessionActivity)context;
        this.list = list;
        if(activity!=null){
            Log.e("SessionAdapter","activity NOT NULL");
        }else{
            Log.e("SessionAdapter","activity  NULL");
        }
        mInflater=activity.getLayoutInflater();
        bitmapList = new ArrayList<Bitmap>();
        mContext = context;
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        L.disableLogging();
        // Used for group member avatars: the default head is shown while loading, for an empty url
        // and on failure. Single chats use the activity's options instead.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_user_head)
                .showImageForEmptyUri(R.drawable.default_user_head)
                .showImageOnFail(R.drawable.default_user_head)
                .cacheOnDisc(true)
                .build();
    }
    /**
     * Counts refresh() calls since the last timer tick.
     */
    volatile int completecount;
    Timer timer ;
    /**
     * The timer field stays non-null after cancel, so addTask never starts a new timer.
     */
    public void cancel(){
        if(timer!=null){
            timer.cancel();
        }
    }
    /**
     * Coalesces refresh bursts: at most one redraw per tick, and only if refresh() was called
     * since the last tick.
     */
    TimerTask refreshtask =new TimerTask() {
        @Override
        public void run() {
            if(completecount>0){
                completecount=0;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    };
    /**
     * Only counts the request; the redraw happens on the next timer tick.
     */
    public void refresh(){
        completecount++;
    }
    private void addTask(String url ,int position){
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && position >= firstVisibleItem && position <= lastVisibleItem){
            if(timer ==null){
                //开子线程异步任务
                timer = new Timer(true);
                // A daemon timer: first tick after 3 seconds, then every 10 seconds.
                timer.schedule(refreshtask,3000,10*1000);
            }
        }
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return list==null?0:list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_session holder =null;
        final SessionEntity sessionItem =list.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_session_item, null);
            holder = new ViewHolder_session();
            holder.sessionname = (TextView)convertView.findViewById(R.id.sessionroleText);
            holder.sessioncontent = (TextView)convertView.findViewById(R.id.chatcontent);
            holder.msgnum = (TextView)convertView.findViewById(R.id.sessionnumtext);
            holder.sessionTime = (TextView)convertView.findViewById(R.id.sessiontime);//会话时间
            holder.iv =(ImageView)convertView.findViewById(R.id.sessionImage);
            holder.groupHeader = (GroupView)convertView.findViewById(R.id.groupImage);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder_session)convertView.getTag();
        }
        String photoUrl = sessionItem.getAvatar();
        holder.sessionname.setText(sessionItem.getSessionName());
        // Preview text by chat type. Types 2, 3 and 4 show fixed labels, 7 shows a string
        // resource, and any other type shows the raw content.
        if (sessionItem.getChatType()==1) {
            String content = sessionItem.getContent();
            holder.sessioncontent.setText(content);
        } else if (sessionItem.getChatType()==2) {
            holder.sessioncontent.setText("[语音]");
        } else if (sessionItem.getChatType()==3) {
            holder.sessioncontent.setText("[图片]");
        }else if(sessionItem.getChatType()==4){
            holder.sessioncontent.setText("[开药信息]");
        }else if(sessionItem.getChatType()==5){
            // A recall reads as "you" when the sender is the current user, otherwise as the
            // sender's name. An empty sender id leaves the preview blank.
            String recallTipMessage = "";
            if(!TextUtils.isEmpty(sessionItem.getSenderId())&&sessionItem.getSenderId().equals(Constant.getUserId(mContext))){
                recallTipMessage = "您撤回一条消息";
            }else if(!TextUtils.isEmpty(sessionItem.getSenderId())&&!sessionItem.getSenderId().equals(Constant.getUserId(mContext))){
                recallTipMessage = sessionItem.getSenderName()+"撤回一条消息";
            }
            holder.sessioncontent.setText(recallTipMessage);
        }else if(sessionItem.getChatType()==6){
            holder.sessioncontent.setText(sessionItem.getContent());
        }else if(sessionItem.getChatType()==7){/* 公共服务健康宣教消息*/
            holder.sessioncontent.setText(mContext.getResources().getString(R.string.session_public_txt));
        }else{
            String content = sessionItem.getContent();
            holder.sessioncontent.setText(content);
        }
        // The unread badge appears only for a positive count.
        if (sessionItem.getUnreadmsg()>0) {
            holder.msgnum.setVisibility(View.VISIBLE);
            holder.msgnum.setText(""+sessionItem.getUnreadmsg());
        }else{
            holder.msgnum.setVisibility(View.GONE);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sessionItem.getLastTime());
        String timeString = DateUtil.getCurrentShowTime(null, calendar,true);
        holder.sessionTime.setText(timeString);
        // Hidden first because a recycled row may still show a group header from another session.
        holder.groupHeader.setVisibility(View.GONE);
        // Type 2 is a group: a name from the database overrides the session name, and the avatar
        // is built from member images.
        if(sessionItem.getSessiontType()==2){//群
            // bitmapList is one shared field, refilled for each group row.
            bitmapList.clear();
            ChatDBAdapter adapter = ChatDBAdapter.getInstance();
            GroupInfoEntity infoEntity = adapter.getGroupByGroupId(Constant.getUserId(LCWebApplication._context), sessionItem.getSessionId());
            if(infoEntity != null && !TextUtils.isEmpty(infoEntity.getGroupName())){
                holder.sessionname.setText(infoEntity.getGroupName());
            }
            getGroupHeader(sessionItem.getSessionId());
            // A group with no members gets the single default head.
            if(bitmapList.size() > 0){
                holder.groupHeader.setImageBitmaps(bitmapList);
                holder.iv.setVisibility(View.GONE);
                holder.groupHeader.setVisibility(View.VISIBLE);
            }else{
                holder.iv.setVisibility(View.VISIBLE);
                holder.groupHeader.setVisibility(View.GONE);
                holder.iv.setImageResource(R.drawable.default_user_head);

            }
        }else{
            holder.iv.setVisibility(View.VISIBLE);
            imageLoader.displayImage(photoUrl, holder.iv, activity.options, activity.display);
        }
        final ChatDBAdapter adapter = ChatDBAdapter.getInstance();
        // Looked up for every row, group or not, so the click handler can use the group name.
        final GroupInfoEntity infoEntity = adapter.getGroupByGroupId(Constant.getUserId(LCWebApplication._context), sessionItem.getSessionId());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,NewRcsttChatRoomActivity.class);
                SessionEntity item = list.get(position);
                String userName;
                // Group rows open with the stored group name when one exists; all others use the
                // session name.
                if(sessionItem.getSessiontType() == 2){
                    if(infoEntity !=null&& infoEntity.getGroupName()!=null){
                        userName = infoEntity.getGroupName();
                    }else {
                        userName = item.getSessionName();
                    }
                }else{
                    userName = item.getSessionName();
                }
                activity.startActivity(intent.putExtra("userName", userName).putExtra("uid", item.getSessionId()).putExtra("sessiontype",item.getSessiontType()));
            }
        });
        return convertView;
    }
    /**
     * displayImage only triggers download into the cache. The bitmap is then read from disk, so an
     * avatar not cached yet shows the default head until a later redraw.
     */
    private void getGroupHeader(final String groupId){
        ChatDBAdapter dbAdapter = ChatDBAdapter.getInstance();
        final List<GroupMemberEntity> memberList = dbAdapter.getGroupMemberList(Constant.getUserId(LCWebApplication._context),groupId,5);
        for (GroupMemberEntity memberEntity:memberList) {
            String logoUrl = memberEntity.getHeader();
            ImageView iv =new ImageView(mContext);
            imageLoader.displayImage(logoUrl, iv, options, display);
            Bitmap bitmap = getDiscCacheImage(logoUrl);

            if(bitmap !=null){
                bitmapList.add(bitmap);
            }else{
                bitmapList.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_user_head));
            }
        }
    }


    static class  ViewHolder_session {
        TextView sessionname;
        TextView sessioncontent;
        TextView msgnum;
        TextView sessionTime;

        ImageView iv;
        ImageView stateview;//在线状态图片
        ImageView ivblock;//拉黑图标
        GroupView groupHeader;
    }

    /**
     * Returns null when the url is not cached: the lookup yields no file and the resulting
     * exception is caught.
     */
    public Bitmap getDiscCacheImage(String url) {
        File file = null;
        file = DiskCacheUtils.findInCache(url, imageLoader.getDiskCache());
        try {
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
