/*
 * Lists family messages with the applicant's name, avatar, message text and a status label whose
 * colour depends on the status text. buildHolder looks the views up once and records the label's
 * original colours. bindViewDatas uses those colours to restore the label for any status other
 * than the two it recognises.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.familyserver.bean.FamilyMessageBean;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.List;

public class FamilyMessageAdapter extends HolderAdapter<FamilyMessageBean, FamilyMessageAdapter.MessageViewHolder> {
    private MessageViewHolder holder;

    public FamilyMessageAdapter(Context context, List<FamilyMessageBean> mDatas) {
        super(context, mDatas);
    }


    @Override
    public View buildConvertView(LayoutInflater inflater, FamilyMessageBean familyMessageBean, int position) {
        return inflate(R.layout.item_family_message);
    }

    @Override
    public MessageViewHolder buildHolder(View view, FamilyMessageBean familyMessageBean, int position) {
        holder = new MessageViewHolder();
        holder.headImage = (CircularImage) view.findViewById(R.id.img_head);
        holder.applyName = (TextView) view.findViewById(R.id.apply_name);
        holder.dealStatus = (TextView) view.findViewById(R.id.deal_status);
        holder.messageContent = (TextView) view.findViewById(R.id.message_content);
        // Captured before any bind changes the colour, so it holds the layout's own colour list;
        // without it, a recycled row would keep the colour of an earlier status.
        holder.defaultStatusColor = holder.dealStatus.getTextColors();
        return holder;
    }

    @Override
    public void bindViewDatas(MessageViewHolder holder, FamilyMessageBean familyMessageBean, int position) {
        holder.applyName.setText(familyMessageBean.getApplyName());
        // Status is compared as exact text. The agreed string takes status_normal_color, the
        // pending string takes status_agree_color, and anything else falls back to the saved
        // default colours.
        if (familyMessageBean.getDealStatus().equals("已同意")) {
            holder.dealStatus.setTextColor(mContext.getResources().getColor(R.color.status_normal_color));
        } else if (familyMessageBean.getDealStatus().equals("待处理")) {
            holder.dealStatus.setTextColor(mContext.getResources().getColor(R.color.status_agree_color));
        } else {
            holder.dealStatus.setTextColor(holder.defaultStatusColor);
        }
        holder.dealStatus.setText(familyMessageBean.getDealStatus());
        holder.messageContent.setText(familyMessageBean.getMessageContent());
        GlideUtil.getInstance().loadImageView(mContext, familyMessageBean.getHeadUrl(), holder.headImage);
    }

    public static class MessageViewHolder {
        CircularImage headImage;
        TextView applyName;
        TextView dealStatus;
        TextView messageContent;
        /**
         * Per-row copy of the status label's layout colours, set once in buildHolder.
         */
        ColorStateList defaultStatusColor;
    }
}
