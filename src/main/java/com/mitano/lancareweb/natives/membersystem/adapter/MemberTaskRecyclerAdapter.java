/*
 * RecyclerView adapter for member tasks. Each row shows a group header when its tasktype differs
 * from the row before, the task icon, the title, a state button or a done mark chosen by status,
 * and a health-value text that is fixed per alias for daily tasks and formatted from amount for
 * the rest. Tapping the state text calls the listener with the row position. The list is read live
 * on every bind and count, so items should arrive sorted by tasktype for each group to get one
 * header.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberTaskBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

/**
 * 类说明：会员任务
 */
//如果要继承, 需要给RecyclerView.Adapter指定泛型(里面存放了ViewHodler)
public class MemberTaskRecyclerAdapter extends RecyclerView.Adapter<MemberTaskRecyclerAdapter.MyViewAdapter>{


    /**
     * Used for inflating rows, reading string resources and loading icons.
     */
    private Context context;
    /**
     * Stored as given; the caller's later changes to this list show up on the next bind.
     */
    private List<MemberTaskBean> memberTasks;

    /**
     * The listener must not be null, because the state click handler calls it without a check.
     */
    public MemberTaskRecyclerAdapter(Context context, List<MemberTaskBean> memberTasks, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        this.memberTasks = memberTasks;
        this.context = context;
    }

    @Override
    public MyViewAdapter onCreateViewHolder(ViewGroup parent, int viewType) {

        // 给ViewHolder填充布局文件，返回一个View
        View view = LayoutInflater.from(context).inflate(R.layout.member_task_item_layout, parent, false);
        //实例化我们的ViewHolder
        return new MyViewAdapter(view);
    }

    @Override
    public void onBindViewHolder(MyViewAdapter holder, final int position) {
        MemberTaskBean memberTaskBean = memberTasks.get(position);
        // Example: tasktypes [a, a, b] show headers at positions 0 and 2 only. The previous item's
        // tasktype must not be null, or equals throws.
        if(position==0){
            holder.memberTaskItemTapTv.setVisibility(View.VISIBLE);
        }else{
            MemberTaskBean lastData = memberTasks.get(position - 1);
            if(!lastData.tasktype.equals(memberTaskBean.tasktype)){
                holder.memberTaskItemTapTv.setVisibility(View.VISIBLE);
            }else{
                // Every branch sets visibility, so a recycled holder never keeps a header from its
                // previous row.
                holder.memberTaskItemTapTv.setVisibility(View.GONE);
            }
        }
        // The header text is set even when hidden, so it is correct whenever the row becomes a
        // group start.
        holder.memberTaskItemTapTv.setText(context.getString(R.string.member_task_item_tap,memberTaskBean.tasktype_name));
        //把图标加载出来
        GlideUtil.getInstance().loadImageView(context,memberTaskBean.img_ico,holder.memberTaskItemImg);
        // A null status makes the String switch throw; any other unlisted value leaves both state
        // views as the recycled holder last had them.
        switch (memberTaskBean.status) {
            case "todo":
                holder.memberTaskItemStateTodo.setText(context.getString(R.string.member_task_state_todo));
                holder.memberTaskItemStateTodo.setVisibility(View.VISIBLE);
                holder.memberTaskItemStateDone.setVisibility(View.GONE);
                break;
            case "opened":
                holder.memberTaskItemStateTodo.setText(context.getString(R.string.member_task_state_opened));
                holder.memberTaskItemStateTodo.setVisibility(View.VISIBLE);
                holder.memberTaskItemStateDone.setVisibility(View.GONE);
                break;
            case "done":
                // A done task hides the clickable state text, so it cannot be tapped.
                holder.memberTaskItemStateTodo.setVisibility(View.GONE);
                holder.memberTaskItemStateDone.setVisibility(View.VISIBLE);
                break;
        }
        holder.memberTaskItemTitleTv.setText(memberTaskBean.title);
        //根据是否是每日任授设置健康值说明
        if("everydaytask".equals(memberTaskBean.tasktype)){
            holder.memberTaskItemJkz.setVisibility(View.GONE);
            // Size is set in both branches (13 dip here, 15 dip below) so a recycled row takes the
            // size of its current task.
            holder.memberTaskItemValueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            // An alias outside the three cases leaves this empty, and the value text is then
            // blank; a null alias makes the switch throw.
            String name = "";
            switch (memberTaskBean.alias) {
                case "sign":
                    name = "最高210健康值";
                    break;
                case "lcim_task_daily":
                    name = "100健康值";
                    break;
                case "open_url":
                    name = "最高无穷大健康值";
                    break;
            }
            holder.memberTaskItemValueTv.setText(name);
        }else{
            holder.memberTaskItemJkz.setVisibility(View.VISIBLE);
            holder.memberTaskItemValueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            // Non-daily tasks show their own amount through a format string, with the suffix view
            // shown beside it.
            holder.memberTaskItemValueTv.setText(context.getString(R.string.member_task_amount_format,memberTaskBean.amount));
        }

        // 给任务状态按钮设置点击事件
        holder.memberTaskItemStateTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position the row had when it was bound, which is an index into the
                // list given to the constructor.
                listener.onItemClick(position);
            }
        });



    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return memberTasks.size();
    }




// 3. 创建ViewHolder, 在里面缓存item中的控件
    class MyViewAdapter extends RecyclerView.ViewHolder{

        public TextView memberTaskItemTapTv;//标题
        public ImageView memberTaskItemImg;//任务图标
        public TextView memberTaskItemTitleTv;//任务名称
        public TextView memberTaskItemJkz;//健康值后缀
        public TextView memberTaskItemValueTv;//任务说明
        public ImageView memberTaskItemStateDone;//完成标识
        public TextView memberTaskItemStateTodo;//任务状态

        public MyViewAdapter(View itemView) {//itemView实际为 ListItem根布局
            super(itemView);
            // Each view is found once per holder here, so binding does no lookups.
            memberTaskItemTapTv = (TextView) itemView.findViewById(R.id.member_task_item_tap_tv);
            memberTaskItemImg = (ImageView) itemView.findViewById(R.id.member_task_item_img);
            memberTaskItemTitleTv = (TextView) itemView.findViewById(R.id.member_task_item_title_tv);
            memberTaskItemJkz = (TextView) itemView.findViewById(R.id.member_task_item_jkz);
            memberTaskItemValueTv = (TextView) itemView.findViewById(R.id.member_task_item_value_tv);
            memberTaskItemStateTodo = (TextView) itemView.findViewById(R.id.member_task_item_state_todo);
            memberTaskItemStateDone = (ImageView) itemView.findViewById(R.id.member_task_item_state_done);
        }

    }






    //2. 添加接口,写一个接口
    public interface OnItemClickListener{

        /**
         * position is the index of the tapped task in the adapter's list.
         */
        void onItemClick(int position);
    }

    // 2. 定义接口变量
    private OnItemClickListener listener;
}
