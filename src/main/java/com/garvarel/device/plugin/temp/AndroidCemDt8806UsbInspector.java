/*
 * Detects one USB temperature meter and turns each USB event into a CemDt8806Device for the proxy.
 * The wrapped AndroidUsbInspector does the USB work and calls back through OnUsbListener.
 * Discovery, monitoring and removal each go through buildTempDevice, which attaches the DT-8806H
 * encoder and decoder to a serial stream and fills in the device info.
 */
package com.garvarel.device.plugin.temp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.UsbSerialStreamImpl;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;

public class AndroidCemDt8806UsbInspector extends InspectorImplProxy<TempDevice> 
implements AndroidUsbInspector.OnUsbListener{
	
	/**
	 * Vendor and product ids registered as the USB filter in the constructor.
	 */
	private static final int CEM_DT8806H_VID = 4292;
	private static final int CEM_DT8806H_PID = 60000;
	private AndroidUsbInspector mInspector;
	
	private Context mContext;
	
	public AndroidCemDt8806UsbInspector(Context context){
		mContext = context;
		mInspector = new AndroidUsbInspector(context);
		// Registers the id pair the wrapped inspector filters on.
		mInspector.addUsbFilter(CEM_DT8806H_VID, CEM_DT8806H_PID);
		mInspector.setOnUsbListener(this);
		setDevicePluginImpl(mInspector);
	}

	@SuppressLint("NewApi")
	@Override
	public void onDiscoverDevice(UsbDevice dev) {
		discoverDevice(buildTempDevice(dev));
	}

	@Override
	public void onMonitorDevice(UsbDevice dev) {
		monitorDevice(buildTempDevice(dev));
	}

	@SuppressLint("NewApi")
	private TempDevice buildTempDevice(UsbDevice dev){
		UsbSerialStreamImpl impl = new UsbSerialStreamImpl(mContext, dev);
		impl.addEncoder(new CemDt8806HEncoder());
		impl.addDecoder(new CemDt8806HDecoder());
		CommonDeviceInfo pInfo = new CommonDeviceInfo();
		pInfo.setDescriptionName("USB温度仪");
		pInfo.setAnotherDescriptionName(dev.getDeviceName());
		// Joins name, device id, vendor id and product id with colons, such as name:id:4292:60000
		// for this filter.
		pInfo.setUUID(dev.getDeviceName()+":"+dev.getDeviceId()+
				":"+dev.getVendorId()+":"+dev.getProductId()
				);
		pInfo.setCompanyName("CEM");
		pInfo.setProductName("USB温度仪");
		pInfo.setModel("DT-8806H");
		pInfo.setType(1);
		impl.setDeviceInfo(pInfo);
		return new CemDt8806Device(impl);
	}

	@Override
	public void onRemovedDevice(UsbDevice dev) {
		// A newly built device object is passed here, not the one given earlier to discoverDevice
		// or monitorDevice.
		removeDevice(buildTempDevice(dev));
	}
}
