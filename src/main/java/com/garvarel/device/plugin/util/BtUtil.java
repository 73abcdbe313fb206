/*
 * Maps a Bluetooth device to a CommonDeviceInfo: the name becomes the description, and the
 * hardware address becomes both the second name and the UUID.
 */
package com.garvarel.device.plugin.util;

import android.bluetooth.BluetoothDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;

public class BtUtil {

	public static CommonDeviceInfo createDeviceInfo(BluetoothDevice device) {
		CommonDeviceInfo cdi = new CommonDeviceInfo();
		cdi.setDescriptionName(device.getName());
		cdi.setAnotherDescriptionName(device.getAddress());
		cdi.setUUID(device.getAddress());
		return cdi;
	}
}
