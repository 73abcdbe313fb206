/*
 * Shows ranked SignBean rows (1-based position, name, count) and by default caps the list at five
 * rows; setShowAll lifts the cap. getCount recomputes the row count from the flag on every call.
 * getView fills inflated or recycled rows through a tagged ViewHolder.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.SignBean;

import java.util.List;

public class SignAdapter extends BaseAdapter {
    private Context mContext;
    private List<SignBean> signBeens;
    /**
     * Holds the last value computed by getCount; it is rewritten on every call and is not read
     * anywhere else.
     */
    private int showCount = 0;
    private boolean isShowAll = false;
    /**
     * Only stores the flag. The list sees the new count the next time it calls getCount, for
     * example after notifyDataSetChanged.
     */
    public void setShowAll(boolean isShowAll){
        this.isShowAll = isShowAll;
    }
    public SignAdapter(Context context, List<SignBean> signBeens){
        this.mContext = context;
        this.signBeens = signBeens;
    }
    @Override
    public int getCount() {
        // Example: with 8 beans, 5 rows show until isShowAll is true, then all 8 show; with 3
        // beans, 3 rows show either way. The else-if condition is the complement of the if, so one
        // branch always runs.
        if(isShowAll){
            showCount = signBeens.size();
        }else{
            if(signBeens.size() < 5){
                showCount = signBeens.size();
            }else if(signBeens.size() >= 5){
                showCount = 5;
            }
        }
        return showCount;
    }

    @Override
    public Object getItem(int i) {
        return signBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.statistics_sign_item,null);
            viewHolder.rank_text = (TextView) convertView.findViewById(R.id.rank_text);
            viewHolder.clinicName = (TextView) convertView.findViewById(R.id.clinic_name);
            viewHolder.signCount = (TextView) convertView.findViewById(R.id.sign_count);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setSignData(viewHolder,position);
        return convertView;
    }
    private void setSignData(ViewHolder viewHolder, int position){
        // The rank is position + 1, so under the cap the five shown rows are ranked 1 to 5 in list
        // order.
        viewHolder.rank_text.setText((position +1) + "");
        viewHolder.clinicName.setText(signBeens.get(position).getName());
        viewHolder.signCount.setText(signBeens.get(position).getNum() + "");
    }
    static class ViewHolder{
        public TextView rank_text;
        public TextView clinicName;
        public TextView signCount;
    }
}
