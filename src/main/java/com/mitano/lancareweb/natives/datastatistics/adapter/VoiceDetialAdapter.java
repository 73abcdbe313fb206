/*
 * Feeds VoiceDetial records to a list. Each row is a VoiceDetialItem view that is created only
 * when no recycled view is given, and getView hands the record at that position to the view's
 * setVoiceData.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceDetial;
import com.mitano.lancareweb.natives.datastatistics.view.VoiceDetialItem;

import java.util.List;

public class VoiceDetialAdapter extends BaseAdapter {

	private Context mContext;

	private List<VoiceDetial> voiceDetials;


	public VoiceDetialAdapter(Context mContext, List<VoiceDetial> voiceDetials) {
		this.mContext = mContext;
		this.voiceDetials = voiceDetials;

	}

	@Override
	public int getCount() {
		return voiceDetials.size();
	}

	@Override
	public Object getItem(int position) {
		return voiceDetials.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position and is not tied to the record.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new VoiceDetialItem(mContext);
		}

		// The cast holds only if every recycled view came from this adapter, which always builds
		// VoiceDetialItem rows.
		VoiceDetialItem voiceDetialItem=(VoiceDetialItem)convertView;
		voiceDetialItem.setVoiceData(voiceDetials.get(position));

		return convertView;
	}
}
