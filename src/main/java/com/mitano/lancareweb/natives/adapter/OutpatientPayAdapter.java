/*
 * Lists outpatient payment orders. Each row shows the order number with its status text, the
 * creation time, a total line and a nested RecyclerView of the order's goods, plus refund and pay
 * controls chosen by the order status. Both this adapter and the nested ItemOutpatientPayAdapter
 * extend the package's BaseAdapter, whose data list and context fields they read in onBind. Every
 * tap, whether on the row, on a goods row, or on refund or pay, is reported through the single
 * OnItemClickListener with the outer order's position, so the screen deals only with orders.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.OutpatientItemBean;
import com.mitano.lancareweb.natives.entity.OutpatientListBean;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

public class OutpatientPayAdapter extends BaseAdapter<OutpatientListBean, OutpatientPayAdapter.Holder> {

    /**
     * Optional. Each click handler checks it for null, so taps before it is set are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OutpatientPayAdapter(Context context) {
        super(context, R.layout.item_outpatient_pay_list);
    }

    @Override
    protected Holder newHolder(View v) {
        return new Holder(v);
    }

    @Override
    protected void onBind(final Holder holder, final int position) {
        final OutpatientListBean bean = data.get(position);
        ItemOutpatientPayAdapter itemOutpatientPayAdapter;
        // A recycled holder keeps its nested adapter, so that adapter is reused rather than
        // rebuilt on every bind. Only the first bind of a holder creates one.
        if (holder.item_outpatient_info_list.getAdapter() == null) {
            itemOutpatientPayAdapter = new ItemOutpatientPayAdapter(context);
        } else {
            itemOutpatientPayAdapter = (ItemOutpatientPayAdapter) holder.item_outpatient_info_list.getAdapter();
        }
        // The key is the order number behind a label prefix, and the value shown beside it is the
        // status text.
        String key = "订单号：" + bean.getOrderno();
        holder.item_outpatient_order_num.setKeyAndValue(key, bean.getStatustr());
        holder.item_outpatient_info_list.setAdapter(itemOutpatientPayAdapter);
        holder.item_outpatient_info_list.setLayoutManager(new LinearLayoutManager(context));
        // Hands this order's goods list to the nested adapter.
        itemOutpatientPayAdapter.setData(bean.getItem_list());
        // A tap on any goods row ignores that row's own index and reports the outer order position
        // captured at bind time. For example, tapping the second goods row of order 3 calls
        // onItemClick(3).
        itemOutpatientPayAdapter.setOnItemClickListener(new com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position1) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.item_outpatient_date.setText(
                context.getResources().getString(R.string.create_order_time, bean.getInsertdateStr()));
        // Concatenating with "" passes the amount as a String, whatever getAmountStr returns.
        holder.item_outpatient_total.setText(
                context.getResources().getString(R.string.outpatient_info_total, bean.getListcount(), bean.getAmountStr() +""));
        // Resets the status colour to color_757575 first, so a recycled row from a status-0 order
        // does not keep color_f53838; status 0 sets that colour again below.
        holder.item_outpatient_order_num.setValueTextColor(R.color.color_757575);
        // Status 0 shows the bottom bar with pay only, status 1 shows it with refund only, and any
        // other status hides the bar.
        if (bean.getStatus() == 0) {
            holder.item_outpatient_bottom_layout.setVisibility(View.VISIBLE);
            holder.item_outpatient_refund.setVisibility(View.GONE);
            holder.item_outpatient_pay.setVisibility(View.VISIBLE);
            holder.item_outpatient_order_num.setValueTextColor(R.color.color_f53838);
        } else if (bean.getStatus() == 1) {
            holder.item_outpatient_bottom_layout.setVisibility(View.VISIBLE);
            holder.item_outpatient_refund.setVisibility(View.VISIBLE);
            holder.item_outpatient_pay.setVisibility(View.GONE);
        } else {
            holder.item_outpatient_bottom_layout.setVisibility(View.GONE);
        }
        // All three listeners are set again on every bind, so a recycled holder never reports a
        // previous order's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.item_outpatient_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRefundClick(position);
                }
            }
        });
        holder.item_outpatient_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onPayClick(position);
                }
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_outpatient_info_list)
        RecyclerView item_outpatient_info_list;//药品列表
        @BindView(R.id.item_outpatient_order_num)
        KeyValueItem item_outpatient_order_num;//订单号
        @BindView(R.id.item_outpatient_date)
        TextView item_outpatient_date;//生成订单时间
        @BindView(R.id.item_outpatient_total)
        TextView item_outpatient_total;//订单详情描述
        @BindView(R.id.item_outpatient_bottom_layout)
        View item_outpatient_bottom_layout;//底部整体布局
        @BindView(R.id.item_outpatient_refund)
        View item_outpatient_refund;//申请退款
        @BindView(R.id.item_outpatient_pay)
        View item_outpatient_pay;//支付

        public Holder(View view) {
            super(view);
            ButterKnife.bind(Holder.this, view);
        }
    }

    /**
     * Adapter for the goods rows inside one order. Being static, it holds no reference to the
     * outer adapter and reports back only through the listener set in the outer onBind.
     */
    public static class ItemOutpatientPayAdapter extends BaseAdapter<OutpatientItemBean, ItemHolder> {

        private com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public ItemOutpatientPayAdapter(Context context) {
            super(context, R.layout.item_outpatient_pay_content);
        }

        @Override
        protected ItemHolder newHolder(View view) {
            return new ItemHolder(view);
        }

        @Override
        protected void onBind(ItemHolder holder, final int position) {
            OutpatientItemBean bean = data.get(position);
            // Image loading is left to the shared GlideUtil instance.
            GlideUtil.getInstance().loadImageView(context, bean.getGoods_url(), holder.item_outpatient_icon);
            holder.item_outpatient_type.setText(bean.getGoods_name());
            // The price is shown with a currency sign in front and the count with an "x" in front;
            // for example, num 2 becomes "x2".
            holder.item_outpatient_type_price.setText("￥" + bean.getOwnPrice());
            holder.item_outpatient_detail.setText(bean.getGoods_detail());
            holder.item_outpatient_detail_count.setText("x" + bean.getNum());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Static holder for one goods row, bound through OutpatientPayAdapter$ItemHolder_ViewBinding.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_outpatient_icon)
        ImageView item_outpatient_icon;//商品图片
        @BindView(R.id.item_outpatient_type)
        TextView item_outpatient_type;//商品类型
        @BindView(R.id.item_outpatient_type_price)
        TextView item_outpatient_type_price;//商品类型价格
        @BindView(R.id.item_outpatient_detail)
        TextView item_outpatient_detail;//商品详情
        @BindView(R.id.item_outpatient_detail_count)
        TextView item_outpatient_detail_count;//商品详情数量

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(ItemHolder.this, view);
        }
    }

    /**
     * All three callbacks receive the position of the order in the outer list, never the index of
     * a goods row.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);//item整体监听

        void onRefundClick(int position);//申请退款

        void onPayClick(int position);//支付
    }

}
