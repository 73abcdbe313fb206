/*
 * Adapts a list of AppFunctionBean to rows that are AppActiveDetialItem views, one per bean, in
 * list order.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppFunctionBean;
import com.mitano.lancareweb.natives.datastatistics.view.AppActiveDetialItem;

import java.util.List;

/**
 * App使用活跃度查看详情
 */
public class AppDetialAdapter extends BaseAdapter {
    private Context mContext;
    private List<AppFunctionBean> appActiveDetials;

    public AppDetialAdapter(Context context, List<AppFunctionBean> appActiveDetials){
        this.mContext = context;
        this.appActiveDetials = appActiveDetials;
    }
    @Override
    public int getCount() {
        return appActiveDetials.size();
    }

    @Override
    public Object getItem(int i) {
        return appActiveDetials.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        AppActiveDetialItem appActiveDetialItem = null;
        if(convertView == null){
            // The row view is the custom item itself, so no ViewHolder or tag is needed. A
            // recycled convertView is cast back to that item, which relies on this list only ever
            // handing back views made here.
            convertView = appActiveDetialItem = new AppActiveDetialItem(mContext);
        }else{
            appActiveDetialItem = (AppActiveDetialItem) convertView;
        }
        // Every bind, new or recycled, refills the item from the bean at this position through
        // setSearchData.
        appActiveDetialItem.setSearchData(appActiveDetials.get(position));
        return convertView;
    }
}
