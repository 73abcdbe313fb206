/*
 * Shows search results as rows with an avatar, name, phone, ID number and location. Each row
 * offers two actions: send an invitation or view the member's details. The listener is given at
 * construction, and both actions pass the bean's id rather than its userid, so the receiver works
 * with that identifier. Views are found once per inflated row in buildHolder and refilled by
 * bindViewDatas.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.List;

public class SearchMemberAdapter extends HolderAdapter<MemberBean, SearchMemberAdapter.MemberViewHolder> {
    private MemberViewHolder holder;
    /**
     * Supplied by the constructor; the null checks in the click handlers allow passing null, which
     * gives rows whose buttons do nothing.
     */
    private OnSendInvitationListener onSendInvitationListener;


    public SearchMemberAdapter(Context context, List<MemberBean> mDatas, OnSendInvitationListener onSendInvitationListener) {
        super(context, mDatas);
        this.onSendInvitationListener = onSendInvitationListener;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, MemberBean memberBean, int position) {
        return inflate(R.layout.item_search_member);
    }

    @Override
    public MemberViewHolder buildHolder(View view, MemberBean memberBean, int position) {
        // Each id lookup happens once per inflated view; bindViewDatas only sets values on these
        // fields.
        holder = new MemberViewHolder();
        holder.imgHead = (CircularImage) view.findViewById(R.id.img_head);
        holder.memberName = (TextView) view.findViewById(R.id.member_name);
        holder.memberPhone = (TextView) view.findViewById(R.id.member_phone);
        holder.memberIdcard = (TextView) view.findViewById(R.id.member_idcard);
        holder.address = (TextView) view.findViewById(R.id.address);
        holder.sendInvitation = (TextView) view.findViewById(R.id.send_invitation);
        holder.checkInfo = (TextView) view.findViewById(R.id.check_info);
        return holder;
    }

    @Override
    public void bindViewDatas(MemberViewHolder holder, final MemberBean memberBean, int position) {
        holder.memberName.setText(memberBean.getFullname());
        GlideUtil.getInstance().loadImageView(mContext, memberBean.getAvatar(), holder.imgHead);
        // Phone and ID number get fixed label prefixes; by Java string concatenation, a null value
        // appears as the text null.
        holder.memberPhone.setText("手机号:" + memberBean.getPhone());
        holder.memberIdcard.setText("身份证号:" + memberBean.getCitizen_id_number());
        // Both listeners are replaced on each bind, so a reused row acts on its current bean.
        holder.sendInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendInvitationListener != null) {
                    onSendInvitationListener.onSendInvitation(memberBean.getId());
                }
            }
        });
        holder.checkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendInvitationListener != null) {
                    onSendInvitationListener.onCheckMemberInfo(memberBean.getId());
                }
            }
        });
        holder.address.setText(memberBean.getLocation());
    }

    public static class MemberViewHolder {
        CircularImage imgHead;
        TextView memberName;
        TextView memberPhone;
        TextView memberIdcard;
        TextView address;
        TextView sendInvitation;
        TextView checkInfo;
    }

    /**
     * Both callbacks receive MemberBean.getId() of the tapped row.
     */
    public interface OnSendInvitationListener {
        void onSendInvitation(int memberId);

        void onCheckMemberInfo(int memberId);
    }
}
