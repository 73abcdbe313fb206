/*
 * Shows a modal promo dialog that pages through the goods of one pharmacy activity in a ViewPager,
 * with arrow buttons, page dots, the current item's name and a rush-buy button. Callers give the
 * Builder data and a listener, then call create, which inflates the layout, wires the click
 * handlers, builds the dots and attaches the Adapter. The Builder's currentItem is shared by the
 * arrows, the page-change listener, the rush-buy handler and Adapter.getItemPosition. A buy or
 * image click first asks PharmacyNetManager for stock: with stock the listener gets the item's
 * link and the dialog closes, and without it the item is marked sold out and the pager is
 * refreshed.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyActivityBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain themed Dialog; all of its content is built and attached by Builder.create.
 */
public class PharmacyActivityDialog extends Dialog {

    public PharmacyActivityDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the views and paging state of the dialog it creates; create fills the images, name,
     * dots and adapter only when setData gave non-null data.
     */
    public static class Builder {
        private Context mContext;
        private ViewPager pharmacy;
        private TextView medicineName;
        private ImageView activity;
        private ImageView date;
        private ImageView rushBuy;
        private LinearLayout dot_box_bottom;
        private ImageView leftArrow;
        private ImageView rightArrow;
        private PharmacyActivityBean medicineBeens;
        private Adapter medicineAdapter;
        /**
         * Index of the page shown; it moves only through the arrows and onPageSelected, so it
         * stays between 0 and the goods count minus one.
         */
        private int currentItem = 0;
        private ImageView close;
        private OnPharmacyClickListener onPharmacyClickListener;
        /**
         * One dot view per goods item in list order, so dots.get(i) belongs to pager page i.
         */
        private List<View> dots = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setData(PharmacyActivityBean medicineBeens) {
            this.medicineBeens = medicineBeens;
            return this;
        }

        public Builder setDialogListener(OnPharmacyClickListener onPharmacyClickListener) {
            this.onPharmacyClickListener = onPharmacyClickListener;
            return this;
        }

