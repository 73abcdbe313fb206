/*
 * Device plugin that accepts an OnSmartCardListener for its card events.
 */
package com.garvarel.device.plugin.smartcard;

import com.garvarel.device.plugin.IDevicePlugin;

public interface ISmartCardDevice extends IDevicePlugin {

	public void setOnSmartCardListener(OnSmartCardListener onEventListener);
}
