/*
 * Shows selectable check addresses by title and hands the tapped entity to an optional listener.
 * Data arrives through setData, which replaces the list and redraws all rows; until then
 * getItemCount is zero. Each bind attaches a fresh click listener that reads the list at the bound
 * position when tapped.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.CheckAddressEntity;

import java.util.List;

public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.Holder> {

    private Context mContext;

    private List<CheckAddressEntity> data;


    /**
     * Starts with no data, so no rows appear until setData is called.
     */
    public SelectAddressAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<CheckAddressEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_select_address, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        holder.ac_select_address_hospital.setText(data.get(position).getTitle());


        // The position is fixed at bind time, but the entity is read from data on each click, so a
        // click reads whatever list data holds at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size(): 0;
    }


    /**
     * Row views, assigned by ButterKnife.bind through SelectAddressAdapter$Holder_ViewBinding.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.ac_select_address_hospital)
        TextView ac_select_address_hospital;
        @BindView(R.id.ac_select_address_address)
        TextView ac_select_address_address;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Read when a tap happens, so it can be set or replaced after rows are bound.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface  OnItemClickListener{
        void onItemClick(CheckAddressEntity checkAddressEntity);
    }
}
