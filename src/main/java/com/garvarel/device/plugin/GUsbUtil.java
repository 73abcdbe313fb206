/*
 * Requests USB access only when the device lacks permission; the answer arrives later as a
 * broadcast, not as a return value.
 */
package com.garvarel.device.plugin;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * USB 设备权限的辅助方法。
 */
public class GUsbUtil {

	/**
	 * 为设备申请访问权限：已有权限时不做任何事；request 为 true 时向用户申请，
	 * 结果由系统以 permissionIntent 广播返回（EXTRA_PERMISSION_GRANTED）。
	 */
	public static void grantDevicePermission(UsbManager manager, UsbDevice device,
			PendingIntent permissionIntent, boolean request) {
		if (manager.hasPermission(device))
			return;
		// With request false and no permission nothing happens, so the caller must check
		// permission again before opening.
		if (request)
			manager.requestPermission(device, permissionIntent);
	}
}
