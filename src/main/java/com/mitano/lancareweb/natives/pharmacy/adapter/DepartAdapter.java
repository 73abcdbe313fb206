/*
 * Fills each department grid cell with one fixed icon and the department's text. Every cell is
 * sized to a quarter of the screen width, so four fit per row. Inflation and holder handling come
 * from the base recycler adapter.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.recycler.BaseHolder;
import com.mitano.lancareweb.base.recycler.BaseRecyclerViewAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.DepartBean;
import com.mitano.lancareweb.natives.util.Util;

import java.util.List;

public class DepartAdapter extends BaseRecyclerViewAdapter<DepartBean> {
    public DepartAdapter(Context context, List<DepartBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(BaseHolder holder, DepartBean departBean, int position) {
        // -2 is LayoutParams.WRAP_CONTENT, so the height follows the content; a 1080 px wide
        // screen gives 270 px cells.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.getScreenWidth(mContext) / 4, -2);
        holder.getView(R.id.depart_rl).setLayoutParams(layoutParams);
        holder.setImageResource(R.id.depart_img, R.drawable.member_data_icon);
        holder.setText(R.id.depart_text, departBean.getDepartText());
    }
}
