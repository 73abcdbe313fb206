/*
 * Fills list rows that describe membership levels from UpgradeBean items, and passes taps on a
 * row's exchange area to an OnLevelClickListener. For each row, buildConvertView inflates
 * item_upgrade_info, buildHolder wraps the view in an UpgradeViewlHolder, and bindViewDatas fills
 * it with the bean's title, image and healthy text. The styling depends on two values shared by
 * every row: type, fixed in the constructor, and isPerfect, changed through setPerfect.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.UpgradeBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class UpgradeAdapter extends HolderAdapter<UpgradeBean, UpgradeAdapter.UpgradeViewlHolder> {
    /**
     * Picks the row layout in bindViewDatas. 1 shows a trailing arrow and hides the exchange icon
     * and the health value. 0 shows both. Any other value leaves those views untouched.
     */
    private int type;
    /**
     * Starts false, so rows use the #999999 text colors and exchange_enable_bg until
     * setPerfect(true) is called.
     */
    private boolean isPerfect;
    private OnLevelClickListener onLevelClickListener;
    /**
     * Overwritten by every buildHolder call, so it only refers to the most recently built holder.
     */
    private UpgradeViewlHolder holder;

    public UpgradeAdapter(Context context, List<UpgradeBean> clist, int type, OnLevelClickListener onLevelClickListener) {
        super(context, clist);
        this.type = type;
        this.onLevelClickListener = onLevelClickListener;
    }

    /**
     * Read only when a row is bound, so rows bound earlier keep their old colors until they are
     * bound again.
     */
    public void setPerfect(boolean perfect) {
        isPerfect = perfect;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, UpgradeBean item, int position) {
        return inflate(R.layout.item_upgrade_info);
    }

    @Override
    public UpgradeViewlHolder buildHolder(View convertView, UpgradeBean item, int position) {
        holder = new UpgradeViewlHolder(convertView);
        return holder;
    }

    /**
     * Example: with isPerfect true, type 1 and bean type "GOLD", the row gets #fd9c0e text, the
     * normal arrow, a hidden exchange icon and the gold background.
     */
    @Override
    public void bindViewDatas(UpgradeViewlHolder holder, final UpgradeBean upgradeBean, int position) {
        if (isPerfect) {
            if (type == 1) {
                holder.upgrade_introduce.setTextColor(Color.parseColor("#fd9c0e"));
                holder.upgrade_introduce.setText(upgradeBean.getHealthy());
                holder.exchange.setVisibility(View.GONE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.crash_normal_introduce_arrwo);
                // setCompoundDrawables draws only within the drawable's existing bounds, so
                // without this line the arrow would get no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.upgrade_introduce.setCompoundDrawables(null, null, drawable, null);
                holder.health_value.setVisibility(View.GONE);
            } else if (type == 0) {
                holder.upgrade_introduce.setTextColor(Color.parseColor("#ffffff"));
                holder.upgrade_introduce.setText(upgradeBean.getHealthy());
                holder.health_value.setTextColor(Color.parseColor("#ffffff"));
                holder.exchange.setImageResource(R.drawable.member_normal_exchange);
                holder.exchange.setVisibility(View.VISIBLE);
                holder.health_value.setVisibility(View.VISIBLE);
            }
            holder.level_introduce.setTextColor(Color.parseColor("#dfe2eb"));
            // The match ignores case. A bean type other than silver, gold or vip leaves the
            // exchangeLayout background as it was.
            if (upgradeBean.getType().equalsIgnoreCase("silver")) {
                holder.exchangeLayout.setBackgroundResource(R.drawable.exchange_normal_sliver_bg);
            } else if (upgradeBean.getType().equalsIgnoreCase("gold")) {
                holder.exchangeLayout.setBackgroundResource(R.drawable.exchange_normal_gold_bg);
            } else if (upgradeBean.getType().equalsIgnoreCase("vip")) {
                holder.exchangeLayout.setBackgroundResource(R.drawable.exchange_normal_vip_bg);
            }
        } else {
            if (type == 1) {
                holder.upgrade_introduce.setTextColor(Color.parseColor("#999999"));
                holder.upgrade_introduce.setText(upgradeBean.getHealthy());
                holder.exchange.setVisibility(View.GONE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.crash_enable_introduce_arrwo);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.upgrade_introduce.setCompoundDrawables(null, null, drawable, null);
                holder.health_value.setVisibility(View.GONE);
            } else if (type == 0) {
                holder.upgrade_introduce.setTextColor(Color.parseColor("#999999"));
                holder.upgrade_introduce.setText(upgradeBean.getHealthy());
                holder.health_value.setTextColor(Color.parseColor("#999999"));
                holder.exchange.setImageResource(R.drawable.member_enable_exchange);
                holder.exchange.setVisibility(View.VISIBLE);
                holder.health_value.setVisibility(View.VISIBLE);
            }
            holder.level_introduce.setTextColor(Color.parseColor("#999999"));
            // When not perfect, every bean type gets the same background.
            holder.exchangeLayout.setBackgroundResource(R.drawable.exchange_enable_bg);
        }
        holder.level_introduce.setText(upgradeBean.getTitle());
        GlideUtil.getInstance().loadImageView(mContext, upgradeBean.getImg(), holder.level_icon);
        // Each bind replaces the earlier listener, so a tap always reports the bean last bound to
        // that row. upgradeBean is final so the anonymous class can capture it.
        holder.exchangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLevelClickListener.onLevelClick(upgradeBean);
            }
        });
    }

    public interface OnLevelClickListener {
        void onLevelClick(UpgradeBean bean);
    }

    static class UpgradeViewlHolder {
        @BindView(R.id.level_icon)
        ImageView level_icon;
        @BindView(R.id.level_introduction)
        TextView level_introduce;
        @BindView(R.id.upgrade_introduction)
        TextView upgrade_introduce;
        @BindView(R.id.exchange)
        ImageView exchange;
        @BindView(R.id.exchange_detial)
        RelativeLayout exchangeLayout;
        @BindView(R.id.health_value)
        TextView health_value;

        UpgradeViewlHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
