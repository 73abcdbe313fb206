/*
 * Fills each row of the generic recycler adapter with one medicine: its name, image, an OTC or Rx
 * badge, an optional activity badge, and a price with separate text styles for the currency sign,
 * the whole part and the decimal part.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.recycler.BaseHolder;
import com.mitano.lancareweb.base.recycler.BaseRecyclerViewAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;

import java.util.List;

public class RushBuyAdapter extends BaseRecyclerViewAdapter<MedicineBean> {


    public RushBuyAdapter(Context context, List<MedicineBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(BaseHolder holder, MedicineBean item, int position) {
        holder.setText(R.id.medicineName, item.getName());
        holder.setImageURI(mContext, R.id.medicina_image, item.getImgurl());

        // Only the exact string "1" picks the OTC badge and any other value picks Rx; getIs_otc
        // must not return null here.
        if (item.getIs_otc().equals("1")) {
            holder.setImageResource(R.id.medicina_type, R.drawable.otc);
        } else {
            holder.setImageResource(R.id.medicina_type, R.drawable.rx);
        }
        // Both branches set visibility, so a reused row never keeps the badge from an earlier
        // item.
        if (item.getActivity_type() != 0) {
            holder.getView(R.id.medicine_activity_type).setVisibility(View.VISIBLE);
            holder.setImageURI(mContext, R.id.medicine_activity_type, item.getActivity_type_pic());
        } else {
            holder.getView(R.id.medicine_activity_type).setVisibility(View.GONE);
        }
        // Price "12.50" becomes "¥12.50" with the point at index 3, so the sign [0,1) and decimals
        // [4,6) get style1, "12" at [1,3) gets style2, and the point itself gets no span. The
        // point can't be at index 0 because the sign is there, so a result of 0 or more means it
        // was found.
        String price = "¥" + item.getPrice();
        int pointIndex = price.indexOf(".");
        SpannableString priceSs = new SpannableString(price);
        priceSs.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (pointIndex > 0) {
            priceSs.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, pointIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSs.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), pointIndex + 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceSs.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.setText(R.id.medicine_price, priceSs);

    }
}
