/*
 * Watches USB for the analyzer by vendor and product ID and turns each discover, monitor or remove
 * callback into a blood lipid device. Every callback builds a fresh device: a USB stream that
 * feeds the record decoder, tagged with device info and wrapped in the device proxy.
 */
package com.garvarel.device.plugin.bloodlipids.ak;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.bloodlipids.IBloodLipidsDevice;
import com.garvarel.device.plugin.device.UsbStreamImpl;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;

public class AkCcm111Inspector extends InspectorImplProxy<IBloodLipidsDevice> 
		implements AndroidUsbInspector.OnUsbListener {
	
	private static final int PID = 0xea60;
	private static final int VID = 0x10c4;
	private Context mContext;
	private AndroidUsbInspector mInspector;

	/**
	 * The USB inspector is both the source of the callbacks routed back to this class and the
	 * plugin implementation behind it.
	 */
	public AkCcm111Inspector(Context context) {
		mContext = context;
		mInspector = new AndroidUsbInspector(context);
		mInspector.addUsbFilter(VID, PID);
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

	@SuppressLint("NewApi")
	private IBloodLipidsDevice buildIdCardDevice(UsbDevice device) {
		
		UsbStreamImpl usbImpl = new UsbStreamImpl(mContext, device);
		usbImpl.addDecoder(new AkCcm111Decoder());
		CommonDeviceInfo deviceInfo = new CommonDeviceInfo();
		deviceInfo.setDescriptionName("血脂分析系统");
		deviceInfo.setAnotherDescriptionName(device.getDeviceName());
		// The UUID joins device name, device ID, vendor ID and product ID with colons, so the same
		// attached device yields the same UUID in each callback.
		deviceInfo.setUUID(device.getDeviceName()+":"+device.getDeviceId()+":"+device.getVendorId()+":"+device.getProductId());
		deviceInfo.setCompanyName("AK");
		deviceInfo.setProductName("血脂分析系统");
		deviceInfo.setModel("CCM-111");
		deviceInfo.setType(1);
		usbImpl.setDeviceInfo(deviceInfo);
		return new AkCcm111Device(usbImpl);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onRemovedDevice(UsbDevice device) {
		removeDevice(buildIdCardDevice(device));
	}

}
