/*
 * Shows ThirdDetailBean.DataBean rows with a title, count and price, and colours each row by its
 * flag. Flagged rows use one highlight colour for the title and another for count and price; other
 * rows use one plain colour for all three. Rows are inflated once and reused through a tagged
 * ViewHolder, and getView reads the beans directly by position.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdDetailBean;

import java.util.List;

public class ThirdDetailListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ThirdDetailBean.DataBean> beans;

    public ThirdDetailListAdapter(Context context, List<ThirdDetailBean.DataBean> beans) {
        this.mContext = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Views are looked up only on inflation; recycled rows reuse the holder stored in their
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.third_detail_list_item_layout, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.third_detail_item_name);
            viewHolder.countTv = (TextView) convertView.findViewById(R.id.third_detail_item_count);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.third_detail_item_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bean is read once per bind, and its text fields are set as they are.
        ThirdDetailBean.DataBean dataBean = beans.get(i);
        viewHolder.nameTv.setText(dataBean.title);
        viewHolder.countTv.setText(dataBean.num);
        viewHolder.priceTv.setText(dataBean.price);
        // All three colours are set in both branches, since a recycled row may last have shown a
        // bean with the other flag value and would otherwise keep its colours.
        if (dataBean.flag) {
            viewHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.third_num_count_color));
            viewHolder.countTv.setTextColor(mContext.getResources().getColor(R.color.third_num_price_color));
            viewHolder.priceTv.setTextColor(mContext.getResources().getColor(R.color.third_num_price_color));
        } else {
            viewHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.text_black6));
            viewHolder.countTv.setTextColor(mContext.getResources().getColor(R.color.text_black6));
            viewHolder.priceTv.setTextColor(mContext.getResources().getColor(R.color.text_black6));
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView nameTv;
        public TextView countTv;
        public TextView priceTv;
    }
}
