/*
 * Shows one outpatient statistics row per OutPatientBean: a rank, the clinic name, and four counts
 * taken from the bean's getGhnum, getZlnum, getMzkynum and getDskynum. getView inflates a row or
 * reuses one through a tagged ViewHolder. setSignData then fills the row and toggles a spacer view
 * by position.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.OutPatientBean;

import java.util.List;

public class OutPatientAdapter extends BaseAdapter {
    private Context mContext;
    private List<OutPatientBean> outPatientBeens;
    public OutPatientAdapter(Context context, List<OutPatientBean> outPatientBeens){
        this.mContext = context;
        this.outPatientBeens = outPatientBeens;
    }
    @Override
    public int getCount() {
        return outPatientBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return outPatientBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are looked up once at inflation and kept in the holder, so recycled rows
        // skip findViewById.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.statistics_out_patient_item,null);
            viewHolder.registerCount = (TextView) convertView.findViewById(R.id.register_count);
            viewHolder.clinicCount = (TextView) convertView.findViewById(R.id.clinic_count);
            viewHolder.outPatientCount = (TextView) convertView.findViewById(R.id.out_patient_count);
            viewHolder.onlineCount = (TextView) convertView.findViewById(R.id.online_count);
            viewHolder.clinicName = (TextView) convertView.findViewById(R.id.clinic_name);
            viewHolder.clinicRank = (TextView) convertView.findViewById(R.id.clinic_rank);
            // A plain View, used only for its visibility.
            viewHolder.space = convertView.findViewById(R.id.space);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setSignData(viewHolder,position);
        return convertView;
    }
    private void setSignData(ViewHolder viewHolder, int position){
        // The spacer is hidden only for the first row, so it appears between rows but never above
        // the top one. It is set in both branches because a recycled row may carry either state.
        if(position == 0){
            viewHolder.space.setVisibility(View.GONE);
        }else{
            viewHolder.space.setVisibility(View.VISIBLE);
        }
        // The rank is the bean's own sort value, not the position, so list order and shown rank
        // can differ. Each value gets "" appended so that setText always receives text, whatever
        // type the getter returns.
        viewHolder.clinicRank.setText(outPatientBeens.get(position).getSort() + "");
        viewHolder.clinicName.setText(outPatientBeens.get(position).getName());
        viewHolder.registerCount.setText(outPatientBeens.get(position).getGhnum() + "");
        viewHolder.clinicCount.setText(outPatientBeens.get(position).getZlnum() + "");
        viewHolder.outPatientCount.setText(outPatientBeens.get(position).getMzkynum() + "");
        viewHolder.onlineCount.setText(outPatientBeens.get(position).getDskynum() + "");
    }
    static class ViewHolder{
        public TextView registerCount;
        public TextView clinicCount;
        public TextView outPatientCount;
        public TextView onlineCount;
        public TextView clinicName;
        public TextView clinicRank;
        public View space;
    }
}
