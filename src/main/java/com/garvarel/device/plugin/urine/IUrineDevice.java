/*
 * Plugin contract adding a urine result listener and a read request.
 */
package com.garvarel.device.plugin.urine;

import com.garvarel.device.plugin.IDevicePlugin;

public interface IUrineDevice extends IDevicePlugin {

	void setOnUrineListener(OnUrineListener listener);
	
	void read();
}
