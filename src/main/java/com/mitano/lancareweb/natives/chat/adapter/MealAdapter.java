/*
 * Lists OrderEntity rows in a RecyclerView, each showing its meal title and order time, and opens
 * SignMealActivity when a row is tapped. Every row starts the same screen with the single uid
 * given to the constructor as the "userid" extra. The tapped order itself is not passed along. A
 * null list gives zero rows instead of failing.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.doctor.SignMealActivity;
import com.mitano.lancareweb.natives.entity.OrderEntity;

import java.util.List;

public class MealAdapter extends RecyclerView.Adapter<MealAdapter.Holder> {


    private List<OrderEntity> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private String uid;
    public MealAdapter(Context mContext, List<OrderEntity> mList, String uid) {
        this.uid = uid;
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.meal_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.txt_meal_name.setText(mList.get(position).getMealtitle());
        holder.txt_order_name.setText(mList.get(position).getOrdertime());
        // The listener ignores position: all rows behave the same, differing only in the text
        // bound above.
        holder.meal_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SignMealActivity.class).putExtra("userid", uid));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder is never called, so mList.get is
        // never reached on null.
        return mList ==null? 0: mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView txt_meal_name,txt_order_name;
        /**
         * Kept as a plain View because only its click listener is used.
         */
        View meal_lay;

        public Holder(View itemView) {
            super(itemView);
            txt_meal_name = (TextView) itemView.findViewById(R.id.txt_meal_name);
            txt_order_name = (TextView) itemView.findViewById(R.id.txt_order_name);
            meal_lay = itemView.findViewById(R.id.meal_lay);




        }
    }
}
