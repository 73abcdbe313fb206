/*
 * Supplies ranked rows for a ListView of AppActiveBean entries. Each row shows its 1-based
 * position as the rank, the bean's title and its total visit count. Rows are inflated once and
 * reused through a ViewHolder stored in the view's tag. Tapping a row's layout hands that row's
 * bean to the optional OnItemListener given at construction.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppActiveBean;

import java.util.List;

public class AppActiveAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference, not copied, so changes to it show after the owner calls
     * notifyDataSetChanged.
     */
    private List<AppActiveBean> appActiveBeens;
    private OnItemListener onItemListener;
    public AppActiveAdapter(Context context, List<AppActiveBean> appActiveBeens,OnItemListener onItemListener){
        this.mContext = context;
        this.appActiveBeens = appActiveBeens;
        this.onItemListener = onItemListener;
    }
    @Override
    public int getCount() {
        return appActiveBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return appActiveBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null convertView means no row is available for reuse, so a new row is inflated and its
        // child views are looked up once. Recycled rows take their holder from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_app_active,null);
            viewHolder.ranking_text  = (TextView) convertView.findViewById(R.id.ranking_text);
            viewHolder.function_name = (TextView) convertView.findViewById(R.id.function_name);
            viewHolder.visit_count = (TextView) convertView.findViewById(R.id.visit_count);
            viewHolder.rl = (LinearLayout)convertView.findViewById(R.id.rl);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setAppActiveData(viewHolder,position);
        return convertView;
    }
    private void setAppActiveData(ViewHolder viewHolder,final int position){
        // The rank comes from the position, not the data: position 0 shows "1". Appending "" makes
        // a String, so setText does not treat the int as a resource id.
        viewHolder.ranking_text.setText((position + 1) + "");
        viewHolder.function_name.setText(appActiveBeens.get(position).getTitle());
        viewHolder.visit_count.setText(appActiveBeens.get(position).getTotal_visit() + "");
        // A new listener is set on every bind so that a recycled row reports the bean at its
        // current position, not the bean it first showed. With a null listener, taps do nothing.
        viewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemListener != null){
                    onItemListener.onItemClick(appActiveBeens.get(position));
                }
            }
        });
    }
    public interface OnItemListener{
        void onItemClick(AppActiveBean appActiveBean);
    }
    static class ViewHolder{
        public TextView ranking_text;
        public TextView function_name;
        public TextView visit_count;
        public LinearLayout rl;
    }
}
