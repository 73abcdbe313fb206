/*
 * Discovery bridge typed to IUaDevice, built over a given InspectorImpl or through the base
 * no-argument constructor.
 */
package com.garvarel.device.plugin.ua;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.DeviceInspectorBridge;
import com.garvarel.device.plugin.inspector.bridge.InspectorImpl;

public class UaDeviceInspector extends DeviceInspectorBridge<IUaDevice> {
	public UaDeviceInspector(InspectorImpl<IUaDevice> impl) {
		super(impl);
	}

	public UaDeviceInspector() {
		super();
	}

	/**
	 * Registers the typed listener as the bridge's discovery listener.
	 */
	public void setListener(OnListener listener) {
		super.setOnDiscoveryListener(listener);
	}

	public static interface OnListener extends OnDiscoveryListener<IUaDevice> {
	}
}
