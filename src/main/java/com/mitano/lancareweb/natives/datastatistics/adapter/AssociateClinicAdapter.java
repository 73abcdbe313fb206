/*
 * Lists SearchAssociateResult entries as single-line rows showing each result's name. Inflated
 * rows are reused through a ViewHolder kept in the view's tag.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.SearchAssociateResult;

import java.util.List;

public class AssociateClinicAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Held by reference and read live on every call, so its current size is the row count.
     */
    private List<SearchAssociateResult> results;
    public AssociateClinicAdapter(Context context,List<SearchAssociateResult> results){
        this.mContext = context;
        this.results = results;
    }
    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AssociateClinicAdapter.ViewHolder viewHolder = null;
        // New rows are inflated without a parent, so the root layout params in the XML are not
        // applied. Recycled rows only get their text replaced.
        if(convertView == null){
            viewHolder = new AssociateClinicAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.statistics_associate_item,null);
            viewHolder.clinicInfo  = (TextView) convertView.findViewById(R.id.associate);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (AssociateClinicAdapter.ViewHolder) convertView.getTag();
        }
        // The text is set on every bind because a recycled row still shows the previous result's
        // name.
        viewHolder.clinicInfo.setText(results.get(i).getName());
        return convertView;
    }
    static class ViewHolder{
        public TextView clinicInfo;
    }
}
