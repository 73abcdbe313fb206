/*
 * Shows a list of ListOrderEntity records as rows, each with a start and end time, a type text and
 * a status label. setData swaps in a new list and redraws every row, and onBindViewHolder fills a
 * recycled holder from the entity at that position. The status label is styled from apply_status,
 * and tapping a row opens one of two appointment screens chosen by that same status, passing the
 * record's apply id. Holder fields are filled by ButterKnife when each holder is created.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ddfaoamp.AppointOrderActivity;
import com.mitano.lancareweb.natives.ddfaoamp.AppointReadActivity;
import com.mitano.lancareweb.natives.entity.ListOrderEntity;
import com.mitano.lancareweb.natives.util.CheckUtil;

import java.util.List;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.Holder> {
    private Context  context;
    /**
     * Null until setData is called; getItemCount treats that as an empty list.
     */
    private List<ListOrderEntity> lists;   //记录状态数据

    public RecordsAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps the given list itself, then asks the RecyclerView to rebind all visible rows.
     */
    public void setData(List<ListOrderEntity> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }


    @Override
    public RecordsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since the RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_record, parent, false);
        return new RecordsAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener below can capture this row's entity.
        final ListOrderEntity entity=lists.get(position);
        // A record with no time shows empty start and end texts; the other views are still set.
        if(CheckUtil.checkIsNull(entity.getTime())){
            holder.recordItemTimeS.setText("");
            holder.recordItemTimeE.setText("");
        }else{
            // The time is split on hyphens, so "09:00-10:00" gives start "09:00" and end "10:00".
            String time[]=entity.getTime().split("-");
            holder.recordItemTimeS.setText(time[0]);
            holder.recordItemTimeE.setText(time[1]);
        }
        holder.recordItemType.setText(entity.getCheck_obj_text());
        holder.recordItemStateBtn.setText(entity.getApply_status_text());
        // Only status 4 gets the highlighted label style; every other status gets the plain style.
        setBtnBg(holder.recordItemStateBtn,entity.getApply_status()==4);
        // A new listener is set on every bind so a recycled row opens its current entity, not the
        // one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startStatusActivity(entity);
            }
        });
    }

    /**
     * Status 4 opens AppointReadActivity and any other status opens AppointOrderActivity; both
     * receive the apply id under the "appointOrderId" extra.
     */
    private void startStatusActivity(ListOrderEntity entity){
        if(entity.getApply_status()==4){
            context.startActivity(new Intent(context, AppointReadActivity.class)
                    .putExtra("appointOrderId", entity.getApply_id()));
        }else{
            context.startActivity(new Intent(context, AppointOrderActivity.class)
                    .putExtra("appointOrderId", entity.getApply_id()));

        }
    }

    /**
     * Both branches set background and text colour, because a recycled row may still carry the
     * other style.
     */
    private void setBtnBg(TextView textView,boolean isEnable){
        if(isEnable){
            textView.setBackgroundResource(R.drawable.bg_blue_boder);
            textView.setTextColor(context.getResources().getColor(R.color.text_blue_color));
        }else{
            textView.setBackgroundResource(android.R.color.transparent);
            textView.setTextColor(context.getResources().getColor(R.color.text_black6));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space in the row layout when hidden.
     */
    private void isShowArrow(View view,boolean isEnable){
        view.setVisibility(isEnable?View.VISIBLE:View.INVISIBLE);
    }


    @Override
    public int getItemCount() {
        return lists!=null?lists.size():0;
    }


    /**
     * Row views for one record; the fields are package-visible so the generated binding can assign
     * them.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.record_item_time_s)
        TextView recordItemTimeS;
        @BindView(R.id.record_item_time_e)
        TextView recordItemTimeE;
        @BindView(R.id.record_item_type)
        TextView recordItemType;
        @BindView(R.id.record_item_state_btn)
        TextView recordItemStateBtn;
        @BindView(R.id.record_item_arrow)
        ImageView recordItemArrow;

        public Holder(View itemView) {
            super(itemView);
            // Fills the annotated fields through RecordsAdapter$Holder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }


    
}
