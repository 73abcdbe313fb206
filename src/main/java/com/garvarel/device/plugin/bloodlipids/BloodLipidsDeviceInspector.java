/*
 * Bridges an inspector implementation typed to IBloodLipidsDevice, so another analyzer model can
 * be supported by passing a different InspectorImpl; setListener registers the discovery callback.
 */
package com.garvarel.device.plugin.bloodlipids;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.DeviceInspectorBridge;
import com.garvarel.device.plugin.inspector.bridge.InspectorImpl;

/**
 * 
 * <p>Description: 血脂仪实现，可针对多种设备方案进行扩展</p>
 */
public class BloodLipidsDeviceInspector extends DeviceInspectorBridge<IBloodLipidsDevice>{

    public BloodLipidsDeviceInspector(InspectorImpl<IBloodLipidsDevice> inspector) {
        super(inspector);
    }
    
    public BloodLipidsDeviceInspector() {
        super();
    }
    
    public void setListener(OnListener listner) {
        setOnDiscoveryListener(listner);
    }
    
    /**
     * Adds no methods; it only binds the discovery listener to IBloodLipidsDevice.
     */
    public interface OnListener extends OnDiscoveryListener<IBloodLipidsDevice> {
        
    }

}
