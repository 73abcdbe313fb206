/*
 * Lets the user pick members of a group chat for removal and sends the removal to the server. The
 * member list and group id arrive as Intent extras; each row toggles a member in deleteList
 * through onItemClickIsAdd, which also shows the selection count in the title. The title menu
 * opens a confirmation dialog, whose confirm button calls requestDeleteMember to post the
 * comma-joined ids, notify WebSocketService and close the screen. The current user's own row
 * cannot be selected.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.CDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.BaseAdapter;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.ArrayTextView;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.ChatJsonService;

import java.util.ArrayList;
import java.util.List;

public class DeleteChatMemberActivity extends BaseActivity {

    @BindView(R.id.title_layout)
    TitleLayout titleLayou;
    @BindView(R.id.ac_del_member_list)
    RecyclerView ac_del_member_list;
    private List<GroupMemberEntity> listData;
    private List<GroupMemberEntity> deleteList;
    private String groupId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_chat_member);
        init();
    }
    private void init(){
        ButterKnife.bind(this);
        deleteList=new ArrayList<>();
        titleLayou.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl(this) {
            @Override
            public void onMenuClick() {
                showConfirmDelDialog();
            }
        });
        Intent intent=getIntent();
        // Without an intent the adapter is never attached, so the list stays empty.
        if(CheckUtil.checkIsNull(intent))return;
       listData=intent.getParcelableArrayListExtra("memberList");
        groupId=intent.getStringExtra("groupId");
        ac_del_member_list.setLayoutManager(new LinearLayoutManager(this));
        Adapter adapter=new Adapter(this);
        ac_del_member_list.setAdapter(adapter);
        adapter.setData(listData);

    }
    public void showConfirmDelDialog(){
        // With nothing selected, the menu does nothing and no dialog appears.
        if(deleteList==null||deleteList.isEmpty())return;
        new CDialog.Builder(this)
                .title("提示")
                .message("确定删除?")
                .cancel("取消")
                .setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDeleteMember(deleteList);
                    }
                }).create().show();
    }

    /**
     * Reads the current user id once, at construction, so rows for that user can be excluded from
     * selection.
     */
    private class Adapter extends BaseAdapter<GroupMemberEntity,Holder>{

        String userId;

        public Adapter(Context context) {
            super(context, R.layout.item_select_member_list);
            userId=Constant.getUserId(context);
        }

        @Override
        protected Holder newHolder(View v) {
            return new Holder(v);
        }

        @Override
        protected void onBind(Holder holder, final int position) {
            // Puts the placeholder, the loaded drawable or the error drawable straight onto the
            // circular head image.
            ViewTarget viewTarget =new ViewTarget<CircularImage,GlideDrawable>(holder.image_head) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setImageDrawable(resource.getCurrent());
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    view.setImageDrawable(placeholder);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    view.setImageDrawable(errorDrawable);
                }
            };
            Glide.with(context).
                    load(data.get(position).getHeader())
                    .placeholder(R.drawable.default_user_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.default_user_head)
                    .into(viewTarget);
            holder.txt_name.setText(data.get(position).getName());
            holder.alpha.setVisibility(View.GONE);
            // With twoClick false, setSelectState only checks deleteList, so a recycled row shows
            // this member's current tick state without changing the selection.
            setSelectState(holder.item_select_view,position,false);
            if(data.get(position).getId().equals(userId)){
                // INVISIBLE hides the tick but keeps its space, so the current user's row stays
                // aligned with the others.
                holder.item_select_view.setVisibility(View.INVISIBLE);
            }else{
                holder.item_select_view.setVisibility(View.VISIBLE);
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the current user's own row are ignored, matching the hidden tick.
                    if(data.get(position).getId().equals(userId))return;
                    setSelectState(holder.item_select_view,position,true);
                }
            });

        }
        private void setSelectState(ImageView imageView,int position,boolean twoClick){
            imageView.setImageResource(onItemClickIsAdd(data.get(position),twoClick)?R.mipmap.icon_selected:R.mipmap.icon_unchecked);

        }


    }
    /**
     * Scans deleteList by id to tell whether the member is already selected. With isClick false it
     * returns that state unchanged; with isClick true it toggles the member and returns the new
     * state. Example: with deleteList empty, tapping member A adds it, sets the title to "删除(1)"
     * and returns true (selected icon); a second tap finds A, removes it, sets "删除(0)" and returns
     * false.
     */
    public  boolean onItemClickIsAdd(GroupMemberEntity contractEntity,boolean isClick){
        boolean isAdd=true;
        for (int i=0;i<deleteList.size();i++){
            if(deleteList.get(i).getId().equals(contractEntity.getId())){
                isAdd=false;
                break;
            }

        }
        if(!isClick){
            return !isAdd;
        }
        if(isAdd){
            deleteList.add(contractEntity);
        }else{
            deleteList.remove(contractEntity);
        }
        titleLayou.setTitle("删除("+deleteList.size()+")");
        return isAdd;
    }
    private class Holder extends RecyclerView.ViewHolder{
        TextView alpha;
        TextView txt_name;
        CircularImage image_head;
        LinearLayout layout;
        ArrayTextView arrayTextView;
        ImageView item_select_view;
        public Holder(View itemView) {
            super(itemView);
            alpha= (TextView) itemView.findViewById(R.id.alpha);
            txt_name= (TextView) itemView.findViewById(R.id.txt_name);
            image_head= (CircularImage) itemView.findViewById(R.id.image_head);
            layout= (LinearLayout) itemView.findViewById(R.id.layout);
            arrayTextView= (ArrayTextView) itemView.findViewById(R.id.array_txt);
            item_select_view= (ImageView) itemView.findViewById(R.id.item_select_view);
        }
    }
    private void requestDeleteMember(List<GroupMemberEntity> list){
        if(list==null||list.isEmpty())return;
        DialogUtil.showLoadDataDialog(this);
        // Joins ids as "7,9," and then drops the trailing comma to give "7,9"; the empty check
        // above guarantees a trailing comma to delete.
        StringBuffer buffer=new StringBuffer();
        for (int i=0;i<list.size();i++){
            buffer.append(list.get(i).getId()+",");
        }
        buffer.deleteCharAt(buffer.length() - 1);
        // Kept final so the callback can pass the same id string to the socket call.
        final String ids=buffer.toString();

        ChatJsonService.Factory.create().
                deleteMember(buffer.toString(),groupId).enqueue(new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
              // Sends the same id string and group id through the socket service with the value 1,
              // then closes the screen.
              WebSocketService.getInstance().sendGroupManager(ids,1,groupId);
                finish();
            }
        });

    }

}
