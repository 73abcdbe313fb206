/*
 * Picks drivers for one USB device. A serial-chip driver from the usb-serial library takes
 * priority. Only when none matches and the device has a bulk endpoint is a generic UsbDriver built
 * on a newly opened connection. An empty list means no usable driver.
 */
package com.garvarel.yd.device.usb;

import android.annotation.SuppressLint;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.util.ArrayList;
import java.util.List;

/**
 * 为 USB 设备找驱动：串口芯片用串口驱动，其他有批量端点的设备用通用驱动。
 */
@SuppressLint("NewApi")
public class UsbProber {

	public static List<UsbDriver> probeSingleDevice(UsbManager manager, UsbDevice device) {
		List<UsbDriver> drivers = new ArrayList<UsbDriver>();
		drivers.addAll(UsbSerialProber.probeSingleDevice(manager, device));
		if (drivers.size() > 0 || !hasBulkEndpoint(device))
			return drivers;
		// openDevice returns null without permission, leaving the list empty; otherwise the
		// connection belongs to the new driver, which closes it in close.
		UsbDeviceConnection connection = manager.openDevice(device);
		if (connection != null)
			drivers.add(new UsbDriver(device, connection));
		return drivers;
	}

	private static boolean hasBulkEndpoint(UsbDevice device) {
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterface intf = device.getInterface(i);
			// A bulk endpoint in either direction counts here.
			for (int j = 0; j < intf.getEndpointCount(); j++) {
				if (intf.getEndpoint(j).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
					return true;
			}
		}
		return false;
	}
}
