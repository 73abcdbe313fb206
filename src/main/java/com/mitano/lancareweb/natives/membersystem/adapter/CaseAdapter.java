/*
 * Binds a list of CaseBean to RecyclerView rows that show a title, an icon and four column texts.
 * There is no header or footer, so an adapter position and a data index are always the same
 * number. currentLevel chooses which column checkLevel tints, and currentSelect keeps the last
 * clicked position for a highlighted background. Row clicks are reported through OnCaseListener
 * together with the row's alias. setmDatas and setCurrentLevel do not notify the view, whereas
 * resetCaseStatus clears the selection and then refreshes.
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

public class CaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CaseBean> mDatas;
    private OnCaseListener onCaseListener;
    /**
     * Position of the last clicked row, or -1 when no row is selected.
     */
    private int currentSelect = -1;
    /**
     * A value from 1 to 4 picks the tinted column. Any other value, including the default 0,
     * leaves the backgrounds unchanged.
     */
    private int currentLevel;

    public CaseAdapter(Context mContext, List<CaseBean> caseBeans) {
        this.mDatas = caseBeans;
        this.mContext = mContext;
    }

    public void setOnCaseListener(OnCaseListener onCaseListener) {
        this.onCaseListener = onCaseListener;
    }

    /**
     * Swaps the list without notifying the view. Click handlers read this field when the click
     * happens, not when the row was bound.
     */
    public void setmDatas(List<CaseBean> mDatas) {
        this.mDatas = mDatas;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row inflates item_member_rights.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_rights, parent, false);
        return new CaseHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CaseHolder) {
            final CaseHolder viewHolder = (CaseHolder) holder;
            viewHolder.parmText.setText(mDatas.get(position).getTitle());
            viewHolder.parmTextOne.setText(mDatas.get(position).getCol1());
            viewHolder.parmTextTwo.setText(mDatas.get(position).getCol2());
            viewHolder.parmTextThree.setText(mDatas.get(position).getCol3());
            viewHolder.parmTextFour.setText(mDatas.get(position).getCol4());
            GlideUtil.getInstance().loadImageView(mContext, mDatas.get(position).getIcon(), viewHolder.paramImage);
            // Reapplied on every bind because rows are recycled. Outside levels 1 to 4, a row
            // keeps whatever tint it had before.
            checkLevel(currentLevel, holder);
            if (mDatas.get(position).getAlias() != null) {
                // Rows whose alias is "real_name" or "idcard" are not clickable. Their listener is
                // cleared explicitly so a recycled view does not keep a listener from another row.
                // A null alias also clears the listener.
                if (!mDatas.get(position).getAlias().equals("real_name") && !mDatas.get(position).getAlias().equals("idcard")) {
                    viewHolder.all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCaseListener != null) {
                                // This only stores the selection. The highlight shows once the row
                                // is rebound, since no notify call follows here.
                                currentSelect = position;
                                // The alias is read again from the current list when the click
                                // happens rather than being captured at bind time.
                                onCaseListener.onItemClickListener(mDatas.get(position).getAlias(), position);
                            }
                        }
                    });
                } else {
                    viewHolder.all.setOnClickListener(null);
                }
            } else {
                viewHolder.all.setOnClickListener(null);
            }

            // Both branches set a background, so a recycled row drops a stale highlight.
            if (currentSelect == position) {
                viewHolder.all.setBackgroundResource(R.drawable.member_current_level);
            } else {
                viewHolder.all.setBackgroundResource(R.drawable.white_dot);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Looks up every row view from item_member_rights once per holder, so each bind only sets
     * values.
     */
    class CaseHolder extends RecyclerView.ViewHolder {
        LinearLayout all;
        RelativeLayout param_one;
        LinearLayout param_two;
        ImageView paramImage;
        TextView parmText;
        TextView parmTextOne;
        TextView parmTextTwo;
        TextView parmTextThree;
        TextView parmTextFour;

        public CaseHolder(View view) {
            super(view);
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
     * Receives the clicked row's alias and position. Only rows whose alias is non-null and is
     * neither real_name nor idcard can trigger it.
     */
    public interface OnCaseListener {
        void onItemClickListener(String alias, int position);
    }

    /**
     * Colours one column with member_check for levels 1 to 4 and makes the other three
     * transparent; for example, level 2 colours parmTextTwo. The holder must be a CaseHolder, or
     * the cast fails.
     */
    public void checkLevel(int level, RecyclerView.ViewHolder holder) {
        switch (level) {
            case 1:
                CaseHolder viewHolder1 = (CaseHolder) holder;
                viewHolder1.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                viewHolder1.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder1.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder1.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 2:
                CaseHolder viewHolder2 = (CaseHolder) holder;
                viewHolder2.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder2.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                viewHolder2.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder2.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 3:
                CaseHolder viewHolder3 = (CaseHolder) holder;
                viewHolder3.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder3.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder3.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                viewHolder3.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                break;
            case 4:
                CaseHolder viewHolder4 = (CaseHolder) holder;
                viewHolder4.parmTextOne.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder4.parmTextTwo.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder4.parmTextThree.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder4.parmTextFour.setBackgroundColor(mContext.getResources().getColor(R.color.member_check));
                break;
        }
    }

    /**
     * Sets the selection back to -1 and rebinds all rows so that no row stays highlighted.
     */
    public void resetCaseStatus() {
        currentSelect = -1;
        notifyDataSetChanged();
    }
}
