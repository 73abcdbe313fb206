/*
 * Shows HealthValueDetialBean entries in a HolderAdapter list, with each row displaying an insert
 * time, a type, an amount and an icon loaded through GlideUtil. buildHolder wraps the inflated
 * item_health_detial view in a HealthValueDetialHolder. That holder's constructor has ButterKnife
 * fill its annotated fields, and bindViewDatas then writes one bean's values into them.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthValueDetialBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class HealthDetialAdapter extends HolderAdapter<HealthValueDetialBean, HealthDetialAdapter.HealthValueDetialHolder> {
    private HealthValueDetialHolder holder;

    public HealthDetialAdapter(Context applicationContext, List<HealthValueDetialBean> list) {
        super(applicationContext, list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, HealthValueDetialBean healthValueDetialBean, int position) {
        return inflate(R.layout.item_health_detial);
    }

    @Override
    public HealthValueDetialHolder buildHolder(View convertView, HealthValueDetialBean healthValueDetialBean, int position) {
        holder = new HealthValueDetialHolder(convertView);
        return holder;
    }

    @Override
    public void bindViewDatas(HealthValueDetialHolder holder, HealthValueDetialBean healthValueDetialBean, int position) {
        holder.date.setText(healthValueDetialBean.getInserttime());
        holder.type.setText(healthValueDetialBean.getType());
        holder.amount.setText(healthValueDetialBean.getAmount());
        // mContext is inherited from HolderAdapter and is passed to GlideUtil together with the
        // bean's icon and the target ImageView.
        GlideUtil.getInstance().loadImageView(mContext,healthValueDetialBean.getIco_img(),holder.img_icon);
    }

    static class HealthValueDetialHolder{
        @BindView(R.id.health_img)
        ImageView img_icon;
        @BindView(R.id.health_date)
        TextView date;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.health_amount)
        TextView amount;

        HealthValueDetialHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
