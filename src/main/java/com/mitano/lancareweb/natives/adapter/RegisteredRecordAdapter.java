/*
 * Shows a list of appointment records followed by one footer row that reports the paging state.
 * getItemCount adds one to the list size and getItemViewType treats the last position as the
 * footer, so record positions 0 to size-1 index straight into mlist. onCreateViewHolder inflates a
 * record row or the footer row by that type, and onBindViewHolder fills records from the entity
 * fields and the footer from footer_state. Callers switch the footer with changeState, which
 * rebinds every row; the list is kept by reference, so changes to it show after a notify.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.SingleRegisteredRecordEntity;

import java.util.List;

public class RegisteredRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Records shown; when null, getItemCount reports zero rows, so not even the footer appears.
     */
    private List<SingleRegisteredRecordEntity> mlist;
    private Context context;
    /**
     * Footer states read by the switch in onBindViewHolder; any other value leaves the footer
     * views as they were last set.
     */
    final static int PULL_LOAD_MORE=0;
    final static int LOADING_MORE=1;
    final static int NO_MORE=2;
    /**
     * View types; TYPE_FOOTER is returned only for the last adapter position.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_FOOTER = 1;



    /**
     * Starts as LOADING_MORE (1), so the footer shows the progress bar until changeState is
     * called.
     */
    int footer_state=1;

    public RegisteredRecordAdapter(Context context, List<SingleRegisteredRecordEntity> list) {
        this.context=context;
        this.mlist = list;
    }



    //Create new views (Invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.registered_record_item, parent, false);
            return new Holder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycleview_load_more, parent, false);
            return new FootViewHolder(view);
        }
        // Reached only for a type other than the two getItemViewType returns.
        return null;
    }

    /**
     * Footer row: a progress bar, a state label and two lines, found by id and shown or hidden per
     * footer_state.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_state,tv_line1,tv_line2;
        private ProgressBar mProgressBar;

        public FootViewHolder(View view) {
            super(view);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            tv_state = (TextView) view.findViewById(R.id.foot_view_item_tv);
            tv_line1 = (TextView) view.findViewById(R.id.tv_line1);
            tv_line2 = (TextView) view.findViewById(R.id.tv_line2);
        }
    }

    //Replace the contents of a view (Invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Type comes from position alone: with 3 records, positions 0 to 2 are records and
        // position 3 is the footer.
        if(getItemViewType(position) == TYPE_ITEM)
        {

            // The cast holds because onCreateViewHolder builds a Holder for every TYPE_ITEM row.
            Holder holder1 = ((Holder)holder);
            holder1.registered_txt_name.setText(mlist.get(position).getName());//name
            holder1.registered_depart_txt.setText(mlist.get(position).getDepartment());//depart
            holder1.phone_txt_registered.setText(mlist.get(position).getPhone());//phone
            holder1.visit_txt_registered.setText(mlist.get(position).getRegister_order());
            // Gender "m" or "f" picks the icon, and status then picks the booked or cancelled
            // variant. For any other gender the image is cleared here.
            if(mlist.get(position).getGender().equals("m"))
            {
                // Status 1 picks the booked icon; every other status value picks the cancelled
                // one.
                if(mlist.get(position).getStatus()==1)
                    holder1.registered_sex_image.setImageDrawable(context.getResources().getDrawable(R.drawable.male_registered));
                else
                    holder1.registered_sex_image.setImageDrawable(context.getResources().getDrawable(R.drawable.male_registered_cancle));
            }
            else if(mlist.get(position).getGender().equals("f"))
            {
                if(mlist.get(position).getStatus()==1)
                    holder1.registered_sex_image.setImageDrawable(context.getResources().getDrawable(R.drawable.female_registered));
                else
                    holder1.registered_sex_image.setImageDrawable(context.getResources().getDrawable(R.drawable.female_registered_cancle));
            }
            else
                holder1.registered_sex_image.setImageDrawable(null);
            // The same status test drives the badge: blue background with "appointment successful"
            // for 1, gray background with "appointment cancelled" otherwise, so a recycled row
            // always gets one of the two.
            if(mlist.get(position).getStatus()==1)
            {
                holder1.registere_flag.setBackground(context.getResources().getDrawable(R.drawable.success_bg_blue));
                holder1.registered_result_txt.setText("预约成功");
            }
            else
            {
                holder1.registere_flag.setBackground(context.getResources().getDrawable(R.drawable.cancle_bg_gray));
                holder1.registered_result_txt.setText("已取消预约");
            }
            // The badge number shows the registration order.
            holder1.registered_num_txt.setText(mlist.get(position).getRegister_order());//flag num
            holder1.visit_txt_registered.setText(mlist.get(position).getRegister_date());//visit time
        }
        else if (getItemViewType(position)==TYPE_FOOTER)
        {

            FootViewHolder footHolder = ((FootViewHolder)holder);
            // For states 0 to 2 every case sets all four footer views, so a recycled footer keeps
            // nothing from an earlier state.
            switch (footer_state) {
                // Spinner hidden, both lines shown, label "pull up to load more".
                case PULL_LOAD_MORE:
                    footHolder.mProgressBar.setVisibility(View.GONE);
                    footHolder.tv_state.setText("上拉加载更多");
                    footHolder.tv_line1.setVisibility(View.VISIBLE);
                    footHolder.tv_line2.setVisibility(View.VISIBLE);
                    break;
                // Spinner shown, both lines hidden, label "loading...".
                case LOADING_MORE:
                    footHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footHolder.tv_line1.setVisibility(View.GONE);
                    footHolder.tv_line2.setVisibility(View.GONE);
                    footHolder.tv_state.setText("正在加载...");
                    break;
                // Spinner hidden, both lines shown, label "no more data".
                case NO_MORE:
                    footHolder.mProgressBar.setVisibility(View.GONE);
                    footHolder.tv_line1.setVisibility(View.VISIBLE);
                    footHolder.tv_line2.setVisibility(View.VISIBLE);
                    footHolder.tv_state.setText("没有更多数据");
                    break;
            }
            //防止事假无数据  footView 还是显示
            if (position < 9){
                footHolder.mProgressBar.setVisibility(View.GONE);
                footHolder.tv_line1.setVisibility(View.GONE);
                footHolder.tv_line2.setVisibility(View.GONE);
                footHolder.tv_state.setText("");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, size(), is the footer; with a null list the count is 0 and no
        // position is asked for.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    //Return the size of your dataset plus the footer (Invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return mlist != null ? mlist.size() + 1 : 0;
    }
    
    /**
     * Sets the footer to PULL_LOAD_MORE, LOADING_MORE or NO_MORE and rebinds every row, not just
     * the footer; the log line calls mlist.size(), so mlist must be non-null here.
     */
    public void changeState(int state) {
        this.footer_state=state;
        Log.e("changeState","=="+mlist.size());
        notifyDataSetChanged();
    }
    /**
     * Record row whose fields ButterKnife.bind fills through
     * RegisteredRecordAdapter$Holder_ViewBinding; that class assigns them directly, so they cannot
     * be private.
     */
    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.registered_txt_name)
        TextView registered_txt_name;
        @BindView(R.id.registered_sex_image)
        ImageView registered_sex_image;
        @BindView(R.id.registered_depart_txt)
        TextView registered_depart_txt;
        @BindView(R.id.phone_txt_registered)
        TextView phone_txt_registered;
        @BindView(R.id.visit_txt_registered)
        TextView visit_txt_registered;
        @BindView(R.id.registere_flag)
        RelativeLayout registere_flag;
        @BindView(R.id.registered_num_txt)
        TextView registered_num_txt;
        @BindView(R.id.registered_result_txt)
        TextView registered_result_txt;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

}
