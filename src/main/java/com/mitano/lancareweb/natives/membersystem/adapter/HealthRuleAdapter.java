/*
 * Fills rows of a list of health levels. Each row shows the level's Chinese type name, its health
 * value as text and a level image loaded through GlideUtil from the bean's image address. The
 * holder is filled by plain findViewById lookups, so binding data needs no further searches.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthLevelRuleBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class HealthRuleAdapter extends HolderAdapter<HealthLevelRuleBean, HealthRuleAdapter.HealthLevelRuleViewHolder> {


    public HealthRuleAdapter(Context context, List<HealthLevelRuleBean> contentList) {
        super(context, contentList);
    }
    /**
     * Holds only the holder built most recently; binding uses the holder parameter instead.
     */
    private HealthLevelRuleViewHolder holder;

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, HealthLevelRuleBean entityObj, int position) {
        return inflate(R.layout.item_health_rule);
    }

    @Override
    public HealthLevelRuleViewHolder buildHolder(View convertView, HealthLevelRuleBean entityObj, int position) {
        holder = new HealthLevelRuleViewHolder();
        // The casts assume these ids name an ImageView and two TextViews in item_health_rule; a
        // missing id leaves the field null and fails later in bindViewDatas.
        holder.memberIcon = (ImageView) convertView.findViewById(R.id.member_icon);
        holder.memberLevel = (TextView) convertView.findViewById(R.id.member_level);
        holder.healthValue = (TextView) convertView.findViewById(R.id.health_value);
        return holder;
    }

    @Override
    public void bindViewDatas(HealthLevelRuleViewHolder holder, HealthLevelRuleBean entityObj, int position) {
        holder.memberLevel.setText(entityObj.getType_Chinese());
        // Concatenating with "" turns the value into a String, so setText shows it as text; a bare
        // int would instead pick the resource-id overload.
        holder.healthValue.setText(entityObj.getHealthy()+"");
        GlideUtil.getInstance().loadImageView(mContext, entityObj.getLevelimg(), holder.memberIcon);
    }


    public static class HealthLevelRuleViewHolder {
        ImageView memberIcon;
        TextView memberLevel;
        TextView healthValue;


    }


}
