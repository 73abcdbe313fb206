/*
 * Discovery bridge typed for urine devices, built either around a given InspectorImpl or with the
 * bridge's default. Its listener setter only narrows setOnDiscoveryListener to the nested urine
 * listener type.
 */
package com.garvarel.device.plugin.urine;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.DeviceInspectorBridge;
import com.garvarel.device.plugin.inspector.bridge.InspectorImpl;

public class UrineDeviceInspector extends DeviceInspectorBridge<IUrineDevice>{

	public UrineDeviceInspector(InspectorImpl<IUrineDevice> impl) {
		super(impl);
	}

	public UrineDeviceInspector(){
		super();
	}
	
	public void  setOnUrineDevicePluginListener(OnUrineDevicePluginListener listener){
		setOnDiscoveryListener(listener);
	}
	
	public interface OnUrineDevicePluginListener extends OnDiscoveryListener<IUrineDevice> {

	}
}
