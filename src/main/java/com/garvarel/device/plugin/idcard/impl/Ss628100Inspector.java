/*
 * Watches USB for the two reader models given by vendor and product id and reports them as ID card
 * devices. The constructor registers both filters on an AndroidUsbInspector, makes itself the
 * listener and hands the inspector to the proxy base. Each discover, monitor or remove callback
 * then wraps the UsbDevice in a freshly built IdCardReader around a new Ss628100Reader. It passes
 * that reader to the matching base method.
 */
package com.garvarel.device.plugin.idcard.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.idcard.IIDCardDevice;
import com.garvarel.device.plugin.idcard.IdCardReader;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;

/**
 * SS628(100,100x)的设备监视器实现
 *
 */
public class Ss628100Inspector extends InspectorImplProxy<IIDCardDevice> implements AndroidUsbInspector.OnUsbListener{

	private static final int SS100_VID = 9754;
	private static final int SS100_PID = 1;
	private static final int SS100X_VID = 1024;
	private static final int SS100X_PID = 50010;
	private Context mContext;
	private AndroidUsbInspector mInspector;
	public Ss628100Inspector(Context context) {
		super();
		this.mContext = context;
		mInspector = new AndroidUsbInspector(context);
		mInspector.addUsbFilter(SS100_VID, SS100_PID);
		mInspector.addUsbFilter(SS100X_VID, SS100X_PID);
		mInspector.setOnUsbListener(this);
		setDevicePluginImpl(mInspector);
	}

	@SuppressLint("NewApi")
	@Override
	public void onDiscoverDevice(UsbDevice device) {
		discoverDevice(buildIdCardDevice(device));
	}

	@SuppressLint("NewApi")
	@Override
	public void onMonitorDevice(UsbDevice device) {
		monitorDevice(buildIdCardDevice(device));
	}

	/**
	 * Every call builds a new reader and stream, so a removal passes a new object, not the one
	 * reported at discovery. Both filtered models get the same descriptive fields. The UUID joins
	 * device name, id, vendor and product, so for the first filter it ends in ":9754:1".
	 */
	@SuppressLint("NewApi")
	private IIDCardDevice buildIdCardDevice(UsbDevice device) {
		CommonDeviceInfo info = new CommonDeviceInfo();
		info.setDescriptionName("身份证阅读器");
		info.setAnotherDescriptionName(device.getDeviceName());
		info.setUUID(device.getDeviceName() + ":" + device.getDeviceId() + ":" + device.getVendorId() + ":" + device.getProductId());
		info.setCompanyName("SS");
		info.setProductName("第二代居民身份证阅读器");
		info.setModel("SS628(100)");		
		info.setType(1);
		
		Ss628100Reader reader = new Ss628100Reader(mContext, device);
		reader.setDeviceInfo(info);
		return new IdCardReader(reader);
	}

	@SuppressLint("NewApi")
	@Override
	public void onRemovedDevice(UsbDevice device) {
		removeDevice(buildIdCardDevice(device));
	}

}
