/*
 * Shows receiver addresses in a RecyclerView, one row per ReceiverAddressEntity, with name, phone,
 * a one-line address and a default-address marker. setDate replaces the list and redraws.
 * onBindViewHolder fills a row and, when a listener is set, passes taps on the marker, the row,
 * the edit view and the delete view to it by position. changeCheck clears every default flag
 * through unCheckAll before setting the chosen entry, so at most one entry stays default, and then
 * redraws. The field refers to the caller's list object, so both see the same entity flags.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ReceiverAddressEntity;

import java.util.List;

public class AddressManagerAdapter extends RecyclerView.Adapter<AddressManagerAdapter.Holder> {

    /**
     * Backing list. It stays null until setDate is called, and getItemCount then reports zero
     * rows.
     */
    private List<ReceiverAddressEntity> date;
    /**
     * Optional. When it is null, rows are bound without any click handlers.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AddressManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged so every visible row is rebound.
     */
    public void setDate(List<ReceiverAddressEntity> date) {
        this.date = date;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_manager, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ReceiverAddressEntity entity = date.get(position);
        holder.address_manager_name.setText(entity.getUname());
        holder.address_manager_phone.setText(entity.getMobile());

        // A null or empty street becomes an empty string; the other parts are joined without this
        // check. Example: "A", "B", "C", no street and "D" give "A B C  D", with two spaces where
        // the street would be.
        String street = "";
        if (!TextUtils.isEmpty(entity.getStreet())) {
            street = entity.getStreet();
        }
        holder.address_manager_address.setText(entity.getProvince() + " " + entity.getCity() + " " + entity.getArea() + " " + street + " " + entity.getDetail());

        setCheck(holder.address_manager_check, entity.isDefault());

        // Handlers are attached only if a listener exists at bind time, so a listener set later
        // reaches only rows bound after that.
        if (onItemClickListener != null) {
            holder.address_manager_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onCheckClick(position);
                }
            });

            // A tap anywhere on the row and a tap on the edit view both report onEditClick for the
            // same position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onEditClick(position);
                }
            });

            holder.address_manager_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onEditClick(position);
                }
            });

            holder.address_manager_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onDeleteClick(position);
                }
            });
        }
    }

    /**
     * Draws the default marker: a filled icon and blue text when b is true, and an empty icon with
     * the input text colour otherwise.
     */
    private void setCheck(TextView view, boolean b) {
        Drawable drawable;
        if (b) {
            drawable = context.getResources().getDrawable(R.drawable.choose_btn_full);
            view.setTextColor(context.getResources().getColor(R.color.top_blue));
        } else {
            drawable = context.getResources().getDrawable(R.drawable.choose_btn_enpty);
            view.setTextColor(context.getResources().getColor(R.color.input_text_color));
        }
        // setCompoundDrawables draws nothing without bounds, so the bounds are taken from the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 修改默认地址
     *
     * @param isDefaulted
     */
    public void changeCheck(int position, boolean isDefaulted) {
        // Flags are cleared first so that only the chosen entry can stay default. Passing false
        // therefore leaves no entry marked.
        unCheckAll();
        date.get(position).setDefault(isDefaulted);
        notifyDataSetChanged();
    }

    /**
     * 并不更新界面
     */
    public void unCheckAll() {
        // Used by changeCheck before it sets the new default and calls notifyDataSetChanged
        // itself.
        for (int i = 0; i < date.size(); i++) {
            date.get(i).setDefault(false);
        }
    }

    @Override
    public int getItemCount() {
        return date != null ? date.size() : 0;
    }

    /**
     * Caches the six TextViews of item_address_manager, which are looked up once per inflated row.
     */
    class Holder extends RecyclerView.ViewHolder {

        private TextView address_manager_name;
        private TextView address_manager_phone;
        private TextView address_manager_address;
        private TextView address_manager_del;
        private TextView address_manager_edit;
        private TextView address_manager_check;

        public Holder(View itemView) {
            super(itemView);

            address_manager_name = (TextView) itemView.findViewById(R.id.address_manager_name);
            address_manager_phone = (TextView) itemView.findViewById(R.id.address_manager_phone);
            address_manager_address = (TextView) itemView.findViewById(R.id.address_manager_address);
            address_manager_del = (TextView) itemView.findViewById(R.id.address_manager_del);
            address_manager_edit = (TextView) itemView.findViewById(R.id.address_manager_edit);
            address_manager_check = (TextView) itemView.findViewById(R.id.address_manager_check);
        }
    }

    /**
     * Each callback receives the adapter position of the tapped row, and the listener looks up the
     * entity itself.
     */
    public interface OnItemClickListener {
        void onCheckClick(int position);

        void onDeleteClick(int position);

        void onEditClick(int position);
    }
}
