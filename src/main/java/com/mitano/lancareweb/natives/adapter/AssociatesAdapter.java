/*
 * RecyclerView adapter that shows each string of the list as one centered, single-line bordered
 * label. Views are built in code rather than inflated, with 13sp text, a tag background drawable,
 * and 6dp padding and margins converted to pixels with the screen density. The caller's list is
 * stored as given, so after changing it the caller must notify the adapter.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.lancareweb.R;

import java.util.List;

/**
 * 成员标签网格：每格一个带边框的文字
 */
public class AssociatesAdapter extends RecyclerView.Adapter<AssociatesAdapter.Holder> {
    private final List<String> data;
    private final Context context;

    public AssociatesAdapter(List<String> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(0xFF2E7CF6);
        text.setBackgroundResource(R.drawable.array_text_tag_bg);
        // 6dp in pixels, truncated; at density 2.75 this gives 16px. The same value is used for
        // both padding and margins.
        int pad = (int) (6 * density);
        text.setPadding(pad, pad, pad, pad);
        // Fills the width of its grid cell, with the height fitting the text.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, pad, pad, pad);
        text.setLayoutParams(lp);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * The row view is itself the label, so binding needs no lookup.
         */
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
