/*
 * Binds a list of medicine items into fixed-size horizontal cards. Each card shows an image, name,
 * spec, a two-style price, an OTC or Rx badge and a cart button. During binding the cart button
 * stores its state as a view tag. One click on it either asks the cart listener to add that
 * medicine or to open the cart, depending on that tag. Tapping the image hands the bound item to
 * the item-click listener. The rows can be replaced with setListData, and a null list shows no
 * rows.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class ChildRecycleViewAdapter extends RecyclerView.Adapter<ChildRecycleViewAdapter.SearchViewHolder> {
    /**
     * Backing rows; may be null, which getItemCount reports as zero items.
     */
    private List<MedicineBean> listData;
    private OnShopCarListener onShopCarListener;
    /**
     * Set separately from the constructor through setItemOnclickListener; it must be set before
     * the user taps a card image, since the image handler calls it directly.
     */
    private OnItemOnclickListener itemOnclickListener;
    private Context mContext;


    public void setItemOnclickListener(OnItemOnclickListener onItemOnclickListener) {
        this.itemOnclickListener = onItemOnclickListener;
    }
    public ChildRecycleViewAdapter(Context context, List<MedicineBean> listData, OnShopCarListener onShopCarListener) {
        this.listData = listData;
        this.mContext = context;
        this.onShopCarListener = onShopCarListener;
    }

    /**
     * Replaces the reference only; the RecyclerView redraws only after the caller notifies the
     * adapter of the change.
     */
    public void setListData(List<MedicineBean> listData) {
        this.listData = listData;
    }

    public List<MedicineBean> getListData() {
        return this.listData;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_item_medicine_info, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, final int position) {
        // position indexes listData directly, so it must lie within the current list.
        final MedicineBean medicineBean = listData.get(position);
        GlideUtil.getInstance().loadImageView(mContext,medicineBean.getImgurl(), holder.medicinaImage);
        holder.medicineName.setText(medicineBean.getName());
        // For example, price 12.5 gives "¥12.5": the currency sign at index 0 gets money_style1
        // and indices 1 to the end get money_style2.
        String moneys = "¥" + medicineBean.getPrice();
        SpannableString ss = new SpannableString(moneys);
        ss.setSpan(new TextAppearanceSpan(mContext, R.style.money_style1), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(mContext, R.style.money_style2), 1, moneys.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.medicineSpec.setText(medicineBean.getSpec());
        holder.medicinePrice.setText(ss);
        // Any value other than "1" shows the Rx badge.
        if (medicineBean.getIs_otc().equals("1")) {
            holder.medicina_type.setBackground(mContext.getResources().getDrawable(R.drawable.otc));
        } else {
            holder.medicina_type.setBackground(mContext.getResources().getDrawable(R.drawable.rx));
        }

        // Tag 0 means the item is not in the cart and 1 means it already is. The click handler
        // below reads this same tag back, so the two branches must stay in step.
        if (medicineBean.getIs_cart().equals("0")) {
            holder.shopCart.setImageResource(R.drawable.add_shop_car);
            holder.shopCart.setTag(R.id.shop_car, 0);
        } else {
            holder.shopCart.setImageResource(R.drawable.add_shop_car_complete);
            holder.shopCart.setTag(R.id.shop_car, 1);
        }

        holder.shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read when the click happens, so it reflects the most recent binding
                // of this holder.
                int tag = (int) holder.shopCart.getTag(R.id.shop_car);
                if (tag == 0) {//加入购物车按钮
                    // Passes the bound position and medicine id so the listener can add that item
                    // and update that row.
                    onShopCarListener.onShopCartListener(position, medicineBean.getId());
                } else {//跳转到购物车
                    onShopCarListener.onShopCartDealsListtener();
                }
            }
        });
        holder.medicinaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up again by the bound position at click time.
                itemOnclickListener.onItemClick(listData.get(position));
            }
        });


        // Every card is 150 by 185 dp converted to pixels. Only the first card has no left margin;
        // later cards get 10 dp, so the cards are spaced apart without a leading gap.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dip2px(mContext,150), Util.dip2px(mContext, 185));
        if (position == 0) {
            layoutParams.setMargins(0, 0, 0, 0);
            holder.medicina_layout.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(Util.dip2px(mContext,10), 0, 0, 0);
            holder.medicina_layout.setLayoutParams(layoutParams);

        }

    }

    @Override
    public int getItemCount() {
        return this.listData == null ? 0 : this.listData.size();
    }


    public interface OnShopCarListener {

        void onShopCartListener(int itemPosition,int medicinaId);

        void onShopCartDealsListtener();

    }

    public interface OnItemOnclickListener {
        void onItemClick(MedicineBean medicineBean);
    }

    /**
     * Holds the card's child views, found once per inflated item layout and reused on every
     * rebind.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        ImageView medicinaImage;
        TextView medicineName;
        TextView medicinePrice;
        ImageView medicina_type;
        ImageView shopCart;
        TextView medicineSpec;
        RelativeLayout medicina_layout;

        public SearchViewHolder(View view) {
            super(view);

            medicinaImage = (ImageView) view.findViewById(R.id.medicina_image);
            medicineName = (TextView) view.findViewById(R.id.medicineName);
            medicinePrice = (TextView) view.findViewById(R.id.medicine_price);
            medicina_type = (ImageView) view.findViewById(R.id.medicina_type);
            shopCart = (ImageView) view.findViewById(R.id.shop_cart);
            medicineSpec = (TextView) view.findViewById(R.id.medicineSpec);
            medicina_layout = (RelativeLayout) view.findViewById(R.id.medicina_layout);
        }
    }

}
