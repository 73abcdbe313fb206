/*
 * Shows menu entries in a RecyclerView, each with a name, an image loaded by Glide and a badge
 * view (new_activity), and supports dragging to reorder and swiping to remove through the
 * ItemTouchHelperAdapter callbacks. Binding reads the shared flags Constant.isNewActivity and
 * Constant.IS_SHOW_DOT, so those must be set before the list is bound or refreshed. Clicks and
 * reorders are not handled here but forwarded to the ViewItemOnclickDrag listener, which owns
 * reordering; only removal edits mData directly. setViewItemOnclickDrag must be called before the
 * user can tap an entry that has an image or drag any entry.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.widget.ItemTouchHelperAdapter;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> implements ItemTouchHelperAdapter{

    private LayoutInflater mInflater;
    /**
     * Backing list held by reference, not copied, so onItemDissmiss removing from it also shrinks
     * the caller's list.
     */
    private List<MenuEntity> mData;
    private Context mContext;
    /**
     * Receives clicks and reorder requests; it stays null until setViewItemOnclickDrag is called.
     */
    private MyAdapter.ViewItemOnclickDrag mViewItemOnclickDrag;

    public void setViewItemOnclickDrag(MyAdapter.ViewItemOnclickDrag viewItemOnclickDrag) {
        mViewItemOnclickDrag = viewItemOnclickDrag;
    }

    public MyAdapter(List<MenuEntity> datas, Context context) {
        mInflater = LayoutInflater.from(context);
        this.mData = datas;
        this.mContext = context;
    }

    //加载item布局并初始化ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself;
        // passing parent still lets the layout params resolve.
        View itemView = mInflater.inflate(R.layout.all_menu_item, parent, false);
        return new MyViewHolder(itemView);
    }

    //逻辑处理、赋值给各个item的控件
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Badge visibility depends on the entry's link. For "发现" it follows
            // Constant.isNewActivity, for "钱包" and "卡券" it shows when Constant.IS_SHOW_DOT equals
            // "0", and any other link hides it. Every branch sets visibility explicitly because a
            // recycled holder keeps the previous entry's state.
            if ("发现".equals(mData.get(position).getLink())) {
                if (Constant.isNewActivity) {
                    holder.new_activity.setVisibility(View.VISIBLE);
                }else {
                    holder.new_activity.setVisibility(View.GONE);
                }
            }else if ("钱包".equals(mData.get(position).getLink())) {
                if ("0".equals(Constant.IS_SHOW_DOT)) {
                    holder.new_activity.setVisibility(View.VISIBLE);
                }else {
                    holder.new_activity.setVisibility(View.GONE);
                }
            }else if ("卡券".equals(mData.get(position).getLink())) {
                if ("0".equals(Constant.IS_SHOW_DOT)) {
                    holder.new_activity.setVisibility(View.VISIBLE);
                }else {
                    holder.new_activity.setVisibility(View.GONE);
                }
            }else {
                holder.new_activity.setVisibility(View.GONE);
            }

            holder.txt_menu_name.setText(mData.get(position).getName());
            // An empty image string marks an entry with no picture, and such an entry gets no
            // image and no click handler. For example, an entry with img "" shows only its name
            // and ignores taps.
            if (!mData.get(position).getImg().equals("")) {
                Glide.with(mContext).load(mData.get(position).getImg())
                        .placeholder(R.drawable.squer_img).error(R.drawable.squer_img)
                        .into(holder.menu_img);

                holder.item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured from position,
                        // because it may be stale after a drag or removal. NO_POSITION means the
                        // holder is not currently placed, so the click is dropped.
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mViewItemOnclickDrag.OnItemclick(pos, v);
                        }
                    }
                });
            } else {
                // Cancels any pending Glide load for this recycled view so an earlier request
                // cannot fill it later. It then clears the image and the click listener left from
                // the holder's previous entry.
                Glide.clear(holder.menu_img);
                holder.menu_img.setImageDrawable(null);
                holder.item_view.setOnClickListener(null);
            }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * swapDataPosition receives the two adapter positions of one drag step. OnItemclick receives
     * the current adapter position and the tapped view.
     */
    public interface ViewItemOnclickDrag {
        void swapDataPosition(int fromPosition, int toPosition);

        void OnItemclick(int position, View view);
    }


    @Override
    public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // The adapter does not move entries in mData itself; it checks both positions against the
        // data size and leaves the change to the listener.
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        if (fromPosition < mData.size() && toPosition < mData.size()) {
            mViewItemOnclickDrag.swapDataPosition(fromPosition, toPosition);
        }
        // The 1.2x selection scale of the dragged item is reset after every move step, whether or
        // not the swap was forwarded.
        onItemClear(srcHolder);
    }

    @Override
    public void onItemDissmiss(RecyclerView.ViewHolder holder) {
        int pos = holder.getAdapterPosition();
        // Removes the entry from the shared list and notifies with the same index, so RecyclerView
        // animates only that row.
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder holder) {
        // Enlarges the picked-up item by 20% as drag feedback; onItemClear restores scale 1.
        holder.itemView.setScaleX(1.2f);
        holder.itemView.setScaleY(1.2f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
    }

    /**
     * Holds the four views looked up once at creation, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView  menu_img;
        public TextView txt_menu_name;
        public  RelativeLayout item_view;
        public ImageView new_activity;//新动态

        public MyViewHolder(View itemView) {
            super(itemView);

            item_view = (RelativeLayout) itemView.findViewById(R.id.item_view);
            new_activity = (ImageView) itemView.findViewById(R.id.new_activity);
            menu_img = (ImageView) itemView.findViewById(R.id.menu_img);
            txt_menu_name = (TextView) itemView.findViewById(R.id.txt_menu_name);

        }
    }
}
