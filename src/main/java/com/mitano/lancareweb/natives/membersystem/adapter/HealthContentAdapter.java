/*
 * Adapts HealthContentBean items for a HolderAdapter list, showing each item's title above its
 * content lines joined into one text. Its overrides supply the item_health_content layout, the
 * holder's view lookups and the binding for each item.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthContentBean;

import java.util.List;

public class HealthContentAdapter extends HolderAdapter<HealthContentBean, HealthContentAdapter.HealthContentViewHolder> {
    private HealthContentViewHolder holder;
    /**
     * A single buffer is reused for every bind. It is emptied before each item so that text from
     * the previous row does not carry over.
     */
    private StringBuffer sf = new StringBuffer();

    public HealthContentAdapter(Context applicationContext, List<HealthContentBean> list) {
        super(applicationContext, list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, HealthContentBean healthContentBean, int position) {
        return inflate(R.layout.item_health_content);
    }

    @Override
    public HealthContentViewHolder buildHolder(View convertView, HealthContentBean healthContentBean, int position) {
        holder = new HealthContentViewHolder();
        holder.title = convertView.findViewById(R.id.health_title);
        holder.introduce = convertView.findViewById(R.id.health_introduce);
        return holder;
    }

    @Override
    public void bindViewDatas(HealthContentViewHolder holder, HealthContentBean healthContentBean, int position) {
        holder.title.setText(healthContentBean.getTitle());
        sf.delete(0, sf.length());
        // Each content line is followed by a newline. For example, the lines "a" and "b" become
        // "a\nb\n", which ends with a trailing newline.
        for (int i = 0; i < healthContentBean.getContent().size(); i++) {
            sf.append(healthContentBean.getContent().get(i) + "\n");
        }
        holder.introduce.setText(sf.toString());
    }

    public static class HealthContentViewHolder {
        TextView title, introduce;
    }
}
