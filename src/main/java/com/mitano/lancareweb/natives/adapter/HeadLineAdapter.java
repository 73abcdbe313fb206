/*
 * Shows headline entries (image, title, input time) in an AdapterView and opens a tapped entry's
 * link in DisplayActivity. setData replaces the list, and addData appends to it, creating a list
 * if none exists. Both then call notifyDataSetChanged. Images are loaded through GlideUtil.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.HeadLineEntity;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HeadLineAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<HeadLineEntity> data;

    public HeadLineAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HeadLineEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * When data is null a new ArrayList is created; otherwise entries are appended to the list
     * last passed to setData, which the caller also holds.
     */
    public void addData(List<HeadLineEntity> addData) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(addData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is also used as the id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // The row's Holder is stored as the view tag, so a recycled view skips inflation and view
        // lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_head_line, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.item_head_line_title.setText(data.get(position).getTitle());
        holder.item_head_line_date.setText(data.get(position).getInput_time());

        GlideUtil.getInstance().loadImageView(context, data.get(position).getImg(), holder.item_head_line_img);

        // Each bind replaces the row's click listener, so a recycled view opens the link for the
        // position it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = data.get(position).getLink();
                if (!TextUtils.isEmpty(link) && !link.equals("http://")){
                    context.startActivity(new Intent(context, DisplayActivity.class).putExtra("url", link));
                }
            }
        });

        return view;
    }

    class Holder {
        ImageView item_head_line_img;
        TextView item_head_line_title;
        TextView item_head_line_date;

        public Holder(View itemView) {
            item_head_line_img = (ImageView) itemView.findViewById(R.id.item_head_line_img);
            item_head_line_title = (TextView) itemView.findViewById(R.id.item_head_line_title);
            item_head_line_date = (TextView) itemView.findViewById(R.id.item_head_line_date);
        }
    }
}
