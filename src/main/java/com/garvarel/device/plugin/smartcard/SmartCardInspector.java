/*
 * Adapts USB device discovery to smart card devices; no handlers are overridden, so the inherited
 * empty ones receive the USB events.
 */
package com.garvarel.device.plugin.smartcard;

import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplAdapter;

public class SmartCardInspector extends InspectorImplAdapter<ISmartCardDevice, UsbDevice> {
	
	public interface OnListener extends OnDiscoveryListener<ISmartCardDevice>{}
}
