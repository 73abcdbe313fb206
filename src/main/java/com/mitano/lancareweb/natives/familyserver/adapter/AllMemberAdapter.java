/*
 * Shows each MemberBean as a row with a name and an avatar, and reports taps and long presses to
 * an optional listener. The HolderAdapter overrides inflate item_member_info, wrap it in a
 * MemberViewHolder bound through ButterKnife, and fill that holder for each item. A long press
 * vibrates briefly before asking the listener to delete the member. With no listener set, rows
 * still render but taps do nothing.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class AllMemberAdapter extends HolderAdapter<MemberBean, AllMemberAdapter.MemberViewHolder> {

    /**
     * Optional. Every handler checks it when the event fires, so it can be set or replaced after
     * rows are bound.
     */
    private OnItemClickLitener mOnItemClickLitener;

    private MemberViewHolder holder;


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public AllMemberAdapter(Context context, List<MemberBean> mDatas) {
        super(context, mDatas);
    }


    @Override
    public View buildConvertView(LayoutInflater inflater, MemberBean memberBean, int position) {
        return inflate(R.layout.item_member_info);
    }

    @Override
    public MemberViewHolder buildHolder(View view, MemberBean memberBean, int position) {
        holder = new MemberViewHolder(view);
        return holder;
    }

    @Override
    public void bindViewDatas(MemberViewHolder holder, final MemberBean memberBean, final int position) {
        holder.memberName.setText(memberBean.getFullname());
        GlideUtil.getInstance().loadImageView(mContext, memberBean.getAvatar(), holder.imgHead);
        holder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null) {
                    //设置振动
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    // A 70 ms haptic pulse before the delete callback; it happens only when a
                    // listener exists.
                    vibrator.vibrate(70);
                    mOnItemClickLitener.onDeleteMember(memberBean.getUserid(), position);
                }
                // The long press is consumed when a listener is set, so lifting the finger
                // afterwards does not also fire the click listener below.
                return mOnItemClickLitener != null;
            }
        });
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(memberBean.getUserid(), position);
                }
            }
        });
    }

    /**
     * Both callbacks receive the member's userid and the row position captured when the row was
     * bound.
     */
    public interface OnItemClickLitener {
        void onItemClick(int memberId, int position);

        void onDeleteMember(int memberId, int position);
    }

    static class MemberViewHolder {
        @BindView(R.id.img_head)
        ImageView imgHead;
        @BindView(R.id.member_name)
        TextView memberName;
        @BindView(R.id.item)
        RelativeLayout item;

        MemberViewHolder(View view) {
            // Fills the three annotated fields from the row view through the generated
            // AllMemberAdapter$MemberViewHolder_ViewBinding; the Unbinder it returns is not
            // stored.
            ButterKnife.bind(this, view);
        }
    }


}
