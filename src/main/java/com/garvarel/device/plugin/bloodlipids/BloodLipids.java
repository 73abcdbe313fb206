/*
 * Exposes blood lipid analyzer discovery as a bridge typed to IBloodLipidsDevice, so callers can
 * register a discovery listener through a narrowed listener interface.
 */
package com.garvarel.device.plugin.bloodlipids;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.DeviceInspectorBridge;
import com.garvarel.device.plugin.inspector.bridge.InspectorImpl;

public class BloodLipids extends DeviceInspectorBridge<IBloodLipidsDevice>{

    public BloodLipids(InspectorImpl<IBloodLipidsDevice> inspector) {
        super(inspector);
    }
    
    public BloodLipids() {
        super();
    }
    
    /**
     * Forwards to the inherited discovery listener setter; the nested interface only fixes the
     * device type parameter.
     */
    public void setOnIDCardDevicePluginListener(OnIDCardDevicePluginListener listner) {
        setOnDiscoveryListener(listner);
    }
    
    public interface OnIDCardDevicePluginListener extends OnDiscoveryListener<IBloodLipidsDevice> {
        
    }
    

}
