/*
 * Holds a replaceable list of groups and shows each one as a single TextView with the group's
 * title. A new view is built only when no recycled one is passed in; otherwise only its text is
 * updated.
 */
package com.mitano.lancareweb.natives.newadapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.lancareweb.natives.newbean.ArchivesGroupBean;

import java.util.List;

/**
 * 档案、处方、诊疗记录的分组列表，每组一行
 */
public class MyArchivesAdapter extends BaseAdapter {
    private List<ArchivesGroupBean> list;
    private final Context context;

    public MyArchivesAdapter(List<ArchivesGroupBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Returns the same list object the adapter uses, so changing it changes the rows.
     */
    public List<ArchivesGroupBean> getList() {
        return list;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do that for the list to redraw.
     */
    public void setList(List<ArchivesGroupBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public ArchivesGroupBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled row being a TextView created below.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(0xFF333333);
            // Converts 15dp to pixels. For example, a density of 2.0 gives 30 px on each side.
            int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
        }
        view.setText(getItem(position).getTitle());
        return view;
    }
}
