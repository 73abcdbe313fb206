/*
 * Static entry points for urine analyzer support: isSupported reports whether Bluetooth is
 * available, while createUrinePlugin always builds the inspector over the USB discoverer.
 */
package com.garvarel.device.plugin.urine;

import android.content.Context;

public class AndroidUrineInspectorFactory {
	public static final int URI_DEV_ALL_TYPE = 0;
	public static final int URI_DEV_BT_TYPE = 1;
	public static final int URI_DEV_USB_TYPE = 2;

	public static boolean isSupported() {
		return AndroidEMPUiBt.isValid();
	}

	public static UrineDeviceInspector createUrinePlugin(Context context) {
		return new UrineDeviceInspector(new AndroidEmpUsbInspector(context));
	}

}
