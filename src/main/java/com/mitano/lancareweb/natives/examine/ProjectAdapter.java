/*
 * Binds ProjectBean items to check_project_item_layout rows, showing each title, a price prefixed
 * with a yuan sign, and a checkbox set from isSelect. Tapping a row's main layout opens
 * ProjectDetailActivity. The checkbox state is only read from the bean here; nothing in this
 * adapter writes it back.
 */
package com.mitano.lancareweb.natives.examine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.examine.bean.ProjectBean;

import java.util.List;

/**
 * 项目列表
 */
public class ProjectAdapter extends BaseAdapter{
    private List<ProjectBean> list;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The context is kept for starting the detail screen, and the list is held by reference for
     * getCount and getView.
     */
    public ProjectAdapter(Context context, List<ProjectBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fetched before the recycling check so both branches bind the same bean.
        final ProjectBean projectBean = list.get(position);

        ViewHolder holder = new ViewHolder();
        // Views are looked up only for a newly inflated row; recycled rows use the holder in their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.check_project_item_layout, null);
            holder.txt_project_title = (TextView) convertView
                    .findViewById(R.id.txt_project_title);
            holder.txt_project_price = (TextView) convertView
                    .findViewById(R.id.txt_project_price);
            holder.chk_check = (CheckBox) convertView
                    .findViewById(R.id.chk_check);
            holder.rel_main = (RelativeLayout)convertView
                    .findViewById(R.id.rel_main);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_project_title.setText(projectBean.getTitle());
        // The price is joined by string concatenation, so it appears exactly as getPrice's value
        // converts to text.
        holder.txt_project_price.setText("￥"+projectBean.getPrice());
        // Set on every bind so a recycled row does not keep the previous item's tick.
        holder.chk_check.setChecked(projectBean.isSelect());

        // Replaced on each bind and independent of position, so every row opens the same detail
        // screen with no extras.
        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ProjectDetailActivity.class));
            }
        });


        return convertView;
    }

    /**
     * 优化加载
     */
    class ViewHolder {
        /**
         * Filled once per inflated row and reached again through the row's tag.
         */
        TextView txt_project_title, txt_project_price;
        CheckBox chk_check;
        RelativeLayout rel_main;
    }
}
