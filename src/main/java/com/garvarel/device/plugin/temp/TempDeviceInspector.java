/*
 * Bridge inspector for temperature devices that delegates to an InspectorImpl. Its listener setter
 * only narrows setOnDiscoveryListener to TempDevice callbacks.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.DeviceInspectorBridge;
import com.garvarel.device.plugin.inspector.bridge.InspectorImpl;

public class TempDeviceInspector extends DeviceInspectorBridge<TempDevice> {

	public TempDeviceInspector(InspectorImpl<TempDevice> impl) {
		super(impl);
	}
	
	/**
	 * No implementation is passed in; AndroidCEMInspector uses this constructor.
	 */
	public TempDeviceInspector(){
		
	}
	
	public void setOnTempDevicePluginListener(OnTempDevicePluginListener mListener){
		setOnDiscoveryListener(mListener);
	}
	
	public static interface OnTempDevicePluginListener extends OnDiscoveryListener<TempDevice>{
		
	}

}
