/*
 * Backs a ListView with one row per element of an Integer list. Each new row is inflated from
 * search_view_item_layout, and its child views are cached in a ViewHolder stored as the row's tag.
 * Every row's state button opens UpdatePersonActivity through the context given to the
 * constructor. The Integer values only set the row count; no value is written into the row's
 * views.
 */
package com.mitano.lancareweb.natives.examine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;

import java.util.List;

/**
 * 申请记录适配
 */

public class ApplyRecordAdapter extends BaseAdapter {
    /**
     * Held by reference, so getCount and getItem always reflect the caller's current list.
     */
    private List<Integer> list;
    private LayoutInflater inflater;
    /**
     * Kept so the button listener can start an activity.
     */
    private Context context;


    public ApplyRecordAdapter(Context context, List<Integer> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids run from 0 to getCount()-1 and shift when items
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        // Child views are looked up only when a row is first inflated; a recycled row gives back
        // the holder stored in its tag, so setTag must stay inside this branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_view_item_layout,
                    null);
            holder.txt_search_date = (TextView) convertView
                    .findViewById(R.id.txt_search_date);
            holder.txt_search_name = (TextView) convertView
                    .findViewById(R.id.txt_search_name);
            holder.txt_search_price = (TextView) convertView
                    .findViewById(R.id.txt_search_price);
            holder.txt_search_mechanism = (TextView) convertView
                    .findViewById(R.id.txt_search_mechanism);
            holder.txt_search_project = (TextView) convertView
                    .findViewById(R.id.txt_search_project);
            holder.txt_search_place = (TextView) convertView
                    .findViewById(R.id.txt_search_place);
            holder.txt_search_time = (TextView) convertView
                    .findViewById(R.id.txt_search_time);
            holder.btn_search_state = (Button) convertView
                    .findViewById(R.id.btn_search_state);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row's old listener is replaced; the position is not
        // used, so every row opens the same screen with no extras.
        holder.btn_search_state.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, UpdatePersonActivity.class));
            }
        });


        return convertView;
    }


    /**
     * 优化加载
     */
    class ViewHolder {
        /**
         * Filled once per inflated row and read back through the row's tag.
         */
        TextView txt_search_date, txt_search_name, txt_search_price, txt_search_mechanism,
                txt_search_project, txt_search_place, txt_search_time;
        Button btn_search_state;
        ImageView img_head;
    }
}
