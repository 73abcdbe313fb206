/*
 * Feeds a ListView-style widget with PractisBean rows that show a title, an address and a follow
 * button whose look and enabled state come from getI_can_follow. The adapter keeps its own
 * ArrayList of entries, filled by the constructor and by setData, and getView reads only from that
 * list. A button tap goes to the onApplyClick listener together with the entry's id and the whole
 * internal list.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PractisBean;

import java.util.ArrayList;

public class OccupationPlaceAdapter extends android.widget.BaseAdapter {
	/**
	 * The adapter's own list. The constructor and setData add the caller's items into it, so later
	 * changes to the caller's list are not seen here.
	 */
	ArrayList<PractisBean>	_list	= new ArrayList<PractisBean>();
	private LayoutInflater	inflater;
	Context					_context;

	public OccupationPlaceAdapter(ArrayList<PractisBean> mList, Context context) {

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this._context = context;
		_list.addAll(mList);
		notifyDataSetChanged();
	}

	/**
	 * A type of 1 replaces the contents and any other value appends; for example, 5 rows followed
	 * by setData(3 rows, 2) gives 8 rows. The adapter is not notified here, so the caller
	 * refreshes the view afterwards.
	 */
	public void setData(ArrayList<PractisBean> mList, int type) {
		if (type == 1) {
			_list.clear();
			_list.addAll(mList);
		} else {
			_list.addAll(mList);
		}

	}

	@Override
	public Object getItem(int position) {
		return _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {

		return _list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// convertView is a recycled row. The ViewHolder stored in its tag saves inflating the
		// layout again.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.occupation_place_item_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.getName().setText(_list.get(position).getTitle());
		holder.getAddress().setText(_list.get(position).getAddress());
		holder.getApply().setText(_list.get(position).getFollow_text());
		// A value of 0 gives the button the color_ff6050 style and disables it. Any other value
		// gives it the top_blue style, enables it and sets a listener that reports the row.
		if (_list.get(position).getI_can_follow() == 0) {
			holder.getApply().setTextColor(
					_context.getResources().getColor(R.color.color_ff6050));
			holder.getApply().setBackgroundResource(
					R.drawable.helf_round_f6050_boder_white_bg);
			holder.getApply().setEnabled(false);
		} else {
			holder.getApply().setTextColor(
					_context.getResources().getColor(R.color.top_blue));
			holder.getApply().setBackgroundResource(
					R.drawable.helf_round_00a7ff_boder_white_bg);
			holder.getApply().setEnabled(true);
			holder.getApply().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the listener is unset, taps are ignored. position is the value captured
					// when this row was bound.
					if (onApplyClickListener != null) {
						onApplyClickListener.onclick(position,
								_list.get(position).getId(), _list);
					}
				}
			});
		}

		return convertView;
	}

	public void setOnItemClickListener(onApplyClick listener) {

		onApplyClickListener = listener;
	}

	private onApplyClick	onApplyClickListener;

	public interface onApplyClick {

		void onclick(int position, String practis_id,
				ArrayList<PractisBean> _list2);
	}

	/**
	 * Finds each child view lazily on first access and caches it, so a recycled row does each
	 * lookup only once.
	 */
	public class ViewHolder {
		private View	baseView;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		private TextView	txt_name;
		private TextView	txt_address;
		private Button		btn_apply;

		public TextView getName() {
			if (txt_name == null) {
				txt_name = (TextView) baseView.findViewById(R.id.txt_name);
			}
			return txt_name;
		}

		public TextView getAddress() {
			if (txt_address == null) {
				txt_address = (TextView) baseView
						.findViewById(R.id.txt_address);
			}
			return txt_address;
		}

		public Button getApply() {
			if (btn_apply == null) {
				btn_apply = (Button) baseView.findViewById(R.id.btn_apply);
			}
			return btn_apply;
		}
	}

}
