/*
 * List adapter that shows one row per device held in an IDeviceContainer. It reads the row count
 * from the container on each call, so its owner must call notifyDataSetChanged when the container
 * changes. Each row shows the device's description name and a fixed "not connected" state.
 */
package com.garvarel.common.stream.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.garvarel.device.plugin.IDeviceContainer;
import com.garvarel.device.plugin.IDeviceInfo;

public class CommonDeviceAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private IDeviceContainer mContainer;
	private Context mContext;
	
	public CommonDeviceAdapter(Context context, IDeviceContainer container) {
		super();
		mContainer=container;
		mContext=context;
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return mContainer.getDeviceCount();
	}

	@Override
	public Object getItem(int position) {
		
		// Rows carry no item object, so callers look a device up in the container by its position
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and does not reuse convertView.
		View v=mInflater.inflate(R.layout.item_test_device, null);
		TextView tv1=(TextView)v.findViewById(R.id.tv_device_name);
		TextView tvState=(TextView)v.findViewById(R.id.tv_device_state);
		IDeviceInfo info=mContainer.getDeviceInfo(position);
		if(info!=null){
			// The name falls back from the description name to the other description name, then to
			// empty text.
			if(info.getDescriptionName()!=null){
				tv1.setText(info.getDescriptionName());
			}else if(info.getAnotherDescriptionName()!=null){
				tv1.setText(info.getAnotherDescriptionName());
			}else{
				tv1.setText("");
			}
			// The state text is fixed and does not reflect the device's real state.
			tvState.setText("未连接");
		}else{
			// When the container has no info at this position, the freshly inflated row is
			// returned with its layout defaults.
			return v;
		}
		return v;
	}
}
