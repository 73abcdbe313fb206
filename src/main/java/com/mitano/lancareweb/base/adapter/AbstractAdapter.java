/*
 * Base list adapter holding a Context, a data list and a LayoutInflater, with getView left to
 * subclasses. A null list is replaced by an empty one, so count and item lookups never see null.
 * Item ids are simply positions.
 */
package com.mitano.lancareweb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类:持有数据与 LayoutInflater
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> data;
    protected LayoutInflater layoutInflater;

    public AbstractAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /** 换成新数据并刷新 */
    public void setListData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** 用本适配器的 LayoutInflater 填充一个条目布局 */
    protected View inflate(int layoutId) {
        // With a null parent, the item layout's root layout params are not applied until the list
        // adds the view.
        return layoutInflater.inflate(layoutId, null);
    }

    public List<T> getListData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
