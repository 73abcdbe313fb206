/*
 * Shows StatisticsFunDetialBean entries as name and number pairs, inflating rows once and reusing
 * them through a tagged ViewHolder. The row whose name is "合计" (total) gets two highlight colours;
 * every other row uses one plain colour for both texts.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.StatisticsFunDetialBean;

import java.util.List;

public class SignSearchAdapter extends BaseAdapter{
    private Context mContext;
    private List<StatisticsFunDetialBean> clinicInfoBeen;
    public SignSearchAdapter(Context context,List<StatisticsFunDetialBean> clinicInfoBeen){
        this.mContext = context;
        this.clinicInfoBeen = clinicInfoBeen;
    }
    @Override
    public int getCount() {
        return clinicInfoBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return clinicInfoBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.statistics_search_item,null);
            viewHolder.param_one  = (TextView) convertView.findViewById(R.id.param_one);
            viewHolder.param_two = (TextView) convertView.findViewById(R.id.param_two);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setClinicData(viewHolder,i);
        return convertView;
    }
    private void setClinicData(ViewHolder viewHolder, int position){
        // Colours are set in both branches because a recycled row may last have shown the total
        // row, and without this its highlight would carry over to an ordinary row. The match is
        // exact, so a name with extra spaces is not treated as the total.
        if(clinicInfoBeen.get(position).getName().equals("合计")){
            viewHolder.param_one.setTextColor(mContext.getResources().getColor(R.color.statics_color));
            viewHolder.param_two.setTextColor(mContext.getResources().getColor(R.color.statics_color_one));
        }else{
            viewHolder.param_one.setTextColor(mContext.getResources().getColor(R.color.text_black6));
            viewHolder.param_two.setTextColor(mContext.getResources().getColor(R.color.text_black6));
        }
        viewHolder.param_one.setText(clinicInfoBeen.get(position).getName());
        // Appending "" passes a String to setText, whatever type getNum returns.
        viewHolder.param_two.setText(clinicInfoBeen.get(position).getNum() + "");
    }
    static class ViewHolder{
        public TextView param_one;
        public TextView param_two;
    }
}
