/*
 * Feeds a RecyclerView with membership rows built from a list of CaseBean. Each row shows a title,
 * an icon and four column texts, and optional header and footer views can be placed before and
 * after the data rows. getItemCount, getItemViewType and onBindViewHolder all share one layout:
 * the header sits at position 0 when set, the footer at the last position when set, and data rows
 * fill the positions between them. currentLevel picks which of the four columns is tinted, and
 * currentSelect records the last clicked position so that row gets a highlighted background.
 * setmDatas and setCurrentLevel do not notify the RecyclerView, so callers must refresh it
 * themselves.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.bean.CaseBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class AccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //设置独特的布局
    private View mHeaderView;
    /**
     * When non-null, the footer takes the last adapter position and adds one to the item count,
     * just as a non-null header takes position 0.
     */
    private View mFooterView;
    //三个类型
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    private Context mContext;
    private List<CaseBean> mDatas;
    private OnAccessListener onAccessListener;
    /**
     * Adapter position of the last clicked row, or -1 when nothing is selected. It counts the
     * header, so with a header set the first data row is stored as 1.
     */
    private int currentSelect = -1;
    /**
     * A value from 1 to 4 selects the column that checkLevel tints. Any other value, including the
     * default 0, leaves the column backgrounds as they were.
     */
    private int currentLevel;

    public AccessAdapter(Context mContext, List<CaseBean> caseBeans) {
        this.mDatas = caseBeans;
        this.mContext = mContext;
    }

    public void setOnAccessListener(OnAccessListener onAccessListener) {
        this.onAccessListener = onAccessListener;
    }

    //设置头布局
    public void setHeaderView(View headerView) {

        mHeaderView = headerView;
        // Announces the header at position 0, which shifts every data row down by one position.
        notifyItemInserted(0);
    }

    //设置尾布局
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already includes the new footer at this point, so getItemCount() - 1 is the
        // footer's position. With 5 data rows and a header set, that position is 6.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Replaces the list without notifying the view. Click listeners read this field when the click
     * happens, so a click after the swap resolves against the new list.
     */
    public void setmDatas(List<CaseBean> mDatas) {
        this.mDatas = mDatas;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }


    @Override
    public int getItemViewType(int position) {

        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        //    根据位置的不同返回不同的 View 类型
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        // The footer test runs after the header test. When both are set and there are no data
        // rows, position 0 is the header and position 1 is the footer.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Header and footer views are wrapped as they are. AccessHolder's constructor recognises
        // them by identity, skips the row lookups and leaves its fields null.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new AccessHolder(mHeaderView);
        }

        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new AccessHolder(mFooterView);
        }

        //    普通条目都使用同一个布局
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_rights, parent, false);
        // Every normal row inflates item_member_rights, whose ids AccessHolder looks up.
        return new AccessHolder(layout);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // When a header is set, position - 1 converts the adapter position to a data index past the
        // header. For example, position 1 binds mDatas.get(0).
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (holder instanceof AccessHolder) {
                final AccessHolder viewHolder = (AccessHolder) holder;
                final int index = mHeaderView != null ? position - 1 : position;
                viewHolder.parmText.setText(mDatas.get(index).getTitle());
                viewHolder.parmTextOne.setText(mDatas.get(index).getCol1());
                viewHolder.parmTextTwo.setText(mDatas.get(index).getCol2());
                viewHolder.parmTextThree.setText(mDatas.get(index).getCol3());
                viewHolder.parmTextFour.setText(mDatas.get(index).getCol4());
                GlideUtil.getInstance().loadImageView(mContext, mDatas.get(index).getIcon(), viewHolder.paramImage);
                // Tinting is reapplied on every bind because views are recycled. checkLevel only
                // changes backgrounds for levels 1 to 4; for any other level the row keeps the
                // backgrounds it already had.
                checkLevel(currentLevel, holder);
                // Rows without an alias get no click listener. The explicit null in the else
                // branch stops a recycled view from keeping a listener that was set for another
                // row.
                if (mDatas.get(index).getAlias() != null) {
                    viewHolder.all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onAccessListener != null) {
                                // The selection is stored as the adapter position, matching the
                                // comparison below. The highlight only appears once the row is
                                // bound again, because no notify call follows here.
                                currentSelect = position;
                                // The listener receives the adapter position, not the data index.
                                // With a header set, the row at mDatas index 2 reports position 3.
                                onAccessListener.onItemClickListener(mDatas.get(index).getAlias(), position);
                            }
                        }
                    });
                } else {
                    viewHolder.all.setOnClickListener(null);
                }
                // A background is set in both branches, so a recycled row loses any highlight from
                // its previous use.
                if (currentSelect == position) {
                    viewHolder.all.setBackgroundResource(R.drawable.member_current_level);
                } else {
                    viewHolder.all.setBackgroundResource(R.drawable.white_dot);
                }
            }
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        }
    }

    @Override
    public int getItemCount() {
        // The header and the footer each add one to the data count. For example, 3 data rows with
        // both set give 5 items.
        if (mHeaderView == null && mFooterView == null) {
            return mDatas.size();
        } else if (mHeaderView != null && mFooterView == null) {
            return mDatas.size() + 1;
        } else if (mFooterView != null && mHeaderView == null) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size() + 2;
        }

    }

    /**
     * Holds one row's views. For the header and footer it wraps only the itemView and leaves every
     * field null, so callers must check the view type before touching the fields.
     */
    class AccessHolder extends RecyclerView.ViewHolder {
        LinearLayout all;
        RelativeLayout param_one;
        LinearLayout param_two;
        ImageView paramImage;
        TextView parmText;
        TextView parmTextOne;
        TextView parmTextTwo;
        TextView parmTextThree;
        TextView parmTextFour;

        public AccessHolder(View view) {
            super(view);
            if (view == mHeaderView) {
                return;
            }
            if (view == mFooterView) {
                return;
            }
            all = view.findViewById(R.id.all);
            param_one = view.findViewById(R.id.param_one);
            param_two = view.findViewById(R.id.param_two);
            paramImage = view.findViewById(R.id.param_image);
            parmText = view.findViewById(R.id.parm_text);
            parmTextOne = view.findViewById(R.id.parm_text_one);
            parmTextTwo = view.findViewById(R.id.parm_text_two);
            parmTextThree = view.findViewById(R.id.parm_text_three);
            parmTextFour = view.findViewById(R.id.parm_text_four);
        }
    }

    /**
     * Called only for clicks on data rows with a non-null alias, and only after a listener has
     * been set. It receives that alias and the clicked adapter position.
     */
    public interface OnAccessListener {
        void onItemClickListener(String alias, int position);
    }

    /**
     * 改变会员等级对应的表格颜色
     *
     * @param level
     * @param holder
     */
    public void checkLevel(int level, RecyclerView.ViewHolder holder) {
        // Tints the column matching level 1 to 4 with member_check and makes the other three
        // transparent; for example, level 3 highlights parmTextThree. The holder must be a
        // data-row AccessHolder, because header and footer holders have null fields.
        switch (level) {
            case 1:
                AccessHolder viewHolder1 = (AccessHolder) holder;
                viewHolder1.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                viewHolder1.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder1.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder1.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 2:
                AccessHolder viewHolder2 = (AccessHolder) holder;
                viewHolder2.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder2.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                viewHolder2.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder2.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 3:
                AccessHolder viewHolder3 = (AccessHolder) holder;
                viewHolder3.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder3.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder3.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                viewHolder3.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 4:
                AccessHolder viewHolder4 = (AccessHolder) holder;
                viewHolder4.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder4.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder4.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder4.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                break;
        }
    }

    /**
     * Clears the selection and rebinds every row, which removes the highlighted background from
     * the previously clicked row.
     */
    public void resetAccessStatus() {
        currentSelect = -1;
        notifyDataSetChanged();
    }
}
