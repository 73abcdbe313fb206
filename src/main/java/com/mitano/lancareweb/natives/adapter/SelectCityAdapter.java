/*
 * Lists cities by name and reports the tapped city to a listener. The list is fixed at
 * construction and read directly by getItemCount, so it must not be null. Taps reach the listener
 * set with setOnItemCilckListener, which must be set before any row is tapped.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ApplyCity;

import java.util.List;

public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.ViewHolder>{


    private LayoutInflater mInflater;
    private List<ApplyCity> mData;
    private Context mContext;
    /**
     * Called from each row's click handler with the city at that row's position.
     */
    private OnItemCilckListener onItemCilckListener;

    public SelectCityAdapter(List<ApplyCity> data, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
    }

    public interface OnItemCilckListener{
        public void onItemClick(ApplyCity city);
    }

    //新建ViewHolder用于持有列表中的组件
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cityName;
        public LinearLayout city_item_layout;
        public ViewHolder(View view) {
            super(view);
            cityName = (TextView) view.findViewById(R.id.name);
            // city_item_layout, not the whole item view, is the tap target.
            city_item_layout = (LinearLayout) view.findViewById(R.id.city_item_layout);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.city_list_item_layout, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.cityName.setText(mData.get(position).getCity_name());
        // A new listener replaces the old one on each bind; the position captured here indexes
        // mData when tapped.
        holder.city_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCilckListener.onItemClick(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return mData.size();
    }

    public void setOnItemCilckListener(OnItemCilckListener onItemCilckListener){
        this.onItemCilckListener = onItemCilckListener;
    }
}