        /**
         * Builds and returns a new dialog without showing it; calling create again re-points the
         * Builder's view fields at the newer layout.
         */
        public PharmacyActivityDialog create() {
            final PharmacyActivityDialog dialog = new PharmacyActivityDialog(mContext, R.style.MyDialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pharmacy_activity, null);
            pharmacy = (ViewPager) view.findViewById(R.id.pharmacy);
            medicineName = (TextView) view.findViewById(R.id.medicine_name);
            activity = (ImageView) view.findViewById(R.id.activity);
            date = (ImageView) view.findViewById(R.id.date);
            rushBuy = (ImageView) view.findViewById(R.id.rush_to_buy);
            dot_box_bottom = (LinearLayout) view.findViewById(R.id.dot_box_bottom);
            leftArrow = (ImageView) view.findViewById(R.id.left_arrow);
            rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
            close = (ImageView) view.findViewById(R.id.close);

            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops at page 0; setCurrentItem then fires onPageSelected, which updates the
                    // arrows, name, dots and buy button.
                    if (currentItem > 0) {
                        currentItem = currentItem - 1;
                        pharmacy.setCurrentItem(currentItem);
                    }
                }
            });

            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops at the last page: with 3 goods currentItem can reach 2 but never 3.
                    if (medicineBeens.getGoods() != null && currentItem < medicineBeens.getGoods().size() - 1) {
                        currentItem = currentItem + 1;
                        pharmacy.setCurrentItem(currentItem);
                    }
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            rushBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the page at click time, because the stock check answers later and
                    // the user may have swiped by then, so both callbacks use index rather than
                    // currentItem.
                    final int index = currentItem;
                    // Items already sold out (goods_number 0) skip the network check and do
                    // nothing.
                    if (medicineBeens != null && medicineBeens.getGoods() != null && index < medicineBeens.getGoods().size()
                            && medicineBeens.getGoods().get(index).getGoods_number() != 0) {
                        PharmacyNetManager.getInstance().getPharmacyStock(mContext, medicineBeens.getGoods().get(index).getId(), new PharmacyNetManager.OnPharmacyStockListener() {
                            @Override
                            public void onHaveStockListener() {
                                if (onPharmacyClickListener != null && medicineBeens.getGoods() != null) {
                                    onPharmacyClickListener.onRushBuyClick(medicineBeens.getGoods().get(index).getLinks());
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onNoStockListener() {
                                // Marks the item sold out locally, so later page selections show
                                // the disabled button for it.
                                medicineBeens.getGoods().get(index).setGoods_number(0);
                                // Swaps the button image only if the checked page is still shown;
                                // otherwise another item's button would read sold out.
                                if (index == currentItem) {
                                    rushBuy.setImageResource(R.drawable.pharmacy_rush_no_buy);
                                }
                                // notifyDataSetChanged makes the pager call getItemPosition, which
                                // rebuilds the current page so its sold-out overlay appears.
                                pharmacy.getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                }
            });

            // currentItem is 0 on a first create, so the left arrow starts disabled.
            if (currentItem == 0) {
                leftArrow.setImageResource(R.drawable.pharmacy_left_arrow_unable);
            }
            //防止产生过多的view
            dots.clear();
            dot_box_bottom.removeAllViews();
            if (medicineBeens != null) {
                GlideUtil.getInstance().loadImageView(mContext, medicineBeens.getTypeurl(), activity);
                GlideUtil.getInstance().loadImageView(mContext, medicineBeens.getDateurl(), date);
                if (medicineBeens.getGoods() != null && !medicineBeens.getGoods().isEmpty()) {
                    // The first item's stock sets the initial button, since the pager opens on
                    // page 0 and onPageSelected does not fire for it.
                    if (medicineBeens.getGoods().get(0).getGoods_number() == 0) {
                        rushBuy.setImageResource(R.drawable.pharmacy_rush_no_buy);
                    } else {
                        rushBuy.setImageResource(R.drawable.pharmacy_rush_buy);
                    }
                    medicineName.setText("(" + medicineBeens.getGoods().get(0).getName() + ")");
                    // Adds one dot per item; only dot 0 gets the checked background, and the
                    // others keep the layout's default.
                    for (int i = 0; i < medicineBeens.getGoods().size(); i++) {
                        LinearLayout view1 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pharmacy_dot_view_layout, null);
                        ImageView dot = (ImageView) view1.findViewById(R.id.pharmacy_dot_view);
                        if (i == 0) {
                            dot.setBackgroundResource(R.drawable.pharmacy_check);
                        }
                        dots.add(dot);
                        dot_box_bottom.addView(view1);
                    }
                }
                // The adapter gets the same list object, so setGoods_number(0) made by either path
                // is seen by both the adapter and the handlers.
                medicineAdapter = new Adapter(medicineBeens.getGoods(), dialog);
                pharmacy.setAdapter(medicineAdapter);
                pharmacy.addOnPageChangeListener(new PageChangeListener());
            }
            dialog.setContentView(view);
            // Touching outside does not close it; the close, buy and image handlers call dismiss.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * oldPosition remembers the last selected page so its dot can be unchecked; it starts at 0
         * to match the dot checked in create.
         */
        private class PageChangeListener implements ViewPager.OnPageChangeListener {
            private int oldPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (medicineBeens.getGoods() !=null){
                    currentItem = position;
                    if (medicineBeens.getGoods().get(currentItem).getGoods_number() == 0) {
                        rushBuy.setImageResource(R.drawable.pharmacy_rush_no_buy);
                    } else {
                        rushBuy.setImageResource(R.drawable.pharmacy_rush_buy);
                    }
                    // Page 0 disables left and enables right only with at least 2 items; the last
                    // page disables right; any middle page enables both. With a single item the
                    // page 0 branch runs, so the right arrow keeps its layout image.
                    if (currentItem == 0) {
                        leftArrow.setImageResource(R.drawable.pharmacy_left_arrow_unable);
                        if (medicineBeens.getGoods().size() > 1) {
                            rightArrow.setImageResource(R.drawable.pharmacy_right_arrow);
                        }
                    } else if (currentItem == medicineBeens.getGoods().size() - 1) {
                        rightArrow.setImageResource(R.drawable.pharmacy_right_arrow_unable);
                        leftArrow.setImageResource(R.drawable.pharmacy_left_arrow);
                    } else {
                        leftArrow.setImageResource(R.drawable.pharmacy_left_arrow);
                        rightArrow.setImageResource(R.drawable.pharmacy_right_arrow);
                    }
                    medicineName.setText("(" + medicineBeens.getGoods().get(position).getName() + ")");
                    // Unchecks the previous dot before checking the new one; moving from page 1 to
                    // 2 turns dot 1 off and dot 2 on.
                    dots.get(oldPosition).setBackgroundResource(R.drawable.pharmacy_uncheck);
                    dots.get(currentItem).setBackgroundResource(R.drawable.pharmacy_check);
                    oldPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }

        /**
         * Pages over the goods list, inflating one item view per page and tagging it with its
         * position.
         */
        public class Adapter extends PagerAdapter {
            private List<MedicineBean> data;
            private PharmacyActivityDialog dialog;

            public Adapter(List<MedicineBean> list, PharmacyActivityDialog dialog) {
                this.data = list;
                this.dialog = dialog;
            }

            @Override
            public int getCount() {
                // A null or empty list gives 0 pages.
                if (data != null && data.size() > 0) {
                    return data.size();
                } else {
                    return 0;
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pharmacy_dialog_item, null);
                // The tag lets getItemPosition tell which page a view belongs to.
                view.setTag(position);
                ImageView imageView = (ImageView) view.findViewById(R.id.medicine_bg);
                final ImageView noView = (ImageView) view.findViewById(R.id.medicine_no);
                GlideUtil.getInstance().loadImageView(mContext, data.get(position).getImgurl(), imageView);
                // Sold-out items show the overlay and get no click listener; items in stock open
                // their link after a fresh stock check.
                if (data.get(position).getGoods_number() == 0) {
                    noView.setVisibility(View.VISIBLE);
                } else {
                    noView.setVisibility(View.GONE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onPharmacyClickListener != null) {
                                PharmacyNetManager.getInstance().getPharmacyStock(mContext, data.get(position).getId(), new PharmacyNetManager.OnPharmacyStockListener() {
                                    @Override
                                    public void onHaveStockListener() {
                                        if (onPharmacyClickListener != null) {
                                            onPharmacyClickListener.onImageClick(data.get(position).getLinks());
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onNoStockListener() {
                                        // Marks the item sold out and refreshes, so the current
                                        // page is rebuilt with the overlay and without a click
                                        // listener.
                                        data.get(position).setGoods_number(0);
                                        rushBuy.setImageResource(R.drawable.pharmacy_rush_no_buy);
                                        pharmacy.getAdapter().notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
                }
                container.addView(view);
                return view;
            }

            /**
             * Only the view whose tag equals currentItem returns POSITION_NONE, so
             * notifyDataSetChanged rebuilds just that page and leaves the cached neighbours alone.
             */
            @Override
            public int getItemPosition(Object object) {
                View view = (View) object;
                if (currentItem == (int) view.getTag()) {
                    return POSITION_NONE;
                } else {
                    return POSITION_UNCHANGED;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the item views themselves, because instantiateItem returns the
                // inflated view.
                return view == object;
            }
        }
    }

    /**
     * Both callbacks receive the item's links value, and only after the stock check reports stock.
     */
    public interface OnPharmacyClickListener {
        void onImageClick(String link);

        void onRushBuyClick(String link);
    }
}
