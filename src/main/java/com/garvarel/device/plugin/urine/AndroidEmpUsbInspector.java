/*
 * Watches USB for the analyzer's vendor and product ids and turns each discover, monitor or remove
 * event into an EMPUiImpl over a USB serial stream that decodes and encodes with the EMP codec.
 * AndroidUsbInspector does the watching and calls back here, and each built device goes to the
 * inherited discover, monitor or remove handling.
 */
package com.garvarel.device.plugin.urine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.UsbSerialStreamImpl;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;

/**
 * 实现安卓系统中，EMP半自动尿液分析仪的USB版
 * 
 */
public class AndroidEmpUsbInspector extends InspectorImplProxy<IUrineDevice> implements AndroidUsbInspector.OnUsbListener {
	private Context mContext;
	private static final int EMP_VID = 1155;
	private static final int EMP_PID = 22336;

	private AndroidUsbInspector mInspector;

	public AndroidEmpUsbInspector(Context context) {
		super();
		mContext = context;

		mInspector = new AndroidUsbInspector(context);
		mInspector.addUsbFilter(EMP_VID, EMP_PID);
		mInspector.setOnUsbListener(this);

		// The filter and listener are set first so matching events reach this class.
		setDevicePluginImpl(mInspector);
	}

	@SuppressLint("NewApi")
	@Override
	public void onDiscoverDevice(UsbDevice device) {
		discoverDevice(buildTempDevice(device));
	}

	@SuppressLint("NewApi")
	@Override
	public void onMonitorDevice(UsbDevice device) {
		monitorDevice(buildTempDevice(device));
	}

	@SuppressLint("NewApi")
	private IUrineDevice buildTempDevice(UsbDevice device) {
		UsbSerialStreamImpl impl = new UsbSerialStreamImpl(mContext, device);
		// Both codec directions are attached, since a read sends a command as well as decoding the
		// reply.
		impl.addDecoder(new EMPUiDecoder());
		impl.addEncoder(new EMPUiEncoder());
		CommonDeviceInfo info = new CommonDeviceInfo();
		info.setDescriptionName("USB尿液分析仪");
		info.setAnotherDescriptionName(device.getDeviceName());
		info.setUUID(device.getDeviceName() + ":" + device.getDeviceId() + ":" + device.getVendorId() + ":" + device.getProductId());
		info.setCompanyName("EMP");
		info.setProductName("半自动尿液分析仪");
		info.setModel("Ui");
		info.setType(1);
		impl.setDeviceInfo(info);

		return new EMPUiImpl(impl);
	}

	@SuppressLint("NewApi")
	@Override
	public void onRemovedDevice(UsbDevice device) {
		// Removal builds a new device object for the given USB device instead of looking one up.
		removeDevice(buildTempDevice(device));
	}
}
