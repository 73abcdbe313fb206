/*
 * Adapts a list of beans into list-item views and reuses recycled rows. getView builds a row and
 * its holder once through buildConvertView and buildHolder, and stores the holder in the view's
 * tag. When a row is reused it reads the holder back, and bindViewDatas then fills it for the
 * current bean on every call.
 */
package com.mitano.lancareweb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 布置convertview和viewholder的adapter
 * 
 */
public abstract  class  HolderAdapter<T,H> extends AbstractAdapter<T>{

	public HolderAdapter(Context context, List<T> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// data and layoutInflater come from AbstractAdapter, and position must be a valid index
		// into data.
		T bean = data.get(position);
		H holder = null;
		if(convertView==null){
			convertView = buildConvertView(layoutInflater, bean, position);
			holder = buildHolder(convertView, bean, position);
			// The tag is the only place the holder is kept, so a recycled view hands back the same
			// holder, cast to H.
			convertView.setTag(holder);
		}else{
			holder = (H) convertView.getTag();
		}
		bindViewDatas(holder, bean, position);
		return convertView;
	}
	
	/**
	 * 通过inflate一个xml得到convertview布局，
	 * @param layoutInflater
	 * @param bean
	 * @param postion
	 * @return
	 */
	public abstract View buildConvertView(LayoutInflater layoutInflater,T bean,int postion);
	
	/**
	 * 声明并初始化convertview的viewholder
	 * @param convertView
	 * @param bean
	 * @param postion
	 * @return
	 */
	public abstract H buildHolder(View convertView, T bean,int postion);
	
	/**
	 * 设置绑定view的数据
	 * @param holder
	 * @param bean
	 * @param postion
	 */
	public abstract void bindViewDatas(H holder, T bean,int postion);

}
