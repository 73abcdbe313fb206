/*
 * Lists running records, each row showing run type, distance and duration, with a daily total line
 * on the first record of each day. onBindViewHolder colours the row by run type and asks
 * getFirstPosition for the lowest index with the same getDays value; only that row shows the total
 * line. The total comes from the per-day map when setDataList supplied one, otherwise from the
 * single distance string. setDataList swaps the data without notifying, so the caller must call a
 * notify method for the rows to refresh.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.RunningRecordsBean;
import com.mitano.lancareweb.util.DateUtil;

import java.util.List;
import java.util.Map;

public class RunRecordsAdatapter extends RecyclerView.Adapter<RunRecordsAdatapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<RunningRecordsBean> mData;
    private Context mContext;
    /**
     * Fallback total used for every day's line while map is null.
     */
    private String singleDistance;
    /**
     * Maps a day value, as returned by getDays, to that day's total distance text.
     */
    private Map<String,String> map;



    public RunRecordsAdatapter(Context context, List<RunningRecordsBean> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        mContext =  context;
    }

    //新建ViewHolder用于持有列表中的组件
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView run_txt_type;//跑步类型
        public TextView type_sum ;
        public TextView run_txt_time;
        public TextView txt_single_date;
        public View line_flag;
        public ViewHolder(View view) {
            super(view);
            txt_single_date = (TextView) view.findViewById(R.id.txt_single_date);
            run_txt_type = (TextView) view.findViewById(R.id.run_txt_type);
            type_sum = (TextView) view.findViewById(R.id.type_sum);
            run_txt_time = (TextView) view.findViewById(R.id.run_txt_time);
            line_flag = view.findViewById(R.id.line_flag);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.run_item_data, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final RunningRecordsBean bean = mData.get(position);
        String runtypename  = bean.getRuntypename();
        holder.run_txt_type.setText(runtypename);
        // Run type names containing the character 内 colour the label and side line blue, all
        // others green; both branches set the colour, so a recycled row never keeps the previous
        // one.
        if (runtypename.contains("内")){
            holder.run_txt_type.setTextColor(mContext.getResources().getColor(R.color.top_blue));
            holder.line_flag.setBackgroundColor(mContext.getResources().getColor(R.color.top_blue));
        }else {
            holder.run_txt_type.setTextColor(mContext.getResources().getColor(R.color.green_bg));
            holder.line_flag.setBackgroundColor(mContext.getResources().getColor(R.color.green_bg));
        }
        // Distance is shown as given with a "km" suffix, without rounding.
        holder.type_sum.setText(bean.getDistance()+"km");
        holder.run_txt_time.setText(DateUtil.formatTime(bean.getTotalseconds()));
        // only the first record of each day shows that day's total distance
        int days = getFirstPosition(bean.getDays());
        // Days A, A, B give first positions 0, 0, 2, so rows 0 and 2 show the total line and row 1
        // hides it; an empty or null day yields -1, which no position equals.
        if (position == days ){
            holder.txt_single_date.setVisibility(View.VISIBLE);
            if (map != null){
                String sum = map.get(bean.getDays());
                holder.txt_single_date.setText(DateUtil.getDaysByCanlder(bean.getDays())
                        + "号总里程:" + sum + "km");
            }else {
                holder.txt_single_date.setText(DateUtil.getDaysByCanlder(bean.getDays())
                        + "号总里程:" + singleDistance + "km");
            }
        }else {
            // INVISIBLE rather than GONE keeps the space the line takes in the row layout.
            holder.txt_single_date.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size() ;
    }

    public void setDataList(List<RunningRecordsBean> mData, Map<String,String> map,String singleDistance){
        this.mData = mData;
        this.singleDistance = singleDistance;
        this.map = map;
    }

    /**
     * Scans from the front, so it returns the lowest matching index and each bound row costs a
     * pass over mData; returns -1 for an empty or null day or when nothing matches.
     */
    private int getFirstPosition(String isFirst){
        if (TextUtils.isEmpty(isFirst)){
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (isFirst.equals(mData.get(i).getDays()) && !"".equals(isFirst)){
                return i;
            }
        }
        return -1;
    }
}
