/*
 * Generic RecyclerView adapter with a single row layout. It inflates layoutId for every holder and
 * leaves holder creation and binding to subclasses through newHolder and onBind. Data starts as an
 * empty list and is replaced whole by setData, which refreshes every row.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：一种行布局，子类创建 Holder 并绑定数据。
 */
public abstract class BaseAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    protected Context context;
    protected List<T> data = new ArrayList<>();
    private final int layoutId;

    public BaseAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * 替换列表数据并刷新；null 视为空列表
     */
    public void setData(List<T> data) {
        // The caller's list is stored as given, so later edits to it need another notify to show.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView add the row itself, while the parent's layout
        // params still apply.
        return newHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        // position indexes data, so subclasses read data.get(position).
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract H newHolder(View view);

    protected abstract void onBind(H holder, int position);
}
