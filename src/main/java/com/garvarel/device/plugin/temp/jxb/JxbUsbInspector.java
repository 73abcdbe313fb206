/*
 * Watches USB for devices with the set vendor and product ids and turns each discover, monitor or
 * remove event into a TempDevice whose stream decodes with JxbDecoder. AndroidUsbInspector does
 * the watching and calls back here, and each built device goes to the inherited discover, monitor
 * or remove handling.
 */
package com.garvarel.device.plugin.temp.jxb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.device.UsbStreamImpl;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;
import com.garvarel.device.plugin.temp.TempDevice;

/**
 * USB体温仪的发现器的实现类
 * <p>
 * 该USB体温仪的特征为：VID=4292，PID=60000
 * 
 */
public class JxbUsbInspector extends InspectorImplProxy<TempDevice> implements AndroidUsbInspector.OnUsbListener {
	private Context mContext;

	private static final int CEM_DT8806H_VID = 4292;
	private static final int CEM_DT8806H_PID = 60000;

	private AndroidUsbInspector mInspector;

	public JxbUsbInspector(Context context) {
		super();
		mContext = context;

		mInspector = new AndroidUsbInspector(context);
		mInspector.addUsbFilter(CEM_DT8806H_VID, CEM_DT8806H_PID);
		mInspector.setOnUsbListener(this);

		// The filter and listener are set before this so the inspector's matches reach this class.
		setDevicePluginImpl(mInspector);
	}

	@SuppressLint("NewApi")
	@Override
	public void onDiscoverDevice(UsbDevice device) {
		discoverDevice(buildTempDevice(device));
	}

	@Override
	public void onMonitorDevice(UsbDevice device) {
		monitorDevice(buildTempDevice(device));
	}

	@SuppressLint("NewApi")
	private TempDevice buildTempDevice(UsbDevice device) {
		UsbStreamImpl impl = new UsbStreamImpl(mContext, device);
		impl.addDecoder(new JxbDecoder());
		impl.setParameter(2400);
		CommonDeviceInfo info = new CommonDeviceInfo();
		info.setDescriptionName("USB温度仪");
		info.setAnotherDescriptionName(device.getDeviceName());
		// Device name, id, vendor id and product id joined with colons form the id string.
		info.setUUID(device.getDeviceName() + ":" + device.getDeviceId() + ":" + device.getVendorId() + ":" + device.getProductId());
		info.setCompanyName("JXB");
		info.setProductName("USB温度仪");
		info.setModel("SCAN");
		info.setType(1);
		impl.setDeviceInfo(info);

		return new TempDevice(impl);
	}

	@Override
	public void onRemovedDevice(UsbDevice device) {
		// A fresh device object is built for the removed device rather than looked up.
		removeDevice(buildTempDevice(device));
	}
}
