/*
 * Narrows the generic device inspector bridge to biochemistry devices. It is built either around a
 * given implementation or with the bridge's no-argument constructor. setListener accepts only the
 * biochemistry OnListener and passes it to the bridge's discovery listener setter.
 */
package com.garvarel.device.plugin.biochemistry;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;
import com.garvarel.device.plugin.inspector.bridge.DeviceInspectorBridge;
import com.garvarel.device.plugin.inspector.bridge.InspectorImpl;

public class BiochemistryDeviceInspector extends DeviceInspectorBridge<IBiochemistryDevice> {

    public BiochemistryDeviceInspector(InspectorImpl<IBiochemistryDevice> impl) {
        super(impl);
    }

    public interface OnListener extends OnDiscoveryListener<IBiochemistryDevice> {
    }

    public BiochemistryDeviceInspector() {
        super();
    }

    public void setListener(OnListener listener) {

        super.setOnDiscoveryListener(listener);
    }

}
