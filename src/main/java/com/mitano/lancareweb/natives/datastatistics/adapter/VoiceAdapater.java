/*
 * Turns a list of VoiceBean rows into ranked rows for an Android list. getView inflates item_voice
 * only when no recycled view is passed in, caches its TextViews and row layout in a ViewHolder
 * kept as the view's tag, and then calls setAppActiveData. setAppActiveData writes a rank taken
 * from the position, the doctor name and three counts, and binds a click on the row layout. That
 * click hands the row's bean to the OnItemListener given to the constructor. The list is kept as
 * passed and is read again on every call.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceBean;

import java.util.List;

/**
 * 语音咨询排行数据
 * 
 */
public class VoiceAdapater extends BaseAdapter {

	private Context mContext;

	private List<VoiceBean> voiceBeens;

	public VoiceAdapater(Context mContext, List<VoiceBean> voiceBeens, OnItemListener onItemListener) {
		this.mContext = mContext;
		this.voiceBeens = voiceBeens;
		this.onItemListener=onItemListener;
	}

	@Override
	public int getCount() {
		// The list must be non-null; the count and every row are read straight from it.
		return voiceBeens.size();
	}

	@Override
	public Object getItem(int position) {
		return voiceBeens.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_voice, null);
			holder.ranking_text = (TextView) convertView.findViewById(R.id.ranking_text);// 排名
			holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);// 姓名
			holder.consultation_count = (TextView) convertView.findViewById(R.id.consultation_count);// 发起咨询
			holder.read_count = (TextView) convertView.findViewById(R.id.read_count);// 首次回复
			holder.unread_count = (TextView) convertView.findViewById(R.id.unread_count);// 累计回复
			holder.rl=(LinearLayout)convertView.findViewById(R.id.rl);
			// Storing the holder as the tag lets a recycled view skip the findViewById lookups on
			// later binds.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setAppActiveData(holder, position);
		return convertView;
	}

	private void setAppActiveData(ViewHolder holder, final int position) {
		// The rank comes only from list order, not from any field; for example, position 0 shows
		// "1".
		holder.ranking_text.setText((position+1)+"");//排名
		holder.doctor_name.setText(voiceBeens.get(position).getDoctor_name());//名称
		// The getters return Strings, so appending "" shows them unchanged, and a null count is
		// shown as the text "null".
		holder.consultation_count.setText(voiceBeens.get(position).getTotal_ask()+"");//发起咨询
		holder.read_count.setText(voiceBeens.get(position).getTotal_read()+"");//首次回复
		holder.unread_count.setText(voiceBeens.get(position).getTotal_reponse()+"");//累计回复
		// A fresh listener is set on each bind and captures this position, so a recycled row
		// reports the bean it currently shows.
		holder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemListener!=null){
					onItemListener.onItemClick(voiceBeens.get(position));
				}
			}
		});
	}


	static class ViewHolder {
		public TextView ranking_text;// 排名
		public TextView doctor_name;// 医生姓名
		public TextView consultation_count;// 发起咨询
		public TextView read_count;// 首次回复
		public TextView unread_count;// 累计回复
		public LinearLayout rl;
	}

	public interface  OnItemListener{
		void onItemClick(VoiceBean voiceBeens);
	}
	/**
	 * This may be null, in which case row clicks do nothing.
	 */
	private OnItemListener onItemListener;
	
}
