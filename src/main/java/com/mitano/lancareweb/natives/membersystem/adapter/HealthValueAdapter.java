/*
 * Fills one row per health-value entry with its title, its amount and its Chinese type name, each
 * in a TextView found once by id when the holder is built.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthValueBean;

import java.util.List;

/**
 * 类说明：我的健康值数据填充
 */
public class HealthValueAdapter extends HolderAdapter<HealthValueBean, HealthValueAdapter.HealthValueViewHolder> {


    public HealthValueAdapter(Context context, List<HealthValueBean> contentList) {
        super(context, contentList);
    }
    /**
     * Holds only the holder built most recently; binding uses the holder parameter instead.
     */
    private HealthValueViewHolder holder;

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, HealthValueBean entityObj, int position) {
        return inflate(R.layout.item_health_value);
    }

    @Override
    public HealthValueViewHolder buildHolder(View convertView, HealthValueBean entityObj, int position) {
        holder = new HealthValueViewHolder();
        // The three casts assume these ids are TextViews in item_health_value; a missing id gives
        // null and fails on the first setText.
        holder.type = (TextView) convertView.findViewById(R.id.type);
        holder.rewardHealthValue = (TextView) convertView.findViewById(R.id.reward_health_value);
        holder.rewardMax = (TextView) convertView.findViewById(R.id.reward_max_value);
        return holder;
    }

    @Override
    public void bindViewDatas(HealthValueViewHolder holder, HealthValueBean entityObj, int position) {
        holder.type.setText(entityObj.getTitle());
        holder.rewardHealthValue.setText(entityObj.getAmount());
        // The view found by reward_max_value receives the entry's Chinese type name.
        holder.rewardMax.setText(entityObj.getType_Chinese());
    }


    public static class HealthValueViewHolder {
        TextView type;
        TextView rewardHealthValue;
        TextView rewardMax;
    }


}
