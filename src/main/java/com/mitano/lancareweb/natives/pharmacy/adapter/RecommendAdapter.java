/*
 * Binds recommended medicines into cards showing name, image, an OTC or Rx badge, an optional
 * activity badge and a price with its integer part emphasized. Each card can expand an
 * introduction panel, driven by the bean's needMore flag. The caller sets the target index with
 * setCurrentPostion and then calls updateData. updateData collapses the previously expanded card
 * and expands the new one, and the close button collapses the current card. The refresh calls add
 * two to each data index to get the adapter position.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.recycler.BaseHolder;
import com.mitano.lancareweb.base.recycler.BaseRecyclerViewAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;

import java.util.List;

public class RecommendAdapter extends BaseRecyclerViewAdapter<MedicineBean> {
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Data index of the card last expanded by updateData, or -1 when none.
     */
    private int oldPosition = -1;
    /**
     * Data index set by the caller for the next updateData; -1 when none.
     */
    private int currentPostion = -1;
    public RecommendAdapter(Context context, List<MedicineBean> datas, int layoutId,OnItemClickLitener onItemClickLitener) {
        super(context, datas, layoutId);

        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public void convert(final BaseHolder holder, final MedicineBean medicineBean, final int position) {
        holder.setText(R.id.medicineName,medicineBean.getName());
        holder.setImageURI(mContext, R.id.medicina_image, medicineBean.getImgurl());
        if (medicineBean.getIs_otc().equals("1")){
            holder.setImageResource(R.id.medicina_type,R.drawable.otc);
        }else {
            holder.setImageResource(R.id.medicina_type,R.drawable.rx);
        }

        // A non-zero activity type shows the badge image from its URL. Zero hides the badge, which
        // also clears one left on a recycled view.
        if (medicineBean.getActivity_type() != 0) {
            holder.getView(R.id.medicine_activity_type).setVisibility(View.VISIBLE);
            holder.setImageURI(mContext, R.id.medicine_activity_type, medicineBean.getActivity_type_pic());
        } else {
            holder.getView(R.id.medicine_activity_type).setVisibility(View.GONE);
        }

        String moneys = "¥" + medicineBean.getPrice();
        // Example: price 12.50 gives "¥12.50" with the dot at index 3. The sign and "50" get
        // single_money_style1, "12" gets single_money_style2, and the dot itself is unstyled.
        // Without a dot, everything after the sign uses style2.
        int position1 = moneys.indexOf(".");
        SpannableString ss = new SpannableString(moneys);
        ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (position1 > 0) {
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, position1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), position1 + 1, moneys.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, moneys.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.setText(R.id.medicine_price,ss);

        holder.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null){
                    // Passes the bound item with its data index, the same kind of index
                    // setCurrentPostion takes.
                    mOnItemClickLitener.onMoreClick(medicineBean,position);
                }
            }
        });

        holder.getView(R.id.recommend_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(medicineBean);
                }
            }
        });

        holder.getView(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both indices so the next updateData does not collapse this card again.
                currentPostion = -1;
                oldPosition = -1;
                // Clearing the flag keeps the panel hidden on later rebinds; the panel is then
                // hidden directly without a refresh.
                medicineBean.setNeedMore(false);
                holder.getView(R.id.introduce_rr).setVisibility(View.GONE);
            }
        });

        // Reads the flag through mDatas at position, the same bean as medicineBean.
        if (mDatas.get(position).isNeedMore()) {
            ((TextView) holder.getView(R.id.introduce)).setMovementMethod(ScrollingMovementMethod.getInstance());
            holder.setText(R.id.introduce, mDatas.get(position).getIntro());
            holder.getView(R.id.introduce_rr).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.introduce_rr).setVisibility(View.GONE);
        }
    }


    /**
     * currentPostion must already be a valid data index. Example: with old 1 and current 4,
     * resetLastData collapses item 1 and refreshes row 3. Then item 4 is flagged, row 6 is
     * refreshed and 4 becomes the old index.
     */
    public void updateData(){
        if (oldPosition != - 1) {
            resetLastData(false);
        }
        mDatas.get(currentPostion).setNeedMore(true);
        notifyItemChanged(currentPostion + 2);
        oldPosition = currentPostion;
    }

    /**
     * Acts only when both indices are set. Passing true also forgets both indices; false keeps
     * them, and updateData then overwrites the old index.
     */
    public void resetLastData(boolean isNeedSetEmptyPostion) {
        if (currentPostion != -1 && oldPosition != -1) {
            mDatas.get(oldPosition).setNeedMore(false);
            notifyItemChanged(oldPosition + 2);
            if (isNeedSetEmptyPostion) {
                currentPostion = -1;
                oldPosition = -1;
            }
        }
    }

    public void setCurrentPostion(int postion) {
        currentPostion = postion;
    }

    public interface OnItemClickLitener {
        void onItemClick(MedicineBean medicineBean);

        void onMoreClick(MedicineBean medicineBean, int position);
    }
}
