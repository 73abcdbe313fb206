/*
 * Narrows the generic device inspector bridge to ID card devices by giving it a typed discovery
 * listener. The nested listener adds no methods. It only fixes the discovered type to
 * IIDCardDevice, so callers can register with a named interface.
 */
package com.garvarel.device.plugin.idcard;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.DeviceInspectorBridge;
import com.garvarel.device.plugin.inspector.bridge.InspectorImpl;

public class IDCardInspector extends DeviceInspectorBridge<IIDCardDevice>{

    public IDCardInspector(InspectorImpl<IIDCardDevice> impl) {
        super(impl);
    }

    public IDCardInspector() {
    }

    public void setOnIDCardDevicePluginListener(OnIDCardDevicePluginListener l){
        super.setOnDiscoveryListener(l);
    }

    public interface OnIDCardDevicePluginListener extends OnDiscoveryListener<IIDCardDevice>{}
}
