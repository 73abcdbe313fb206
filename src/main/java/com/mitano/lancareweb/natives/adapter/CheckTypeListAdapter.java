/*
 * Lists SelectTypeEntity choices in a RecyclerView, each shown as a KeyValueItem with the check
 * name and its open state. setData replaces the list and redraws. A tap on a row passes that row's
 * entity to the optional listener. Holder fields are filled by ButterKnife.bind, which uses the
 * matching Holder_ViewBinding class.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.SelectTypeEntity;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

import java.util.List;

public class CheckTypeListAdapter extends RecyclerView.Adapter<CheckTypeListAdapter.Holder> {

    /**
     * Can be null until setData is called, and getItemCount then reports zero rows.
     */
    private List<SelectTypeEntity> data;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CheckTypeListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SelectTypeEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_check_type, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        SelectTypeEntity entity = data.get(position);
        // The value text is left empty, so only the name and the isOpen flag are shown.
        holder.item_check_type.setKeyAndValue(entity.getCheck_name(), "", entity.isOpen());
        // The dash line separates rows, so it is hidden only on the last one. With 3 items,
        // positions 0 and 1 show it and position 2 does not.
        holder.item_check_type.setShowDashLine((position != (data.size() - 1)));
        holder.item_check_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_check_type)
        KeyValueItem item_check_type;

        public Holder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SelectTypeEntity typeEntity);
    }
}
