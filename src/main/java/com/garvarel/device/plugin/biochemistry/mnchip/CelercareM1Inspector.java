/*
 * Watches USB for devices with vendor 0x067B and product 0x2303. For each discover, monitor or
 * remove event it builds a new CelercareM1Device over a UsbStreamImpl that decodes through
 * CelercareM1Decoder, then passes it to discoverDevice, monitorDevice or removeDevice. Every event
 * creates a separate instance, even for the same physical device.
 */
package com.garvarel.device.plugin.biochemistry.mnchip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.biochemistry.IBiochemistryDevice;
import com.garvarel.device.plugin.device.UsbStreamImpl;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;

public class CelercareM1Inspector extends InspectorImplProxy<IBiochemistryDevice> implements AndroidUsbInspector.OnUsbListener {

	private static final int VID = 0x067B, PID = 0x2303;	// MNCHIP 全自动生化分析仪
	private Context mContext;
	private AndroidUsbInspector mInspector;
	
	public CelercareM1Inspector(Context cxt) {
		mContext = cxt;
		mInspector = new AndroidUsbInspector(cxt);
		mInspector.addUsbFilter(VID, PID);
		mInspector.setOnUsbListener(this);
		
		// Makes the USB inspector the implementation behind this proxy; this object is also its
		// listener, so USB events come back to the callbacks below.
		setDevicePluginImpl(mInspector);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onDiscoverDevice(UsbDevice dev) {
		IBiochemistryDevice idCard = buildIdCardDevice(dev);
		discoverDevice(idCard);
	}

	@SuppressLint("NewApi")
	@Override
	public void onMonitorDevice(UsbDevice dev) {
		IBiochemistryDevice idCard = buildIdCardDevice(dev);
		monitorDevice(idCard);
	}
	
	@SuppressLint("NewApi")
	private IBiochemistryDevice buildIdCardDevice(UsbDevice dev) {
		UsbStreamImpl impl 	= new UsbStreamImpl(mContext, dev);
		impl.setParameter(115200);
		// Bytes read from this stream pass through a decoder of its own, so buffered partial
		// messages are never shared between devices.
		impl.addDecoder(new CelercareM1Decoder());

		CommonDeviceInfo info = new CommonDeviceInfo();
		info.setDescriptionName("全自动生化分析仪");
		info.setAnotherDescriptionName(dev.getDeviceName());
		// The IDs appear in decimal here, e.g. "/dev/bus/usb/001/002:1002:1659:8963", since 0x067B
		// is 1659 and 0x2303 is 8963. The UUID stays the same for the same attached device across
		// the three events.
		info.setUUID(dev.getDeviceName() + ":" + dev.getDeviceId() + ":" + dev.getVendorId() + ":" + dev.getProductId());
		info.setCompanyName("MNCHIP");
		info.setProductName("全自动生化分析仪");
		info.setModel("CelercareM1");
		info.setType(1);
		impl.setDeviceInfo(info);
		
		return new CelercareM1Device(impl);
	}

	@SuppressLint("NewApi")
	@Override
	public void onRemovedDevice(UsbDevice dev) {
		IBiochemistryDevice idCard = buildIdCardDevice(dev);
		removeDevice(idCard);
	}
}
