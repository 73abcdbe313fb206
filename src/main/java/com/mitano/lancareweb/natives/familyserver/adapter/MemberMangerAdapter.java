/*
 * RecyclerView adapter for a member grid whose first cell is a fixed add-member tile and whose
 * other cells show members with a name and an avatar. Position 0 never reads mData; every other
 * position reads mData at the same index. The row count is the list size capped at MAX_NUM. Tap,
 * long-press and add events go to an optional listener that is checked when they fire. setmData
 * swaps the list without notifying the RecyclerView, so the caller has to trigger a refresh.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class MemberMangerAdapter extends RecyclerView.Adapter<MemberMangerAdapter.ViewHolder> {
    private List<MemberBean> mData;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Upper bound on rows, add tile included: a list of 20 entries gives 12 rows, which show the
     * tile plus entries 1 to 11.
     */
    private static final int MAX_NUM = 12;

    public interface OnItemClickLitener {
        void onItemClick(int memberId, int position);

        void onDeleteMember(int memberId, int position);

        void onAddMember();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setmData(List<MemberBean> mData) {
        this.mData = mData;
    }

    public MemberMangerAdapter(Context context, List<MemberBean> mData) {
        this.mData = mData;
        this.mContext = context;
    }

    @Override
    public MemberMangerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberMangerAdapter.ViewHolder holder, final int position) {
        // The tile takes the place of whatever mData holds at index 0, so this adapter never
        // displays that element.
        if (position == 0) {
            holder.memberName.setText("添加成员");
            GlideUtil.getInstance().loadImageViewByResId(mContext, R.drawable.add_member, holder.imgHead);
            // Cleared because this holder may have served a member row, whose long-press delete
            // must not carry over to the tile.
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onAddMember();
                    }
                }
            });
        } else {
            // The index equals the position, so at position 3 the name, avatar and userid all come
            // from mData.get(3).
            holder.memberName.setText(mData.get(position).getFullname());
            GlideUtil.getInstance().loadImageView(mContext, mData.get(position).getAvatar(), holder.imgHead);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickLitener != null) {
                        //设置振动
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(70);
                        // The list is read when the press happens, so the userid comes from
                        // whatever list is current at that moment.
                        mOnItemClickLitener.onDeleteMember(mData.get(position).getUserid(), position);
                    }
                    // Returning true consumes the long press, so the click listener
                    // below does not fire when the finger lifts.
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(mData.get(position).getUserid(), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so not even the add tile appears; an empty list likewise
        // yields 0.
        if (mData == null) {
            return 0;
        }
        if (mData.size() <= MAX_NUM) {
            return mData.size();
        } else {
            return MAX_NUM;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgHead;
        TextView memberName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            memberName = (TextView) itemView.findViewById(R.id.member_name);
        }
    }
}
