/*
 * Shows ThirdBusinessBean.DataBean rows with a 1-based position, title, count and price, reusing
 * inflated rows through a tagged ViewHolder. The other adapters use positions as item ids; here
 * each item id comes from the bean's group_id.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdBusinessBean;

import java.util.List;

public class ThirdBusinessListAdpater extends BaseAdapter {
    private Context mContext;
    private List<ThirdBusinessBean.DataBean> beans;

    public ThirdBusinessListAdpater(Context context, List<ThirdBusinessBean.DataBean> beans) {
        this.mContext = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is taken from group_id rather than the position, so it stays with the bean if the
        // list order changes. This relies on group_id converting to a long.
        return Long.valueOf(beans.get(i).group_id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.third_list_item_layout, null);
            viewHolder.idTv = (TextView) convertView.findViewById(R.id.third_list_item_title);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.third_list_item_name);
            viewHolder.countTv = (TextView) convertView.findViewById(R.id.third_list_item_count);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.third_list_item_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ThirdBusinessBean.DataBean dataBean = beans.get(position);
        // The first column is the row's rank, position + 1, turned into a String so that setText
        // treats it as text. No bean field is used for it.
        viewHolder.idTv.setText(String.valueOf(position + 1));
        viewHolder.nameTv.setText(dataBean.title);
        // num and price are set as they are, without formatting.
        viewHolder.countTv.setText(dataBean.num);
        viewHolder.priceTv.setText(dataBean.price);
        return convertView;
    }

    static class ViewHolder {
        public TextView idTv;
        public TextView nameTv;
        public TextView countTv;
        public TextView priceTv;
    }
}
