/*
 * Shows a list of MemberInfoEntity items in a RecyclerView, each row an icon loaded with Glide
 * plus a title, and reports a tapped row's position to a registered listener. The list given to
 * the constructor is kept by reference and read on every bind and count. The list must not change
 * unless the caller then notifies the adapter. A listener must be set through
 * setOnItemOnclickListenter before rows are tapped, because the click handler calls it directly.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;

import java.util.List;

public class AssciatesNumAdapter extends RecyclerView.Adapter<AssciatesNumAdapter.Holder> {

    private List<MemberInfoEntity> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    public OnItemOnclickListenter onItemOnclickListenter;
    /**
     * Callback that receives the adapter position of the tapped row.
     */
    public interface OnItemOnclickListenter{
        void onItemOnclick(int position);
    }

    public void setOnItemOnclickListenter(OnItemOnclickListenter onItemOnclickListenter){
        this.onItemOnclickListenter = onItemOnclickListenter;
    }

    public AssciatesNumAdapter(List<MemberInfoEntity> mData, Context mContext) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.associator_icon_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // default_error serves both as the placeholder while loading and as the image shown if the
        // icon load fails.
        Glide.with(mContext).load(mData.get(position).getIcon()).placeholder(R.drawable.default_error).error(R.drawable.default_error)
                .into(holder.num_icon);
        holder.num_txt.setText(mData.get(position).getTitle());
        // Each bind attaches a new click listener, replacing the one from the row's previous
        // binding. That listener reports the position captured at bind time.
        holder.num_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemOnclickListenter.onItemOnclick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the three row views, looked up once from the associator_icon_item layout.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView num_txt;
        ImageView num_icon;
        LinearLayout num_layout;

        public Holder(View itemView) {
            super(itemView);
            num_txt = (TextView) itemView.findViewById(R.id.num_txt);
            num_icon = (ImageView) itemView.findViewById(R.id.num_icon);
            num_layout = (LinearLayout) itemView.findViewById(R.id.num_layout);
        }
    }
}
