/*
 * Lists diseases grouped by the first letter of their pinyin. A letter header appears only on the
 * first row of each letter group. A row's section is the uppercased first character of its pinyin,
 * as a char code. The header shows when the row is the lowest index with that section, so each
 * letter gets one header and the groups read correctly only when the data is sorted by pinyin.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.DiseaseBean;

import java.util.List;

public class DiseaseAdapter extends HolderAdapter<DiseaseBean, DiseaseAdapter.DiseaseViewHolder> {

    public DiseaseAdapter(Context context, List<DiseaseBean> data) {
        super(context, data);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, DiseaseBean item, int position) {
        return inflate(R.layout.item_pharmacy_disease);
    }

    @Override
    public DiseaseViewHolder buildHolder(View convertView, DiseaseBean item, int position) {
        DiseaseViewHolder holder = new DiseaseViewHolder();
        holder.diseaseInfo = (TextView)convertView.findViewById(R.id.disease_name);
        holder.alpha = (TextView)convertView.findViewById(R.id.alpha);
        return holder;
    }

    @Override
    public void bindViewDatas(DiseaseViewHolder holder, DiseaseBean itemData, int position) {
        // Example: rows "ganmao", "ganran", "kesou" have sections 'G', 'G', 'K'. The first 'G' is
        // at index 0, so rows 0 and 2 show headers and row 1 hides its header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(itemData.getFirstpinyin().toUpperCase().substring(0,1));
        } else {
            holder.alpha.setVisibility(View.GONE);
        }
        holder.diseaseInfo.setText(itemData.getName());
    }


    /**
     * Returns a char code, so 'G' becomes 71; the pinyin must be non-empty.
     */
    public int getSectionForPosition(int position) {
        return data.get(position).getFirstpinyin().toUpperCase().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Scans from the start on every call, so the cost grows with the list size; returns -1
        // when no row has that first letter.
        for (int i = 0; i < getCount(); i++) {
            String firstpinyin = data.get(i).getFirstpinyin();
            if (firstpinyin.toLowerCase().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    static class DiseaseViewHolder {
        public TextView diseaseInfo;
        public TextView alpha;
    }
}
