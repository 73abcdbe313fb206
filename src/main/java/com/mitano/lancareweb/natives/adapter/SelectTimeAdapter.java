/*
 * Lists an expert's work days in a plain list, each row a KeyGridItem showing the date and its
 * time slots. getView reuses rows through the Holder stored as the view tag, fills the grid with
 * the date and the slot times from mapTimeList, and routes slot taps to this adapter's own
 * listener as an id plus a "date time" string. setData replaces the list and redraws all rows;
 * until then getCount is zero.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ExpertInfoEntity;
import com.mitano.lancareweb.natives.entity.ExpertWorkTimeEntity;
import com.mitano.lancareweb.widget.listitem.KeyGridItem;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeAdapter extends BaseAdapter {

    private Context context;

    private List<ExpertWorkTimeEntity> data;

    public SelectTimeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ExpertWorkTimeEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size(): 0;
    }

    @Override
    public Object getItem(int i) {
        // The index must lie in 0 to getCount()-1, and data must already be set.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when setData replaces the list.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // A recycled row already carries its Holder as tag, which saves the view lookup.
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_select_time,null);
            holder = new Holder(view);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }

        final ExpertWorkTimeEntity timeEntity = data.get(position);

        holder.item_key_flow.setData(timeEntity.getDate_time(),
                mapTimeList(timeEntity.getTime_list()));

        // A new grid listener replaces the old one on every getView, so a recycled row reports
        // taps for its current position.
        holder.item_key_flow.setOnItemClickListener(new com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int itemIndex) {

                // Read again at tap time with the bound position.
                ExpertWorkTimeEntity timeEntity = data.get(position);

                // The slot index matches the same element of getTime_list, because mapTimeList
                // keeps list order.
                String doctorId = timeEntity.getTime_list().get(itemIndex).getId();

                // A date_time D and a mytime T give "D T", joined by one space.
                String date = timeEntity.getDate_time()
                        + " " + timeEntity.getTime_list().get(itemIndex).getMytime();

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(doctorId, date);
                }

            }
        });

        return view;
    }

    /**
     * Copies each slot's time text in list order; an empty list gives an empty list.
     */
    public List<String> mapTimeList(List<ExpertInfoEntity> entityList) {
        List<String> timeList = new ArrayList<>();

        for (ExpertInfoEntity infoEntity : entityList) {

            timeList.add(infoEntity.getMytime());

        }

        return timeList;
    }


    class Holder {
        @BindView(R.id.item_key_flow)
        KeyGridItem item_key_flow;

        public Holder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Optional; slot taps are ignored while it is unset.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(String doctorId, String date);
    }


}
