/*
 * Device plugin that reports its readings through a registered OnUaListener.
 */
package com.garvarel.device.plugin.ua;

import com.garvarel.device.plugin.IDevicePlugin;

public interface IUaDevice extends IDevicePlugin {
	public void setOnUaListener(OnUaListener listener);
}
