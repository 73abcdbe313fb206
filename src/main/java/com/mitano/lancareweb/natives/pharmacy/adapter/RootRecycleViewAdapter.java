/*
 * Shows a list of pharmacies as rows with title, address, rating, distance text and a horizontal
 * nested list of that pharmacy's goods. Each row's nested list uses a child adapter taken by
 * position from the map given to setMap, so setMap must be called before the first bind. The
 * context used for the nested layout manager is captured when holders are created, which always
 * happens before they are bound. A row click sends its position and distance text to the optional
 * item listener, with a blank distance while it is still a placeholder.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cb.ratingbar.CBRatingBar;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.fragment.MultiSearchResultFragment;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class RootRecycleViewAdapter extends RecyclerView.Adapter {

    private List<Pharmacy> pharmacyList;
    /**
     * Child adapters keyed by adapter position; every index from 0 to size minus 1 needs an entry,
     * because onBindViewHolder uses map.get(position) without a null check.
     */
    private Map<Integer, ChildRecycleViewAdapter> map;
    private MultiSearchResultFragment fragment;
    /**
     * Null until the first onCreateViewHolder call, then holds the parent's context.
     */
    private Context context;

    public void setItemOnclickListener(OnItemOnclickListener itemOnclickListener) {
        this.itemOnclickListener = itemOnclickListener;
    }

    /**
     * Optional; while it is null, row clicks are ignored.
     */
    private OnItemOnclickListener itemOnclickListener;

    public RootRecycleViewAdapter(List<Pharmacy> pharmacyList, MultiSearchResultFragment fragment) {
        this.pharmacyList = pharmacyList;
        this.fragment = fragment;
    }

    public void setMap(Map<Integer, ChildRecycleViewAdapter> map) {
        this.map = map;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_search_recycle_item, parent, false);
        MyHolder holder = new MyHolder(view);
        context = parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;

        myHolder.goods_name.setText(pharmacyList.get(position).getTitle());
        myHolder.goods_address.setText(pharmacyList.get(position).getShop_addr());
        myHolder.goods_pirnce.setText(pharmacyList.get(position).getPingfen() + "");
        final String distance = getDIstance(pharmacyList.get(position));
        myHolder.goods_instance.setText(distance);
        // The same rating shown as text above is turned into its string form and parsed back to a
        // float for the star bar, drawn with the round star path.
        myHolder.goods_rate.setStarProgress(Float.parseFloat(String.valueOf(pharmacyList.get(position).getPingfen())))
                .setPathDataId(R.string.round_star);
        // A recycled holder keeps the child adapter from the position it showed before, so that
        // adapter is replaced with this position's own adapter, refilled with its goods.
        if (myHolder.recycleView.getAdapter() == null) {
            // A holder with no adapter is a fresh one, so the horizontal layout manager is set
            // once per holder and kept on reuse.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            myHolder.recycleView.setLayoutManager(manager);
        }
        // The child adapter gets this pharmacy's goods before it is attached or refreshed, so
        // either branch below shows the new list.
        map.get(position).setListData(pharmacyList.get(position).getGoods());
        // Attaching a different adapter redraws by itself; only a holder already showing this same
        // adapter needs an explicit notify.
        if (myHolder.recycleView.getAdapter() != map.get(position)) {
            myHolder.recycleView.setAdapter(map.get(position));
        } else {
            myHolder.recycleView.getAdapter().notifyDataSetChanged();
        }

        // The fragment is set as the goods click listener again on each bind.
        map.get(position).setItemOnclickListener(fragment);
        myHolder.goods_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemOnclickListener) {
                    // The position and distance are the ones captured at bind time; the
                    // placeholder text is passed on as an empty string.
                    itemOnclickListener.onItemClick(position, distance.contains("计算中") ? "" : distance);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pharmacyList.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        RecyclerView recycleView;
        TextView goods_name;
        TextView goods_address;
        TextView goods_instance;
        TextView goods_pirnce;
        CBRatingBar goods_rate;
        LinearLayout goods_layout;

        public MyHolder(View view) {
            super(view);
            recycleView = (RecyclerView) view.findViewById(R.id.search_multiresult_recycle_item);
            goods_name = (TextView) view.findViewById(R.id.goods_name);
            goods_address = (TextView) view.findViewById(R.id.goods_address);
            goods_instance = (TextView) view.findViewById(R.id.goods_instance);
            goods_rate = (CBRatingBar) view.findViewById(R.id.goods_rate);
            goods_pirnce = (TextView) view.findViewById(R.id.goods_pirnce);
            goods_layout = (LinearLayout) view.findViewById(R.id.goods_layout);
        }
    }

    /**
     * Treats getInstance as metres: a value of 0 with either map coordinate empty gives the
     * placeholder, up to 999 gives for example "999m", and larger values give kilometres with one
     * decimal, so 1234 becomes 1.234 and then "1.2km". A value of 0 with both coordinates set
     * gives "0m".
     */
    public String getDIstance(Pharmacy pharmacy) {
        if (pharmacy.getInstance() == 0 && (TextUtils.isEmpty(pharmacy.getMap_x()) || TextUtils.isEmpty(pharmacy.getMap_y()))) {
            return "计算中...";
        } else if (pharmacy.getInstance() <= 999) {
            return pharmacy.getInstance() + "m";
        }
        return new DecimalFormat("#.0").format((pharmacy.getInstance() / 1000.00)) + "km";
    }

    public interface OnItemOnclickListener {
        /**
         * item点击事件
         *
         * @param distance
         */
        void onItemClick(int position, String distance);
    }
}
