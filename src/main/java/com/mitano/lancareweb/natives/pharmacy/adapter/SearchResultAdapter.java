/*
 * Shows medicine search results in a list adapter that keeps its views in a holder: it inflates
 * one layout for every row, looks up its views once in buildHolder, then fills them in
 * bindViewDatas. Each row shows image, name, spec, maker, OTC or Rx badge, an optional activity
 * badge, a styled price and, when one is given, a member price. Tapping the cart icon sends the
 * row position and medicine id to the listener passed to the constructor, which must be non-null
 * because it is called without a check.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class SearchResultAdapter extends HolderAdapter<MedicineBean, SearchResultAdapter.MedicineViewHolder> {

    /**
     * Called directly from the cart click handler, so it must be set for cart taps to work.
     */
    private OnShopCarListener onShopCarListener;

    public SearchResultAdapter(Context context, List<MedicineBean> datas, OnShopCarListener onShopCarListener) {
        super(context, datas);
        this.onShopCarListener = onShopCarListener;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, MedicineBean medicineBean, int position) {
        // The same layout is used for every item and position.
        return inflate(R.layout.item_medicine_info);
    }

    @Override
    public MedicineViewHolder buildHolder(View view, MedicineBean medicineBean, int position) {
        // The view lookups happen here once per inflated view so that bindViewDatas can reuse them
        // each time the view is recycled.
        MedicineViewHolder holder = new MedicineViewHolder();
        holder.medicinaImage = (ImageView) view.findViewById(R.id.medicina_image);
        holder.medicineName = (TextView) view.findViewById(R.id.medicineName);
        holder.medicinePrice = (TextView) view.findViewById(R.id.medicine_price);
        holder.medicineSpec = (TextView) view.findViewById(R.id.medicine_spec);
        holder.medicineFactory = (TextView) view.findViewById(R.id.medicine_factory);
        holder.shopCart = (ImageView) view.findViewById(R.id.shop_cart);
        holder.medicineActivityType = (ImageView) view.findViewById(R.id.medicine_activity_type);
        holder.medicinaType = (ImageView) view.findViewById(R.id.medicina_type);
        holder.medicine_vip_price = (TextView) view.findViewById(R.id.medicine_vip_price);
        holder.medicine_vip_price_layout = (RelativeLayout) view.findViewById(R.id.medicine_vip_price_layout);
        return holder;
    }

    @Override
    public void bindViewDatas(MedicineViewHolder holder, final MedicineBean medicineBean, final int position) {
        GlideUtil.getInstance().loadImageView(mContext, medicineBean.getImgurl(), holder.medicinaImage);
        holder.medicineName.setText(medicineBean.getName());
        holder.medicineSpec.setText(medicineBean.getSpec());
        holder.medicineFactory.setText(medicineBean.getFactory());
        // Only the string "1" selects the OTC drawable and anything else selects Rx; it is set as
        // the background, and getIs_otc must not be null.
        if (medicineBean.getIs_otc().equals("1")) {
            holder.medicinaType.setBackground(mContext.getResources().getDrawable(R.drawable.otc));
        } else {
            holder.medicinaType.setBackground(mContext.getResources().getDrawable(R.drawable.rx));
        }
        // Visibility is set in both branches so a recycled row does not show the previous item's
        // activity badge.
        if (medicineBean.getActivity_type() != 0) {
            holder.medicineActivityType.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImageView(mContext, medicineBean.getActivity_type_pic(), holder.medicineActivityType);
        } else {
            holder.medicineActivityType.setVisibility(View.GONE);
        }

        // "¥3.5" has its point at index 2: style1 goes on "¥" and on "5", style2 on "3", and the
        // point has no span. "¥8" has no point, so style2 covers "8".
        String price = "¥" + medicineBean.getPrice();
        int pointIndex = price.indexOf(".");
        SpannableString priceSs = new SpannableString(price);
        priceSs.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (pointIndex > 0) {
            priceSs.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, pointIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSs.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), pointIndex + 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceSs.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.medicinePrice.setText(priceSs);
        // A new listener is set on each bind and replaces the recycled row's old one; position and
        // bean are the values captured for this bind.
        holder.shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopCarListener.onShopCartListener(position, medicineBean.getId());
            }
        });
        // A null or empty member price hides the whole member row; otherwise "¥" plus the member
        // price gets style1 over its full length, so "9.90" gives one span over "¥9.90".
        if (TextUtils.isEmpty(medicineBean.getMemberprice())) {
            holder.medicine_vip_price_layout.setVisibility(View.GONE);
        } else {
            holder.medicine_vip_price_layout.setVisibility(View.VISIBLE);
            String vip_price = "¥" + medicineBean.getMemberprice();
            SpannableString vip_priceSs = new SpannableString(vip_price);
            vip_priceSs.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), 0, vip_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.medicine_vip_price.setText(vip_priceSs);
        }
    }

    /**
     * A plain object holding the row's views, not a RecyclerView holder; buildHolder sets its
     * fields and bindViewDatas reads them.
     */
    public static class MedicineViewHolder {
        ImageView medicinaImage;
        TextView medicineName;
        TextView medicinePrice;
        TextView medicineSpec;
        TextView medicineFactory;
        ImageView shopCart;
        //活动类型图片
        ImageView medicineActivityType;
        //药品类型
        ImageView medicinaType;
        TextView medicine_vip_price;
        RelativeLayout medicine_vip_price_layout;
    }

    /**
     * Receives cart taps with the row position and the medicine's id.
     */
    public interface OnShopCarListener {
        /**
         * 加入购物车
         *
         * @param position
         * @param id
         */
        void onShopCartListener(int position, int id);
    }
}
