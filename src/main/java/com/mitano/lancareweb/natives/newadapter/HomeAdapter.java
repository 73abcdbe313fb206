/*
 * Reports zero rows, so an attached list shows only its header views. getItem returns null and
 * getView hands back the recycled view untouched.
 */
package com.mitano.lancareweb.natives.newadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 新首页列表的适配器：首页内容都在列表头部，列表本身没有行
 */
public class HomeAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
